/*
 * Holds the single list of white-noise entries, replaced wholesale by setNoises and searched by
 * findNoise.
 */
package app.device

import android.text.TextUtils
import com.calnobex.babylight.device.bean.WhileNoise

class WhileNoiseManager {

    val mNoiseList: ArrayList<WhileNoise>
    val noises get() = mNoiseList

    companion object {
        private var def: WhileNoiseManager? = null
        val instance: WhileNoiseManager
            @JvmName("instance") get() {
                if (null == def) {
                    def = WhileNoiseManager()
                }
                return def!!
            }

        @JvmStatic
        fun getInstance(): WhileNoiseManager = instance

    }
    init{
        mNoiseList = ArrayList<WhileNoise>()
    }

    /**
     * Returns the first entry whose whileNoiseNum occurs case-sensitively inside noiseNumber, so
     * with entries "1" then "12" an input of "12" matches "1". A null or empty input gives null,
     * and a null whileNoiseNum throws.
     */
    fun findNoise(noiseNumber: String?): WhileNoise? {
        if(TextUtils.isEmpty(noiseNumber)) return null
        mNoiseList.forEach {
            if (noiseNumber!!.contains(it.whileNoiseNum!!, false)) {
                return it
            }
        }
        return null
    }

    fun setNoises(noises: ArrayList<WhileNoise>) {
        this.mNoiseList.clear()
        this.mNoiseList.addAll(noises)
    }
}
