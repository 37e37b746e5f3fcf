package com.vallarex.app.service;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.service.core.DorritroService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.ZonedDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

/** The notice service the app starts reminds a logged-in user of the newest unread notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticeReminderTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void newestUnreadNoticeIsShown() {
        // noon here, inside the service's 8-22 window
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        // On a device utilcode's own UtilsFileProvider (merged manifest) does this on the main thread at
        // process start; our build does not merge library manifests, and the service's first
        // AppUtils call comes from its executor thread, where utilcode cannot set itself up.
        Utils.init(RuntimeEnvironment.getApplication());
        backend.loginAs("1");
        Robolectric.buildService(DorritroService.class).create().startCommand(0, 1);

        BrowseSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单消息-订单已送达\n您的订单OA0001已送达", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.server().store().filter("noticeReminds",
                r -> "1".equals(String.valueOf(r.get("userId"))) && "101".equals(String.valueOf(r.get("noticeId")))).size());
    }
}
