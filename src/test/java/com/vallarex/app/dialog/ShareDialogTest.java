package com.vallarex.app.dialog;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.ShareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Sharing a page through the share dialog, opened as the app's screens open it. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private ShareDialog dialog;

    /** As the screens do: a dialog for the activity, the page's share data, then show. */
    private GridView open(ShareBean bean) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = ShareDialog.newInstance(activity);
        dialog.setShareBean(bean);
        dialog.show(activity.getSupportFragmentManager(), "shareDialog");
        waitUntil(() -> dialog.getView() != null && ((GridView) dialog.getView().findViewById(R.id.share_grid)).getChildCount() == 2);
        return dialog.getView().findViewById(R.id.share_grid);
    }

    private static ShareBean bean(String title) {
        ShareBean bean = new ShareBean();
        bean.setTitle(title);
        bean.setIntro("本地生活好物");
        bean.setUrl("http://127.0.0.1:9/goods?id=1");
        return bean;
    }

    @Test
    public void aShareToWeChatSaysWeChatIsNotInstalled() {
        GridView channels = open(bean("鱼香肉丝饭"));
        assertEquals(Arrays.asList("微信"), texts(channels.getChildAt(0)));
        assertEquals(Arrays.asList("朋友圈"), texts(channels.getChildAt(1)));

        click(channels.getChildAt(0));
        waitUntil(() -> dialog.getDialog() == null);

        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageWithoutTitleIsNotSharedAndTheDialogStays() {
        GridView channels = open(bean(null));

        click(channels.getChildAt(1));

        assertTrue(dialog.getDialog().isShowing());
        assertEquals("分享失败", texts(ShadowToast.getLatestToast().getView()).get(0));
    }
}
