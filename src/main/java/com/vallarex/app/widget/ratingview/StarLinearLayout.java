package com.vallarex.app.widget.ratingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallarex.app.R;

/**
 * Written for the missing widget.ratingview.StarLinearLayout: a row of five stars; a tap on a
 * star sets the score to its position (1 to 5) and tells the ChangeListener.
 */
public class StarLinearLayout extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private float score = 0;
    private ChangeListener changeListener;

    public interface ChangeListener {
        void Change(int position);
    }

    public StarLinearLayout(Context context) {
        this(context, null);
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 4;
            final int position = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setScore(position);
                    if (changeListener != null) {
                        changeListener.Change(position);
                    }
                }
            });
            addView(star, lp);
        }
        showScore();
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
        showScore();
    }

    private void showScore() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(score) ? R.drawable.star_on : R.drawable.star_off);
        }
    }
}
