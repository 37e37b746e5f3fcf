package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in backend (replaces the app's server): the browse methods. Categories,
 * merchant and goods lists of a category and area, the filter tabs and the filtered lists, a shop
 * (info, goods by type, comments, photos; following is AccountMethods' user.sub.merchant), goods detail
 * (attributes, foods; the favourite is AccountMethods' user.fav.foods),
 * search, a merchant's seckills (the seckill lists are AccountMethods'), coupons of a shop, order again, breakfast,
 * markets and union shops. Everything is read from
 * the store: a shop lists goods with isDelete != 1 and ifAudit == 1 of merchants with ifAudit 1.
 * Reads AccountMethods' favFoods/subMerchants, OrderMethods' pickTypes and ClassifiedMethods' infoYps/adInfos (the search tabs). Collections added here: comments, picLists,
 * merchantPics, filterTabs, hotWords, goodsFoods, modulePics (and the merchants' isBook/isUnion).
 */
public class BrowseMethods {

    public static void register(StubServer server) {
        Store store = server.store();

        // ---------------- categories ----------------
        server.on("qd.app.cate.list", request -> tops(store, request.param("cateType", null)));
        // the sign-up page (CateEnterListActivity): every top category with its children
        server.on("qd.app.life.realse.cate", request -> tops(store, null));
        server.on("qd.app.life.recommend.cate.list", request ->
                store.where("categories", "parentCategoryId", cateOf(request)));
        // ---------------- merchant and goods lists ----------------
        server.on("qd.app.life.merchant.list", request ->
                request.page(merchants(store, request, inCategory(store, request.param("cateId")))));
        server.on("qd.app.life.merchant.isbook.list", request ->
                request.page(merchants(store, request, m -> Store.eq(m.get("isBook"), 1))));
        server.on("qd.app.life.merchant.union.list", request ->
                request.page(merchants(store, request, m -> Store.eq(m.get("isUnion"), 1))));
        server.on("ad.qd.app.life.goods.list", request -> {
            List<JSONObject> shops = merchants(store, request, inCategory(store, request.param("cateId")));
            return request.page(goodsOf(store, shops, g -> true));
        });
        server.on("qd.app.life.recommend.data.list", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : merchants(store, request, inCategory(store, cateOf(request)))) {
                JSONObject row = new JSONObject();
                row.put("dataType", 2);
                row.put("merchantInfoBean", m);
                rows.add(row);
            }
            return request.page(rows);
        });
        server.on("qd.app.user.goods.list", request -> {
            String typeId = request.param("typeId");
            return request.page(goodsOf(store, List.of(store.get("merchants", "merchantId", request.required("merchantId"))),
                    g -> typeId == null || Store.eq(g.get("typeId"), typeId)));
        });
        server.on("ad.qd.app.life.recommend.goods.list", request -> {
            JSONObject goods = store.get("goods", "goodsId", request.required("goodsId"));
            return goodsOf(store, List.of(store.get("merchants", "merchantId", goods.get("merchantId"))),
                    g -> !Store.eq(g.get("goodsId"), goods.get("goodsId")));
        });
        server.on("qd.app.module.pic.info", request -> store.find("modulePics", "type", request.required("type")));

        // ---------------- filter tabs and the filtered shops ----------------
        // a tab that names an areaId, cateId or cateTypeId is listed only where the request names the same
        server.on("qd.app.life.shop.filter.list", request -> store.filter("filterTabs", tab -> scoped(tab, request, "areaId")
                && scoped(tab, request, "cateId") && scoped(tab, request, "cateTypeId")));
        // CateTypeActivity's type (cateTypeId): the shops that sell goods of that type
        server.on("qd.app.life.filter.data.list", request -> {
            String typeId = request.param("cateTypeId");
            JSONObject data = new JSONObject();
            data.put("dataType", 2);
            data.put("lstMerchantData", request.page(merchants(store, request, inCategory(store, request.param("cateId")).and(m -> typeId == null
                    || "null".equals(typeId) || !goodsOf(store, List.of(m), g -> Store.eq(g.get("typeId"), typeId)).isEmpty()))));
            return data;
        });

        // ---------------- a shop ----------------
        server.on("qd.app.life.merchant.info", request -> {
            JSONObject m = shop(store, store.get("merchants", "merchantId", request.required("merchantId")));
            m.put("isSub", request.userId() != null && subscribed(store, request.userId(), m.get("merchantId")) ? 1 : 0);
            int album = 0;
            for (JSONObject list : store.where("picLists", "merchantId", m.get("merchantId"))) {
                album += store.where("merchantPics", "picListId", list.get("id")).size();
            }
            m.put("albumCount", album);
            m.put("lstCoupon", shopCoupons(store, m.get("merchantId"), request.userId()));
            return m;
        });
        server.on("qd.app.life.merchant.type.goods.alllist", request -> {
            JSONObject shop = store.get("merchants", "merchantId", request.required("merchantId"));
            Map<Object, JSONObject> types = new LinkedHashMap<>();
            Integer selectIndex = null;
            for (JSONObject g : goodsOf(store, List.of(shop), x -> true)) {
                JSONObject type = types.get(g.get("typeId"));
                if (type == null) {
                    JSONObject cateType = store.find("cateTypes", "typeId", g.get("typeId"));
                    type = new JSONObject();
                    type.put("typeId", g.get("typeId"));
                    type.put("typeName", cateType == null ? "" : cateType.get("typeName"));
                    type.put("lstGoodsInfo", new JSONArray());
                    types.put(g.get("typeId"), type);
                }
                type.getJSONArray("lstGoodsInfo").add(g);
                if (selectIndex == null && Store.eq(g.get("goodsId"), request.param("goodsId"))) {
                    selectIndex = types.size() - 1;
                }
            }
            JSONObject all = new JSONObject();
            all.put("lstTypeGoodsBean", new ArrayList<>(types.values()));
            all.put("selectIndex", selectIndex);
            return all;
        });
        server.on("qd.app.life.merchant.goods.list", request ->
                request.page(goodsOf(store, List.of(store.get("merchants", "merchantId", request.required("merchantId"))), g -> true)));
        server.on("qd.app.life.merchant.goods.type", request -> {
            List<JSONObject> types = new ArrayList<>();
            for (JSONObject g : goodsOf(store, List.of(store.get("merchants", "merchantId", request.required("merchantId"))), x -> true)) {
                JSONObject type = store.find("cateTypes", "typeId", g.get("typeId"));
                if (type != null && !types.contains(type)) types.add(type);
            }
            return types;
        });
        server.on("qd.app.life.merchant.type.goods.list", request ->
                request.page(goodsOf(store, List.of(store.get("merchants", "merchantId", request.required("merchantId"))),
                        g -> Store.eq(g.get("typeId"), request.required("typeId")))));
        server.on("qd.app.ordercomment.merchant.info", request -> {
            List<JSONObject> comments = store.where("comments", "merchantId", request.required("merchantId"));
            JSONObject stars = new JSONObject();
            for (String key : new String[]{"total", "flavor", "packing", "delivery"}) {
                double sum = 0;
                for (JSONObject c : comments) sum += c.getDoubleValue(key);
                stars.put(key, comments.isEmpty() ? 0f : (float) (sum / comments.size()));
            }
            return stars;
        });
        server.on("qd.app.ordercomment.user.list", request ->
                request.page(store.where("comments", "merchantId", request.required("merchantId"))));
        server.on("qd.app.life.merchant.pic.list", request -> store.where("picLists", "merchantId", request.required("merchantId")));
        server.on("qd.app.life.merchant.pic", request -> store.where("merchantPics", "picListId", request.required("picListId")));

        // ---------------- goods detail ----------------
        server.on("ad.qd.app.life.goods.info", request -> {
            JSONObject g = store.get("goods", "goodsId", request.required("goodsId"));
            if (Store.eq(g.get("isDelete"), 1)) throw new StubException(404, "商品已下架");
            JSONObject goods = withMerchant(store, g);
            goods.put("isFav", request.userId() != null && !store.filter("favFoods",
                    f -> Store.eq(f.get("userId"), request.userId()) && Store.eq(f.get("goodsId"), g.get("goodsId"))).isEmpty() ? 1 : 0);
            return goods;
        });
        server.on("qd.app.life.goods.att", request -> {
            JSONObject att = store.get("goods", "goodsId", request.required("goodsId")).getJSONObject("goodsAttribute");
            return att == null ? new JSONObject() : att;
        });
        server.on("qd.app.life.merchant.goods.food", request -> store.where("goodsFoods", "goodsId", request.required("goodsId")));

        // ---------------- search ----------------
        server.on("qd.app.search.hots.words", request -> {
            List<Object> words = new ArrayList<>();
            for (JSONObject w : store.where("hotWords", "type", request.param("type", "0"))) words.add(w.get("word"));
            return words;
        });
        server.on("qd.app.search.type.list", request -> {
            // the app's search type codes: 1 shops, 3 yellow pages, 4 ad posts, 5 goods
            String key = request.param("key", ""), areaId = request.param("areaId");
            List<Integer> types = new ArrayList<>();
            if (!searchMerchants(store, request).isEmpty()) types.add(1);
            // as ClassifiedMethods' yp.search.list and ad.search.list find them
            if (!key.isEmpty() && !store.filter("infoYps", y -> Store.eq(y.get("ifAudit"), 1) && !Store.eq(y.get("ifDeleted"), 1)
                    && (areaId == null || Store.eq(y.get("areaId"), areaId))
                    && (has(y.getString("title"), key) || has(String.valueOf(y.get("lstItem")), key))).isEmpty()) types.add(3);
            if (!key.isEmpty() && !store.filter("adInfos", a -> Store.eq(a.get("auditStatus"), 1) && !Store.eq(a.get("ifDeleted"), 1)
                    && (areaId == null || Store.eq(a.get("areaId"), areaId) || (a.getJSONArray("lstAreaId") != null
                        && a.getJSONArray("lstAreaId").stream().anyMatch(id -> Store.eq(id, areaId))))
                    && (has(a.getString("title"), key) || has(a.getString("intro"), key))).isEmpty()) types.add(4);
            if (!searchGoods(store, request).isEmpty()) types.add(5);
            return types;
        });
        server.on("qd.app.goods.search.list", request -> request.page(searchGoods(store, request)));
        server.on("qd.app.merchant.search.list", request -> request.page(searchMerchants(store, request)));

        // ---------------- seckill and coupons ----------------
        server.on("qd.app.user.seckill.list", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : store.where("goods", "merchantId", request.required("merchantId"))) {
                JSONObject seckill = g.getJSONObject("goodsSeckill");
                if (seckill != null && !Store.eq(g.get("isDelete"), 1)) {
                    JSONObject row = (JSONObject) seckill.clone();
                    row.put("goodsInfoBean", g);
                    rows.add(row);
                }
            }
            return request.page(rows);
        });
        server.on("qd.app.user.seckill.del", request -> {
            for (JSONObject g : store.list("goods")) {
                JSONObject seckill = g.getJSONObject("goodsSeckill");
                if (seckill != null && Store.eq(seckill.get("id"), request.required("seckillId"))) g.remove("goodsSeckill");
            }
            return null;
        });
        server.on("qd.app.coupon.merchant.availableCouponList", request ->
                shopCoupons(store, request.required("merchantId"), request.userId()));
        // order again (CustomMerchantInfoActivity.calculateOrder): the earlier order's goods the shop
        // still sells, at today's prices; none left answers status 400 and the cart stays as it was
        server.on("qd.app.goods.again.order.init", request -> {
            JSONObject calc = JSON.parseObject(request.required("json"));
            List<JSONObject> lines = new ArrayList<>();
            JSONArray items = calc.getJSONArray("lstGoodsOrder");
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject goods = store.find("goods", "goodsId", item.get("goodsId"));
                if (!OrderMethods.onSale(goods) || !Store.eq(goods.get("merchantId"), calc.get("merchantId"))) continue;
                JSONObject line = (JSONObject) item.clone();
                line.put("goodsName", goods.get("goodsName"));
                line.put("num", Math.max(1, item.getIntValue("num")));
                line.put("price", goods.getIntValue("price"));
                line.put("showPrice", goods.get("goodsShowPrice"));
                line.put("packingPrice", goods.getIntValue("packingPrice"));
                lines.add(line);
            }
            JSONObject result = new JSONObject();
            result.put("status", lines.isEmpty() ? 400 : 200);
            result.put("lstGoodsOrder", lines);
            return result;
        });

        // ---------------- markets ----------------
        server.on("qd.app.life.merchant.market.list", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject market : store.list("markets")) {
                JSONObject shop = store.find("merchants", "merchantId", market.get("merchantId"));
                if (shop != null && inArea(shop, request.param("areaId")) && Store.eq(market.get("ifAudit"), 1)
                        && !Store.eq(market.get("ifDelete"), 1)) {
                    JSONObject row = (JSONObject) market.clone();
                    row.put("merchantInfo", shop);
                    rows.add(row);
                }
            }
            return request.page(rows);
        });
        server.on("qd.app.life.merchant.market.list.info", request -> {
            JSONObject market = store.get("markets", "merchantId", request.required("merchantId"));
            JSONObject row = (JSONObject) market.clone();
            row.put("merchantInfo", store.find("merchants", "merchantId", market.get("merchantId")));
            return row;
        });
    }

    /** The top categories (of the cateType, when given), each with its children in lstChildCategory. */
    private static List<JSONObject> tops(Store store, String cateType) {
        List<JSONObject> tops = new ArrayList<>();
        for (JSONObject top : store.where("categories", "parentCategoryId", 0)) {
            if (cateType != null && !Store.eq(top.get("type"), cateType)) continue;
            JSONObject row = (JSONObject) top.clone();
            row.put("lstChildCategory", store.where("categories", "parentCategoryId", top.get("categoryId")));
            tops.add(row);
        }
        return tops;
    }

    /** A tab without the key serves every request; one with it, only requests that post the same value. */
    private static boolean scoped(JSONObject tab, Request request, String key) {
        return tab.get(key) == null || Store.eq(tab.get(key), request.param(key));
    }

    private static boolean has(String text, String key) {
        return text != null && text.contains(key);
    }

    /** Open merchants (ifAudit 1, not deleted) of the request's area (areaId = area or city) that pass the test. */
    private static List<JSONObject> merchants(Store store, Request request, Predicate<JSONObject> test) {
        String areaId = request.param("areaId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : store.filter("merchants", m -> Store.eq(m.get("ifAudit"), 1) && !Store.eq(m.get("ifDeleted"), 1)
                && inArea(m, areaId) && test.test(m) && matchesFilters(store, request, m))) {
            rows.add(shop(store, m));
        }
        return rows;
    }

    /** The category the app sends whole, as the JSON of its CategoryBean, under "cate". */
    private static String cateOf(Request request) {
        String cate = request.required("cate");
        return cate.trim().startsWith("{") ? JSON.parseObject(cate).getString("categoryId") : cate;
    }

    private static boolean inArea(JSONObject merchant, String areaId) {
        return areaId == null || areaId.isEmpty() || "null".equals(areaId)
                || Store.eq(merchant.get("areaId"), areaId) || Store.eq(merchant.get("cityId"), areaId);
    }

    /** A merchant of the category or of one of its child categories; no category: every merchant. */
    private static Predicate<JSONObject> inCategory(Store store, String cateId) {
        return m -> {
            if (cateId == null || cateId.isEmpty() || "null".equals(cateId)) return true;
            JSONObject cate = m.getJSONObject("cateBean");
            if (cate == null) return false;
            if (Store.eq(cate.get("categoryId"), cateId)) return true;
            JSONObject own = store.find("categories", "categoryId", cate.get("categoryId"));
            return own != null && Store.eq(own.get("parentCategoryId"), cateId);
        };
    }

    /** Each posted param named by a filter tab's filterField must equal the merchant's field. */
    private static boolean matchesFilters(Store store, Request request, JSONObject merchant) {
        for (JSONObject tab : store.list("filterTabs")) {
            String field = tab.getString("filterField");
            String value = field == null ? null : request.param(field);
            if (value != null && !Store.eq(merchant.get(field), value)) return false;
        }
        return true;
    }

    /** On-sale goods of the shops that pass the test, each with its merchant. */
    private static List<JSONObject> goodsOf(Store store, List<JSONObject> shops, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject shop : shops) {
            for (JSONObject g : store.where("goods", "merchantId", shop.get("merchantId"))) {
                if (!Store.eq(g.get("isDelete"), 1) && Store.eq(g.get("ifAudit"), 1) && test.test(g)) {
                    rows.add(withMerchant(store, g));
                }
            }
        }
        return rows;
    }

    private static JSONObject withMerchant(Store store, JSONObject goods) {
        JSONObject row = (JSONObject) goods.clone();
        row.put("merchantInfoBean", shop(store, store.find("merchants", "merchantId", goods.get("merchantId"))));
        return row;
    }

    /** A copy of the merchant with its pick types (the "pickTypes" rows of OrderMethods) and its coupons. */
    private static JSONObject shop(Store store, JSONObject merchant) {
        if (merchant == null) return null;
        JSONObject row = (JSONObject) merchant.clone();
        row.put("lstPickType", store.where("pickTypes", "merchantId", merchant.get("merchantId")));
        row.put("lstCoupon", shopCoupons(store, merchant.get("merchantId"), null));
        return row;
    }

    /**
     * The shop's active coupons as the user sees them: status -2 to receive, 0 received up to its
     * getLimit, -4 all given out (the statuses CouponAdapter draws).
     */
    private static List<JSONObject> shopCoupons(Store store, Object merchantId, Object userId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : store.filter("coupons", c -> Store.eq(c.get("merchantId"), merchantId) && Store.eq(c.get("status"), 1))) {
            int taken = store.filter("userCoupons", u -> Store.eq(u.get("userId"), userId) && Store.eq(u.get("couponId"), c.get("couponId"))).size();
            JSONObject row = (JSONObject) c.clone();
            row.put("status", c.getInteger("amount") != null && c.getIntValue("amountSend") >= c.getIntValue("amount") ? -4
                    : userId != null && c.getInteger("getLimit") != null && taken >= c.getIntValue("getLimit") ? 0 : -2);
            rows.add(row);
        }
        return rows;
    }

    private static boolean subscribed(Store store, Object userId, Object merchantId) {
        return !store.filter("subMerchants", s -> Store.eq(s.get("userId"), userId) && Store.eq(s.get("merchantId"), merchantId)).isEmpty();
    }

    private static List<JSONObject> searchGoods(Store store, Request request) {
        String key = request.param("key", "");
        List<JSONObject> shops = merchants(store, request, m -> true);
        return goodsOf(store, shops, g -> !key.isEmpty() && g.getString("goodsName") != null && g.getString("goodsName").contains(key));
    }

    private static List<JSONObject> searchMerchants(Store store, Request request) {
        String key = request.param("key", "");
        return merchants(store, request, m -> !key.isEmpty() && m.getString("merchantName") != null
                && m.getString("merchantName").contains(key));
    }
}
