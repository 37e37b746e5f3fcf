/*
 * Lists the current user's saved addresses and lets them be deleted, edited, added or picked as a
 * delivery address. onCreate first subscribes to two event-bus channels, then reads the intent,
 * builds the views and requests the list. The server response fills addressList, which the adapter
 * shares, so later changes only need notifyDataSetChanged. Row taps arrive as "user_address_click"
 * events and go to delete, edit or select; results from the edit screen arrive as
 * "user_address_edit" events and insert or replace entries. When an address becomes the default,
 * or the default is deleted, userInfo is updated and saved through the user info service.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.UserAddressAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserAddressListActivity extends BaseLeftActivity {

    /**
     * Used by loading, deleting and both event handlers; the adapter is built on this same list
     * object, so in-place changes appear after notifyDataSetChanged. It stays null until the first
     * successful load or the first add event.
     */
    private List<UserAddressBean> addressList;

    /**
     * The signed-in user, read in initView; its default address is rewritten and saved when a
     * default is added, edited or deleted.
     */
    private UserInfoBean userInfo;

    private UserAddressAdapter adapter;

    /**
     * Page that opened this screen, taken from the intent; picking an address only posts a result
     * and closes the screen when this is non-null.
     */
    private String fromAction;

    private LoadingLayout loadingLayout;

    private CustomListView listView;

    /**
     * From the intent extra "type": 1 switches the titles to the delivery-address wording, and 0,
     * the default, to address management; it is also handed to the adapter.
     */
    private int type;

    /**
     * At most one delete dialog is kept: a new delete closes the previous one, and finish closes
     * whatever is left.
     */
    private LoadingDialog loadingDialog;

    //初始化视图
    private void initView(){
        // Needs type already set by readIntent, since the title texts depend on it. The list
        // starts with no adapter and the loading state shown; loadAddresses or an add event
        // attaches the adapter later.
        userInfo = VallarexApp.getCurrentUser();
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTextView = findViewById(R.id.address_title);
        TextView titleRight = findViewById(R.id.title_right);
        if(type==1){
            titleTextView.setText("收货地址");
            titleRight.setText("新建收货地址");
        } else {
            titleTextView.setText("地址管理");
            titleRight.setText("新建地址");
        }

        loadingLayout = findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();
        listView = findViewById(R.id.list_view);
        listView.setAdapter(null);
        //不可获得焦点
        listView.setFocusable(false);
        //设置不加载
        listView.setPullLoadEnable(false);
        //设置不刷新
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);

    }

    /**
     * 删除地址
     * @param addressBean
     */
    private void deleteAddress(UserAddressBean addressBean, final int position) {
        //创建加载框
        if(null!=loadingDialog){
            loadingDialog.close();
        }
        // Each delete gets a fresh dialog. On a 200 reply it shows success and the local list is
        // changed without reloading; a network failure or any other reply shows failure.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("删除中..")//加载中的提示语
                .setSuccessText("删除成功")//加载完成的提示语
                .setFailedText("删除失败")//加载失败的提示语
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)//动画速度
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();
        HashMap<String, String> params = new HashMap<>();
        params.put("addressId", "" + addressBean.getId());
        ApiClient.request(this, ApiClient.userUri, params,
                ApiUrls.USER_ADDRESS_DELETE, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if(loadingDialog!=null) {
                            loadingDialog.loadFailed();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {

                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                            if(loadingDialog!=null) {
                                loadingDialog.loadSuccess();
                            }
                            // If the deleted address is the user's default, the stored user is
                            // saved with no default address. The ids are compared through
                            // intValue() because == on two Integer objects compares references,
                            // which can fail for equal ids outside the small cached range.
                            UserAddressBean defaultAddress = userInfo.getUserAddress();
                            // The tapped address itself is the one removed below, whatever its
                            // current index.
                            UserAddressBean dealAddress = addressBean;

                            //如果刚好删除的是默认收货地址
                            if(defaultAddress!=null && dealAddress.getId().intValue()==defaultAddress.getId().intValue()){
                                userInfo.setUserAddress(null);
                                VallarexApp.getUserInfoService().updateUserInfo(userInfo);
                            }

                            // When the last address goes, the empty state replaces the list;
                            // otherwise the shared list is redrawn through the adapter.
                            addressList.remove(dealAddress);
                            if(addressList.size()==0){
                                loadingLayout.showEmpty(7);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            if(loadingDialog!=null) {
                                loadingDialog.loadFailed();
                            }
                        }
                    }
                });
    }

    /**
     * 编辑地址
     * @param addressBean
     */
    private void editAddress(UserAddressBean addressBean, final int position) {
        // Opens the edit screen with the address under "adressBean", its index and this screen's
        // tag. The type-2 branch in observeEvents reads an event's position as an index into
        // addressList and only reacts to events carrying this tag.
        Intent intent = new Intent(UserAddressListActivity.this, UserAddressEditActivity.class);
        intent.putExtra("adressBean", addressBean);
        intent.putExtra("position", position);
        intent.putExtra("fromAction", "UserAddressListActivity");
        startActivity(intent);
    }

    /**
     * 加载地址列表
     */
    private void loadAddresses() {
        // Sends no parameters. A 200 reply replaces addressList with the parsed array. A non-empty
        // list shows the content and builds the adapter only the first time; an empty or null list
        // shows the empty state; a failure or any other code shows the state layout.
        HashMap<String, String> params = new HashMap<>();
        ApiClient.request(this, ApiClient.userUri, params,
                "qd.app.user.adress.list", new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        loadingLayout.showState();
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                            addressList = JSON.parseObject(httpResultModel.getJson(),
                                    new TypeReference<List<UserAddressBean>>() {
                                    });
                            if (addressList != null && addressList.size() > 0) {
                                loadingLayout.showContent();
                                //如果地址的适配器没有初始化
                                if (adapter == null) {
                                    adapter = new UserAddressAdapter(UserAddressListActivity.this,
                                            addressList, "UserAddressListActivity", type);
                                    listView.setAdapter(adapter);
                                }
                            }else{
                                loadingLayout.showEmpty(7);
                            }
                        }else{
                            loadingLayout.showState();
                        }
                    }
                });
    }


    /**
     * 消息订阅事件
     */
    private void observeEvents(){
        // Both observers are bound to this activity's lifecycle and skip any event whose
        // fromAction is not this screen's tag.
        LiveEventBus.get("user_address_edit", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveData) {
                if(liveData.getFromAction()!=null && "UserAddressListActivity".equals(liveData.getFromAction())){
                    // Type 1 is a newly created address and type 2 an edited one; any other type
                    // changes nothing.
                    Integer editType = liveData.getType();
                    UserAddressBean addressBean = (UserAddressBean)liveData.getBusObject();
                    Integer position = liveData.getPosition();
                    //新增地址
                    if(editType!=null && editType==1){
                        //如果地址集合没有初始化
                        if(addressList == null){
                            // An add can arrive before the first load has filled the list, or
                            // after a load that left it null.
                            addressList = new ArrayList<>();
                        }

                        //当前操作的是默认地址
                        if(addressBean.getIfDefault()!=null && addressBean.getIfDefault()==1){
                            if(addressList != null){
                                // A new default clears the flag on every address already listed
                                // before the new one is added, so it ends up the only one marked.
                                // For example, [A (default), B] plus a default C gives [C, A, B]
                                // with only C flagged.
                                userInfo.setUserAddress(addressBean);
                                VallarexApp.getUserInfoService().updateUserInfo(userInfo);
                                for(int i=0;i<addressList.size();i++){
                                    UserAddressBean defaultAddress = addressList.get(i);
                                    //重置其他地址为默认地址为0
                                    defaultAddress.setIfDefault(0);
                                }
                            }
                        }
                        // New addresses go to the top. The adapter is created here if no load has
                        // attached one, and the content state replaces any loading or empty view.
                        addressList.add(0, addressBean);

                        //重新加载地址列表
                        if(adapter==null) {
                            adapter = new UserAddressAdapter(UserAddressListActivity.this,
                                    addressList, "UserAddressListActivity", type);
                            listView.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                        loadingLayout.showContent();
                    //修改收货地址
                    }else if(editType!=null && editType==2){
                        //当前操作的是默认地址
                        if(addressBean.getIfDefault()!=null && addressBean.getIfDefault()==1){
                            // Same default handling as for an add, with every listed flag cleared
                            // before the edited entry is put back.
                            userInfo.setUserAddress(addressBean);
                            VallarexApp.getUserInfoService().updateUserInfo(userInfo);
                            if(addressList != null) {
                                for (int i = 0; i < addressList.size(); i++) {
                                    UserAddressBean defaultAddress = addressList.get(i);
                                    //重置其他地址为默认地址为0
                                    defaultAddress.setIfDefault(0);
                                }
                            }
                        }
                        // A missing position or -1 leaves the list unchanged. The casts to int
                        // make remove and add use the index overloads; remove with an Integer
                        // argument would instead look for an equal element.
                        if(position!=null && position!=-1) {
                            addressList.remove((int)position);
                            addressList.add((int)position, addressBean);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        LiveEventBus.get("user_address_click", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveData) {
                // Row actions from the adapter: 0 deletes, 1 opens the editor and 2 returns the
                // row as the chosen delivery address. The position indexes addressList as it is at
                // that moment.
                if("UserAddressListActivity".equals(liveData.getFromAction())){
                    Integer actionType = liveData.getType();
                    Integer position = liveData.getPosition();
                    if(actionType!=null && position!=null) {
                        //删除地址
                        if(actionType==0) {
                            UserAddressBean addressBean = addressList.get(position);
                            deleteAddress(addressBean, position);
                        //编辑地址动作
                        }else if(actionType==1){
                            UserAddressBean addressBean = addressList.get(position);
                            editAddress(addressBean, position);
                        //用户选择地址作为收货地址动作
                        } else if(actionType==2){
                            UserAddressBean addressBean = addressList.get(position);
                            // Picking posts the address back to the page named by fromAction and
                            // closes this screen; when the screen was opened without fromAction
                            // the tap does nothing.
                            if(addressBean!=null && fromAction!=null) {
                                LiveEventPoster.postUserOrderAddressSelect(addressBean, fromAction);
                                finish();
                            }
                        }
                    }
                }
            }
        });

    }



    //获取意图对象
    private void readIntent(){
        Intent intent = getIntent();
        //类型，1-收货地址，0-地址管理
        type = intent.getIntExtra("type", 0);
        //从哪个页面过来的
        fromAction = intent.getStringExtra("fromAction");
    }

    //绑定点击事件
    private void bindClickListeners(){
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adding opens the edit screen with only this screen's tag, and no address or position
        // extras.
        findViewById(R.id.add_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserAddressListActivity.this, UserAddressEditActivity.class);
                intent.putExtra("fromAction", "UserAddressListActivity");
                startActivity(intent);
            }
        });

    }

    @Override
    public void finish() {
        // Closes any delete dialog first so it is not left attached to a finishing window.
        if(loadingDialog!=null){
            loadingDialog.close();
            loadingDialog = null;
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the observers are registered before the first load, and readIntent
        // runs before initView because the titles depend on type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_addresslist);
        //设置为白色沉浸状态栏
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        //填充状态栏高度
        View navigationView = findViewById(R.id.navigation_height_view);
        navigationView.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        //监听消息事件
        observeEvents();
        //获取Intent意图对象
        readIntent();
        //初始化View
        initView();
        //绑定点击事件
        bindClickListeners();
        //加载地址列表
        loadAddresses();
    }

    @Override
    public void requestResult(List<String> reqkeys, List<String> keys, int status) {

    }
}
