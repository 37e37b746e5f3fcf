/*
 * Shows a bottom-sheet grid of share channels. When one is tapped, it builds a ShareContent from
 * the ShareBean and passes it to ShareApi.share with the chosen channel id. initView fills
 * channelEntities before attaching AppGridAdapter, which reads that list for its count, items and
 * cell views. newInstance installs a listener that shows a success or failure toast but leaves the
 * ShareBean unset, so setShareBean must be called before a tap does anything. A completed hand-off
 * closes the dialog; missing share data leaves it open.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.ShareBean;
import com.vallarex.app.framework.model.ShareChannelEntity;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.social.ShareApi;
import com.vallarex.social.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends DialogFragment implements AdapterView.OnItemClickListener{

    private ShareBean mShareBean;

    private ShareApi.ShareListener mOnShareListener;

    protected List<ShareChannelEntity> channelEntities;

    private ShareApi mShareApi;

    private View rootView;

    /**
     * Clears an existing list rather than appending to it, so rebuilding the view keeps exactly
     * two channels; the numbers 4 and 5 are the channel ids later passed to ShareApi.share.
     */
    private void initChannelData() {
        if (channelEntities == null) {
            channelEntities = new ArrayList<ShareChannelEntity>();
        }else{
            channelEntities.clear();
        }

        channelEntities.add(new ShareChannelEntity(4, R.mipmap.share_wechat, "微信"));
        channelEntities.add(new ShareChannelEntity(5, R.mipmap.share_moments, "朋友圈"));
    }

    private void initView(){
        final AppGridAdapter mAdapter = new AppGridAdapter();
        GridView mGridView = (GridView) rootView.findViewById(R.id.share_grid);
        // Must come before setAdapter, because the adapter reads channelEntities for its count and
        // would otherwise meet a null list.
        initChannelData();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }




    /**
     * The toast listener captures the context passed in here, not the fragment; ShareApi's success
     * and failure callbacks trigger its two messages.
     */
    public static ShareDialog newInstance(final Context context) {
        Bundle args = new Bundle();
        ShareDialog f = new ShareDialog();
        f.setArguments(args);

        f.setOnShareListener(new ShareApi.ShareListener() {
            @Override
            public void onShareOk(int shareType) {
                ToastHelper.getInstance(context).showToast("分享成功");
            }

            @Override
            public void onShareFail(int shareType, String message) {
                ToastHelper.getInstance(context).showToast("分享失败");
            }
        });
        return f;
    }

    //设置dialog的位置和进出动画
    private void refreshDialogPosition(){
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
        rootView = inflater.inflate(R.layout.dialog_share, null);
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same remove-then-show sequence as the other dialogs: an exception from either step is
        // printed, and the dialog is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the grid's own adapter, AppGridAdapter, so the cast matches; a null
        // entry ends the click without any message.
        ShareChannelEntity shareChannelEntity = (ShareChannelEntity) (parent.getAdapter().getItem(position));
        if (shareChannelEntity == null){
            return;
        }

            // With no ShareBean set, the tap does nothing and the dialog stays open. url, title
            // and intro must all be non-null; otherwise a failure toast appears and the dialog
            // also stays open.
            if (getShareBean() != null) {
                String url = getShareBean().getUrl();
                if (url == null || getShareBean().getTitle()==null || getShareBean().getIntro()==null) {
                    ToastHelper.getInstance(view.getContext()).showToast("分享失败");
                } else {

                    UserInfoBean mUserInfoBean = VallarexApp.getCurrentUser();
                    // With a signed-in user, the user id is appended as suId: "page?a=1" becomes
                    // "page?a=1&suId=42" and "page" becomes "page?suId=42". Without a user, the
                    // URL is sent unchanged.
                    if(mUserInfoBean != null){
                        if(url.contains("?")){
                            url = url + "&suId="+mUserInfoBean.getUserId();
                        }else{
                            url = url + "?suId="+mUserInfoBean.getUserId();
                        }
                    }

                    ShareContent.ShareContentBuilder builder = new ShareContent.ShareContentBuilder();
                    builder.setTitle(getShareBean().getTitle());
                    builder.setIntro(getShareBean().getIntro());
                    builder.setIconResId(R.mipmap.vallarex_logo);
                    builder.setAppName(getString(R.string.app_name));
                    builder.setPic(getShareBean().getPic());
                    builder.setUrl(url);
                    ShareContent shareContent = builder.build();

                    // The returned ShareApi is kept in mShareApi. dismissAllowingStateLoss then
                    // closes the dialog even if the host's state has already been saved, a case in
                    // which dismiss would throw.
                    mShareApi = ShareApi.share(getActivity(),shareChannelEntity.getchannel(), shareContent,  mOnShareListener);
                    dismissAllowingStateLoss();
                }
            }
    }

    public void setShareBean(ShareBean shareBean) {
        this.mShareBean = shareBean;
    }

    public ShareBean getShareBean() {
        return mShareBean;
    }

    public void setOnShareListener(ShareApi.ShareListener shareListener) {
        this.mOnShareListener = shareListener;
    }

    public ShareApi.ShareListener getOnShareListener() {
        return mOnShareListener;
    }



    /**
     * Caches the two child views of a grid cell, so recycled cells skip the findViewById lookups.
     */
    private class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    private class AppGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channelEntities.size();
        }

        @Override
        public ShareChannelEntity getItem(int position) {
            return channelEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated against the parent without attaching it, so the cell gets the grid's
                // layout params; the holder is stored as the view's tag for reuse.
                convertView = getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ShareChannelEntity item = getItem(position);
            holder.imageView.setImageResource(item.getIcon());
            holder.textView.setText(item.getName());

            return convertView;
        }
    }
}
