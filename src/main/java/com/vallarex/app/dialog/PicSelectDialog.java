/*
 * Shows a bottom menu of picture sources and, on a tap, opens PictureSelector's gallery or camera
 * with a preset crop, compress and count setup, or opens SelectNetImageActivity for a network
 * image. Each show method pairs its own list of labels with one click listener, and the listener's
 * switch index follows the order of those labels. All listeners read the same state at click time:
 * the host activity or fragment, maxPicCount and the current selection list. PictureSelector
 * launches end with forResult(PictureConfig.CHOOSE_REQUEST), so the picks reach the host's
 * activity-result callback under that request code. Build an instance with a newInstance method,
 * optionally set the selection or name, then call a show method.
 */
package com.vallarex.app.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.activity.SelectNetImageActivity;
import com.vallarex.app.util.FileUtil;
import com.vallarex.app.util.ImageEngineUtil;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desp: 图片选择对话框
 */
public class PicSelectDialog {
    /**
     * Holds the menu most recently opened by a show method; every show call replaces it.
     */
    private BottomMenu mBottomMenu;
    /**
     * Host activity. Most listeners launch from it, and every camera branch passes it to
     * FileUtil.getImagesDir. Only the activity factories and setActivity assign it; the Fragment
     * factory leaves it null.
     */
    private AppCompatActivity activity;
    /**
     * Host fragment, assigned only by the Fragment factory. userFragmentOnClick launches from it,
     * and cardOnClick uses it in preference to the activity.
     */
    private Fragment fragment;
    //最大选择图片数量
    private int maxPicCount = 1;
    //已选择的图片
    private List<LocalMedia> lstAdSelectPic = new ArrayList<>();
    //操作标识
    private String actionCode;
    /**
     * Sent as the "key" extra when the goods menu opens SelectNetImageActivity; it stays null
     * unless setsName is called.
     */
    private String sName;


