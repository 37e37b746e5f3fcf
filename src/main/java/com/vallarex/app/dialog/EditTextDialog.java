/*
 * Shows a non-cancelable text-entry dialog with a title, hint, optional memo and length limit, and
 * passes the entered text to one of two listener types. A caller builds it with one of two
 * newInstance overloads, may then set actionCode, the memo or the header color, and shows it.
 * onCreateView inflates the layout, and initView pushes every field into the views and wires the
 * buttons. When inputType is the decimal flag, a TextWatcher rewrites the text while it is typed:
 * at most two digits after the point, a leading point gets a 0, and a leading 0 must be followed
 * by a point. maxLength and inputType survive recreation through the saved state bundle.
 */
package com.vallarex.app.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.listener.PairResultListener;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.util.ToastHelper;

/**
 * 自定义输入框
 */

public class EditTextDialog extends DialogFragment {
    /**
     * The public no-argument constructor lets the framework recreate the fragment. Settings live
     * in fields, and only maxLength and inputType are carried over to a recreated instance.
     */
    public EditTextDialog(){
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }



    /**
     * Nullable so onCreateView can tell whether the value still has to be restored from the saved
     * bundle.
     */
    private Integer inputType;//输入类型
    private Integer maxLength;//最大长度
    private String hint;//提示文字
    private String editValue;//输入的值
    private String sTitle;//标题
    private String sParamas;//参数列表
    private String sMemo;//备注信息
    /**
     * 0 leaves the layout's header background. A positive value is treated as a color resource id.
     */
    private int headBgColor = 0;//标题背景
    private boolean ifShowMemo;//是否显示备注
    /**
     * Sent back with the text to editOnClickListener. While it is null, the pair listener is never
     * called, even if one is set.
     */
    private String actionCode;//事编
    private TextResultListener tagOnClickListener;//传递数据到activity
    private PairResultListener editOnClickListener; //传递数据到activity其他动作


    /**
     * 设置标题背景
     * @param headBgColor 颜色资源id
     */
    public void setHeadBgColor(int headBgColor) {
        this.headBgColor = headBgColor;
    }

    /**
     * 初始化页面
     * @param sTitle 标题
     * @param inputType 输入类型
     * @param maxLength 最大长度
     * @param hint 提示内容
     * @param editValue 输入内容
     * @param tagListener 传递数据到activity
     * @param ifShowMemo 是否显示备注
     */
    public static EditTextDialog newInstance(String sTitle, Integer inputType, Integer maxLength, String hint, String editValue, TextResultListener tagListener, boolean ifShowMemo) {
        // The two overloads differ only in the listener type, and each sets just one of the two
        // listeners. Both make the dialog non-cancelable, so it closes only through its buttons.
        // The PairResultListener overload takes effect only after setActionCode is also called.
        EditTextDialog dialog = new EditTextDialog();
        dialog.setCancelable(false);
        dialog.setInputType(inputType);
        dialog.setMaxLength(maxLength);
        dialog.setHint(hint);
        dialog.setEditValue(editValue);
        dialog.setTagOnClickListener(tagListener);
        dialog.setIfShowMemo(ifShowMemo);
        dialog.setsTitle(sTitle);
        return dialog;
    }

