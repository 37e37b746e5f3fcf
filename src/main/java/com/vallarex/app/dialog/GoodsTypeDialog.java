/*
 * An add-or-edit form for a product type's name and integer sort order, reporting its result
 * through a GoodsCountListener. newInstance makes the dialog non-cancelable and sets the title and
 * listener. The caller then sets operatorType, position, editValue, editSort and headBgColor
 * before showing it, and initView copies them into the form once onCreateView has inflated the
 * layout. Confirm checks both fields and parses the sort text. It then calls onSpecSelected in add
 * mode (0) or onSpecChanged with position in edit mode (1), and closes. Of the setters, only
 * setEditValue also updates a form that is already on screen.
 */
package com.vallarex.app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.listener.GoodsCountListener;
import com.vallarex.app.util.ToastHelper;

/**
 * 产品类型编辑
 */
public class GoodsTypeDialog extends DialogFragment {

    private EditText mEditText;
    /**
     * Assigned in onCreateView; initView looks up every view through it, so initView must not run
     * before inflation.
     */
    private View rootView; // 缓存Fragment View

    private TextView mTitleText;
    /**
     * Set by newInstance from its params argument and shown in the title view.
     */
    private String sTitle;
    private String sParamas;

    private String editValue; //编辑值

    private String editSort; //编辑排序

    private EditText sortEditText; //排序编辑控件

    /**
     * Row index handed back unchanged to onSpecChanged and onCountChanged; the dialog does not
     * check it.
     */
    private int position;

    /**
     * A color resource id; the default 0, or any value not above 0, keeps the layout's own title
     * background.
     */
    private int headBgColor = 0;

    /**
     * With a value other than 0 or 1, the remove button keeps its layout visibility and confirm
     * only closes the dialog.
     */
    private int operatorType; //0为增加 1为编辑

    private GoodsCountListener goodsTypeOnClickListener;

    /**
     *获取DialogFragment实例
     */
    public static GoodsTypeDialog newInstance(String params,GoodsCountListener goodsTypeOnClickListener){
        GoodsTypeDialog myDialog = new GoodsTypeDialog();
        // Back and outside touches do not close the dialog; only the cancel, confirm and remove
        // buttons do.
        myDialog.setCancelable(false);
        myDialog.setsTitle(params);
        myDialog.setGoodsTypeOnClickListener(goodsTypeOnClickListener);
        return myDialog;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public String getEditSort() {
        return editSort;
    }

    public String getEditValue() {
        return editValue;
    }

    public GoodsCountListener getGoodsTypeOnClickListener() {
        return goodsTypeOnClickListener;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public int getPosition() {
        return position;
    }

    public String getsParamas() {
        return sParamas;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void initView() {
        mEditText = rootView.findViewById(R.id.dialog_goods_type_name);
        mTitleText = rootView.findViewById(R.id.title);
        sortEditText = rootView.findViewById(R.id.dialog_goods_type_sort_name);
        mTitleText.setText(sTitle);

        // Only edit mode shows the remove button.
        if(operatorType == 0){
            rootView.findViewById(R.id.dialog_remove_text).setVisibility(View.GONE);
        }else if(operatorType == 1){
            rootView.findViewById(R.id.dialog_remove_text).setVisibility(View.VISIBLE);

        }

        if(headBgColor>0){
            // getColor resolves a resource id, so headBgColor must hold an id such as R.color.x,
            // not a packed ARGB value.
            rootView.findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(headBgColor));
        }
        // A null stored value becomes an empty field, so an add dialog opens blank; editValue
        // "Fruit" opens with "Fruit".
        if(editValue == null){
            mEditText.setText("");
        }else{
            mEditText.setText(editValue);
        }
        if(editSort == null){
            sortEditText.setText("");
        }else{
            sortEditText.setText(editSort);
        }
        // Puts the cursor in the name field first.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        rootView.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEditText.getText().toString();
                // getText().toString() yields "" for an empty field, which is what this catches; a
                // name of only spaces, such as " ", passes.
                if(name == null || "".equals(name)){
                    ToastHelper.getInstance(rootView.getContext()).showToast("输入类型名称");
                    return ;
                }
                String sortName = sortEditText.getText().toString();
                // Same check for the sort text; "-5" passes here and is parsed below to -5.
                if(sortName == null || "".equals(sortName)){
                    ToastHelper.getInstance(rootView.getContext()).showToast("输入类型排序");
                    return ;
                }
                // Text that is not a whole number in int range, such as "1.5", is rejected with a
                // message.
                int sort;
                try {
                    sort = Integer.parseInt(sortName);
                } catch (NumberFormatException e) {
                    ToastHelper.getInstance(rootView.getContext()).showToast("输入类型排序");
                    return ;
                }
                // A recreated dialog has no listener and only closes.
                if(operatorType == 0 && goodsTypeOnClickListener != null){
                    goodsTypeOnClickListener.onSpecSelected(name,sort);
                }else if(operatorType == 1 && goodsTypeOnClickListener != null){
                    goodsTypeOnClickListener.onSpecChanged(name,sort,position);
                }
                // Runs after the listener returns, and also when there is no listener or the mode
                // is neither 0 nor 1.
                GoodsTypeDialog.this.dismiss();

            }
        });
        rootView.findViewById(R.id.dialog_edit_value_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each clear button empties only its own field and leaves the dialog open.
                mEditText.setText("");
            }
        });
        rootView.findViewById(R.id.dialog_goods_type_edit_sort_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortEditText.setText("");
            }
        });
        rootView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsTypeDialog.this.dismiss();
            }
        });

        rootView.findViewById(R.id.dialog_remove_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports position and closes, whatever operatorType is.
                goodsTypeOnClickListener.onCountChanged(position);
                GoodsTypeDialog.this.dismiss();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_goods_type, null); //加载布局文件
        // initView runs right after inflation, so fields set before show are what the form
        // displays.
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void setEditSort(String editSort) {
        this.editSort = editSort;
    }

    public void setEditValue(String editValue) {
        // Updates the live field only once the view exists; passing null keeps the shown text but
        // clears the stored value.
        if(mEditText != null && editValue != null)
            this.mEditText.setText(editValue);
        this.editValue = editValue;
    }

    public void setGoodsTypeOnClickListener(GoodsCountListener goodsTypeOnClickListener) {
        this.goodsTypeOnClickListener = goodsTypeOnClickListener;
    }

    public void setHeadBgColor(int headBgColor) {
        this.headBgColor = headBgColor;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setsParamas(String sParamas) {
        this.sParamas = sParamas;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this fragment in its own transaction before super.show adds it again. An
            // exception from any step is printed and swallowed, so show returns normally without
            // showing the dialog.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
