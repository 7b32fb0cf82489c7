/*
 * Wraps the notice list, remove, read and count requests plus push token reporting. All of them go
 * through fetchWithAuth, and reportPushToken uses its own GooglePushTokenCallback instead of one
 * supplied by the caller.
 */
package com.calnobex.smart.net

import android.content.Context

import app.net.callbacks.GooglePushTokenCallback

import com.calnobex.framework.http.HttpCallback

import java.util.TimeZone

open class MessagePresenter(context: Context) : SmartPresenter(context) {


    // 获取消息通知列表
    fun <T> listNotices(lastId: String, callback: HttpCallback<T>) {
        // This is the offset from UTC in milliseconds at the current instant, including daylight
        // saving, for example 28800000 for UTC+8.
        val offset = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        val params = mapOf(
            "pageSize" to 50,
            "offset" to offset,
            "lastNoticeId" to lastId
        )
        // The notice paths have no leading slash, unlike the push-token path below.
        this.fetchWithAuth("ipc/msg/notice/common/list", params, callback)
    }

    // 移除消息通知
    fun <T> removeNotices(callback: HttpCallback<T>) {
        // The request always carries an empty noticeIdList, and no ids are passed in.
        val params = mapOf(
            "noticeIdList" to ArrayList<String>()
        )
        this.fetchWithAuth("ipc/msg/notice/common/remove", params, callback)
    }

    // 标记已读
    fun <T> markNoticesRead(callback: HttpCallback<T>) {
        val params = mapOf(
            "noticeIdList" to ArrayList<String>()
        )
        this.fetchWithAuth("ipc/msg/notice/common/read", params, callback)
    }

    // 统计未读数量
    fun <T> countNotices(callback: HttpCallback<T>) {
        this.fetchWithAuth("ipc/msg/notice/common/count", null, callback)
    }

    // Push Token上报
    fun reportPushToken(token: String) {
        val params = mapOf(
            "pushToken" to token
        )
        this.fetchWithAuth("/ipc/msg/push/report-token", params, GooglePushTokenCallback(this,token))
    }
}
