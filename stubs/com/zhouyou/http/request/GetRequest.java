/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): a GET with query parameters. */
package com.zhouyou.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest {
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    @Override
    protected Request buildRequest() {
        HttpUrl.Builder builder = httpUrl().newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
