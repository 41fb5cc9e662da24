package com.melbevan.slzl.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melbevan.slzl.R;
import com.melbevan.slzl.view.CustomDialog;

/**
 * Confirm dialogs built on CustomDialog. The right button is the confirm button. Each button
 * dismisses the dialog before its listener runs; a null listener only dismisses.
 */
public class DialogUtils {

    public static void starSureDialog(Context ctx, String msg, String rightText, View.OnClickListener sure) {
        starSureDialog(ctx, msg, null, rightText, sure, null);
    }

    public static void starSureDialog(Context ctx, String msg, String rightText,
                                              View.OnClickListener sure, View.OnClickListener cancel) {
        starSureDialog(ctx, msg, null, rightText, sure, cancel);
    }

    /**
     * @param leftText left (cancel) button text; null keeps the layout's text
     */
    public static void starSureDialog(Context ctx, String msg, String leftText, String rightText,
                                              View.OnClickListener sure, View.OnClickListener cancel) {
        final CustomDialog dialog = new CustomDialog(ctx, R.style.notifydialog);
        dialog.setMsg(msg);
        dialog.setRightTitle(rightText);
        if (leftText != null) {
            ((TextView) dialog.findViewById(R.id.btn_cancel)).setText(leftText);
        }
        dialog.setDialog(dismissThen(dialog, cancel), dismissThen(dialog, sure));
        dialog.show();
    }

    private static View.OnClickListener dismissThen(final CustomDialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }
}
