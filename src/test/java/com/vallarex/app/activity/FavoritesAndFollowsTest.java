package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The mine tab's entries: the user's favourite goods and followed shops are listed from the backend; cancelling one
 * removes it at the backend and from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class FavoritesAndFollowsTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void cancellingAFavouriteRemovesIt() {
        backend.loginAs("1");
        Intent open = MainEntries.open("我的", R.id.my_favorite, MyFavoriteListAvtivity.class);
        MyFavoriteListAvtivity favorites = Robolectric.buildActivity(MyFavoriteListAvtivity.class, open).setup().get();
        View screen = favorites.getWindow().getDecorView();
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(screen).containsAll(java.util.Arrays.asList("鱼香肉丝饭", "柠檬茶")));

        BrowseSupport.click(row(screen, "鱼香肉丝饭").findViewById(R.id.goods_info_item_layout_delete));
        BrowseSupport.waitUntil(() -> !BrowseSupport.texts(screen).contains("鱼香肉丝饭"));
        assertTrue(BrowseSupport.texts(screen).contains("柠檬茶"));
        assertEquals(1, backend.server().store().where("favFoods", "userId", 1).size());
        assertEquals("2", String.valueOf(backend.server().store().where("favFoods", "userId", 1).get(0).get("goodsId")));
    }

    @Test
    public void cancellingAFollowAsksAndRemovesIt() {
        backend.loginAs("1");
        Intent open = MainEntries.open("我的", R.id.my_follow, MyFollowListAvtivity.class);
        MyFollowListAvtivity follows = Robolectric.buildActivity(MyFollowListAvtivity.class, open).setup().get();
        View screen = follows.getWindow().getDecorView();
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(screen).containsAll(java.util.Arrays.asList("李记快餐", "街角超市")));

        BrowseSupport.click(row(screen, "李记快餐").findViewById(R.id.ll_follow_layout));
        DialogFragment confirm = (DialogFragment) follows.getSupportFragmentManager().findFragmentByTag("alertDialog");
        assertEquals("取消关注", ((TextView) confirm.getDialog().findViewById(R.id.title)).getText().toString());
        BrowseSupport.click(confirm.getDialog().findViewById(R.id.btn_confirm));
        BrowseSupport.waitUntil(() -> !BrowseSupport.texts(screen).contains("李记快餐"));
        assertTrue(BrowseSupport.texts(screen).contains("街角超市"));
        assertEquals(1, backend.server().store().where("subMerchants", "userId", 1).size());
        assertFalse(backend.server().store().where("subMerchants", "userId", 1).get(0).get("merchantId").toString().equals("1"));
    }

    @Test
    public void aShopFollowedOnItsPageJoinsTheList() {
        backend.loginAs("1");
        Intent open = MainEntries.open("我的", R.id.my_follow, MyFollowListAvtivity.class);
        MyFollowListAvtivity follows = Robolectric.buildActivity(MyFollowListAvtivity.class, open).setup().get();
        View screen = follows.getWindow().getDecorView();
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(screen).contains("街角超市"));

        CustomMerchantInfoActivity shop = CustomMerchantInfoActivityTest.fromHome("早点铺");
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(shop.getWindow().getDecorView()).contains("豆浆油条"));
        BrowseSupport.click(shop.findViewById(R.id.id_custom_merchant_info_more));
        BrowseSupport.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_merchant_more_follow));
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(screen).contains("早点铺"));
    }

    /** The list row (the list's child) that shows the text. */
    private static View row(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return group;
                View found = row(child, text);
                if (found != null) return group instanceof android.widget.AbsListView ? child : found;
            }
        }
        return null;
    }
}
