package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub backend methods: splash, version, device registration, the user's data, areas, the
 * home tab's cards, notices, feedback, contact, favourites and follows. Every answer is computed
 * from the store (seed.json) and the request.
 */
public class AccountMethods {

    public static void register(StubServer server) {
        Store store = server.store();

        // splash ad of the area (or of every area: areaId 0)
        server.on("qd.app.splash", request -> {
            List<JSONObject> ads = store.filter("splashAds", a -> Store.eq(a.get("areaId"), 0)
                    || Store.eq(a.get("areaId"), request.param("areaId")));
            return ads.isEmpty() ? null : ads.get(ads.size() - 1);
        });
        // the newest version; its package is served under files/ unless the row names a url
        server.on("qd.app.version", request -> {
            JSONObject newest = store.list("versions").stream()
                    .max(Comparator.comparing(v -> v.getIntValue("versionCode"))).orElse(null);
            if (newest == null || newest.get("url") != null) return newest;
            JSONObject answer = (JSONObject) newest.clone();
            answer.put("url", server.keep(new Request.Upload("apk", "app-" + newest.get("versionCode") + ".apk",
                    "application/vnd.android.package-archive",
                    ("apk " + newest.get("versionName")).getBytes(java.nio.charset.StandardCharsets.UTF_8))));
            return answer;
        });

        // device and push registrations
        server.on("qd.app.register", request -> register(store, request, 1));
        server.on("qd.app.unRegister", request -> register(store, request, 0));
        server.on("qd.app.app.register", request -> register(store, request, 1));
        server.on("qd.app.user.del.outlogin.openid", request -> {
            store.filter("devices", d -> Store.eq(d.get("deviceId"), request.form("deviceId")))
                    .forEach(d -> d.remove("userId"));
            return null;
        });
        server.on("qd.app.user.location", request -> {
            JSONObject row = JSON.parseObject(request.required("location"));
            row.put("userId", request.requireUser().get("userId"));
            return store.insert("locations", "id", row);
        });

        // the user's data and its change (nickname and the like)
        server.on("qd.app.user.info", request -> CommonMethods.withAudit(store, request.requireUser()));
        server.on("qd.app.user.modify", request -> {
            JSONObject user = request.requireUser();
            JSONObject sent = JSON.parseObject(request.required("userInfo"));
            JSONObject changes = new JSONObject();
            for (String key : new String[]{"userName", "userPic", "sex", "birthday"}) {
                if (sent.containsKey(key)) changes.put(key, sent.get(key));
            }
            if ("".equals(changes.getString("userName"))) throw new StubException(400, "昵称不能为空");
            request.updateUser();
            return store.update("users", "userId", user.get("userId"), changes);
        });
        server.on("qd.app.order.user.goods.count", request -> {
            Object userId = request.requireUser().get("userId");
            JSONObject count = new JSONObject();
            count.put("noPay", countOrders(store, userId, 0));
            count.put("noShipped", countOrders(store, userId, 1));
            count.put("noExpress", countOrders(store, userId, 2));
            count.put("noSale", countOrders(store, userId, 3));
            return count;
        });

        // areas: children of an area (typeId = the father's id; 0 or 2 = the top level, areaType 2,
        // which the pickers ask first), search
        server.on("qd.app.area.list", request -> {
            String typeId = request.param("typeId", "0");
            return "2".equals(typeId) || "0".equals(typeId) ? store.where("areas", "areaType", 2) : store.where("areas", "fatherId", typeId);
        });
        // open areas: typeId 1 = all of them (the city lists), 2 = the top level (areaType 2), else the
        // children of the area with that id
        server.on("qd.app.area.open.list", request -> {
            String typeId = request.param("typeId", "1");
            return store.filter("areas", a -> !Store.eq(a.get("isSearch"), 0)
                    && ("1".equals(typeId) || ("2".equals(typeId) ? Store.eq(a.get("areaType"), 2) : Store.eq(a.get("fatherId"), typeId))));
        });
        server.on("qd.app.area.relate.list", request -> store.filter("areas", a -> Store.eq(a.get("isHot"), 1)));
        server.on("qd.app.area.search.list", request -> {
            String key = request.param("key", "");
            return store.filter("areas", a -> !key.isEmpty() && (a.getString("areaName").contains(key)
                    || String.valueOf(a.get("pinyin")).contains(key.toLowerCase())));
        });

        // home tab cards
        server.on("qd.app.life.place.cate.recommend.list", request -> {
            List<JSONObject> cates = new ArrayList<>();
            for (JSONObject place : store.filter("placeCates", p -> Store.eq(p.get("placeId"), request.param("placeId"))
                    && (p.get("areaId") == null || Store.eq(p.get("areaId"), request.param("areaId"))))) {
                JSONObject cate = (JSONObject) store.get("categories", "categoryId", place.get("categoryId")).clone();
                if (place.get("pic") != null) cate.put("pic", place.get("pic"));
                cates.add(cate);
            }
            return cates;
        });
        server.on("qd.app.search.recommend.word", request -> store.filter("searchKeys",
                k -> k.get("areaId") == null || Store.eq(k.get("areaId"), request.param("areaId"))));
        server.on("qd.app.home.notice.recommender", request -> store.filter("recommends",
                r -> Store.eq(r.get("position"), "notice") && inArea(r, request)));
        server.on("qd.app.life.merchant.goods.seckill.cate", request -> {
            Map<Object, JSONObject> cates = new LinkedHashMap<>();
            for (JSONObject goods : seckillGoods(store, request)) {
                JSONObject merchant = store.find("merchants", "merchantId", goods.get("merchantId"));
                JSONObject cate = merchant == null ? null : merchant.getJSONObject("cateBean");
                if (cate != null) cates.putIfAbsent(cate.get("categoryId"), cate);
            }
            return new ArrayList<>(cates.values());
        });
        server.on("qd.app.life.merchant.goods.seckill.list", request -> {
            String cateId = request.param("cateId");
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject g : seckillGoods(store, request)) {
                JSONObject merchant = store.find("merchants", "merchantId", g.get("merchantId"));
                if (cateId == null || "0".equals(cateId) || (merchant != null
                        && Store.eq(merchant.getJSONObject("cateBean").get("categoryId"), cateId))) goods.add(g);
            }
            return request.page(goods);
        });
        server.on("qd.app.coupon.push", request -> {
            Object userId = request.userId();
            List<JSONObject> out = new ArrayList<>();
            // each coupon the user has not received yet, with the user's status -2 (to receive)
            for (JSONObject c : store.filter("coupons", c -> Store.eq(c.get("status"), 1) && inArea(c, request)
                    && store.filter("userCoupons", u -> Store.eq(u.get("userId"), userId)
                    && Store.eq(u.get("couponId"), c.get("couponId"))).isEmpty())) {
                out.add(((JSONObject) c.clone()).fluentPut("status", -2));
            }
            return out;
        });

