package com.vallarex.app.service.ringtone;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.MessageInfoBean;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Written for the missing RingtonePlayerThread (MainActivity starts one on the first pushed
 * message): a thread that takes the queued messages one by one and plays the tip sound
 * (res/raw/tip) for each, waiting for one sound to end before the next.
 */
public class RingtonePlayerThread extends Thread {

    private final Context context;
    private final LinkedBlockingQueue<MessageInfoBean> messages = new LinkedBlockingQueue<>();

    public RingtonePlayerThread(Context context) {
        super("RingtonePlayerThread");
        this.context = context.getApplicationContext();
        setDaemon(true);
    }

    public void enqueueMessage(MessageInfoBean message) {
        if (message != null) {
            messages.offer(message);
        }
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                messages.take();
                play();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void play() throws InterruptedException {
        MediaPlayer player = null;
        try {
            player = MediaPlayer.create(context, R.raw.tip);
            if (player == null) {
                return;
            }
            final Object done = new Object();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    synchronized (done) {
                        done.notifyAll();
                    }
                }
            });
            synchronized (done) {
                player.start();
                done.wait(Math.max(player.getDuration(), 0) + 1000);
            }
        } catch (RuntimeException e) {
            Log.e("RingtonePlayerThread", "" + e.getMessage());
        } finally {
            if (player != null) {
                player.release();
            }
        }
    }
}
