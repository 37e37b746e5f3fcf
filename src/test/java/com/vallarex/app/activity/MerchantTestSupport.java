package com.vallarex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.model.MerchantInfoBean;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Part P4's tests: the seed's merchant owner logged in, and the picture picker's answer. */
final class MerchantTestSupport {
    private MerchantTestSupport() {
    }

    /** Logs in user 2 and keeps its merchant 1 the way the app keeps the current merchant. */
    static MerchantInfoBean loginMerchant(StubBackendRule backend) {
        forgetToasts();
        backend.loginAs("2");
        MerchantInfoBean merchant = JSON.parseObject(
                backend.server().store().get("merchants", "merchantId", 1).toJSONString(), MerchantInfoBean.class);
        new MerchantService().saveMerchant(merchant);
        return merchant;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** ToastHelper (one instance per process) drops a message repeated within 2 s: each test starts afresh. */
    static void forgetToasts() {
        try {
            java.lang.reflect.Field instance = com.vallarex.app.util.ToastHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picture picker's answer: one picture file of the app's cache. */
    static Intent picked(Activity activity, String name) throws IOException {
        File picture = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        media.setMimeType("image/png");
        return PictureSelector.putIntentResult(new ArrayList<>(List.of(media)));
    }
}
