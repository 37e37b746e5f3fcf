/*
 * Shows the detail page for one item handed over in the intent. initView first draws the header
 * image, title and tag chips from the intent's InfoYpBean. requestInfoDetail then fetches the full
 * record by its infoYpId. On success it replaces infoYpBean, shows up to three promotional
 * thumbnails that open a full-screen preview, and builds a column of content images and text
 * blocks. infoYpBean is the state shared by all steps, so loadIntentData must run before initView
 * and requestInfoDetail, which both read it without checking for null.
 */
package com.vallarex.app.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.ContentBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.InfoYpBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.service.model.PicViewInfo;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.extendview.FlowLayout;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;
import com.previewlibrary.GPreviewBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YpInfoActivity extends BaseLeftActivity {
    /**
     * Holds this activity; it is used for Glide, the layout inflaters and the network request.
     */
    private Context context;
    /**
     * Starts as the intent extra and is replaced by the parsed server detail in onSuccess;
     * bindContent and addInfoPics read the replaced object.
     */
    private InfoYpBean infoYpBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yp_info);
        context = this;
        StatusBarUtil.setDarkStatusBarIcons(this);
        // Must come first: initView and requestInfoDetail dereference infoYpBean directly, so a
        // missing extra would throw in the next call.
        loadIntentData();
        initView();
        requestInfoDetail();
    }

    /**
     * 加载传递的参数
     */
    private void loadIntentData(){
        Intent intent = getIntent();
        // getSerializableExtra returns null when the sender did not put an extra under this exact
        // key.
        infoYpBean = (InfoYpBean) intent.getSerializableExtra("infoYpBean");
    }

    /**
     * 初始化视图
     */
    private void initView(){
        ImageView imageView = (ImageView) this.findViewById(R.id.head_image);
        if(infoYpBean.getHeadPic()!=null) {
            // CircleCrop crops the loaded bitmap to a circle before Glide puts it into the header
            // view.
            Glide.with(context).load(infoYpBean.getHeadPic()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);
        }

        TextView descView = (TextView) this.findViewById(R.id.title);
        descView.setText(infoYpBean.getTitle());

        //获取容器控件
        FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        // A null or empty tag list leaves the FlowLayout without children.
        if(infoYpBean.getLstItem()!=null && infoYpBean.getLstItem().size()>0) {
            //设置每一个孩子的数据
            List<String> datas = infoYpBean.getLstItem();
            for (int i = 0; i < datas.size(); i++) {
                // Entries that are empty after trimming, such as "  ", produce no chip, but kept
                // entries are shown untrimmed.
                if(StringUtils.isEmpty(datas.get(i).trim())){
                    continue;
                }
                //动态的把孩子添加到容器中
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_item, null);
                tv.setText(datas.get(i)); //文字设置

                // The margins and padding set below are raw pixels, not dp, so chips look tighter
                // on denser screens.
                ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 8;
                lp.rightMargin = 8;
                lp.topMargin = 0;
                lp.bottomMargin = 12;
                lp.gravity = Gravity.CENTER;
                tv.setPadding(16, 10, 16, 10);
                tv.setLayoutParams(lp);
                flowLayout.addView(tv);
            }
        }

        //展示底部
        setPanelVisibility(true);
    }

    private void requestInfoDetail(){
        Map<String,String> params = new HashMap<>();
        // The id is sent in its string form under the infoYpId key.
        params.put("infoYpId",""+infoYpBean.getInfoYpId());
        ApiClient.request(context, ApiClient.adUri, params, ApiUrls.adYpInfo, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // onFailure is empty, and a null parse result returns here, so on any error the
                // page keeps only what initView drew from the intent.
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel == null) {
                    return;
                }
                if (httpResultModel.getRespcode() == 200) {
                    String result = httpResultModel.getJson();
                    // The whole bean is replaced by the server copy; if parsing yields null,
                    // nothing more is drawn.
                    infoYpBean = JSON.parseObject(result,InfoYpBean.class);
                    if(infoYpBean!=null) {
                        if (infoYpBean.getLstInfoPic() != null && infoYpBean.getLstInfoPic().size() > 0) {
                            //展示宣传图片
                            addInfoPics(infoYpBean.getLstInfoPic());
                        }
                        //展示内容
                        bindContent();
                    }
                }
            }
        });
    }

    /**
     * 绑定详情信息
     */
    private void bindContent(){
        LinearLayout contentLayout = (LinearLayout) this.findViewById(R.id.content_layout);
        // A null content list leaves content_layout at its layout default. An empty list makes it
        // visible with no children.
        List<ContentBean> lstContent = infoYpBean.getLstContent();
        if(lstContent!=null){
            contentLayout.setVisibility(View.VISIBLE);
            //获取屏幕的宽
            int imageWidth = ScreenUtil.screenWidth;
            for(int i=0;i<lstContent.size();i++){
                ContentBean contentBean = lstContent.get(i);
                // Type 2 is drawn as an image; every other type value, including unknown ones,
                // falls through to a text block.
                if(contentBean.getType()==2) {
                    //图片
                    ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.img_scale_layout, null);
                    contentLayout.addView(image);
                    //按屏幕宽度等比计算图片高度
                    int imageHeight = Math.round((float) (contentBean.getHeight() * imageWidth) / contentBean.getWidth());
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemParams.width = imageWidth;
                    itemParams.height = imageHeight;

                    itemParams.leftMargin = 0;
                    itemParams.rightMargin = 0;
                    itemParams.topMargin = 6;
                    itemParams.bottomMargin = 6;
                    itemParams.gravity = Gravity.CENTER;
                    image.setLayoutParams(itemParams);
                    // getValue holds the image source for content blocks of type 2.
                    Glide.with(context).load(contentBean.getValue()).into(image);
                }else{
                    //文字
                    AlignTextView alignTextView = (AlignTextView) LayoutInflater.from(context).inflate(R.layout.align_text_layout, null);
                    // For non-image blocks, getValue is the text itself.
                    alignTextView.setText(contentBean.getValue());
                    contentLayout.addView(alignTextView);
                }
            }
        }
    }

    /**
     * 绑定图片查看事件
     * @param views
     * @param images
     * @param position
     */
    private void bindPreviewClick(final List<ImageView> views,final List<ImageBean> images, final int position){
        // Clicking thumbnail position opens a preview of every picture in images (by
        // getbValue), not just the shown thumbnails. Bounds are read at click time, so they follow
        // the current scroll position.
        ImageView image = views.get(position);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A raw list of PicViewInfo is built, one for each entry in images.
                ArrayList infoList = new ArrayList<>();
                if(images!=null){
                    for(int i=0;i<images.size();i++){
                        PicViewInfo info = new PicViewInfo(images.get(i).getbValue());
                        // Pictures past the last thumbnail take the last thumbnail's bounds. With
                        // 5 pictures and 3 views, i = 3 and 4 both use views.get(2), so their
                        // preview animations start from the third thumbnail.
                        if(i>views.size()-1){
                            ImageView imageView = views.get(views.size()-1);
                            Rect bound = new Rect();
                            imageView.getGlobalVisibleRect(bound);
                            info.setBounds(bound);
                        }else {
                            ImageView imageView = views.get(i);
                            Rect bound = new Rect();
                            imageView.getGlobalVisibleRect(bound);
                            info.setBounds(bound);
                        }
                        infoList.add(info);
                    }
                    GPreviewBuilder previewBuildr = GPreviewBuilder.from(YpInfoActivity.this);
                    previewBuildr.setData(infoList);
                    // The tapped thumbnail's position is also the picture's index, because
                    // addInfoPics shows picture i in view i.
                    previewBuildr.setCurrentIndex(position);
                    previewBuildr.setSingleFling(true);
                    previewBuildr.setType(GPreviewBuilder.IndicatorType.Number);
                    previewBuildr.start();
                }
            }
        });
    }

    /**
     * 展示宣传图片
     * @param lstInfoPic
     */
    private void addInfoPics(List<ImageBean> lstInfoPic){
        LinearLayout photos = (LinearLayout) this.findViewById(R.id.pic_photos_layout);
        photos.setVisibility(View.VISIBLE);
        //获取屏幕宽度
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Three square cells fill the width minus 28dp. For example, at 1080 px with a density of
        // 3, dpToPx(28) = 84, so each cell is (1080-84)/3 = 332 px.
        int sized_size = (screenWidth - ScreenUtil.dpToPx(28.0F))/3;
        // One rounded-corner transform is shared by all three thumbnail loads.
        RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
        // A new three-image row is added on each call; requestInfoDetail calls this once per
        // successful response.
        LinearLayout threeImagesLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.image_three_layout, null);
        photos.addView(threeImagesLayout);
        ImageView image1 = (ImageView) threeImagesLayout.findViewById(R.id.image1);
        ImageView image2 = (ImageView) threeImagesLayout.findViewById(R.id.image2);
        ImageView image3 = (ImageView) threeImagesLayout.findViewById(R.id.image3);
        //陈列图片
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(image1);
        imageViews.add(image2);
        imageViews.add(image3);
        // Only indexes 0 to 2 are drawn and get a click listener. The loop breaks at index 3, and
        // views without a picture get neither a size nor a listener.
        for(int i=0;i<lstInfoPic.size();i++){
            ImageBean imageBean = lstInfoPic.get(i);
            if(i==0){
                // The inflated views already have layout params from their parent, so they are
                // resized in place before the first layout pass.
                image1.getLayoutParams().width=sized_size;
                image1.getLayoutParams().height=sized_size;
                Glide.with(context).load(imageBean.getValue())
                        .apply(options).into(image1);
                bindPreviewClick(imageViews,lstInfoPic, 0);
            }else if(i==1){
                image2.getLayoutParams().width=sized_size;
                image2.getLayoutParams().height=sized_size;
                Glide.with(context).load(imageBean.getValue())
                        .apply(options).into(image2);
                bindPreviewClick(imageViews,lstInfoPic, 1);
            }else if(i==2){
                image3.getLayoutParams().width=sized_size;
                image3.getLayoutParams().height=sized_size;
                Glide.with(context).load(imageBean.getValue())
                        .apply(options).into(image3);
                bindPreviewClick(imageViews,lstInfoPic, 2);
            }else{
                break;
            }
        }
        // With more than three pictures, an overlay the size of one cell shows the total count;
        // for example, 7 pictures shows "7".
        if(lstInfoPic.size()>3){
            // The count views are searched in the whole photos container, not only in the row that
            // was just inflated.
            RelativeLayout picCountLayout = (RelativeLayout) photos.findViewById(R.id.pic_count_layout);
            picCountLayout.getLayoutParams().width=sized_size;
            picCountLayout.getLayoutParams().height=sized_size;
            picCountLayout.setVisibility(View.VISIBLE);
            TextView pixCount = (TextView) photos.findViewById(R.id.pic_count);
            pixCount.setText(String.valueOf(lstInfoPic.size()));
        }
    }

    /**
     * 展示底部面板
     * @param isShowBottom
     */
    public void setPanelVisibility(boolean isShowBottom) {
        // The flag works both ways: true hides bottom_layout and shows buttom_layout, false does
        // the reverse. The loading view is hidden in both cases.
        findViewById(R.id.bottom_layout).setVisibility(isShowBottom ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_loading).setVisibility(View.GONE);
        findViewById(R.id.buttom_layout).setVisibility(isShowBottom ? View.VISIBLE : View.GONE);
    }
    /**
     * Permission results are not used on this page.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }
}
