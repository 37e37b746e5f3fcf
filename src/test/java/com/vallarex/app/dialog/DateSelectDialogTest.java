package com.vallarex.app.dialog;

import static com.vallarex.app.SharedSteps.text;
import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vallarex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The date picker dialog (nothing in the app opens it yet): a day from today on is handed back, an earlier one is refused. */
@RunWith(RobolectricTestRunner.class)
public class DateSelectDialogTest {

    private final List<String> picked = new ArrayList<>();
    private final LocalDate today = LocalDate.now();
    private DateSelectDialog dialog;

    private View open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = DateSelectDialog.newInstance(picked::add);
        dialog.show(activity.getSupportFragmentManager(), "dateSelectDialog");
        waitUntil(() -> dialog.getView() != null);
        return dialog.getView();
    }

    /** Taps the day's cell of the calendar, found by the date it reads out. */
    private static void tap(View root, LocalDate date) {
        String name = date.getYear() + "年" + date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
        ArrayList<View> cells = new ArrayList<>();
        root.findViewById(R.id.calendarView).findViewsWithText(cells, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        cells.removeIf(cell -> !name.contentEquals(cell.getContentDescription()));
        assertEquals(name, 1, cells.size());
        click(cells.get(0));
    }

    @Test
    public void aLaterDayIsHandedBackAndTheDialogCloses() {
        View root = open();
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text(root, R.id.tv_month_day));
        assertEquals("今日", text(root, R.id.tv_lunar));

        // the 1st of the next month (the range's second month; in December, of the next year)
        LocalDate later = today.plusMonths(1).withDayOfMonth(1);
        tap(root, later);
        waitUntil(() -> dialog.getDialog() == null);

        assertEquals(List.of(later.getYear() + "年" + later.getMonthValue() + "月" + later.getDayOfMonth() + "日"), picked);
    }

    @Test
    public void anEarlierDayOfTheMonthIsRefused() {
        assumeTrue("the 1st has no earlier day in its month", today.getDayOfMonth() > 1);
        View root = open();

        LocalDate earlier = today.minusDays(1);
        tap(root, earlier);

        assertEquals("请选择大于今天的日期", text(ShadowToast.getLatestToast().getView(), R.id.toast_message));
        assertTrue(picked.isEmpty());
        assertTrue(dialog.getDialog().isShowing());
        // the header shows the tapped day with its lunar date
        assertEquals(earlier.getMonthValue() + "月" + earlier.getDayOfMonth() + "日", text(root, R.id.tv_month_day));
        assertTrue(text(root, R.id.tv_lunar), text(root, R.id.tv_lunar).matches("闰?(正|[二三四五六七八九十冬腊])月(初.|十.|二十|廿.|三十)"));
    }
}
