package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Profile (from the mine tab): the nickname box shows the user's name; an empty name is refused; a new one is returned. */
@RunWith(RobolectricTestRunner.class)
// real text widths: the user's name is tapped, and legacy graphics measure a text at one pixel a character
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NicknameEditTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheNameRefusesEmptyAndReturnsTheNewName() {
        backend.loginAs("1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                MainEntries.open("我的", R.id.user_name, UserInfoActivity.class)).setup().get();
        BrowseSupport.click(info.findViewById(R.id.rl_edit_user_name));
        EditDilogActivity activity = Robolectric.buildActivity(EditDilogActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        EditText input = activity.findViewById(R.id.userNameInput);
        assertEquals("张三", input.getText().toString());
        assertEquals("10", ((TextView) activity.findViewById(R.id.remaining_count)).getText().toString());

        input.setText("");
        BrowseSupport.click(activity.findViewById(R.id.confirm_button));
        assertFalse("an empty name is not taken", activity.isFinishing());

        input.setText("小张");
        BrowseSupport.click(activity.findViewById(R.id.confirm_button));
        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("小张", shadowOf(activity).getResultIntent().getStringExtra("userName"));
    }

    @Test
    public void aUserWithoutANicknameOpensTheBoxEmpty() {
        backend.server().store().get("users", "userId", "1").remove("userName");
        backend.loginAs("1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                MainEntries.open("我的", R.id.tv_user_info, UserInfoActivity.class)).setup().get();
        BrowseSupport.click(info.findViewById(R.id.rl_edit_user_name));
        EditDilogActivity activity = Robolectric.buildActivity(EditDilogActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("", ((EditText) activity.findViewById(R.id.userNameInput)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.remaining_count)).getText().toString());
    }
}
