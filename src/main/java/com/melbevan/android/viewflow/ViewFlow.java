package com.melbevan.android.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holder of the switch callback that FlowIndicator extends. Nothing in the app shows a ViewFlow.
 */
public class ViewFlow extends FrameLayout {

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
