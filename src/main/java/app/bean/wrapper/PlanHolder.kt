/*
 * Holds one mutable, nullable PlanBean, optionally set through the secondary constructor.
 */
package app.bean.wrapper

import com.calnobex.babylight.device.bean.PlanBean

class PlanHolder() {
    var plan: PlanBean? = null

    constructor(bean: PlanBean) : this() {
        plan = bean
    }
}
