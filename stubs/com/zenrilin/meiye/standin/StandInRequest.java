/*
 * Part of the stand-in for the app's API server (see ApiStandIn): one HTTP request as the handlers
 * read it, with the query, the path variables, the App-Token header and the body.
 */
package com.zenrilin.meiye.standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StandInRequest {

    /**
     * One part of a multipart body.
     */
    static class Part {
        String name;
        String fileName;
        byte[] content;
    }

    final String method;
    /**
     * Path without the leading "/", each segment decoded.
     */
    final String[] segments;
    final Map<String, List<String>> query;
    final Map<String, String> vars = new HashMap<>();
    final String token;
    final String contentType;
    /**
     * Host header as the client sent it, used to give absolute addresses back.
     */
    final String host;
    final byte[] body;

    StandInRequest(String method, String rawPath, String rawQuery, String token, String contentType, String host, byte[] body) {
        this.method = method;
        String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        this.segments = path.isEmpty() ? new String[0] : path.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = decode(segments[i].replace("+", "%2B"));
        }
        this.query = parseQuery(rawQuery);
        this.token = token;
        this.contentType = contentType;
        this.host = host;
        this.body = body;
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = map.get(name);
            if (values == null) {
                values = new ArrayList<>();
                map.put(name, values);
            }
            values.add(value);
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * First value of a query parameter, null when it was not sent.
     */
    String param(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * Query parameter, trimmed; empty when it was not sent.
     */
    String text(String name) {
        String value = param(name);
        return value == null ? "" : value.trim();
    }

    List<String> params(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    String var(String name) {
        return vars.get(name);
    }

    String bodyText() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    /**
     * Parts of a multipart/form-data body, in order.
     */
    List<Part> parts() {
        List<Part> parts = new ArrayList<>();
        if (contentType == null || body == null) {
            return parts;
        }
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + "boundary=".length());
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        boundary = boundary.trim().replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            if (text.startsWith("\r\n", start)) {
                start += 2;
            }
            int headerEnd = text.indexOf("\r\n\r\n", start);
            if (headerEnd < 0) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(text.substring(start, headerEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = headerValue(headers, "name");
            part.fileName = headerValue(headers, "filename");
            part.content = Arrays.copyOfRange(body, headerEnd + 4, next);
            parts.add(part);
            pos = next + 2;
        }
        return parts;
    }

    /**
     * Value of key="..." in the Content-Disposition header of a part.
     */
    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String item : line.split(";")) {
                item = item.trim();
                if (item.startsWith(key + "=")) {
                    return item.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }
}
