/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): a GET saved to a file, with its progress. */
package com.zhouyou.http.request;

import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest extends BaseRequest {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(httpUrl()).get().build();
    }

    public <T> Disposable execute(DownloadProgressCallBack<T> callBack) {
        // Both savePath and saveName must be set, since a null name makes the File constructor
        // throw. RxEasyHttp instead falls back to a default folder and file name.
        File file = new File(savePath, saveName);
        Request request = buildRequest();
        callBack.onStart();
        return Observable.<long[]>create(emitter -> {
            try (Response response = call(request, emitter)) {
                if (!response.isSuccessful()) {
                    throw new ApiException(new IOException(response.message()), response.code());
                }
                file.getParentFile().mkdirs();
                long total = response.body().contentLength();
                long read = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1 && !emitter.isDisposed(); ) {
                        out.write(buffer, 0, n);
                        read += n;
                        emitter.onNext(new long[]{read, total});
                    }
                }
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                progress -> callBack.update(progress[0], progress[1], progress[0] == progress[1]),
                e -> callBack.onError(ApiException.handleException(e)),
                () -> callBack.onComplete(file.getAbsolutePath()));
    }
}
