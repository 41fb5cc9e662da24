/*
 * Builds a centered dialog from a layout, which is the tips layout by default or one the caller
 * passes. It sizes its window to 80% of the display width and a fraction h of its height, then
 * looks up a message text and two button rows. Callers set text and make a row visible with
 * setDialog or setDialogSure, which also attach the click listeners. The context must be an
 * Activity, because its window manager is read.
 */
package com.melbevan.slzl.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevan.slzl.R;

public class CustomDialog extends Dialog {

    private Context ctx;
    private TextView tv_msg;
    private LinearLayout ll_dialog_sure;
    private TextView btn_sure;
    private LinearLayout ll_dialog_change;
    private TextView btn_ok;
    private TextView btn_cancel;
    @LayoutRes
    private int layoutId;
    /**
     * Height as a fraction of the display: the default 0.2 gives a 400px-tall dialog on a 2000px
     * display.
     */
    private float h = 0.2f;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        ctx = context;
        layoutId = R.layout.view_tips_dialog;
        initGUI();
    }

    public CustomDialog(Context context, @LayoutRes int res, float h, int themeResId) {
        super(context, themeResId);
        ctx = context;
        layoutId = res;
        this.h = h;
        initGUI();
    }

    public void initGUI(){
        LayoutInflater inflater= LayoutInflater.from(ctx);
        View view = inflater.inflate(layoutId, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        // Casts to Activity, so any other context throws ClassCastException here.
        WindowManager m = ((Activity)ctx).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay();
        // Example: a 1080px-wide display gives an 864px-wide dialog.
        p.width = (int) (d.getWidth() * 0.8);
        p.height = (int) (d.getHeight() * h);
        dialogWindow.setAttributes(p);
        // Each setter below uses these views, so a custom layout must contain the ids that its
        // callers will use.
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        ll_dialog_sure = (LinearLayout) view.findViewById(R.id.ll_dialog_sure);
        ll_dialog_change = (LinearLayout) view.findViewById(R.id.ll_dialog_change);
    }

    /**
     * Renames the right (ok) button of the two-button row.
     */
    public void setRightTitle(String title){
        btn_ok.setText(title);
    }

    public void setMsg(String msg){
        tv_msg.setText(msg);
    }

    /**
     * Shows the two-button row. left goes to cancel and right goes to ok.
     */
    public void setDialog(View.OnClickListener left, View.OnClickListener right){
        // Only makes this row visible and never hides ll_dialog_sure, so calling both setters
        // shows both rows.
        ll_dialog_change.setVisibility(View.VISIBLE);
        btn_cancel.setOnClickListener(left);
        btn_ok.setOnClickListener(right);
    }

    public void setDialogSure(View.OnClickListener sure){
        ll_dialog_sure.setVisibility(View.VISIBLE);
        btn_sure.setOnClickListener(sure);
    }
}
