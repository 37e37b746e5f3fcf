/*
 * Shows a merchant's goods types and lets the merchant add, rename or delete its own types, while
 * system types are shown read-only. On create it fetches the whole type list once and splits it:
 * entries with a positive merchant id go into the editable list, and the rest go into the system
 * list. It records every name in typeNames so duplicates can be caught. One shared dialog serves
 * both adding and editing, and its callbacks route to addType, editType or deleteType. Each of
 * these sends a request and changes the local lists and grid only on a 200 response code, then
 * marks dataChanged so that finish posts a refresh event for the previous goods screen.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryGridAdapter;
import com.vallarex.app.dialog.GoodsTypeDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.listener.GoodsCountListener;
import com.vallarex.app.listener.SingleSelectClickListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑商品类型
 */
public class EditGoodsTypeActivity extends BaseLeftActivity {
    /**
     * Starts in the loading state from initView and leaves it only inside the loadTypes callbacks:
     * content, empty or error state.
     */
    private LoadingLayout loadingLayout;
    private LineGridView gridView;
    /**
     * Created lazily on the first non-empty refresh; later refreshes reuse it and only notify it.
     */
    private CategoryGridAdapter adapter;
    /**
     * One dialog instance serves both add and edit; the operator type (0 from the add button, 1
     * from a grid click) is set just before each show.
     */
    private GoodsTypeDialog goodsTypeDialog;
    /**
     * Read once in initView; when it is null, loadTypes shows the empty layout and add, edit and
     * delete each show a re-login toast instead of sending a request.
     */
    private MerchantInfoBean merchantInfo;
    /**
     * Replaced by a new instance on each add, edit or delete; the request callbacks read this
     * field rather than a local, and finish closes whichever instance is held last.
     */
    private LoadingDialog loadingDialog;

    //系统商品类型
    private List<CategoryTypeBean> systemTypes = new ArrayList<CategoryTypeBean>();
    //该商家的自定义商品类型
    private List<CategoryTypeBean> merchantTypes = new ArrayList<CategoryTypeBean>();

    //已有的所有类型名称
    private List<String> typeNames = new ArrayList<>();

    /**
     * Set true after any successful add, edit or delete and never reset, so one change anywhere
     * makes finish post the refresh event.
     */
    private boolean dataChanged = false;

    /**
     * 初始化控件
     */
    private void initView(){
        // Must be set before loadTypes and before any dialog callback runs, because all of them
        // guard on it; onCreate calls initView first.
        merchantInfo = VallarexApp.getCurrentMerchant();

        TextView titleText = (TextView) findViewById(R.id.heard_title);
        titleText.setText("商品类型");

        //顶部确定按钮隐藏
        TextView confirmView = (TextView) findViewById(R.id.heard_text);
        confirmView.setText("确定");
        confirmView.setVisibility(View.GONE);

        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();

        gridView = (LineGridView) findViewById(R.id.category_list_grid);

        // The int handed to onCountChanged is passed to deleteType, which uses it as an index into
        // merchantTypes.
        goodsTypeDialog = GoodsTypeDialog.newInstance("新增商品类型",new GoodsCountListener() {
            @Override
            public void onCountChanged(int type) {
                //删除商品类型
                deleteType(type);
            }

            @Override
            public void onSpecSelected(String typeName,int seq) {
                //添加商品类型
                if(typeNames.contains(typeName)){
                    // typeNames holds system and merchant names alike, so a new name matching
                    // either kind is rejected before any request is sent; the match is exact and
                    // case-sensitive.
                    ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("该名称已经存在");
                    return;
                }
                addType(typeName,seq);
            }

            @Override
            public void onSpecChanged(String typeName, int seq,int position) {
                // Every known name is checked, except the one the type being edited currently has.
                if(typeNames.contains(typeName) && !(merchantTypes.size()>position
                        && typeName.equals(merchantTypes.get(position).getTypeName()))){
                    // For example, re-submitting "Fruit" for the type at that position that is
                    // already named "Fruit" passes, but choosing a name held by any other type is
                    // rejected; the size check keeps get from going out of range.
                    ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("该名称已经存在");
                    return;
                }
                //修改商品类型
                editType(typeName,seq,position);
            }
        });
    }

