package com.vallarex.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vallarex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 1 (first run): the privacy dialog StartActivity shows names the privacy policy; "同意"
 * reports agreement, "不同意" the refusal, and each closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    private static PrivacyDialog show(List<String> answers) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrivacyDialog dialog = PrivacyDialog.newInstance(new PrivacyDialog.CallBack() {
            @Override
            public void onNegative() {
                answers.add("agree");
            }

            @Override
            public void onCancel() {
                answers.add("refuse");
            }
        });
        dialog.show(host.getSupportFragmentManager(), "privacyDialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void agreeingReportsAgreementAndCloses() {
        List<String> answers = new ArrayList<>();
        PrivacyDialog dialog = show(answers);
        TextView message = dialog.getDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("《隐私策略》"));

        dialog.getDialog().findViewById(R.id.txtViewConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals("agree", answers.get(0));
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void refusingReportsTheRefusal() {
        List<String> answers = new ArrayList<>();
        PrivacyDialog dialog = show(answers);
        dialog.getDialog().findViewById(R.id.txtViewCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("refuse", answers.get(0));
    }
}
