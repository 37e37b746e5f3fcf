package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pick net images, as PicSelectDialog opens the screen with a search key. */
@RunWith(RobolectricTestRunner.class)
public class SelectNetImageActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aSearchShowsTheFoundPicturesAndCountsThePicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectNetImageActivity.class);
        intent.putExtra("key", "番茄");
        SelectNetImageActivity activity = Robolectric.buildActivity(SelectNetImageActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);

        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        click(grid.getChildAt(1).findViewById(R.id.ll_item_tag));

        assertEquals("已经选择(1)", ((TextView) activity.findViewById(R.id.select_text)).getText().toString());
    }

    /** Pictures already chosen count against the six: with three local ones and two net ones, one more can be picked. */
    @Test
    public void picturesChosenBeforeCountAgainstTheLimit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectNetImageActivity.class);
        intent.putExtra("key", "番茄");
        intent.putExtra("selectData", "[{mimeType:'image/png',path:'/sdcard/a.png'},{mimeType:'image/png',path:'/sdcard/b.png'},"
                + "{mimeType:'image/png',path:'/sdcard/c.png'},{mimeType:'-1',originalPath:'http://127.0.0.1/pics/net1.png'},"
                + "{mimeType:'-1',originalPath:'http://127.0.0.1/pics/net2.png'}]");
        SelectNetImageActivity activity = Robolectric.buildActivity(SelectNetImageActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2);

        click(grid.getChildAt(0).findViewById(R.id.ll_item_tag));
        assertEquals("已经选择(3)", ((TextView) activity.findViewById(R.id.select_text)).getText().toString());
        click(grid.getChildAt(1).findViewById(R.id.ll_item_tag));
        assertEquals("最多选择3张,请先删除图片", SharedSteps.toast());
        assertEquals("已经选择(3)", ((TextView) activity.findViewById(R.id.select_text)).getText().toString());
    }
}
