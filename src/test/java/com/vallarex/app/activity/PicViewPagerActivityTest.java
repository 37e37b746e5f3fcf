package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.service.store.model.PicFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A picture gallery's pages (PicViewPagerActivity) and saving the shown picture. */
@RunWith(RobolectricTestRunner.class)
public class PicViewPagerActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /** Puts the bytes on the stub server (its picture upload) and answers their address. */
    private String served(byte[] bytes) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("method", "img.qd.app.upload.image")
                .addFormDataPart("file", "pic.png", RequestBody.create(MediaType.parse("image/png"), bytes))
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(backend.server().baseUrl()).post(body).build()).execute()) {
            return JSON.parseArray(JSON.parseObject(response.body().string()).getString("json"), String.class).get(0);
        }
    }

    private static PicFlow picFlow(String pic, String bpic) {
        PicFlow picFlow = new PicFlow();
        picFlow.setPic(pic);
        picFlow.setBpic(bpic);
        return picFlow;
    }

    @Test
    public void thePagesCountAndTheShownPictureIsSaved() throws Exception {
        byte[] second = Files.readAllBytes(new File("src/main/res/drawable/favorite.png").toPath());
        ArrayList<PicFlow> picFlows = new ArrayList<>();
        picFlows.add(picFlow(served(Files.readAllBytes(new File("src/main/res/drawable/like_white.png").toPath())), null));
        picFlows.add(picFlow("http://127.0.0.1:9/small.png", served(second)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicViewPagerActivity.class)
                .putExtra("lstpicflow", picFlows).putExtra("position", 0);
        PicViewPagerActivity activity = Robolectric.buildActivity(PicViewPagerActivity.class, intent).setup().get();
        TextView index = activity.findViewById(R.id.picture_iv_index);
        assertEquals("1/2", index.getText().toString());

        ((ViewPager) activity.findViewById(R.id.photo_vp)).setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());

        click(activity.findViewById(R.id.picture_save));
        waitUntil(() -> SharedSteps.toast() != null);
        String toast = SharedSteps.toast();
        assertEquals("图片已保存到", toast.substring(0, 6));
        assertArrayEquals(second, Files.readAllBytes(new File(toast.substring(6)).toPath()));
    }
}
