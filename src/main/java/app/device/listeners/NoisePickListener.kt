/*
 * Connects the white-noise picker to the device activity. Each picked sound is passed to
 * playNoise. Confirm copies the activity's noiseFileId and noiseType into the device state and
 * refreshes the name and favourite display. Cancel reloads those two activity values from the
 * device state and passes them to cancelNoise.
 */
package app.device.listeners

import app.dialog.picker.SoundPickDialog
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.device.view.BabyDeviceActivity

class NoisePickListener(private val activity: BabyDeviceActivity) :
    SoundPickDialog.SoundPickListener {

    override fun onSoundPicked(data: WhileNoise) {
        // whileNoiseNum must be non-null here or this throws.
        activity.playNoise(data.whileNoiseNum!!, data.noiseType, false)
    }

    override fun onConfirm() {
        // Confirm does nothing unless both pending values are set.
        if (activity.noiseFileId != null && activity.noiseType != null) {
            activity.device?.mDeviceState?.switch_while_noise = 1
            activity.device?.mDeviceState?.while_noise_file_id = activity.noiseFileId
            activity.device?.mDeviceState?.while_noise_type = activity.noiseType!!
            activity.showNoiseName(activity.noiseFileId)
            activity.refreshLoveState()
        }
    }

    override fun onCancel() {
        // Cancel does nothing when no file id is pending; otherwise the device state's switch,
        // file id and type must all be non-null for the call below.
        if (activity.noiseFileId != null) {
            activity.noiseFileId = activity.device?.mDeviceState?.while_noise_file_id
            activity.noiseType = activity.device?.mDeviceState?.while_noise_type
            activity.cancelNoise(
                activity.device?.mDeviceState?.switch_while_noise!!,
                activity.noiseFileId!!,
                activity.noiseType!!,
            )
        }
    }
}
