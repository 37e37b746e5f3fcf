package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in backend (replaces the app's server database): named collections ("users", "areas",
 * "merchants", "goods", ...) of fastjson JSONObjects, each start a fresh copy of /seed.json
 * (stubs/data/seed.json). Rows are matched by a key and a value compared as text, so 3, 3L and "3"
 * name the same id. Every method takes the store's lock; the HTTP thread and a test may share it.
 */
public class Store {
    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();

    /** A fresh store from the class path resource /seed.json: {"collection": [rows], ...}. */
    public static Store seed() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            Store store = new Store();
            if (in == null) return store;
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String name : seed.keySet()) {
                JSONArray rows = seed.getJSONArray(name);
                for (int i = 0; i < rows.size(); i++) store.list(name).add(rows.getJSONObject(i));
            }
            return store;
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** The live rows of a collection (created empty if new). Hold the store's lock while iterating. */
    public synchronized List<JSONObject> list(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A copy of the rows that pass {@code test}, in store order. */
    public synchronized List<JSONObject> filter(String name, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : list(name)) if (test.test(row)) out.add(row);
        return out;
    }

    /** A copy of the rows whose {@code key} equals {@code value}. */
    public List<JSONObject> where(String name, String key, Object value) {
        return filter(name, row -> eq(row.get(key), value));
    }

    /** The first row whose {@code key} equals {@code value}, or null. */
    public synchronized JSONObject find(String name, String key, Object value) {
        for (JSONObject row : list(name)) if (eq(row.get(key), value)) return row;
        return null;
    }

    /** Like find, but a missing row answers respcode 404. */
    public JSONObject get(String name, String key, Object value) {
        JSONObject row = find(name, key, value);
        if (row == null) throw new StubException(404, "没有找到 " + name + " " + key + "=" + value);
        return row;
    }

    /** One more than the largest numeric {@code key} of the collection (1 when empty). */
    public synchronized long nextId(String name, String key) {
        long max = 0;
        for (JSONObject row : list(name)) {
            Long id = row.getLong(key);
            if (id != null && id > max) max = id;
        }
        return max + 1;
    }

    /** Adds {@code row}, giving it the next id under {@code key} when it has none; returns it. */
    public synchronized JSONObject insert(String name, String key, JSONObject row) {
        if (key != null && row.get(key) == null) row.put(key, nextId(name, key));
        list(name).add(row);
        return row;
    }

    /** Puts {@code changes} into the row whose {@code key} equals {@code value}; 404 if none. */
    public synchronized JSONObject update(String name, String key, Object value, Map<String, ?> changes) {
        JSONObject row = get(name, key, value);
        row.putAll(changes);
        return row;
    }

    /** Removes the rows whose {@code key} equals {@code value}; true if any went. */
    public synchronized boolean delete(String name, String key, Object value) {
        return list(name).removeIf(row -> eq(row.get(key), value));
    }
}