    /**
     * Listener for showSelectPic: index 0 opens the gallery and index 1 opens the camera, with no
     * cropping in either case.
     */
    private OnMenuItemClickListener itemsOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu menu, CharSequence text, int index) {
            // The indexes follow the labels in showSelectPic, "相册" then "拍照".
            switch (index){
                case 0:
                    // Gallery with the limit taken from maxPicCount. For example, maxPicCount 3
                    // gives MULTIPLE mode with up to 3 picks, and maxPicCount 1 gives SINGLE mode.
                    // The later isPreviewImage(false) sets the same option as the earlier true, so
                    // preview ends up off. The current list is passed as selectionData so those
                    // images start out checked.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)

                            .imageEngine(ImageEngineUtil.getImageEngine())
                            .maxSelectNum(maxPicCount)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isMaxSelectEnabledMask(true)
                            .isPreviewImage(false)                     //是否可预览图片或video 也可设置是否可以点击预览
                            .isCamera(false)                      //是否显示拍照按钮
                            .isEnableCrop(false)                     //是否裁剪
                            .isCompress(true)                       //是否压缩
                            .synOrAsy(true)                    //同步true或异步false 压缩 默认同步
                            .isGif(false)                    //是否显示gif图片
                            .freeStyleCropEnabled(true)        //裁剪框是否可拖拽
                            .circleDimmedLayer(false)          //是否圆形裁剪
                            .showCropFrame(true)                //是否显示裁剪矩形边框圆形忽略
                            .showCropGrid(false)                //是否显示裁剪矩形网格 圆形时忽略
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 1:
                    // The camera writes its photo into the app images directory, and compressed
                    // copies of files over 100 KB go to the same directory.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .setOutputCameraPath(FileUtil.getImagesDir(activity))
                            .isEnableCrop(false)
                            .isCompress(true)
                            .isPreviewImage(false)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .compressSavePath(FileUtil.getImagesDir(activity))    //压缩图片保存地址
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            return false;
        }
    };

    /**
     * Listener for showGoodsSelectPic, which has three labels, so the indexes shift: 0 is the
     * network search, 1 is the gallery and 2 is the camera.
     */
    private OnMenuItemClickListener itemsGoodsOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu menu, CharSequence text, int index) {
            switch (index){
                case 0://网络图片
                    // The network option opens a separate screen. It passes sName as "key", the
                    // actionCode stored by showGoodsSelectPic, and the current selection.
                    Intent intent = new Intent(activity, SelectNetImageActivity.class);
                    intent.putExtra("key",getsName());
                    intent.putExtra("actionCode",actionCode);
                    // setLstAdSelectPic can store null. In that case the "selectData" extra is
                    // simply omitted instead of serialising a null list.
                    if(lstAdSelectPic!=null){
                        // The selection goes across as one fastjson string because the extra has
                        // to be a plain value and not the list object.
                        intent.putExtra("selectData", JSON.toJSONString(lstAdSelectPic));
                    }
                    // This is a plain startActivity with no request code, so this branch does not
                    // report back through CHOOSE_REQUEST as the other branches do.
                    activity.startActivity(intent);
                    break;
                case 1://相册
                    // Same gallery setup as in itemsOnClick: no crop, the limit comes from
                    // maxPicCount, and the later isPreviewImage(false) is the setting that
                    // remains.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)

                            .imageEngine(ImageEngineUtil.getImageEngine())
                            .maxSelectNum(maxPicCount)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isMaxSelectEnabledMask(true)
                            .isPreviewImage(false)                     //是否可预览图片或video 也可设置是否可以点击预览
                            .isCamera(false)                      //是否显示拍照按钮
                            .isEnableCrop(false)                     //是否裁剪
                            .isCompress(true)                       //是否压缩
                            .synOrAsy(true)                    //同步true或异步false 压缩 默认同步
                            .isGif(false)                    //是否显示gif图片
                            .freeStyleCropEnabled(true)        //裁剪框是否可拖拽
                            .circleDimmedLayer(false)          //是否圆形裁剪
                            .showCropFrame(true)                //是否显示裁剪矩形边框圆形忽略
                            .showCropGrid(false)                //是否显示裁剪矩形网格 圆形时忽略
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 2://拍摄
                    // Camera branch with no crop. The photo and its compressed copy both go to the
                    // images directory of the activity field.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .setOutputCameraPath(FileUtil.getImagesDir(activity))
                            .isEnableCrop(false)
                            .isCompress(true)
                            .isPreviewImage(false)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .compressSavePath(FileUtil.getImagesDir(activity))    //压缩图片保存地址
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            return false;
        }
    };

    /**
     * Square crop variant that launches from the fragment, so its result goes to that fragment's
     * result callback and not to the activity's.
     */
    private OnMenuItemClickListener userFragmentOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu menu, CharSequence text, int index) {
            switch (index){
                case 0:
                    // Gallery crops to a 1:1 ratio with a 300x300 crop size requested. The second
                    // isPreviewImage call sets preview back on, and video preview is switched off.
                    PictureSelector.create(fragment)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)

                            .imageEngine(ImageEngineUtil.getImageEngine())
                            .maxSelectNum(maxPicCount)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .isPreviewImage(false)
                            .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isPreviewVideo(false)                     //是否可预览video
                            .isCamera(false)                      //是否显示拍照按钮
                            .isZoomAnim(true)                   //图片选择的放大缩小动画
                            .isEnableCrop(true)                     //是否裁剪
                            .isCompress(true)                       //是否压缩
                            .withAspectRatio(1,1)
                            .synOrAsy(true)                    //同步true或异步false 压缩 默认同步
                            .cropImageWideHigh(300,300)
                            .isGif(false)                    //是否显示gif图片
                            .freeStyleCropEnabled(true)        //裁剪框是否可拖拽
                            .circleDimmedLayer(false)          //是否圆形裁剪
                            .showCropFrame(true)                //是否显示裁剪矩形边框圆形忽略
                            .showCropGrid(false)                //是否显示裁剪矩形网格 圆形时忽略
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 1:
                    // Fragment camera with a 1:1 crop. The output directory is still derived from
                    // the activity field, not from the fragment.
                    PictureSelector.create(fragment)
                            .openCamera(PictureMimeType.ofImage())
                            .setOutputCameraPath(FileUtil.getImagesDir(activity))
                            .isEnableCrop(true)
                            .withAspectRatio(1,1)
                            .synOrAsy(true)
                            .isCompress(true)
                            .isPreviewImage(false)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .compressSavePath(FileUtil.getImagesDir(activity))    //压缩图片保存地址
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            return false;
        }
    };


    /**
     * Listener for showUserSelectPic. It has the same square crop setup as userFragmentOnClick,
     * but it launches from the activity.
     */
    private OnMenuItemClickListener userOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu menu, CharSequence text, int index) {
            switch (index){
                case 0:
                    // Gallery crops to 1:1 with a 300x300 crop size. The later
                    // isPreviewImage(true) is the value that remains.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)

                            .imageEngine(ImageEngineUtil.getImageEngine())
                            .maxSelectNum(maxPicCount)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .isPreviewImage(false)
                            .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isCamera(false)                      //是否显示拍照按钮
                            .isZoomAnim(true)                   //图片选择的放大缩小动画
                            .isEnableCrop(true)                     //是否裁剪
                            .isCompress(true)                       //是否压缩
                            .withAspectRatio(1,1)
                            .synOrAsy(true)                    //同步true或异步false 压缩 默认同步
                            .cropImageWideHigh(300,300)
                            .isGif(false)                    //是否显示gif图片
                            .freeStyleCropEnabled(true)        //裁剪框是否可拖拽
                            .circleDimmedLayer(false)          //是否圆形裁剪
                            .showCropFrame(true)                //是否显示裁剪矩形边框圆形忽略
                            .showCropGrid(false)                //是否显示裁剪矩形网格 圆形时忽略
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 1:
                    // Activity camera that crops the photo to a 1:1 ratio before compressing it.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .setOutputCameraPath(FileUtil.getImagesDir(activity))
                            .isEnableCrop(true)
                            .withAspectRatio(1,1)
                            .isCompress(true)
                            .isPreviewImage(false)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .compressSavePath(FileUtil.getImagesDir(activity))    //压缩图片保存地址
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            return false;
        }
    };

    /**
     * Listener for showCardSelectPic. It works from either host, checking the fragment first and
     * then the activity.
     */
    private OnMenuItemClickListener cardOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu menu, CharSequence text, int index) {
            PictureSelector pictureSelector = null;
            // When both hosts are set, the fragment wins, so the result goes to the fragment.
            if(fragment!=null){
                pictureSelector = PictureSelector.create(fragment);
            }else if(activity!=null){
                pictureSelector = PictureSelector.create(activity);
            }
            // If neither host is set, the tap does nothing and no picker opens.
            if(pictureSelector!=null){
                switch (index) {
                    case 0:
                        // Limits above 2 are used as given, and anything else is raised to a
                        // maximum of 2. For example, maxPicCount 5 allows 5 picks and maxPicCount
                        // 2 allows 2 in MULTIPLE mode. maxPicCount 1 still sets maxSelectNum to 2,
                        // but the mode is chosen from maxPicCount and stays SINGLE.
                        if(getMaxPicCount()>2){
                            pictureSelector.openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_default_style)
                                    .imageEngine(ImageEngineUtil.getImageEngine())
                                    .maxSelectNum(getMaxPicCount())
                                    .minSelectNum(1)
                                    .imageSpanCount(3)
                                    .isPreviewImage(false)
                                    .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                                    .isPreviewImage(false)
                                    .isCamera(false)                      //是否显示拍照按钮
                                    .isZoomAnim(true)                   //图片选择的放大缩小动画
                                    .isEnableCrop(false)                     //是否剪裁
                                    .isCompress(true)                       //是否压缩
                                    .synOrAsy(true)                    //同步true或异步false 压缩 默认同步
                                    .isGif(false)                    //是否显示gif图片
                                    .freeStyleCropEnabled(true)        //裁剪框是否可拖拽
                                    .circleDimmedLayer(false)          //是否圆形裁剪
                                    .showCropFrame(true)                //是否显示裁剪矩形边框圆形忽略
                                    .showCropGrid(false)                //是否显示裁剪矩形网格 圆形时忽略
                                    .isOpenClickSound(true)
                                    .minimumCompressSize(100)     //小于100kb的图片不压缩
                                    .selectionData(lstAdSelectPic)       //原查询的数据
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }else{//最多选择2张
                            // Branch for a limit of 2 or less. Compared with the branch above, it
                            // fixes maxSelectNum at 2 and finally turns preview on.
                            pictureSelector.openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_default_style)
                                    .imageEngine(ImageEngineUtil.getImageEngine())
                                    .maxSelectNum(2)
                                    .minSelectNum(1)
                                    .imageSpanCount(3)
                                    .isPreviewImage(false)
                                    .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                                    .isPreviewImage(true)
                                    .isCamera(false)                      //是否显示拍照按钮
                                    .isZoomAnim(true)                   //图片选择的放大缩小动画
                                    .isEnableCrop(false)                     //是否剪裁
                                    .isCompress(true)                       //是否压缩
                                    .synOrAsy(true)                    //同步true或异步false 压缩 默认同步
                                    .isGif(false)                    //是否显示gif图片
                                    .freeStyleCropEnabled(true)        //裁剪框是否可拖拽
                                    .circleDimmedLayer(false)          //是否圆形裁剪
                                    .showCropFrame(true)                //是否显示裁剪矩形边框圆形忽略
                                    .showCropGrid(false)                //是否显示裁剪矩形网格 圆形时忽略
                                    .isOpenClickSound(true)
                                    .minimumCompressSize(100)     //小于100kb的图片不压缩
                                    .selectionData(lstAdSelectPic)       //原查询的数据
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                        break;
                    case 1:
                        // Card camera with no crop. Whichever host won above, it writes into the
                        // images directory of the activity field.
                        pictureSelector.openCamera(PictureMimeType.ofImage())
                                .setOutputCameraPath(FileUtil.getImagesDir(activity))
                                .isEnableCrop(false)
                                .isCompress(true)
                                .isPreviewImage(false)
                                .minimumCompressSize(100)     //小于100kb的图片不压缩
                                .compressSavePath(FileUtil.getImagesDir(activity))    //压缩图片保存地址
                                .selectionData(lstAdSelectPic)       //原查询的数据
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                }
            }

            return false;
        }
    };

    /**
     * Listener for showHeadSelectPic. It crops every image to a 2:1 ratio.
     */
    private OnMenuItemClickListener headOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu menu, CharSequence text, int index) {
            switch (index){
                case 0:

                    // No maxSelectNum or minSelectNum is set here, so the count limits are
                    // whatever PictureSelector uses by default. The mode still follows
                    // maxPicCount, so a count of 1 gives SINGLE.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)

                            .imageEngine(ImageEngineUtil.getImageEngine())
                            .imageSpanCount(3)
                            .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(false)
                            .isCamera(false)                      //是否显示拍照按钮
                            .isZoomAnim(true)                   //图片选择的放大缩小动画
                            .isCompress(true)                       //是否压缩
                            .synOrAsy(true)                    //同步true或异步false 压缩 默认同步
                            .isEnableCrop(true)                     //是否剪裁
                            .isPreviewImage(false)
                            .withAspectRatio(2,1)
                            .isGif(false)                    //是否显示gif图片
                            .freeStyleCropEnabled(true)        //裁剪框是否可拖拽
                            .circleDimmedLayer(false)          //是否圆形裁剪
                            .showCropFrame(true)                //是否显示裁剪矩形边框圆形忽略
                            .showCropGrid(false)                //是否显示裁剪矩形网格 圆形时忽略
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 1:
                    // The camera branch repeats the 2:1 crop with a free-style frame and no grid.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .setOutputCameraPath(FileUtil.getImagesDir(activity))
                            .isCompress(true)
                            .isEnableCrop(true)
                            .withAspectRatio(2,1)
                            .freeStyleCropEnabled(true)        //裁剪框是否可拖拽
                            .circleDimmedLayer(false)          //是否圆形裁剪
                            .isPreviewImage(false)
                            .showCropFrame(true)                //是否显示裁剪矩形边框圆形忽略
                            .showCropGrid(false)                //是否显示裁剪矩形网格 圆形时忽略
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .compressSavePath(FileUtil.getImagesDir(activity))    //压缩图片保存地址
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            return false;
        }
    };

    /**
     * Listener for showMarketInfoSelectPic. It crops images to a 3:4 ratio.
     */
    private OnMenuItemClickListener marketInfoOnClick = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu menu, CharSequence text, int index) {
            switch (index){
                case 0:

                    // maxSelectNum is fixed at 1 whatever maxPicCount holds. The selection mode
                    // still follows maxPicCount, so a count of 4 sets MULTIPLE mode while still
                    // allowing only one pick.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)

                            .imageEngine(ImageEngineUtil.getImageEngine())
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .isPreviewImage(false)
                            .selectionMode(maxPicCount>1?PictureConfig.MULTIPLE:PictureConfig.SINGLE)
                            .isPreviewImage(true)                     //是否可预览图片或video 也可设置是否可以点击预览
                            .isCamera(false)                      //是否显示拍照按钮
                            .isZoomAnim(true)                   //图片选择的放大缩小动画
                            .isEnableCrop(true)                     //是否剪裁
                            .isCompress(true)                       //是否压缩
                            .withAspectRatio(3,4)
                            .synOrAsy(true)                    //同步true或异步false 压缩 默认同步
                            .cropImageWideHigh(300,300)
                            .isGif(false)                    //是否显示gif图片
                            .freeStyleCropEnabled(true)        //裁剪框是否可拖拽
                            .circleDimmedLayer(false)          //是否圆形裁剪
                            .showCropFrame(true)                //是否显示裁剪矩形边框圆形忽略
                            .showCropGrid(false)                //是否显示裁剪矩形网格 圆形时忽略
                            .isOpenClickSound(true)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case 1:
                    // The camera uses the same 3:4 crop as the gallery branch.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .setOutputCameraPath(FileUtil.getImagesDir(activity))
                            .isEnableCrop(true)
                            .withAspectRatio(3,4)
                            .isCompress(true)
                            .minimumCompressSize(100)     //小于100kb的图片不压缩
                            .isPreviewImage(false)
                            .compressSavePath(FileUtil.getImagesDir(activity))    //压缩图片保存地址
                            .selectionData(lstAdSelectPic)       //原查询的数据
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            return false;
        }
    };

    /**
     * 清理图片缓存，包括裁剪、压缩后的图片，仅在已有存储权限时清理
     */
    private void clearCache(Context context,Activity activity){
        // The cache is only removed once write-storage permission has already been granted.
        // Without it the crop and compress files remain, and the user is not asked for permission.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(context);
        }
    }

    /**
     * Activity factory. It sets the host and the limit, then clears the picker cache before
     * returning.
     */
    public static PicSelectDialog newInstance(Context context,AppCompatActivity activity,int maxPicCount) {
        PicSelectDialog fragment = new PicSelectDialog();
        fragment.activity = activity;
        fragment.maxPicCount = maxPicCount;
        fragment.clearCache(context,activity);
        return fragment;
    }

    /**
     * Fragment factory. It leaves the activity field null and clears the cache using the
     * fragment's activity.
     */
    public static PicSelectDialog newInstance(Context context,Fragment fragment,int maxPicCount) {
        PicSelectDialog selectPicDialog = new PicSelectDialog();
        selectPicDialog.fragment = fragment;
        selectPicDialog.maxPicCount = maxPicCount;
        selectPicDialog.clearCache(context,fragment.getActivity());
        return selectPicDialog;
    }

    /**
     * Same as the activity factory except the cache is kept, so crop and compress files from
     * earlier picks stay on disk.
     */
    public static PicSelectDialog newInstanceNoClear(Context context, AppCompatActivity activity, int maxPicCount) {
        PicSelectDialog fragment = new PicSelectDialog();
        fragment.activity = activity;
        fragment.maxPicCount = maxPicCount;
        return fragment;
    }

    /**
     * Plain menu: 相册 is index 0 and 拍照 is index 1 in itemsOnClick.
     */
    public void showSelectPic(){
        mBottomMenu= BottomMenu.show(new String[]{"相册","拍照"}).setOnMenuItemClickListener(itemsOnClick);
    }

    /**
     * actionCode has to be stored before the menu shows so that the search option, index 0, can
     * forward it.
     */
    public void showGoodsSelectPic(String actionCode){
        this.actionCode = actionCode;
        mBottomMenu= BottomMenu.show(new String[]{"搜索","相册","拍照"}).setOnMenuItemClickListener(itemsGoodsOnClick);
    }

    /**
     * Square crop menu launched from the activity.
     */
    public void showUserSelectPic(){
        mBottomMenu= BottomMenu.show(new String[]{"相册","拍照"}).setOnMenuItemClickListener(userOnClick);
    }

    /**
     * Card menu, where the gallery allows at least 2 picks.
     */
    public void showCardSelectPic(){
        mBottomMenu= BottomMenu.show(new String[]{"相册","拍照"}).setOnMenuItemClickListener(cardOnClick);
    }

    /**
     * Menu with a 2:1 crop.
     */
    public void showHeadSelectPic(){
        mBottomMenu= BottomMenu.show(new String[]{"相册","拍照"}).setOnMenuItemClickListener(headOnClick);
    }

    /**
     * Single-pick menu with a 3:4 crop.
     */
    public void showMarketInfoSelectPic(){
        mBottomMenu= BottomMenu.show(new String[]{"相册","拍照"}).setOnMenuItemClickListener(marketInfoOnClick);
    }

    /**
     * Changes the host that later taps launch from.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the list passed in rather than copying it. Every PictureSelector launch passes it as
     * selectionData, and the goods search serialises it.
     */
    public void setLstAdSelectPic(List<LocalMedia> lstAdSelectPic) {
        this.lstAdSelectPic = lstAdSelectPic;
    }

    /**
     * The listeners read maxPicCount when a tap happens, so a new value applies to the next
     * launch, even while a menu is already open.
     */
    public void setMaxPicCount(int maxPicCount) {
        this.maxPicCount = maxPicCount;
    }

    /**
     * Returns the same list that was set or started out empty; this class only reads it.
     */
    public List<LocalMedia> getLstAdSelectPic() {
        return lstAdSelectPic;
    }

    public int getMaxPicCount() {
        return maxPicCount;
    }

    /**
     * Provides the value of the "key" extra for SelectNetImageActivity.
     */
    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
