package com.vallarex.app.activity;

import static com.vallarex.app.activity.MerchantTestSupport.loginMerchant;
import static com.vallarex.app.activity.MerchantTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Part P4, job 3: the attributes of a goods item (colours of its goods type) against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAttributeTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private ReleaseGoodsColorActivity openColours() {
        loginMerchant(backend);
        JSONObject type = backend.server().store().get("cateTypes", "typeId", 2);
        type.put("cateBean", backend.server().store().get("categories", "categoryId", 1));
        Intent intent = new Intent().putExtra("categoryTypeBean", type.toJSONString())
                .putExtra("type", "add").putExtra("actionCode", "ReleaseGoodsActivity");
        return Robolectric.buildActivity(ReleaseGoodsColorActivity.class, intent).setup().get();
    }

    @Test
    public void coloursOfTheTypeAreOfferedAndANewOneIsKeptForTheMerchant() throws Exception {
        ReleaseGoodsColorActivity activity = openColours();
        TagFlowLayout candidates = activity.findViewById(R.id.tlscMenuTypes);
        waitFor(() -> candidates.getChildCount() >= 2);
        assertEquals(2, candidates.getChildCount());

        activity.findViewById(R.id.frManageAddLt).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("colorTagAddDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("colorTagAddDialog");
        View root = dialog.getView();
        ((EditText) root.findViewById(R.id.edittext)).setText("wood");
        root.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> candidates.getChildCount() == 3);

        assertEquals(3, candidates.getChildCount());
        JSONObject kept = backend.server().store().find("goodsColors", "name", "WOOD");
        assertNotNull(kept);
        assertEquals(1, kept.getIntValue("merchantId"));
        assertEquals(2, kept.getIntValue("typeId"));
    }
}
