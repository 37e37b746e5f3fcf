// Stand-in for io.vov.vitamio.widget.MediaController (Vitamio, as the app's player uses it; not
// served by any registry): a control bar with a pause button and the file name that shows and
// hides and tells its listeners.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediaController extends FrameLayout {
    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface RestartCallback {
        void restart();
    }

    private final Button pauseButton;
    private final TextView fileName;
    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;
    private RestartCallback restartCallback;
    private boolean alongShow;
    private boolean sliping;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        pauseButton = new Button(context);
        pauseButton.setText("暂停");
        fileName = new TextView(context);
        bar.addView(pauseButton);
        bar.addView(fileName);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public View getPauseButton() {
        return pauseButton;
    }

    public void setFileName(String name) {
        fileName.setText(name);
    }

    public void setOnShownListener(OnShownListener listener) {
        onShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        onHiddenListener = listener;
    }

    public void setRestartCallback(RestartCallback callback) {
        restartCallback = callback;
    }

    /** true: the bar stays shown. */
    public void setAlongShow(boolean alongShow) {
        this.alongShow = alongShow;
    }

    /** true: the bar is not shown while the page is being slid. */
    public void setSliping(boolean sliping) {
        this.sliping = sliping;
    }

    public void show() {
        if (sliping) {
            return;
        }
        setVisibility(VISIBLE);
        if (onShownListener != null) {
            onShownListener.onShown();
        }
    }

    public void hide() {
        if (alongShow) {
            return;
        }
        setVisibility(GONE);
        if (onHiddenListener != null) {
            onHiddenListener.onHidden();
        }
    }
}
