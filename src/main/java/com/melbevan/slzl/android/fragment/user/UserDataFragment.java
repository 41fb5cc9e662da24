/*
 * Shows the user's avatar and nickname: on view setup it sets the title and posts to the user info
 * endpoint with no parameters. On response it loads the cover as a round picture into data_pic and
 * the nickname into data_nickname.
 */
package com.melbevan.slzl.android.fragment.user;

import android.widget.ImageView;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.UserInfoBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.utils.image.ImageLoader;

import java.util.HashMap;

/**
 * 个人资料：头像和昵称
 */
public class UserDataFragment extends BaseFragment {

    @Override
    public int initCreateView() {
        return R.layout.user_data_fragment;
    }

    @Override
    public void initViews() {
        mListener.setTitle("个人资料");
        // The request is asynchronous, so the views keep their layout defaults until onResponse
        // fills them; failure and finish do nothing, which leaves those defaults in place.
        APPRestClient.post("phone_user/userInfo.do", new HashMap<String, Object>(),
                new APPRequestCallBack4Obj<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    public void onResponse(BaseBean<UserInfoBean> result) {
                        UserInfoBean bean = result.getReturn_data();
                        ImageLoader.DownLoadCirclePic(getActivity(), bean.getCover(), 0, (ImageView) findView(R.id.data_pic));
                        setText(R.id.data_nickname, bean.getNickname());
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
