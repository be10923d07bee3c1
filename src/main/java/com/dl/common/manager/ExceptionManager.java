/*
 * Turns a Throwable raised by a backend request into a short Chinese message for display. HTTP
 * errors are mapped by status code. Parse failures from Gson, org.json or java.text share one
 * message. Network failures are told apart by exception type, and anything else gets a generic
 * failure message.
 */
package com.dl.common.manager;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionManager {
    /**
     * 解析请求后台接口产生的异常
     */
    public static String handleException(Throwable e) {
        String errorMessage;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Only 500, 404, 403, 401 and 307 have fixed text, and 401 yields the bare string
            // "401" rather than a sentence.
            if (httpException.code() == 500) {
                errorMessage = "服务器发生错误";
            } else if (httpException.code() == 404) {
                errorMessage = "请求地址不存在";
            } else if (httpException.code() == 403) {
                errorMessage = "请求被服务器拒绝";
            } else if (httpException.code() == 401) {
                errorMessage = "401";
            } else if (httpException.code() == 307) {
                errorMessage = "请求被重定向";
            } else {
                // Any other code, for example 502, returns the response's own HTTP reason phrase.
                errorMessage = httpException.message();
            }
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ParseException) {
            errorMessage = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            errorMessage = "服务器连接超时";
        } else if (e instanceof UnknownHostException) {
            errorMessage = "网络不可用";
        } else if (e instanceof ConnectException) {
            errorMessage = "请求网络超时";
        } else {
            // A null e also lands here, since instanceof is false for null.
            errorMessage = "请求失败";
        }
        return errorMessage;
    }


}
