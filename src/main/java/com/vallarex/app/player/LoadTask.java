package com.vallarex.app.player;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

/**
 * Loads the play addresses of PlayFragment's current video off the main thread (written from its
 * caller; the class was missing) and sends them to the fragment's MessageHandler as message 101
 * under "online_url". The video's page address (html) is played as it is: turning a page into
 * its media segments is VkParser's work, and VkParser finds none here (its script is hidden from
 * a reader and ByteCodec refuses to decode it).
 */
public class LoadTask extends AsyncTask<Object, Void, ArrayList<String>> {
    private final PlayFragment fragment;
    private final int retryCount;

    public LoadTask(PlayFragment fragment, int retryCount) {
        this.fragment = fragment;
        this.retryCount = retryCount;
    }

    @Override
    protected ArrayList<String> doInBackground(Object... params) {
        ArrayList<String> urls = new ArrayList<String>();
        if (fragment.currentVideo != null && fragment.currentVideo.getHtml() != null) {
            urls.add(fragment.currentVideo.getHtml());
        }
        return urls;
    }

    @Override
    protected void onPostExecute(ArrayList<String> urls) {
        if (isCancelled() || urls.isEmpty()) {
            return;
        }
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("online_url", urls);
        msg.setData(bundle);
        msg.what = 101;
        fragment.messageHandler.sendMessage(msg);
    }
}
