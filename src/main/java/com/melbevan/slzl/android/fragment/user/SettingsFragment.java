/*
 * Logs the user out from a settings screen that has a single button. loginOut reads the phone that
 * LoginFragment cached in the same ACache store and posts it. On success it removes the cached
 * phone and password hash, clears the global login flag and session id, and closes the host
 * activity.
 */
package com.melbevan.slzl.android.fragment.user;

import android.view.View;
import android.widget.TextView;

import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ACache;
import com.melbevan.slzl.utils.APIUtil;
import com.melbevan.slzl.utils.ToastUtils;

public class SettingsFragment extends BaseFragment  {

    TextView loginOut;
    @Override
    public int initCreateView() {
        return R.layout.user_setting_fragment;
    }

    @Override
    public void initViews() {
        loginOut= (TextView) findView(R.id.login_out);
        loginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
    }
    /**
     * Kept as a field so that the success callback removes entries from the same cache instance
     * that supplied the phone.
     */
    ACache aCache ;
    void loginOut(){
        aCache = ACache.get(getActivity(), "lyss");
        APPRestClient.post("phone_login/doLoginOut", APIUtil.putParams(
                "phone",aCache.getAsString("phone")
        ), new APPRequestCallBack<Object>(Object.class) {
            @Override
            public void onResponse(Object result) {
                ToastUtils.showShort("退出成功");
                aCache.remove("phone");
                aCache.remove("pwd");
                MyApplication.setIsLogin(false);
                Constans.SESSION_ID="";
                activity.finish();
            }

            // On failure nothing changes, so the cached phone, password hash and login state stay
            // as they were.
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
