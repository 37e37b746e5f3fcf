/*
 * Shows a modal dialog with a title, a message, a confirm button, a cancel button and an optional
 * rounded head image. Callers build it with newInstance, which only fills fields, may then call
 * setHeadPic, and finally call show, which removes this fragment before adding it again.
 * onCreateView reads the fields, falls back to saved state for null texts, fills the views and
 * wires each button to the callback followed by dismiss. onSaveInstanceState writes the four texts
 * under keys that onCreateView reads back, while the head image and callback live only in fields.
 */
package com.vallarex.app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.util.GlideRoundTransform;

public class AlterDialog extends DialogFragment {


    private View rootView;
    private TextView messageView;
    private TextView titleView;
    private TextView btnConfirmView;
    private TextView btnCannelView;
    private ImageView headImage;

    /**
     * These are read only in onCreateView, so setters called after the view exists do not change
     * what is shown.
     */
    private String title;
    private String message;
    private String headPic;
    private String btnConfirm;
    private String btnCannel;
    /**
     * May be null, and the click listeners check it before calling.
     */
    private CallBack callBack;

    public String getBtnCannel() {
        return btnCannel;
    }

    public String getBtnConfirm() {
        return btnConfirm;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Kept public and without arguments so the framework can recreate the dialog after a
     * configuration change; newInstance is not run again in that case.
     */
    public AlterDialog(){
        super();
    }

    //Create an instance of the dialog box
    public static AlterDialog newInstance(String title, String message, String btnConfirm, String btnCannel, CallBack callBack){
        // The bundle stays empty; the texts are kept in fields and saved with the dialog's state,
        // the callback only in a field.
        Bundle args = new Bundle();
        AlterDialog fragment = new AlterDialog();//Create dialog box object
        fragment.setArguments(args);
        //Assignment processing
        fragment.setTitle(title);
        fragment.setBtnCannel(btnCannel);
        fragment.setBtnConfirm(btnConfirm);
        fragment.setCallBack(callBack);
        fragment.setMessage(message);
        return fragment;
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_base_alter_dialog,null);
        //Get the component object
        titleView = (TextView)rootView.findViewById(R.id.title);
        messageView = (TextView)rootView.findViewById(R.id.message);
        btnConfirmView = (TextView)rootView.findViewById(R.id.btn_confirm);
        btnCannelView = (TextView)rootView.findViewById(R.id.btn_cannel);
        headImage = (ImageView)rootView.findViewById(R.id.head_image);

        // Null or an empty string hides the image, so only the texts remain. Any other value is
        // handed to Glide as the load source.
        if(headPic!=null&&!"".equals(headPic)){
            //Load the head image with rounded corners
            RequestOptions requestOptions=RequestOptions.bitmapTransform(new GlideRoundTransform(rootView.getContext(), GlideRoundTransform.CornerType.ALL));
            Glide.with(rootView.getContext()).load(headPic).apply(requestOptions).into(headImage);
        }else{
            //Hidden head display
            headImage.setVisibility(View.GONE);
        }

        // Restore the texts saved by onSaveInstanceState when the dialog has been recreated.
        if(savedInstanceState!=null){
            // Only null fields are filled, so a text set on this instance wins over the saved one.
            // For example, a title set through newInstance stays, while after recreation the title
            // comes from the bundle.
            if(title==null) title = savedInstanceState.getString("title");
            if(message==null) message = savedInstanceState.getString("message");
            if(btnConfirm==null) btnConfirm = savedInstanceState.getString("btnConfirm");
            if(btnCannel==null) btnCannel = savedInstanceState.getString("btnCannel");
        }

        // setText with null shows an empty view, so an unset button label leaves that button blank
        // but still clickable.
        titleView.setText(title);
        messageView.setText(message);
        btnConfirmView.setText(btnConfirm);
        btnCannelView.setText(btnCannel);

        btnConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button reports through onNegative, and the cancel button through
                // onCancel; each then dismisses. A null callBack only dismisses.
                if(callBack!=null) callBack.onNegative();
                dismiss();

            }
        });

        btnCannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null) callBack.onCancel();
                dismiss();
            }
        });


        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateView, or restored texts come back null.
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("btnConfirm", btnConfirm);
        outState.putString("btnCannel", btnCannel);
    }

    /**
     * Only delegates; no sizing or styling is applied here.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    public void setBtnCannel(String btnCannel) {
        this.btnCannel = btnCannel;
    }

    public void setBtnConfirm(String btnConfirm) {
        this.btnConfirm = btnConfirm;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Not reachable through newInstance. Call it before the view is created, since headPic is read
     * only then.
     */
    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The remove runs in its own transaction, committed before super.show starts another,
            // so a fragment already added as this instance is taken out first.
            FragmentTransaction ft = manager.beginTransaction();
            // Remove this fragment before showing it again
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Dialog box callback interface
    public interface CallBack{
        void onNegative();
        void onCancel();
    }
}
