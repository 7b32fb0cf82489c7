/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): the envelope of an answer. */
package com.zhouyou.http.model;

public class ApiResult<T> {
    protected int code;
    protected String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isOk() {
        return code == 0;
    }
}
