package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.fragment.AdInfoListFragment;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.widget.listView.CustomListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The posts of an area (from its row of the home grid): a tab per kind, its list paged. */
@RunWith(RobolectricTestRunner.class)
// a screen tall enough for the whole first page, so that its load-more footer is on screen to be tapped
@Config(qualifiers = "w320dp-h9600dp")
public class AdInfoListActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aKindTabListsTheAreaPostsAPageAtATime() throws Exception {
        for (int i = 1; i <= 10; i++) {
            JSONObject post = JSONObject.parseObject("{type:1,infoTypeId:1,categoryId:41,areaId:101,lstAreaId:[101],ifPay:1,auditStatus:1,ifDeleted:0,userId:2}");
            post.put("title", "新房源" + i);
            post.put("intro", "朝南，拎包入住");
            post.put("createDt", 1797200000000L + i);
            backend.server().store().insert("adInfos", "infoId", post);
        }
        AdInfoListActivity activity = open(backend);

        waitUntil(() -> list(activity) != null && list(activity).getAdapter() != null && titles(list(activity)).size() == 10);
        assertTrue(texts(activity.findViewById(R.id.tabStrip)).containsAll(List.of("房屋", "招聘")));
        assertEquals("新房源10", titles(list(activity)).get(0));
        assertFalse(titles(list(activity)).contains("东城两居室出租"));

        click(((CustomListView) list(activity)).getFooterView());
        waitUntil(() -> titles(list(activity)).size() == 11);
        assertEquals("东城两居室出租", titles(list(activity)).get(10));
        assertFalse(titles(list(activity)).contains("九成新电动车转让"));
    }

    /** 本地信息 as a row of the home grid (type 4): CategoryNavigator opens the posts of the area. */
    static AdInfoListActivity open(StubBackendRule backend) throws Exception {
        backend.server().store().insert("categories", "categoryId", JSONObject.parseObject("{categoryId:4,categoryName:'本地信息',parentCategoryId:-1}"));
        backend.server().store().list("placeCates").add(JSONObject.parseObject("{placeId:'21',categoryId:4}"));
        return FromHomeTab.categoryRow(backend, 4, 4, 1);
    }

    /** The list of the first tab (房屋, category 41). */
    private static ListView list(AdInfoListActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdInfoListFragment && f.getView() != null
                    && ((CategoryBean) ((AdInfoListFragment) f).getExtras().get("cateBean")).getCategoryId() == 41) {
                return f.getView().findViewById(R.id.ad_listView);
            }
        }
        return null;
    }

    /** The titles of the rows, as each row shows them. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
