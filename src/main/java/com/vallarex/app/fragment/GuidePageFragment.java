/*
 * Inflates one page of a guide pager from its arguments, which must be set because they are read
 * without a null check. Only the last page, where index equals count minus one (index 2 of 3
 * pages), wires its enter button to post the start-main event, so that layout must contain
 * btn_into.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallarex.app.R;
import com.vallarex.app.util.LiveEventPoster;

public class GuidePageFragment extends Fragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int index = args.getInt("index");//当前位置
        int layoutId = args.getInt("layoutId");//布局ID
        int count = args.getInt("count");//总页面数
        rootView = inflater.inflate(layoutId, null);
        if(index== count-1) {
            rootView.findViewById(R.id.btn_into).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveEventPoster.postAppStartMain();
                }
            });
        }
        return rootView;
    }
}
