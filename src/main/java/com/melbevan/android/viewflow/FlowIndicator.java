package com.melbevan.android.viewflow;

/**
 * A <code>FlowIndicator</code> offers a visualisation for the represented {@link ViewFlow}. Typically an indicator
 * shows the current position within the view flow. Furthermore it can offer some kind of user interface to change
 * the active view.<br>
 * <br>
 * {@link #setViewFlow(ViewFlow)} will be called, when the indicator is attached to a view flow. In your implementation
 * you must add yourself as an {@link ViewFlow.ViewSwitchListener} if you want to be notified about view changes.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Is called with the parent view flow after this indicator is attached to it.
	 * @param view the parent view flow
	 */
	void setViewFlow(ViewFlow view);

	/**
	 * Is called when the parent view flow is scrolled.
	 * @param h the horizontal scroll offset
	 * @param v the vertical scroll offset
	 * @param oldh old horizontal scroll offset
	 * @param oldv the old vertical scroll offset
	 */
	void onScrolled(int h, int v, int oldh, int oldv);

}
