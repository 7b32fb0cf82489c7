package com.calnobex.babylight.user.bean;

import java.io.Serializable;

/**
 * A device as the server lists it: bound to the user, or shared to or from another user (userId,
 * userName, nickName and headPortrait then belong to that user).
 */
public class DeviceBean implements Serializable {

    private String deviceSn;
    private String deviceName;
    private int state;//1 在线
    private String stateName;
    private String userId;
    private String userName;
    private String nickName;
    private String headPortrait;
    /**
     * The default -1 lies outside the 0–5 codes, so a device with no upgrade status counts as not
     * updating.
     */
    private int updateState = -1;//固件升级状态 ota_frim_upgrade_status

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    /**
     * Only state 1 counts as online; 0 or any other value is offline.
     */
    public boolean isOnLine() {
        return state == 1;
    }

    /** Upgrade codes 0 to 3 are the steps of a running upgrade; 4 failed, 5 finished. */
    public boolean isUpdating() {
        // For example, 2 gives true, while 4 (failed), 5 (finished) and the default -1 all give
        // false.
        return updateState >= 0 && updateState <= 3;
    }
}
