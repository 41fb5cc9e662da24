/*
 * Plays the tracks of a list passed as "bean" in the activity's "bundle" extra, starting at
 * "position". It binds PlayerServices with the audio paths under "jd_data". The play and mode
 * check boxes, the next and previous buttons and a track-list popup steer that service. Broadcasts
 * with action "jd" reach PlayerReceiver, which moves the seek bar and time labels on the UI
 * thread. currentPosition is the shared index: update() shows that entry and updatePlay() restarts
 * playback on it. Playback begins only after the service connects, which checks chk_play and so
 * goes through onCheckedChanged.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewAdapter;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.ListLocalDataBean;
import com.melbevan.slzl.android.map.audio.PlayerServices;
import com.melbevan.slzl.android.map.entity.LocalDataBean;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 *
 * 音乐播放控制
 * 1 列表切换
 * 2 前进后退
 * 3 播放进度回调监听
 * 4 播放完成监听
 * */
public class PlayerFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener,View.OnClickListener{

    @Override
    public int initCreateView() {
        return R.layout.fragment_music_player;
    }
    TextView currentTime,totalTime;
    CheckBox chk_play,chk_player_mode;
    List<LocalDataBean> localData = new ArrayList<>();
    ImageView player_body_img;
    SeekBar seekBar;
    ListLocalDataBean listLocalDataBean;
    /**
     * Index into listLocalDataBean.getList(). The next and previous buttons keep it in range; the
     * popup and "update" broadcasts also set it.
     */
    int currentPosition = 0;
    PlayerReceiver receiver;
    /**
     * Null until onServiceConnected.
     */
    PlayerServices services = null;


