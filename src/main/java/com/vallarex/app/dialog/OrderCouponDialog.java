/*
 * Dialog that shows a coupon code as a QR image under a title and a merchant name. Callers set the
 * fields before the view is created. onCreateView binds the texts and, for type 2, recolors the
 * header and shows a save control that posts the code through LiveEventPoster. The QR bitmap is
 * built by the handler from a message queued near the end of onCreateView, so it is drawn on a
 * later pass of the main looper, after the view has been returned.
 */
package com.vallarex.app.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;

import com.vallarex.app.util.ImageSaveUtil;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.king.zxing.util.CodeUtils;

public class OrderCouponDialog extends DialogFragment {

    private TextView titleView,merchantView;
    private ImageView imgClose,imgQr;
    /**
     * Source tag passed along with the save-image event.
     */
    public static final String fromAction = "OrderCouponDialog";


    private View rootView;
    private String title,merchantName,couponCode;

    /**
     * 1 by default; only the value 2 changes the layout.
     */
    private Integer type = 1;

    /**
     * Message 1000 draws the QR code. When couponCode is null, nothing is drawn and the image view
     * keeps its layout content.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                if(couponCode != null){
                    int width = ScreenUtil.getScreenWidth(rootView.getContext());
                    // Side length in pixels is the screen width less 90 dp. For example, a
                    // 1080-pixel screen at 3 pixels per dp gives 1080 - 270 = 810.
                    int length = width - ScreenUtil.dpToPx(90.0F);

                    Bitmap bitmap = CodeUtils.createQRCode(couponCode, length, ImageSaveUtil.drawableToBitmap(rootView.getContext(),getResources().getDrawable(R.drawable.juhong_color)));
                    imgQr.setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * Only the title is set here. merchantName, couponCode and type must be set through their
     * setters before onCreateView reads them.
     */
    public static OrderCouponDialog newInstance(String title) {
        Bundle bundle = new Bundle();
        OrderCouponDialog dialog = new OrderCouponDialog();
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_order_coupon,null);
        titleView = (TextView)rootView.findViewById(R.id.title);
        titleView.setText(title);

        merchantView = (TextView)rootView.findViewById(R.id.merchant_name);
        merchantView.setText(merchantName);

        imgClose = (ImageView)rootView.findViewById(R.id.btn_close);

        if(type!=null&&type==2){
            RelativeLayout couponLayout = (RelativeLayout)rootView.findViewById(R.id.head_layout);
            couponLayout.setBackgroundColor(this.getResources().getColor(R.color.merchant_head_bg));

            View imgShare = rootView.findViewById(R.id.merchant_download_layout);
            imgShare.setVisibility(View.VISIBLE);

            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the couponCode held at click time, which can be null, with fromAction
                    // as its source.
                    LiveEventPoster.postSaveMerchantQrImage(couponCode,fromAction);
                }
            });
        }

        imgQr = (ImageView)rootView.findViewById(R.id.img_qr);

        // Queued rather than drawn inline. imgQr is assigned just above, so it is set by the time
        // the handler runs.
        Message message = new Message();
        message.what = 1000;
        mHandler.sendMessage(message);



        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    public void onStart(){
        super.onStart();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
