/*
 * Part of the RxEasyHttp stand-in (see com.zhouyou.http.EasyHttp): names the envelope class E of the
 * answer (subclass it as CallBackProxy<Envelope<T>, T>) and the callback that gets its data.
 */
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallBackProxy<E extends ApiResult<T>, T> {
    final CallBack<T> callBack;

    public CallBackProxy(CallBack<T> callBack) {
        this.callBack = callBack;
    }

    public CallBack<T> getCallBack() {
        return callBack;
    }

    /** The envelope class, from this proxy's own type arguments. */
    public Class<?> getEnvelopeClass() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    /** The data type, from the first type argument a superclass of the callback names. */
    public Type getDataType() {
        for (Class<?> c = callBack == null ? null : callBack.getClass(); c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        return Object.class;
    }
}
