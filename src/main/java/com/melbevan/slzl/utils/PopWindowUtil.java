/*
 * Wraps a single Android PopupWindow in a process-wide singleton so screens can build, configure
 * and show popups through chained calls. A builder (build, defCreate or one of the make methods)
 * must run first. Each builder creates a new PopupWindow in mPopupWindow, replacing the one held
 * before, and the set, show and dissmiss methods act on that current window. Most show methods dim
 * the host screen by lowering its window alpha and register a dismiss listener that restores it to
 * 1.0. Contexts used for dimming or screen size are cast to Activity.
 */
package com.melbevan.slzl.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.melbevan.slzl.R;

@SuppressWarnings("all")
public class PopWindowUtil {
    /**
     * The one current window shared by all callers of the singleton. It is null until a builder
     * runs, so any setter or show call before that throws.
     */
    private PopupWindow mPopupWindow;//弹窗控件
    /**
     * Read only by the dismiss handler that showLocationWithAnimation installs.
     */
    private OnDissmissListener mListener;//接口
    private static PopWindowUtil instance;


    //单例类
    private PopWindowUtil() {
    }


    /**
     * Creates the instance lazily under the class lock. The second null check stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static PopWindowUtil getInstance() {
        if (instance == null) {
            synchronized (PopWindowUtil.class) {
                if (instance == null) {
                    instance = new PopWindowUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 生成popUpWindow对象
     *
     * @param context
     * @return
     */
    public PopupWindow build(Context context) {
        // The set methods below return the PopupWindow rather than this class, so a chain
        // continues on the window itself.
        mPopupWindow = new PopupWindow(context);
        return mPopupWindow;
    }


    public PopupWindow setSize(int width, int height) {
        mPopupWindow.setHeight(height);
        mPopupWindow.setWidth(width);
        return mPopupWindow;
    }

    public PopupWindow setOutsideTouchable(boolean touchable) {
        // 设置此参数获得焦点，否则无法点击
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(touchable);
        return mPopupWindow;
    }

    public PopupWindow setContentView(View layout) {
        mPopupWindow.setContentView(layout);
        return mPopupWindow;
    }

    public PopupWindow setFocusable(boolean focusable) {
        mPopupWindow.setFocusable(focusable);
        return mPopupWindow;
    }

    public PopupWindow setTouchable(boolean touchable) {
        mPopupWindow.setTouchable(touchable);
        return mPopupWindow;
    }

    /**
     * Returns the singleton without building anything, so it relies on an earlier builder call.
     */
    public PopWindowUtil create() {
        return instance;
    }

    /**
     * Default setup: the window wraps its content, uses the dialog background and takes focus. A
     * tap outside closes it.
     */
    public PopWindowUtil defCreate(Context cx, View layout) {
        mPopupWindow = new PopupWindow(cx);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);

        mPopupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(cx.getResources(), R.drawable.bg_custom_dialog, null));
        mPopupWindow.setContentView(layout);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        return instance;
    }

    /**
     * @param ctx
     * @param view   目标view控件
     * @param xOffet 相对于目标view控件偏移
     * @param yOffet 相对于目标view控件偏移
     * @Title: showAsDDown
     * @Description: 目标view控件底部显示，背景变暗
     * @return: PopupWindow
     */
    @SuppressWarnings("all")
    public PopupWindow showAsDDown(final Context ctx, View view, int xOffet, int yOffet) {
        mPopupWindow.showAsDropDown(view, xOffet, yOffet);
        // Dims the screen after showing, and the listener below undoes the dimming when the window
        // closes by any route.
        setBackgroundAlpha(ctx, 0.5F);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(ctx, 1.0F);
            }
        });
        return mPopupWindow;
    }

    /**
     * 目标view控件顶部显示
     *
     * @param ctx
     * @param view
     * @return
     */
    @SuppressWarnings("all")
    public PopupWindow showAsTop(final Context ctx, View view) {
        // A MeasureSpec of 0 is UNSPECIFIED, so the content is measured at its natural size before
        // it has been laid out on screen.
        mPopupWindow.getContentView().measure(0, 0);
        int height = mPopupWindow.getContentView().getMeasuredHeight();

        // A drop-down starts at the anchor's bottom. Moving it up by the anchor height plus the
        // popup height plus 20 leaves the popup's bottom 20 px above the anchor's top. For
        // example, an anchor 100 high and content 300 high give an offset of -420.
        mPopupWindow.showAsDropDown(view, 0, -(view.getHeight() + height + 20));

        setBackgroundAlpha(ctx, 0.8F);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(ctx, 1.0F);
            }
        });
        return mPopupWindow;
    }

    @SuppressWarnings("all")
    public PopWindowUtil makeTourPop(final Context ctx, View layout) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wmManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        wmManager.getDefaultDisplay().getMetrics(dm);
        mPopupWindow = new PopupWindow(ctx);

        mPopupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.bg_custom_dialog, null));
        layout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Covers the screen width and the screen height minus 20 px, as computed by
        // getScreenHeight.
        mPopupWindow.setWidth(getScreenWidth(ctx));
        mPopupWindow.setHeight(getScreenHeight(ctx));
        mPopupWindow.setContentView(layout);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        return instance;
    }

    @SuppressWarnings("all")
    public PopWindowUtil makePopFill(final Context ctx, View layout) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wmManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        wmManager.getDefaultDisplay().getMetrics(dm);
        mPopupWindow = new PopupWindow(ctx);

         mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mPopupWindow.setWidth(getScreenWidth(ctx));
        mPopupWindow.setHeight(getScreenHeight(ctx));

        // The content fills the window and this listener closes it on any tap that reaches the
        // layout itself. Taps consumed by child views do not close it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss();
            }
        });

        mPopupWindow.setContentView(layout);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
         mPopupWindow.setOutsideTouchable(true);

        return instance;
    }

    @SuppressWarnings("all")
    public PopWindowUtil makeFullScreenPop(final Context ctx, View layout) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wmManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        wmManager.getDefaultDisplay().getMetrics(dm);
        mPopupWindow = new PopupWindow(ctx);

        // Same setup as makePopFill: a transparent, near-full-screen window that closes when its
        // layout is tapped.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mPopupWindow.setWidth(getScreenWidth(ctx));
        mPopupWindow.setHeight(getScreenHeight(ctx));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss();
            }
        });

        mPopupWindow.setContentView(layout);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        return instance;
    }

    /**
     * 全宽按内容自适应的弹窗
     * @param ctx
     * @param layout
     * @return
     */
    @SuppressWarnings("all")
    public PopWindowUtil makeFullWidthPop(final Context ctx, View layout) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wmManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        wmManager.getDefaultDisplay().getMetrics(dm);
        mPopupWindow = new PopupWindow(ctx);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        // Only the width is fixed to the screen; the height follows the content.
        mPopupWindow.setWidth(getScreenWidth(ctx));
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss();
            }
        });

        mPopupWindow.setContentView(layout);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        return instance;
    }

    @SuppressWarnings("all")
    public PopupWindow showLocationWithAnimation(Context cx, View view, int xOffet, int yOffet, int animateStylyId) {
        // Unlike setBackgroundAlpha, this method sets the window alpha inline, and cx must be an
        // Activity.
        mPopupWindow.setAnimationStyle(animateStylyId);

        WindowManager.LayoutParams parms = ((Activity) cx).getWindow().getAttributes();
        parms.alpha = 0.5f;
        ((Activity) cx).getWindow().setAttributes(parms);
        int[] positon = new int[2];
        view.getLocationOnScreen(positon);
        // Converts anchor-relative offsets to screen coordinates. With NO_GRAVITY they measure
        // from the top-left corner. For example, an anchor at (40, 600) with offsets (0, -200)
        // shows the popup at (40, 400).
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, positon[0] + xOffet, positon[1]
                + yOffet);

        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams parms = ((Activity) cx)
                        .getWindow().getAttributes();
                parms.alpha = 1f;
                ((Activity) cx).getWindow().setAttributes(parms);
                // The only place the listener set through setOnDissmissListener is notified, after
                // the alpha has been restored.
                if (mListener != null) {
                    mListener.dissmiss();
                }
            }
        });

        return mPopupWindow;
    }

    @SuppressWarnings("all")
    public PopupWindow showDropDownWithBG(final Context ctx, View view) {
        mPopupWindow.showAsDropDown(view);

        setBackgroundAlpha(ctx, 0.5F);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(ctx, 1.0F);

            }
        });

        return mPopupWindow;
    }


    @SuppressWarnings("all")
    public PopupWindow showDropDown(View view) {

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        // Height runs from the anchor's visible bottom edge to the screen bottom. For example, a
        // 1920 px screen and an anchor bottom at 300 give 1620. No dimming is applied.
        int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
        mPopupWindow.setHeight(h);
        mPopupWindow.showAsDropDown(view);

        return mPopupWindow;
    }

    public PopupWindow showAsLocation(View view) {
        // Centers the popup in the anchor's window without dimming or changing the dismiss
        // listener.
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        return mPopupWindow;
    }

    public PopupWindow showWithAnim(View view) {
        // Shows at the bottom with the popup animation but does not dim the screen.
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation); // 设置动画
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        return mPopupWindow;
    }

    @SuppressWarnings("all")
    public PopupWindow showWithAnim(final Context ctx, View view) {
        // Same as the one-argument version, but it also dims the screen to 0.5 until the popup is
        // dismissed.
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation); // 设置动画
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(ctx, 0.5F);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(ctx, 1.0F);

            }
        });

        return mPopupWindow;
    }

    @SuppressWarnings("all")
    public PopupWindow showBottom(final Context ctx, View view) {
        // Same behavior as showWithAnim(Context, View).
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation); // 设置动画
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(ctx, 0.5F);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(ctx, 1.0F);

            }
        });

        return mPopupWindow;
    }

    /**
     * Alpha applies to the whole Activity window behind the popup: 1.0 is fully opaque and 0.5 is
     * the dimmed state used above. ctx must be an Activity or the cast throws.
     */
    public void setBackgroundAlpha(Context ctx, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) ctx).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;

        ((Activity) ctx).getWindow().setAttributes(lp);
    }

    //获取屏幕宽度
    @SuppressWarnings("all")
    private int getScreenWidth(Context context) {

        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    //获取屏幕高度
    @SuppressWarnings("all")
    private int getScreenHeight(Context context) {

        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Leaves a 20 px margin below the full display height for the near-full-screen popups.
        return dm.heightPixels - 20;
    }

    public void dissmiss() {
        // Acts on the most recently built window only; a window replaced by a later builder is no
        // longer reachable here.
        mPopupWindow.dismiss();
    }


    public void setOnDissmissListener(OnDissmissListener listener) {
        this.mListener = listener;
    }


    /**
     * Callback run after the dim is cleared in showLocationWithAnimation.
     */
    private interface OnDissmissListener {
        public void dissmiss();
    }
}
