package com.vallarex.app.widget.citypicker.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.InfoYpBean;

import java.util.List;

/**
 * Written for the missing citypicker SectionItemDecoration: a section title (the area's or the
 * phone-book entry's getSection, e.g. "B") above the first row of each section, and the current
 * section's title pinned at the top of the list.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private List<?> data;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int sectionHeight;
    private final int textOffsetX;

    public SectionItemDecoration(Context context, List<?> data) {
        this.data = data;
        bgPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        sectionHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textOffsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    private String section(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        Object row = data.get(position);
        return row instanceof InfoYpBean ? ((InfoYpBean) row).getSection() : ((AreaBean) row).getSection();
    }

    private boolean isFirstOfSection(int position) {
        String section = section(position);
        return section != null && (position == 0 || !TextUtils.equals(section, section(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, isFirstOfSection(position) ? sectionHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isFirstOfSection(position)) {
                drawSection(c, parent, child.getTop() - sectionHeight, section(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        String section = section(parent.getChildAdapterPosition(first));
        if (section != null) {
            drawSection(c, parent, parent.getPaddingTop(), section);
        }
    }

    private void drawSection(Canvas c, RecyclerView parent, int top, String section) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + sectionHeight, bgPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = top + (sectionHeight - metrics.bottom - metrics.top) / 2;
        c.drawText(section, parent.getPaddingLeft() + textOffsetX, baseline, textPaint);
    }
}