        // notices: grouped by type for a user, flat for a guest; read and deleted per user
        server.on("qd.app.user.notice.all", request -> {
            JSONObject user = request.requireUser();
            Map<Object, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject notice : notices(store, user, request.param("areaId"))) {
                JSONObject group = groups.computeIfAbsent(notice.get("type"), t -> new JSONObject()
                        .fluentPut("typeId", t).fluentPut("typeName", notice.get("typeName"))
                        .fluentPut("lstNoticeInfo", new ArrayList<JSONObject>()));
                ((List<JSONObject>) group.get("lstNoticeInfo")).add(notice);
            }
            return new ArrayList<>(groups.values());
        });
        server.on("qd.app.user.notice.noLogin", request -> notices(store, request.user(), request.param("areaId")));
        server.on("qd.app.user.notice.type.lst", request -> {
            // type 0 = the system messages a guest opens: every notice the caller may see
            String type = request.param("type");
            List<JSONObject> list = notices(store, request.user(), null);
            list.removeIf(n -> type != null && !"0".equals(type) && !Store.eq(n.get("type"), type));
            return request.page(list);
        });
        // the service's reminder: the newest notice the user has not read, each reminded once
        server.on("qd.app.user.notice.remind", request -> {
            Object userId = request.requireUser().get("userId");
            for (JSONObject notice : notices(store, request.user(), null)) {
                if (Store.eq(notice.get("ifRead"), 0) && !marked(store, "noticeReminds", userId, notice.get("id"))) {
                    store.insert("noticeReminds", "id", new JSONObject().fluentPut("userId", userId).fluentPut("noticeId", notice.get("id")));
                    return notice;
                }
            }
            return null;
        });
        server.on("qd.app.user.notice.read", request -> mark(store, "noticeReads", request));
        server.on("qd.app.user.notice.del", request -> mark(store, "noticeDeletes", request));

        // help, feedback and contact
        server.on("qd.app.data.help.list", request -> store.list("appHelps"));
        server.on("qd.app.data.descrption.list", request -> store.filter("appDescriptions",
                d -> Store.eq(d.get("type"), request.param("type", "1"))));
        server.on("qd.app.data.custom.service", request -> {
            List<JSONObject> list = store.filter("customServices", s -> Store.eq(s.get("type"), request.param("type", "1")));
            if (list.isEmpty()) throw new StubException(404, "暂无客服");
            return list.get(0);
        });
        server.on("qd.app.proposal.report", request -> {
            JSONObject proposal = JSON.parseObject(request.required("json"));
            String memo = proposal.getString("memo");
            if (memo == null || memo.trim().length() < 10) throw new StubException(400, "反馈内容不能少于10个字");
            proposal.put("userId", request.userId());
            return store.insert("proposals", "id", proposal);
        });
        server.on("qd.app.user.proxy.goods.info", request -> {
            Object userId = request.requireUser().get("userId");
            return store.filter("proxyPayments", p -> Store.eq(p.get("userId"), userId)
                    && (request.param("merchantId") == null || Store.eq(p.get("merchantId"), request.param("merchantId"))))
                    .stream().findFirst().orElse(null);
        });

        // favourite goods and followed merchants: opt 1 adds, anything else cancels
        server.on("qd.app.user.fav.foods", request -> toggle(store, request, "favFoods", "goodsId"));
        server.on("qd.app.user.fav.foods.list", request -> request.page(joined(store, request, "favFoods", "goodsId", "goods")));
        server.on("qd.app.user.sub.merchant", request -> toggle(store, request, "subMerchants", "merchantId"));
        server.on("qd.app.user.sub.merchant.list", request -> request.page(joined(store, request, "subMerchants", "merchantId", "merchants")));
    }

    private static Object register(Store store, Request request, int registered) {
        String deviceId = request.form("deviceId");
        JSONObject device = store.find("devices", "deviceId", deviceId);
        if (device == null) device = store.insert("devices", "id", new JSONObject().fluentPut("deviceId", deviceId));
        device.put("registered", registered);
        device.put("userId", request.userId());
        for (String key : new String[]{"areaId", "regId", "pRegId", "pBrand"}) {
            if (request.param(key) != null) device.put(key, request.param(key));
        }
        return null;
    }

    private static int countOrders(Store store, Object userId, int status) {
        return store.filter("orders", o -> Store.eq(o.get("userId"), userId) && Store.eq(o.get("status"), status)).size();
    }

    private static boolean inArea(JSONObject row, Request request) {
        return row.get("areaId") == null || request.param("areaId") == null || Store.eq(row.get("areaId"), request.param("areaId"));
    }

    private static List<JSONObject> seckillGoods(Store store, Request request) {
        return store.filter("goods", g -> Store.eq(g.get("ifSeckill"), 1) && !Store.eq(g.get("isDelete"), 1)
                && (request.param("areaId") == null || inMerchantArea(store, g, request.param("areaId"))));
    }

    private static boolean inMerchantArea(Store store, JSONObject goods, String areaId) {
        JSONObject merchant = store.find("merchants", "merchantId", goods.get("merchantId"));
        return merchant != null && (Store.eq(merchant.get("areaId"), areaId) || Store.eq(merchant.get("cityId"), areaId));
    }

    // the notices a user (or a guest: user null, only public ones) sees, newest first, with ifRead
    private static List<JSONObject> notices(Store store, JSONObject user, String areaId) {
        Object userId = user == null ? null : user.get("userId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : store.list("notices")) {
            boolean mine = n.get("userId") == null || Store.eq(n.get("userId"), userId);
            boolean area = n.get("areaId") == null || areaId == null || Store.eq(n.get("areaId"), areaId);
            if (!mine || !area || marked(store, "noticeDeletes", userId, n.get("id"))) continue;
            JSONObject copy = (JSONObject) n.clone();
            copy.put("ifRead", marked(store, "noticeReads", userId, n.get("id")) ? 1 : 0);
            list.add(copy);
        }
        list.sort(Comparator.comparing((JSONObject n) -> String.valueOf(n.get("createDt"))).reversed());
        return list;
    }

    private static boolean marked(Store store, String name, Object userId, Object noticeId) {
        return userId != null && !store.filter(name, m -> Store.eq(m.get("userId"), userId)
                && Store.eq(m.get("noticeId"), noticeId)).isEmpty();
    }

    private static Object mark(Store store, String name, Request request) {
        Object userId = request.requireUser().get("userId");
        JSONObject notice = store.get("notices", "id", request.required("noticeId"));
        if (!marked(store, name, userId, notice.get("id"))) {
            store.insert(name, "id", new JSONObject().fluentPut("userId", userId).fluentPut("noticeId", notice.get("id")));
        }
        return null;
    }

    private static Object toggle(Store store, Request request, String name, String key) {
        Object userId = request.requireUser().get("userId");
        String id = request.required(key);
        List<JSONObject> rows = store.filter(name, r -> Store.eq(r.get("userId"), userId) && Store.eq(r.get(key), id));
        if ("1".equals(request.param("opt"))) {
            if (rows.isEmpty()) store.insert(name, "id", new JSONObject().fluentPut("userId", userId).fluentPut(key, Long.valueOf(id)));
        } else {
            store.list(name).removeAll(rows);
        }
        return null;
    }

    private static List<JSONObject> joined(Store store, Request request, String name, String key, String target) {
        Object userId = request.requireUser().get("userId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : store.where(name, "userId", userId)) {
            JSONObject item = store.find(target, key, row.get(key));
            if (item != null) list.add(item);
        }
        return list;
    }
}
