/*
 * Part of the stand-in for the app's API server (see ApiStandIn): the server's state, kept in
 * memory for the run and seeded from seed.json, and the work behind each request. Every answer is
 * built with the field names of the app's model classes (com.zenrilin.meiye.model).
 */
package com.zenrilin.meiye.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

class StandInShop {

    /** Envelope status of a good answer. */
    static final int OK = 0;
    /** Envelope status for a missing, unknown or expired App-Token. */
    static final int TOKEN_EXPIRED = 101;
    /** Envelope status for a refused request; error holds the reason. */
    static final int REFUSED = 9900;
    /** Envelope status for a fault inside the stand-in. */
    static final int SYSTEM_ERROR = 9999;

    /** Account types: deductible points, consumable points, withdrawable cash. */
    static final String DEDUCTIBLE = "1";
    static final String CONSUMABLE = "2";
    static final String CASH = "3";

    /** Order statuses. */
    static final String TO_PAY = "1";
    static final String TO_DELIVER = "2";
    static final String TO_RECEIVE = "3";
    static final String CANCELLED = "5";
    static final String DONE = "8";

    /**
     * A refused request: its status and error go into the envelope.
     */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * A stored file or a page served outside the JSON API.
     */
    static class Page {
        final String contentType;
        final byte[] content;

        Page(String contentType, byte[] content) {
            this.contentType = contentType;
            this.content = content;
        }
    }

    static class User {
        String id, userName, password, userType, nickName, name, mobile, idCard, status, personComment, userGradeName, face, storeId;
        final Map<String, BigDecimal> balances = new LinkedHashMap<>();
        /** Account logs, newest first. */
        final List<JsonObject> logs = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        final List<CartRow> cart = new ArrayList<>();
        final List<CartRow> purchaseCart = new ArrayList<>();
        /** Withdrawals, newest first. */
        final List<Withdrawal> withdrawals = new ArrayList<>();
        /** Sign-in times, oldest first. */
        final List<String> signIns = new ArrayList<>();
        /** Award log entries, newest first. */
        final List<JsonObject> awardLog = new ArrayList<>();
        String quizDay, rotaryDay;
        int rotaryCount;
    }

    static class Address {
        String id, acceptName, mobile, address, isDefault, districtId;
    }

    static class CartRow {
        String id, productId, skuId;
        int quantity;
    }

    static class Withdrawal {
        String id, status, accountName, accountNo, createTime;
        BigDecimal amount;
    }

    static class Line {
        JsonObject product;
        JsonObject sku;
        int quantity;
        BigDecimal price;
    }

    static class Order {
        String id, orderNo, userId, storeId, status, message, createTime;
        boolean purchase;
        BigDecimal orderAmount, walletAmount, pointAmount, discountAmount;
        String acceptName, telephone, regions, address;
        List<Line> lines;
    }

    static class Moment {
        String id, userId, title, createTime;
        final List<String> albums = new ArrayList<>();
        /** Comments, newest first. */
        final List<JsonObject> comments = new ArrayList<>();
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, JsonObject> regions = new LinkedHashMap<>();
    private final List<JsonObject> brands = new ArrayList<>();
    private final List<JsonObject> classes = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> ads = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final List<JsonObject> awards = new ArrayList<>();
    private final List<JsonObject> versions = new ArrayList<>();
    /** Orders of both kinds, newest first. */
    private final List<Order> orders = new ArrayList<>();
    /** Moments, newest first. */
    private final List<Moment> moments = new ArrayList<>();
    private final Map<String, Page> files = new HashMap<>();
    private final String signInPoint;
    private final int rotaryTimesPerDay;
    private final Random random = new Random();
    private int sequence = 1000;

    StandInShop(String seedJson) {
        JsonObject seed = new JsonParser().parse(seedJson).getAsJsonObject();
        signInPoint = seed.get("signInPoint").getAsString();
        rotaryTimesPerDay = Integer.parseInt(seed.get("rotaryTimesPerDay").getAsString());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id");
            u.userName = str(o, "userName");
            u.password = str(o, "password");
            u.userType = str(o, "userType");
            u.nickName = str(o, "nickName");
            u.name = str(o, "name");
            u.mobile = str(o, "mobile");
            u.idCard = str(o, "idCard");
            u.status = str(o, "status");
            u.personComment = str(o, "personComment");
            u.userGradeName = str(o, "userGradeName");
            u.face = str(o, "face");
            u.storeId = str(o, "storeId");
            JsonObject balances = o.getAsJsonObject("balances");
            for (String type : new String[]{DEDUCTIBLE, CONSUMABLE, CASH}) {
                u.balances.put(type, BigDecimal.ZERO.setScale(2));
                BigDecimal start = money(str(balances, type));
                if (start.signum() > 0) {
                    // The starting balance is booked as the new-user gift, so logs and balances agree.
                    book(u, type, start, "101");
                }
            }
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("regions")) {
            regions.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            JsonObject o = e.getAsJsonObject();
            Address a = new Address();
            a.id = nextId();
            a.acceptName = str(o, "acceptName");
            a.mobile = str(o, "mobile");
            a.districtId = str(o, "districtId");
            a.address = str(o, "address");
            a.isDefault = str(o, "isDefault");
            users.get(str(o, "userId")).addresses.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("cards")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            User u = users.get(str(o, "userId"));
            o.remove("userId");
            o.addProperty("id", nextId());
            u.cards.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("awardLogs")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            User u = users.get(str(o, "userId"));
            o.remove("userId");
            u.awardLog.add(o);
        }
        addAll(brands, seed.getAsJsonArray("brands"));
        addAll(classes, seed.getAsJsonArray("classes"));
        addAll(products, seed.getAsJsonArray("products"));
        addAll(ads, seed.getAsJsonArray("ads"));
        addAll(videos, seed.getAsJsonArray("videos"));
        addAll(questions, seed.getAsJsonArray("questions"));
        addAll(awards, seed.getAsJsonArray("awards"));
        addAll(versions, seed.getAsJsonArray("versions"));
        for (JsonElement e : seed.getAsJsonArray("moments")) {
            JsonObject o = e.getAsJsonObject();
            Moment m = new Moment();
            m.id = nextId();
            m.userId = str(o, "userId");
            m.title = str(o, "title");
            m.createTime = str(o, "createTime");
            for (JsonElement img : o.getAsJsonArray("albums")) {
                m.albums.add(img.getAsString());
            }
            for (JsonElement c : o.getAsJsonArray("comments")) {
                m.comments.add(0, c.getAsJsonObject());
            }
            moments.add(0, m);
        }
    }