    @Override
    public void initViews() {
        // Listeners are set before the service is bound; changes made before it connects are
        // ignored by onCheckedChanged.
        chk_play = (CheckBox) findView(R.id.chk_player_play);
        chk_play.setOnCheckedChangeListener(this);
        chk_player_mode = (CheckBox) findView(R.id.chk_player_mode);
        chk_player_mode.setOnCheckedChangeListener(this);
        seekBar = (SeekBar)findView(R.id.player_seek);
        currentTime = (TextView)findView(R.id.player_current_time);
        totalTime = (TextView)findView(R.id.player_total_time);

        findView(R.id.player_next).setOnClickListener(this);
        findView(R.id.player_previous).setOnClickListener(this);
        findView(R.id.player_list).setOnClickListener(this);

        // Without the bundle the screen only wires its buttons: no service, receiver or track is
        // set up.
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            currentPosition =  getActivity().getIntent().getBundleExtra("bundle").getInt("position");
            listLocalDataBean = (ListLocalDataBean) getActivity().getIntent().getBundleExtra("bundle").getSerializable("bean");

            Intent intent = new Intent();
            ArrayList<String> mp3List = new ArrayList<>();
            // Holds one audio path per list entry, in the same order, so currentPosition is passed
            // straight to startPlay.
            for (int i = 0; i < listLocalDataBean.getList().size(); i++) {
                mp3List.add(listLocalDataBean.getList().get(i).getAudio());
            }
            intent.putExtra("jd_data", mp3List);
            intent.setClass(getActivity(), PlayerServices.class);
            conn = new MyServiceConnection();
            // BIND_AUTO_CREATE creates the service if needed. The binder arrives later in
            // MyServiceConnection.
            getActivity().bindService(intent, conn,  Context.BIND_AUTO_CREATE);

            // Kept for initPop, which snapshots this view as the popup background.
            player_body_img = (ImageView)findView(R.id.player_body_img);
            update();
            //init
            seekBar.setProgress(0);
            currentTime.setText("00:00");

            // Receives progress and track-change broadcasts sent with action "jd". It is
            // registered on the activity, so onDestroy must unregister it there.
            receiver = new PlayerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("jd");
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * Built anew by initPop on each list tap.
     */
    PopupWindow mPopupWindow;
    View contentView ;
    /**
     * Builds the track-list popup. The row at currentPosition has a green title and a visible
     * marker; the others have white titles and hidden markers. Tapping a row switches to that
     * track.
     */
    private void initPop() {

        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_player, null);
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.jd_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Uses the same list that filled mp3List, so a row's position is also the service's track
        // index.
        recyclerView.setAdapter(new BaseRecyclerViewAdapter<LocalDataBean>(getActivity(), listLocalDataBean.getList(), R.layout.item_pop_player) {
            @Override
            protected void bindData(BaseViewHolder holder, final LocalDataBean data, final int position) {
                // The highlight reflects currentPosition when the popup was built; initPop runs
                // again on every open.
                if(currentPosition==position){
                    holder.setTextColor(R.id.item_player_title,Color.GREEN);
                    holder.itemView.findViewById(R.id.item_cur).setVisibility(View.VISIBLE);
                }
                else{
                    holder.setTextColor(R.id.item_player_title, Color.WHITE);
                    holder.itemView.findViewById(R.id.item_cur).setVisibility(View.GONE);
                }
                holder.setText(R.id.item_player_title,data.getTitle());
                holder.setURLImageResource(getActivity(), R.id.item_player_img,data.getAlbum1());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks the tapped track, refreshes the view, restarts playback, then
                        // closes the popup.
                        currentPosition = position;
                        update();
                        updatePlay();
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
        recyclerView.getAdapter().notifyDataSetChanged();

        mPopupWindow = new PopupWindow(getActivity());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(contentView);

        // 设置好参数之后再show
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        // The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap b = loadBitmapFromView(player_body_img);
        contentView.setBackground(new BitmapDrawable(b));

    }


    /**
     * Renders a view into an ARGB_8888 bitmap of its current size, drawn over white.
     */
    private Bitmap loadBitmapFromView(View v) {

        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * Decodes a local image file in RGB_565, two bytes per pixel with no alpha. decodeFile yields
     * null when the file can't be decoded.
     */
    private Bitmap loadCoverFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shows the entry at currentPosition: title, blurred and round cover, and content text. It
     * does not touch playback.
     */
    private void update() {
        LocalDataBean dataBean = listLocalDataBean.getList().get(currentPosition);
        mListener.setTitle(dataBean.getTitle());

        // The cover is read from the local path getAlbum() and passed through ImageUtils.blur as
        // the background.
        setBitmap(R.id.player_body_img, ImageUtils.blur(loadCoverFromFile(dataBean.getAlbum())));
        setURLRoundImageResource(activity, R.id.player_img, dataBean.getAlbum());

        TextView content =(TextView) findView(R.id.player_content);
        content.setText(dataBean.getContent());
        content.setMovementMethod(new ScrollingMovementMethod());// 设置滚动条
    }



    /**
     * On connect it stores the service and checks chk_play. Through onCheckedChanged that resumes
     * or starts playback at currentPosition.
     */
    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            services = ((PlayerServices.PlayerBinder) service).getService();
            chk_play.setChecked(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
    MyServiceConnection conn ;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Not bound yet, or no "bundle" extra: there is no player to drive.
        if (services == null) return;
        switch (buttonView.getId()){
            case R.id.chk_player_play:
                // Checked means resume if the service is paused, otherwise start at
                // currentPosition. Unchecked means pause.
                if(isChecked){
                    if(services.isPause()){
                        services.continuePlay();
                    }else{
                        services.startPlay(currentPosition);
                    }
                }else {
                   services.pausePlay();
                }
                break;

            case R.id.chk_player_mode:
                // Passes the mode box's state straight to the service.
                if(isChecked){
                    services.changeMode(true);
                }else{
                    services.changeMode(false);
                }
                break;
        }
    }

    class PlayerReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // An "update" extra marks the end of a track and holds the index the service moved on
            // to; the view shows that item. UI work runs on the UI thread.
            if(intent.hasExtra("update")){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Defaults to 0 if the extra lacks an int value.
                        currentPosition = intent.getIntExtra("update", 0);
                        update();
                    }
                });
            }else {
                // Both values are rendered by formatTime as milliseconds, and a missing extra
                // counts as 0.
                final  int progress = intent.getIntExtra("progress", 0); // 当前进度
                final int max = intent.getIntExtra("max", 0); // 总时长
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新拖动条
                        seekBar.setMax(max);
                        seekBar.setProgress(progress);
                        currentTime.setText(formatTime(progress));
                        totalTime.setText(formatTime(max));
                    }
                });
            }
        }
    }

    /**
     * Restarts playback for the entry at currentPosition, after the caller has moved it and called
     * update().
     */
    public void updatePlay() {
        //init
        seekBar.setProgress(0);
        currentTime.setText("00:00");

        // With no audio path, unchecking play pauses through onCheckedChanged, and a toast tells
        // the user.
        if (StringUtil.isEmpty(listLocalDataBean.getList().get(currentPosition).getAudio())) {
            chk_play.setChecked(false);
            ToastUtils.showShort("暂无音频");
        } else {
            services.stopPlay();
            // setChecked(true) fires the listener only if the box was unchecked, which then starts
            // the track. If it was already checked, startPlay must be called here directly.
            if (!chk_play.isChecked()) {
                chk_play.setChecked(true);
            } else {
                services.startPlay(currentPosition);
            }
            // Applies the mode box's state to the service again after the restart.
            if(chk_player_mode.isChecked()){
                services.changeMode(true);
            }
            else {
                services.changeMode(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_next:
                // Stops at the last entry: with 5 tracks at index 4, a tap does nothing.
                if(currentPosition+1 < listLocalDataBean.getList().size()) {
                    currentPosition++;
                    update();
                    updatePlay();
                }
                break;

            case R.id.player_previous:
                // Stops at the first entry, index 0.
                if(currentPosition-1 >=0) {
                    currentPosition--;
                    update();
                    updatePlay();
                }
                break;

            case R.id.player_list:
                // Rebuilt on each tap so the highlighted row matches the current track.
                initPop();
                mPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                break;
        }
    }


    /** 注销广播接收器并停止播放 */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver and conn stay null when no "bundle" extra was supplied, and services until
        // bound.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            // Inside the same check because conn is created together with the receiver.
            activity.unbindService(conn);
        }
        if (services != null) {
            services.stopPlay();
        }
    }


    /**
     * Formats milliseconds as minutes and seconds in GMT, so the local zone adds no offset. Hours
     * are dropped: 125000 gives "02:05", and so does 3725000 (1 h 2 min 5 s).
     */
    public static String formatTime(long milliseconds){
        String format = "mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf.format(milliseconds);
    }
}
