package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.BrowseSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdPriceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shop's goods post (from the shop's post list): title and goods required, paid at the backend's price, listed among the shop's posts. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseMerchantAdInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aPostNeedsATitleAndGoodsAndOncePaidForIsListedAmongTheShopsPosts() {
        MerchantTestSupport.loginMerchant(backend);
        // the shop's post list (which nothing in the app opens: built with its manifest Intent) opens the form from 发布推送
        MerchantAdInfoListActivity posts = Robolectric.buildActivity(MerchantAdInfoListActivity.class).setup().get();
        click(posts.findViewById(R.id.head_function));
        ReleaseMerchantAdInfoActivity activity = Robolectric.buildActivity(ReleaseMerchantAdInfoActivity.class,
                shadowOf(posts).getNextStartedActivity()).setup().get();
        TextView price = activity.findViewById(R.id.ad_price_text);
        waitUntil(() -> "7.50".equals(price.getText().toString()));

        click(activity.findViewById(R.id.more_area));
        assertEquals("标题不能为空", SharedSteps.toast());
        ((EditText) activity.findViewById(R.id.m_title_edit)).setText("招牌盖饭第二份半价");
        click(activity.findViewById(R.id.more_area));
        assertEquals("请选择商品", SharedSteps.toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        JSONObject goods = (JSONObject) backend.server().store().list("goods").get(0).clone();
        goods.put("lstInfoPic", JSONObject.parseArray("[{value:'http://127.0.0.1/goods-1.png'}]"));
        activity.onActivityResult(109, 1005, new Intent().putExtra("selectGoods", "[" + goods.toJSONString() + "]"));
        click(activity.findViewById(R.id.more_area));

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayAdInfoActivity.class.getName(), pay.getComponent().getClassName());
        AdInfoBean post = (AdInfoBean) pay.getSerializableExtra("adInfoBean");
        assertEquals("招牌盖饭第二份半价", post.getIntro());
        assertEquals(1, (int) post.getMerchantId());
        assertEquals(1, post.getLstGoodsInfo().size());
        assertEquals("7.50", ((AdPriceBean) pay.getSerializableExtra("adPriceBean")).getTotalPrice());

        PayAdInfoActivity payment = Robolectric.buildActivity(PayAdInfoActivity.class, pay).setup().get();
        click(payment.findViewById(R.id.pad_button));
        waitUntil(payment::isFinishing);
        MerchantAdInfoListActivity shopPosts = Robolectric.buildActivity(MerchantAdInfoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MerchantAdInfoListActivity.class)).setup().get();
        View list = shopPosts.findViewById(R.id.item_groups_list);
        waitUntil(() -> texts(list).contains("李记快餐"));
        assertFalse(texts(list).contains("李记快餐招服务员"));
    }
}
