/*
 * Shows the splash layout, starts an update check and a background login from cached credentials,
 * then opens ParkListActivity after a two-tick countdown. On Android M and later, the countdown
 * starts only when the permissions are already held and a location fix arrives. That fix also
 * stores latitude, longitude and city in MyApplication. On older versions hasLocationPermission
 * starts the countdown directly from onCreate. The countdown is a chain of delayed what==1
 * messages to one Handler, so stopCounter cancels any pending tick. The login and update callbacks
 * only write shared state and never hold back navigation.
 */
package com.melbevan.slzl.android.activity;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.BaseActivity;
import com.melbevan.slzl.android.entity.LoginBean;
import com.melbevan.slzl.android.entity.UpdateBean;
import com.melbevan.slzl.android.map.util.LocationUtil;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ACache;
import com.melbevan.slzl.utils.PermissionsUtils;
import com.melbevan.slzl.utils.UpdateUtil;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    /**
     * Number of one-second ticks before the splash moves on; count starts from it and is never
     * reset.
     */
    private static final int SECONDS = 2;
    /**
     * Cleared after a runtime permission request; a later onCreate that finds it false skips the
     * check once and re-arms it.
     */
    private boolean isRequireCheck = true;
    int count = SECONDS;
    /**
     * The whole array is passed both to the permission check and to the request, so location and
     * camera are asked for together.
     */
    private String permission[] = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
    boolean counterStarted = false;
    UpdateBean updateBean;
    /**
     * 倒计时handler
     */
    private Handler handler = new Handler() {
        // Each what==1 message is one tick. With SECONDS = 2, the first tick from startCounter
        // lowers count to 1 and posts another tick a second later. That tick lowers count to 0, so
        // ParkListActivity opens and the splash finishes about two seconds after startCounter.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count--;
                    if (count > 0) {
                        Message msg1 = handler.obtainMessage(1);
                        handler.sendMessageDelayed(msg1, 1000);
                    } else {
                        stopCounter();
                        Intent i = new Intent(SplashActivity.this, ParkListActivity.class);
                        startActivity(i);
                        finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int initContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        showTitlebar(false);
        checkUpdate();
        autoLogin();
    }


    /**
     * Skips the request only when both cached phone and pwd are null; otherwise it posts them to
     * the login endpoint. On success it stores the returned session id in Constans.SESSION_ID and
     * marks the application logged in. Failures are ignored, and the countdown does not wait for
     * this call.
     */
    private void autoLogin() {
        Map<String, Object> map = new HashMap<>();
        ACache aCache = ACache.get(getApplication(), "lyss");
        if (aCache.getAsString("phone") == null && aCache.getAsString("pwd") == null) {

        } else {
            map.put("phone", aCache.getAsString("phone"));
            map.put("pwd", aCache.getAsString("pwd"));
            APPRestClient.post("phone_login/doLogin.do", map, new APPRequestCallBack<LoginBean>(LoginBean.class) {
                @Override
                public void onResponse(LoginBean result) {
                    Constans.SESSION_ID = result.getReturn_data().getSession_id();
                    MyApplication.setIsLogin(true);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * On M and later, with the permissions held it goes straight to location lookup; otherwise it
     * calls permissionsDenied first, removing any pending tick, and then requests them. Below M no
     * runtime check is made and the countdown starts at once.
     */
    private void hasLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtils.hasPermission(this, permission)) {
                permissionsGranted();
            } else {
                permissionsDenied();
                ActivityCompat.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
                isRequireCheck = false;
            }
        } else {
            startCounter();
        }
    }


    /**
     * Opens the default camera and writes its own parameters back; any exception from opening or
     * from that round-trip yields false. The camera is released whenever open succeeded, even if a
     * later step threw.
     */
    public static boolean isCameraUseable() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParam = mCamera.getParameters();
            mCamera.setParameters(mParam);
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    @Override
    public void permissionsGranted() {
        super.permissionsGranted();
        // Each location callback overwrites the position kept in MyApplication. The city is stored
        // with the character 市 removed, and the previous city is kept when the fix has none.
        new LocationUtil(activity).getLocation(new LocationUtil.LocationListener() {
            @Override
            public void beforeLocation() {

            }

            @Override
            public void onLocation(BDLocation location) {
                MyApplication.setLat(location.getLatitude());
                MyApplication.setLng(location.getLongitude());
                if (!TextUtils.isEmpty(location.getCity())) {
                    MyApplication.setmCity(location.getCity().replace("市", ""));
                }
                // startCounter sets counterStarted, so later location updates do not start a second
                // countdown.
                if (!counterStarted) {
                    startCounter();
                }
            }
        });
    }

    @Override
    public void permissionsDenied() {
        super.permissionsDenied();
        stopCounter();
    }

    /**
     * 开启计时器
     */
    private void startCounter() {
        // Set before the first tick is posted, so a location callback arriving in between sees it
        // and posts no second chain.
        counterStarted = true;
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * 取消计时器
     */
    private void stopCounter() {
        // Removes every pending tick but leaves count at its current value.
        handler.removeMessages(1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRequireCheck) {
            hasLocationPermission();
        } else {
            isRequireCheck = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the countdown ends opens nothing.
        stopCounter();
    }

    /**
     * Posts an empty request to the version endpoint. When UpdateUtil.isUpdate returns true for
     * the returned version_number, it sets Constans.hasUpdate and copies version_address into
     * Constans.updateUrl. A failed request leaves both untouched.
     */
    public void checkUpdate() {
        Map<String, Object> map = new HashMap<>();
        APPRestClient.post("phone_index/getVersion", map, new APPRequestCallBack4Obj<UpdateBean>(UpdateBean.class) {
            @Override
            public void onResponse(BaseBean<UpdateBean> result) {
                updateBean = result.getReturn_data();
                if (UpdateUtil.isUpdate(activity, updateBean.getVersion_number())) {
                    Constans.hasUpdate = true;
                    Constans.updateUrl = updateBean.getVersion_address();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {
            }
        });
    }
}
