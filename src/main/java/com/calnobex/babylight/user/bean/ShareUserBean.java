/*
 * Serializable holder of one user's profile fields and a list of DeviceBean entries. Equality and
 * the hash code both use userId alone, so the profile fields and device list play no part when
 * beans are matched in sets, maps or List.indexOf.
 */
package com.calnobex.babylight.user.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/** One user with the devices shared with or by them; two beans are the same user by userId. */
public class ShareUserBean implements Serializable {

    private String userId;
    private String userName;
    private String userNick;
    private String headPortrait;
    /**
     * Starts empty and has no setter; getBeans returns this same list, so callers add devices to
     * it in place.
     */
    private ArrayList<DeviceBean> beans = new ArrayList<>();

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

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public ArrayList<DeviceBean> getBeans() {
        return beans;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null ids as equal, so two beans with no userId compare
        // equal.
        return o instanceof ShareUserBean && TextUtils.equals(userId, ((ShareUserBean) o).userId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals for beans without an
        // id.
        return userId == null ? 0 : userId.hashCode();
    }
}
