/*
 * Base for the app's fragments. It requires the host activity to implement MyListener, builds its
 * view once and keeps it across view recreation, and calls lazyLoad when the fragment is visible
 * and its view exists. onCreate arms viewIsCreate, and onCreateView inflates initCreateView into a
 * RelativeLayout cached in inflateView, then binds ButterKnife. onViewCreated runs lazyLoad if the
 * fragment is already visible, then runs initViews once per onCreate, while setUserVisibleHint
 * tracks visibility and calls lazyLoad once the view is built. The findView-based setters all read
 * views from inflateView.
 */
package com.melbevan.slzl.android.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbevan.android.base.LYBaseFragment;
import com.melbevan.utils.ImageLoader;

import java.io.Serializable;

/**
 * 懒加载机制：只有当 Fragment 中的 View 加载完成后，lazyLoad() 才会被调用。
 * <p>
 * 所有 Fragment 的抽象类 ,初始化布局,及绑定数据
 */
public abstract class BaseFragment extends LYBaseFragment implements Serializable {
    /**
     * Fragment当前状态是否可见
     */
    public boolean isVisible = false;
    /**
     * The host activity, cast in onAttach; fragments call it to drive the shared title bar.
     */
    public BaseFragment.MyListener mListener;
    protected Activity activity;
    protected View inflateView;
    /**
     * True from onCreate until the first onViewCreated, so initViews runs once per fragment
     * creation even if the view is created again later.
     */
    private boolean viewIsCreate;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement MyListener fails here, at attach time, with a message
        // naming its class.
        this.activity = activity;
        try {
            // 判断Activity是否实现了MyListener这个回调接口，如果没有就会抛出异常
            mListener = (BaseFragment.MyListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getClass().getName() + " must implements interface MyListener");
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!viewIsCreate) {
            viewIsCreate = true;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is built once and reused, so after onDestroyView the next onCreateView returns
        // the same tree without inflating again. The layout is wrapped in a new RelativeLayout, so
        // inflateView is that wrapper, not the layout's own root.
        if (inflateView == null) {
            RelativeLayout rl = new RelativeLayout(getActivity());
            rl.addView(inflater.inflate(initCreateView(), container, false));
            inflateView = rl;
        }
        // Binding is repeated on every onCreateView because onDestroyView unbinds.
        ButterKnife.bind(this, inflateView);
        return inflateView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment made visible before its view existed loads now.
        if (isVisible) {
            // On first creation this runs before initViews, so a subclass lazyLoad must not depend
            // on fields set in initViews when the fragment is already visible.
            lazyLoad();
        }
        if (viewIsCreate) {
            // Only the first view of this instance gets initViews; later recreations reuse
            // inflateView, whose views were already set up.
            initViews();
            viewIsCreate = false;
        }
    }

    /**
     * 从inflateView中取控件
     *
     * @param id
     * @return
     */
    public View findView(int id) {
        View v = null;
        // Returns null before onCreateView has run, so the setters below may only be called once
        // the view exists.
        if (inflateView != null) {
            v = inflateView.findViewById(id);
        }
        return v;
    }

    /**
     * 设置控件文本
     *
     * @param id
     * @param text
     */
    public void setText(int id, String text) {
        TextView textView = (TextView) findView(id);
        textView.setText(text);
    }

    /**
     * 设置画笔标志（如删除线）
     *
     * @param viewId
     * @param flag
     */
    public void setFlags(int viewId, int flag) {
        TextView tv = (TextView) findView(viewId);
        tv.getPaint().setFlags(flag);
    }

    /**
     * 设置分数
     *
     * @param id
     * @param star
     */
    public void setStar(int id, float star) {
        RatingBar ratingBar = (RatingBar) findView(id);
        ratingBar.setRating(star);
    }

    public void setURLImageResource(Context context, int viewId, String imgURL) {
        ImageView view = (ImageView) findView(viewId);
        // The view is looked up by id, then loading is handed to ImageLoader with the given
        // context.
        ImageLoader.DownLoadPic(context, imgURL, view);
    }

    public void setBitmap(int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) findView(viewId);
        view.setImageBitmap(bitmap);
    }

    public void setURLBlurImageResource(Context context, int viewId, String imgURL) {
        ImageView view = (ImageView) findView(viewId);
        ImageLoader.DownLoadBlurPic(context, imgURL, view);
    }

    public void setURLBlurImageResource(Context context, ImageView iv, String imgURL) {
        ImageLoader.DownLoadBlurPic(context, imgURL, iv);
    }

    public void setURLRoundImageResource(Context context, int viewId, String imgURL) {
        ImageView view = (ImageView) findView(viewId);
        // Same lookup, using the rounded variant of the loader.
        ImageLoader.DownLoadRoundPic(context, imgURL, view, 5);
    }

    public void setURLImage(Context context, String imgURL, ImageView imageView) {
        ImageLoader.DownLoadPic(context, imgURL, imageView);
    }

    /**
     * 获取格式化字符串
     *
     * @param id
     * @param s
     * @return
     */
    public String getFormatString(@StringRes int id, Object... s) {
        // Fills the resource's format placeholders from s; for example, a resource "%1$s km" with
        // "5" gives "5 km".
        return getResources().getString(id, s);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the ButterKnife bindings are released; inflateView itself is kept for the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the flag back from the superclass after setting it.
        if (getUserVisibleHint()) {
            isVisible = true;
            // If the fragment becomes visible before its view exists, onViewCreated calls lazyLoad.
            if (inflateView != null) {//视图已创建时才加载，防止空指针
                lazyLoad();
            }
        } else {
            // Hiding only clears the flag; no unload hook runs.
            isVisible = false;
        }
    }

    /**
     * Called when the fragment becomes visible to the user once its view exists. It does nothing
     * by default.
     */
    protected void lazyLoad() {

    }


    /**
     * Fragment所在的Activity实现的回调
     */
    public interface MyListener {
        /**
         * BaseFragment Fragment传值到Activity进行处理
         */

        void setTitle(String title);//设置标题

        void showTitlebar(boolean b);//显示标题栏

        void showSearch(boolean b, String hintStr);//显示搜索框

        void showLeftCity(boolean b, String str, View.OnClickListener listener);//显示左边控件

        void showRight(boolean b, View.OnClickListener clickListener);//显示右边控件

        void setOnTextChange(TextWatcher textChangedListener);//设置搜索框监听

        void setRightImgRes(@DrawableRes int resId);//设置右图


    }


    /**
     * 用于实现Fragment的界面初始化
     */
    public abstract int initCreateView();

    /**
     * 用于实现FragmentView控件事件监听
     */
    public abstract void initViews();

}
