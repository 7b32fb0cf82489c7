/* Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): the requests' cache policy. */
package com.zhouyou.http.cache.model;

public enum CacheMode {
    /**
     * NO_CACHE is the only mode in this stub; RxEasyHttp offers several more.
     */
    NO_CACHE
}
