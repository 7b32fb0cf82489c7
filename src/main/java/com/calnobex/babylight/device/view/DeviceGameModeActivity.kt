/*
 * Lets the user pick a game time in minutes and starts game mode on the current device. Tapping
 * the time field or the image opens a MinutePickDialog, which reports back through
 * minutePickListener. The OK button sends the time to the device with this activity as callback.
 * onSuccess returns RESULT_OK with the time converted to seconds.
 */
package com.calnobex.babylight.device.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.ui.AlertHelper
import app.device.BabyLightDevice
import app.dialog.picker.MinutePickDialog
import app.device.listeners.GameTimeInputListener
import com.calnobex.babylight.R

class DeviceGameModeActivity : DeviceBaseActivity(), View.OnClickListener, BabyLightDevice.DeviceCallback {
    private var minutePicker: MinutePickDialog? = null;
    /**
     * Minutes; the default of 15 matches the "15 Min" text set in initView. Null or 0 count as no
     * choice.
     */
    var gameTime: Int?=15
    /**
     * Bound to this activity and handed to every picker it creates.
     */
    private var minutePickListener = GameTimeInputListener(this)

    private fun initListeners() {
        AlertHelper.setTitle(this, R.string.game_mode)
        // Clicks on both title icons go to onClick.
        AlertHelper.setRightIcon(this, R.drawable.shape_rectangle_btn_normal, this);
        AlertHelper.setLeftIcon(this, R.drawable.ic_activity_back_white, this);
    }

    private fun initView() {
        setContentView(R.layout.activity_game_mode)
        val editText = this.findViewById<EditText>(R.id.et_game_time)
        editText.text.append("15 Min")
    }

    private fun initClickListeners() {
        this.findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
        this.findViewById<EditText>(R.id.et_game_time).setOnClickListener(this)
        this.findViewById<ImageView>(R.id.iv_img).setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListeners()
        initClickListeners()
        minutePicker = MinutePickDialog(this, minutePickListener)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> {
                // With no usable time the screen closes as cancelled without contacting the
                // device.
                if (gameTime!=null && gameTime!=0) {
                    startGameMode(gameTime!!)
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
            R.id.iv_title_left ->{
                onBackPressed()
            }
            R.id.et_game_time, R.id.iv_img -> {
                // Rebuilt if it was cleared, so the picker can always be shown.
                if (minutePicker == null) {
                    minutePicker = MinutePickDialog(this, minutePickListener)
                }
                // Preselects the current value when one is set.
                if (gameTime!=null && gameTime!=0) {
                    minutePicker?.setMinute(gameTime!!)
                }
                minutePicker?.show()
            }
            R.id.iv_title_right -> {
                onBackPressed()
            }
        }
    }

    private fun startGameMode(gameTime: Int) {

        // If device is null nothing is sent and the screen stays open.
        this.device?.startGameMode(gameTime, this);
    }

    override fun onSuccess() {
        // Converts minutes to seconds (15 becomes 900) and returns them on the intent that
        // launched this screen.
        this.intent.putExtra("extra_game_time", gameTime!! * 60)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Failures are ignored, so the screen stays open.
     */
    override fun onError(error: String) {
    }
}
