package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (replaces the app's server): one posted request as ApiClient.buildParams sends
 * it: the form fields (method, json, appId, userId, ...), the caller's params (the "json" field,
 * parsed) and any uploaded files (multipart parts with a file name, in posting order).
 */
public class Request {
    /** Rows per page when the request names no pageSize. */
    public static final int PAGE_SIZE = 10;

    /** An uploaded file part. */
    public static class Upload {
        public final String name, fileName, contentType;
        public final byte[] bytes;

        Upload(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Map<String, String> form;
    final Map<String, Upload> files = new LinkedHashMap<>();
    final JSONObject json;
    final JSONObject user;
    final StubServer server;
    Integer pageSize;
    Integer updateUser;

    Request(StubServer server, Map<String, String> form) {
        this.server = server;
        this.form = form;
        String j = form.get("json");
        this.json = j == null || j.isEmpty() ? new JSONObject() : JSON.parseObject(j);
        String uid = form.get("userId");
        this.user = uid == null ? null : server.store().find("users", "userId", uid);
    }

    /** The backend method key (the "method" form field). */
    public String method() { return form.get("method"); }

    /** The caller's params: the posted "json" object (empty when the app sent none). */
    public JSONObject json() { return json; }

    /** A caller param (from "json"), else a form field of that name; null when absent. */
    public String param(String name) {
        String v = json.getString(name);
        return v != null ? v : form.get(name);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public Integer intParam(String name) {
        String v = param(name);
        try { return v == null || v.isEmpty() ? null : Integer.valueOf(v.trim()); }
        catch (NumberFormatException e) { return null; }
    }

    /** A param that must be there: else respcode 400. */
    public String required(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) throw new StubException(400, "缺少参数 " + name);
        return v;
    }

    /** A raw form field (method, appId, version, deviceId, platformType, userId, timestamp, sig...). */
    public String form(String name) { return form.get(name); }

    /** The logged-in user's id: the posted userId when it names a user of the store, else null. */
    public Long userId() { return user == null ? null : user.getLong("userId"); }

    /** The logged-in user's store row, or null. */
    public JSONObject user() { return user; }

    /** The logged-in user's store row; answers respcode 401 when nobody is logged in. */
    public JSONObject requireUser() {
        if (user == null) throw new StubException(401, "请先登录");
        return user;
    }

    /** Uploaded files by part name (uploadFile0, uploadFile2, ...), in posting order. */
    public Map<String, Upload> files() { return Collections.unmodifiableMap(files); }

    /** Keeps an upload's bytes on the server and answers the URL that serves them back. */
    public String keep(Upload upload) { return server.keep(upload); }

    /**
     * One page of {@code rows}: the "page" param (1-based, default 1) at the "pageSize" param
     * (default PAGE_SIZE); the answer then carries that pageSize.
     */
    public <T> List<T> page(List<T> rows) {
        Integer p = intParam("page"), s = intParam("pageSize");
        int page = p == null || p < 1 ? 1 : p;
        pageSize = s == null || s < 1 ? PAGE_SIZE : s;
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        return rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    /** Marks the answer with updateUser=1 (the app then refreshes its user info). */
    public void updateUser() { updateUser = 1; }
}
