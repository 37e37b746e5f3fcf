/*
 * Shows a bottom sheet with a price and two payment rows, and reports the chosen row as "1" or "2"
 * through a StringResultListener. newInstance fills in the price, the preset pay type and the
 * listener through setters. onCreateView restores price and type from saved state when those
 * fields are empty, then initView builds the rows from the preset, and onStart anchors the window
 * to the bottom of the screen. The preset decides which rows are visible. selectPayType holds the
 * live choice, which row taps change and the submit button sends.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.listener.StringResultListener;

public class SelectPayTypeDialog extends DialogFragment {

    private Context mContext;

    private String payPrice;

    private StringResultListener mCustomOnClickListener;

    /**
     * Boxed so that "not set" can be told apart from a value; initView unboxes it, so it must be
     * set by newInstance or restored state before the view is built.
     */
    private Integer payType;

    /**
     * initView assigns this in every branch, so the field's initial value is never what gets sent.
     */
    private int selectPayType = 1;

    private ImageView weixinImg,aliImg;

    private TextView totalPrice;

    private TextView payTipTxt;

    private View rootView;

    private void initView(){
        weixinImg       = (ImageView)rootView.findViewById(R.id.weixin_img);
        aliImg          = (ImageView)rootView.findViewById(R.id.ali_img);
        totalPrice      = (TextView)rootView.findViewById(R.id.total_price);
        totalPrice.setText(payPrice);

        payTipTxt       = (TextView) rootView.findViewById(R.id.pay_name);

        // A preset of 1 or 2 keeps only that row visible and hides the divider. Any other value,
        // such as 3, keeps both rows, hides the tip line and starts on 1, so submitting without a
        // tap sends "1".
        if(payType == 1){
            //微信支付
            rootView.findViewById(R.id.pay_tip_layout).setVisibility(View.VISIBLE);
            weixinImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_type_selected));
            aliImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_type_unselected));
            selectPayType = 1;
            rootView.findViewById(R.id.pay_tip_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ali_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.pay_line).setVisibility(View.GONE);
            payTipTxt.setText("微信");
        }else if(payType ==2){
            //支付宝支付
            rootView.findViewById(R.id.pay_tip_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.weixin_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.pay_line).setVisibility(View.GONE);
            aliImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_type_selected));
            selectPayType = 2;
            payTipTxt.setText("支付宝");
        }else{ //其他都设置为微信
            selectPayType = 1;
            rootView.findViewById(R.id.pay_tip_layout).setVisibility(View.GONE);
        }


        // Row taps flip both icons and the live choice; a row set to GONE by the preset receives
        // no taps, so with a preset of 2 only the second row can respond.
        rootView.findViewById(R.id.weixin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weixinImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_type_selected));
                aliImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_type_unselected));

                selectPayType = 1;
            }
        });
        rootView.findViewById(R.id.ali_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_type_selected));
                weixinImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_type_unselected));

                selectPayType = 2;
            }
        });

        rootView.findViewById(R.id.pay_submit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is sent as a decimal string, for example "1". A recreated dialog has
                // no listener and only closes.
                if (mCustomOnClickListener != null) {
                    mCustomOnClickListener.onStringResult(""+selectPayType);
                }
                dismiss();
            }
        });
    }
    public static SelectPayTypeDialog newInstance(Context context,
                                                  String payPrice,Integer payType,StringResultListener mCustomOnClickListener) {
        Bundle args = new Bundle();
        SelectPayTypeDialog f = new SelectPayTypeDialog();
        f.setPayPrice(payPrice);
        // The arguments bundle stays empty. All inputs live in fields set by the setters; price and
        // pay type are also saved with the dialog's state, the listener is not.
        f.setArguments(args);
        f.setPayType(payType);
        f.setCustomOnClickListener(mCustomOnClickListener);
        return f;
    }

    //设置dialog的位置和进出动画
    private void refreshDialogPosition(){
        // Reads the dialog's window, so it runs from onStart, once the window exists. The window
        // is stretched to full width, sized to its content and pinned to the bottom with a
        // transparent background, so only the layout shows.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomInOutAnim);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomInOutAnim;
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Values already set on a live instance win over saved ones; after the system
            // recreates the dialog these fields are null and are refilled here. The containsKey
            // check matters because payType is saved only when it was non-null.
            if (payType == null && savedInstanceState.containsKey("payType")) {
                payType = savedInstanceState.getInt("payType");
            }
            if (payPrice == null) {
                payPrice = savedInstanceState.getString("payPrice");
            }
        }
        rootView = inflater.inflate(R.layout.dialog_select_pay_type, null);
        initView();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The price is stored even when it is null; the listener cannot go into a Bundle and is
        // not kept.
        outState.putString("payPrice", payPrice);
        if (payType != null) {
            outState.putInt("payType", payType);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }

    public StringResultListener getCustomOnClickListener() {
        return mCustomOnClickListener;
    }

    public void setCustomOnClickListener(StringResultListener mCustomOnClickListener) {
        this.mCustomOnClickListener = mCustomOnClickListener;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The remove is committed before super.show adds the fragment under the tag. An exception
        // from either step, for instance after the host's state is saved, is printed, and nothing
        // is shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
