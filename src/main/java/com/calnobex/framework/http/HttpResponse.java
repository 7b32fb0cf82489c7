/*
 * A response type for the EasyHttp ApiResult model that also carries a string state code and
 * message from the server. Success is decided by isOk, which matches stateCode against the
 * ResponseCode constants. Three specific codes also post a SeverCodeEvent on the default EventBus.
 */
package com.calnobex.framework.http;

import com.zhouyou.http.model.ApiResult;

import org.greenrobot.eventbus.EventBus;

public class HttpResponse<T> extends ApiResult<T> {
    public String stateCode;
    public String stateMsg;

    public String getStateCode() {
        return this.stateCode;
    }

    public void setStateCode(String resultCode) {
        this.stateCode = resultCode;
    }

    public String getStateMsg() {
        return this.stateMsg;
    }

    @Override
    public int getCode() {
        // When the inherited code is 0, stateCode is parsed; Integer.parseInt throws
        // NumberFormatException if it is null or not numeric.
        return code != 0 ? code : Integer.parseInt(stateCode);
    }

    @Override
    public String getMsg() {
        return stateMsg;
    }

    @Override
    public boolean isOk() {
        // A missing state code counts as failure.
        if (stateCode == null) {
            return false;
        }
        if (stateCode.equals(ResponseCode.CODE_200) || stateCode.equals(ResponseCode.CODE_SUCCESS_0)) {
            return true;
        }
        // Each isOk call with one of these codes posts a new event, so repeated calls post
        // repeatedly; the result is still false.
        if (stateCode.equals("101000") || stateCode.equals("101002") || stateCode.equals("100004401")) {
            EventBus.getDefault().post(new SeverCodeEvent(stateCode, null));
        }
        return false;
    }

    public void setStateMsg(String resultMsg) {
        this.stateMsg = resultMsg;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "stateMsg='" + stateMsg + '\'' +
                ", stateCode=" + stateCode +
                ", data=" + getData() +
                '}';
    }
}
