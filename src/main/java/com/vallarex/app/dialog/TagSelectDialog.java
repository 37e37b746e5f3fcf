/*
 * Shows a bottom-anchored grid dialog for picking either category types (type 1) or child
 * categories (any other type) of one category, and passes the chosen items to a
 * CategoryListListener. newInstance stores dataId, typeName, context and type on the instance and
 * starts the matching request at once. The response replaces the backing list and refreshes the
 * adapter if one already exists. onCreateView inflates the layout and runs initView, which binds
 * the current list to the grid; both buttons dismiss, and the ensure button first reports the
 * selection.
 */
package com.vallarex.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryGridAdapter4;
import com.vallarex.app.adapter.CategorySelectAdapter;
import com.vallarex.app.framework.date.KeyboardResizeHelper;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.CategoryListListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.widget.gridview.LineGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagSelectDialog extends DialogFragment {

    private View rootView;

    /**
     * Name given to the placeholder item that initView adds when its list is still empty.
     */
    private String typeName;

    /**
     * Category id sent as cateId in both requests and used as the id of the placeholder item.
     */
    private Integer dataId;

    private Context mContext;

    /**
     * Mode switch: 1 means category types, any other value means child categories. It is unboxed
     * when compared, so it must be set before initView or an ensure click; onCreateView restores
     * it from the arguments.
     */
    private Integer type;



    /**
     * Backing list for type 1; it starts empty and is replaced as a whole, not filled, by the
     * cateTypeList response.
     */
    private List<CategoryTypeBean> lstCateTypeBean = new ArrayList();

    /**
     * Backing list for child categories; it starts empty and is replaced as a whole by the
     * cateChildList response.
     */
    private List<CategoryBean> lstChildCate = new ArrayList();

    private CategoryListListener mTypeNameOnClickListener;

    /**
     * Only the adapter matching type is ever created, so the other one stays null for the dialog's
     * life.
     */
    private CategoryGridAdapter4 mCateTypeGrideAdapter;
    private CategorySelectAdapter mCateGrideDialogAdapter;



    private void initView(){

        // entryGridView in dialog_typename is cast to LineGridView, so the layout must declare
        // that widget class.
        GridView gridView = (LineGridView) rootView.findViewById(R.id.entryGridView);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            };
        });
        rootView.findViewById(R.id.bt_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the adapter of the current mode. A null or empty
                // selection reports nothing, but the dialog is still dismissed below.
                if(type == 1){
                    if(mCateTypeGrideAdapter != null){
                        List<CategoryTypeBean> lstTypeBean = mCateTypeGrideAdapter.getSelectedTypes();
                        if(lstTypeBean != null && lstTypeBean.size() > 0){
                            if(mTypeNameOnClickListener != null){
                                mTypeNameOnClickListener.onCategoryTypesLoaded(lstTypeBean);
                            }
                        }
                    }
                }else{
                    if(mCateGrideDialogAdapter != null){
                        List<CategoryBean> lstBean = mCateGrideDialogAdapter.getSelectedCategories();
                        if(lstBean != null && lstBean.size() > 0){
                            if(mTypeNameOnClickListener != null){
                                mTypeNameOnClickListener.onCategoriesLoaded(lstBean);
                            }
                        }
                    }
                }
                dismiss();
            };
        });
        // If no response has filled the list yet, one placeholder item is added so the grid shows
        // at least the category the dialog was opened for. For example, dataId 42 and typeName
        // "Tea" give a single entry with id 42 and name Tea, plus typeId 1 in this branch.
        if(type == 1){
            if(lstCateTypeBean == null || lstCateTypeBean.size() < 1){
                CategoryTypeBean typeBean = new CategoryTypeBean();
                typeBean.setCategoryId(dataId);
                typeBean.setTypeId(1);
                typeBean.setTypeName(typeName);
                lstCateTypeBean.add(typeBean);
            }
            if(mCateTypeGrideAdapter == null){
                mCateTypeGrideAdapter = new CategoryGridAdapter4(lstCateTypeBean,rootView.getContext(),true);
                gridView.setAdapter(mCateTypeGrideAdapter);
            }else{
                // The adapter outlives the view: each onCreateView inflates a new grid, so a kept
                // adapter is given the current list and attached to that new grid.
                mCateTypeGrideAdapter.setItems(lstCateTypeBean);
                gridView.setAdapter(mCateTypeGrideAdapter);

            }
        }else{
            if(lstChildCate == null || lstChildCate.size() < 1){
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCategoryId(dataId);
                categoryBean.setCategoryName(typeName);
                lstChildCate.add(categoryBean);
            }
            if(mCateGrideDialogAdapter == null){
                mCateGrideDialogAdapter = new CategorySelectAdapter(lstChildCate,rootView.getContext(),true);
                gridView.setAdapter(mCateGrideDialogAdapter);
            }else{
                mCateGrideDialogAdapter.setCategories(lstChildCate);
                gridView.setAdapter(mCateGrideDialogAdapter);
            }
        }
    }




    /**
     * dataId and context must be set before loading starts, because the request reads both. The
     * data is requested when the dialog is created, before any view exists. A response that
     * arrives after initView has run also goes into the adapter, so an open dialog shows it.
     */
    public static TagSelectDialog newInstance(Context context, Integer dataId, String typeName, Integer type, CategoryListListener typeNameOnClickListener) {
        Bundle args = new Bundle();

        TagSelectDialog dialog = new TagSelectDialog();
        args.putInt("type", type);
        dialog.setArguments(args);
        dialog.setDataId(dataId);
        dialog.setTypeName(typeName);
        dialog.setContext(context);
        dialog.setType(type);
        // The request starts here rather than in onCreateView, so it may finish before or after
        // the view exists.
        if(type == 1){
            dialog.initYpTypeData();
        }else{
            dialog.initChildCateData();
        }
        dialog.setTypeNameOnClickListener(typeNameOnClickListener);

        return dialog;
    }

    /**
     * Pins the dialog to the bottom at full width and content height, with a transparent
     * background, a translucent status bar and the animate_dialog animation. It reads getDialog(),
     * so it only runs from onStart, once the dialog's window exists.
     */
    private void refreshDialogPosition() {
        getDialog().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animate_dialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.animate_dialog;
        window.setAttributes(params);
    }

    public void initChildCateData(){
        Map map = new HashMap();
        // The id is sent as a string: dataId 42 becomes "42", and a null dataId becomes "null".
        map.put("cateId", "" + dataId);
        ApiClient.request(mContext, ApiClient.dataUri, map, ApiUrls.cateChildList, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel =  entity.parseResult(entity.getRetDetail());
                if(resultModel != null){
                    // Only a respcode of 200 with a non-empty json body replaces the list. Any
                    // other response, and every failure, leaves the current list and any
                    // placeholder in place.
                    if(resultModel.getRespcode() == 200){
                        if(!StringUtils.isEmpty(resultModel.getJson())){
                            // The parsed result is a new list assigned to the field, so the field
                            // no longer holds the placeholder that initView may have added.
                            lstChildCate = JSON.parseObject(resultModel.getJson(), new TypeReference<List<CategoryBean>>() {
                            });
                            if(mCateGrideDialogAdapter != null){
                                mCateGrideDialogAdapter.setCategories(lstChildCate);
                                mCateGrideDialogAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {

            }
        });
    }

    /**
     * Same flow as initChildCateData, but against cateTypeList, filling the type-1 list and its
     * adapter.
     */
    public void initYpTypeData(){
        Map map = new HashMap();
        map.put("cateId", "" + dataId);
        ApiClient.request(mContext, ApiClient.dataUri, map, ApiUrls.cateTypeList, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel =  entity.parseResult(entity.getRetDetail());
                if(resultModel != null){
                    if(resultModel.getRespcode() == 200){
                        if(!StringUtils.isEmpty(resultModel.getJson())){
                            lstCateTypeBean = JSON.parseObject(resultModel.getJson(), new TypeReference<List<CategoryTypeBean>>() {
                            });
                            if(mCateTypeGrideAdapter != null){
                                mCateTypeGrideAdapter.setItems(lstCateTypeBean);
                                mCateTypeGrideAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog the system recreates takes its type back from the arguments.
        if (type == null && getArguments() != null) {
            type = getArguments().getInt("type");
        }
        rootView = inflater.inflate(R.layout.dialog_typename, null);
        KeyboardResizeHelper.assist(getActivity());
        initView();
        return rootView;
    }





    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window settings are applied again each time the dialog is
        // shown.
        refreshDialogPosition();
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }


    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeNameOnClickListener(CategoryListListener typeNameOnClickListener) {
        mTypeNameOnClickListener = typeNameOnClickListener;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Removes this fragment from the manager in its own transaction before super.show adds it
        // again under tag. Any exception from either step is printed and swallowed, and the dialog
        // is then not shown.
        try {
            FragmentTransaction ft =manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
