/*
 * Holds one mutable, nullable ModelBean, optionally set through the secondary constructor.
 */
package app.bean.wrapper

import com.calnobex.babylight.device.bean.ModelBean

class ModelHolder() {
    var model: ModelBean? = null

    constructor(bean: ModelBean) : this() {
        model = bean
    }
}
