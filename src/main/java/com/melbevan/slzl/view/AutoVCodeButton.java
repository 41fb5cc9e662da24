/*
 * Shows a countdown inside a horizontal layout that holds one white TextView. startCounter shows
 * the full count, disables the view and posts a delayed message. The handler then decrements and
 * reposts itself each second until zero. At zero it restores the before-text, re-enables the view
 * and resets count to timeCount. The count field is the running state that the two share.
 */
package com.melbevan.slzl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevan.slzl.R;

public class AutoVCodeButton extends LinearLayout {
    private TextView textView;
    private int timeCount;
    private String beforText;
    private String afterText;
    private int count;

    public AutoVCodeButton(Context context) {
        this(context, null);
    }

    public AutoVCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        // 取出自定义属性集合
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoVCodeButton);
        // 获取定义属性值
        beforText = mTypedArray.getString(R.styleable.AutoVCodeButton_beforeText);
        afterText = mTypedArray.getString(R.styleable.AutoVCodeButton_afterText);
        // Defaults to 60 seconds when the attribute is absent. count holds the running value, so
        // timeCount can restore it after each run.
        timeCount = mTypedArray.getInt(R.styleable.AutoVCodeButton_timeCount, 60);
        count = timeCount;
        //回收集合
        mTypedArray.recycle();

        textView = new TextView(context);
        textView.setText(beforText);
        textView.setTextColor(getResources().getColor(R.color.white));
        addView(textView);
    }

    /**
     * 开始计时
     */
    public void startCounter() {
        // Puts the number before the suffix: count 60 with suffix "s" shows "60s". The first
        // decrement arrives one second later.
        textView.setText(count + afterText);
        // The view stays disabled until the handler's final tick re-enables it.
        setEnabled(false);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * 倒计时
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example with timeCount 3: the text goes 2, 1, then 0, which is replaced by
                    // beforText in the same call, and count goes back to 3.
                    count--;
                    textView.setText(count + afterText);
                    if (count > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        textView.setText(beforText);
                        setEnabled(true);
                        count = timeCount;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
