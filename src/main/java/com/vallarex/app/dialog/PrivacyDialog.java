/*
 * Shows a privacy notice whose message links to the privacy policy and to the service terms, each
 * opening WebPageActivity with a title and a page address. The dialog cannot be cancelled, touches
 * outside are ignored and the back key is consumed, so it closes only through its two buttons.
 * Each button reports to the CallBack, when one is set, and then dismisses.
 */
package com.vallarex.app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.activity.WebPageActivity;

public class PrivacyDialog extends DialogFragment {

    private View rootView;
    private TextView titleView;
    private TextView messageView;
    private String title;
    private String message;
    private String btnConfirm;
    private String btnCannel;
    private TextView btnConfirmView;
    private TextView btnCannelView;
    private CallBack callBack;


    /**
     * callBack is not kept across recreation, so the buttons only report to it while it is set.
     */
    public static PrivacyDialog newInstance(CallBack callBack) {
        Bundle args = new Bundle();
        PrivacyDialog fragment = new PrivacyDialog();
        fragment.setArguments(args);
        fragment.setCallBack(callBack);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_simple, null);
        titleView = rootView.findViewById(R.id.title);
        messageView = rootView.findViewById(R.id.message);
        btnConfirmView = rootView.findViewById(R.id.txtViewConfirm);
        btnCannelView = rootView.findViewById(R.id.txtViewCancel);

        // The message is built from five spans appended in order, and only the two bracketed
        // titles are clickable.
        SpannableString strlsan_1  = new SpannableString("亲,感谢您对示例应用的信任！我们依据最新的监管要求更新了");
        SpannableString strlsan_2  = new SpannableString("《隐私策略》");
        // The clickable span covers the whole policy title.
        strlsan_2.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                // Passes the title, the page address, share "1" and a referpage value; the terms
                // link below passes no referpage.
                Intent intent = new Intent(getContext(), WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.label_protocol_privacy));
                intent.putExtra("url","http://www.demo-shop.example//app/legal-agreement/user.html");
                intent.putExtra("share", "1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in the primary color on a white background, without an underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
                ds.bgColor = getResources().getColor(R.color.white);
            }
        }, 0, strlsan_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString strlsan_3  = new SpannableString("和");
        SpannableString strlsan_4  = new SpannableString("《服务条款》");
        strlsan_4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.label_protocol_provision));
                intent.putExtra("url","http://www.demo-shop.example/app/static/sla_reg.html");
                intent.putExtra("share", "1");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
                ds.bgColor = getResources().getColor(R.color.white);
            }
        }, 0, strlsan_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString strlsan_5  = new SpannableString("，特向您说明如下：");

        messageView.append(strlsan_1);
        messageView.append(strlsan_2);
        messageView.append(strlsan_3);
        messageView.append(strlsan_4);
        messageView.append(strlsan_5);

        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpans,
        // and the links would do nothing.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        //加载按钮监听
        btnConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onNegative();
                }
                dismiss();
            }
        });
        btnCannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCancel();
                }
                dismiss();
            }
        });
        // getDialog() is already available here because DialogFragment creates the dialog before
        // onCreateView runs.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every back-key event, both down and up, is consumed; all other keys go to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;//拦截事件
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        // Adds nothing to the default window setup, so this dialog keeps the platform's default
        // size and placement.
        super.onStart();
    }



    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {

            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBtnConfirm() {
        return btnConfirm;
    }

    public void setBtnConfirm(String btnConfirm) {
        this.btnConfirm = btnConfirm;
    }

    public String getBtnCannel() {
        return btnCannel;
    }

    public void setBtnCannel(String btnCannel) {
        this.btnCannel = btnCannel;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 对话框点击回调接口
     */
    public interface CallBack{

        public void onNegative();
        public void onCancel();

    }
}
