/*
 * Shows the notice screen in one of two modes: logged in, with notices grouped by type, or logged
 * out, with a flat list of notices. Each mode has its own header rows at the top of the list.
 * onCreate calls initView, which picks the mode from the current user. showLoginView and
 * showNoLoginView then swap the headers and start the matching load, and pull-to-refresh repeats
 * whichever load the loggedIn flag selects. The loaders and deleteNotice share noticeGroups,
 * noticeInfos and the two adapters. LiveEventBus events for login, logout and notice deletion
 * drive mode switches and the removal of single notices.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ObjectUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.NoticeGroupAdapter;
import com.vallarex.app.adapter.NoticeListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.NoticeRouter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.NoticeInfoBean;
import com.vallarex.app.framework.model.NoticeListBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticActivity extends BaseLeftActivity{

    /**
     * Groups shown in logged-in mode. loadNoticeGroups replaces this list and deleteNotice edits
     * it in place. After any load it is never empty, because an empty result becomes one group
     * with typeId -1.
     */
    private List<NoticeListBean> noticeGroups;
    /**
     * Notices shown in logged-out mode. The list starts empty and is replaced only when a load
     * returns at least one item.
     */
    private List<NoticeInfoBean> noticeInfos=new ArrayList<NoticeInfoBean>();
    /**
     * Adapter for logged-out mode. It is set to null whenever groupAdapter is used, so the next
     * logged-out load builds a new one.
     */
    private NoticeListAdapter infoAdapter;
    /**
     * Adapter for logged-in mode. It is set to null whenever infoAdapter is used, so the next
     * logged-in load builds a new one.
     */
    private NoticeGroupAdapter groupAdapter;
    private CustomListView listView;
    private Context context;
    /**
     * 登录请求码
     */
    private int loginRequestCode=200;
    /**
     * Set by showLoginView and showNoLoginView. It decides which endpoint a pull-to-refresh calls
     * and whether tapping a flat notice marks it read.
     */
    private boolean loggedIn;
    /**
     * Area of the current user, taken from its user area. It is sent as the areaId parameter when
     * non-null and stays null when the user has no area.
     */
    private Integer areaId;

    /**
     * Item-tap handler handed to both adapters. It is built in initView with this activity as its
     * context.
     */
    private NoticeRouter itemActionListener;


    /**
     * Asks the server to delete the notice whose id is the event's bus object. On a 200 reply it
     * removes the item at the event's group and item positions from noticeGroups and refreshes the
     * group adapter. A non-200 reply or a failed request only shows the failure toast.
     */
    private void deleteNotice(AppLiveEvent appLiveEvent){
        HashMap<String,String> paramMap=new HashMap<>();
        // Prefixing an empty string turns the bus object into its string form, whatever its type.
        paramMap.put("noticeId",""+appLiveEvent.getBusObject());
        ApiClient.request(context, ApiClient.userUri,paramMap,
                ApiUrls.userNoticeDel,new HttpCallback(){

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel=httpEntity.parseResult(httpEntity.getRetDetail());
                        if(httpResultModel==null||httpResultModel.getRespcode()!=200){
                            ToastHelper.getInstance(context).showToast("删除失败,请稍后重试");
                        }else{
                            Integer groupPosition=appLiveEvent.getGroupPosition();
                            Integer position=appLiveEvent.getPosition();
                            // A group position outside noticeGroups skips both the removal and the
                            // success toast.
                            if(noticeGroups!=null&&noticeGroups.size()>groupPosition){
                                NoticeListBean noticeListBean=noticeGroups.get(groupPosition);
                                List<NoticeInfoBean> noticeInfoBeans=noticeListBean.getLstNoticeInfo();
                                // An item position outside the group's list skips the removal, but
                                // the success toast below still shows.
                                if(noticeInfoBeans!=null&&noticeInfoBeans.size()>position){
                                    // intValue() makes this a removal by index. Passing the
                                    // Integer itself would call remove(Object) and search for an
                                    // equal element instead.
                                    noticeInfoBeans.remove(position.intValue());
                                    // Removing a group's last notice drops the whole group. For
                                    // example, a group holding one notice disappears from the
                                    // list.
                                    if(noticeInfoBeans.size()<1){
                                        noticeGroups.remove(groupPosition.intValue());
                                        // Deleting the last notice of the last group leaves the
                                        // same typeId -1 placeholder that loadNoticeGroups uses
                                        // for an empty result.
                                        if(noticeGroups.size()==0){
                                            NoticeListBean placeholderGroup=new NoticeListBean();
                                            placeholderGroup.setTypeId(-1);
                                            noticeGroups.add(placeholderGroup);
                                        }
                                        groupAdapter.setGroups(noticeGroups);
                                        groupAdapter.notifyDataSetChanged();
                                    }else{
                                        // The item list was edited in place. Writing it back and
                                        // resetting the adapter's groups redraws the rows.
                                        noticeListBean.setLstNoticeInfo(noticeInfoBeans);
                                        noticeGroups.set(groupPosition,noticeListBean);
                                        groupAdapter.setGroups(noticeGroups);
                                        groupAdapter.notifyDataSetChanged();
                                    }
                                }
                                ToastHelper.getInstance(context).showToast("删除成功");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        ToastHelper.getInstance(context).showToast("删除失败,请稍后重试");
                    }
                });
    }

    /**
     * 消息订阅
     */
    private void observeLiveEvents(){
        // Observers are bound to this activity's lifecycle, so they stop delivering when it is
        // destroyed.
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // A login event must carry a UserInfoBean as its bus object. The switch to
                // logged-in mode happens only when that object is non-null.
                UserInfoBean userInfoBean=(UserInfoBean) event.getBusObject();
                if(userInfoBean!=null){
                    showLoginView();
                }
            }
        });
        // Logout switches to logged-out mode whatever the event carries.
        LiveEventBus.get("user_login_out",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                showNoLoginView();
            }
        });
        LiveEventBus.get("user_notice_del",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                String fromAction=event.getFromAction();
                // Only delete events tagged "NoticActivity" are handled here; this is the tag
                // handed to NoticeGroupAdapter in loadNoticeGroups. Delete events raised from
                // other screens are ignored.
                if(fromAction!=null&& "NoticActivity".equals(fromAction)){
                   deleteNotice(event);
                }
            }
        });
    }

    /**
     * Sets up the title, back button and pull-to-refresh list, and reads areaId from the current
     * user. It then enters logged-in or logged-out mode, and entering either mode starts the first
     * load. It must run after context is set, because NoticeRouter and the header views use it.
     */
    public void initView(){
        itemActionListener=new NoticeRouter(context);
        TextView viewTitle=findViewById(R.id.tv_title);
        viewTitle.setText("消息");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView=findViewById(R.id.lv_1);
        listView.setFocusable(false);
        // Only pull-to-refresh is used. Paging is off, so onLoadMore is left empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // The list has no adapter until the first load returns; the loaders attach one then.
        listView.setAdapter(null);
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh calls the loader of the current mode with showToast true, so a
                // completion toast appears.
                if(loggedIn) {
                    loadNoticeGroups(areaId==null?null:String.valueOf(areaId), true);
                }else{
                    loadNoticeInfos(areaId==null?null:String.valueOf(areaId), true);
                }
            }
            @Override
            public void onLoadMore() {

            }
        });
        //获取用户信息
        UserInfoBean userInfoBean=VallarexApp.getCurrentUser();
        if(userInfoBean!=null&&userInfoBean.getUserArea()!=null) {
            areaId=userInfoBean.getUserArea().getAreaId();
        }
        // Logged-in mode needs a user with a userId. A user object without one gets the logged-out
        // view.
        if(userInfoBean!=null&&userInfoBean.getUserId()!=null){
            this.showLoginView();
        }else{
            showNoLoginView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notic);
        // context must be set before initView, which hands it to NoticeRouter, the header
        // inflaters and the requests.
        context=this;
        StatusBarUtil.setStatusBarDrawable(this, this.getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        View statusHeightView = findViewById(R.id.statusHeightView);
        ViewGroup.LayoutParams lp = statusHeightView.getLayoutParams();
        // The spacer view under the status bar takes the status bar's height.
        lp.height = ScreenUtil.getStatusBarHeight(this);
        initView();
        // Subscribing after initView means the first mode comes from the current user, and later
        // login, logout and delete events change it from there.
        observeLiveEvents();
    }


    /**
     * Loads grouped notices for a logged-in user. areaId is sent only when non-null and not
     * ObjectUtils.isEmpty. The list is stopped from refreshing whether the request succeeds or fails.
     */
    public void loadNoticeGroups(String areaId,boolean showToast){
        HashMap<String,String> paramsMap=new HashMap<>();
        if(areaId!=null&&!ObjectUtils.isEmpty(areaId)){
            paramsMap.put("areaId",areaId);
        }
        ApiClient.request(context, ApiClient.userUri,paramsMap,
                ApiUrls.userNoticeAll,new HttpCallback(){

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel=httpEntity.parseResult(httpEntity.getRetDetail());
                        // The refresh indicator stops before the result is checked, so it stops
                        // for any reply that reaches onSuccess.
                        listView.stopPullRefresh();
                        if(httpResultModel!=null&&httpResultModel.getRespcode()==200){
                            // Parses the JSON payload into groups. A null parse result is turned
                            // into an empty list just below.
                            noticeGroups= JSON.parseObject(httpResultModel.getJson(),new TypeReference<List<NoticeListBean>>(){});
                            if(noticeGroups==null){
                                noticeGroups=new ArrayList<NoticeListBean>();
                            }
                            // An empty list gets one group with typeId -1. This is the same marker
                            // deleteNotice adds when the last group is removed.
                            if(noticeGroups.size()==0){
                                NoticeListBean listBean=new NoticeListBean();
                                listBean.setTypeId(-1);
                                noticeGroups.add(listBean);
                            }
                            if(showToast){
                                ToastHelper.getInstance(context).showToast("刷新完成");
                            }
                            // Dropping the logged-out adapter means a later switch to logged-out
                            // mode builds a fresh one.
                            if(infoAdapter!=null){
                                infoAdapter=null;
                            }
                            // The group adapter is built once and reused; later loads only swap
                            // its groups and notify it.
                            if(groupAdapter==null) {
                                groupAdapter = new NoticeGroupAdapter(noticeGroups, context, itemActionListener, "NoticActivity");
                                listView.setAdapter(groupAdapter);
                            }else{
                                groupAdapter.setGroups(noticeGroups);
                                groupAdapter.notifyDataSetChanged();
                            }
                        }else{
                            // On a non-200 reply the previously loaded groups stay. If there are
                            // none, the placeholder group is added so the list still gets an
                            // adapter.
                            if(noticeGroups==null){
                                noticeGroups=new ArrayList<NoticeListBean>();
                            }
                            if(noticeGroups.size()==0){
                                NoticeListBean listBean=new NoticeListBean();
                                listBean.setTypeId(-1);
                                noticeGroups.add(listBean);
                            }
                            if(infoAdapter!=null){
                                infoAdapter=null;
                            }
                            if(groupAdapter==null) {
                                groupAdapter = new NoticeGroupAdapter(noticeGroups, context, itemActionListener, "NoticActivity");
                                listView.setAdapter(groupAdapter);
                            }else{
                                groupAdapter.setGroups(noticeGroups);
                                groupAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        listView.stopPullRefresh();
                    }
                });
    }

    /**
     * 加载通知信息，没有登录执行
     * @param areaId
     * @param showToast
     */
    public void loadNoticeInfos(String areaId,boolean showToast){
        HashMap<String,String> paramsMap=new HashMap<>();
        if(areaId!=null&&!ObjectUtils.isEmpty(areaId)){
            paramsMap.put("areaId",areaId);
        }
        ApiClient.request(context, ApiClient.userUri,paramsMap,
                ApiUrls.userNoticeNoLogin,new HttpCallback(){
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel=httpEntity.parseResult(httpEntity.getRetDetail());
                        // The refresh indicator stops on every reply, successful or not.
                        listView.stopPullRefresh();
                        if(httpResultModel!=null&&httpResultModel.getRespcode()==200){
                            List<NoticeInfoBean> noticeInfoBeans=JSON.parseObject(httpResultModel.getJson(),new TypeReference<List<NoticeInfoBean>>(){});
                            // A null or empty reply keeps the previous notices. For example, a
                            // refresh that returns [] leaves the old items on screen.
                            if(noticeInfoBeans!=null&&noticeInfoBeans.size()>0){
                                noticeInfos=noticeInfoBeans;
                            }
                            if(showToast){
                                ToastHelper.getInstance(context).showToast("刷新完成");
                            }
                            // Dropping the group adapter means a later switch to logged-in mode
                            // builds a fresh one.
                            if(groupAdapter!=null){
                                groupAdapter=null;
                            }
                            if(infoAdapter==null) {
                                infoAdapter = new NoticeListAdapter(noticeInfos,context,itemActionListener,0);
                                // Tapping marks a notice read only when loggedIn is true. On the
                                // usual logged-out path it is false.
                                infoAdapter.setMarkReadOnClick(loggedIn);
                                listView.setAdapter(infoAdapter);
                            }else{
                                infoAdapter.setNotices(noticeInfos);
                                infoAdapter.setMarkReadOnClick(loggedIn);
                                infoAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        listView.stopPullRefresh();
                    }
                });

    }

    /**
     * 显示登录视图（listview增加头视图显示）
     */
    public void showLoginView(){
        // The flag is set before the list check, so refreshes use the grouped endpoint from now
        // on.
        loggedIn=true;
        if(listView!=null){
            // Headers are found by tag and all three are removed first. This keeps mode switches
            // and repeated login events from stacking duplicate headers.
            View logGideLayout=listView.findViewWithTag("loginGideLayout");
            View loginTipLayout=listView.findViewWithTag("loginTipLayout");
            View noLoginToolLayout=listView.findViewWithTag("noLoginToolLayout");
            if(loginTipLayout!=null){
                listView.removeHeaderView(loginTipLayout);
            }
            if(noLoginToolLayout!=null){
                listView.removeHeaderView(noLoginToolLayout);
            }
            if(logGideLayout!=null){
                listView.removeHeaderView(logGideLayout);
            }
            // Header with four shortcuts. Each opens NoticeListActivity with a type from 1 to 4
            // and a matching title.
            RelativeLayout relativeLayout=(RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.view_head_notice_layout,null);
            relativeLayout.findViewById(R.id.viewNotice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,NoticeListActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("typeName","通知消息");
                    startActivity(intent);
                }
            });
            relativeLayout.findViewById(R.id.viewBuy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,NoticeListActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("typeName","交易消息");
                    startActivity(intent);
                }
            });
            relativeLayout.findViewById(R.id.viewAlt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,NoticeListActivity.class);
                    intent.putExtra("type",3);
                    intent.putExtra("typeName","互动消息");
                    startActivity(intent);
                }
            });
            relativeLayout.findViewById(R.id.viewAct).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,NoticeListActivity.class);
                    intent.putExtra("type",4);
                    intent.putExtra("typeName","活动消息");
                    startActivity(intent);
                }
            });
            // The tag lets the next mode switch find and remove this header.
            relativeLayout.setTag("loginGideLayout");
            listView.addHeaderView(relativeLayout);
            //重新加载
            UserInfoBean userInfoBean=VallarexApp.getCurrentUser();
            // Groups reload only when the user has an area. Without one, no request is made and
            // the list keeps its current adapter.
            if(userInfoBean!=null&&userInfoBean.getUserArea()!=null) {
                areaId=userInfoBean.getUserArea().getAreaId();
                loadNoticeGroups(areaId==null?null:String.valueOf(areaId),false);
            }
        }
    }

    /**
     * 显示没有登录的视图
     */
    public void showNoLoginView(){
        // Refreshes use the flat, logged-out endpoint from now on.
        loggedIn=false;
        if(listView!=null){
            // All three tagged headers are removed before new ones are added, as in showLoginView.
            View logGideLayout=listView.findViewWithTag("loginGideLayout");
            View loginTipLayout=listView.findViewWithTag("loginTipLayout");
            View noLoginToolLayout=listView.findViewWithTag("noLoginToolLayout");
            if(loginTipLayout!=null){
                listView.removeHeaderView(loginTipLayout);
            }
            if(noLoginToolLayout!=null){
                listView.removeHeaderView(noLoginToolLayout);
            }
            if(logGideLayout!=null){
                listView.removeHeaderView(logGideLayout);
            }
            // Tapping this header opens the phone login screen for a result, using
            // loginRequestCode.
            LinearLayout loginedLinear=(LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.view_head_nologin_layout,null);
            loginedLinear.setTag("loginTipLayout");
            loginedLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //请求登录
                    Intent intent=new Intent(context, LoginPhoneActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                }
            });
            listView.addHeaderView(loginedLinear);
            // Second header, with shortcuts to feedback, to system messages (type 0) and to the
            // contact service screen.
            RelativeLayout relativeLayout=(RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.view_head_notice_msg,null);
            relativeLayout.setTag("noLoginToolLayout");
            listView.addHeaderView(relativeLayout);
            relativeLayout.findViewById(R.id.viewAct).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, FeedBackActivity.class);
                    startActivity(intent);
                }
            });
            relativeLayout.findViewById(R.id.viewNotice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,NoticeListActivity.class);
                    intent.putExtra("type",0);
                    intent.putExtra("typeName","系统消息");
                    startActivity(intent);
                }
            });
            relativeLayout.findViewById(R.id.viewAlt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, AppContactServiceActivity.class);
                    startActivity(intent);
                }
            });
            // Logged-out notices load with a null areaId, so the request leaves that parameter
            // out.
            this.loadNoticeInfos(null,false);
        }
    }

    @Override
    public void requestResult(List<String> successList, List<String> failedList, int successCount) {

    }
}
