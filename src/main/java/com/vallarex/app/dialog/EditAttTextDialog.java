/*
 * Shows a non-cancelable text-entry dialog with a title, hint, optional memo, length limit, a
 * confirm button and an optional secondary button, and hands the text to a
 * PrimarySecondaryListener. newInstance stores every setting in fields. onCreateView inflates the
 * layout, and initView copies the settings into the views and wires the buttons. Both action
 * buttons refuse empty text with a toast of the hint; otherwise they call the listener and
 * dismiss. Only inputType and maxLength go through the saved state bundle, so the other settings
 * and the listener are lost when the fragment is recreated.
 */
package com.vallarex.app.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.listener.PrimarySecondaryListener;
import com.vallarex.app.util.ToastHelper;

public class EditAttTextDialog extends DialogFragment {
    /**
     * The public no-argument constructor lets the framework recreate the fragment. Settings are
     * kept in fields, not in arguments.
     */
    public EditAttTextDialog (){
    }


    /**
     * inputType and maxLength are nullable Integers so onCreateView can tell whether a value still
     * has to be taken from the saved bundle.
     */
    private Integer inputType;//输入类型
    private Integer maxLength;//最大长度
    private String hint;//提示文字
    private String editValue;//输入的值
    private String sTitle;//标题
    private String sMemo;//备注信息
    /**
     * 0 leaves the layout's header background. A positive value is looked up as a color resource.
     */
    private int headBgColor = 0;//标题背景
    private boolean ifShowMemo;//是否显示备注
    /**
     * Label of the secondary button. Null or empty hides that button.
     */
    private String mSubmitValue;//副按钮的值

    /**
     * 设置标题背景
     * @param headBgColor 颜色资源id
     */
    public void setHeadBgColor(int headBgColor) {
        this.headBgColor = headBgColor;
    }

    /**
     * 初始化页面
     *
     * @param sTitle     标题
     * @param inputType  输入类型
     * @param maxLength  最大长度
     * @param hint       提示内容
     * @param editValue  输入内容
     * @param submitValue  副按钮文字
     * @param ifShowMemo 是否显示备注
     */
    public static EditAttTextDialog newInstance(String sTitle, Integer inputType, Integer maxLength, String hint, String editValue, String submitValue, PrimarySecondaryListener attOnClickListener, boolean ifShowMemo) {
        EditAttTextDialog dialog = new EditAttTextDialog();
        // Not cancelable, so back presses and outside taps do not close it; only the buttons do.
        // sMemo and headBgColor are not set here and must go through their setters before the view
        // is built.
        dialog.setCancelable(false);
        dialog.setInputType(inputType);
        dialog.setMaxLength(maxLength);
        dialog.setHint(hint);
        dialog.setEditValue(editValue);
        dialog.setAttOnClickListener(attOnClickListener);
        dialog.setIfShowMemo(ifShowMemo);
        dialog.setsTitle(sTitle);
        dialog.setSubmitValue(submitValue);
        return dialog;
    }

    public boolean isIfShowMemo() {
        return ifShowMemo;
    }

    public void setIfShowMemo(boolean ifShowMemo) {
        this.ifShowMemo = ifShowMemo;
    }

    public String getEditValue() {
        return editValue;
    }

    public void setEditValue(String editValue) {
        this.editValue = editValue;
        // Before the view exists, the value is only stored and initView applies it. Afterwards the
        // EditText is updated at once, but null leaves the current text in place.
        if(mEditText!=null) {
            if (editValue != null) {
                mEditText.setText(editValue);
            }
        }
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public Integer getInputType() {
        return inputType;
    }

    public void setInputType(Integer inputType) {
        this.inputType = inputType;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }


    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getsMemo() {
        return sMemo;
    }

    public void setsMemo(String sMemo) {
        this.sMemo = sMemo;
    }


    /**
     * 按钮点击回调
     */
    private PrimarySecondaryListener attOnClickListener;

    /**
     * 默认的的控件
     */
    private View rootView;
    private EditText mEditText;
    private TextView mTextView;
    private TextView mTitleText;
    private TextView mSubmitText;

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this instance from the manager before the normal show. Any exception from
            // either step is printed and swallowed.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The bundle is read only while the field is still null, so a value already set on
            // this instance takes precedence over the saved one.
            if (inputType == null && savedInstanceState.containsKey("inputType")) {
                inputType = savedInstanceState.getInt("inputType");
            }
            if (maxLength == null && savedInstanceState.containsKey("maxLength")) {
                maxLength = savedInstanceState.getInt("maxLength");
            }
        }
        rootView = inflater.inflate(R.layout.dialog_edit_att_text, null);
        initView();
        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are written, and no other setting is saved.
        if (inputType != null) {
            outState.putInt("inputType", inputType);
        }
        if (maxLength != null) {
            outState.putInt("maxLength", maxLength);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initView() {
        mEditText = (EditText) rootView.findViewById(R.id.edittext);
        mTextView = (TextView) rootView.findViewById(R.id.tv_memo);
        mTitleText = (TextView) rootView.findViewById(R.id.title);
        mSubmitText = (TextView) rootView.findViewById(R.id.tv_submit);
        mTitleText.setText(sTitle);
        // headBgColor is a resource id, so it is resolved through getResources() before it is
        // applied.
        if(headBgColor>0){
            rootView.findViewById(R.id.head).setBackgroundColor(getResources().getColor(headBgColor));
        }
        // The secondary button is shown only for a non-null, non-empty label.
        if((mSubmitValue!=null)&&(!"".equals(mSubmitValue))){
            rootView.findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
            mSubmitText.setText(mSubmitValue);
        }else{
            rootView.findViewById(R.id.btn_submit).setVisibility(View.GONE);
        }

        mEditText.setHint(hint);
        // maxLength and inputType are unboxed here, so both must be non-null by the time the view
        // is built.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        mEditText.setInputType(inputType);
        if (editValue == null) {
            mEditText.setText("");
        } else {
            mEditText.setText(editValue);
        }

        // The memo shows only when ifShowMemo is true. Its text comes from sMemo, which may still
        // be null.
        if (isIfShowMemo()) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(getsMemo());
        } else {
            mTextView.setVisibility(View.GONE);
        }

        //自动获取焦点
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        /**
         * 确认点击回调
         */
        rootView.findViewById(R.id.btn_submit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = mEditText.getText().toString();
                // Empty input keeps the dialog open and shows the hint as a toast, so the hint
                // doubles as the prompt message.
                if (editText == null || "".equals(editText)) {
                    ToastHelper.getInstance(rootView.getContext()).showToast(getHint());
                    return;
                }
                // A recreated dialog has no listener and only closes.
                if (attOnClickListener != null) attOnClickListener.onPrimaryAction(editText);

                dismiss();
            }
        });
        /**
         * 副按钮点击事件
         */
        rootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty check as the confirm button, but the text goes to onSecondaryAction
                // instead.
                String editText = mEditText.getText().toString();
                if (editText == null || "".equals(editText)) {
                    ToastHelper.getInstance(rootView.getContext()).showToast(getHint());
                    return;
                }
                if (attOnClickListener != null) attOnClickListener.onSecondaryAction(editText);
                dismiss();
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the field only; the dialog stays open.
                mEditText.setText("");
            }
        });
        rootView.findViewById(R.id.iv_close_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener, whatever the field holds.
                dismiss();
            }
        });
    }

    public void setAttOnClickListener(PrimarySecondaryListener attOnClickListener) {
        this.attOnClickListener = attOnClickListener;
    }

    public void setSubmitValue(String mSubmitValue) {
        this.mSubmitValue = mSubmitValue;
    }

}
