package com.vallarex.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in backend (replaces the app's server): the methods of part P7 (channels, articles,
 * pictures, net image search). Collection added by P7: netImages (pictures found on the web: url,
 * title; a search matches the words of the title).
 */
public class P7Methods {

    public static void register(StubServer server) {
        Store store = server.store();

        // Net image search: the pictures whose title holds the key, paged.
        server.on("qd.app.img.search.list", request -> {
            String key = request.required("key");
            List<JSONObject> rows = store.filter("netImages", row -> row.getString("title") != null
                    && row.getString("title").contains(key));
            return request.page(rows);
        });
    }
}
