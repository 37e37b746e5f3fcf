/*
 * Requests location updates from the Tencent location SDK after checking the coarse-location
 * permission through EasyPermissions, and forwards each fix, or null on an error or a denial, to a
 * LocationListener. One of three constructors records the host (AppCompatActivity, Fragment or
 * FragmentActivity) that the permission request is made from, and builds the location request.
 * startLocation either begins updates at once when permission is already held or asks for it;
 * request code 200 links that request to the grant and denial callbacks, which resume updates or
 * report null. stopLocation removes this object as the update listener.
 */
package com.vallarex.app.util;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallarex.app.listener.LocationListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功	能：定位类
 */

public class LocationHelper implements TencentLocationListener, EasyPermissions.PermissionCallbacks {
    public static String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
    private TencentLocationManager locationManager;

    private TencentLocationRequest locationRequest;

    private LocationListener callback;

    private Context context;
    private Fragment fragment;
    private AppCompatActivity activity;
    private FragmentActivity fragmentActivity;


    /**
     * Each constructor sets just one host field; requestPermissions and onRequestPermissionsResult
     * test the hosts in the order activity, fragment, fragmentActivity.
     */
    public LocationHelper(Context context,LocationListener callback,AppCompatActivity activity){
        this.context = context;
        this.callback = callback;
        this.activity = activity;
        initLocationRequest();
    }

    public LocationHelper(Context context,LocationListener callback,Fragment fragment){
        this.context = context;
        this.callback = callback;
        this.fragment = fragment;
        initLocationRequest();
    }

    public LocationHelper(Context context,LocationListener callback,FragmentActivity fragmentActivity){
        this.context = context;
        this.callback = callback;
        this.fragmentActivity = fragmentActivity;
        initLocationRequest();
    }

    /**
     * The request asks for administrative-area level results, with updates every 1000 ms.
     */
    private void initLocationRequest(){
        //实例化定位对象
        locationRequest = TencentLocationRequest.create();
        //设置定位模式
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        //设置定位监听间隔
        locationRequest.setInterval(1000);
        // startLocation and stopLocation skip all work while the manager or the request is null.
        locationManager = TencentLocationManager.getInstance(context);
    }

    /**
     * Returns true only when all perms are already granted. Otherwise it starts a request through
     * the first non-null host and returns false, so the caller waits for onPermissionsGranted or
     * onPermissionsDenied; with no host set, nothing is requested and false still comes back.
     */
    public boolean requestPermissions(String[] perms,String rationale,int requestCode){
        boolean permission = EasyPermissions.hasPermissions(context,perms);
        if(permission){
            return true;
        }else {
            if(activity!=null){
                EasyPermissions.requestPermissions(activity,rationale ,requestCode,perms);
            }else if(fragment!=null){
                EasyPermissions.requestPermissions(fragment,rationale ,requestCode,perms);
            }else if(fragmentActivity!=null){
                EasyPermissions.requestPermissions(fragmentActivity,rationale ,requestCode,perms);
            }
        }
        return false;
    }
    /**
     * 开始定位
     */
    public void startLocation(){
        if(locationManager!=null&&locationRequest!=null) {
            // Code 200 must match the checks in onPermissionsGranted and onPermissionsDenied, or a
            // later grant would not start updates.
            boolean result = requestPermissions(locationPermissions, "是否允许访问你的位置", 200);
            if (result) {
                locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
                locationManager.requestLocationUpdates(locationRequest, this);
            }
        }
    }

    /**
     * 结束定位
     */
    public void stopLocation(){
        if(locationManager!=null&&locationRequest!=null){
            // Only the listener is removed and the request object is kept, so startLocation can be
            // called again.
            locationManager.removeUpdates(this);
        }
    }

    /**
     * 处理切换位置
     * @param tencentLocation 位置信息
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // A non-OK error is reported as null, so a null location is the listener's only failure
        // signal.
        if(error==TencentLocation.ERROR_OK){
            if(tencentLocation!=null&&callback!=null){
                callback.onLocationReceived(tencentLocation);
            }else {
                callback.onLocationReceived(null);
            }
        }else {
            callback.onLocationReceived(null);
        }

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if(locationManager!=null&&locationRequest!=null){
            // Only code 200, the one startLocation uses, resumes updates after the user grants
            // access.
            if(requestCode==200){
                locationManager.requestLocationUpdates(locationRequest,this);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial of the location request reaches the listener as null, the same signal as a
        // failed fix.
        if(requestCode==200){
            callback.onLocationReceived(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the raw result back to whichever host was set, checked in the same order as in
        // requestPermissions.
        if(activity!=null){
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }else if(fragment!=null){
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }else if(fragmentActivity!=null){
            fragmentActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
