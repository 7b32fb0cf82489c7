/*
 * Receives the reply to the app-version collection request and only logs whether it succeeded or
 * failed. The returned result is not read.
 */
package app.user.presenter

import com.blankj.utilcode.util.LogUtils
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin

class CollectionMessageCallback : HttpCallback<DataLogin>() {
	override fun onSuccess(result: DataLogin) {
		LogUtils.iTag("requestCollectionMessage Success")
	}

	override fun onError(exception: HttpException) {
		LogUtils.iTag("requestCollectionMessage failed")
	}
}
