/*
 * Draws the 29 index labels from top to bottom in equal slices of the view's height, and maps a
 * touch back to a label by the same slicing. On down or move, it reports a label only when the
 * label changes, and it updates the optional overlay. On up or cancel, it clears the choice and
 * hides the overlay. The listener and the overlay may both be unset.
 */
package com.melbevan.slzl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar of the city list: 定位, 最近, 热门 and A-Z. Touching a letter reports it and
 * shows it in the overlay until the finger is lifted.
 */
public class SideLetterBar extends View {
    private static final String[] letters = {"定位", "最近", "热门", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index of the label last reported, or -1 for none. It is reset on release, so touching the
     * same label again reports it again.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#8c8c8c"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: a height of 580 gives 20 px per label, and label i has its baseline at
        // 20 * (i + 1). Any leftover pixels stay unused at the bottom.
        int singleHeight = getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // Centres each label by taking half its measured width from the view's middle.
            float xPos = getWidth() / 2 - paint.measureText(letters[i]) / 2;
            canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // y / height * count gives the touched letter, e.g. the top third of a three-letter bar is 0.
        int c = (int) (event.getY() / getHeight() * letters.length);
        // Example: with a height of 580, y = 70 gives 70 / 580 * 29 = 3.5, truncated to 3, which
        // is "A". A y at or below the bottom gives 29 or more, which the range check drops.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (c != choose && c >= 0 && c < letters.length) {
                    choose = c;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(letters[c]);
                    }
                    if (overlay != null) {
                        overlay.setText(letters[c]);
                        overlay.setVisibility(VISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
