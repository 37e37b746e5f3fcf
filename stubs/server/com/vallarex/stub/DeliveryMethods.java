package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (replaces the app's server) for delivery and maps: the pick orders a
 * rider takes and delivers, a shop's pick orders by its QR code, booked pick orders by shop, the
 * map searches, a rider's position and the coupons pushed with an order. Collections: pickOrders
 * (the app's PickInfoBean fields, plus stage: 0 open, 1 taken and waiting at the shop, 2 picked up
 * and on the way, 3 delivered; riderId: who holds it; deletedBy: riders who removed it from their
 * list), mapPlaces (title, address, location).
 * List type = stage; the open list (0) also shows the rider's taken orders (status 1); type 4 is a
 * shop's booked (orderType 2) orders, open or taken by the rider.
 */
public class DeliveryMethods {

    public static void register(StubServer server) {
        Store store = server.store();

        server.on("qd.app.pick.order.list", request -> {
            JSONObject user = request.requireUser();
            int type = intOf(request.param("type"), 0);
            String merchantId = request.param("orderMerchantId");
            List<JSONObject> rows = store.filter("pickOrders", row -> {
                if (deletedBy(row, user)) return false;
                if (merchantId != null && !"null".equals(merchantId) && !Store.eq(row.get("merchantId"), merchantId)) return false;
                int stage = row.getIntValue("stage");
                boolean mine = Store.eq(row.get("riderId"), user.get("userId"));
                if (type == 0) return stage == 0 || (stage == 1 && mine);
                if (type == 4) return row.getIntValue("orderType") == 2 && (stage == 0 || (stage == 1 && mine));
                return stage == type && (mine || row.get("riderId") == null || isMerchantOf(user, row));
            });
            return withRiders(store, request.page(rows));
        });

        // The home's badges (POrderCountBean): open orders (新订单), then the asker's taken ones waiting at the
        // shop (待配送, stage 1) and on the way (配送中, stage 2); a shop (its merchantId posted) counts its own.
        server.on("qd.app.pick.order.count", request -> {
            JSONObject user = request.requireUser();
            String merchantId = request.param("merchantId");
            boolean shop = merchantId != null && !"null".equals(merchantId);
            int[] counts = new int[3];
            for (JSONObject row : store.filter("pickOrders", row -> !deletedBy(row, user) && row.getIntValue("stage") < 3)) {
                int stage = row.getIntValue("stage");
                boolean held = shop ? Store.eq(row.get("merchantId"), merchantId) : Store.eq(row.get("riderId"), user.get("userId"));
                if (held || (stage == 0 && !shop)) counts[stage]++;
            }
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("newCount", counts[0]);
            answer.put("deliveredCount", counts[1]);
            answer.put("progressCount", counts[2]);
            return answer;
        });

        server.on("qd.app.pick.order.snatch", request -> {
            JSONObject user = request.requireUser();
            JSONObject order = order(store, request);
            if (order.getIntValue("stage") != 0) throw new StubException(400, "该订单已经被抢");
            return change(store, order, "stage", 1, "status", 1, "riderId", user.get("userId"));
        });

        server.on("qd.app.pick.order.assignment", request -> {
            request.requireUser();
            JSONObject order = order(store, request);
            if (order.getIntValue("stage") != 0) throw new StubException(400, "该订单已经被抢");
            String personId = request.required("employeeId");
            return change(store, order, "stage", 1, "status", 1, "riderId", Long.valueOf(personId));
        });

        server.on("qd.app.pick.order.merchant.notice.person", request -> {
            request.requireUser();
            order(store, request);
            return null;
        });

        server.on("qd.app.pick.order.sent", request -> {
            JSONObject user = request.requireUser();
            JSONObject order = order(store, request);
            if (order.getIntValue("stage") != 0) throw new StubException(400, "该订单已经配送");
            return change(store, order, "stage", 2, "status", 1, "riderId", user.get("userId"));
        });

        server.on("qd.app.pick.order.person.return", request -> {
            JSONObject user = request.requireUser();
            JSONObject order = order(store, request);
            if (order.getIntValue("stage") != 1 || !Store.eq(order.get("riderId"), user.get("userId"))) {
                throw new StubException(400, "该订单不能退回");
            }
            return change(store, order, "stage", 0, "status", 0, "riderId", null);
        });

        server.on("qd.app.pick.order.merchant.confirm", request -> {
            request.requireUser();
            JSONObject order = order(store, request);
            if (order.getIntValue("stage") != 1) throw new StubException(400, "该订单不是待取货订单");
            return change(store, order, "stage", 2);
        });

        server.on("qd.app.pick.order.complete", request -> {
            JSONObject user = request.requireUser();
            JSONObject order = order(store, request);
            if (order.getIntValue("stage") != 2 || !Store.eq(order.get("riderId"), user.get("userId"))) {
                throw new StubException(400, "该订单不在配送中");
            }
            return change(store, order, "stage", 3, "orderStatus", 9);
        });

        server.on("qd.app.pick.order.del", request -> {
            JSONObject user = request.requireUser();
            JSONObject order = order(store, request);
            if (order.getIntValue("stage") != 3) throw new StubException(400, "订单未完成");
            JSONArray by = order.getJSONArray("deletedBy");
            if (by == null) by = new JSONArray();
            by.add(user.get("userId"));
            return change(store, order, "deletedBy", by);
        });

        // The code the customer shows the rider: the order code and the customer's phone tail.
        server.on("qd.app.pick.order.delivered.qr", request -> {
            request.requireUser();
            JSONObject order = order(store, request);
            String phone = order.getString("userPhone");
            return order.getString("orderCode") + (phone == null ? "" : phone.substring(Math.max(0, phone.length() - 4)));
        });

        server.on("qd.app.pick.order.info", request -> {
            request.requireUser();
            return deliverInfo(store, order(store, request));
        });

        // The order's pay and delivery record (the app's PickOrderBean).
        server.on("qd.app.pick.order.pay", request -> {
            request.requireUser();
            JSONObject order = order(store, request);
            String[] names = {"待抢单", "待取货", "配送中", "已送达"};
            int stage = Math.min(3, order.getIntValue("stage"));
            JSONObject merchant = store.find("merchants", "merchantId", order.get("merchantId"));
            JSONObject merchantInfo = new JSONObject(new LinkedHashMap<>());
            merchantInfo.put("merchantId", order.get("merchantId"));
            merchantInfo.put("merchantName", order.get("merchantName"));
            merchantInfo.put("address", merchant == null ? order.get("merchantAdress") : merchant.get("address"));
            JSONArray dates = new JSONArray();
            dates.add(new JSONObject(new LinkedHashMap<>()).fluentPut("name", "下单时间").fluentPut("showOperateTime", order.get("orderCreate")));
            JSONObject bean = new JSONObject(new LinkedHashMap<>());
            bean.put("orderCode", order.get("orderCode"));
            bean.put("orderStatus", order.get("orderStatus"));
            bean.put("statusName", names[stage]);
            bean.put("statusMemo", names[stage]);
            bean.put("payChannel", "在线支付");
            bean.put("payDate", order.get("orderCreate"));
            bean.put("payPrice", order.get("pickPrice"));
            bean.put("merchantInfo", merchantInfo);
            bean.put("lstOperateDate", dates);
            return bean;
        });

        // A shop's QR code holds its merchantId; the list is the shop's orders waiting for pickup.
        server.on("qd.app.pick.order.merchant.list", request -> {
            JSONObject user = request.requireUser();
            String code = new String(Base64.getDecoder().decode(request.required("qrCode").trim()), StandardCharsets.UTF_8).trim();
            JSONObject merchant = store.find("merchants", "merchantId", code);
            if (merchant == null) throw new StubException(400, "二维码错误,请联系客服");
            List<JSONObject> rows = store.filter("pickOrders", row -> Store.eq(row.get("merchantId"), code)
                    && row.getIntValue("stage") == 1
                    && (Store.eq(row.get("riderId"), user.get("userId")) || isMerchantOf(user, row)));
            JSONObject info = new JSONObject(new LinkedHashMap<>());
            info.put("merchantId", merchant.get("merchantId"));
            info.put("merchantName", merchant.get("merchantName"));
            info.put("merchantAddress", merchant.get("address"));
            info.put("headPic", merchant.get("headPic"));
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("merchantInfoBean", info);
            answer.put("lstPickInfo", withRiders(store, request.page(rows)));
            return answer;
        });

        // Shops with booked (orderType 2) orders still open, with their count.
        server.on("qd.app.pick.order.book.merchant.list", request -> {
            request.requireUser();
            String only = request.param("merchantId");
            Map<Object, JSONObject> byShop = new LinkedHashMap<>();
            for (JSONObject row : store.filter("pickOrders", row -> row.getIntValue("orderType") == 2 && row.getIntValue("stage") == 0)) {
                if (only != null && !Store.eq(only, row.get("merchantId"))) continue;
                JSONObject shop = byShop.get(row.get("merchantId"));
                if (shop == null) {
                    JSONObject merchant = store.find("merchants", "merchantId", row.get("merchantId"));
                    shop = new JSONObject(new LinkedHashMap<>());
                    shop.put("merchantId", row.get("merchantId"));
                    shop.put("merchantName", row.get("merchantName"));
                    shop.put("merchantAddress", row.get("merchantAdress"));
                    shop.put("openTime", merchant == null ? null : merchant.get("openTime"));
                    shop.put("startOrderDateStr", row.get("bookShipDt"));
                    shop.put("orderCount", 0);
                    byShop.put(row.get("merchantId"), shop);
                }
                shop.put("orderCount", shop.getIntValue("orderCount") + 1);
            }
            return request.page(new ArrayList<>(byShop.values()));
        });

        // Where a user (the rider of an order) is now: the users row's location, if it has one.
        server.on("qd.app.life.user.get.location", request -> {
            request.requireUser();
            JSONObject user = store.get("users", "userId", request.required("userId"));
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("location", user.get("location"));
            return answer;
        });

        // Coupons pushed with an order: the order's shop's coupons the user has not taken yet.
        server.on("qd.app.push.message.list", request -> {
            JSONObject user = request.requireUser();
            JSONObject order = store.get("orders", "orderCode", request.required("dataCode"));
            return store.filter("coupons", coupon -> Store.eq(coupon.get("merchantId"), order.get("merchantId"))
                    && store.filter("userCoupons", taken -> Store.eq(taken.get("userId"), user.get("userId"))
                            && Store.eq(taken.get("couponId"), coupon.get("couponId"))).isEmpty());
        });

        server.on("qd.app.map.search.key", request -> {
            JSONObject query = nested(request);
            String keyword = query.getString("keyword");
            if (keyword == null || keyword.trim().isEmpty()) throw new StubException(400, "请输入关键字");
            return store.filter("mapPlaces", place -> (place.getString("title") + place.getString("address")).contains(keyword.trim()));
        });

        // Reverse lookup: the places within 2 km of the point, nearest first, and the area of the nearest.
        server.on("qd.app.map.search.location.adress", request -> {
            JSONObject location = JSON.parseObject(request.required("location"));
            double lat = location.getDoubleValue("lat"), lng = location.getDoubleValue("lng");
            List<JSONObject> pois = store.filter("mapPlaces", place -> metres(lat, lng, place.getJSONObject("location")) < 2000);
            pois.sort((a, b) -> Double.compare(metres(lat, lng, a.getJSONObject("location")), metres(lat, lng, b.getJSONObject("location"))));
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("pois", pois);
            if (!pois.isEmpty()) {
                JSONObject nearest = pois.get(0);
                JSONObject adInfo = new JSONObject(new LinkedHashMap<>());
                adInfo.put("adcode", nearest.get("adcode"));
                adInfo.put("name", nearest.get("district"));
                adInfo.put("city", nearest.get("city"));
                adInfo.put("district", nearest.get("district"));
                adInfo.put("location", nearest.get("location"));
                answer.put("ad_info", adInfo);
            }
            return answer;
        });
    }

    private static JSONObject order(Store store, Request request) {
        return store.get("pickOrders", "orderCode", request.required("orderNo"));
    }

    private static JSONObject change(Store store, JSONObject order, Object... pairs) {
        Map<String, Object> changes = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) changes.put((String) pairs[i], pairs[i + 1]);
        return store.update("pickOrders", "orderCode", order.get("orderCode"), changes);
    }

    private static boolean deletedBy(JSONObject row, JSONObject user) {
        JSONArray by = row.getJSONArray("deletedBy");
        if (by == null) return false;
        for (Object id : by) if (Store.eq(id, user.get("userId"))) return true;
        return false;
    }

    private static boolean isMerchantOf(JSONObject user, JSONObject row) {
        return user.get("merchantId") != null && Store.eq(user.get("merchantId"), row.get("merchantId"));
    }

    /** Copies of the rows with the holder as riderUser (userId, realName, phoneNum). */
    private static List<JSONObject> withRiders(Store store, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject copy = (JSONObject) row.clone();
            if (row.get("riderId") != null) {
                JSONObject rider = store.find("users", "userId", row.get("riderId"));
                if (rider != null) {
                    JSONObject riderUser = new JSONObject(new LinkedHashMap<>());
                    riderUser.put("userId", rider.get("userId"));
                    riderUser.put("realName", rider.get("userName"));
                    riderUser.put("phoneNum", rider.get("phoneNum"));
                    copy.put("riderUser", riderUser);
                }
            }
            out.add(copy);
        }
        return out;
    }

    private static JSONObject deliverInfo(Store store, JSONObject order) {
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        info.put("merchantName", order.get("merchantName"));
        info.put("goodsNums", order.get("goodsNums"));
        info.put("lstGoods", order.get("lstGoods"));
        info.put("memo", order.get("memo"));
        int[] statuses = {4, 5, 6, 7}; // EOrderStatus: waiting for a rider, to pick up, delivering, delivered
        info.put("orderStatus", statuses[Math.min(3, order.getIntValue("stage"))]);
        String[] memos = {"待抢单", "待取货", "配送中", "已送达"};
        info.put("orderStatusMemo", memos[Math.min(3, order.getIntValue("stage"))]);
        info.put("uLocation", order.get("userLocation"));
        info.put("mLocation", order.get("merchantLocation"));
        info.put("mMerchantId", order.get("merchantId"));
        if (order.get("riderId") != null) {
            JSONObject rider = store.find("users", "userId", order.get("riderId"));
            if (rider != null) {
                info.put("pickUserId", rider.get("userId"));
                info.put("deliverName", rider.get("userName"));
                info.put("phone", rider.get("phoneNum"));
                info.put("location", rider.get("location"));
            }
        }
        return info;
    }

    /**
     * A user's order detail as its map (OrderInfoMapActivity) draws it: the shop with its position
     * and, once the order's pick order (same orderCode) has a rider, that rider as deliverInfoBean.
     */
    static JSONObject withDelivery(Store store, JSONObject order) {
        JSONObject shop = store.find("merchants", "merchantId", order.get("merchantId"));
        if (shop != null) {
            JSONObject info = new JSONObject(new LinkedHashMap<>());
            if (order.getJSONObject("merchantInfo") != null) info.putAll(order.getJSONObject("merchantInfo"));
            for (String key : new String[]{"merchantName", "areaId", "lat", "lng"}) info.putIfAbsent(key, shop.get(key));
            order.put("merchantInfo", info);
        }
        JSONObject pick = store.find("pickOrders", "orderCode", order.get("orderCode"));
        if (pick != null && pick.get("riderId") != null) order.put("deliverInfoBean", deliverInfo(store, pick));
        return order;
    }

    /** The app posts some queries as a JSON text under "json" inside its params. */
    private static JSONObject nested(Request request) {
        String text = request.param("json");
        return text == null ? request.json() : JSON.parseObject(text);
    }

    private static int intOf(String text, int def) {
        try {
            return text == null ? def : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double metres(double lat, double lng, JSONObject to) {
        double x = Math.toRadians(to.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians((lat + to.getDoubleValue("lat")) / 2));
        double y = Math.toRadians(to.getDoubleValue("lat") - lat);
        return Math.sqrt(x * x + y * y) * 6371000d;
    }
}
