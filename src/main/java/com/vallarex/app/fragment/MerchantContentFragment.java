/*
 * Lists the content entries already carried in the merchant bean passed through extras, without
 * any network request. onCreateView inflates once and reads the MerchantInfoBean. initView then
 * builds a list with no paging and hands the merchant's lstContent to a ContentAdapter, which is
 * told to show its no-data view when the list is null or empty.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallarex.app.R;
import com.vallarex.app.adapter.ContentAdapter;
import com.vallarex.app.framework.model.ContentBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.widget.LoadingLayout;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.util.List;
import java.util.Map;

public class MerchantContentFragment extends BaseFragment {

    private View rootView;

    private MerchantInfoBean merchantInfo;

    private XRecyclerView recyclerView;

    private void readArguments(){
        Map<String, Object> data = (Map<String, Object>)getExtras();
        if(data == null){
            return;
        }
        if(data.containsKey("merchantInfoBean")){
            merchantInfo = (MerchantInfoBean)data.get("merchantInfoBean");
        }
    }

    /**
     * Needs merchantInfo from readArguments; the adapter is attached even for a null list, then
     * switched to its no-data view with 1.
     */
    private void loadContent(){
        List<ContentBean> lstContent = merchantInfo.getLstContent();
        ContentAdapter adapter = new ContentAdapter(lstContent, rootView.getContext(), "MerchantIntroFragment");
        recyclerView.setAdapter(adapter);
        if(lstContent == null || lstContent.size() == 0){
            adapter.showNoData(1);
        }
    }

    /**
     * The content is shown right away and both refresh and load-more are off, since the whole list
     * comes with the bean.
     */
    private void initView(){
        LoadingLayout loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.showContent();
        recyclerView = (XRecyclerView)rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new DorritroLinearlayoutManager(rootView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(manager);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        loadContent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Setup happens once; later calls return the same view detached from its old parent.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.common_list,null);
            readArguments();
            initView();
        }else{
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
