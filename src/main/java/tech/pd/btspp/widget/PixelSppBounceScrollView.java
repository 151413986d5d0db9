/*
 * Lets the first child be dragged past the top or bottom scroll edge and springs it back on
 * release. dispatchTouchEvent measures each step. Once a move is mostly vertical and over 12 px,
 * it sends events to handleTouch. handleTouch shifts the child by half of each finger step while
 * at an edge and restores it on ACTION_UP.
 */
package tech.pd.btspp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class PixelSppBounceScrollView extends ScrollView {
    private View contentView;
    private Rect originalRect = new Rect();
    private float lastTouchY;
    private boolean hasMoved = false;

    public PixelSppBounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0)
            contentView = getChildAt(0);
    }

    public boolean isAtScrollEdge() {
        // offset is the largest scrollY. For a 1500 px child in a 1000 px view it is 500, so the
        // edge test holds at 0 or 500.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }

    public boolean hasOffset() {
        return !originalRect.isEmpty();
    }

    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float newTouchY = ev.getY();
                int deltaY = (int) (lastTouchY - newTouchY);
                // the first move after a reset has no previous position yet
                if (!hasMoved) deltaY = 0;
                lastTouchY = newTouchY;
                if (isAtScrollEdge()) {
                    // Bounds are recorded once per bounce, so later moves still restore the child
                    // to its untouched position.
                    if (originalRect.isEmpty())
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    // Only half of each step is applied. A finger moving from y 300 to 280 gives a
                    // deltaY of 20 and lifts the child 10 px; integer division drops odd
                    // remainders.
                    contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY / 2, contentView.getRight(), contentView.getBottom() - deltaY / 2);
                }
                hasMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (hasOffset()) {
                    animateBack();
                }
                hasMoved = false;
                resetTouchState();
                break;
        }
    }

    public void animateBack() {
        // A 200 ms animation is started, then the child is laid out at its recorded bounds and the
        // rectangle is cleared. hasOffset stays false until the next edge drag.
        Animation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        animation.setDuration(200);
        contentView.startAnimation(animation);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    private void resetTouchState() {
        lastX = 0f;
        lastY = 0f;
        deltaX = 0f;
        deltaY = 0f;
        isVerticalDrag = false;
    }

    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private float deltaX = 0.0f;
    private float deltaY = 0.0f;
    private boolean isVerticalDrag = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取坐标
        float rawX = ev.getX();
        float rawY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            deltaX = rawX - lastX;
            // With a deltaX of 5 and a deltaY of 15 the drag counts as vertical. The flag stays
            // true until resetTouchState clears it on ACTION_UP.
            deltaY = rawY - lastY;

            // 如果 deltaX 小于 deltaY 且 deltaY 在 12 像素之外，则认为是纵向滑动
            if (Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaY) > 12f) isVerticalDrag = true;
        }
        lastX = rawX;
        lastY = rawY;
        if (isVerticalDrag && contentView != null) handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
