package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (replaces the app's server) for the merchant back office: the
 * merchant's goods, goods types, colours and sizes, seckill, shop info and hours, orders, wallet,
 * staff, dynamics, market activities, shop entry and logout. Collections: goods, cateTypes (a
 * merchant's own types carry merchantId), goodsColors and goodsSizes (merchantId 0 = system),
 * merchants, orders (merchantId, status, personId: the staff member who took it), employees,
 * dynamics, markets, merchantEnters. Goods a merchant releases are on sale at once (ifAudit 1),
 * so the shop page shows them.
 * Order status: 1 to confirm, 2 to deliver, 3 delivering, 4 done, 5 refund; list type = status
 * (0 = all).
 */
public class MerchantMethods {

    static final String[] STATUS_NAMES = {"", "待确认", "待发货", "待收货", "已完成", "已退款"};

    public static void register(StubServer server) {
        Store store = server.store();

        // ---------------- goods types ----------------
        server.on("qd.app.user.goods.type.list", request -> merchantTypes(store, request.required("merchantId")));
        server.on("qd.app.user.goods.type.add", request -> {
            String merchantId = request.required("merchantId");
            JSONObject merchant = store.get("merchants", "merchantId", merchantId);
            JSONObject type = new JSONObject();
            type.put("merchantId", Integer.valueOf(merchantId));
            type.put("typeName", request.required("typeName"));
            type.put("seq", request.intParam("seq"));
            type.put("categoryId", merchant.getJSONObject("cateBean") == null ? null : merchant.getJSONObject("cateBean").get("categoryId"));
            type.put("isDeleted", 0);
            return String.valueOf(store.insert("cateTypes", "typeId", type).get("typeId"));
        });
        server.on("qd.app.user.goods.type.edit", request -> {
            Map<String, Object> changes = new LinkedHashMap<>();
            changes.put("typeName", request.required("typeName"));
            changes.put("seq", request.intParam("seq"));
            store.update("cateTypes", "typeId", request.required("typeId"), changes);
            return null;
        });
        server.on("qd.app.user.goods.type.del", request -> {
            String typeId = request.required("typeId");
            if (!liveGoods(store, null, typeId).isEmpty()) throw new StubException(400, "请删除该类型下的商品");
            store.update("cateTypes", "typeId", typeId, Map.of("isDeleted", 1));
            return null;
        });

        // ---------------- goods ----------------
        server.on("qd.app.life.merchant.goods.init", request -> {
            JSONObject init = new JSONObject();
            init.put("lstCateGoryType", merchantTypes(store, request.required("merchantId")));
            return init;
        });
        server.on("qd.app.life.merchant.goods.add", request -> {
            JSONObject bean = JSON.parseObject(request.required("json"));
            JSONObject goods = new JSONObject();
            goods.put("isDelete", 0);
            goods.put("ifAudit", 1);
            applyGoods(store, goods, bean);
            store.insert("goods", "goodsId", goods);
            return String.valueOf(goods.get("goodsId"));
        });
        server.on("qd.app.life.merchant.goods.update", request -> {
            JSONObject bean = JSON.parseObject(request.required("json"));
            JSONObject goods = store.get("goods", "goodsId", bean.get("goodsId"));
            synchronized (store) {
                applyGoods(store, goods, bean);
                goods.put("ifAudit", 1);
            }
            return null;
        });
        server.on("qd.app.life.merchant.goods.att.update", request -> {
            JSONObject goods = store.get("goods", "goodsId", request.required("goodsId"));
            synchronized (store) {
                String rows = request.param("lstColorSize");
                if (rows != null && !rows.isEmpty()) {
                    JSONArray list = JSON.parseArray(rows);
                    goods.put("goodsAttribute", attribute(store, goods, list));
                    goods.put("nums", sum(list));
                }
                Integer total = request.intParam("goodsTotal");
                if (total != null && total > 0) goods.put("nums", total);
            }
            return null;
        });
        // type 1: off sale; type 2: deleted
        server.on("qd.app.life.merchant.goods.delete", request -> {
            String type = request.required("type");
            store.update("goods", "goodsId", request.required("goodsId"),
                    "2".equals(type) ? Map.of("isDelete", 1) : Map.of("ifAudit", 3));
            return null;
        });
        server.on("qd.app.user.goods.info", request -> goodsInfo(store, store.get("goods", "goodsId", request.required("goodsId"))));

        // ---------------- colours and sizes of a goods type ----------------
        server.on("qd.app.life.merchant.cate.type.color", request -> specs(store, "goodsColors", "GoodsColr", request));
        server.on("qd.app.life.merchant.cate.type.color.add", request -> addSpec(store, "goodsColors", request.required("colorName"), request));
        server.on("qd.app.life.merchant.cate.type.color.del", request -> {
            store.delete("goodsColors", "id", request.required("colorId"));
            return null;
        });
        server.on("qd.app.life.merchant.cate.type.size", request -> specs(store, "goodsSizes", "GoodsSize", request));
        server.on("qd.app.life.merchant.cate.type.size.add", request -> addSpec(store, "goodsSizes", request.required("sizeName"), request));
        server.on("qd.app.life.merchant.cate.type.size.del", request -> {
            store.delete("goodsSizes", "id", request.required("sizeId"));
            return null;
        });

        // ---------------- seckill ----------------
        server.on("qd.app.life.merchant.goods.seckill.save", request -> {
            JSONObject seckill = JSON.parseObject(request.required("json"));
            JSONObject goods = store.get("goods", "goodsId", seckill.get("goodsId"));
            synchronized (store) {
                seckill.put("id", goods.get("goodsId"));
                seckill.put("ifAudit", 1);
                goods.put("goodsSeckill", seckill);
            }
            return null;
        });

        // ---------------- shop info ----------------
        server.on("qd.app.life.merchant.me.info", request -> {
            JSONObject user = request.requireUser();
            JSONObject merchant = (JSONObject) store.get("merchants", "merchantId", user.get("merchantId")).clone();
            JSONObject cate = merchant.getJSONObject("cateBean");
            JSONObject category = cate == null ? null : store.find("categories", "categoryId", cate.get("categoryId"));
            if (category != null) merchant.put("cateBean", category);
            return merchant;
        });
        server.on("qd.app.life.merchant.yp.edit", request -> {
            JSONObject bean = JSON.parseObject(request.required("json"));
            Object merchantId = bean.get("merchantId") != null ? bean.get("merchantId") : request.requireUser().get("merchantId");
            Map<String, Object> changes = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : bean.entrySet()) {
                if (e.getValue() != null && !"merchantId".equals(e.getKey())) changes.put(e.getKey(), e.getValue());
            }
            JSONObject hours = bean.getJSONObject("openTimeBean");
            if (hours != null) changes.put("openTime", openDays(hours));
            return store.update("merchants", "merchantId", merchantId, changes);
        });
        server.on("qd.app.life.merchant.auto.order", request -> {
            store.update("merchants", "merchantId", request.required("merchantId"), Map.of("autoOrder", request.intParam("autoOrder")));
            return null;
        });

        // ---------------- shop entry ----------------
        server.on("qd.app.life.merchant.phone.query", request -> {
            // "0": the number is no shop's yet
            String phone = request.required("phone");
            JSONObject user = store.find("users", "phoneNum", phone);
            boolean taken = store.find("merchants", "telephone", phone) != null || (user != null && user.get("merchantId") != null);
            return taken ? "1" : "0";
        });
        server.on("qd.app.life.merchant.enter", request -> {
            JSONObject bean = JSON.parseObject(request.required("json"));
            if (bean.getString("merchantName") == null || bean.getString("merchantName").isEmpty())
                throw new StubException(400, "请输入商家名称");
            bean.put("userId", request.userId());
            bean.put("ifAudit", 0);
            bean.put("createDt", now());
            // the user's audit (MyUserFragment's merchant tab) waits for this application
            JSONObject category = store.find("categories", "categoryId", bean.get("merchantClassId"));
            store.delete("merchantAudits", "userId", request.userId());
            store.insert("merchantAudits", null, new JSONObject().fluentPut("userId", request.userId())
                    .fluentPut("auditState", 0).fluentPut("cateName", category == null ? null : category.get("categoryName")));
            return String.valueOf(store.insert("merchantEnters", "enterId", bean).get("enterId"));
        });

        // ---------------- staff ----------------
        server.on("qd.app.life.merchant.person.list", request -> store.filter("employees",
                e -> Store.eq(e.get("merchantId"), request.required("merchantId"))));
        server.on("qd.app.life.merchant.person.add", request -> {
            JSONObject bean = JSON.parseObject(request.required("json"));
            String phone = bean.getString("phone");
            if (phone == null || phone.isEmpty()) throw new StubException(400, "请输入手机号");
            Object merchantId = bean.get("merchantId");
            for (JSONObject e : store.where("employees", "merchantId", merchantId))
                if (Store.eq(e.get("phone"), phone)) throw new StubException(400, "该员工已存在");
            JSONObject user = store.find("users", "phoneNum", phone);
            if (user == null) throw new StubException(400, "该手机号未注册");
            bean.put("userId", user.get("userId"));
            if (bean.get("isAdmin") == null) bean.put("isAdmin", 0);
            store.insert("employees", null, bean);
            return bean;
        });
        server.on("qd.app.life.merchant.person.del", request -> {
            String merchantId = request.required("merchantId"), personId = request.required("personId");
            synchronized (store) {
                store.list("employees").removeIf(e -> Store.eq(e.get("merchantId"), merchantId) && Store.eq(e.get("userId"), personId));
            }
            return null;
        });

        // ---------------- dynamics ----------------
        server.on("qd.app.life.merchant.dynameic.me.list", request -> {
            List<JSONObject> rows = store.filter("dynamics", d -> Store.eq(d.get("merchantId"), request.required("merchantId")));
            rows.sort(Comparator.comparing((JSONObject d) -> d.getLongValue("id")).reversed());
            return request.page(rows);
        });
        server.on("qd.app.life.merchant.dynameic.add", request -> {
            JSONObject bean = JSON.parseObject(request.required("json"));
            List<JSONObject> pics = new ArrayList<>();
            JSONArray lstPic = bean.getJSONArray("lstPic");
            if (lstPic != null) for (Object url : lstPic) pics.add(image(String.valueOf(url)));
            bean.put("lstInfoPic", pics);
            bean.put("ifAudit", 0);
            bean.put("createDt", now());
            return store.insert("dynamics", "id", bean);
        });
        server.on("qd.app.life.merchant.dynameic.del", request -> {
            for (Object id : JSON.parseArray(request.required("dynamicIds"))) store.delete("dynamics", "id", id);
            return null;
        });

        // ---------------- market activities ----------------
        // a shop without an activity gets an empty one to fill (ifAudit -1); one taken off is ifAudit -2
        server.on("qd.app.life.merchant.market.info", request -> {
            JSONObject market = store.find("markets", "merchantId", request.required("merchantId"));
            return market != null ? market : new JSONObject(Map.of("merchantId", request.intParam("merchantId"), "ifAudit", -1));
        });
        server.on("qd.app.life.merchant.market.addUpdate", request -> {
            JSONObject bean = JSON.parseObject(request.required("json"));
            synchronized (store) {
                store.delete("markets", "merchantId", bean.get("merchantId"));
                bean.put("ifAudit", 1);
                bean.put("ifDelete", 0);
                store.insert("markets", null, bean);
            }
            return null;
        });
        server.on("qd.app.life.merchant.market.delete", request -> {
            store.update("markets", "merchantId", request.required("merchantId"), Map.of("ifDelete", 1, "ifAudit", -2));
            return null;
        });

        // ---------------- merchant orders ----------------
        server.on("qd.app.order.merchant.goods.list", request -> {
            Integer type = request.intParam("type");
            List<JSONObject> rows = store.filter("orders", o -> Store.eq(o.get("merchantId"), request.required("merchantId"))
                    && !Store.eq(o.get("isMerchantDelete"), 1)
                    && (type == null || type == 0 || Store.eq(o.get("status"), type)));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : request.page(rows)) out.add(withStatus(o));
            return out;
        });
        // the detail's success mark is orderStatus 200; a user's request (isMerchant not 1) is OrderMethods', with
        // the shop's position and the order's rider (DeliveryMethods)
        server.on("qd.app.order.goods.info", request -> {
            if (!"1".equals(request.param("isMerchant"))) return DeliveryMethods.withDelivery(store, OrderMethods.userOrderInfo(store, request));
            JSONObject order = withStatus(store.get("orders", "orderCode", request.required("orderCode")));
            order.put("orderStatus", 200);
            return order;
        });
        // the staff member who takes the order is kept on it (personId) for the per-person wallet totals
        server.on("qd.app.order.goods.confirm", request -> orderStep(store, request.required("orderCode"), 1, 2,
                Collections.singletonMap("personId", request.userId())));
        server.on("qd.app.order.goods.express", request -> orderStep(store, request.required("orderCode"), 2, 3,
                Map.of("expressNo", request.param("expressNo", ""), "memo", request.param("memo", ""))));
        server.on("qd.app.order.goods.refuse", request -> orderStep(store, request.required("orderCode"), 0, 5,
                Map.of("refundMemo", request.param("refundMemo", ""))));
        // type 2 is the user's delete, else the merchant's
        server.on("qd.app.order.goods.delete", request -> {
            store.update("orders", "orderCode", request.required("orderCode"),
                    Map.of("2".equals(request.param("type")) ? "isUserDelete" : "isMerchantDelete", 1));
            return null;
        });

        // ---------------- wallet: computed from the merchant's paid orders ----------------
        server.on("qd.app.wallet.merchant.total", request -> total(paidOrders(store, request.required("merchantId"), null), null));
        server.on("qd.app.wallet.merchant.month.total", request -> {
            String month = new SimpleDateFormat("yyyy-MM").format(new Date());
            return total(paidOrders(store, request.required("merchantId"), month), month);
        });
        server.on("qd.app.wallet.merchant.today.total", request -> {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            return total(paidOrders(store, request.required("merchantId"), day), day);
        });
        server.on("qd.app.wallet.merchant.month.group", request ->
                request.page(groups(paidOrders(store, request.required("merchantId"), null), 7)));
        server.on("qd.app.wallet.merchant.person.month.total", request ->
                personTotals(store, request.required("merchantId"), new SimpleDateFormat("yyyy-MM").format(new Date())));
        server.on("qd.app.wallet.merchant.person.today.total", request ->
                personTotals(store, request.required("merchantId"), new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        server.on("qd.app.user.merchant.order.account.expend.sum", request ->
                total(paidOrders(store, request.required("merchantId"), null), null));
        server.on("qd.app.user.merchant.order.account.expend", request -> request.page(
                groups(paidOrders(store, request.required("merchantId"), request.param("yearMonth")), 10)));
        server.on("qd.app.user.merchant.order.account.expend.more", request -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : paidOrders(store, request.required("merchantId"), request.required("date"))) out.add(account(o));
            return request.page(out);
        });
        server.on("qd.app.wallet.merchant.order.today.list", request -> request.page(
                paidOrders(store, request.required("merchantId"), request.required("day"))));
        server.on("qd.app.wallet.merchant.order.month.list", request -> request.page(
                paidOrders(store, request.required("merchantId"), request.param("yearMonth"))));

        // ---------------- logout of the shop ----------------
        server.on("qd.app.user.off", request -> {
            JSONObject user = request.requireUser();
            synchronized (store) {
                Object merchantId = user.get("merchantId");
                if (merchantId != null) store.update("merchants", "merchantId", merchantId, Map.of("ifDeleted", 1, "ifOpened", 0));
                user.remove("merchantId");
                user.put("userRole", 1);
            }
            request.updateUser();
            return null;
        });
    }

    /** A merchant's goods types: its own rows of cateTypes and the types its goods use, with goods counts. */
    static List<JSONObject> merchantTypes(Store store, Object merchantId) {
        List<JSONObject> goods = liveGoods(store, merchantId, null);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : store.filter("cateTypes", t -> !Store.eq(t.get("isDeleted"), 1))) {
            boolean own = Store.eq(t.get("merchantId"), merchantId);
            boolean used = t.get("merchantId") == null && goods.stream().anyMatch(g -> Store.eq(g.get("typeId"), t.get("typeId")));
            if (!own && !used) continue;
            JSONObject type = (JSONObject) t.clone();
            type.put("goodsCount", (int) goods.stream().filter(g -> Store.eq(g.get("typeId"), t.get("typeId"))).count());
            JSONObject category = store.find("categories", "categoryId", t.get("categoryId"));
            if (category != null) type.put("cateBean", category);
            out.add(type);
        }
        out.sort(Comparator.comparing((JSONObject t) -> t.getIntValue("seq")));
        return out;
    }

    static List<JSONObject> liveGoods(Store store, Object merchantId, Object typeId) {
        return store.filter("goods", g -> !Store.eq(g.get("isDelete"), 1)
                && (merchantId == null || Store.eq(g.get("merchantId"), merchantId))
                && (typeId == null || Store.eq(g.get("typeId"), typeId)));
    }

    /** Copies a released goods bean (ReleaseGoodsBean) onto a goods row: prices in cents and their shown forms, pictures, attributes. */
    static void applyGoods(Store store, JSONObject goods, JSONObject bean) {
        for (String key : new String[]{"merchantId", "typeId", "goodsName", "intro", "nums", "price", "discount", "packingPrice"}) {
            if (bean.containsKey(key)) goods.put(key, bean.get(key));
        }
        Integer price = goods.getInteger("price"), discount = bean.getInteger("discount");
        if (price != null) {
            if (discount != null && discount > 0) {
                goods.put("goodsShowPrice", money(discount));
                goods.put("originalShowPrice", money(price));
            } else {
                goods.put("goodsShowPrice", money(price));
                goods.remove("originalShowPrice");
                goods.remove("discount");
            }
        }
        Integer packing = goods.getInteger("packingPrice");
        goods.put("showPackingPrice", money(packing == null ? 0 : packing));
        JSONArray pics = bean.getJSONArray("lstPic");
        if (pics != null && !pics.isEmpty()) {
            List<JSONObject> images = new ArrayList<>();
            for (Object url : pics) images.add(image(java.net.URLDecoder.decode(String.valueOf(url), java.nio.charset.StandardCharsets.UTF_8)));
            goods.put("lstInfoPic", images);
            goods.put("coverPic", images.get(0));
            goods.put("pic", images.get(0).get("value"));
        }
        JSONArray rows = bean.getJSONArray("lstGoodsSize");
        if (rows != null && !rows.isEmpty()) {
            goods.put("ifAtt", 1);
            goods.put("goodsAttribute", attribute(store, goods, rows));
            goods.put("nums", sum(rows));
        } else if (!goods.containsKey("ifAtt")) {
            goods.put("ifAtt", 0);
        }
    }

    /**
     * The stored attribute (GoodsAttribute) of a goods' rows of colour, size and count. Its colour column is named as
     * the goods' type names it on the colour page (类型 where the category's releaseGoodsAtt is 1, else 颜色).
     */
    static JSONObject attribute(Store store, JSONObject goods, JSONArray rows) {
        JSONObject old = goods.getJSONObject("goodsAttribute");
        Object merchantId = goods.get("merchantId");
        JSONObject type = store.find("cateTypes", "typeId", goods.get("typeId"));
        JSONObject category = type == null ? null : store.find("categories", "categoryId", type.get("categoryId"));
        String colourName = category != null && Store.eq(category.get("releaseGoodsAtt"), 1) ? "类型" : "颜色";
        JSONObject att = new JSONObject();
        List<JSONObject> atts = new ArrayList<>(), colors = new ArrayList<>(), sizes = new ArrayList<>();
        Map<String, JSONObject> seenColors = new LinkedHashMap<>(), seenSizes = new LinkedHashMap<>();
        int id = 1;
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            JSONObject a = new JSONObject();
            a.put("id", id++);
            a.put("colorId", specId(store, "goodsColors", merchantId, row.get("colorId"), row.getString("colorName"), seenColors, colors));
            a.put("sizeId", specId(store, "goodsSizes", merchantId, row.get("sizeId"), row.getString("sizeName"), seenSizes, sizes));
            a.put("count", row.get("count"));
            atts.add(a);
        }
        att.put("goodsColrName", !colors.isEmpty() ? (old != null && old.getString("goodsColrName") != null ? old.getString("goodsColrName") : colourName) : null);
        att.put("goodsSizeName", !sizes.isEmpty() ? (old != null && old.getString("goodsSizeName") != null ? old.getString("goodsSizeName") : "尺码") : null);
        att.put("lstGoodsAtt", atts);
        att.put("lstGoodsColr", colors);
        att.put("lstGoodsSize", sizes);
        return att;
    }

    /**
     * The id of a row's colour or size. A name without an id (one the shop kept for this goods only) gets one in the
     * collection as the shop's, with no goods type, so no type's list offers it to the shop or to others.
     */
    static Integer specId(Store store, String collection, Object merchantId, Object id, String name, Map<String, JSONObject> seen, List<JSONObject> list) {
        if (name == null || name.isEmpty()) return null;
        JSONObject spec = seen.get(name);
        if (spec == null) {
            spec = id != null ? store.find(collection, "id", id) : null;
            if (spec == null) {
                spec = new JSONObject();
                spec.put("name", name);
                spec.put("merchantId", merchantId);
                store.insert(collection, "id", spec);
            }
            JSONObject copy = new JSONObject();
            copy.put("id", spec.get("id"));
            copy.put("name", name);
            copy.put("merchantId", spec.get("merchantId"));
            seen.put(name, copy);
            list.add(copy);
        }
        return spec.getInteger("id");
    }

    static int sum(JSONArray rows) {
        int total = 0;
        for (Object o : rows) total += ((JSONObject) o).getIntValue("count");
        return total;
    }

    /** A goods row as GoodsInfoBean: with its type (CategoryTypeBean and its category). */
    static JSONObject goodsInfo(Store store, JSONObject goods) {
        JSONObject info = (JSONObject) goods.clone();
        JSONObject type = store.find("cateTypes", "typeId", goods.get("typeId"));
        if (type != null) {
            JSONObject cateType = (JSONObject) type.clone();
            JSONObject category = store.find("categories", "categoryId", type.get("categoryId"));
            if (category != null) cateType.put("cateBean", category);
            info.put("cateTypeBean", cateType);
        }
        return info;
    }

    /** GoodsTypeColorBean / GoodsTypeSizeBean of a goods type: the system list and the merchant's own. */
    static JSONObject specs(Store store, String collection, String suffix, Request request) {
        String merchantId = request.required("merchantId"), typeId = request.required("typeId");
        JSONObject out = new JSONObject();
        out.put("cateTypeId", Integer.valueOf(typeId));
        out.put("lstSys" + suffix, store.filter(collection, s -> Store.eq(s.get("merchantId"), 0)
                && (s.get("typeId") == null || Store.eq(s.get("typeId"), typeId))));
        out.put("lstCustom" + suffix, store.filter(collection, s -> Store.eq(s.get("merchantId"), merchantId)
                && Store.eq(s.get("typeId"), typeId)));
        return out;
    }

    static JSONObject addSpec(Store store, String collection, String name, Request request) {
        String merchantId = request.required("merchantId"), typeId = request.required("typeId");
        for (JSONObject s : store.where(collection, "typeId", typeId))
            if (Store.eq(s.get("merchantId"), merchantId) && Store.eq(s.get("name"), name)) throw new StubException(400, "名称已存在");
        JSONObject spec = new JSONObject();
        spec.put("name", name);
        spec.put("merchantId", Integer.valueOf(merchantId));
        spec.put("typeId", Integer.valueOf(typeId));
        return store.insert(collection, "id", spec);
    }

    /** An order with its status name and the merchant's buttons (OrderListAdapter's codes). */
    static JSONObject withStatus(JSONObject order) {
        JSONObject o = (JSONObject) order.clone();
        int status = o.getIntValue("status");
        o.put("statusName", status > 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
        o.put("lstFunction", functions(status));
        return o;
    }

    static List<String> functions(int status) {
        switch (status) {
            case 1: return List.of("2", "5", "9");
            case 2: return List.of("13", "5", "9");
            case 3: return List.of("9");
            case 4: case 5: return List.of("6");
            default: return List.of();
        }
    }

    /** Moves an order from status {@code from} (0 = any open one) to {@code to}; answers its OrderStatusBean. */
    static JSONObject orderStep(Store store, String orderCode, int from, int to, Map<String, ?> extra) {
        synchronized (store) {
            JSONObject order = store.get("orders", "orderCode", orderCode);
            int status = order.getIntValue("status");
            if (from != 0 ? status != from : status >= 4) throw new StubException(400, "订单状态已变更");
            order.putAll(extra);
            order.put("status", to);
            JSONObject bean = new JSONObject();
            bean.put("status", to);
            bean.put("statusName", STATUS_NAMES[to]);
            bean.put("lstFunction", functions(to));
            return bean;
        }
    }

    /** The merchant's paid orders (status 1..4) whose payDt starts with {@code prefix} (a day or month), newest first. */
    static List<JSONObject> paidOrders(Store store, Object merchantId, String prefix) {
        List<JSONObject> rows = store.filter("orders", o -> Store.eq(o.get("merchantId"), merchantId)
                && o.getIntValue("status") >= 1 && o.getIntValue("status") <= 4
                && (prefix == null || prefix.isEmpty() || String.valueOf(o.get("payDt")).startsWith(prefix)));
        rows.sort(Comparator.comparing((JSONObject o) -> String.valueOf(o.get("payDt"))).reversed());
        return rows;
    }

    /** WalletMerchantBean of orders: total in cents, its shown form, the count. */
    static JSONObject total(List<JSONObject> orders, String date) {
        int total = 0;
        for (JSONObject o : orders) total += o.getIntValue("total");
        JSONObject bean = new JSONObject();
        bean.put("total", total);
        bean.put("showTotal", money(total));
        bean.put("orderCount", orders.size());
        bean.put("blanceDate", date);
        return bean;
    }

    /** WalletPersonBean per staff member of the merchant: the paid orders of {@code prefix} (a day or month) he took, highest total first. */
    static List<JSONObject> personTotals(Store store, Object merchantId, String prefix) {
        List<JSONObject> paid = paidOrders(store, merchantId, prefix), out = new ArrayList<>();
        for (JSONObject e : store.where("employees", "merchantId", merchantId)) {
            List<JSONObject> taken = new ArrayList<>();
            for (JSONObject o : paid) if (Store.eq(o.get("personId"), e.get("userId"))) taken.add(o);
            JSONObject bean = total(taken, prefix);
            bean.put("merchantId", e.get("merchantId"));
            bean.put("userId", e.get("userId"));
            bean.put("userName", e.get("realName"));
            out.add(bean);
        }
        out.sort(Comparator.comparingInt((JSONObject b) -> b.getIntValue("total")).reversed());
        return out;
    }

    /** Orders grouped by day (the first {@code length} characters of payDt: 10 = day, 7 = month). */
    static List<JSONObject> groups(List<JSONObject> orders, int length) {
        Map<String, List<JSONObject>> byDate = new LinkedHashMap<>();
        for (JSONObject o : orders) {
            String date = String.valueOf(o.get("payDt"));
            byDate.computeIfAbsent(date.substring(0, Math.min(length, date.length())), k -> new ArrayList<>()).add(o);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byDate.entrySet()) {
            JSONObject group = total(e.getValue(), e.getKey());
            group.put("groupDate", e.getKey().substring(0, Math.min(7, e.getKey().length())));
            List<JSONObject> accounts = new ArrayList<>();
            // a group lists its latest 3 orders; the page's "more" opens the rest
            for (JSONObject o : e.getValue()) if (accounts.size() < 3) accounts.add(account(o));
            group.put("lstOrderAccount", accounts);
            out.add(group);
        }
        return out;
    }

    /** WalletOrderAccountBean of an order. */
    static JSONObject account(JSONObject order) {
        JSONObject a = new JSONObject();
        a.put("orderNo", order.get("orderCode"));
        a.put("total", order.get("total"));
        a.put("showTotal", money(order.getIntValue("total")));
        a.put("merchantId", order.get("merchantId"));
        a.put("payDt", order.get("payDt"));
        a.put("createDt", order.get("payDt"));
        return a;
    }

    /** Opening hours as the shop page shows them: "周一 至 周五 09:00-18:00" (a run from Monday) or the days one by one. */
    static String openDays(JSONObject hours) {
        List<Integer> days = new ArrayList<>();
        JSONArray list = hours.getJSONArray("lstDays");
        if (list != null) for (Object d : list) days.add(Integer.valueOf(String.valueOf(d)));
        days.sort(null);
        String[] names = {"", "一", "二", "三", "四", "五", "六", "日"};
        boolean run = true;
        for (int i = 0; i < days.size(); i++) if (days.get(i) != i + 1) run = false;
        StringBuilder text = new StringBuilder();
        if (run && days.size() > 1) {
            text.append("周").append(names[days.get(0)]).append(" 至 周").append(names[days.get(days.size() - 1)]);
        } else {
            for (int d : days) text.append(text.length() > 0 ? " 周" : "周").append(names[d]);
        }
        int start = hours.getIntValue("startTime"), end = hours.getIntValue("endTime");
        return text + " " + String.format("%02d:%02d-%02d:%02d", start / 60, start % 60, end / 60, end % 60);
    }

    static JSONObject image(String url) {
        JSONObject image = new JSONObject();
        image.put("value", url);
        image.put("bValue", url);
        image.put("picCode", url);
        return image;
    }

    static String money(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
