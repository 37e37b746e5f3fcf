package com.vallarex.app.widget.citypicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Written for the missing citypicker SideIndexBar: the column of letters beside an area list; a
 * touch on a letter shows it in the overlay text and tells the listener the letter and its index.
 */
public class SideIndexBar extends View {
    private static final String[] INDEX = {"定", "推", "已", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView overlayTextView;
    private OnIndexTouchedChangedListener listener;
    private int navigationBarHeight = 0;
    private int currentIndex = -1;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public SideIndexBar setOverlayTextView(TextView overlayTextView) {
        this.overlayTextView = overlayTextView;
        return this;
    }

    public SideIndexBar setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /** The bar leaves this much room at its bottom for the system navigation bar. */
    public void setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
        invalidate();
    }

    private float itemHeight() {
        return (float) (getHeight() - navigationBarHeight) / INDEX.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        for (int i = 0; i < INDEX.length; i++) {
            canvas.drawText(INDEX[i], getWidth() / 2f, itemHeight * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = itemHeight();
                int index = itemHeight <= 0 ? 0 : (int) (event.getY() / itemHeight);
                index = Math.max(0, Math.min(INDEX.length - 1, index));
                if (index != currentIndex) {
                    currentIndex = index;
                    if (overlayTextView != null) {
                        overlayTextView.setVisibility(VISIBLE);
                        overlayTextView.setText(INDEX[index]);
                    }
                    if (listener != null) {
                        listener.onIndexChanged(INDEX[index], index);
                    }
                }
                return true;
            default:
                currentIndex = -1;
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(GONE);
                }
                return true;
        }
    }
}
