package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.config.ApiEndpoints;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.helper.SubscribeHelper;
import com.vallarex.nktt.R;
import com.vallarex.service.api.ApiParams;
import com.vallarex.service.store.model.Channel;

import org.kymjs.kjframe.http.HttpCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of channels from the backend (nktt.app.channelChildList): the children of a channel group
 * (setParentId, FarmChannelNewActivity) or the channels its parameters name (setParames: cid -1
 * the user's follows, -2 the recommended ones; FollowChannelActivity). Each row shows the
 * channel's name and whether the user follows it (written from its callers; the class was
 * missing). Follows are kept on the device (SubscribeHelper, as the article and gallery follow
 * buttons keep them; no backend method to follow is named): cid -1 lists the followed ones of
 * every leaf channel.
 */
public class ChannelFragment extends BaseFragment {

    private Integer parentId;
    private String fragmentName;
    private Map<String, Object> parames;
    private ListView listView;
    private TextView emptyView;
    final List<Channel> channels = new ArrayList<>();

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public void setParames(Map<String, Object> parames) {
        this.parames = parames;
    }

    /** Scrolls the list to the row at position. */
    public void selectPage(int position) {
        if (listView != null) {
            listView.setSelection(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_fragment, container, false);
        listView = view.findViewById(R.id.item_list);
        emptyView = view.findViewById(R.id.empty_title);
        listView.setEmptyView(emptyView);
        loadChannels();
        return view;
    }

    private void loadChannels() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        map.put("id", String.valueOf(parentId == null ? 0 : parentId));
        if (parames != null && !follows()) {
            for (Map.Entry<String, Object> e : parames.entrySet()) {
                map.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        VallarexApp.getKJHttp().post(ApiEndpoints.serviceUrl, ApiParams.buildParams(map, "nktt.app.channelChildList", "1"), new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                HttpResultModel result = JSON.parseObject(t, HttpResultModel.class);
                if (result != null && result.getRespcode() != null && result.getRespcode() == 200) {
                    showChannels(JSON.parseArray(result.getJson(), Channel.class));
                } else {
                    showError(result == null ? null : result.getMessage());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showError(null);
            }
        });
    }

    private void showChannels(List<Channel> list) {
        if (!isAdded()) {
            return;
        }
        channels.clear();
        List<String> rows = new ArrayList<>();
        for (Channel channel : list == null ? new ArrayList<Channel>() : list) {
            boolean followed = !SubscribeHelper.findSubscribes(null, channel.getId(), channel.getType()).isEmpty()
                    || !SubscribeHelper.findSubscribes(null, channel.getId(), channel.getChannelType()).isEmpty();
            if (followed || !follows()) {
                channels.add(channel);
                rows.add(channel.getName() + (followed ? "  已关注" : ""));
            }
        }
        emptyView.setText("暂无栏目");
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.channel_item, R.id.name, rows));
    }

    private boolean follows() {
        return parames != null && "-1".equals(String.valueOf(parames.get("cid")));
    }

    private void showError(String message) {
        if (isAdded()) {
            emptyView.setText(message == null || message.isEmpty() ? "加载失败" : message);
        }
    }
}
