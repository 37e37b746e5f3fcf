package com.vallarex.app.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.DeviceInfo;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** ApiClient: a request to the stub backend and back, the logout answer, the signed fields. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    private boolean failed;

    private HttpEntity send(String method, Map<String, String> params) throws InterruptedException {
        AtomicReference<HttpEntity> answer = new AtomicReference<>();
        ApiClient.request(VallarexApp.getAppContext(), ApiClient.dataUri, params, method, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                answer.set(entity);
            }

            @Override
            public void onFailure(HttpEntity entity) {
                failed = true;
                answer.set(entity);
            }
        });
        for (int i = 0; i < 250 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer from the stub backend", answer.get());
        return answer.get();
    }

    private static UserInfoBean user(long userId) {
        UserInfoBean user = new UserInfoBean();
        user.setUserId(userId);
        user.setUserName("user" + userId);
        return user;
    }

    @Test
    public void requestReachesTheBackendAndParsesItsAnswer() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("cateId", "1");
        HttpEntity entity = send(ApiUrls.cateChildList, params);

        assertTrue(entity.isOk());
        HttpResultModel result = entity.parseResult(entity.getRetDetail());
        assertEquals(200, result.getRespcode().intValue());
        JSONArray children = JSON.parseArray(result.getJson());
        assertEquals(backend.server().store().where("categories", "parentCategoryId", 1).size(), children.size());
        assertEquals(1, children.getJSONObject(0).getIntValue("parentCategoryId"));
    }

    @Test
    public void outLoginAnswerLogsTheStoredUserOut() throws Exception {
        VallarexApp.getUserInfoService().saveUser(user(987654L)); // a user the backend does not know
        assertNotNull(VallarexApp.getCurrentUser());

        HttpEntity entity = send(ApiUrls.cateChildList, null);

        assertEquals(1, entity.parseResult(entity.getRetDetail()).getIsOutLogin());
        assertNull(VallarexApp.getCurrentUser());
    }

    @Test
    public void knownUserStaysLoggedIn() throws Exception {
        VallarexApp.getUserInfoService().saveUser(user(1L));

        HttpEntity entity = send(ApiUrls.cateChildList, null);

        assertEquals(0, entity.parseResult(entity.getRetDetail()).getIsOutLogin());
        assertEquals(Long.valueOf(1L), VallarexApp.getCurrentUser().getUserId());
    }

    @Test
    public void unreachableBackendEndsInOnFailure() throws Exception {
        backend.server().stop();

        HttpEntity entity = send(ApiUrls.cateChildList, null);

        assertTrue(failed);
        assertFalse(entity.isOk());
    }

    @Test
    public void theSignatureIsTheMd5OfTheSortedFields() {
        Map<String, String> signed = new HashMap<>();
        signed.put("method", "qd.app.area.list");
        signed.put("appId", "10001");
        signed.put("version", "1");
        signed.put("deviceId", "guid-1");
        signed.put("timestamp", "1700000000000");
        assertEquals("a2cb045951914c7a67d1b1ab08c0bb69", DeviceInfo.signParams(signed));
    }

    @Test
    public void buildParamsSignsTheFixedFieldsAndAddsUserIdOnlyWhenLoggedIn() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "2");
        Map<String, String> anonymous = ApiClient.buildParams(params, ApiUrls.areaList);

        assertFalse(anonymous.containsKey("userId"));
        assertEquals(ApiUrls.areaList, anonymous.get("method"));
        assertEquals("2", JSON.parseObject(anonymous.get("json")).getString("page"));
        Map<String, String> signed = new HashMap<>();
        for (String key : new String[]{"appId", "version", "deviceId", "timestamp", "method"}) {
            signed.put(key, anonymous.get(key));
        }
        assertEquals(DeviceInfo.signParams(signed), anonymous.get("sig"));

        VallarexApp.getUserInfoService().saveUser(user(1L));
        Map<String, String> loggedIn = ApiClient.buildParams(null, ApiUrls.areaList);
        assertEquals("1", loggedIn.get("userId"));
        assertFalse(loggedIn.containsKey("json"));
    }
}
