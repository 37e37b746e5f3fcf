package com.vallarex.app.ui.extendviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.app.adapter.DragGridAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Dragging an item of the grid moves it: the adapter's swap reorders the items shown. */
@RunWith(RobolectricTestRunner.class)
public class DragGridViewTest {
    /** Nothing in the app implements DragGridAdapter: a list of words, the hidden one invisible. */
    static class WordAdapter extends BaseAdapter implements DragGridAdapter {
        final List<String> words = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
        int hidden = -1;

        @Override public int getCount() { return words.size(); }
        @Override public Object getItem(int position) { return words.get(position); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = new TextView(parent.getContext());
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            cell.setText(words.get(position));
            cell.setVisibility(position == hidden ? View.INVISIBLE : View.VISIBLE);
            return cell;
        }

        @Override
        public void setHiddenPosition(int position) {
            hidden = position;
            notifyDataSetChanged();
        }

        @Override
        public void swap(int from, int to) {
            words.add(to, words.remove(from));
            notifyDataSetChanged();
        }
    }

    private DragGridView grid;

    private void touch(int action, View over) {
        long now = SystemClock.uptimeMillis();
        float x = over.getLeft() + over.getWidth() / 2f, y = over.getTop() + over.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private WordAdapter adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new DragGridView(activity);
        grid.setNumColumns(3);
        adapter = new WordAdapter();
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        idle(100);
    }

    /** Long press on the first item, then moves over the third and the second as a finger does (several moves each). */
    @Test
    public void aDraggedItemMovesToTheSlotItIsReleasedOver() {
        touch(MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(0, adapter.hidden);
        for (int position : new int[]{2, 1}) {
            touch(MotionEvent.ACTION_MOVE, grid.getChildAt(position));
            idle(50);
            touch(MotionEvent.ACTION_MOVE, grid.getChildAt(position));
            idle(500);
        }
        touch(MotionEvent.ACTION_UP, grid.getChildAt(1));
        idle(100);

        assertEquals(Arrays.asList("B", "A", "C", "D"), adapter.words);
        assertEquals(-1, adapter.hidden);
        assertEquals("A", ((TextView) grid.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(1).getVisibility());
    }
}