    /**
     * 初始化页面
     * @param sTitle 标题
     * @param inputType 输入类型
     * @param maxLength 最大长度
     * @param hint 提示内容
     * @param editValue 输入内容
     * @param editListener 传递数据到activity其他动作
     * @param ifShowMemo 是否显示备注
     */
    public static EditTextDialog newInstance(String sTitle, Integer inputType, Integer maxLength, String hint, String editValue, PairResultListener editListener, boolean ifShowMemo) {
        EditTextDialog dialog = new EditTextDialog();
        dialog.setCancelable(false);
        dialog.setInputType(inputType);
        dialog.setMaxLength(maxLength);
        dialog.setHint(hint);
        dialog.setEditValue(editValue);
        dialog.setEditOnClickListener(editListener);
        dialog.setIfShowMemo(ifShowMemo);
        dialog.setsTitle(sTitle);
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
            // Before the view exists, the value is only stored and initView applies it. Afterwards
            // the EditText is updated at once, but null leaves the current text as it is.
            this.editValue = editValue;
            if(mEditText!=null){
                if (editValue!=null){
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

    public String getsParamas() {
        return sParamas;
    }

    public void setsParamas(String sParamas) {
        this.sParamas = sParamas;
    }

    public String getsMemo() {
        return sMemo;
    }

    public void setsMemo(String sMemo) {
        this.sMemo = sMemo;
    }


    /**
     * 事编
     */
    public String getActionCode() {
        return actionCode;
    }

    /**
     * 事编
     */
    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * 事件回调
     */
    public void setEditOnClickListener(PairResultListener editOnClickListener) {
        this.editOnClickListener = editOnClickListener;
    }

    /**
     * 事件回调
     */
    public PairResultListener getEditOnClickListener() {
        return editOnClickListener;
    }

    /**
     * 默认的的控件
     */
    private View rootView;
    private EditText mEditText;
    private TextView mTextView;
    private TextView mTitleText;

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this instance from the manager before the normal show. An exception from the
            // transaction or from show is printed and swallowed, so the caller sees no error.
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
            if (maxLength == null && savedInstanceState.containsKey("maxLength")) {
                maxLength = savedInstanceState.getInt("maxLength");
            }
            if (inputType == null && savedInstanceState.containsKey("inputType")) {
                inputType = savedInstanceState.getInt("inputType");
            }
        }
        rootView = inflater.inflate(R.layout.dialog_edit_text, null);
        initView();
        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two settings are saved, and only when non-null. Title, hint, memo, actionCode
        // and listeners are lost on recreation.
        if (maxLength != null) {
            outState.putInt("maxLength", maxLength);
        }
        if (inputType != null) {
            outState.putInt("inputType", inputType);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initView() {
        mEditText = (EditText) rootView.findViewById(R.id.edittext);
        mTextView = (TextView) rootView.findViewById(R.id.tv_memo);
        mTitleText = (TextView) rootView.findViewById(butterknife.R.id.title);
        mTitleText.setText(sTitle);
        // headBgColor is a resource id, so it is resolved through getResources() before it is
        // applied.
        if(headBgColor>0){
            rootView.findViewById(R.id.head).setBackgroundColor(getResources().getColor(headBgColor));
        }
        mEditText.setHint(hint);
        // maxLength is unboxed here and inputType in the next check, so both must be non-null when
        // the view is built.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Only an inputType exactly equal to TYPE_NUMBER_FLAG_DECIMAL turns on decimal mode. The
        // field is then given the number class plus the decimal flag and the watcher. Any other
        // value is applied to the EditText as given.
        if(InputType.TYPE_NUMBER_FLAG_DECIMAL==inputType){
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Cuts the text to two digits after the point. For "12.345" the point is at
                    // index 2 and 6-1-2=3 digits follow it, so the first 2+2+1=5 characters,
                    // "12.34", are kept and the cursor moves to the end.
                    if (charSequence.toString().contains(".")) {
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 2 + 1);
                            // setText calls this watcher again with the shortened text. This pass
                            // then continues on the local charSequence, which now holds the cut
                            // value.
                            mEditText.setText(charSequence);
                            mEditText.setSelection(charSequence.length());
                        }
                    }
                    // A lone point becomes "0." with the cursor after the point.
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + charSequence;
                        mEditText.setText(charSequence);
                        mEditText.setSelection(2);
                    }

                    // A leading 0 may only be followed by a point. "05" is cut back to "0" with
                    // the cursor at 1, while "0.5" is kept.
                    if (charSequence.toString().startsWith("0")
                            && charSequence.toString().trim().length() > 1) {
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            mEditText.setText(charSequence.subSequence(0, 1));
                            mEditText.setSelection(1);
                            return;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }else{
            mEditText.setInputType(inputType);
        }

        // A null editValue shows an empty field rather than any earlier text.
        if (editValue == null) {
            mEditText.setText("");
        } else {
            mEditText.setText(editValue);
        }

        // The memo shows only when ifShowMemo is true. Its text comes from sMemo, set through
        // setsMemo.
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
                // The pair listener needs both actionCode and editOnClickListener. Otherwise the
                // text goes to tagOnClickListener, if one is set (a recreated dialog has none).
                if(actionCode!=null&&editOnClickListener!=null){
                    editOnClickListener.onPairResult(actionCode,editText);
                }else if(tagOnClickListener!=null){
                    tagOnClickListener.onTextResult(editText);
                }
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
                // Closes without calling either listener.
                dismiss();
            }
        });
    }

    public TextResultListener getTagOnClickListener() {
        return tagOnClickListener;
    }

    public void setTagOnClickListener(TextResultListener tagOnClickListener) {
        this.tagOnClickListener = tagOnClickListener;
    }

}
