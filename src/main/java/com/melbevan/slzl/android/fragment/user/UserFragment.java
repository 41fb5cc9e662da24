/*
 * Shows the user centre: avatar, nickname and four counts, plus buttons that open other user
 * screens. The eight annotated fields are filled through UserFragment$$ViewBinder, while
 * btn_jifen, btn_message and btn_quan are looked up by id in initViews. Every click goes through
 * onClick, which opens the login screen instead of the target whenever the user is not logged in.
 * initViews also calls loadData, which fetches the profile only when logged in and fills the
 * header views from the reply.
 */
package com.melbevan.slzl.android.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.UserInfoBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.UIHelper;
import com.melbevan.utils.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.user_pic)
    ImageView userPic;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.nopay_count)
    TextView nopayCount;
    @Bind(R.id.nouse_count)
    TextView nouseCount;
    @Bind(R.id.nocomm_count)
    TextView nocommCount;
    @Bind(R.id.refund_count)
    TextView refundCount;
    @Bind(R.id.user_data)
    TextView userData;
    @Bind(R.id.setting_btn)
    ImageView settingBtn;
    /**
     * Holds the last profile reply; it stays null until loadData succeeds.
     */
    UserInfoBean bean;

    /**
     * lazyLoad only defers to the base class; the data request is made from initViews instead.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();

    }

    @Override
    public void onClick(View view) {
        // Login state is checked on each click rather than when the listeners are set, so a login
        // made elsewhere takes effect without running initViews again.
        if (!MyApplication.isLogin()) {
            UIHelper.FragmentGo(getActivity(), LoginFragment.class);
        } else {
            switch (view.getId()) {
                case R.id.btn_jifen:
                    UIHelper.FragmentGo(getActivity(), UserPointFragment.class);
                    break;
                case R.id.user_data:
                    UIHelper.FragmentGo(getActivity(), UserDataFragment.class);
                    break;
                case R.id.btn_message:
                    UIHelper.FragmentGo(getActivity(), UserMsgFragment.class);
                    break;
                case R.id.btn_quan:
                    UIHelper.FragmentGo(getActivity(), UserquanFragment.class);
                    break;
                case R.id.setting_btn:
                    UIHelper.FragmentGo(getActivity(), SettingsFragment.class);
                    break;

            }
        }
    }

    @Override
    public int initCreateView() {
        return R.layout.user_center_fragment;
    }

    @Override
    public void initViews() {
        // These three buttons have no bound field, so they are looked up here. userData and
        // settingBtn must already be bound by the view binder before this runs.
        findView(R.id.btn_jifen).setOnClickListener(this);
        findView(R.id.btn_message).setOnClickListener(this);
        findView(R.id.btn_quan).setOnClickListener(this);
        userData.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        loadData();
    }

    private void loadData() {
            // When logged out, no request is made and the header views keep their layout defaults.
            if (MyApplication.isLogin()){
                // An empty parameter map is posted, and the reply's return_data is read as a
                // UserInfoBean.
                Map<String, Object> map = new HashMap<>();
                APPRestClient.post("phone_user/userInfo.do", map,
                        new APPRequestCallBack4Obj<UserInfoBean>(UserInfoBean.class) {
                            @Override
                            public void onResponse(BaseBean<UserInfoBean> result) {
                                bean = result.getReturn_data();
                                // The avatar from the reply's cover value is loaded as a circular
                                // image into userPic.
                                ImageLoader.DownLoadCirclePic(getActivity(), bean.getCover(), 0, userPic);
                                userName.setText(bean.getNickname());
                                nopayCount.setText(bean.getNopay_cnt());
                                nocommCount.setText(bean.getNocomm_cnt());
                                nouseCount.setText(bean.getNouse_cnt());
                                refundCount.setText(bean.getRefund_cnt());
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
}
