/*
 * Inflates the article list layout and reads an optional search key and area id from the fragment
 * arguments. In onAttach it keeps the host activity as a tag-selection listener. The handler built
 * in onCreateView passes the string of a message with code 100 to that listener, along with "tip"
 * and the stored area id.
 */
package com.vallarex.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallarex.app.R;

/**
 * The host activity must implement SearchFragment.TagSelectListener.
 */
public class ArticleListFragment extends BaseFragment {

    private SearchFragment.TagSelectListener listener;

    /**
     * Starts empty, but becomes null when arguments exist without an "areaId" entry, because
     * Bundle.getString returns null for a missing key.
     */
    private String areaId = "";
    public void setArgKey(String key){

    }
    private void initListView(View view){
        ListView listView = (ListView) view.findViewById(R.id.articles_list_listView);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is done at attach time, so a host without the listener fails at once and
            // the exception names the activity.
            listener = (SearchFragment.TagSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_articles_list, null);
        String key;
        // With no arguments at all, the key falls back to an empty string and areaId keeps its
        // initial value.
        if (getArguments() != null) {
            key = getArguments().getString("key");
            areaId = getArguments().getString("areaId");
        } else {
            key = "";
        }
        initListView(view);
        setArgKey(key);
        // 消息 100 时把提示文本交给宿主页面
        new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 100) {
                    listener.onTagSelected((String) message.obj, "tip", areaId);
                }
            }
        };
        return view;
    }
}
