/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): a POST of a JSON text or of a multipart file. */
package com.zhouyou.http.request;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private RequestBody body = RequestBody.create(JSON, "");

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        body = RequestBody.create(JSON, json);
        return this;
    }

    /** A file given as bytes, as the form field key; the stand-in does not report upload progress. */
    public PostRequest params(String key, byte[] bytes, String fileName, ProgressResponseCallBack responseCallBack) {
        return part(key, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), bytes));
    }

    public PostRequest params(String key, File file, String fileName, MediaType contentType, ProgressResponseCallBack responseCallBack) {
        return part(key, fileName, RequestBody.create(contentType, file));
    }

    private PostRequest part(String key, String fileName, RequestBody file) {
        // Each call replaces the whole body, so only the last file or JSON given is sent; the
        // library collects every part given.
        body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(key, fileName, file).build();
        return this;
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(httpUrl()).post(body).build();
    }
}
