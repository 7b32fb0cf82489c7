/*
 * Carries a device's status as mutable, Serializable fields. Integer fields start at -1, and text
 * and time fields start at null, until assigned.
 */
package app.mqtt.device

import java.io.Serializable

class DeviceStatusBean : Serializable {
    var onLine = -1
    var switch_light = -1
    var light_bright_value = -1
    var switch_color_mode = -1
    var switch_while_noise = -1
    var while_noise_type = -1
    var while_noise_value = -1
    var switch_screen = -1
    var screen_value = -1
    var screen_bright_value = -1
    var switch_child_lock = -1
    /**
     * Unlike the other integer fields this one is nullable, so readers must handle both null and
     * -1.
     */
    var switch_games: Int? = -1
    var update_time: String? = null
    var rgb_value_value: String? = null
    var plan_id: String? = null
    var sleep_reuse_mode: String? = null
    var sleep_on_time: SleepTime? = null
    var sleep_off_time: SleepTime? = null
    var while_noise_file_id: String? = null
    var games_setting_duration = -1
    var ota_frim_upgrade_status = -1
    var ota_frim_upgrade_version: String? = null
    var switch_main = -1
    var countdown_surplus_duration = -1
    var switch_network = -1

    class SleepTime
}
