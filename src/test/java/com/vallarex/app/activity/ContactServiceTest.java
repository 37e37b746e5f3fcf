package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7 (contact): the service phone the backend holds is shown; tapping call asks to dial it. */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheServicePhoneAndAsksToCallIt() throws Exception {
        AppContactServiceActivity activity = Robolectric.buildActivity(AppContactServiceActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.contact_phone);
        for (int i = 0; i < 200 && phone.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("4000000001", phone.getText().toString());

        Thread.sleep(600);
        activity.findViewById(R.id.callBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlterDialog");
        assertNotNull("the call dialog opens", dialog);
    }
}
