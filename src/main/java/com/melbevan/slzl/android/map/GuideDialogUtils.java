/*
 * Builds the map guide's pop-up dialogs. showShopDialog and showAttrDialog inflate the same
 * layout_guide_dialog into a NotifyDialog and fill its title, subtitle and address. Their buttons
 * first dismiss the dialog, then pass the click to the caller's listener. Both store the dialog in
 * one static field so that the click handlers and show() reach it. show() makes the dialog
 * non-cancelable and sizes it to 80% of the screen width. showNormalDialog is separate: a plain
 * AlertDialog that asks the user to confirm cancelling an order.
 */
package com.melbevan.slzl.android.map;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.entity.GuideBean;
import com.melbevan.slzl.view.NotifyDialog;

public class GuideDialogUtils {
    /**
     * Holds the most recently created dialog; each show call replaces it, and every handler
     * dismisses whatever this field holds when it is clicked.
     */
    private static NotifyDialog dialog;

    public static void showShopDialog(Context context,
                                      GuideBean.ShopsBean shopsBean,
                                      final View.OnClickListener left,
                                      final View.OnClickListener right) {
        dialog = new NotifyDialog(context, R.style.notifydialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_guide_dialog, null);
        ImageView btnClose = dialogView.findViewById(R.id.dialog_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        TextView title = dialogView.findViewById(R.id.dialog_title);
        TextView subTitle = dialogView.findViewById(R.id.dialog_subtitle);
        TextView addr = dialogView.findViewById(R.id.dialog_addr);

        // Category code "1" gives the dining title, "2" lodging and "3" local specialties. Any
        // other code leaves the layout's own title text, and a null code throws
        // NullPointerException from the string switch.
        switch (shopsBean.getCategory_code()) {
            case "1":
                title.setText("餐饮");
                break;
            case "2":
                title.setText("住宿");
                break;
            case "3":
                title.setText("特产");
                break;
            default:
                break;
        }
        subTitle.setText("店名：" + shopsBean.getName());
        addr.setText("地址：" + shopsBean.getAddr());

        dialogView.findViewById(R.id.dialog_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, so the listener can
                // open another dialog or screen without this one on top.
                dialog.dismiss();
                left.onClick(v);
            }
        });
        dialogView.findViewById(R.id.dialog_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                right.onClick(v);
            }
        });

        show(dialogView, context);

    }

    /**
     * The title text comes from the caller, unlike showShopDialog, which derives it from the
     * category code.
     */
    public static void showAttrDialog(Context context, String dialogTitle,
                                      GuideBean.AttractionsBean attractionsBean,
                                      final View.OnClickListener left,
                                      final View.OnClickListener right) {
        dialog = new NotifyDialog(context, R.style.notifydialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_guide_dialog, null);
        ImageView btnClose = dialogView.findViewById(R.id.dialog_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        TextView title = dialogView.findViewById(R.id.dialog_title);
        TextView subTitle = dialogView.findViewById(R.id.dialog_subtitle);
        TextView addr = dialogView.findViewById(R.id.dialog_addr);


        title.setText(dialogTitle);
        subTitle.setText(attractionsBean.getTitle());
        addr.setText(attractionsBean.getAddress());

        // The attraction dialog hides the detail button, so only the close and navigation buttons
        // can be clicked.
        dialogView.findViewById(R.id.dialog_detail).setVisibility(View.GONE);

        dialogView.findViewById(R.id.dialog_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                right.onClick(v);
            }
        });
        show(dialogView, context);

    }


    /**
     * 确认取消订单
     *
     * @param context 上下文
     * @param sure    确定操作
     */
    public static void showNormalDialog(Context context, DialogInterface.OnClickListener sure) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setMessage("确认取消订单吗?");
        // sure receives the positive-button click; the negative button's empty listener relies on
        // AlertDialog closing itself after any button click.
        normalDialog.setPositiveButton("确定", sure);
        normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        normalDialog.show();
    }


    //显示对话框，宽度为屏幕宽度的80%
    private static void show(View dialogView, Context context) {
        dialog.setView(dialogView);
        // Not cancelable, so the back key and outside touches do not close it; only the dialog's
        // own buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();

        // The window size is set after show(). For example, a 1080-pixel-wide screen gives
        // (int)(1080 * 0.8) = 864 pixels, with height wrapping the content.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getWidth(context) * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }


}
