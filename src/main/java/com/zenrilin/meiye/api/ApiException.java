/*
 * Wraps API failures in an unchecked exception that carries a message and a tip for the user. A
 * status code with server text goes through messageForCode to pick the message. A caught Throwable
 * keeps its own text as the message, while its type, or its HTTP status, picks the tip through
 * tipForCode. Exceptions built from a status or a plain string never set a tip, so getTip returns
 * null for them.
 */
package com.zenrilin.meiye.api;

import android.text.TextUtils;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ConcurrentModificationException;
import java.util.concurrent.TimeoutException;

public class ApiException extends RuntimeException {

    /**
     * Kept apart from the superclass text because getMessage is overridden. For a wrapped failure
     * this holds the cause's own message, not the cause.toString() text that super(throwable)
     * would report.
     */
    private String message;
    private String tip;

    /**
     * The status only selects the text; it is not kept on the exception.
     */
    public ApiException(int status, String message) {
        this(messageForCode(status, message));
    }

    public ApiException(String message) {
        super(message);
        this.message = message;
    }

    /**
     * Picks a tip from the failure type; the failure's own text is the message.
     */
    public ApiException(Throwable throwable) {
        super(throwable);
        message = throwable.getMessage();
        if (throwable instanceof HttpException) {
            // An HTTP failure maps by its status: 404 gives the missing-resource tip, and any
            // status not listed falls through to the default network-error tip.
            tipForCode(((HttpException) throwable).code());
        } else if (throwable instanceof TimeoutException
                || throwable instanceof SocketTimeoutException) {
            tipForCode(1111);
        } else if (throwable instanceof ConnectException
                || throwable instanceof UnknownHostException) {
            tipForCode(2222);
        } else if (throwable instanceof ConcurrentModificationException) {
            tip = "资源加载中...";
        } else {
            // Any other failure, such as a parse error, takes the default tip.
            tipForCode(0);
        }
    }

    /**
     * Returns this exception's message: the text selected for its code, or the text it was given.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getTip() {
        return tip;
    }

    /**
     * Sets the tip field as a side effect, and every caller here ignores the return value. 1111
     * and 2222 are the local codes the constructor passes for timeouts and for connect or
     * unknown-host failures.
     */
    private String tipForCode(int code) {
        switch (code) {
            case 401:
                tip = "未授权客户机访问数据";
                break;
            case 403:
                tip = "网络错误";
                break;
            case 404:
                tip = "资源丢失";
                break;
            case 400:
                tip = "错误请求";
                break;
            case 408:
                tip = "网络错误";
                break;
            case 500:
                tip = "服务器出错";
                break;
            case 502:
                tip = "网络错误";
                break;
            case 503:
                tip = "无法连接服务器";
                break;
            case 504:
                tip = "网络错误";
                break;
            case 1111:
                tip = "服务器连接超时";
                break;
            case 2222:
                tip = "无法连接服务器,请检查网络连通性";
                break;
            default:
                tip = "网络错误";
                break;
        }
        return tip;
    }

    /**
     * 101 and 9999 replace the server text. 9900 keeps it unless it is null or empty: (9900, "")
     * gives the illegal-parameter text. Any other code returns message unchanged, which may be
     * null.
     */
    private static String messageForCode(int code, String message) {
        String text;
        switch (code) {
            case 101:
                text = "授权过期";
                break;
            case 9900:
                if (TextUtils.isEmpty(message)) {
                    text = "参数非法";
                } else {
                    text = message;
                }
                break;
            case 9999:
                text = "系统错误";
                break;
            default:
                text = message;
                break;
        }
        return text;
    }
}
