/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): the progress and end of a download. */
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class DownloadProgressCallBack<T> {
    public abstract void onStart();

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    public abstract void onError(ApiException e);
}
