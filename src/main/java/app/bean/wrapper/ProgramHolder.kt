/*
 * Pairs a mutable Int type with an optional device and a nullable extra id.
 */
package app.bean.wrapper

import app.device.BabyLightDevice

class ProgramHolder(public var type: Int, public var device: BabyLightDevice?) {
    var extraId: Int? = null

    constructor(type: Int): this(type, null) {

    }

}
