package com.vallarex.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in backend (replaces the app's server): the methods of part P6 (classifieds, yellow pages,
 * group and proxy buying, bus timetable, phone book). Everything is read from and written to the
 * store. Collections added by P6: infoYps (yellow-page, phone-book and bus entries; infoYpClassId is
 * the category, areaId the area, busInfo the timetable of a bus line), adInfos (classified posts:
 * userId, categoryId, areaId, publishDays, lstAreaId, ifPay, ifDeleted, createDt) and adAreaPrices
 * (the price of one day of a post in an area, in yuan). A post's price is computed from its days and
 * areas: days x the sum of the areas' day prices.
 */
public class P6Methods {

    public static void register(StubServer server) {
        Store store = server.store();

        // Phone book and bus timetable: every entry of a category in an area, in pinyin order.
        server.on("ad.qd.app.yp.phone.list", request -> {
            List<JSONObject> rows = new ArrayList<>(store.filter("infoYps", row ->
                    Store.eq(row.get("infoYpClassId"), request.required("adCateId"))
                            && Store.eq(row.get("areaId"), request.required("queryAreaId"))
                            && !Store.eq(row.get("ifDeleted"), 1)));
            rows.sort(Comparator.comparing(row -> row.getString("pinyin") == null ? "" : row.getString("pinyin")));
            return rows;
        });

        // My posts: the user's undeleted posts, newest first, paged.
        server.on("ad.qd.app.user.info.list", request -> {
            JSONObject user = request.requireUser();
            List<JSONObject> rows = new ArrayList<>(store.filter("adInfos", row ->
                    Store.eq(row.get("userId"), user.get("userId")) && !Store.eq(row.get("ifDeleted"), 1)));
            rows.sort(Comparator.comparing((JSONObject row) -> row.getLongValue("createDt")).reversed());
            return request.page(rows);
        });
        // A post with its price (the pay page and my post's detail).
        server.on("ad.qd.app.query.order.infoid", request -> {
            JSONObject info = store.get("adInfos", "infoId", request.required("infoId"));
            JSONObject order = new JSONObject();
            order.put("adInfo", info);
            order.put("adPrice", price(store, info.getIntValue("publishDays"), info.getJSONArray("lstAreaId")));
            return order;
        });
        // Deleting a post of one's own.
        server.on("ad.qd.app.delete.info", request -> {
            JSONObject user = request.requireUser();
            JSONObject info = store.get("adInfos", "infoId", request.required("infoId"));
            if (!Store.eq(info.get("userId"), user.get("userId"))) throw new StubException(403, "不能删除他人的信息");
            JSONObject changes = new JSONObject();
            changes.put("ifDeleted", 1);
            store.update("adInfos", "infoId", info.get("infoId"), changes);
            return null;
        });
    }

    /** The price of a post shown for some days in some areas: each area's day price times the days. */
    static JSONObject price(Store store, int days, List<Object> areaIds) {
        List<JSONObject> lines = new ArrayList<>();
        double total = 0;
        if (areaIds != null) {
            for (Object areaId : areaIds) {
                JSONObject area = store.find("adAreaPrices", "areaId", areaId);
                if (area == null) throw new StubException(400, "该地区不能发布");
                double linePrice = area.getDoubleValue("dayPrice") * days;
                JSONObject line = new JSONObject();
                line.put("areaId", area.get("areaId"));
                line.put("areaName", area.get("areaName"));
                line.put("price", linePrice);
                line.put("showPrice", String.format("%.2f元", linePrice));
                lines.add(line);
                total += linePrice;
            }
        }
        JSONObject price = new JSONObject();
        price.put("price", total);
        price.put("totalPrice", String.format("%.2f", total));
        price.put("totalDays", days);
        price.put("publishTime", days + "天");
        price.put("lstAreaPrice", lines);
        return price;
    }
}
