package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.helper.ImageHolder;
import com.vallarex.nktt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Pick or crop a picture from the folders the device's MediaStore lists. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    private File camera;

    @Before
    public void pictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        camera = new File(root, "DCIM/Camera");
        File shots = new File(root, "Pictures/Screenshots");
        camera.mkdirs();
        shots.mkdirs();
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File file : Arrays.asList(new File(camera, "a.jpg"), new File(camera, "b.png"), new File(shots, "c.jpg"))) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            cursor.addRow(new Object[]{file.getAbsolutePath()});
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.pictures = cursor;
    }

    /** The device's media store: the pictures the test put on the storage. */
    public static class Media extends ContentProvider {
        static MatrixCursor pictures;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return pictures; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private ImageActivity open(int imageType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        intent.putExtra("imageType", imageType);
        intent.putExtra("quailty", 80);
        intent.putExtra("maxCount", 1);
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class, intent).setup();
        ImageActivity activity = controller.get();
        waitUntil(() -> activity.findViewById(R.id.id_list_dir) != null
                && ((ListView) activity.findViewById(R.id.id_list_dir)).getChildCount() == 2);
        return activity;
    }

    private GridView openFolder(ImageActivity activity, String name) {
        ListView folders = activity.findViewById(R.id.id_list_dir);
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (texts(folders.getChildAt(i)).contains(name)) {
                click(folders.getChildAt(i));
            }
        }
        waitUntil(() -> activity.findViewById(R.id.id_gridView) != null
                && ((GridView) activity.findViewById(R.id.id_gridView)).getChildCount() > 0);
        return activity.findViewById(R.id.id_gridView);
    }

    @Test
    public void aPictureIsPickedFromAFolderAndReturnedToTheCaller() {
        ImageActivity activity = open(3);
        ListView folders = activity.findViewById(R.id.id_list_dir);
        assertEquals(Arrays.asList("Camera", "2张"), texts(folders.getChildAt(0)));
        assertEquals(Arrays.asList("Screenshots", "1张"), texts(folders.getChildAt(1)));

        GridView grid = openFolder(activity, "Camera");
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.dir_title)).getText().toString());
        assertEquals(2, grid.getChildCount());
        click(grid.getChildAt(1));
        // maxCount 1: a second picture is not taken
        click(grid.getChildAt(0));
        assertEquals("完成(1/1)", ((TextView) activity.findViewById(R.id.id_ok)).getText().toString());
        click(activity.findViewById(R.id.id_ok));

        assertTrue(activity.isFinishing());
        assertEquals(102, shadowOf(activity).getResultCode());
        String paths = shadowOf(activity).getResultIntent().getStringExtra("imagePathList");
        assertEquals(Arrays.asList(new File(camera, "b.png").getAbsolutePath()), JSON.parseArray(paths, String.class));
    }

    @Test
    public void aPictureToCropComesBackSquare() {
        ImageActivity activity = open(1);
        GridView grid = openFolder(activity, "Screenshots");
        click(grid.getChildAt(0));
        waitUntil(() -> activity.findViewById(R.id.text_view_crop) != null);
        assertEquals("移动和裁剪", ((TextView) activity.findViewById(R.id.dir_title)).getText().toString());
        click(activity.findViewById(R.id.text_view_crop));

        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("success", shadowOf(activity).getResultIntent().getStringExtra("bitmap"));
        assertEquals(ImageHolder.bitmap.getWidth(), ImageHolder.bitmap.getHeight());
        assertTrue(ImageHolder.imageBase64.length() > 0);
    }

    @Test
    public void withoutStorageNoFolderIsLookedFor() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        intent.putExtra("imageType", 3);
        intent.putExtra("quailty", 80);
        intent.putExtra("maxCount", 1);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        waitUntil(() -> true);
        assertEquals(null, activity.findViewById(R.id.id_list_dir));
        assertEquals("暂无外部存储", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
