/*
 * Row holder that uses one LoadingLayout to show a loading, empty or status page, or to hide it,
 * based on an integer state code.
 */
package com.vallarex.app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.app.R;
import com.vallarex.app.widget.LoadingLayout;

/**
 * holder for 无数据.
 */
public class NoDataHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    public NoDataHolder(View view) {
        super(view);
        // Binding in the constructor makes loadingLayout usable as soon as the holder exists.
        ButterKnife.bind(this,view);
    }

    // 0:加载中 1:空数据 -1:隐藏 其他:状态页
    public void updateLoadingState(String tag, int state, Integer loadingText) {
        if(state==0){
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
        }else if(state==1){
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showEmpty(loadingText);
        }else if(state==2) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showState();
        }else if(state==-1) {
            loadingLayout.setVisibility(View.GONE);
        }else{
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showState();
        }
    }
}
