/*
 * Holds a device command state and turns it into ordered key maps for sending. setModel copies the
 * light, color and noise fields from a DeviceStatusBean. modelValue, value and prePlanValue each
 * build a LinkedHashMap whose keys depend on the switch fields, so key order follows the order of
 * the put calls. equals compares only the light, color and noise fields.
 */
package com.calnobex.babylight.device.bean

import android.text.TextUtils
import app.mqtt.device.DeviceStatusBean
import java.io.Serializable

class CommandBean : Serializable {

    var switch_main: Int = 0
    var switch_light: Int = 0
    var switch_color_mode: Int = 0
    var rgb_value_value: String? = null
    var light_bright_value: Int = 0
    var switch_screen: Int = 0
    var screen_value: Int = 0
    /**
     * 屏幕亮度调节
     */
    var screen_bright_value: Int = 0
    /**
     * 白噪音
     */
    var switch_while_noise: Int = 0
    var while_noise_file_id: String? = null
    var while_noise_type: Int = 0
    var while_noise_value: Int = 0
    /**
     * 夜灯时间定时
     */
    var update_time: String? = null
    var sleep_on_time: TimeBean? = null
    var sleep_off_time: TimeBean? = null
    /**
     * 睡眠延续模式
     */
    var sleep_reuse_mode: String? = null

    /**
     * 子童锁
     */
    var switch_child_lock: Int = 0

    /**
     * 倒计时
     */
    var countdown_surplus_duration : Int? = null

    /**
     * 使用套餐id
     */
    var plan_id: String? = null

    /**
     * 游戏开关
     */
    var switch_games: Int? = 0

    /**
     * 游戏时长
     */
    var games_setting_duration: Int? = null

    var ota_frim_upgrade_status: Int? = null

    var ota_frim_upgrade_version: String? = null

    /**
     * switch_light is always present, while switch_color_mode appears only when the light is on
     * (1), and rgb_value_value only in color mode 1 with a non-empty string. For example,
     * switch_light=0 with no file id yields just switch_light and switch_while_noise.
     */
    val modelValue: Map<String, Any>
        get() {
            val map = LinkedHashMap<String, Any>()
            map["switch_light"] = switch_light
            if (switch_light == 1) {
                map["switch_color_mode"] = switch_color_mode
                if (switch_color_mode == 1 && !TextUtils.isEmpty(rgb_value_value))
                    map["rgb_value_value"] = rgb_value_value.toString()
            }
            map["switch_while_noise"] = switch_while_noise
            if (!TextUtils.isEmpty(while_noise_file_id)) {
                map["while_noise_file_id"] = while_noise_file_id.toString()
                // A type of 0 is left out even when a file id is present.
                if (while_noise_type != 0) {
                    map["while_noise_type"] = while_noise_type
                }
            }
            return map
        }

    /**
     * Color mode and rgb are copied only when the light is on, and rgb only in color mode 1 with a
     * non-empty value; otherwise the old values stay. Noise id and type are copied only when the
     * status has a non-empty file id.
     */
    fun setModel(status: DeviceStatusBean) {
        switch_light = status.switch_light
        switch_while_noise = status.switch_while_noise
        if (switch_light == 1) {
            switch_color_mode = status.switch_color_mode
            if (switch_color_mode == 1 && !TextUtils.isEmpty(status.rgb_value_value)) {
                rgb_value_value = status.rgb_value_value
            }
        }

        if (!TextUtils.isEmpty(status.while_noise_file_id)) {
            while_noise_file_id = status.while_noise_file_id
            while_noise_type = status.while_noise_type
        }
        switch_main = status.switch_main
    }

    /**
     * Unlike modelValue, this map sends switch_color_mode and any non-empty rgb whatever
     * switch_light is. sleep_reuse_mode is always present, as an empty string when null. Noise id
     * and type go in only when switch_while_noise is 1.
     */
    val value: Map<String, Any>
        get() {
            val map = LinkedHashMap<String, Any>()
            map["switch_light"] = switch_light
            if (sleep_on_time != null)
                map["sleep_on_time"] = sleep_on_time!!
            if (sleep_off_time != null)
                map["sleep_off_time"] = sleep_off_time!!
            map["switch_color_mode"] = switch_color_mode
            if (!TextUtils.isEmpty(rgb_value_value))
                map["rgb_value_value"] = rgb_value_value.toString()
            if (sleep_reuse_mode != null)
                map["sleep_reuse_mode"] = (sleep_reuse_mode).toString()
            else
                map["sleep_reuse_mode"] = ""

            if (switch_while_noise == 1) {
                if (!TextUtils.isEmpty(while_noise_file_id)) {
                    map["while_noise_file_id"] = (while_noise_file_id).toString()
                }
                map["while_noise_type"] = while_noise_type
            }
            map["switch_while_noise"] = switch_while_noise

            map["switch_screen"] = switch_screen
            map["screen_value"] = screen_value
            map["switch_child_lock"] = switch_child_lock

            return map
        }

    /**
     * It uses the light rules of modelValue and the noise rules of value, plus the two screen
     * keys, with no schedule or child-lock keys.
     */
    val prePlanValue: Map<String, Any>
        get() {
            val map = LinkedHashMap<String, Any>()
            map["switch_light"] = switch_light
            if (switch_light == 1) {
                map["switch_color_mode"] = switch_color_mode
                if (switch_color_mode == 1 && !TextUtils.isEmpty(rgb_value_value))
                    map["rgb_value_value"] = rgb_value_value.toString()
            }
            if (switch_while_noise == 1) {
                if (!TextUtils.isEmpty(while_noise_file_id)) {
                    map["while_noise_file_id"] = (while_noise_file_id).toString()
                }
                map["while_noise_type"] = while_noise_type
            }
            map["switch_while_noise"] = switch_while_noise

            map["switch_screen"] = switch_screen
            map["screen_value"] = screen_value
            return map
        }

    /**
     * switch_light must match. When it is 1, the color mode must match too, and in color mode 1 so
     * must the rgb string. a.equals(b) compares the file id only when b's id is non-empty, and the
     * noise type must always match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (CommandBean::class.java != other?.javaClass)
            return false

        val commandBean = other as CommandBean
        if (!(switch_light == commandBean.switch_light)){
            return false
        }

        if (switch_light == 1) {
            if (!(switch_color_mode == commandBean.switch_color_mode)){
                return false
            }
            if (switch_color_mode == 1) {
                if (!(rgb_value_value == commandBean.rgb_value_value)){
                    return false
                }
            }
        }

        if (!TextUtils.isEmpty(commandBean.while_noise_file_id)) {
            if (!(while_noise_file_id == commandBean.while_noise_file_id)){
                return false
            }
        }

        if (!(while_noise_type == commandBean.while_noise_type)) {
            return false
        }

        return true
    }
}
