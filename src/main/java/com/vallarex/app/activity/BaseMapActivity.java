package com.vallarex.app.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.vallarex.app.dialog.AlterDialog;

import java.util.List;

/**
 * Written for the missing base screen activity.BaseMapActivity: the base of the map screens, a
 * BaseActivity that also offers the call dialog their driver/merchant phone buttons open.
 */
public class BaseMapActivity extends BaseActivity {
    protected String callPhoneNumber;

    /**
     * Asks before calling the number; the call is placed at once when the phone permission is
     * held, else after it is granted (request code 100).
     */
    protected void showCallDialog(String phone) {
        this.callPhoneNumber = phone;
        AlterDialog alterDialog = AlterDialog.newInstance("拨打电话", phone, "确定", "取消", new AlterDialog.CallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onNegative() {
                if (checkReadPermission(new String[]{Manifest.permission.CALL_PHONE}, "需要拨打电话权限", 100)) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhoneNumber)));
                }
            }
        });
        alterDialog.show(getSupportFragmentManager(), "AlterDialog");
    }

    /** Draws a route's points on the map as one line; no points draw nothing. */
    protected void drawRoute(TencentMap map, List<LatLng> points) {
        if (points != null && !points.isEmpty()) {
            map.addPolyline(new PolylineOptions().addAll(points));
        }
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        if (requestCode == 100 && deniedList.isEmpty() && callPhoneNumber != null) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhoneNumber)));
        }
    }
}
