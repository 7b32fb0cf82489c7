/*
 * Collects a noise choice from the sound pick dialog and applies it to NewProgramActivity on
 * confirm. onSoundPicked only stages the bean in selectedNoise. onConfirm reads it to update
 * tv_plan_sound, the command's while_noise fields, soundType and soundFileId. onCancel clears it.
 */
package app.device.listeners

import android.widget.TextView
import app.dialog.picker.SoundPickDialog
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.device.view.NewProgramActivity

class WhileNoiseListener(@JvmField val activity: NewProgramActivity) : SoundPickDialog.SoundPickListener {

    override fun onSoundPicked(bean: WhileNoise) {
        activity.selectedNoise = bean
    }

    override fun onConfirm() {
        if (activity.selectedNoise != null) {
            val tvSound = activity.findViewById<TextView>(R.id.tv_plan_sound)
            tvSound.text = activity.soundTypeLabel(activity.selectedNoise!!.noiseType) +
                activity.selectedNoise?.name
            // For noiseType 4, the noise switch is set to 0 and the command's file id and type
            // keep their earlier values, while the activity records type 4 and the file id
            // "Silence".
            if (activity.selectedNoise != null && activity.selectedNoise!!.noiseType == 4) {
                activity.command?.switch_while_noise = 0
                activity.soundType = 4
                activity.soundFileId = "Silence"
            } else {
                activity.command?.while_noise_file_id = activity.selectedNoise?.whileNoiseNum
                activity.command?.while_noise_type = activity.selectedNoise!!.noiseType
                activity.command?.switch_while_noise = 1
                activity.soundFileId = activity.selectedNoise?.whileNoiseNum
                activity.soundType = activity.selectedNoise!!.noiseType
            }
        }

        // This runs even when nothing was picked, so confirming without a pick still recomputes
        // soundChanged from the current command.
        activity.soundChanged = (
            activity.command?.while_noise_file_id !=
            activity.originalCommand?.while_noise_file_id ||
            activity.command?.while_noise_type !=
            activity.originalCommand?.while_noise_type ||
            activity.command?.switch_while_noise !=
            activity.originalCommand?.switch_while_noise
        )
    }

    override fun onCancel() {
        activity.selectedNoise = null
    }
}
