/*
 * Stand-in for the app's API server: the HTTP API that com.zenrilin.meiye.api.ApiService calls
 * (api/v1/...), which can't be had here. It serves every ApiService request on a loopback port and
 * does the real work on its own state, kept in memory for the run and seeded from seed.json beside
 * it (users, catalogue, regions, quiz questions, awards and award logs, ads, videos, moments). Answers come in the
 * app's envelope {status, error, data}: status 0 is success, 101 a missing or unknown App-Token,
 * 9900 a refused request (error says why), 9999 a fault in the stand-in.
 *
 * It also serves what the app loads from the server address outside the API: uploaded files
 * (files/...), a plain placeholder for each picture the data names (images/...), a product's
 * detail page (api/v1/products/{id}/detail) and a video's page (the address a video hit answers).
 *
 * Run it with "ApiStandIn [port]" (8080 by default) and point the app's server address at
 * http://127.0.0.1:port/; tests start it in-process with ApiStandIn.start(0).
 */
package com.zenrilin.meiye.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiStandIn {

    private interface Handler {
        JsonElement handle(StandInRequest r);
    }

    private interface PageHandler {
        StandInShop.Page handle(StandInRequest r);
    }

    private static class Route {
        String method;
        String[] parts;
        String operate;
        Handler handler;
        PageHandler pageHandler;
    }

    private final StandInShop shop;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    private ApiStandIn(StandInShop shop) {
        this.shop = shop;
        // Literal paths come before the {variable} paths they would also match.
        api("GET", "api/v1/version/info", shop::versionInfo);
        api("POST", "api/v1/files", shop::uploadFile);
        api("POST", "api/v1/user/verify?operate=login", shop::login);
        api("GET", "api/v1/home/ads", shop::homeAds);
        api("GET", "api/v1/videos", shop::videos);
        api("POST", "api/v1/videos/{id}?operate=hit", shop::hitVideo);
        api("POST", "api/v1/user/videos/{id}?operate=hit", shop::hitUserVideo);
        api("GET", "api/v1/user", shop::profile);
        api("POST", "api/v1/user?operate=helpRegister", shop::helpRegister);
        api("POST", "api/v1/user", shop::updateUser);
        api("POST", "api/v1/user?operate=userAuth", shop::userAuth);
        api("POST", "api/v1/user?operate=updateUserAuth", shop::updateUserAuth);
        api("POST", "api/v1/user?operate=changePassword", shop::changePassword);
        api("POST", "api/v1/user/deposit", shop::deposit);
        api("POST", "api/v1/user/deposit/abolish", shop::abolishDeposit);
        api("GET", "api/v1/user/deposit/inquire", shop::depositHistory);
        api("GET", "api/v1/user/awardsLog", shop::awardLog);
        api("GET", "api/v1/user/awards", shop::awards);
        api("GET", "api/v1/user/rotary", shop::rotary);
        api("GET", "api/v1/user/signIn", shop::signLog);
        api("POST", "api/v1/user/signIn", shop::signIn);
        api("GET", "api/v1/user/accounts", shop::accounts);
        api("GET", "api/v1/user/accounts/logs", shop::accountLogs);
        api("POST", "api/v1/user/moments?operate=add", shop::addMoment);
        api("POST", "api/v1/user/moments/{id}/answers?operate=add", shop::addMomentComment);
        api("GET", "api/v1/moments", shop::moments);
        api("GET", "api/v1/moments/{id}/answers", shop::momentComments);
        api("GET", "api/v1/user/addresses", shop::addresses);
        api("GET", "api/v1/user/addresses/{id}", shop::addressInfo);
        api("DELETE", "api/v1/user/addresses/{id}", shop::deleteAddress);
        api("POST", "api/v1/user/addresses", shop::addAddress);
        api("PUT", "api/v1/user/addresses/{id}", shop::updateAddress);
        api("GET", "api/v1/regions/provinces", shop::provinces);
        api("GET", "api/v1/regions/cities", shop::cities);
        api("GET", "api/v1/regions/districts", shop::districts);
        api("GET", "api/v1/user/answer", shop::quiz);
        api("POST", "api/v1/user/answer/submit", shop::submitQuiz);
        api("GET", "api/v1/products/classes", shop::classes);
        api("GET", "api/v1/products/brands", shop::brands);
        api("GET", "api/v1/products", shop::searchProducts);
        api("GET", "api/v1/products/{id}", shop::productById);
        api("GET", "api/v1/user/products", shop::userProducts);
        api("GET", "api/v1/user/products/{id}", shop::userProduct);
        api("GET", "api/v1/user/card", shop::cards);
        api("POST", "api/v1/user/card/add", shop::addCard);
        api("POST", "api/v1/user/card/del", shop::deleteCard);
        api("POST", "api/v1/user/order/consumption?operate=confirm", shop::confirmConsumption);
        api("POST", "api/v1/user/order/consumption", shop::submitConsumption);
        api("POST", "api/v1/user/order/consumption/{id}?operate=cancel", shop::cancelConsumption);
        api("POST", "api/v1/user/order/consumption/{id}?operate=payConfirm", shop::payConfirm);
        api("POST", "api/v1/user/order/consumption/{id}?operate=receiveConfirm", shop::receiveConsumption);
        api("GET", "api/v1/user/order/consumption", shop::consumptionOrders);
        api("GET", "api/v1/user/order/consumption/store", shop::storeOrders);
        api("GET", "api/v1/user/order/consumption/store/{id}", shop::storeOrderDetail);
        api("GET", "api/v1/user/order/consumption/{id}", shop::consumptionOrder);
        api("POST", "api/v1/user/order/purchase?operate=confirm", shop::confirmPurchase);
        api("POST", "api/v1/user/order/purchase", shop::submitPurchase);
        api("GET", "api/v1/user/order/purchase", shop::purchaseOrders);
        api("GET", "api/v1/user/order/purchase/{id}", shop::purchaseOrder);
        api("POST", "api/v1/user/order/purchase/{id}?operate=cancel", shop::cancelPurchase);
        api("POST", "api/v1/user/order/purchase/{id}?operate=receive", shop::receivePurchase);
        api("GET", "api/v1/user/purchase/carts", shop::purchaseCarts);
        api("POST", "api/v1/user/purchase/carts", shop::addPurchaseCart);
        api("PUT", "api/v1/user/purchase/carts/{id}", shop::updatePurchaseCart);
        api("DELETE", "api/v1/user/purchase/carts", shop::deletePurchaseCart);
        api("GET", "api/v1/user/carts", shop::carts);
        api("POST", "api/v1/user/carts", shop::addCart);
        api("PUT", "api/v1/user/carts/{id}", shop::updateCart);
        api("DELETE", "api/v1/user/carts", shop::deleteCart);
        page("GET", "files/{name}", shop::file);
        page("GET", "images/{name}", shop::image);
        page("GET", "api/v1/products/{id}/detail", shop::productPage);
        page("GET", "api/v1/videos/{id}/play", shop::videoPage);
    }

    /**
     * Starts a stand-in with fresh seeded state on 127.0.0.1; port 0 takes a free port.
     */
    public static ApiStandIn start(int port) throws IOException {
        ApiStandIn standIn = new ApiStandIn(new StandInShop(readSeed()));
        standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        standIn.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        standIn.server.setExecutor(standIn.executor);
        standIn.server.createContext("/", standIn::serve);
        standIn.server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The address to give the app as its server address, ending with "/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Ships a purchase order (the supplier's side, for which the app makes no request), so that
     * its receipt can be confirmed; false when there is no such order waiting to be shipped.
     */
    public boolean shipOrder(String orderId) {
        synchronized (shop) {
            return shop.ship(orderId);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in serving on " + standIn.baseUrl());
        // the server's own thread keeps the process alive until it is killed
    }

    private static String readSeed() throws IOException {
        try (InputStream in = ApiStandIn.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the class path beside ApiStandIn");
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private Route route(String method, String pattern) {
        Route route = new Route();
        route.method = method;
        int q = pattern.indexOf("?operate=");
        route.parts = (q < 0 ? pattern : pattern.substring(0, q)).split("/");
        route.operate = q < 0 ? null : pattern.substring(q + "?operate=".length());
        routes.add(route);
        return route;
    }

    private void api(String method, String pattern, Handler handler) {
        route(method, pattern).handler = handler;
    }

    private void page(String method, String pattern, PageHandler handler) {
        route(method, pattern).pageHandler = handler;
    }

    /**
     * The route for the request, its {variables} filled in; the operate parameter must match too.
     */
    private Route match(StandInRequest r) {
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.parts.length != r.segments.length) {
                continue;
            }
            String operate = r.param("operate");
            if (route.operate == null ? operate != null : !route.operate.equals(operate)) {
                continue;
            }
            boolean same = true;
            for (int i = 0; i < route.parts.length && same; i++) {
                same = route.parts[i].startsWith("{") || route.parts[i].equals(r.segments[i]);
            }
            if (same) {
                for (int i = 0; i < route.parts.length; i++) {
                    if (route.parts[i].startsWith("{")) {
                        r.vars.put(route.parts[i].substring(1, route.parts[i].length() - 1), r.segments[i]);
                    }
                }
                return route;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            StandInRequest r = new StandInRequest(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("App-Token"),
                    exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestHeaders().getFirst("Host"),
                    readAll(exchange.getRequestBody()));
            Route route = match(r);
            if (route == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "no such request".getBytes(StandardCharsets.UTF_8));
            } else if (route.pageHandler != null) {
                StandInShop.Page page;
                synchronized (shop) {
                    page = route.pageHandler.handle(r);
                }
                if (page == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, page.contentType, page.content);
                }
            } else {
                JsonObject envelope = new JsonObject();
                try {
                    JsonElement data;
                    synchronized (shop) {
                        data = route.handler.handle(r);
                    }
                    envelope.addProperty("status", StandInShop.OK);
                    if (data != null) {
                        envelope.add("data", data);
                    }
                } catch (StandInShop.Fail fail) {
                    envelope.addProperty("status", fail.status);
                    envelope.addProperty("error", fail.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    envelope.addProperty("status", StandInShop.SYSTEM_ERROR);
                    envelope.addProperty("error", String.valueOf(e));
                }
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, content.length == 0 ? -1 : content.length);
        if (content.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
    }
}
