package app.dialog.picker

import android.view.View
import app.base.ItemClickListener
import com.calnobex.babylight.device.bean.WhileNoise

class WhiteNoiseClickListener(private val presenter: SoundPickDialog) : ItemClickListener<WhileNoise?> {
    override fun onViewClick(view: View, t: WhileNoise?) {
        // The tapped sound is reported at once, with no confirm step, and the dialog is marked
        // dirty.
        presenter.listener.onSoundPicked(t!!)
        presenter.dirty = true
    }
}