    /**
     * 添加商品类型
     */
    private void addType(final String typeName, final int seq){
        // Without merchant data no dialog is shown and no request is made; only the toast in the
        // else branch appears.
        if(merchantInfo!=null){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingText("保存中..");
            loadingDialog.setSuccessText("提交成功");
            loadingDialog.setFailedText("提交失败");
            loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
            loadingDialog.closeSuccessAnim();
            loadingDialog.closeFailedAnim();
            loadingDialog.setRepeatCount(0);
            loadingDialog.show();

            // Every parameter is sent as a string, so the merchant id and seq are concatenated
            // with empty strings.
            Map<String,String> params = new HashMap<>();
            params.put("merchantId",""+merchantInfo.getMerchantId());
            params.put("typeName",typeName);
            params.put("seq",""+seq);

            ApiClient.request(this, ApiClient.userUri, params, ApiUrls.userGoodsTypeAdd, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity apiResponse) throws IOException {
                    if(loadingDialog!=null){
                        loadingDialog.loadFailed();
                    }else {
                        ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("新增失败,请稍后重试");
                    }
                }

                @Override
                public void onSuccess(HttpEntity apiResponse) throws IOException {
                    // Success requires a parsed, non-null result with response code 200; anything
                    // else falls through to the failure handling below.
                    HttpResultModel httpResultModel = apiResponse.parseResult(apiResponse.getRetDetail());
                    if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                        // The result's JSON field carries the new type id as text; a null or empty
                        // value is handled as a failed add.
                        String typeId = httpResultModel.getJson();
                        if(typeId!=null && !"".equals(typeId)) {
                            CategoryTypeBean categoryTypeBean = new CategoryTypeBean();
                            categoryTypeBean.setSeq(seq);
                            // Integer.valueOf parses the id text as a decimal int.
                            categoryTypeBean.setTypeId(Integer.valueOf(typeId));
                            categoryTypeBean.setTypeName(typeName);
                            // A new type starts with zero goods, so deleteType's goods check will
                            // not block deleting it straight away.
                            categoryTypeBean.setGoodsCount(0);
                            // Appended at the end; refreshTypeList then sorts in place, so its
                            // grid position follows the sort order rather than insertion order.
                            merchantTypes.add(categoryTypeBean);
                            typeNames.add(typeName);
                            refreshTypeList();
                            if (loadingDialog != null) {
                                loadingDialog.loadSuccess();
                            } else {
                                ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("新增成功");
                            }
                            dataChanged = true;
                            // Returning here skips the failure reporting that follows for the
                            // non-200 and empty-id cases.
                            return;
                        }
                    }
                    if(loadingDialog!=null){
                        loadingDialog.loadFailed();
                    }else {
                        ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("新增失败,请稍后重试");
                    }
                }
            });
        }else{
            ToastHelper.getInstance(this).showToast("用户数据错误,请重新登录");
        }
    }

    /**
     * 删除类型
     */
    private void deleteType(final int position){
        // Positions come from grid clicks and index merchantTypes in the order left by its last
        // in-place sort; an out-of-range index gets the re-login toast.
        if(merchantInfo!=null && merchantTypes!=null && merchantTypes.size()>position){
            //如果该分类下有商品,则不允许删除
            if(merchantTypes.get(position).getGoodsCount()!=null && merchantTypes.get(position).getGoodsCount()>=1){
                ToastHelper.getInstance(this).showToast("请删除该类型下的商品");
                return;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingText("删除中..");
            loadingDialog.setSuccessText("删除成功");
            loadingDialog.setFailedText("删除失败");
            loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
            loadingDialog.closeSuccessAnim();
            loadingDialog.closeFailedAnim();
            loadingDialog.setRepeatCount(0);
            loadingDialog.show();

            Map<String,String> params = new HashMap<>();
            // Only the type id is sent; the server needs no merchant id for a delete.
            params.put("typeId", merchantTypes.get(position).getTypeId()+"");

            ApiClient.request(this, ApiClient.userUri, params, ApiUrls.userGoodsTypeDel, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity apiResponse) throws IOException {
                    if(loadingDialog!=null){
                        loadingDialog.loadFailed();
                    }else {
                        ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("删除失败,请稍后重试");
                    }
                }

                @Override
                public void onSuccess(HttpEntity apiResponse) throws IOException {
                    HttpResultModel httpResultModel = apiResponse.parseResult(apiResponse.getRetDetail());
                    if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                        // The name must be read and removed from typeNames before the element is
                        // removed, since it is read from the element at that index; remove(Object)
                        // drops only the first equal name.
                        typeNames.remove(merchantTypes.get(position).getTypeName());
                        // This is remove(int), which removes by index rather than by value.
                        merchantTypes.remove(position);
                        refreshTypeList();
                        if(loadingDialog!=null){
                            loadingDialog.loadSuccess();
                        }else {
                            ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("删除成功");
                        }
                        dataChanged = true;
                    }else{
                        if(loadingDialog!=null){
                            loadingDialog.loadFailed();
                        }else {
                            ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("删除失败,请稍后重试");
                        }
                    }
                }
            });
        }else{
            ToastHelper.getInstance(this).showToast("用户数据错误,请重新登录");
        }
    }

    /**
     * 编辑类型
     */
    private void editType(final String typeName,final int seq,final int position){
        // Same guards as deleteType: merchant data present and the index within merchantTypes.
        if(merchantInfo!=null && merchantTypes!=null && merchantTypes.size()>position){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingText("保存中..");
            loadingDialog.setSuccessText("提交成功");
            loadingDialog.setFailedText("提交失败");
            loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
            loadingDialog.closeSuccessAnim();
            loadingDialog.closeFailedAnim();
            loadingDialog.setRepeatCount(0);
            loadingDialog.show();

            Map<String,String> params = new HashMap<>();
            // The type id identifies the existing entry, while the name and seq sent are the new
            // values.
            params.put("typeId", merchantTypes.get(position).getTypeId()+"");
            params.put("typeName",typeName);
            params.put("seq",""+seq);

            ApiClient.request(this, ApiClient.userUri, params, ApiUrls.userGoodsTypeEdit, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity apiResponse) throws IOException {
                    if(loadingDialog!=null){
                        loadingDialog.loadFailed();
                    }else {
                        ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("编辑失败,请稍后重试");
                    }
                }

                @Override
                public void onSuccess(HttpEntity apiResponse) throws IOException {
                    HttpResultModel httpResultModel = apiResponse.parseResult(apiResponse.getRetDetail());
                    if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                        // The old name must leave typeNames before setTypeName overwrites it. For
                        // example, renaming "Snacks" to "Sweets" removes "Snacks" from typeNames
                        // and adds "Sweets".
                        typeNames.remove(merchantTypes.get(position).getTypeName());
                        typeNames.add(typeName);
                        // A changed seq can move the entry when refreshTypeList re-sorts, so grid
                        // positions may shift after an edit.
                        merchantTypes.get(position).setSeq(seq);
                        merchantTypes.get(position).setTypeName(typeName);
                        refreshTypeList();
                        if(loadingDialog!=null){
                            loadingDialog.loadSuccess();
                        }else {
                            ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("编辑成功");
                        }
                        dataChanged = true;
                    }else{
                        if(loadingDialog!=null){
                            loadingDialog.loadFailed();
                        }else {
                            ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("编辑失败,请稍后重试");
                        }
                    }
                }
            });
        }else{
            ToastHelper.getInstance(this).showToast("用户数据错误,请重新登录");
        }
    }

    /**
     * 刷新商品类型列表
     */
    private void refreshTypeList(){
        // An empty merchant list hides the whole merchant area instead of showing an empty grid.
        if(merchantTypes!=null && merchantTypes.size()>0){
            findViewById(R.id.my_merchant_goods_type_area).setVisibility(View.VISIBLE);
            //商品分类排序
            Collections.sort(merchantTypes);

           // The merchant grid's adapter is built with 0 here, whereas the system grid's adapter
           // is built with 1.
           if(adapter==null){
               adapter = new CategoryGridAdapter(this, 0, merchantTypes, new SingleSelectClickListener() {
                   @Override
                   public void onSelectClick(int position) {
                       // Fills the dialog with the clicked type's current name and seq; a missing
                       // seq is shown as "1".
                       if(merchantTypes!=null && merchantTypes.size()>position) {
                           goodsTypeDialog.setEditValue(merchantTypes.get(position).getTypeName());
                           if (merchantTypes.get(position).getSeq() != null) {
                               goodsTypeDialog.setEditSort(merchantTypes.get(position).getSeq() + "");
                           }else {
                               goodsTypeDialog.setEditSort("1");
                           }
                       }
                       // Switches the shared dialog to edit mode and stores the clicked grid
                       // index, which is an index into the sorted merchantTypes.
                       goodsTypeDialog.setOperatorType(1);
                       goodsTypeDialog.setPosition(position);
                       goodsTypeDialog.show(getSupportFragmentManager(), "editGoodsTypeDialog");
                   }
               });
               gridView.setAdapter(adapter);
           }else{
               // The same list object is passed again after sorting, then the adapter is told to
               // redraw.
               adapter.setCategories(merchantTypes);
               adapter.notifyDataSetChanged();
           }
        }else{
            // The adapter is kept while the area is hidden, so a later non-empty refresh goes
            // through the else branch above.
            findViewById(R.id.my_merchant_goods_type_area).setVisibility(View.GONE);
        }
    }

    /**
     * 加载商品类型
     */
    private void loadTypes(){
        if(merchantInfo!=null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("merchantId", merchantInfo.getMerchantId() + "");
            ApiClient.request(this, ApiClient.userUri, params, ApiUrls.userGoodsTypeList, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity apiResponse) throws IOException {
                    // A transport failure shows the state layout rather than the empty layout.
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity apiResponse) throws IOException {
                    HttpResultModel httpResultModel = apiResponse.parseResult(apiResponse.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        String response = httpResultModel.getJson();
                        // fastjson needs the TypeReference to keep the generic element type, so
                        // each element becomes a CategoryTypeBean.
                        List<CategoryTypeBean> categoryTypeList = JSON.parseObject(response, new TypeReference<List<CategoryTypeBean>>() {
                        });
                        // A null or empty list shows the empty layout, and neither grid is filled.
                        if (categoryTypeList != null && categoryTypeList.size() > 0) {
                            loadingLayout.showContent();
                            //区分商家自定义类型和系统类型
                            for(int i=0;i<categoryTypeList.size();i++){
                                // A merchant id that is null, zero or negative puts the type in
                                // the system list; only a positive id makes it editable.
                                if(categoryTypeList.get(i).getMerchantId()!=null && categoryTypeList.get(i).getMerchantId()>0){
                                    merchantTypes.add(categoryTypeList.get(i));
                                }else{
                                    systemTypes.add(categoryTypeList.get(i));
                                }
                                // Every name from both lists is recorded, so later duplicate
                                // checks cover system types too; nothing here clears the lists
                                // first, so this relies on being called once.
                                typeNames.add(categoryTypeList.get(i).getTypeName());
                            }
                            //显示系统类型
                            showSystemTypes();
                            //个人商家的分类列表
                            refreshTypeList();
                        } else {
                            //显示空布局
                            loadingLayout.showEmpty();
                        }
                    } else {
                        // A parsed response with a code other than 200 shows the same state layout
                        // as a transport failure.
                        loadingLayout.showState();
                    }
                }
            });
        }else{
            //显示空布局
            loadingLayout.showEmpty();
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners(){
        //顶部返回事件
        findViewById(R.id.heard_home_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through the overridden finish closes the loading dialog and posts the
                // refresh event if anything changed.
                finish();
            }
        });

        //添加商品类型
        findViewById(R.id.goods_type_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode; no position is set, because adding does not refer to an existing
                // entry.
                goodsTypeDialog.setOperatorType(0);
                if(merchantTypes!=null && merchantTypes.size()>=1){
                    // The suggested sort value is the merchant type count plus one, so with three
                    // types the dialog is prefilled with "4".
                    goodsTypeDialog.setEditSort((merchantTypes.size()+1)+"");
                }else{
                    goodsTypeDialog.setEditSort("1");
                }
                goodsTypeDialog.show(getSupportFragmentManager(),"addGoodsTypeDialog");
            }
        });
    }

    /**
     * 显示系统指定的类型
     */
    private void showSystemTypes(){
        if(systemTypes!=null && systemTypes.size()>0){
            // The view is cast to LineGridView but held as a plain GridView, since only setAdapter
            // is used.
            GridView systemTypeGrid = (LineGridView) findViewById(R.id.system_goods_type_list_grid);
            //系统商品分类排序
            Collections.sort(systemTypes);
            // A new adapter is built on each call with the sorted system list; clicks only show a
            // toast, so system types cannot be edited here.
            systemTypeGrid.setAdapter(new CategoryGridAdapter(this, 1, systemTypes, new SingleSelectClickListener() {
                @Override
                public void onSelectClick(int position) {
                    ToastHelper.getInstance(EditGoodsTypeActivity.this).showToast("系统类型不可编辑");
                }
            }));
        }else {
            // With no system types, the whole system section is hidden, not just its grid.
            findViewById(R.id.layout_system_goods_type).setVisibility(View.GONE);
        }
    }


    @Override
    public void finish() {
        // Closes the most recent loading dialog so it does not outlive the screen.
        if(loadingDialog!=null){
            loadingDialog.close();
        }
        // The event is posted under the string key "MyMerchantGoodsActivity" only when dataChanged
        // was set by a successful change.
        if(dataChanged){
            //更新前一个页面中刷新的列表
            LiveEventPoster.postPageRefresh("MyMerchantGoodsActivity");
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goods_type);

        // Paints the status bar white before the header height is set and the views are
        // initialised.
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.white),0);


        //设置状态栏字体颜色
        StatusBarUtil.setDefaultStatusBarIcons(this);

        //顶部栏高度
        findViewById(R.id.main_actionbar).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        // initView must run before loadTypes, because loadTypes reads merchantInfo and
        // loadingLayout, which initView sets.
        initView();
        loadTypes();

        bindListeners();
    }

    /**
     * Overrides a base-class method with an empty body; this screen makes no use of its arguments.
     */
    @Override
    public void requestResult(List<String> countyIds, List<String> townIds, int id) {

    }
}
