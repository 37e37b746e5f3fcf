package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend methods (replaces the app server's cart, checkout, coupon, address,
 * pay and user-order services). Prices come from the store's goods (cents), the merchant's pick
 * types ("pickTypes") and the user's coupons ("userCoupons"). Orders live in "orders" with the
 * status numbers MerchantMethods uses (1 to confirm, 2 to ship, 3 shipped, 4 done, 5 refunded) plus
 * 0 unpaid and 6 cancelled. Payment answers the parameters of a payment that the device's
 * payment apps then refuse, so the order stays unpaid.
 */
public class OrderMethods {
    static final String[] STATUS_NAMES = {"待付款", "待确认", "待发货", "待收货", "已完成", "已退款", "已取消"};

    public static void register(StubServer server) {
        Store store = server.store();

        // ---------------- cart ----------------
        server.on("qd.app.cart.merchant.goods.calulate", request -> {
            JSONObject merchant = merchant(store, request.required("merchantId"));
            JSONArray goods = JSON.parseArray(request.param("goodsJson", "[]"));
            List<JSONObject> lines = new ArrayList<>();
            int total = 0;
            for (int i = 0; i < goods.size(); i++) {
                JSONObject item = goods.getJSONObject(i);
                JSONObject row = store.find("goods", "goodsId", item.get("goodsId"));
                JSONObject line = new JSONObject();
                line.put("goodsId", item.get("goodsId"));
                if (!onSale(row) || !Store.eq(row.get("merchantId"), merchant.get("merchantId"))) {
                    line.put("status", 2);
                } else {
                    line.put("status", 1);
                    line.put("price", row.getIntValue("price"));
                    line.put("showPrice", money(row.getIntValue("price")));
                    line.put("maxNum", row.getInteger("nums"));
                    total += row.getIntValue("price") * Math.max(1, item.getIntValue("num"));
                }
                lines.add(line);
            }
            JSONObject result = new JSONObject();
            result.put("status", 200);
            result.put("merchantInfoBean", merchant);
            result.put("lstCartGoods", lines);
            result.put("totalPrice", total);
            result.put("showTotalPrice", money(total));
            return result;
        });

        // ---------------- checkout ----------------
        server.on("qd.app.goods.order.init", request -> calculate(store, request, true));
        server.on("qd.app.goods.order.calculate", request -> calculate(store, request, false));
        server.on("qd.app.order.goods.add", request -> {
            JSONObject user = request.requireUser();
            JSONObject order = JSON.parseObject(request.required("json"));
            JSONObject calc = new JSONObject();
            calc.put("lstGoodsOrder", order.get("lstGoods"));
            calc.put("merchantId", order.getJSONObject("merchantInfo").get("merchantId"));
            calc.put("lstUserCouponId", order.get("lstUserCouponId"));
            calc.put("userAddressBean", order.get("userAddressBean"));
            JSONObject priced = price(store, user, calc);
            JSONObject pick = priced.getJSONObject("pickType");
            if (pick == null || !Store.eq(pick.get("pickTypeId"), order.get("pickType"))) {
                JSONObject refused = new JSONObject();
                refused.put("orderStatus", 400);
                refused.put("orderMessage", "物流类型与地址不匹配");
                return refused;
            }
            JSONObject merchant = merchant(store, calc.get("merchantId"));
            JSONObject row = new JSONObject();
            row.put("orderCode", "O" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + store.nextId("orders", "orderNum"));
            row.put("orderNum", store.nextId("orders", "orderNum"));
            row.put("userId", user.get("userId"));
            row.put("merchantId", merchant.get("merchantId"));
            row.put("merchantInfo", brief(merchant));
            row.put("userInfo", user);
            row.put("status", 0);
            row.put("orderType", order.getIntValue("orderType") == 0 ? 1 : order.getIntValue("orderType"));
            row.put("pickType", pick.get("pickTypeId"));
            row.put("pickName", pick.get("pickTypeName"));
            row.put("pickPrice", pick.get("pickPrice"));
            row.put("payType", order.get("payType"));
            row.put("memo", order.get("memo"));
            row.put("bookShipDt", order.get("bookShipDt"));
            row.put("arrivalDt", order.get("arrivalDt"));
            row.put("userAddressBean", order.get("userAddressBean"));
            row.put("lstUserCouponId", order.get("lstUserCouponId"));
            List<Object> lines = listOf(priced.get("lstGoodsOrder"));
            for (int i = 0; i < lines.size(); i++) ((JSONObject) lines.get(i)).put("orderDetailId", row.getLongValue("orderNum") * 100 + i + 1);
            row.put("lstGoods", lines);
            row.put("lstOrderCaluteInfo", priced.get("lstOrderCaluteInfo"));
            row.put("goodsCount", priced.get("goodsCount"));
            row.put("total", priced.get("totalPrice"));
            row.put("showTotal", priced.get("showTotalPrice"));
            row.put("createDt", now());
            store.insert("orders", null, row);
            for (Object id : listOf(order.get("lstUserCouponId"))) {
                JSONObject coupon = store.find("userCoupons", "id", id);
                if (coupon != null) coupon.put("status", 2);
            }
            JSONObject answer = forUser(store, row);
            answer.put("orderStatus", 200);
            return answer;
        });
        server.on("qd.app.order.me.pay", request -> {
            JSONObject user = request.requireUser();
            JSONObject order = store.get("orders", "orderCode", request.required("orderNo"));
            if (!Store.eq(order.get("userId"), user.get("userId"))) throw new StubException(403, "不是您的订单");
            if (order.getIntValue("status") != 0) throw new StubException(400, "订单已支付或已关闭");
            String tradeNo = order.getString("orderCode") + "-" + System.currentTimeMillis();
            order.put("tradeNo", tradeNo);
            JSONObject pay = new JSONObject();
            pay.put("status", 200);
            pay.put("tradeNo", tradeNo);
            if ("1".equals(request.param("payChannel"))) {
                pay.put("type", 1);
                pay.put("appId", "stub-wx-app");
                pay.put("partnerID", "stub-partner");
                pay.put("prePayId", "wx" + tradeNo);
                pay.put("nonceStr", Long.toHexString(tradeNo.hashCode()));
                pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("packages", "Sign=WXPay");
                pay.put("sign", Integer.toHexString((tradeNo + "stub-wx-key").hashCode()));
            } else {
                pay.put("type", 2);
                pay.put("orderStr", "app_id=stub-alipay-app&out_trade_no=" + tradeNo + "&total_amount=" + money(order.getIntValue("total")));
            }
            return pay;
        });
        server.on("qd.app.order.memo.recommend.list", request -> {
            List<String> words = new ArrayList<>();
            for (JSONObject row : store.filter("memoWords", w -> Store.eq(w.get("cateId"), request.param("cateId")) || Store.eq(w.get("cateId"), 0))) {
                words.add(row.getString("word"));
            }
            return words;
        });

        // ---------------- coupons ----------------
        server.on("qd.app.coupon.select.my.list", request -> {
            if (request.intParam("page") != null && request.intParam("page") > 1) return new ArrayList<>();
            return selectable(store, request);
        });
        server.on("qd.app.coupon.select.list", request -> selectable(store, request));
        server.on("qd.app.coupon.my.list", request -> {
            Object userId = request.requireUser().get("userId");
            List<JSONObject> out = new ArrayList<>();
            // the store's 1 (unused) is the 0 that the user's list reads as usable
            for (JSONObject c : request.page(store.filter("userCoupons", c -> Store.eq(c.get("userId"), userId)))) {
                out.add(((JSONObject) c.clone()).fluentPut("status", Store.eq(c.get("status"), 1) ? 0 : c.get("status")));
            }
            return out;
        });
        server.on("qd.app.coupon.push.list", request -> {
            JSONObject order = store.get("orders", "orderCode", request.required("dataCode"));
            List<JSONObject> out = new ArrayList<>();
            if (order.getIntValue("status") == 0 || order.getIntValue("status") == 6) return out;
            // the shop's coupons with the user's status: 0 received, -2 to receive
            for (JSONObject c : store.filter("coupons", c -> Store.eq(c.get("status"), 1) && Store.eq(c.get("merchantId"), order.get("merchantId")))) {
                boolean received = !store.filter("userCoupons", u -> Store.eq(u.get("userId"), order.get("userId"))
                        && Store.eq(u.get("couponId"), c.get("couponId"))).isEmpty();
                out.add(((JSONObject) c.clone()).fluentPut("status", received ? 0 : -2));
            }
            return out;
        });

        // ---------------- addresses ----------------
        server.on("qd.app.user.adress.list", request -> {
            Object userId = request.requireUser().get("userId");
            return store.filter("userAddresses", a -> Store.eq(a.get("userId"), userId));
        });
        server.on("qd.app.user.adress.add", request -> {
            JSONObject user = request.requireUser();
            JSONObject address = checkedAddress(request);
            address.put("userId", user.get("userId"));
            address.remove("id");
            return defaultAddress(store, user, store.insert("userAddresses", "id", address));
        });
        server.on("qd.app.user.adress.edit", request -> {
            JSONObject user = request.requireUser();
            JSONObject address = checkedAddress(request);
            JSONObject row = mine(store, "userAddresses", "id", address.get("id"), user);
            row.putAll(address);
            row.put("userId", user.get("userId"));
            return defaultAddress(store, user, row);
        });
        server.on("qd.app.user.adress.del", request -> {
            JSONObject user = request.requireUser();
            JSONObject row = mine(store, "userAddresses", "id", request.required("addressId"), user);
            store.delete("userAddresses", "id", row.get("id"));
            JSONObject current = user.getJSONObject("userAddress");
            if (current != null && Store.eq(current.get("id"), row.get("id"))) user.remove("userAddress");
            request.updateUser();
            return null;
        });

        // ---------------- the user's orders ----------------
        server.on("qd.app.order.user.goods.list", request -> {
            Object userId = request.requireUser().get("userId");
            int type = request.intParam("type") == null ? 0 : request.intParam("type");
            List<JSONObject> rows = store.filter("orders", o -> Store.eq(o.get("userId"), userId)
                    && o.getIntValue("isUserDelete") != 1 && inTab(o, type));
            rows.sort((a, b) -> String.valueOf(b.get("createDt")).compareTo(String.valueOf(a.get("createDt"))));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : request.page(rows)) out.add(forUser(store, o));
            return out;
        });
        server.on("qd.app.order.goods.cancel", request -> {
            JSONObject order = mine(store, "orders", "orderCode", request.required("orderCode"), request.requireUser());
            if (order.getIntValue("status") != 0) throw new StubException(400, "订单状态已变更");
            order.put("status", 6);
            for (Object id : listOf(order.get("lstUserCouponId"))) {
                JSONObject coupon = store.find("userCoupons", "id", id);
                if (coupon != null) coupon.put("status", 1);
            }
            return statusBean(order);
        });
        server.on("qd.app.order.user.confirm", request -> {
            JSONObject order = mine(store, "orders", "orderCode", request.required("orderCode"), request.requireUser());
            if (order.getIntValue("status") != 3) throw new StubException(400, "订单状态已变更");
            order.put("status", 4);
            return statusBean(order);
        });
        server.on("qd.app.order.goods.edit", request -> {
            JSONObject edit = JSON.parseObject(request.required("json"));
            JSONObject order = mine(store, "orders", "orderCode", edit.get("orderCode"), request.requireUser());
            if (order.getIntValue("status") > 2) throw new StubException(400, "订单已发货，不能修改");
            if (edit.get("uAddressBean") != null) order.put("userAddressBean", edit.get("uAddressBean"));
            if (edit.get("orderMemo") != null) order.put("memo", edit.get("orderMemo"));
            if (edit.get("phone") != null) order.put("phone", edit.get("phone"));
            return forUser(store, order);
        });

