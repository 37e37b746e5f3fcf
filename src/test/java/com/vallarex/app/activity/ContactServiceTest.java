package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;

/** Contact (the mine tab's entry): the service phone the backend holds is shown; tapping call asks to dial it. */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheServicePhoneAndAsksToCallIt() {
        backend.loginAs("1");
        Intent open = MainEntries.open("我的", R.id.cus_contact, AppContactServiceActivity.class);
        AppContactServiceActivity activity = Robolectric.buildActivity(AppContactServiceActivity.class, open).setup().get();
        TextView phone = activity.findViewById(R.id.contact_phone);
        BrowseSupport.waitUntil(() -> phone.getText().length() > 0);
        assertEquals("4000000001", phone.getText().toString());

        BrowseSupport.click(activity.findViewById(R.id.callBtn));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlterDialog");
        assertNotNull("the call dialog opens", dialog);
    }

    @Test
    public void theCallDialogKeepsItsNumberWhenTheScreenTurnsAndCancelClosesIt() {
        backend.loginAs("1");
        Intent open = MainEntries.open("我的", R.id.cus_contact, AppContactServiceActivity.class);
        ActivityController<AppContactServiceActivity> screen = Robolectric.buildActivity(AppContactServiceActivity.class, open).setup();
        TextView phone = screen.get().findViewById(R.id.contact_phone);
        BrowseSupport.waitUntil(() -> phone.getText().length() > 0);
        BrowseSupport.click(screen.get().findViewById(R.id.callBtn));

        screen.recreate();
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("AlterDialog");
        BrowseSupport.waitUntil(() -> dialog.getDialog() != null);
        assertTrue(BrowseSupport.texts(dialog.getDialog().getWindow().getDecorView()).contains("4000000001"));
        BrowseSupport.click(dialog.getDialog().findViewById(R.id.btn_cannel));
        BrowseSupport.waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("AlterDialog") == null);
        assertNull(dialog.getDialog());
    }
}
