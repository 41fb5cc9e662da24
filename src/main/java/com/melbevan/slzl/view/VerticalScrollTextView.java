/*
 * Cycles a TextSwitcher through a list of notice strings. start schedules a Timer whose task posts
 * a message to mHandler, so setText runs on the handler's thread. The end of each out-animation
 * advances mNotifyPosition, wrapping to 0. That index is shared by the handler, the animation
 * listener and the click listener, which maps it back to the item on screen. stop cancels and
 * clears both timer objects.
 */
package com.melbevan.slzl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melbevan.slzl.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private int mNotifyPosition = 0;
    private Timer mTimer;
    private TimerTask timerTask;
    private Context context;
    /**
     * An owned copy filled by setNotices; start does nothing while it is empty.
     */
    List<String> notices = new ArrayList<>();
    private SwitcherClickListener listener;

    public void setOnSwitcherClickListener(SwitcherClickListener listener) {
        this.listener = listener;
    }

    public VerticalScrollTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public interface SwitcherClickListener {
        public void onSwitcherClick(int position);
    }

    /**
     * Copies the given list, blanks the current text and goes back to the first item.
     */
    public void setNotices(List<String> n) {
        mNotifyPosition = 0;
        setText("");
        notices.clear();
        notices.addAll(n);
    }

    public void start() {
        mNotifyPosition = 0;
        if (notices != null && notices.size() > 0) {
            // stop nulls both objects so the next start creates new ones, because a cancelled
            // Timer cannot schedule again.
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The timer thread only posts a message; the text change happens in
                        // mHandler.
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                };
            }
            if (mTimer != null && timerTask != null)
                mTimer.schedule(timerTask, 500, 3000);//3秒轮播一次
        }
    }

    public void stop() {
        // Clears the visible text as well as the schedule.
        setText("");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void init() {
        setFactory(this);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_in);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Example with 3 notices: the index goes 0, 1, 2 and back to 0, so after each
                // switch it names the next item to show.
                mNotifyPosition++;
                if (mNotifyPosition == notices.size()) mNotifyPosition = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setInAnimation(in);
        setOutAnimation(out);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subtracts one because the position was advanced after the current item appeared;
                // position 0 after the wrap means the last item.
                listener.onSwitcherClick(mNotifyPosition == 0 ? notices.size() - 1 : mNotifyPosition - 1);
            }
        });
    }

    @Override
    public View makeView() {
        // The switcher creates its two views through this factory, and they use the default
        // TextView style.
        return new TextView(context);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The bounds check skips a tick when the index is past the end, for example after
            // setNotices emptied the list while the timer runs.
            if (msg.what == 1 && mNotifyPosition < notices.size()) {
                setText(notices.get(mNotifyPosition));
            }
            super.handleMessage(msg);
        }
    };
}
