package com.vallarex.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The code uses view ids as numbers: aapt must keep every pinned id and colour at its value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void pinnedIdsAndColoursKeepTheirValues() {
        assertEquals(2131363611, R.id.tv_cancel);
        assertEquals(0x7f060021, R.color.app_color);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("tv_cancel", context.getResources().getResourceEntryName(2131363611));
        assertEquals(0xFFFF5722, context.getColor(R.color.app_color));
    }
}
