/*
 * Checks that ApiClient sends a login to whatever base address was last saved and loaded, and that
 * it maps the JSON reply into LoginVo. Before each test a JDK HttpServer is bound to a free
 * loopback port. It answers the verify path with a body built from the request's query, and its
 * handler stores the HTTP method in a field that the test reads afterwards. The server is stopped
 * after each test so that no port is held between runs.
 */
package com.zenrilin.meiye.api;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenrilin.meiye.model.user.login.LoginVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    private HttpServer server;
    private String method;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and the test reads it back through
        // getAddress(), so repeated runs do not clash.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/user/verify", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                Map<String, String> query = new HashMap<>();
                // The handler requires a query string made of key=value pairs: a null
                // getRawQuery() or a pair without '=' would throw inside the handler. Values are
                // URL-decoded before use.
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
                // The token echoes loginName and operate, so loginName=anna with operate=login
                // gives token-anna-login. This proves which fields the client put in the query.
                String json = "{\"status\":0,\"error\":\"\",\"data\":{\"tokenId\":\"token-" + query.get("loginName")
                        + "-" + query.get("operate") + "\",\"id\":\"7\"}}";
                byte[] body = json.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void loginGoesToTheAddressSetAndParsesTheAnswer() {
        // A service built for the earlier address must not be reused after the setting changes.
        ApiClient.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        ApiClient.saveBaseUrl(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Nothing listens on port 1, so the login can reach the server only if loadBaseUrl
        // replaces this value with the saved address.
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        ApiClient.loadBaseUrl(app);

        Map<String, String> params = new HashMap<>();
        params.put("loginName", "anna");
        params.put("password", "secret");
        LoginVo vo = ApiClient.getInstance().login(params).blockingFirst();

        // The request must be a POST, even though the handler reads its fields from the query
        // string.
        assertEquals("POST", method);
        assertEquals(0, vo.status);
        assertEquals("token-anna-login", vo.getData().getTokenId());
        assertEquals("7", vo.getData().getId());
    }
}
