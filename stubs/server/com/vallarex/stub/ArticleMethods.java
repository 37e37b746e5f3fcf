package com.vallarex.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in backend (replaces the app's server): the methods (channels, articles,
 * pictures, net image search). Collections added here: netImages (pictures found on the web: url,
 * title; a search matches the words of the title); channels (id, name, type, parentId: 0 = a group,
 * isLeaf, seq, recommend: 1 = on the recommended tab). A user's follows are kept on the device.
 */
public class ArticleMethods {

    public static void register(StubServer server) {
        Store store = server.store();

        // Net image search: the pictures whose title holds the key, paged.
        server.on("qd.app.img.search.list", request -> {
            String key = request.required("key");
            List<JSONObject> rows = store.filter("netImages", row -> row.getString("title") != null
                    && row.getString("title").contains(key));
            return request.page(rows);
        });

        // Channel groups: the channels of a type under the parent id (0 = the top groups), by seq.
        server.on("nktt.app.channelParentList", request -> channels(store, request,
                row -> Store.eq(row.get("parentId"), request.param("id", "0"))));

        // Channels of a type: cid -2 the recommended ones, else the children of the parent id
        // (0 = every leaf channel of the type).
        server.on("nktt.app.channelChildList", request -> {
            String cid = request.param("cid", "");
            if (cid.equals("-2")) {
                return channels(store, request, row -> Store.eq(row.get("recommend"), 1));
            }
            String id = request.param("id", "0");
            return channels(store, request, row -> id.equals("0") ? Store.eq(row.get("isLeaf"), 1)
                    : Store.eq(row.get("parentId"), id));
        });
        // Articles and picture galleries (collection items: itemId, title, type 1 article / 5
        // gallery, news {sourceNews, content [{type 1 text / 2 picture, value, bValue}]}, channel,
        // like, dislike; itemLikes: userId, itemId, type 1 like / 0 dislike).
        server.on("nktt.app.item.detail", request -> store.get("items", "itemId", request.param("itemid", request.param("id"))));
        server.on("nktt.app.item.content", request -> store.get("items", "itemId", request.required("id")).get("news"));
        // Recommendations: the items of the type after the given id (the paging cursor), by id.
        server.on("nktt.app.item.recommend", request -> {
            long after = Long.parseLong(request.required("id"));
            List<JSONObject> rows = store.filter("items", row -> Store.eq(row.get("type"), request.param("type"))
                    && row.getLongValue("itemId") > after);
            rows.sort(java.util.Comparator.comparing(r -> r.getLongValue("itemId")));
            return request.page(rows);
        });
        server.on("nktt.app.itemLike", request -> likeCounts(store.get("items", "itemId", request.required("itemId"))));
        // A user's vote: counted on the item and kept in itemLikes.
        server.on("nktt.app.user.itemLike", request -> {
            JSONObject item = store.get("items", "itemId", request.required("itemId"));
            int type = Integer.parseInt(request.required("type"));
            String count = type == 1 ? "like" : "dislike";
            item.put(count, item.getIntValue(count) + 1);
            JSONObject vote = new JSONObject();
            vote.put("userId", request.userId());
            vote.put("itemId", item.get("itemId"));
            vote.put("type", type);
            store.insert("itemLikes", "id", vote);
            return likeCounts(item);
        });
    }

    private static JSONObject likeCounts(JSONObject item) {
        JSONObject counts = new JSONObject();
        counts.put("like", item.getIntValue("like"));
        counts.put("dislike", item.getIntValue("dislike"));
        return counts;
    }

    /** The channels that pass {@code test} (and the request's type, if any), by seq. */
    private static List<JSONObject> channels(Store store, Request request, java.util.function.Predicate<JSONObject> test) {
        String type = request.param("type");
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (JSONObject row : store.filter("channels", r -> (type == null || Store.eq(r.get("type"), type)) && test.test(r))) {
            rows.add((JSONObject) row.clone());
        }
        rows.sort(java.util.Comparator.comparing(r -> r.getIntValue("seq")));
        return rows;
    }
}
