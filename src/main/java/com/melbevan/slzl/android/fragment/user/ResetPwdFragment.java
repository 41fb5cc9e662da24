/*
 * Resets an account password through the same phone-and-code flow as registration, reusing the
 * registration layout so the views have the same ids. onClick requests a verification code when
 * the phone field is non-empty and otherwise shows a toast. It submits only when phone, code and
 * new password are all filled in. regSubmit posts the trimmed phone, the MD5 hash of the new
 * password and the code. On success it only logs the reply as JSON and leaves the screen open; a
 * successful code request starts the button's countdown.
 */
package com.melbevan.slzl.android.fragment.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.view.AutoVCodeButton;
import com.melbevan.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdFragment extends BaseFragment implements View.OnClickListener {
    private TextView regSubmit; //提交新密码
    private EditText regPhoneNum;//手机号码
    private EditText regVcode ;//验证码
    private AutoVCodeButton vCodeButton;//获取验证码按钮
    private EditText regPwd;//新密码

    @Override
    public int initCreateView() {
        return R.layout.user_regist_fragment;
    }

    @Override
    public void initViews() {
        vCodeButton = (AutoVCodeButton) findView(R.id.btn_gvcode);
        vCodeButton.setOnClickListener(this);
        regPhoneNum = (EditText) findView(R.id.reg_phone_num);
        regVcode = (EditText) findView(R.id.reg_vcode);
        regPwd = (EditText) findView(R.id.reg_pwd);
        regSubmit = (TextView) findView(R.id.reg_submit);
        regSubmit.setOnClickListener(this);
    }


    /**
     * 重置密码
     */
    void regSubmit() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", regPhoneNum.getText().toString().trim());
        // The new password is hashed with MD5 as in LoginFragment, so the next login with it sends
        // the same digest.
        map.put("pwd",MD5Util.MD5(regPwd.getText().toString().trim()));
        map.put("verf_code", regVcode.getText().toString().trim());
        APPRestClient.post("phone_login/doResetPwd.do", map, new APPRequestCallBack<Object>(Object.class) {
            @Override
            public void onResponse(Object result) {
                // Success output goes only to the debug log through Gson; the user sees no message
                // and the activity is not finished.
                Logs.d("TAG","++++++++++++"+new Gson().toJson(result));

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Logs.d("Error", errorMsg);
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVcode() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", regPhoneNum.getText().toString().trim());
        APPRestClient.post("phone_login/sendVerfCode.do", map, new APPRequestCallBack<Object>(Object.class) {
            @Override
            public void onResponse(Object result) {
                Logs.d("TAG","++++++++++++"+new Gson().toJson(result));
                  // The countdown starts only after the server confirms the code request, so a
                  // failed send leaves it unstarted.
                  vCodeButton.startCounter();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Failures are logged under the "Error" tag and also shown as a short toast with
                // the server's text.
                Logs.d("Error",errorMsg);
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
            case R.id.btn_gvcode:
                // An empty phone field, after trimming, blocks the code request with a short
                // toast.
                if (!TextUtils.isEmpty(regPhoneNum.getText().toString().trim())) {
                    getVcode();
                }else Toast.makeText(getActivity(),"手机号码不能为空",Toast.LENGTH_SHORT).show();
                   break;
            case R.id.reg_submit:
                // There is no else branch on submit, so if any of the three fields is empty the
                // tap does nothing.
                if (!TextUtils.isEmpty(regPhoneNum.getText().toString().trim())
                        &&!TextUtils.isEmpty(regVcode.getText().toString().trim())
                        &&!TextUtils.isEmpty(regPwd.getText().toString().trim()))
                regSubmit();
        }
    }
}
