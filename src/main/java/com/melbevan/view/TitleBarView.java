/*
 * Builds a title bar from R.layout.title and lets an activity set its centre text and the click
 * handlers of the left and right areas. setUp must run first, because it inflates the view and
 * finds the child views that the other methods use. Until it runs those fields are null. Left
 * icons are chosen by the strings "close" and "back", the right icon by "search".
 */
package com.melbevan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevan.R;

/**
 * 使用指南：TitleBarView tb=new TitleBarView(this)-->addView(tb.setUp());
 * 其中在需要的activity中调用setTitle、setLeftAction()
 */

public class TitleBarView {

	private Context ctx = null;

	private View v;
	private String title = "";
	private LinearLayout title_bar_left_ll, title_bar_right_ll;
	private TextView title_middle_tv;
	private ImageView title_left_img, title_right_img;

	public TitleBarView(Context context) {
		ctx = context;
	}

	public View setUp() {
		// With a null root, layout params from the XML root are not applied until the caller adds
		// the view to a container.
		v = LayoutInflater.from(ctx).inflate(R.layout.title, null);
		title_bar_left_ll = (LinearLayout) this.v
				.findViewById(R.id.title_bar_left_ll);
		title_bar_right_ll = (LinearLayout) this.v
				.findViewById(R.id.title_bar_right_ll);
		title_middle_tv = (TextView) this.v.findViewById(R.id.title_middle_tv);
		title_left_img = (ImageView) this.v.findViewById(R.id.title_left_img);
		title_right_img = (ImageView) v.findViewById(R.id.title_bar_right);
		return v;
	}

	// 设置左边动作，关闭、返回
	public void setLeftAction(String str, View.OnClickListener listener) {

		// str must not be null, since equals is called on it. Any other string keeps the current
		// background.
		if (str.equals("close")) {
			title_left_img.setBackgroundResource(R.drawable.basefinsh);
		} else if (str.equals("back")) {
			title_left_img.setBackgroundResource(R.drawable.title_back_bg);
		}
		// The listener goes on the whole left container, not just the image, so the whole area is
		// clickable.
		title_bar_left_ll.setOnClickListener(listener);

	}

	public void setRightAction(String str, View.OnClickListener listener) {
		// The right image becomes visible on every call, even when str matches no icon.
		title_right_img.setVisibility(View.VISIBLE);
		if (str.equals("search")) {
			title_right_img.setBackgroundResource(R.drawable.serach);
		}

		title_bar_right_ll.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		this.title = title;
		this.title_middle_tv.setText(title);
		title_middle_tv.invalidate();
	}

}
