package com.vallarex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in backend (replaces the app's server): the shared methods (image upload,
 * category lists, complaint, coupon taking, home top banners, the merchant's WeChat/Alipay
 * payee binding) and the phone login (a code issued to a phone number, checked by the login).
 */
public class CommonMethods {
    private static final Random CODES = new Random();

    public static void register(StubServer server) {
        Store store = server.store();

        // ApiClient.uploadImages: one URL per uploaded file, in upload order
        server.on("img.qd.app.upload.image", request -> {
            List<String> urls = new ArrayList<>();
            for (Request.Upload file : request.files().values()) urls.add(request.keep(file));
            return urls;
        });

        server.on("qd.app.cate.child.list", request ->
                store.where("categories", "parentCategoryId", request.required("cateId")));
        server.on("qd.app.cate.type.list", request ->
                store.filter("cateTypes", t -> Store.eq(t.get("categoryId"), request.required("cateId"))
                        && !Store.eq(t.get("isDeleted"), 1)));

        // ComplaintSubmitter sends the complaint bean as a JSON string under its own "json" param
        server.on("qd.app.complaint.report", request -> {
            JSONObject complaint = JSON.parseObject(request.required("json"));
            complaint.put("userId", request.userId());
            store.insert("complaints", "id", complaint);
            return null;
        });

        server.on("qd.app.coupon.user", request -> {
            Long userId = request.requireUser().getLong("userId");
            JSONObject coupon = store.get("coupons", "couponId", request.required("couponId"));
            List<JSONObject> taken = store.filter("userCoupons",
                    c -> Store.eq(c.get("userId"), userId) && Store.eq(c.get("couponId"), coupon.get("couponId")));
            Integer limit = coupon.getInteger("getLimit");
            if (limit != null && taken.size() >= limit) throw new StubException(400, "已领取");
            int sent = coupon.getIntValue("amountSend");
            if (coupon.getInteger("amount") != null && sent >= coupon.getIntValue("amount")) throw new StubException(400, "已领完");
            coupon.put("amountSend", sent + 1);
            JSONObject mine = (JSONObject) coupon.clone();
            mine.put("userId", userId);
            mine.remove("id");
            return store.insert("userCoupons", "id", mine);
        });

        // banners of one position ("type") in one area
        server.on("qd.app.hometop.recommender", request -> store.filter("recommends",
                r -> (request.param("areaId") == null || Store.eq(r.get("areaId"), request.param("areaId")))
                        && (request.param("type") == null || Store.eq(r.get("position"), request.param("type")))));

        server.on("qd.app.order.ali.appid.key", request -> {
            List<JSONObject> config = store.list("appConfig");
            if (config.isEmpty()) throw new StubException(500, "未配置");
            return config.get(0);
        });
        server.on("qd.app.wxpay.auth.authorize", request -> bindPayee(request, store, 1, "wxAuth", request.required("openId")));
        server.on("qd.app.alipay.auth.authorize", request -> bindPayee(request, store, 2, "alAuth", request.required("aLiUserId")));
        server.on("qd.app.pay.auth.unbind", request -> {
            JSONObject merchant = ownMerchant(request, store);
            merchant.remove("1".equals(request.required("payType")) ? "wxAuth" : "alAuth");
            return null;
        });

        // phone login: a code is issued to a number; the check and the login take it once
        server.on("qd.app.user.phone.check.code", request -> {
            String phone = request.required("phone");
            if (!phone.matches("1\\d{10}")) throw new StubException(400, "手机号码有误");
            store.delete("smsCodes", "phone", phone);
            JSONObject sms = new JSONObject();
            sms.put("phone", phone);
            sms.put("code", String.format("%04d", CODES.nextInt(10000)));
            store.insert("smsCodes", "id", sms);
            return null;
        });
        server.on("qd.app.user.phone.check.code.ok", request -> {
            takeCode(store, request.required("phone"), request.param("code"));
            return null;
        });
        server.on("qd.app.user.login", request -> {
            JSONObject sent = JSON.parseObject(request.required("userInfo"));
            String phone = sent.getString("phoneNum");
            takeCode(store, phone, request.param("code"));
            JSONObject user = store.find("users", "phoneNum", phone);
            if (user == null) {
                user = new JSONObject();
                user.put("phoneNum", phone);
                user.put("userName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                user.put("userRole", 1);
                user.put("userSource", sent.getInteger("userSource"));
                if (sent.getJSONObject("userArea") != null) user.put("userArea", sent.getJSONObject("userArea"));
                store.insert("users", "userId", user);
            }
            return withAudit(store, user);
        });
        server.on("qd.app.user.modify.area", request -> {
            JSONObject area = store.get("areas", "areaId", request.required("areaId"));
            return store.update("users", "userId", request.required("userId"), new JSONObject().fluentPut("userArea", area.clone()));
        });
    }

    /**
     * The user as the app reads it: with the merchantAudit (auditState, cateName) that the store holds for the
     * user's latest shop or yellow-page application (MerchantMethods' qd.app.life.merchant.enter keeps it), if any.
     */
    static JSONObject withAudit(Store store, JSONObject user) {
        JSONObject audit = store.find("merchantAudits", "userId", user.get("userId"));
        if (audit == null) return user;
        JSONObject answer = (JSONObject) user.clone();
        answer.put("merchantAudit", audit);
        return answer;
    }

    // a wrong or used code answers respcode 400 with no message (the login page marks the code field)
    private static void takeCode(Store store, String phone, String code) {
        JSONObject sms = store.find("smsCodes", "phone", phone);
        if (sms == null || code == null || !code.equals(sms.getString("code"))) throw new StubException(400, null);
        store.delete("smsCodes", "phone", phone);
    }

    private static JSONObject ownMerchant(Request request, Store store) {
        JSONObject user = request.requireUser();
        JSONObject merchant = store.get("merchants", "merchantId", request.required("merchantId"));
        if (!Store.eq(merchant.get("userId"), user.get("userId")) && !Store.eq(user.get("merchantId"), merchant.get("merchantId"))) {
            throw new StubException(403, "不是你的店铺");
        }
        return merchant;
    }

    private static JSONObject bindPayee(Request request, Store store, int payType, String field, String openId) {
        JSONObject merchant = ownMerchant(request, store);
        JSONObject payee = new JSONObject();
        payee.put("merchantId", merchant.get("merchantId"));
        payee.put("payType", payType);
        payee.put("openId", openId);
        payee.put("nickName", request.param("nickName"));
        payee.put("headPic", request.param("headPic"));
        merchant.put(field, payee);
        return payee;
    }
}
