/*
 * Server state codes as strings; HttpResponse.isOk treats CODE_200 and CODE_SUCCESS_0 as success.
 */
package com.calnobex.framework.http;

public class ResponseCode {
    public static final String CODE_SUCCESS_0 = "0";
    public static final String CODE_200 = "200";
    public static final String CODE_401 = "401";
}
