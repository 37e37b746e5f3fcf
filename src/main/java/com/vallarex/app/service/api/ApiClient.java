/*
 * Builds signed request parameters for the main API and sends them, and uploads images. request
 * appends the API path to the base URL, adds the parameters from buildParams and sends them
 * through one shared HttpSender. buildParams sends caller parameters as one JSON string and adds
 * app, device and user identity. It also adds a map of last-call times for selected methods and a
 * timestamp, and signs a subset of these. uploadImages reuses buildParams for the form fields of a
 * multipart upload that runs on a background thread.
 */
package com.vallarex.app.service.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.http.sender.HttpSender;
import com.vallarex.app.framework.date.DeviceInfo;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.OkHttpUtil;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ApiClient {

  /**
   * 主服务器api调用地址
   */
  public static String apiBaseUrl = "https://api.shop.example/api/";

  /**
   * 图片上传地址
   */
  public static String uploadBaseUrl = "https://upload.shop.example/image/";

  public static String dataUri = "dataURI";

  public static String mapUri = "mapURI";

  public static String resourcesUri = "resourcesURI";

  public static String lifeUri = "lifeURI";

  public static String userUri = "userURI";

  public static String orderUri = "orderURI";

  public static String orderCommentUri = "orderCommentURI";

  public static String adUri = "adURI";

  public static String couponUri="couponURI";

  /**
   * 上传图片提交路径
   */
  public static String uploadPath = "app/upload.json";

  /**
   * Created on the first request and reused by every later one.
   */
  private static HttpSender httpSender;

  /**
   * Maps tracked method names to the time of their latest buildParams call in milliseconds. The
   * value stays 0 until that method is called in this process.
   */
  private static Map<String,Long> lastRequestTimes = new HashMap<>();

  static {
    // The seeded keys are the only ones tracked, because buildParams updates only keys that are
    // already present.
    lastRequestTimes.put(ApiUrls.hometopRecommender, 0l);
    lastRequestTimes.put(ApiUrls.userProxyGoodsInfo, 0l);
  }

  /**
   * api平台请求
   */
  public static void request(Context context,String api,Map<String,String> params,String methodName,HttpCallback callback){
    Map<String,String> requestParams = buildParams(params,methodName);
    HttpEntity httpEntity = HttpEntity.create();
    httpEntity.setUrl(apiBaseUrl+api);
    httpEntity.addParams(requestParams);

    if(httpSender == null) {
      httpSender = new HttpSender();
    }
    httpSender.send(httpEntity,callback);
  }

  public static final Map<String,String> buildParams(Map<String,String> params,String methodName){
    Map<String,String> requestParams = new HashMap<String,String>();
    // Caller parameters are never sent as separate fields, only inside "json". When params is
    // null, that key is left out.
    if(params!=null){
      String jsonParams = JSON.toJSONString(params);
      requestParams.put("json", jsonParams);
    }
    Object appIdObj = DeviceInfo.getMetaData(VallarexApp.getAppContext(), "APPID");
    // The APPID metadata entry must exist, since toString is called on the result directly.
    String appid = appIdObj.toString();
    int version = AppUtils.getAppVersionCode();
    String deviceId = DeviceInfo.getDeviceGuid(VallarexApp.getAppContext());
    //请求参数包含方法名
    requestParams.put("method",methodName);
    requestParams.put("appId", appid);
    requestParams.put("version",version+"");
    requestParams.put("deviceId",deviceId);
    requestParams.put("platformType","android");

    ////////////////////判断方法调用时间间隔///////////////////////////////////
    UserInfoBean currentUser = VallarexApp.getCurrentUser();
    if(Objects.nonNull(currentUser) && Objects.nonNull(currentUser.getUserId())){
      requestParams.put("userId",currentUser.getUserId().toString());
    }
    // Suppose userProxyGoodsInfo is called while hometopRecommender never was. The map then holds
    // the current time for userProxyGoodsInfo and 0 for hometopRecommender.
    if(lastRequestTimes.containsKey(methodName)){
      lastRequestTimes.put(methodName,new Date().getTime());
    }
    // Every request carries the whole map, whether or not its own method is tracked.
    requestParams.put("methodDate",JSON.toJSONString(lastRequestTimes));

    // Only appId, version, deviceId, timestamp and method are signed. json, userId, platformType
    // and methodDate are sent unsigned.
    Map<String,String> signParams = new HashMap<>();
    signParams.put("appId", appid);
    signParams.put("version",version+"");
    signParams.put("deviceId",deviceId);
    // One value serves both the signature and the sent timestamp field, so the two always match.
    long timestamp = System.currentTimeMillis();
    signParams.put("timestamp",timestamp+"");
    requestParams.put("timestamp",timestamp+"");
    //方法名参与签名
    signParams.put("method",methodName);
    String sig = DeviceInfo.signParams(signParams);
    requestParams.put("sig", sig);
    return requestParams;
  }

  public static void uploadImages(final Context context,Map<String,String> params,List<LocalMedia> imagePaths,ProgressCallback progressCallback) throws Exception {
    String url = uploadBaseUrl + uploadPath;
    HttpInfo.Builder builder = HttpInfo.Builder().setUrl(url);
    // Field names follow the list index, so a skipped image leaves a gap. If image 1 has no usable
    // path, the fields are uploadFile0 and uploadFile2.
    for(int i=0;i<imagePaths.size();++i){
      LocalMedia image = imagePaths.get(i);
      // Paths are tried in order: compressed, then cropped, then real, then original. A null or
      // empty path moves on to the next choice.
      String imagePath = image.getCompressPath();
      if(imagePath==null||"".equals(imagePath)){
        imagePath = image.getCutPath();
      }
      if(imagePath==null||"".equals(imagePath)){
        imagePath = image.getRealPath();
      }
      if(imagePath==null||"".equals(imagePath)){
        imagePath = image.getOriginalPath();
      }
      if(imagePath!=null&&!"".equals(imagePath))
        builder.addUploadFile("uploadFile"+i, imagePath);
    }
    // Uploads use a fixed method name, which is not among the tracked ones, so the time map is not
    // updated here.
    final HttpInfo info = builder.addParams(buildParams(params,"img.qd.app.upload.image"))
            .setResponseEncoding("UTF-8")
            .setRequestEncoding("UTF-8")
            .build();
    // The synchronous upload runs on a new thread, so this method returns at once. Progress and
    // results arrive only through progressCallback, and errors in the thread never reach the
    // caller.
    new Thread(new Runnable() {
      @Override
      public void run() {
        OkHttpUtil.getDefault(context).doUploadFileSync(info,progressCallback);
      }
    }).start();
  }
}
