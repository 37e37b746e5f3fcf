package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.SharedSteps.tappable;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.SharedSteps.toast;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;


/** The merchant's staff against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MerchantStaffTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /**
     * The staff list as the app reaches it: the back office's 员工管理 entry, which the home shows to a rider team
     * (role 10, PickPerson); the shop owner 2 is given that role and his tab is named by his audit's category.
     */
    private MyMerchantPersonActivity staff() {
        backend.server().store().update("users", "userId", 2, Map.of("userRole", 10));
        return open(merchantHome(backend, "快餐", R.id.my_yp_person_info), R.id.my_yp_person_info, MyMerchantPersonActivity.class);
    }

    /** 添加员工 on the staff list: the form filled, the certificate picture picked, then 提交. */
    private MerchantAddPersonActivity addPerson(MyMerchantPersonActivity persons, String name, String phone) throws Exception {
        MerchantAddPersonActivity activity = open(persons, R.id.headerButton, MerchantAddPersonActivity.class);
        ((EditText) activity.findViewById(R.id.deliver_name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.deliver_phone_edit)).setText(phone);
        activity.onActivityResult(188, Activity.RESULT_OK, MerchantTestSupport.picked(activity, "face.png"));
        click(activity.findViewById(R.id.upload_cert_pic_layout));
        return activity;
    }

    /** An employee added with the picture the form requires, shown on the reloaded list, then removed from his page. */
    @Test
    public void anAddedEmployeeWorksForTheShopUntilRemoved() throws Exception {
        MyMerchantPersonActivity persons = staff();
        MerchantAddPersonActivity add = addPerson(persons, "王骑手", "13800000003");
        waitUntil(add::isFinishing);
        assertEquals("新增成功", toast());
        JSONObject employee = backend.server().store().find("employees", "phone", "13800000003");
        assertNotNull(employee);
        assertEquals(1, employee.getIntValue("merchantId"));
        assertEquals(3, employee.getIntValue("userId"));
        assertEquals("王骑手", employee.getString("realName"));
        assertTrue(employee.getString("realPic").contains("/files/"));

        waitUntil(() -> tappable(persons.findViewById(R.id.listView), "王骑手") != null);
        MerchantInfoPersonActivity activity = open(persons, tappable(persons.findViewById(R.id.listView), "王骑手"), MerchantInfoPersonActivity.class);
        assertEquals("王骑手", text(activity, R.id.employee_person_name));
        assertEquals("13800000003", text(activity, R.id.employee_person_phone));

        click(activity.findViewById(R.id.delete_layout));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("alertDialog") != null);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertDialog");
        click(confirm.getView().findViewById(R.id.btn_confirm));
        waitUntil(activity::isFinishing);

        assertEquals("删除成功", toast());
        assertNull(backend.server().store().find("employees", "userId", 3));
        assertEquals(1, backend.server().store().where("employees", "merchantId", 1).size());
    }

    @Test
    public void aNumberWithoutAnAccountIsRefused() throws Exception {
        MerchantAddPersonActivity activity = addPerson(staff(), "赵六", "13900000000");
        waitUntil(() -> "该手机号未注册".equals(toast()));
        assertEquals("该手机号未注册", toast());
        assertFalse(activity.isFinishing());
        assertNull(backend.server().store().find("employees", "phone", "13900000000"));
    }
}
