package com.vallarex.app.activity;

import android.view.View;

import com.vallarex.app.framework.bean.ItemContent;
import com.vallarex.app.helper.AudioController;

import java.util.ArrayList;
import java.util.List;

/**
 * The read-aloud button of ItemInfoActivity (written from its caller; the class was missing): the
 * first tap reads the title and the text paragraphs, later taps pause and resume.
 */
class AudioClickListener implements View.OnClickListener {
    private final ItemInfoActivity activity;

    AudioClickListener(ItemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioController controller = activity.audioController;
        if (controller == null) {
            List<String> texts = new ArrayList<String>();
            texts.add(activity.item.getTitle());
            if (activity.contentList != null) {
                for (ItemContent content : activity.contentList) {
                    if (content.getType() != null && content.getType() == 1) {
                        texts.add(content.getValue());
                    }
                }
            }
            activity.audioController = new AudioController(activity, texts);
            activity.audioLoadingBar.setVisibility(View.VISIBLE);
            activity.audioController.play(0);
        } else if (controller.isPlaying()) {
            controller.pause();
        } else if (controller.isPaused()) {
            controller.resume();
        } else {
            controller.play(0);
        }
    }
}
