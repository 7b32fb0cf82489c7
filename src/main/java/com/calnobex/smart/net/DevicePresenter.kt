/*
 * Builds request parameters for device binding and sharing calls and passes each one, with the
 * caller's callback, to fetchWithAuth from SmartPresenter, so every call here goes through the
 * authenticated path. The generic T is passed through untouched, and the callback decides how the
 * response is handled.
 */
package com.calnobex.smart.net

import android.content.Context

import com.calnobex.framework.http.HttpCallback

open class DevicePresenter(context: Context) : SmartPresenter(context) {

    // 设置设备名称
    fun <T> modifyDeviceName(deviceName: String?, deviceSn: String?, callback: HttpCallback<T>) {
        // Both arguments are nullable but forced with !!, so a null name or serial throws
        // NullPointerException before any request is sent.
        val params = mapOf(
            "deviceName" to deviceName!!,
            "deviceSn" to deviceSn!!
        )
        this.fetchWithAuth("/api/iot/device/bind/base/modify", params, callback)
    }

    // 检查设备分享接收人
    fun <T> checkShareReceiver(deviceSn: String, receiverName: String, callback: HttpCallback<T>) {
        val params = mapOf(
            "deviceSn" to deviceSn,
            "receiverName" to receiverName
        )
        this.fetchWithAuth("/api/iot/device/share/base/check/receiver", params, callback)
    }

    // 绑定设备
    fun <T> addBinding(deviceName: String, deviceSn: String, callback: HttpCallback<T>) {
        val params = mapOf(
            "deviceName" to deviceName,
            "deviceSn" to deviceSn
        )
        this.fetchWithAuth("/api/iot/device/bind/base/add", params, callback)
    }

    // 分享设备
    fun <T> addShare(deviceSn: String, receiverName: String, callback: HttpCallback<T>) {
        val params = mapOf(
            "deviceSn" to deviceSn,
            "receiverName" to receiverName
        )
        this.fetchWithAuth("/api/iot/device/share/base/add", params, callback)
    }

    // 获取别人分享给我的设备列表
    fun <T> listSharedToMe(callback: HttpCallback<T>) {
        // The list endpoints pass null instead of an empty map as parameters.
        this.fetchWithAuth("/api/iot/device/bind/base/shared/to/me", null, callback)
    }

    // 获取我已分享的设备列表
    fun <T> listSharedFromMe(callback: HttpCallback<T>) {
        this.fetchWithAuth("/api/iot/device/bind/base/shared/from/me", null, callback)
    }

    // 校验设备是否已经绑定
    fun <T> checkBindStatus(deviceSn: String, callback: HttpCallback<T>) {
        val params = mapOf("deviceSn" to deviceSn)
        this.fetchWithAuth("/api/iot/device/bind/base/check/status", params, callback)
    }

    // 删除设备
    fun <T> removeBinding(deviceSn: String?, callback: HttpCallback<T>) {
        // A null deviceSn throws NullPointerException here, and the remove request is never sent.
        val params = mapOf("deviceSn" to deviceSn!!)
        this.fetchWithAuth("/api/iot/device/bind/base/remove", params, callback)
    }

    // 获取我绑定的设备列表
    fun <T> listBindings(callback: HttpCallback<T>) {
        this.fetchWithAuth("/api/iot/device/bind/base/list", null, callback)
    }

    // 取消分享
    fun <T> removeShare(sns: Array<String>, userId: String, callback: HttpCallback<T>) {
        // deviceSns is sent as an array, so several devices can be unshared from one receiver in a
        // single request.
        val params = mapOf(
            "deviceSns" to sns,
            "receiverId" to userId
        )
        this.fetchWithAuth("/api/iot/device/share/base/remove", params, callback)
    }
}
