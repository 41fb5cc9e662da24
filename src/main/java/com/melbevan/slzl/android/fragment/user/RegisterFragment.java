/*
 * Registers a new account from a phone number, a verification code and a password. The get-code
 * button calls getVcode only when the phone field is non-empty, and a successful code request
 * starts the button's countdown. The submit button calls regSubmit only when all three fields hold
 * text. regSubmit posts the trimmed phone, the MD5 hash of the trimmed password and the code, then
 * on success shows a toast and closes the host activity. Server errors appear as toasts carrying
 * the server's message.
 */
package com.melbevan.slzl.android.fragment.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.SortTabBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.view.AutoVCodeButton;
import com.melbevan.utils.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    private TextView regSubmit; //提交注册
    private EditText regPhoneNum;//手机号码
    private EditText regVcode ;//验证码
    private AutoVCodeButton vCodeButton;//获取验证码按钮
    private EditText regPwd;//注册密码

    @Override
    public int initCreateView() {
        return R.layout.user_regist_fragment;
    }

    @Override
    public void initViews() {
        mListener.setTitle("注册");
        vCodeButton = (AutoVCodeButton) findView(R.id.btn_gvcode);
        vCodeButton.setOnClickListener(this);
        regPhoneNum = (EditText) findView(R.id.reg_phone_num);
        regVcode = (EditText) findView(R.id.reg_vcode);
        regPwd = (EditText) findView(R.id.reg_pwd);
        regSubmit = (TextView) findView(R.id.reg_submit);
        regSubmit.setOnClickListener(this);
        List<SortTabBean> list = new ArrayList<SortTabBean>();
        SortTabBean bean = new SortTabBean();
        bean.setTitle("推荐");
        bean.setType(1);
        list.add(bean);
        bean = new SortTabBean();
        bean.setTitle("热门");
        bean.setType(0);
        list.add(bean);
    }

    /**
     * 注册新用户
     */
    void regSubmit() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", regPhoneNum.getText().toString().trim());
        // The password is hashed the same way as in LoginFragment, so a later login with the same
        // password sends the same digest.
        map.put("pwd",MD5Util.MD5(regPwd.getText().toString().trim()));
        map.put("verf_code", regVcode.getText().toString().trim());
        // Object.class as the result type means the body of a success reply is not read; reaching
        // onResponse is itself the signal that registration worked.
        APPRestClient.post("phone_login/doRegist.do", map, new APPRequestCallBack<Object>(Object.class) {
            @Override
            public void onResponse(Object result) {
                ToastUtils.showShort("注册成功");
                activity.finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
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
                // The countdown starts only after the server accepts the code request, so a failed
                // send does not start it.
                vCodeButton.startCounter();

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Failures are written to the debug log under the "Error" tag as well as shown to
                // the user.
                Logs.d("Error", errorMsg);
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
                // An empty phone field, after trimming, blocks the code request and shows a short
                // toast instead.
                if (!TextUtils.isEmpty(regPhoneNum.getText().toString().trim())) {
                    getVcode();
                }else
                    Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                break;
            case R.id.reg_submit:
                // The submit check has no else branch, so with any field empty the tap does
                // nothing visible.
                if (!TextUtils.isEmpty(regPhoneNum.getText().toString().trim())
                        &&!TextUtils.isEmpty(regVcode.getText().toString().trim())
                        &&!TextUtils.isEmpty(regPwd.getText().toString().trim()))
                    regSubmit();
        }
    }
}
