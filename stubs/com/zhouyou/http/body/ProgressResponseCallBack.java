/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): progress of an upload, told as it is sent. */
package com.zhouyou.http.body;

public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
