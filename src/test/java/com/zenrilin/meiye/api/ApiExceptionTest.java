/*
 * Checks how ApiException turns a server status or a thrown failure into user text. The status and
 * plain-string constructors are read through getMessage(), and the failure-wrapping constructor is
 * read through getTip().
 */
package com.zenrilin.meiye.api;

import static org.junit.Assert.assertEquals;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiExceptionTest {

    @Test
    public void serverStatusSelectsMessage() {
        // Statuses 101 and 9999 replace whatever text was passed. Status 9900 keeps the passed
        // text unless it is empty, when it falls back to 参数非法. Any other status keeps the given
        // text.
        assertEquals("授权过期", new ApiException(101, "x").getMessage());
        assertEquals("参数非法", new ApiException(9900, "").getMessage());
        assertEquals("金额不足", new ApiException(9900, "金额不足").getMessage());
        assertEquals("系统错误", new ApiException(9999, "x").getMessage());
        assertEquals("其他", new ApiException(1, "其他").getMessage());
    }

    @Test
    public void failureTypeSelectsTip() {
        // The wrapped failure's type chooses the tip: an HTTP 404 response, a socket timeout and a
        // refused connection each map to their own text.
        assertEquals("资源丢失", new ApiException(new HttpException(
                Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), "")))).getTip());
        assertEquals("服务器连接超时", new ApiException(new SocketTimeoutException()).getTip());
        assertEquals("无法连接服务器,请检查网络连通性", new ApiException(new ConnectException()).getTip());
    }

    @Test
    public void eachExceptionKeepsItsOwnTextAndTip() {
        // All four instances are built before any is read, so text or a tip kept anywhere shared
        // between instances would surface here as a wrong value.
        ApiException refused = new ApiException(9900, "金额不足");
        ApiException missing = new ApiException(new HttpException(
                Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), ""))));
        // A failure of no recognised type gets the generic tip 网络错误, while getMessage() still
        // returns the wrapped exception's own message.
        ApiException unreadable = new ApiException(new IllegalStateException("Expected BEGIN_OBJECT"));
        ApiException plain = new ApiException("余额不足");
        assertEquals("金额不足", refused.getMessage());
        assertEquals("资源丢失", missing.getTip());
        assertEquals("网络错误", unreadable.getTip());
        assertEquals("Expected BEGIN_OBJECT", unreadable.getMessage());
        assertEquals("余额不足", plain.getMessage());
    }
}
