/*
 * Shows a web page whose address comes from the launching intent's "extra_h5" extra. onCreate
 * reads that address, sets the layout and loads the page if the address is non-empty, then sets
 * the title bar's left icon. A click on iv_title_left goes back.
 */
package com.calnobex.babylight.user.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.calnobex.babylight.R
import app.ui.AlertHelper
import com.calnobex.babylight.home.view.BaseWebActivity

class UserPolicyActivity : BaseWebActivity(), View.OnClickListener{

    var h5Url: String? = null

    fun initContent() {
        setContentView(R.layout.activity_user_policy)
        if (!TextUtils.isEmpty(h5Url)){
            loadPage(h5Url!!)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_title_left -> onBackPressed()
        }
    }

    fun initBackButton() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initContent, which reads h5Url. A missing extra leaves h5Url null,
        // so no page loads.
        h5Url = intent.getStringExtra("extra_h5")
        initContent()
        initBackButton()
    }
}
