package com.vallarex.app.activity;

import static com.vallarex.app.activity.MerchantTestSupport.loginMerchant;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.activity.MerchantTestSupport.toast;
import static com.vallarex.app.activity.MerchantTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Part P4, job 7: the merchant's staff against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MerchantStaffTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aRemovedEmployeeLeavesTheShop() throws Exception {
        loginMerchant(backend);
        JSONObject employee = JSONObject.parseObject("{\"merchantId\":1,\"userId\":3,\"phone\":\"13800000003\","
                + "\"realName\":\"王骑手\",\"isAdmin\":0}");
        backend.server().store().insert("employees", null, employee);
        // as the staff list (EmployeeListAdapter) opens an employee
        Intent intent = new Intent().putExtra("json", employee.toJSONString())
                .putExtra("actionCode", "MyMerchantPersonActivity").putExtra("position", 1);
        MerchantInfoPersonActivity activity = Robolectric.buildActivity(MerchantInfoPersonActivity.class, intent).setup().get();
        assertEquals("王骑手", text(activity, R.id.employee_person_name));
        assertEquals("13800000003", text(activity, R.id.employee_person_phone));

        activity.findViewById(R.id.delete_layout).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("alertDialog") != null);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertDialog");
        confirm.getView().findViewById(R.id.btn_confirm).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("删除成功", toast());
        assertNull(backend.server().store().find("employees", "userId", 3));
        assertEquals(1, backend.server().store().where("employees", "merchantId", 1).size());
    }
}