        // ---------------- rating ----------------
        server.on("qd.app.ordercomment.add", request -> {
            JSONObject user = request.requireUser();
            JSONObject comment = JSON.parseObject(request.required("json"));
            JSONObject order = mine(store, "orders", "orderCode", comment.get("orderCode"), user);
            if (order.getIntValue("status") != 4) throw new StubException(400, "订单未完成");
            if (store.find("comments", "orderCode", order.get("orderCode")) != null) throw new StubException(400, "已评价");
            comment.remove("id");
            comment.put("userid", user.get("userId"));
            comment.put("merchantId", order.get("merchantId"));
            comment.put("userName", comment.getIntValue("ifAnonymous") == 1 ? "匿名用户" : user.get("userName"));
            comment.put("createDt", now());
            int[] scores = new int[4];
            double sum = 0;
            int given = 0;
            for (int i = 0; i < 4; i++) {
                scores[i] = comment.getIntValue("commentScore" + (i + 1));
                sum += scores[i];
                if (scores[i] > 0) given++;
            }
            comment.put("totalScore", given == 0 ? 0 : sum / given);
            comment.put("total", given == 0 ? 0 : sum / given);
            comment.put("flavor", scores[0]);
            comment.put("packing", scores[1]);
            comment.put("delivery", scores[3]);
            order.put("isComment", 1);
            return store.insert("comments", "id", comment);
        });
        server.on("qd.app.ordercomment.info", request -> {
            mine(store, "orders", "orderCode", request.required("orderNo"), request.requireUser());
            return store.get("comments", "orderCode", request.required("orderNo"));
        });
        server.on("qd.app.ordercomment.delete", request -> {
            JSONObject order = mine(store, "orders", "orderCode", request.required("orderNo"), request.requireUser());
            if (!store.delete("comments", "orderCode", order.get("orderCode"))) throw new StubException(404, "没有评价");
            order.remove("isComment");
            return null;
        });

