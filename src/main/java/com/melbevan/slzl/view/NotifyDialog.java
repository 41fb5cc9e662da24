package com.melbevan.slzl.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Themed dialog for the guide map pop-ups. GuideDialogUtils supplies the content through setView.
 */
public class NotifyDialog extends AlertDialog {

    public NotifyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
