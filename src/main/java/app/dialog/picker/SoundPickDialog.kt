/*
 * Shows a bottom sheet grid of sounds that three toggle tabs can narrow to one noise type.
 * setSounds stores the full list and copies it into filteredSounds, which is the list the adapter
 * shows. filterSounds rebuilds that list from the full one, and updateSelection marks the matching
 * tab. selectSound preselects a code and a tab and needs setSounds to have run first. Item taps go
 * to WhiteNoiseClickListener; the cancel and OK buttons tell the listener only when dirty is true,
 * and both then close the dialog.
 */
package app.dialog.picker

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.base.ItemClickListener
import app.mode.adapter.SoundPickAdapter
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.widgets.MaxHeightRecyclerView

class SoundPickDialog(val activity: AppCompatActivity, val listener: SoundPickListener) :
    View.OnClickListener {
    interface SoundPickListener {
        fun onConfirm()
        fun onCancel()
        fun onSoundPicked(sound: WhileNoise)
    }

    val rootView: View = View.inflate(activity, R.layout.dialog_sound_pick, null)
    val dialog = Dialog(activity, R.style.ActionSheetDialogStyle)
    /**
     * Code passed to the adapter as the highlighted item; only selectSound writes it.
     */
    private var selectedSound: String? = null
    /**
     * Public flag that gates the listener calls in onClick; only dismiss clears it here, so once
     * true it stays true until the dialog closes.
     */
    var dirty = false
    /**
     * Full unfiltered list, kept so that each filter pass starts from all sounds.
     */
    private var sounds: List<WhileNoise>? = null
    /**
     * Single list instance that setSounds and filterSounds clear and refill in place; the adapter
     * gets this same reference each time.
     */
    var filteredSounds: ArrayList<WhileNoise>? = ArrayList(6)

    val itemClickListener: ItemClickListener<WhileNoise?> = WhiteNoiseClickListener(this)
    lateinit var adapter: SoundPickAdapter

    init {
        dialog.setContentView(rootView)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(activity.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Taps outside the sheet leave it open, so closing goes through the two buttons.
        dialog.setCanceledOnTouchOutside(false)

        rootView.findViewById<Button>(R.id.bt_cancel).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.bt_ok).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_sleep).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_wake_up).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_playing).setOnClickListener(this)

        // Runs in init because setSounds and selectSound use the lateinit adapter.
        setupRecyclerView()
    }

  /**
   * A null list is ignored and the previous sounds stay; a new list resets filteredSounds to all
   * sounds whatever tab is currently selected.
   */
  fun setSounds(list: List<WhileNoise>?){
      if (list != null) {
          sounds = list
          filteredSounds?.clear()
          filteredSounds?.addAll(list)
          adapter.items = filteredSounds
      }
  }
    private fun setupRecyclerView() {
        // Four sounds per row.
        val gridLayoutManager = GridLayoutManager(activity, 4)
        val recyclerView = rootView.findViewById<MaxHeightRecyclerView>(R.id.rv_sound)
        recyclerView.layoutManager = gridLayoutManager
        adapter = SoundPickAdapter(activity)
        rootView.findViewById<MaxHeightRecyclerView>(R.id.rv_sound).adapter = adapter
        adapter.setOnItemClickListener(itemClickListener)
    }


    fun show() {

        dialog.show()
    }

    /**
     * Each tab toggles. Tapping the selected tab passes -1, which clears every tab and shows all
     * sounds. Tapping another tab passes its type: 1 for tv_sleep, 2 for tv_wake_up, 3 for
     * tv_playing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bt_cancel -> {
                // The listener hears about cancel only when dirty is set; in either case the
                // dialog closes and dirty resets.
                if (dirty) {
                    listener.onCancel()
                }
                dismiss()
            }
            R.id.bt_ok -> {
                if (dirty) {
                    listener.onConfirm()
                }
                dismiss()
            }
            R.id.tv_sleep -> {
                if (rootView.findViewById<TextView>(R.id.tv_sleep).isSelected) {
                    filterSounds(-1)
                } else {
                    filterSounds(1)
                }
            }
            R.id.tv_wake_up -> {
                if (rootView.findViewById<TextView>(R.id.tv_wake_up).isSelected) {
                    filterSounds(-1)
                } else {
                    filterSounds(2)
                }
            }
            R.id.tv_playing -> {
                if (rootView.findViewById<TextView>(R.id.tv_playing).isSelected) {
                    filterSounds(-1)
                } else {
                    filterSounds(3)
                }
            }
        }
    }


    /**
     * Clears first so nothing from the previous filter remains. For example, with sounds of types
     * 1, 2 and 1, passing 1 leaves the two type 1 sounds.
     */
    private fun filterSounds(newFilterType: Int) {
       filteredSounds?.clear()
        updateSelection(newFilterType)
        // -1 and 4 show every sound
        if (newFilterType == -1 || newFilterType == 4) {
            // Needs setSounds to have stored a list; while sounds is still null the !! assertion
            // throws.
            filteredSounds?.addAll(sounds!!)
        } else {
            sounds?.forEach { sound ->
                if (sound.noiseType == newFilterType) {
                    filteredSounds?.add(sound)
                }
            }
        }
        // Reassigns the same list and forces a full redraw, because the list changed in place.
        adapter.items = filteredSounds
        adapter.notifyDataSetChanged()
    }

    /**
     * Types 1 to 3 select exactly one tab and -1 selects none; any other value, such as 4, leaves
     * the tabs as they were.
     */
    private fun updateSelection(newFilterType: Int) {
        when (newFilterType) {
            -1 -> {
                rootView.findViewById<TextView>(R.id.tv_sleep).isSelected = false
                rootView.findViewById<TextView>(R.id.tv_wake_up).isSelected = false
                rootView.findViewById<TextView>(R.id.tv_playing).isSelected = false
            }
            1 -> {
                rootView.findViewById<TextView>(R.id.tv_sleep).isSelected = true
                rootView.findViewById<TextView>(R.id.tv_wake_up).isSelected = false
                rootView.findViewById<TextView>(R.id.tv_playing).isSelected = false
            }
            2 -> {
                rootView.findViewById<TextView>(R.id.tv_sleep).isSelected = false
                rootView.findViewById<TextView>(R.id.tv_wake_up).isSelected = true
                rootView.findViewById<TextView>(R.id.tv_playing).isSelected = false
            }
            3 -> {
                rootView.findViewById<TextView>(R.id.tv_sleep).isSelected = false
                rootView.findViewById<TextView>(R.id.tv_wake_up).isSelected = false
                rootView.findViewById<TextView>(R.id.tv_playing).isSelected = true
            }
        }
    }

    /**
     * Gives the code to the adapter before filtering so the redrawn grid can mark it; a null type
     * shows every sound with no tab selected.
     */
    fun selectSound(selectType: Int?, code: String?) {
        selectedSound = code
        adapter.setSelectedId(selectedSound)
        if (selectType != null) {
            filterSounds(newFilterType =  selectType)
        } else {
            filterSounds(-1)
        }
    }

    /**
     * Resets dirty so a later show starts with listener calls off.
     */
    private fun dismiss() {
        dirty = false
        dialog.dismiss()

    }


}