        // ---------------- refund ----------------
        server.on("qd.app.user.order.refund.init", request -> {
            JSONObject order = mine(store, "orders", "orderCode", request.required("orderNo"), request.requireUser());
            JSONObject merchant = merchant(store, order.get("merchantId"));
            JSONObject init = new JSONObject();
            init.put("merchantId", merchant.get("merchantId"));
            init.put("merchantName", merchant.get("merchantName"));
            init.put("merchantPhone", merchant.get("telephone"));
            init.put("payPrice", order.get("total"));
            List<JSONObject> lines = new ArrayList<>();
            for (Object g : listOf(order.get("lstGoods"))) {
                JSONObject line = (JSONObject) ((JSONObject) g).clone();
                line.put("refundPrice", line.getIntValue("price") + line.getIntValue("packingPrice"));
                lines.add(line);
            }
            init.put("lstGoods", lines);
            int nums = 0;
            for (Object g : listOf(order.get("lstGoods"))) nums += ((JSONObject) g).getIntValue("num");
            init.put("goodsNums", nums);
            int status = order.getIntValue("status");
            // 2: the whole order before it ships; 1: chosen goods after; 0: no refund
            int refundType = order.get("refundStatus") != null ? 0 : status == 1 || status == 2 ? 2 : status == 3 || status == 4 ? 1 : 0;
            init.put("refundType", refundType);
            if (refundType == 0) init.put("message", order.get("refundStatus") != null ? "该订单已申请退款" : "该订单不能退款");
            List<String> reasons = new ArrayList<>();
            for (JSONObject reason : store.filter("refundReasons", r -> true)) reasons.add(reason.getString("message"));
            init.put("lstMessage", reasons);
            init.put("lstRule", store.filter("refundRules", r -> true));
            return init;
        });
        server.on("qd.app.user.order.refund.u.request", request -> {
            JSONObject user = request.requireUser();
            JSONObject refund = JSON.parseObject(request.required("json"));
            JSONObject order = mine(store, "orders", "orderCode", refund.get("orderNo"), user);
            int status = order.getIntValue("status");
            if (status < 1 || status > 4) throw new StubException(400, "该订单不能申请退款");
            int price = 0;
            JSONArray details = refund.getJSONArray("lstRefundDetail");
            if (details != null) {
                // priced from the order's own lines (price and packing of each), not from the request
                for (int i = 0; i < details.size(); i++) {
                    JSONObject d = details.getJSONObject(i);
                    for (Object g : listOf(order.get("lstGoods"))) {
                        JSONObject line = (JSONObject) g;
                        if (!Store.eq(line.get("orderDetailId"), d.get("orderDetailId"))) continue;
                        int amount = Math.min(Math.max(1, d.getIntValue("amount")), Math.max(1, line.getIntValue("num")));
                        d.put("goodsId", line.get("goodsId"));
                        d.put("goodsName", line.get("goodsName"));
                        d.put("amount", amount);
                        d.put("price", line.getIntValue("price") + line.getIntValue("packingPrice"));
                        d.put("totalPrice", d.getIntValue("price") * amount);
                        price += d.getIntValue("totalPrice");
                    }
                }
            }
            if (price == 0) throw new StubException(400, "请选择退款商品");
            refund.put("userId", user.get("userId"));
            refund.put("returnPrice", price);
            refund.put("orderShowReturnPrice", money(price));
            refund.put("orderTotalPrice", order.get("total"));
            refund.put("orderShowTotalPrice", money(order.getIntValue("total")));
            refund.put("returnStatus", 1);
            refund.put("ifAudit", 0);
            JSONObject step = new JSONObject();
            step.put("status", 1);
            step.put("title", "提交申请");
            step.put("memo", refund.getString("refundMemo") == null ? "" : refund.getString("refundMemo"));
            step.put("createDt", now());
            List<JSONObject> steps = new ArrayList<>();
            steps.add(step);
            refund.put("lstRefundProcess", steps);
            store.insert("refunds", "id", refund);
            order.put("refundStatus", 1);
            return null;
        });
        server.on("qd.app.user.order.refund.u.list", request -> {
            mine(store, "orders", "orderCode", request.required("orderNo"), request.requireUser());
            return store.where("refunds", "orderNo", request.required("orderNo"));
        });
    }

    /** OrderCalculateResult of a checkout request: goods, packing, pick type and coupons priced. */
    static JSONObject calculate(Store store, Request request, boolean first) {
        JSONObject user = request.requireUser();
        JSONObject calc = JSON.parseObject(request.param("json", "{}"));
        JSONObject result = price(store, user, calc);
        JSONObject merchant = merchant(store, calc.get("merchantId"));
        if (first && calc.get("userAddressBean") == null && pickTypes(store, merchant.get("merchantId")).size() > 1) {
            result.remove("pickType");
        }
        if (result.get("sMessage") != null && !first) result.put("status", 400);
        List<JSONObject> usable = new ArrayList<>();
        for (JSONObject c : store.filter("userCoupons", c -> Store.eq(c.get("userId"), user.get("userId")) && Store.eq(c.get("status"), 1)
                && (Store.eq(c.get("merchantId"), merchant.get("merchantId")) || Store.eq(c.get("merchantId"), 0)))) {
            if (result.getIntValue("merchantTotalPrice") >= c.getIntValue("lowestUse")) usable.add(c);
        }
        usable.sort((a, b) -> b.getIntValue("couponValue") - a.getIntValue("couponValue"));
        if (!usable.isEmpty()) result.put("recommendCoupon", usable.get(0));
        result.put("isReCoupon", 0);
        JSONObject stat = new JSONObject();
        stat.put("merchantCount", store.filter("orders", o -> Store.eq(o.get("userId"), user.get("userId"))
                && Store.eq(o.get("merchantId"), merchant.get("merchantId")) && o.getIntValue("status") >= 1 && o.getIntValue("status") <= 4).size());
        stat.put("platformCount", store.filter("orders", o -> Store.eq(o.get("userId"), user.get("userId"))
                && o.getIntValue("status") >= 1 && o.getIntValue("status") <= 4).size());
        result.put("userOrderStat", stat);
        if (calc.getIntValue("orderType") == 2) result.put("listOrderTime", bookTimes(merchant));
        return result;
    }

    /** A booking's days (tomorrow, the day after) with the shop's opening hours in one-hour slots. */
    static List<JSONObject> bookTimes(JSONObject merchant) {
        String[] open = merchant.getString("openTime") == null ? new String[]{"08:00", "21:00"} : merchant.getString("openTime").split("-");
        int from = Integer.parseInt(open[0].substring(0, 2)), to = Integer.parseInt(open[1].substring(0, 2));
        List<JSONObject> days = new ArrayList<>();
        String[] names = {"明天", "后天"};
        for (int d = 1; d <= names.length; d++) {
            JSONObject day = new JSONObject();
            day.put("dateName", names[d - 1]);
            day.put("dateMemo", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + d * 86400000L)));
            List<String> times = new ArrayList<>();
            for (int h = from; h < to; h++) times.add(String.format("%02d:00-%02d:00", h, h + 1));
            day.put("lstTimes", times);
            days.add(day);
        }
        return days;
    }

    /** Prices {lstGoodsOrder, merchantId, lstUserCouponId, userAddressBean} from the store. */
    static JSONObject price(Store store, JSONObject user, JSONObject calc) {
        JSONObject merchant = merchant(store, calc.get("merchantId"));
        List<JSONObject> lines = new ArrayList<>();
        int goodsTotal = 0, packing = 0, count = 0;
        for (Object o : listOf(calc.get("lstGoodsOrder"))) {
            JSONObject item = (JSONObject) o;
            JSONObject row = store.get("goods", "goodsId", item.get("goodsId"));
            if (!onSale(row) || !Store.eq(row.get("merchantId"), merchant.get("merchantId"))) {
                throw new StubException(400, row.getString("goodsName") + " 已下架");
            }
            int num = Math.max(1, item.getIntValue("num"));
            JSONObject line = (JSONObject) item.clone();
            line.put("goodsName", row.get("goodsName"));
            line.put("pic", row.get("pic"));
            line.put("typeId", row.get("typeId"));
            line.put("num", num);
            line.put("price", row.getIntValue("price"));
            line.put("showPrice", money(row.getIntValue("price")));
            line.put("packingPrice", row.getIntValue("packingPrice"));
            lines.add(line);
            goodsTotal += row.getIntValue("price") * num;
            packing += row.getIntValue("packingPrice") * num;
            count += num;
        }
        List<JSONObject> picks = pickTypes(store, merchant.get("merchantId"));
        JSONObject pick = null;
        for (JSONObject p : picks) {
            boolean delivery = p.getIntValue("pickTypeId") != 1;
            if (delivery == (calc.get("userAddressBean") != null)) {
                pick = p;
                break;
            }
        }
        JSONObject result = new JSONObject();
        result.put("status", 200);
        if (pick == null && !picks.isEmpty()) {
            result.put("sMessage", "物流类型与地址不匹配");
        }
        int pickPrice = pick == null ? 0 : pick.getIntValue("pickPrice");
        int coupons = 0;
        Set<Object> merchantsUsed = new HashSet<>();
        for (Object id : listOf(calc.get("lstUserCouponId"))) {
            JSONObject c = store.find("userCoupons", "id", id);
            if (c == null || !Store.eq(c.get("userId"), user.get("userId")) || !Store.eq(c.get("status"), 1)) continue;
            if (goodsTotal < c.getIntValue("lowestUse") || !merchantsUsed.add(c.get("merchantId"))) continue;
            coupons += c.getIntValue("couponValue");
        }
        coupons = Math.min(coupons, goodsTotal + packing);
        int total = goodsTotal + packing + pickPrice - coupons;
        List<JSONObject> info = new ArrayList<>();
        info.add(infoLine(1, "商品金额", goodsTotal));
        if (packing > 0) info.add(infoLine(2, "打包费", packing));
        if (pick != null) info.add(infoLine(3, pick.getString("pickTypeName"), pickPrice));
        if (coupons > 0) info.add(infoLine(4, "优惠券", -coupons));
        result.put("lstGoodsOrder", lines);
        result.put("goodsCount", count);
        result.put("lstOrderCaluteInfo", info);
        result.put("merchantTotalPrice", goodsTotal);
        result.put("pickType", pick);
        result.put("totalPrice", total);
        result.put("showTotalPrice", money(total));
        if (coupons > 0) {
            result.put("showCouponPrice", money(coupons));
            result.put("showDiscountPrice", money(coupons));
        }
        return result;
    }

    /**
     * The user's coupons for a merchant (or the platform's). isSelect 1 = can be chosen: the order
     * reaches its lowest use and no other coupon of the same merchant is chosen (one per merchant).
     */
    static List<JSONObject> selectable(Store store, Request request) {
        Object userId = request.requireUser().get("userId");
        int total = request.intParam("totalPrice") == null ? 0 : request.intParam("totalPrice");
        List<JSONObject> chosen = new ArrayList<>();
        for (Object c : listOf(JSON.parseArray(request.param("selectCoupon", "[]")))) chosen.add((JSONObject) c);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.filter("userCoupons", c -> Store.eq(c.get("userId"), userId) && Store.eq(c.get("status"), 1)
                && (Store.eq(c.get("merchantId"), request.param("merchantId")) || Store.eq(c.get("merchantId"), 0)))) {
            JSONObject row = (JSONObject) c.clone();
            boolean usable = total >= c.getIntValue("lowestUse");
            for (JSONObject other : chosen) {
                if (!Store.eq(other.get("id"), c.get("id")) && Store.eq(other.get("merchantId"), c.get("merchantId"))) usable = false;
            }
            row.put("isSelect", usable ? 1 : 0);
            if (total < c.getIntValue("lowestUse")) row.put("memo", "满" + money(c.getIntValue("lowestUse")) + "可用");
            out.add(row);
        }
        return out;
    }

    static boolean inTab(JSONObject order, int type) {
        int status = order.getIntValue("status");
        switch (type) {
            case 1: return status == 0;
            case 2: return status == 1 || status == 2;
            case 3: return status == 3;
            case 4: return status == 4;
            case 5: return status == 5 || order.get("refundStatus") != null;
            default: return true;
        }
    }

    /**
     * qd.app.order.goods.info as the user's detail asks it (isMerchant=0): the order with the
     * user's actions and orderStatus 200, the detail's success mark. MerchantMethods registers the shared key
     * after OrderMethods (its merchant detail); its handler is to hand the user's requests to this one.
     */
    public static JSONObject userOrderInfo(Store store, Request request) {
        JSONObject order = mine(store, "orders", "orderCode", request.required("orderCode"), request.requireUser());
        JSONObject answer = forUser(store, order);
        answer.put("orderStatus", 200);
        return answer;
    }

    /** The order as its user sees it: status name, the user's actions and the merchant. */
    static JSONObject forUser(Store store, JSONObject order) {
        JSONObject o = (JSONObject) order.clone();
        o.putAll(statusBean(order));
        if (o.get("merchantInfo") == null) o.put("merchantInfo", store.find("merchants", "merchantId", o.get("merchantId")));
        return o;
    }

    static JSONObject statusBean(JSONObject order) {
        int status = order.getIntValue("status");
        List<String> functions = new ArrayList<>();
        switch (status) {
            case 0: functions.addAll(List.of("7", "1")); break;
            case 1: case 2: functions.addAll(List.of("16", "10")); break;
            case 3: functions.add("4"); break;
            case 4: functions.addAll(List.of("6", "15", order.get("isComment") != null ? "19" : "17")); break;
            default: functions.add("6");
        }
        // 3 (refund) where refund.init allows one, 18 (its progress) once there is a refund
        if (order.get("refundStatus") != null) functions.add("18");
        else if (status >= 1 && status <= 4) functions.add("3");
        JSONObject bean = new JSONObject();
        bean.put("status", status);
        bean.put("orderStatus", status);
        bean.put("statusName", status >= 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
        bean.put("lstFunction", functions);
        return bean;
    }

    /** A goods row that can be bought: not deleted and not taken off sale (MerchantMethods' ifAudit 3). */
    static boolean onSale(JSONObject goods) {
        return goods != null && goods.getIntValue("isDelete") != 1 && (goods.get("ifAudit") == null || goods.getIntValue("ifAudit") == 1);
    }

    static JSONObject merchant(Store store, Object merchantId) {
        JSONObject m = (JSONObject) store.get("merchants", "merchantId", merchantId).clone();
        m.put("lstPickType", pickTypes(store, merchantId));
        return m;
    }

    static JSONObject brief(JSONObject merchant) {
        JSONObject m = new JSONObject();
        for (String key : new String[]{"merchantId", "merchantName", "telephone", "address", "headPic", "lat", "lng", "payType"}) m.put(key, merchant.get(key));
        return m;
    }

    static List<JSONObject> pickTypes(Store store, Object merchantId) {
        return store.where("pickTypes", "merchantId", merchantId);
    }

    /** A row of the user's own; 404 when missing, 403 when another user's. */
    static JSONObject mine(Store store, String name, String key, Object value, JSONObject user) {
        JSONObject row = store.get(name, key, value);
        if (!Store.eq(row.get("userId"), user.get("userId"))) throw new StubException(403, "无权操作");
        return row;
    }

    static JSONObject checkedAddress(Request request) {
        JSONObject address = JSON.parseObject(request.required("json"));
        if (isBlank(address.getString("name")) || isBlank(address.getString("telephone"))) throw new StubException(400, "请填写收货人和电话");
        if (isBlank(address.getString("address"))) throw new StubException(400, "请选择收货地址");
        return address;
    }

    /** Keeps one default address per user, mirrored on the user row as userAddress. */
    static JSONObject defaultAddress(Store store, JSONObject user, JSONObject address) {
        List<JSONObject> all = store.where("userAddresses", "userId", user.get("userId"));
        if (address.getIntValue("ifDefault") == 1 || all.size() == 1) {
            for (JSONObject a : all) a.put("ifDefault", a == address ? 1 : 0);
            user.put("userAddress", address);
        }
        return address;
    }

    static JSONObject infoLine(int type, String name, int cents) {
        JSONObject line = new JSONObject();
        line.put("type", type);
        line.put("name", name);
        line.put("calculate", cents);
        line.put("showPrice", (cents < 0 ? "-" : "") + money(Math.abs(cents)));
        return line;
    }

    @SuppressWarnings("unchecked")
    static List<Object> listOf(Object value) {
        if (value instanceof List) return (List<Object>) value;
        return new ArrayList<>();
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String money(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
