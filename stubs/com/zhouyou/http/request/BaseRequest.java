/*
 * Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): sends a request through okhttp
 * on an io thread, retrying on connection failures, and hands the envelope's data to the callback on
 * the main thread. A String callback gets the whole body of a successful answer. Disposing it cancels
 * the call, and nothing is reported after that.
 */
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.utils.HttpLog;

import java.io.IOException;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {
    protected final String url;

    BaseRequest(String url) {
        this.url = url;
    }

    /** The url, relative to the base url unless it is absolute. */
    protected HttpUrl httpUrl() {
        return HttpUrl.get(EasyHttp.getBaseUrl()).resolve(url);
    }

    protected abstract Request buildRequest();

    /**
     * Runs the call, trying again after a connection failure as often as EasyHttp's retry count says;
     * the emitter's disposal cancels it.
     */
    Response call(Request request, ObservableEmitter<?> emitter) throws IOException {
        HttpLog.d("--> " + request.method() + " " + request.url());
        for (int attempt = 0; ; attempt++) {
            try {
                Call call = EasyHttp.getOkHttpClient().newCall(request);
                emitter.setCancellable(call::cancel);
                Response response = call.execute();
                HttpLog.d("<-- " + response.code() + " " + request.url());
                return response;
            } catch (IOException e) {
                if (attempt >= EasyHttp.getRetryCount()) {
                    throw e;
                }
                HttpLog.e("retry " + (attempt + 1) + " " + request.url(), e);
                try {
                    Thread.sleep(EasyHttp.getRetryDelay() + (long) attempt * EasyHttp.getRetryIncreaseDelay());
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    public <T> Disposable execute(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        CallBack<T> callBack = proxy.getCallBack();
        Class<?> envelopeClass = proxy.getEnvelopeClass();
        Type dataType = proxy.getDataType();
        Request request = buildRequest();
        if (callBack != null) {
            callBack.onStart();
        }
        return Observable.create(emitter -> {
            try (Response response = call(request, emitter)) {
                String body = response.body() == null ? "" : response.body().string();
                HttpLog.d(body);
                if (!response.isSuccessful()) {
                    throw new ApiException(new IOException(response.message()), response.code());
                }
                JsonObject root = JsonParser.parseString(body).getAsJsonObject();
                JsonElement data = root.remove("data");
                ApiResult<?> result = (ApiResult<?>) new Gson().fromJson(root, envelopeClass);
                if (!result.isOk()) {
                    throw new ApiException(new Exception(result.getMsg()), result.getCode());
                }
                emitter.onNext(dataType == String.class ? body : new Gson().<Object>fromJson(data, dataType));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
            if (callBack != null) {
                callBack.onSuccess((T) t);
                callBack.onCompleted();
            }
        }, e -> {
            HttpLog.e("request failed: " + request.url(), e);
            if (callBack != null) {
                callBack.onError(ApiException.handleException(e));
            }
        });
    }
}
