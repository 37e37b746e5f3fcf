package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.SharedSteps.tappable;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static com.vallarex.app.SharedSteps.toast;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The sizes of a goods item chosen from its type's sizes (stub backend). */
@RunWith(RobolectricTestRunner.class)
public class GoodsSizeTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void chosenSizeGoesOnToTheAttributeTable() throws Exception {
        // a category whose goods have colours and sizes: the colour page goes on to the sizes
        backend.server().store().update("categories", "categoryId", 1, Map.of("releaseGoodsAtt", 2));
        ReleaseGoodsColorActivity colours = MerchantTestSupport.colours(backend);
        waitUntil(() -> tappable(colours.findViewById(R.id.tlscMenuTypes), "红色") != null);
        click(tappable(colours.findViewById(R.id.tlscMenuTypes), "红色"));
        ReleaseGoodsSizeActivity activity = open(colours, R.id.frAttrNext, ReleaseGoodsSizeActivity.class);
        TagFlowLayout candidates = activity.findViewById(R.id.flSize);
        waitUntil(() -> candidates.getChildCount() == 3);
        assertEquals(3, candidates.getChildCount());

        click(activity.findViewById(R.id.btnNext));
        assertEquals("选择或新增商品的所有尺码", toast());

        click(candidates.getChildAt(1).findViewById(R.id.spec_item)); // M
        TagFlowLayout selected = activity.findViewById(R.id.flSelectedSize);
        assertEquals(1, selected.getChildCount());
        click(activity.findViewById(R.id.btnNext));

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseGoodsAttActivity.class.getName(), next.getComponent().getClassName());
        GoodsAttribute attribute = JSON.parseObject(next.getStringExtra("goodsAttribute"), GoodsAttribute.class);
        assertEquals("尺码", attribute.getGoodsSizeName());
        assertEquals("M", attribute.getLstGoodsSize().get(0).getName());
        assertEquals("红色", attribute.getLstGoodsColr().get(0).getName());
    }
}