    private static void addAll(List<JsonObject> list, JsonArray array) {
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
    }

    // ---- helpers ----

    private String nextId() {
        return String.valueOf(++sequence);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Object from key/value pairs; null values are left out, other values are written as text.
     */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value instanceof JsonElement) {
                o.add((String) keyValues[i], (JsonElement) value);
            } else if (value instanceof BigDecimal) {
                o.addProperty((String) keyValues[i], fmt((BigDecimal) value));
            } else if (value != null) {
                o.addProperty((String) keyValues[i], String.valueOf(value));
            }
        }
        return o;
    }

    /**
     * Copy of the given fields of a seed object.
     */
    static JsonObject pick(JsonObject source, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (source.has(key)) {
                o.add(key, source.get(key).deepCopy());
            }
        }
        return o;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String fmt(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal money(String text) {
        if (empty(text)) {
            return BigDecimal.ZERO.setScale(2);
        }
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Fail(REFUSED, "金额格式不正确");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static int toInt(String text, int fallback) {
        try {
            return empty(text) ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The requested page (1-based "page", "pageSize" items); a missing or zero pageSize gives all.
     */
    private static <T> List<T> page(List<T> all, StandInRequest r) {
        int size = toInt(r.param("pageSize"), 0);
        if (size <= 0) {
            return all;
        }
        int page = Math.max(1, toInt(r.param("page"), 1));
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /**
     * Compares dotted version numbers, ignoring any leading letters ("V1.2" against "V1.10").
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("^[^0-9]*", "").split("[^0-9]+");
        String[] y = b.replaceAll("^[^0-9]*", "").split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i], 0) : 0;
            int q = i < y.length ? toInt(y[i], 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * The user the App-Token stands for; an unknown or missing token answers status 101.
     */
    User user(StandInRequest r) {
        User u = r.token == null ? null : tokens.get(r.token);
        if (u == null) {
            throw new Fail(TOKEN_EXPIRED, "授权过期");
        }
        return u;
    }

    private User owner(StandInRequest r) {
        User u = user(r);
        if (!"1".equals(u.userType)) {
            throw new Fail(REFUSED, "仅店主可以操作");
        }
        return u;
    }

    private String displayName(User u) {
        return empty(u.nickName) ? u.userName : u.nickName;
    }

    /**
     * Changes a balance and writes the account log line with its code (1xx in, 2xx out).
     */
    private void book(User u, String type, BigDecimal delta, String code) {
        u.balances.put(type, u.balances.get(type).add(delta));
        u.logs.add(0, obj("accountType", type, "createTime", now(), "inOrOut", code, "amount", delta.abs()));
    }

    // ---- version, files, login ----

    JsonElement versionInfo(StandInRequest r) {
        String version = r.text("version");
        if (version.isEmpty()) {
            throw new Fail(REFUSED, "缺少版本号");
        }
        for (JsonObject v : versions) {
            if (str(v, "clientType").equals(r.text("clientType"))) {
                String needUpdate = compareVersions(str(v, "version"), version) > 0 ? "1" : "0";
                return obj("needUpdate", needUpdate, "downLoadUrl", str(v, "downLoadUrl"));
            }
        }
        throw new Fail(REFUSED, "没有该应用的版本信息");
    }

    JsonElement uploadFile(StandInRequest r) {
        for (StandInRequest.Part part : r.parts()) {
            if (!"file".equals(part.name) || part.fileName == null) {
                continue;
            }
            String name = part.fileName;
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
            String path = "files/" + nextId() + ext;
            files.put(path, new Page(contentTypeOf(ext), part.content));
            return new JsonPrimitive(path);
        }
        throw new Fail(REFUSED, "没有收到文件");
    }

    private static String contentTypeOf(String ext) {
        switch (ext.toLowerCase()) {
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".png":
                return "image/png";
            case ".gif":
                return "image/gif";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * A stored upload, or null.
     */
    Page file(StandInRequest r) {
        return files.get("files/" + r.var("name"));
    }

    /**
     * A placeholder for a picture the data names (images/...): one solid square in a colour taken
     * from the name, so that two pictures differ.
     */
    Page image(StandInRequest r) {
        BufferedImage picture = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(r.var("name").hashCode()));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Page("image/png", png.toByteArray());
    }

    JsonElement login(StandInRequest r) {
        for (User u : users.values()) {
            if (u.userName.equals(r.text("loginName")) && u.password.equals(r.text("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                return obj("id", u.id, "tokenId", token);
            }
        }
        throw new Fail(REFUSED, "用户名或密码错误");
    }

    // ---- home: ads and videos ----

    JsonElement homeAds(StandInRequest r) {
        String classId = r.text("classId");
        int size = toInt(r.param("size"), 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ad : ads) {
            if ((classId.isEmpty() || classId.equals(str(ad, "classId"))) && (size <= 0 || list.size() < size)) {
                list.add(pick(ad, "title", "link", "imgUrl"));
            }
        }
        return array(list);
    }

    JsonElement videos(StandInRequest r) {
        String type = r.text("type");
        String isHot = r.text("isHot");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos) {
            if ((type.isEmpty() || type.equals(str(v, "type"))) && (isHot.isEmpty() || isHot.equals(str(v, "isHot")))) {
                list.add(pick(v, "id", "title", "imgUrl"));
            }
        }
        return array(page(list, r));
    }

    JsonElement hitVideo(StandInRequest r) {
        JsonObject video = video(r.var("id"));
        if ("2".equals(str(video, "type"))) {
            // vip videos are for logged-in users only
            throw new Fail(TOKEN_EXPIRED, "请登录后观看");
        }
        return hit(video, r);
    }

    JsonElement hitUserVideo(StandInRequest r) {
        user(r);
        return hit(video(r.var("id")), r);
    }

    private JsonObject video(String id) {
        for (JsonObject v : videos) {
            if (str(v, "id").equals(id)) {
                return v;
            }
        }
        throw new Fail(REFUSED, "视频不存在");
    }

    private JsonElement hit(JsonObject video, StandInRequest r) {
        video.addProperty("hits", toInt(str(video, "hits"), 0) + 1);
        return new JsonPrimitive("http://" + r.host + "/api/v1/videos/" + str(video, "id") + "/play");
    }

    Page videoPage(StandInRequest r) {
        for (JsonObject v : videos) {
            if (str(v, "id").equals(r.var("id"))) {
                return html(str(v, "title"), "<img src=\"/" + escape(str(v, "imgUrl")) + "\" alt=\"\">");
            }
        }
        return null;
    }

    private static Page html(String title, String body) {
        String text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3>" + body + "</body></html>";
        return new Page("text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- user ----

    JsonElement profile(StandInRequest r) {
        User u = user(r);
        return obj("userName", u.userName, "userType", u.userType, "nickName", u.nickName, "name", u.name, "mobile", u.mobile,
                "idCard", u.idCard, "status", u.status, "personComment", u.personComment, "userGradeName", u.userGradeName);
    }

    JsonElement helpRegister(StandInRequest r) {
        User referrer = user(r);
        String loginName = r.text("loginName");
        String password = r.text("password");
        if (loginName.isEmpty() || password.isEmpty()) {
            throw new Fail(REFUSED, "请设置账号和密码");
        }
        for (User u : users.values()) {
            if (u.userName.equals(loginName)) {
                throw new Fail(REFUSED, "账号已存在");
            }
        }
        User u = new User();
        u.id = nextId();
        u.userName = loginName;
        u.password = password;
        u.userType = "3";
        u.nickName = "";
        u.name = "";
        u.mobile = "";
        u.idCard = "";
        u.status = "0";
        u.personComment = "";
        u.userGradeName = "普通会员";
        u.storeId = referrer.storeId;
        for (String type : new String[]{DEDUCTIBLE, CONSUMABLE, CASH}) {
            u.balances.put(type, BigDecimal.ZERO.setScale(2));
        }
        users.put(u.id, u);
        return null;
    }

    JsonElement updateUser(StandInRequest r) {
        User u = user(r);
        if (r.param("nickName") == null && r.param("mobile") == null) {
            throw new Fail(REFUSED, "没有要修改的内容");
        }
        if (r.param("nickName") != null) {
            u.nickName = r.text("nickName");
        }
        if (r.param("mobile") != null) {
            u.mobile = r.text("mobile");
        }
        return null;
    }

    JsonElement userAuth(StandInRequest r) {
        User u = user(r);
        if (!"0".equals(u.status)) {
            throw new Fail(REFUSED, "实名信息已提交");
        }
        return submitAuth(u, r);
    }

    JsonElement updateUserAuth(StandInRequest r) {
        User u = user(r);
        if (!"3".equals(u.status)) {
            throw new Fail(REFUSED, "实名信息不需要变更");
        }
        return submitAuth(u, r);
    }

    /**
     * Stores the real-name details; they then wait for review (status "2").
     */
    private JsonElement submitAuth(User u, StandInRequest r) {
        if (r.text("name").isEmpty() || r.text("idCard").isEmpty()) {
            throw new Fail(REFUSED, "请输入真实姓名和身份证号");
        }
        u.name = r.text("name");
        u.idCard = r.text("idCard");
        u.status = "2";
        u.personComment = "";
        return null;
    }

    JsonElement changePassword(StandInRequest r) {
        User u = user(r);
        if (!u.password.equals(r.text("oldPassword"))) {
            throw new Fail(REFUSED, "原密码错误");
        }
        if (r.text("password").isEmpty()) {
            throw new Fail(REFUSED, "请输入新密码");
        }
        u.password = r.text("password");
        // every session of the user ends; the app logs in again
        tokens.values().removeIf(x -> x == u);
        return null;
    }

    // ---- accounts and withdrawals ----

    JsonElement accounts(StandInRequest r) {
        User u = user(r);
        String type = r.text("accountType");
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : u.balances.entrySet()) {
            if (type.isEmpty() || type.equals(e.getKey())) {
                list.add(obj("accountType", e.getKey(), "balance", e.getValue()));
            }
        }
        return array(list);
    }

    JsonElement accountLogs(StandInRequest r) {
        User u = user(r);
        String type = r.text("accountType");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject log : u.logs) {
            if (type.isEmpty() || type.equals(str(log, "accountType"))) {
                list.add(pick(log, "createTime", "inOrOut", "amount"));
            }
        }
        return array(page(list, r));
    }

    JsonElement deposit(StandInRequest r) {
        User u = user(r);
        BigDecimal amount = money(r.text("applyAmount"));
        if (amount.signum() <= 0) {
            throw new Fail(REFUSED, "请输入提现金额");
        }
        JsonObject card = card(u, r.text("id"));
        if (u.balances.get(CASH).compareTo(amount) < 0) {
            throw new Fail(REFUSED, "可提现金额不足");
        }
        Withdrawal w = new Withdrawal();
        w.id = nextId();
        w.status = "0";
        w.accountName = str(card, "bankName");
        w.accountNo = str(card, "cardNumber");
        w.amount = amount;
        w.createTime = now();
        u.withdrawals.add(0, w);
        book(u, CASH, amount.negate(), "205");
        return null;
    }

    JsonElement abolishDeposit(StandInRequest r) {
        User u = user(r);
        for (Withdrawal w : u.withdrawals) {
            if (w.id.equals(r.text("id"))) {
                if (!"0".equals(w.status)) {
                    throw new Fail(REFUSED, "该提现不能取消");
                }
                w.status = "5";
                book(u, CASH, w.amount, "106");
                return null;
            }
        }
        throw new Fail(REFUSED, "提现记录不存在");
    }

    JsonElement depositHistory(StandInRequest r) {
        User u = user(r);
        List<JsonObject> list = new ArrayList<>();
        for (Withdrawal w : u.withdrawals) {
            list.add(obj("id", w.id, "status", w.status, "accountName", w.accountName, "accountNo", w.accountNo, "applyAmount", w.amount));
        }
        return obj("list", array(list));
    }

    // ---- bank cards ----

    private JsonObject card(User u, String id) {
        for (JsonObject c : u.cards) {
            if (str(c, "id").equals(id)) {
                return c;
            }
        }
        throw new Fail(REFUSED, "银行卡不存在");
    }

    JsonElement cards(StandInRequest r) {
        User u = user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : u.cards) {
            list.add(pick(c, "id", "bankName", "userName", "cardNumber"));
        }
        return array(list);
    }

    JsonElement addCard(StandInRequest r) {
        User u = user(r);
        if (r.text("cardNumber").isEmpty() || r.text("userName").isEmpty() || r.text("bankName").isEmpty()) {
            throw new Fail(REFUSED, "请填写完整的银行卡信息");
        }
        u.cards.add(obj("id", nextId(), "bankName", r.text("bankName"), "userName", r.text("userName"), "cardNumber", r.text("cardNumber"),
                "cardType", r.text("cardType"), "numberId", r.text("numberId"), "openingBank", r.text("openingBank")));
        return null;
    }

    JsonElement deleteCard(StandInRequest r) {
        User u = user(r);
        u.cards.remove(card(u, r.text("id")));
        return null;
    }

    // ---- sign-in, wheel, quiz ----

    JsonElement signIn(StandInRequest r) {
        User u = user(r);
        String day = today();
        for (String time : u.signIns) {
            if (time.startsWith(day)) {
                return obj("status", "0", "msg", "今日已签到");
            }
        }
        u.signIns.add(now());
        book(u, CONSUMABLE, money(signInPoint), "103");
        return obj("status", "1", "msg", "签到成功", "addPoint", signInPoint);
    }

    JsonElement signLog(StandInRequest r) {
        User u = user(r);
        // yearMonth is "yyyy-MM-01", the month zero-padded
        String[] ym = r.text("yearMonth").split("-");
        if (ym.length < 2 || ym[1].length() != 2) {
            throw new Fail(REFUSED, "月份格式不正确");
        }
        int year = toInt(ym[0], -1);
        int month = toInt(ym[1], -1);
        List<JsonObject> list = new ArrayList<>();
        for (String time : u.signIns) {
            String[] d = time.split("[- ]");
            if (toInt(d[0], 0) == year && toInt(d[1], 0) == month) {
                list.add(obj("createTime", time));
            }
        }
        return array(page(list, r));
    }

    JsonElement awards(StandInRequest r) {
        user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : awards) {
            list.add(pick(a, "name"));
        }
        return array(list);
    }

    /**
     * Draws one slice of the wheel by the awards' weights; answers its 1-based number.
     */
    JsonElement rotary(StandInRequest r) {
        User u = user(r);
        String day = today();
        if (!day.equals(u.rotaryDay)) {
            u.rotaryDay = day;
            u.rotaryCount = 0;
        }
        if (u.rotaryCount >= rotaryTimesPerDay) {
            throw new Fail(REFUSED, "今日抽奖次数已用完");
        }
        u.rotaryCount++;
        int total = 0;
        for (JsonObject a : awards) {
            total += toInt(str(a, "weight"), 0);
        }
        int pick = random.nextInt(total);
        int index = 0;
        while (pick >= toInt(str(awards.get(index), "weight"), 0)) {
            pick -= toInt(str(awards.get(index), "weight"), 0);
            index++;
        }
        JsonObject award = awards.get(index);
        BigDecimal point = money(str(award, "point"));
        if (point.signum() > 0) {
            book(u, CONSUMABLE, point, "103");
            u.awardLog.add(0, obj("name", str(award, "name"), "abstractTime", now(), "draw", "1"));
        } else if ("1".equals(str(award, "gift"))) {
            u.awardLog.add(0, obj("name", str(award, "name"), "abstractTime", now(), "draw", "0"));
        }
        return new JsonPrimitive(String.valueOf(index + 1));
    }

    JsonElement awardLog(StandInRequest r) {
        return obj("list", array(user(r).awardLog));
    }

    JsonElement quiz(StandInRequest r) {
        User u = user(r);
        List<JsonObject> list = new ArrayList<>();
        if (!today().equals(u.quizDay)) {
            for (JsonObject q : questions) {
                list.add(pick(q, "id", "type", "topicName", "option"));
            }
        }
        return array(list);
    }

    JsonElement submitQuiz(StandInRequest r) {
        User u = user(r);
        if (today().equals(u.quizDay)) {
            throw new Fail(REFUSED, "今日已答题");
        }
        JsonElement body = parseBody(r);
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            throw new Fail(REFUSED, "没有答案");
        }
        int right = 0;
        BigDecimal points = BigDecimal.ZERO;
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject answer = e.getAsJsonObject();
            for (JsonObject q : questions) {
                if (str(q, "id").equals(str(answer, "id")) && str(q, "answer").equalsIgnoreCase(str(answer, "answer"))) {
                    right++;
                    points = points.add(money(str(q, "point")));
                }
            }
        }
        u.quizDay = today();
        if (points.signum() > 0) {
            book(u, CONSUMABLE, points, "103");
        }
        return new JsonPrimitive("答对 " + right + " 题, 获得 " + points.stripTrailingZeros().toPlainString() + " 积分");
    }

    private static JsonElement parseBody(StandInRequest r) {
        try {
            JsonElement e = new JsonParser().parse(r.bodyText());
            if (e == null || e.isJsonNull()) {
                throw new Fail(REFUSED, "请求内容为空");
            }
            return e;
        } catch (RuntimeException e) {
            if (e instanceof Fail) {
                throw e;
            }
            throw new Fail(REFUSED, "请求内容不是 JSON");
        }
    }

    // ---- moments ----

    JsonElement moments(StandInRequest r) {
        List<JsonObject> list = new ArrayList<>();
        for (Moment m : page(moments, r)) {
            User author = users.get(m.userId);
            JsonArray albums = new JsonArray();
            for (String img : m.albums) {
                albums.add(obj("imgUrl", img));
            }
            list.add(obj("id", m.id, "nickName", displayName(author), "title", m.title, "createTime", m.createTime, "face", author.face,
                    "albums", albums));
        }
        return array(list);
    }

    JsonElement addMoment(StandInRequest r) {
        User u = user(r);
        if (r.text("title").isEmpty()) {
            throw new Fail(REFUSED, "请输入动态内容");
        }
        Moment m = new Moment();
        m.id = nextId();
        m.userId = u.id;
        m.title = r.text("title");
        m.createTime = now();
        for (String img : r.params("momentImgs")) {
            if (!empty(img)) {
                m.albums.add(img.trim());
            }
        }
        moments.add(0, m);
        return null;
    }

    private Moment moment(String id) {
        for (Moment m : moments) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        throw new Fail(REFUSED, "动态不存在");
    }

    JsonElement momentComments(StandInRequest r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : page(moment(r.var("id")).comments, r)) {
            User author = users.get(str(c, "userId"));
            list.add(obj("face", author.face, "nickname", displayName(author), "createTime", str(c, "createTime"), "content", str(c, "content")));
        }
        return array(list);
    }

    JsonElement addMomentComment(StandInRequest r) {
        User u = user(r);
        Moment m = moment(r.var("id"));
        if (r.text("content").isEmpty()) {
            throw new Fail(REFUSED, "请输入评论内容");
        }
        m.comments.add(0, obj("userId", u.id, "content", r.text("content"), "createTime", now()));
        return null;
    }

    // ---- addresses and regions ----

    private JsonObject addressOut(Address a) {
        JsonObject district = regions.get(a.districtId);
        JsonObject city = regions.get(str(district, "parentId"));
        JsonObject province = regions.get(str(city, "parentId"));
        String names = str(province, "regionName") + " " + str(city, "regionName") + " " + str(district, "regionName");
        return obj("id", a.id, "acceptName", a.acceptName, "mobile", a.mobile, "address", a.address, "fullAddress", names + " " + a.address,
                "isDefault", a.isDefault, "regionIds", str(province, "id") + "|" + str(city, "id") + "|" + str(district, "id"), "regions", names);
    }

    private Address address(User u, String id) {
        for (Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new Fail(REFUSED, "地址不存在");
    }

    private static Address defaultAddress(User u) {
        for (Address a : u.addresses) {
            if ("1".equals(a.isDefault)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Keeps exactly one default address while the user has any.
     */
    private static void keepOneDefault(User u, Address chosen) {
        if (chosen != null && "1".equals(chosen.isDefault)) {
            for (Address a : u.addresses) {
                if (a != chosen) {
                    a.isDefault = "0";
                }
            }
        }
        if (!u.addresses.isEmpty() && defaultAddress(u) == null) {
            u.addresses.get(0).isDefault = "1";
        }
    }

    JsonElement addresses(StandInRequest r) {
        List<JsonObject> list = new ArrayList<>();
        for (Address a : user(r).addresses) {
            list.add(addressOut(a));
        }
        return array(list);
    }

    JsonElement addressInfo(StandInRequest r) {
        User u = user(r);
        return addressOut(address(u, r.var("id")));
    }

    JsonElement addAddress(StandInRequest r) {
        User u = user(r);
        Address a = new Address();
        a.id = nextId();
        fillAddress(a, r);
        u.addresses.add(a);
        keepOneDefault(u, a);
        return null;
    }

    JsonElement updateAddress(StandInRequest r) {
        User u = user(r);
        Address a = address(u, r.var("id"));
        fillAddress(a, r);
        keepOneDefault(u, a);
        return null;
    }

    private void fillAddress(Address a, StandInRequest r) {
        if (depth(r.text("districtId")) != 3) {
            throw new Fail(REFUSED, "请选择所在地区");
        }
        if (r.text("acceptName").isEmpty() || r.text("mobile").isEmpty() || r.text("address").isEmpty()) {
            throw new Fail(REFUSED, "请填写收货人、电话和详细地址");
        }
        a.districtId = r.text("districtId");
        a.acceptName = r.text("acceptName");
        a.mobile = r.text("mobile");
        a.address = r.text("address");
        a.isDefault = "1".equals(r.text("isDefault")) ? "1" : "0";
    }

    JsonElement deleteAddress(StandInRequest r) {
        User u = user(r);
        u.addresses.remove(address(u, r.var("id")));
        keepOneDefault(u, null);
        return null;
    }

    /**
     * 1 for a province, 2 for a city, 3 for a district, 0 for no region.
     */
    private int depth(String id) {
        int depth = 0;
        JsonObject region = regions.get(id);
        while (region != null) {
            depth++;
            region = regions.get(str(region, "parentId"));
        }
        return depth;
    }

    /**
     * Regions at the given depth, only the children of parentId when it is sent.
     */
    private JsonElement regions(int depth, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject region : regions.values()) {
            if (depth(str(region, "id")) == depth && (empty(parentId) || parentId.equals(str(region, "parentId")))) {
                list.add(pick(region, "id", "regionName"));
            }
        }
        return array(list);
    }

    JsonElement provinces(StandInRequest r) {
        return regions(1, null);
    }

    JsonElement cities(StandInRequest r) {
        return regions(2, r.param("parentId"));
    }

    JsonElement districts(StandInRequest r) {
        return regions(3, r.param("parentId"));
    }

    // ---- catalogue ----

    JsonElement classes(StandInRequest r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : classes) {
            list.add(pick(c, "id", "className"));
        }
        return array(list);
    }

    JsonElement brands(StandInRequest r) {
        String isRecommend = r.text("isRecommend");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : brands) {
            if (isRecommend.isEmpty() || isRecommend.equals(str(b, "isRecommend"))) {
                list.add(pick(b, "id", "brandName"));
            }
        }
        return array(list);
    }

    private JsonObject product(String id) {
        for (JsonObject p : products) {
            if (str(p, "id").equals(id)) {
                return p;
            }
        }
        throw new Fail(REFUSED, "商品不存在");
    }

    /**
     * A product as ProductDtlDataVo; the supply price only for store owners.
     */
    private static JsonObject productOut(JsonObject p, boolean owner) {
        JsonObject o = pick(p, "id", "productName", "intro", "imgUrl", "sellPrice", "point", "shipments", "hasSold");
        if (owner) {
            o.add("supplyPrice", p.get("supplyPrice"));
        }
        JsonArray skus = new JsonArray();
        if (p.has("skus")) {
            for (JsonElement s : p.getAsJsonArray("skus")) {
                skus.add(pick(s.getAsJsonObject(), "id", "specText", "point", "sellPrice"));
            }
        }
        o.add("skus", skus);
        JsonArray albums = new JsonArray();
        if (p.has("albums")) {
            for (JsonElement a : p.getAsJsonArray("albums")) {
                albums.add(pick(a.getAsJsonObject(), "thumbUrl", "originalUrl"));
            }
        }
        o.add("albums", albums);
        return o;
    }

    private JsonElement search(StandInRequest r, boolean owner) {
        String keyword = r.text("keyword");
        String brandId = r.text("brandId");
        String classId = r.text("classId");
        String isRecommend = r.text("isRecommend");
        String isHot = r.text("isHot");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products) {
            if ((keyword.isEmpty() || str(p, "productName").contains(keyword) || str(p, "intro").contains(keyword))
                    && (brandId.isEmpty() || brandId.equals(str(p, "brandId")))
                    && (classId.isEmpty() || classId.equals(str(p, "classId")))
                    && (isRecommend.isEmpty() || isRecommend.equals(str(p, "isRecommend")))
                    && (isHot.isEmpty() || isHot.equals(str(p, "isHot")))) {
                found.add(p);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : page(found, r)) {
            list.add(productOut(p, owner));
        }
        return array(list);
    }

    JsonElement searchProducts(StandInRequest r) {
        return search(r, false);
    }

    JsonElement userProducts(StandInRequest r) {
        return search(r, "1".equals(user(r).userType));
    }

    JsonElement productById(StandInRequest r) {
        return productOut(product(r.var("id")), false);
    }

    JsonElement userProduct(StandInRequest r) {
        User u = user(r);
        return productOut(product(r.var("id")), "1".equals(u.userType));
    }

    /**
     * The product's detail page, opened in the app's web view.
     */
    Page productPage(StandInRequest r) {
        for (JsonObject p : products) {
            if (str(p, "id").equals(r.var("id"))) {
                StringBuilder body = new StringBuilder("<p>" + escape(str(p, "intro")) + "</p>");
                if (p.has("albums")) {
                    for (JsonElement a : p.getAsJsonArray("albums")) {
                        body.append("<img src=\"/").append(escape(str(a.getAsJsonObject(), "originalUrl"))).append("\" alt=\"\">");
                    }
                }
                return html(str(p, "productName"), body.toString());
            }
        }
        return null;
    }

    // ---- carts ----

    private JsonObject sku(JsonObject product, String skuId) {
        if (empty(skuId) || "0".equals(skuId)) {
            return null;
        }
        if (product.has("skus")) {
            for (JsonElement s : product.getAsJsonArray("skus")) {
                if (skuId.equals(str(s.getAsJsonObject(), "id"))) {
                    return s.getAsJsonObject();
                }
            }
        }
        throw new Fail(REFUSED, "规格不存在");
    }

    /**
     * Store owners buy at the supply price; everyone else pays the sell price of the SKU or product.
     */
    private static BigDecimal price(JsonObject product, JsonObject sku, boolean purchase) {
        if (purchase) {
            return money(str(product, "supplyPrice"));
        }
        return money(str(sku != null ? sku : product, "sellPrice"));
    }

    private static int quantity(String text) {
        int quantity = toInt(text, 0);
        if (quantity < 1) {
            throw new Fail(REFUSED, "数量不正确");
        }
        return quantity;
    }

    private List<CartRow> cartOf(StandInRequest r, boolean purchase) {
        return purchase ? owner(r).purchaseCart : user(r).cart;
    }

    private JsonElement listCart(StandInRequest r, boolean purchase) {
        List<JsonObject> list = new ArrayList<>();
        for (CartRow row : cartOf(r, purchase)) {
            JsonObject p = product(row.productId);
            JsonObject sku = sku(p, row.skuId);
            String name = str(p, "productName") + (sku == null ? "" : " " + str(sku, "specText"));
            list.add(obj("id", row.id, "productId", row.productId, "productName", name, "sellPrice", price(p, sku, purchase),
                    "quantity", row.quantity, "imgUrl", str(p, "imgUrl")));
        }
        return array(list);
    }

    private JsonElement addToCart(StandInRequest r, boolean purchase) {
        List<CartRow> cart = cartOf(r, purchase);
        JsonObject p = product(r.text("productId"));
        JsonObject sku = sku(p, r.text("skuId"));
        String skuId = sku == null ? "0" : str(sku, "id");
        int quantity = quantity(r.text("quantity"));
        for (CartRow row : cart) {
            if (row.productId.equals(str(p, "id")) && row.skuId.equals(skuId)) {
                row.quantity += quantity;
                return null;
            }
        }
        CartRow row = new CartRow();
        row.id = nextId();
        row.productId = str(p, "id");
        row.skuId = skuId;
        row.quantity = quantity;
        cart.add(row);
        return null;
    }

    private CartRow cartRow(List<CartRow> cart, String id) {
        for (CartRow row : cart) {
            if (row.id.equals(id)) {
                return row;
            }
        }
        throw new Fail(REFUSED, "购物车中没有该商品");
    }

    private JsonElement updateCartRow(StandInRequest r, boolean purchase) {
        List<CartRow> cart = cartOf(r, purchase);
        cartRow(cart, r.var("id")).quantity = quantity(r.text("quantity"));
        return null;
    }

    private JsonElement deleteCartRow(StandInRequest r, boolean purchase) {
        List<CartRow> cart = cartOf(r, purchase);
        cart.remove(cartRow(cart, r.text("cartId")));
        return null;
    }

    JsonElement carts(StandInRequest r) {
        return listCart(r, false);
    }

    JsonElement addCart(StandInRequest r) {
        return addToCart(r, false);
    }

    JsonElement updateCart(StandInRequest r) {
        return updateCartRow(r, false);
    }

    JsonElement deleteCart(StandInRequest r) {
        return deleteCartRow(r, false);
    }

    JsonElement purchaseCarts(StandInRequest r) {
        return listCart(r, true);
    }

    JsonElement addPurchaseCart(StandInRequest r) {
        return addToCart(r, true);
    }

    JsonElement updatePurchaseCart(StandInRequest r) {
        return updateCartRow(r, true);
    }

    JsonElement deletePurchaseCart(StandInRequest r) {
        return deleteCartRow(r, true);
    }

    // ---- orders ----

    /**
     * Order lines from a JSON array of {productId, skuId, quantity}.
     */
    private List<Line> lines(JsonElement items, boolean purchase) {
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            throw new Fail(REFUSED, "请选择商品");
        }
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            Line line = new Line();
            line.product = product(str(item, "productId"));
            line.sku = sku(line.product, str(item, "skuId"));
            line.quantity = quantity(str(item, "quantity"));
            line.price = price(line.product, line.sku, purchase);
            lines.add(line);
        }
        return lines;
    }

    private static BigDecimal total(List<Line> lines) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (Line line : lines) {
            total = total.add(line.price.multiply(BigDecimal.valueOf(line.quantity)));
        }
        return total;
    }

    private static String storeOf(User u) {
        if (empty(u.storeId)) {
            throw new Fail(REFUSED, "没有所属门店");
        }
        return u.storeId;
    }

    /**
     * The preview: the amount of the items, what of each balance can go towards it, and for a
     * purchase the default delivery address.
     */
    private JsonElement confirm(User u, StandInRequest r, boolean purchase) {
        BigDecimal orderAmount = total(lines(parseBody(r), purchase));
        JsonObject o = obj("orderAmount", orderAmount, "walletAmount", orderAmount.min(u.balances.get(CASH)),
                "userWalletAmount", u.balances.get(CASH), "pointAmount", orderAmount.min(u.balances.get(CONSUMABLE)),
                "discountAmount", purchase ? BigDecimal.ZERO : orderAmount.min(u.balances.get(DEDUCTIBLE)), "storeId", storeOf(u));
        Address a = purchase ? defaultAddress(u) : null;
        if (a != null) {
            JsonObject out = addressOut(a);
            o.addProperty("addressId", a.id);
            o.addProperty("acceptName", a.acceptName);
            o.addProperty("telephone", a.mobile);
            o.add("regions", out.get("regions"));
            o.addProperty("address", a.address);
        }
        return o;
    }

    private static BigDecimal amountOf(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? BigDecimal.ZERO.setScale(2) : money(e.getAsString());
    }

    /**
     * Creates the order from the items and lowers the balances the user puts towards it.
     */
    private JsonElement submit(User u, StandInRequest r, boolean purchase) {
        JsonElement parsed = parseBody(r);
        if (!parsed.isJsonObject()) {
            throw new Fail(REFUSED, "请求内容不正确");
        }
        JsonObject body = parsed.getAsJsonObject();
        Order order = new Order();
        order.purchase = purchase;
        order.lines = lines(body.get("details"), purchase);
        order.orderAmount = total(order.lines);
        order.walletAmount = amountOf(body, "walletAmount");
        order.pointAmount = amountOf(body, "pointAmount");
        order.discountAmount = purchase ? BigDecimal.ZERO.setScale(2) : amountOf(body, "discountAmount");
        if (order.walletAmount.signum() < 0 || order.pointAmount.signum() < 0 || order.discountAmount.signum() < 0) {
            throw new Fail(REFUSED, "金额不正确");
        }
        if (order.walletAmount.compareTo(u.balances.get(CASH)) > 0 || order.pointAmount.compareTo(u.balances.get(CONSUMABLE)) > 0
                || order.discountAmount.compareTo(u.balances.get(DEDUCTIBLE)) > 0) {
            throw new Fail(REFUSED, "余额不足");
        }
        if (order.walletAmount.add(order.pointAmount).add(order.discountAmount).compareTo(order.orderAmount) > 0) {
            throw new Fail(REFUSED, "使用的积分或电子现金大于商品总额");
        }
        if (purchase) {
            Address a = null;
            for (Address x : u.addresses) {
                if (x.id.equals(str(body, "addressId"))) {
                    a = x;
                }
            }
            if (a == null) {
                throw new Fail(REFUSED, "请选择收货地址");
            }
            order.acceptName = a.acceptName;
            order.telephone = a.mobile;
            order.regions = str(addressOut(a), "regions");
            order.address = a.address;
        }
        order.id = nextId();
        order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.id;
        order.userId = u.id;
        order.storeId = storeOf(u);
        order.status = TO_PAY;
        order.message = str(body, "message");
        order.createTime = now();
        if (order.discountAmount.signum() > 0) {
            book(u, DEDUCTIBLE, order.discountAmount.negate(), "202");
        }
        if (order.pointAmount.signum() > 0) {
            book(u, CONSUMABLE, order.pointAmount.negate(), "203");
        }
        if (order.walletAmount.signum() > 0) {
            book(u, CASH, order.walletAmount.negate(), "204");
        }
        count(order, 1);
        orders.add(0, order);
        return null;
    }

    /**
     * Adds (or, with -1, takes back) the order's quantities to the products' sold or shipped counts.
     */
    private static void count(Order order, int sign) {
        String key = order.purchase ? "shipments" : "hasSold";
        for (Line line : order.lines) {
            line.product.addProperty(key, String.valueOf(toInt(str(line.product, key), 0) + sign * line.quantity));
        }
    }

    private Order order(String id, boolean purchase) {
        for (Order o : orders) {
            if (o.id.equals(id) && o.purchase == purchase) {
                return o;
            }
        }
        throw new Fail(REFUSED, "订单不存在");
    }

    private Order ownOrder(User u, String id, boolean purchase) {
        Order o = order(id, purchase);
        if (!o.userId.equals(u.id)) {
            throw new Fail(REFUSED, "订单不存在");
        }
        return o;
    }

    private Order storeOrder(User owner, String id) {
        Order o = order(id, false);
        if (!owner.id.equals(o.storeId)) {
            throw new Fail(REFUSED, "订单不存在");
        }
        return o;
    }

    private static void move(Order o, String from, String to, String refusal) {
        if (!from.equals(o.status)) {
            throw new Fail(REFUSED, refusal);
        }
        o.status = to;
    }

    private void cancel(Order o) {
        move(o, TO_PAY, CANCELLED, "订单当前状态不能取消");
        User u = users.get(o.userId);
        if (o.walletAmount.signum() > 0) {
            book(u, CASH, o.walletAmount, "107");
        }
        if (o.discountAmount.signum() > 0) {
            book(u, DEDUCTIBLE, o.discountAmount, "108");
        }
        if (o.pointAmount.signum() > 0) {
            book(u, CONSUMABLE, o.pointAmount, "109");
        }
        count(o, -1);
    }

    private JsonArray details(Order o) {
        JsonArray details = new JsonArray();
        for (Line line : o.lines) {
            String name = str(line.product, "productName") + (line.sku == null ? "" : " " + str(line.sku, "specText"));
            details.add(obj("productName", name, "sellPrice", line.price, "quantity", line.quantity, "imgUrl", str(line.product, "imgUrl")));
        }
        return details;
    }

    private static BigDecimal realAmount(Order o) {
        return o.orderAmount.subtract(o.walletAmount).subtract(o.pointAmount).subtract(o.discountAmount);
    }

    private JsonObject listItem(Order o) {
        User buyer = users.get(o.userId);
        return obj("id", o.id, "orderNo", o.orderNo, "status", o.status, "orderAmount", o.orderAmount, "realAmount", realAmount(o),
                "userName", buyer.userName, "realName", buyer.name, "details", details(o));
    }

    private JsonObject detail(Order o) {
        User buyer = users.get(o.userId);
        return obj("orderNo", o.orderNo, "status", o.status, "orderAmount", o.orderAmount, "realAmount", realAmount(o),
                "userName", buyer.userName, "realName", buyer.name, "acceptName", o.acceptName, "telephone", o.telephone,
                "regions", o.regions, "address", o.address, "details", details(o));
    }

    /**
     * Orders of one kind picked by whose they are, filtered by status, one page of them.
     */
    private JsonElement orderList(StandInRequest r, boolean purchase, String userId, String storeId) {
        String status = r.text("status");
        List<Order> found = new ArrayList<>();
        for (Order o : orders) {
            if (o.purchase == purchase && (userId == null || userId.equals(o.userId)) && (storeId == null || storeId.equals(o.storeId))
                    && (status.isEmpty() || status.equals(o.status))) {
                found.add(o);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Order o : page(found, r)) {
            list.add(listItem(o));
        }
        return obj("list", array(list));
    }

    JsonElement confirmConsumption(StandInRequest r) {
        return confirm(user(r), r, false);
    }

    JsonElement submitConsumption(StandInRequest r) {
        return submit(user(r), r, false);
    }

    JsonElement cancelConsumption(StandInRequest r) {
        Order o = ownOrder(user(r), r.var("id"), false);
        cancel(o);
        return detail(o);
    }

    JsonElement payConfirm(StandInRequest r) {
        Order o = storeOrder(owner(r), r.var("id"));
        // paid at the store, the goods wait there to be collected
        move(o, TO_PAY, TO_RECEIVE, "订单不是待付款状态");
        return null;
    }

    JsonElement receiveConsumption(StandInRequest r) {
        // the buyer, or the owner of the order's store (its sale-order detail), confirms the collection
        User caller = user(r);
        Order o = order(r.var("id"), false);
        if (!caller.id.equals(o.userId)) {
            storeOrder(owner(r), o.id);
        }
        User u = users.get(o.userId);
        move(o, TO_RECEIVE, DONE, "订单不是待领取状态");
        BigDecimal points = BigDecimal.ZERO;
        for (Line line : o.lines) {
            points = points.add(money(str(line.sku != null ? line.sku : line.product, "point")).multiply(BigDecimal.valueOf(line.quantity)));
        }
        if (points.signum() > 0) {
            book(u, DEDUCTIBLE, points, "102");
        }
        return null;
    }

    JsonElement consumptionOrder(StandInRequest r) {
        return detail(ownOrder(user(r), r.var("id"), false));
    }

    JsonElement consumptionOrders(StandInRequest r) {
        return orderList(r, false, user(r).id, null);
    }

    JsonElement storeOrders(StandInRequest r) {
        return orderList(r, false, null, owner(r).id);
    }

    JsonElement storeOrderDetail(StandInRequest r) {
        return detail(storeOrder(owner(r), r.var("id")));
    }

    JsonElement confirmPurchase(StandInRequest r) {
        return confirm(owner(r), r, true);
    }

    JsonElement submitPurchase(StandInRequest r) {
        return submit(owner(r), r, true);
    }

    JsonElement purchaseOrders(StandInRequest r) {
        return orderList(r, true, owner(r).id, null);
    }

    JsonElement purchaseOrder(StandInRequest r) {
        return detail(ownOrder(owner(r), r.var("id"), true));
    }

    JsonElement cancelPurchase(StandInRequest r) {
        cancel(ownOrder(owner(r), r.var("id"), true));
        return null;
    }

    JsonElement receivePurchase(StandInRequest r) {
        move(ownOrder(owner(r), r.var("id"), true), TO_RECEIVE, DONE, "订单不是待收货状态");
        return null;
    }

    /**
     * The supplier's side of a purchase order, which no request of the app makes: it ships the
     * order, so the store owner can confirm receipt.
     */
    boolean ship(String orderId) {
        for (Order o : orders) {
            if (o.id.equals(orderId) && o.purchase && (TO_PAY.equals(o.status) || TO_DELIVER.equals(o.status))) {
                o.status = TO_RECEIVE;
                return true;
            }
        }
        return false;
    }
}
