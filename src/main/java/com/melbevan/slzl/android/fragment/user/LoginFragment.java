/*
 * Signs a user in by phone number and password, then records the login for the rest of the app.
 * initViews wires both buttons to onClick, which calls login only when both fields hold text after
 * trimming, or opens the registration screen. login posts the phone and an MD5 hash of the
 * password. On success it caches both values, sets the global login flag and session id, and
 * closes the host activity.
 */
package com.melbevan.slzl.android.fragment.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.LoginBean;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ACache;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;
import com.melbevan.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    EditText loginPhone;//手机号
    EditText loginPwd;//密码
    TextView loginBtn,regBtn;//登录、注册按钮

    @Override
    public int initCreateView() {
        return R.layout.user_login_fragment;
    }

    @Override
    public void initViews() {
        mListener.setTitle("登录");
        loginPhone = (EditText) findView(R.id.login_phone_num);
        loginPwd = (EditText) findView(R.id.login_pwd);
        loginBtn = (TextView) findView(R.id.login_btn);
        regBtn = (TextView) findView(R.id.register_btn);
        loginBtn.setOnClickListener(this);
        regBtn.setOnClickListener(this);
    }

    /**
     * 登录验证
     */
    private void login() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone",loginPhone.getText().toString().trim());
        // The password is trimmed before hashing, so leading or trailing spaces never reach the
        // digest, and only the digest is sent.
        map.put("pwd",MD5Util.MD5(loginPwd.getText().toString().trim()));
        APPRestClient.post("phone_login/doLogin.do", map, new APPRequestCallBack<LoginBean>(LoginBean.class) {
            @Override
            public void onResponse(LoginBean result) {
                //缓存密码
                ACache aCache = ACache.get(activity, "lyss");
                aCache.put("phone",loginPhone.getText().toString().trim());
                aCache.put("pwd",MD5Util.MD5(loginPwd.getText().toString().trim()));
                //登录成功记录状态
                MyApplication.setIsLogin(true);
                // The session id goes into a shared static field where other code can read it;
                // logout in SettingsFragment sets it back to an empty string.
                Constans.SESSION_ID=result.getReturn_data().getSession_id();
                activity.finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A failed login shows the server's message in a short toast, and both fields keep
                // what the user typed.
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn:
                // If either field is empty after trimming, the click does nothing and shows no
                // message.
                if (!TextUtils.isEmpty(loginPhone.getText().toString().trim())
                        &&!TextUtils.isEmpty(loginPwd.getText().toString().trim()))
                login();
                break;
            case R.id.register_btn:
                UIHelper.FragmentGo(getActivity(),RegisterFragment.class);
                break;
        }
    }
}
