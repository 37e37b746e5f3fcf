package com.vallarex.app.activity;

import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.service.store.dao.WatchDao;
import com.vallarex.service.store.model.Item;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** An article (ItemInfoActivity) as a list opens it: the item without its text. */
@RunWith(RobolectricTestRunner.class)
public class ItemInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private ItemInfoActivity open(long itemId) {
        JSONObject row = (JSONObject) backend.server().store().get("items", "itemId", itemId).clone();
        row.remove("news");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemInfoActivity.class)
                .putExtra("item", JSON.toJavaObject(row, Item.class)).putExtra("referpage", "list");
        ItemInfoActivity activity = Robolectric.buildActivity(ItemInfoActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.item_info_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private List<JSONObject> votes(long itemId) {
        return backend.server().store().where("itemLikes", "itemId", itemId);
    }

    @Test
    public void anArticleShowsItsTextAndSendsLikeAndKeepsTheFavourite() {
        backend.loginAs("1");
        ItemInfoActivity activity = open(9001);

        assertEquals("春耕时节话育苗", text(activity, R.id.item_title));
        assertEquals("农村日报", text(activity, R.id.resource_name));
        List<String> paragraphs = texts(activity.findViewById(R.id.item_info));
        assertEquals(3, paragraphs.size());
        assertEquals("选种是育苗的第一步，要选籽粒饱满的良种。", paragraphs.get(0));
        assertEquals("出苗后注意通风，防止徒长。", paragraphs.get(2));

        click(activity.findViewById(R.id.like_layout));
        waitUntil(() -> votes(9001).size() == 1);
        assertEquals(11, backend.server().store().get("items", "itemId", 9001).getIntValue("like"));
        assertEquals(1L, (long) votes(9001).get(0).getLong("userId"));
        waitUntil(() -> "11".equals(text(activity, R.id.like_message)));

        assertEquals("收藏", text(activity, R.id.favorite_button));
        click(activity.findViewById(R.id.favorite_button));
        assertEquals("已收藏", text(activity, R.id.favorite_button));
        assertNotNull(new WatchDao(activity).findWatch(9001L, 2, 1L));
        click(activity.findViewById(R.id.favorite_button));
        assertEquals("收藏", text(activity, R.id.favorite_button));
        assertNull(new WatchDao(activity).findWatch(9001L, 2, 1L));
    }

    @Test
    public void anArticleWhoseTextDoesNotComeOffersAReloadThatFetchesItAgain() {
        Item item = new Item();
        item.setItemId(9009L);
        item.setTitle("冬季大棚保温");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemInfoActivity.class).putExtra("item", item);
        ItemInfoActivity activity = Robolectric.buildActivity(ItemInfoActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.reload_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.item_info_layout).getVisibility());

        JSONObject row = (JSONObject) backend.server().store().get("items", "itemId", 9002).clone();
        row.put("itemId", 9009);
        backend.server().store().list("items").add(row);
        click(activity.findViewById(R.id.reload_logo));
        waitUntil(() -> activity.findViewById(R.id.item_info_layout).getVisibility() == View.VISIBLE);
        assertEquals("[高温季节要及时灌溉。]", texts(activity.findViewById(R.id.item_info)).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.reload_layout).getVisibility());
    }

    @Test
    public void aDislikeIsSentOnceAndASecondVoteIsRefused() {
        backend.loginAs("1");
        ItemInfoActivity activity = open(9003);

        click(activity.findViewById(R.id.dislike_layout));
        waitUntil(() -> votes(9003).size() == 1);
        assertEquals(0, votes(9003).get(0).getIntValue("type"));
        waitUntil(() -> "2".equals(text(activity, R.id.dislike_message)));

        click(activity.findViewById(R.id.like_layout));
        assertEquals("您已经评价过了", SharedSteps.toast());
        assertEquals("5", text(activity, R.id.like_message));
        assertEquals(1, votes(9003).size());
    }
}
