/*
 * Shows one knowledge entry fetched by id and plays its audio through AudioServices. initViews
 * reads know_id from the host activity's intent bundle and posts it to knowledgeInfo.do. The
 * answer fills the text and image views, and the player row is shown only when an audio url is
 * present. The first change of the play box binds the service with MSG 1 and the url. After that,
 * while the static AudioServices.isBind flag is true, checking sends MSG 2 and unchecking sends
 * MSG 3 through startService. onDestroy stops and unbinds the service, which clears the flag.
 */
package com.melbevan.slzl.android.fragment;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.KnowDetailBean;
import com.melbevan.slzl.android.map.audio.AudioServices;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class KnowledgeDetailFragment extends BaseFragment {

    /**
     * Stays null when the activity intent has no bundle, and then no request is made.
     */
    String id;

    @Bind(R.id.detail_latin_title)
    TextView detailLatinTitle;
    @Bind(R.id.detail_alias)
    TextView detailAlias;
    @Bind(R.id.detail_content)
    TextView detailContent;

    @Bind(R.id.knowledge_cbplay)
    CheckBox cbPlay;
    @Bind(R.id.knowledge_pbplay)
    ProgressBar progressBar;
    @Bind(R.id.know_player)
    RelativeLayout knowPlayer;

    /**
     * Set by the knowledgeInfo.do answer. The play box reads its audio url from here.
     */
    KnowDetailBean bean;

    /**
     * Set when the service connects. It is only used there, to register the progress listener.
     */
    private AudioServices.MediaPlayerBinder binder;

    public int initCreateView() {
        return R.layout.knowledge_detail_fragment;
    }

    @Override
    public void initViews() {
        mListener.setTitle("科普详情");

        // Unchecked before the listener is attached, so this call fires no callback.
        cbPlay.setChecked(false);
        cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While unbound, a change in either direction only binds. The bind intent itself
                // carries MSG 1 and the url.
                if (AudioServices.isBind) {
                    if (isChecked) {
                        Intent intent = new Intent();
                        // Each command reaches the already bound service as a new start command,
                        // because the intent is delivered through startService.
                        intent.putExtra("MSG", 2);
                        intent.setClass(getActivity(), AudioServices.class);
                        getActivity().startService(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("MSG", 3);
                        intent.setClass(getActivity(), AudioServices.class);
                        getActivity().startService(intent);
                    }
                } else {
                    bindAudioService(bean.getAudio());
                }

            }
        });
        // The first lookup only guards against a missing bundle before the second reads the key.
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            id = getActivity().getIntent().getBundleExtra("bundle").getString("know_id");
        }
        // TextUtils.isEmpty covers both a null and an empty id.
        if (!TextUtils.isEmpty(id)) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            APPRestClient.post("phone_knowledge/knowledgeInfo.do", map, new APPRequestCallBack4Obj<KnowDetailBean>(KnowDetailBean.class) {
                @Override
                public void onResponse(BaseBean<KnowDetailBean> result) {
                    bean = result.getReturn_data();
                    // An answer without return_data shows nothing.
                    if (bean == null) {
                        return;
                    }
                    detailAlias.setText(bean.getAlias());
                    detailContent.setText(bean.getContent());
                    detailLatinTitle.setText(bean.getLatin_title());
                    // Views without a bound field are filled by resource id through the base class
                    // helpers.
                    setText(R.id.detail_ename, bean.getEn_title());
                    setText(R.id.detail_type, bean.getType4());
                    setURLImageResource(getActivity(), R.id.knowledge_detail_img, bean.getCover());
                    setText(R.id.v_name, bean.getTitle());

                    // The row is only ever made visible here, never hidden, so an entry without
                    // audio keeps the layout's own visibility.
                    if(!StringUtil.isEmpty(bean.getAudio())) {
                        knowPlayer.setVisibility(View.VISIBLE);
                    }
                }

                // A failure leaves every view as the layout defines it.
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
     * The same connection object is passed to bindService and unbindService, and Android matches
     * the two calls by that instance.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (AudioServices.MediaPlayerBinder) service;
            // The listener is registered on every connect, so it always drives this fragment's box
            // and bar.
            binder.getService().setOnProgressListener(new AudioServices.ProgressListener() {
                @Override
                public void onCompletion() {
                    // The box shows play again, so the next tap sends MSG 2 and replays. Views are
                    // nulled on unbind, and the callback may still arrive after that.
                    if (cbPlay != null) {
                        cbPlay.setChecked(false);
                        progressBar.setProgress(0);
                    }
                }

                @Override
                public void getProgress(int curPostion, int total) {
                    if (progressBar != null) {
                        // Max is reset on every tick. For example, total 200 and position 50 draw
                        // a quarter-full bar.
                        progressBar.setMax(total);
                        progressBar.setProgress(curPostion);
                    }
                }
            });
        }

        // A disconnect leaves binder and AudioServices.isBind unchanged.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Binds through the application context with BIND_AUTO_CREATE, which creates the service if it
     * is not running. isBind is set at once, before onServiceConnected, so the next tap already
     * takes the startService path.
     */
    public void bindAudioService(String url) {
        Intent bindInternet = new Intent(getActivity().getApplicationContext(),
                AudioServices.class);
        bindInternet.putExtra("MSG", 1);
        bindInternet.putExtra("mp3url",url);
        getActivity().getApplicationContext().bindService(bindInternet, connection,
                Service.BIND_AUTO_CREATE);
        AudioServices.isBind = true;

    }

    /**
     * Stops the service first, then unbinds only when the flag records a bind. Android throws
     * IllegalArgumentException when unbinding a connection that is not bound. The flag is cleared
     * before that call.
     */
    public void unBindAudioService() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AudioServices.class);
        getActivity().stopService(intent);
        if (AudioServices.isBind) {
            AudioServices.isBind = false;
            getActivity().getApplicationContext().unbindService(connection);
        }
        // The bar may already be null here, because the views are unbound before destruction.
        if (progressBar != null) {
            progressBar.setProgress(0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Audio stops only when the fragment is destroyed, not when it is paused or hidden.
        unBindAudioService();
    }
}
