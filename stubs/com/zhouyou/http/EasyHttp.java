/*
 * Stand-in for the HTTP library RxEasyHttp (com.zhouyou.http), which no registry serves.
 * Own code written from this app's calls, handing the requests on to okhttp 3.
 */
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;

import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.utils.HttpLog;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class EasyHttp {

    private static Application context;
    private static EasyHttp instance;

    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private String baseUrl;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;

    public static void init(Application app) {
        context = app;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) {
            instance = new EasyHttp();
        }
        return instance;
    }

    public EasyHttp debug(String tag, boolean isPrintException) {
        HttpLog.tag = tag;
        HttpLog.enabled = isPrintException;
        return this;
    }

    public EasyHttp setReadTimeOut(long milliseconds) {
        okHttpClientBuilder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setWriteTimeOut(long milliseconds) {
        okHttpClientBuilder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setConnectTimeout(long milliseconds) {
        okHttpClientBuilder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public EasyHttp setRetryDelay(int milliseconds) {
        retryDelay = milliseconds;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int milliseconds) {
        retryIncreaseDelay = milliseconds;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    /** No certificate given: every server certificate is trusted, as the app's callers expect. */
    public EasyHttp setCertificates(InputStream... certificates) {
        // Certificates passed in are ignored in this stub, unlike RxEasyHttp, which builds its
        // trust from them.
        if (certificates.length == 0) {
            try {
                X509TrustManager trustAll = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{trustAll}, null);
                okHttpClientBuilder.sslSocketFactory(ssl.getSocketFactory(), trustAll);
                okHttpClientBuilder.hostnameVerifier((host, session) -> true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    public static OkHttpClient getOkHttpClient() {
        return getInstance().okHttpClientBuilder.build();
    }

    public static int getRetryCount() {
        return getInstance().retryCount;
    }

    public static int getRetryDelay() {
        return getInstance().retryDelay;
    }

    public static int getRetryIncreaseDelay() {
        return getInstance().retryIncreaseDelay;
    }

    public static CacheMode getCacheMode() {
        return getInstance().cacheMode;
    }
}
