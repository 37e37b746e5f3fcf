package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in backend (replaces the app's server): the methods (classifieds, yellow pages,
 * group and proxy buying, bus timetable, phone book). Everything is read from and written to the
 * store. Collections added here: infoYps (yellow-page, phone-book and bus entries; infoYpClassId is
 * the category, areaId the area, busInfo the timetable of a bus line), adInfos (classified posts:
 * userId, categoryId, areaId, publishDays, lstAreaId, ifPay, ifDeleted, createDt) and adAreaPrices
 * (the price of one day of a post in an area, in yuan), adDays (the day counts offered, the first
 * is the default) and adPayments (payment orders of posts; they stay unpaid: payment is a stand-in
 * that never completes), proxyConfig (proxy buying: unit price in cents, least count, discount tiers),
 * adConfig (sTip, the tip shown over a post's areas).
 * A post's price is computed from its days and areas: days x the sum of the
 * areas' day prices.
 */
public class ClassifiedMethods {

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

        // My posts (or, given a merchantId, the shop's goods posts): undeleted, newest first, paged.
        server.on("ad.qd.app.user.info.list", request -> {
            JSONObject user = request.requireUser();
            String merchantId = request.param("merchantId");
            List<JSONObject> rows = new ArrayList<>(store.filter("adInfos", row -> !Store.eq(row.get("ifDeleted"), 1)
                    && (merchantId == null ? Store.eq(row.get("userId"), user.get("userId")) : Store.eq(row.get("merchantId"), merchantId))));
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
        releaseMethods(server, store);
        browseMethods(server, store);
        proxyMethods(server, store);
        // A post's detail: audited and not deleted, with its area.
        server.on("ad.qd.app.ad.info", request -> {
            JSONObject info = store.get("adInfos", "infoId", request.required("infoId"));
            if (Store.eq(info.get("ifDeleted"), 1) || !Store.eq(info.get("auditStatus"), 1)) throw new StubException(404, "信息不存在或未审核");
            JSONObject row = (JSONObject) info.clone();
            row.put("areaBean", store.find("areas", "areaId", info.get("areaId")));
            return row;
        });
        // Opening or closing one's own yellow-page shop.
        server.on("qd.app.life.merchant.open.state", request -> {
            JSONObject user = request.requireUser();
            JSONObject merchant = store.get("merchants", "merchantId", request.required("merchantId"));
            if (!Store.eq(merchant.get("userId"), user.get("userId"))) throw new StubException(403, "不是您的店铺");
            String state = request.required("openState");
            if (!"0".equals(state) && !"1".equals(state)) throw new StubException(400, "状态错误");
            JSONObject changes = new JSONObject();
            changes.put("ifOpened", Integer.valueOf(state));
            store.update("merchants", "merchantId", merchant.get("merchantId"), changes);
            return null;
        });
        // The yellow pages of a category in an area: audited, undeleted entries, paged.
        server.on("ad.qd.app.yp.list", request -> request.page(store.filter("infoYps", row ->
                Store.eq(row.get("infoYpClassId"), request.required("adCateId"))
                        && Store.eq(row.get("areaId"), request.required("queryAreaId"))
                        && Store.eq(row.get("ifAudit"), 1) && !Store.eq(row.get("ifDeleted"), 1))));
        // The user's own yellow-page entry: the latest application (MerchantMethods' merchantEnters), else the shop.
        server.on("qd.app.user.merchant.enter.info", request -> {
            JSONObject user = request.requireUser();
            List<JSONObject> applied = store.where("merchantEnters", "userId", user.get("userId"));
            JSONObject entry = applied.isEmpty() ? store.find("merchants", "userId", user.get("userId")) : applied.get(applied.size() - 1);
            if (entry == null) throw new StubException(404, "您还没有入驻");
            // with its whole category (its type picks the form), as an application names only its class
            entry = (JSONObject) entry.clone();
            JSONObject cate = entry.getJSONObject("cateBean");
            JSONObject category = store.find("categories", "categoryId", cate != null ? cate.get("categoryId") : entry.get("merchantClassId"));
            if (category != null) entry.put("cateBean", category);
            return entry;
        });
        // A yellow-page entry.
        server.on("ad.qd.app.yp.info", request -> {
            JSONObject entry = store.get("infoYps", "infoYpId", request.required("infoYpId"));
            if (Store.eq(entry.get("ifDeleted"), 1)) throw new StubException(404, "信息已删除");
            return entry;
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

    /** Whether a post is shown in an area: its area, or one of the areas it was paid for. */
    private static boolean inArea(JSONObject info, Object areaId) {
        if (areaId == null) return true;
        JSONArray areas = info.getJSONArray("lstAreaId");
        if (areas != null) for (Object area : areas) if (Store.eq(area, areaId)) return true;
        return Store.eq(info.get("areaId"), areaId);
    }

    private static boolean shown(JSONObject info) {
        return Store.eq(info.get("auditStatus"), 1) && !Store.eq(info.get("ifDeleted"), 1);
    }

    private static boolean has(String text, String key) {
        return text != null && text.contains(key);
    }

    private static void browseMethods(StubServer server, Store store) {
        // The posts of a category (and kind) shown in an area, newest first, paged.
        server.on("ad.qd.app.info.list", request -> {
            String cate = request.param("adCateId");
            String kind = request.param("adTypeId");
            List<JSONObject> rows = new ArrayList<>(store.filter("adInfos", info -> shown(info)
                    && inArea(info, request.param("queryAreaId"))
                    && (cate == null || cate.isEmpty() || Store.eq(info.get("categoryId"), cate))
                    && (kind == null || kind.isEmpty() || "0".equals(kind) || Store.eq(info.get("infoTypeId"), kind))));
            rows.sort(Comparator.comparing((JSONObject row) -> row.getLongValue("createDt")).reversed());
            return request.page(rows);
        });
        // Searching the posts of an area by a word of their title or text.
        server.on("qd.app.ad.search.list", request -> {
            String key = request.required("key");
            List<JSONObject> rows = new ArrayList<>(store.filter("adInfos", info -> shown(info)
                    && inArea(info, request.param("areaId"))
                    && (has(info.getString("title"), key) || has(info.getString("intro"), key))));
            rows.sort(Comparator.comparing((JSONObject row) -> row.getLongValue("createDt")).reversed());
            return request.page(rows);
        });
        // Searching the yellow pages of an area by a word of their title or service items.
        server.on("qd.app.yp.search.list", request -> {
            String key = request.required("key");
            return request.page(store.filter("infoYps", entry -> Store.eq(entry.get("ifAudit"), 1)
                    && !Store.eq(entry.get("ifDeleted"), 1)
                    && (request.param("areaId") == null || Store.eq(entry.get("areaId"), request.param("areaId")))
                    && (has(entry.getString("title"), key)
                        || (entry.getJSONArray("lstItem") != null && entry.getJSONArray("lstItem").toJavaList(String.class).stream().anyMatch(item -> has(item, key))))));
        });
    }

    /** Proxy buying: count x the unit price (cents), less the discount of the largest tier reached. */
    static JSONObject proxyPrice(Store store, int count) {
        JSONObject config = store.list("proxyConfig").get(0);
        int agio = 100;
        for (Object tier : config.getJSONArray("tiers")) {
            JSONObject t = (JSONObject) tier;
            if (count >= t.getIntValue("count")) agio = t.getIntValue("agio");
        }
        int price = config.getIntValue("unitPrice") * count * agio / 100;
        JSONObject row = new JSONObject();
        row.put("count", count);
        row.put("price", price);
        row.put("agio", agio);
        row.put("showAgio", agio == 100 ? "" : (agio / 10.0) + "折");
        row.put("showPrice", String.format("%.2f", price / 100.0));
        return row;
    }

    private static void proxyMethods(StubServer server, Store store) {
        // The proxy-buying form: the unit price, the least count and the priced tiers.
        server.on("qd.app.goods.release.proxy", request -> {
            JSONObject config = store.list("proxyConfig").get(0);
            List<JSONObject> tiers = new ArrayList<>();
            for (Object tier : config.getJSONArray("tiers")) tiers.add(proxyPrice(store, ((JSONObject) tier).getIntValue("count")));
            JSONObject init = new JSONObject();
            init.put("listCountPrice", tiers);
            init.put("minCount", config.get("minCount"));
            init.put("unitPrice", config.get("unitPrice"));
            init.put("showUnitPrice", String.format("%.2f", config.getIntValue("unitPrice") / 100.0));
            init.put("lstExplain", config.get("explain"));
            return init;
        });
        // The price of a count.
        server.on("qd.app.goods.release.proxy.compute", request -> {
            int count = Integer.parseInt(request.required("count"));
            if (count < store.list("proxyConfig").get(0).getIntValue("minCount")) throw new StubException(400, "数量不足");
            return proxyPrice(store, count);
        });
        // Paying for proxy buying: the order is stored at the computed price and stays unpaid
        // (the app's payStatus: 1 unpaid, 3 paid; status: 0 contacting, 1 serving, 2 refunding, 3 refunded, 4 done).
        server.on("qd.app.user.proxy.goods.pay", request -> {
            JSONObject user = request.requireUser();
            JSONObject bean = JSON.parseObject(request.required("json"));
            JSONObject row = new JSONObject();
            row.putAll(bean);
            row.put("userId", user.get("userId"));
            JSONObject price = proxyPrice(store, bean.getIntValue("count"));
            row.put("totalPrice", price.get("price"));
            row.put("showTotalPrice", price.get("showPrice"));
            row.put("payStatus", 1);
            row.put("status", 0);
            row.put("showCreateDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            row.remove("id");
            row = store.insert("proxyPayments", "id", row);
            String tradeNo = "PX" + row.get("id");
            store.update("proxyPayments", "id", row.get("id"), java.util.Map.of("tradeNo", tradeNo));
            JSONObject result = new JSONObject();
            result.put("type", bean.get("payChannel"));
            result.put("tradeNo", tradeNo);
            result.put("appId", "wx-stub");
            result.put("partnerID", "stub");
            result.put("prePayId", "prepay-" + tradeNo);
            result.put("nonceStr", "n" + row.get("id"));
            result.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            result.put("packages", "Sign=WXPay");
            result.put("sign", "stub");
            result.put("orderStr", "trade_no=" + tradeNo);
            return result;
        });
        // Refunding one's own proxy order: only a paid one (payStatus 3) not yet served (status 0).
        server.on("qd.app.user.proxy.goods.refund", request -> {
            JSONObject user = request.requireUser();
            JSONObject row = store.get("proxyPayments", "tradeNo", request.required("tradeNo"));
            if (!Store.eq(row.get("userId"), user.get("userId"))) throw new StubException(403, "不是您的订单");
            if (!Store.eq(row.get("payStatus"), 3) || !Store.eq(row.get("status"), 0)) throw new StubException(400, "订单不能退款");
            store.update("proxyPayments", "tradeNo", row.get("tradeNo"), java.util.Map.of("status", 2));
            return null;
        });
    }

    private static void releaseMethods(StubServer server, Store store) {
        // The release form of a post: the user's area (default), the other areas it can be shown in, and the days.
        server.on("ad.qd.app.release.init", request -> {
            JSONObject user = request.requireUser();
            JSONObject userArea = user.getJSONObject("userArea");
            List<JSONObject> areas = new ArrayList<>();
            JSONObject defaultArea = null;
            for (JSONObject price : store.list("adAreaPrices")) {
                JSONObject area = store.find("areas", "areaId", price.get("areaId"));
                if (area == null) continue;
                if (userArea != null && Store.eq(area.get("areaId"), userArea.get("areaId"))) defaultArea = area;
                else areas.add(area);
            }
            JSONObject areaBean = new JSONObject();
            if (defaultArea == null && !areas.isEmpty()) defaultArea = areas.remove(0);
            areaBean.put("defaultArea", defaultArea);
            areaBean.put("lstArea", areas);
            areaBean.put("maxCount", areas.size() + 1);
            areaBean.put("sTip", store.list("adConfig").get(0).getString("sTip"));
            List<Object> dayAreas = new ArrayList<>();
            if (areaBean.getJSONObject("defaultArea") != null) dayAreas.add(areaBean.getJSONObject("defaultArea").get("areaId"));
            List<JSONObject> days = new ArrayList<>();
            for (JSONObject day : store.list("adDays")) {
                JSONObject rule = new JSONObject();
                rule.put("count", day.get("days"));
                String price = price(store, day.getIntValue("days"), dayAreas).getString("totalPrice");
                rule.put("discountPrice", price);
                rule.put("oldPrice", price);
                days.add(rule);
            }
            JSONObject daysBean = new JSONObject();
            daysBean.put("lstDay", days);
            daysBean.put("defaultDay", store.list("adDays").isEmpty() ? null : store.list("adDays").get(0).get("days"));
            JSONObject init = new JSONObject();
            init.put("areaBean", areaBean);
            init.put("daysBean", daysBean);
            return init;
        });
        // The day counts a post can be shown for, each with its price in the user's area.
        server.on("ad.qd.app.release.go.init", request -> {
            JSONObject user = request.requireUser();
            Object areaId = user.getJSONObject("userArea") == null ? null : user.getJSONObject("userArea").get("areaId");
            List<Object> areas = new ArrayList<>();
            areas.add(areaId);
            List<JSONObject> days = new ArrayList<>();
            for (JSONObject day : store.list("adDays")) {
                JSONObject rule = new JSONObject();
                rule.put("count", day.get("days"));
                String price = price(store, day.getIntValue("days"), areas).getString("totalPrice");
                rule.put("discountPrice", price);
                rule.put("oldPrice", price);
                days.add(rule);
            }
            JSONObject daysBean = new JSONObject();
            daysBean.put("lstDay", days);
            daysBean.put("defaultDay", store.list("adDays").isEmpty() ? null : store.list("adDays").get(0).get("days"));
            JSONObject init = new JSONObject();
            init.put("daysBean", daysBean);
            return init;
        });
        // The price of a post for the days and areas asked.
        server.on("ad.qd.app.compute.price", request ->
                price(store, Integer.parseInt(request.required("days")), JSON.parseArray(request.required("areaIds"))));
        // Saving a post: a new one is stored unpaid (or free when it costs nothing), an old one of
        // the user's is updated; the answer is the post with its price.
        server.on("ad.qd.app.info.save", request -> {
            JSONObject user = request.requireUser();
            JSONObject info = JSON.parseObject(request.required("adInfo"));
            // a shop's goods post has no title of its own: it goes out under the shop's name
            if ((info.getString("title") == null || info.getString("title").isEmpty()) && info.get("merchantId") != null) {
                JSONObject shop = store.find("merchants", "merchantId", info.get("merchantId"));
                if (shop != null) info.put("title", shop.getString("merchantName"));
            }
            // group buying (type 3) has no title field: the app posts it without one
            if (info.getIntValue("type") != 3 && (info.getString("title") == null || info.getString("title").trim().isEmpty())) throw new StubException(400, "请填写标题");
            JSONArray areas = info.getJSONArray("lstAreaId");
            JSONObject adPrice = price(store, info.getIntValue("publishDays"), areas);
            info.put("userId", user.get("userId"));
            info.put("totalPrice", adPrice.getDoubleValue("price"));
            info.put("ifPay", adPrice.getDoubleValue("price") > 0 ? 0 : 2);
            info.put("ifDeleted", 0);
            info.put("auditStatus", 0);
            info.put("type", request.param("type") == null ? info.get("type") : Integer.valueOf(request.param("type")));
            JSONObject saved;
            if (info.get("infoId") != null && store.find("adInfos", "infoId", info.get("infoId")) != null) {
                JSONObject old = store.get("adInfos", "infoId", info.get("infoId"));
                if (!Store.eq(old.get("userId"), user.get("userId"))) throw new StubException(403, "不能修改他人的信息");
                saved = store.update("adInfos", "infoId", info.get("infoId"), info);
            } else {
                info.remove("infoId");
                info.put("createDt", System.currentTimeMillis());
                saved = store.insert("adInfos", "infoId", info);
            }
            JSONObject order = new JSONObject();
            order.put("adInfo", saved);
            order.put("adPrice", adPrice);
            return order;
        });
        // Paying a post: a payment order of the post's computed price, unpaid; the answer holds the
        // payment parameters the payment stand-ins are given.
        server.on("qd.app.order.ad.pay", request -> {
            JSONObject user = request.requireUser();
            JSONObject payment = JSON.parseObject(request.required("paymentInfo"));
            JSONObject info = store.get("adInfos", "infoId", payment.get("infoId"));
            if (!Store.eq(info.get("userId"), user.get("userId"))) throw new StubException(403, "不能支付他人的信息");
            JSONObject row = new JSONObject();
            row.put("infoId", info.get("infoId"));
            row.put("userId", user.get("userId"));
            row.put("payChannel", payment.get("payChannel"));
            row.put("totalPrice", price(store, info.getIntValue("publishDays"), info.getJSONArray("lstAreaId")).get("price"));
            row.put("payStatus", 0);
            row = store.insert("adPayments", "id", row);
            String tradeNo = "AD" + row.get("id");
            JSONObject result = new JSONObject();
            result.put("type", payment.get("payChannel"));
            result.put("tradeNo", tradeNo);
            result.put("appId", "wx-stub");
            result.put("partnerID", "stub");
            result.put("prePayId", "prepay-" + tradeNo);
            result.put("nonceStr", "n" + row.get("id"));
            result.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            result.put("packages", "Sign=WXPay");
            result.put("sign", "stub");
            result.put("orderStr", "trade_no=" + tradeNo);
            return result;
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
                line.put("showPrice", String.format("%.2f", linePrice));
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
