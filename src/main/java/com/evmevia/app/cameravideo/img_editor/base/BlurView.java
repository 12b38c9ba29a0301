/*
 * Overlays a dashed white circle marking the sharp area of a blur effect and lets touch reshape
 * it: a press near the outline resizes it, a press well inside drags it, two fingers pinch its
 * radius, and a short tap moves its centre to the tap. Positions are kept in view pixels; setBlur
 * turns incoming fractions into pixels, and moves and taps report back to OnBlurChangedListener as
 * centre over view width and height and radius over half the view diagonal. touchHandler hides the
 * circle two seconds after it becomes visible or after an edge or pinch resize ends.
 */
package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evmevia.app.utils.Utils;

/**
 * 模糊效果编辑(清晰效果区域)
 */

public class BlurView extends View {

    private static final int CIRCLE_EDGE_WIDTH = 2;

    private Paint circlePaint;

    private static final int HANDLE_MSG_HIDE_CIRCLE = 1000;
    private static final int HANDLE_MSG_HIDE_CIRCLE_DELAYED = 2000;

    /**
     * Gesture modes: IDLE hides the circle; MOVE drags it; S_SCALE resizes with one finger on the
     * edge; D_SCALE pinches; D_SCALE_END ignores moves after one pinch finger lifts until the
     * gesture ends; OTHER shows the circle without changing it.
     */
    private static final int STATUS_IDLE = 1;
    private static final int STATUS_MOVE = 2;
    private static final int STATUS_S_SCALE = 3;
    private static final int STATUS_D_SCALE = 4;
    private static final int STATUS_D_SCALE_END = 5;
    private static final int STATUS_OTHER = 6;

    private int status = STATUS_IDLE;

    private float down_x;
    private float down_y;
    private float old_x;
    private float old_y;
    /**
     * Spacing of the first two pointers at the previous pinch step.
     */
    private float oldDistanceTwoPoint;

    private float viewWidth = 0;
    private float viewHeight = 0;
    /**
     * Set only by setBlur and used as divisors when reporting to the listener, so setBlur must run
     * before any touch for the reported values to be finite.
     */
    private float viewHalfDiagonal = 0;

    private float circleCenterX;
    private float circleCenterY;
    private float circleRadius;

    /**
     * One snapshot, written by save and put back by restore.
     */
    private float savedCircleCenterX;
    private float savedCircleCenterY;
    private float savedCircleRadius;

    /**
     * Mirrors setEnabled; it gates swipes and the hand-off of taps to View's own touch handling.
     */
    private boolean enabled = true;

    private OnBlurChangedListener onBlurChangedListener = null;

    public BlurView(Context context) {
        super(context);
        init(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(CIRCLE_EDGE_WIDTH);
        // Dashes 6.4 px long with 3.2 px gaps, starting one pixel into the pattern.
        circlePaint.setPathEffect(new DashPathEffect(new float[]{6.4f, 3.2f, 6.4f, 3.2f}, 1));
    }

    /**
     * Half width in pixels of the edge band that starts a resize; also the smallest radius and the
     * margin a tap keeps from the view edges.
     */
    private static final int BUTTON_WIDTH = 20;

    private float toCircleCenterLength(float x, float y) {
        float fx = x - circleCenterX;
        float fy = y - circleCenterY;
        return (float) Math.sqrt(fx * fx + fy * fy);
    }

    // 点在圆的边缘附近
    private boolean pressedEdge(float x, float y) {
        // With radius 100, a press 85 px from the centre is on the edge because |85 - 100| is at
        // most 20.
        return Math.abs(toCircleCenterLength(x, y) - circleRadius) <= BUTTON_WIDTH;
    }

    // 点在圆的内存,并且离边缘有足够的距离
    private boolean pressedCircleInner(float x, float y) {
        // The drag area stops 20 px inside the outline: radius 100 gives up to 80 px, and at
        // exactly 80 px the edge wins because onTouchEvent tests it first.
        return toCircleCenterLength(x, y) <= circleRadius - BUTTON_WIDTH;
    }

    public void setOnBlurChangedListener(OnBlurChangedListener onBlurChangedListener) {
        this.onBlurChangedListener = onBlurChangedListener;
    }

    public interface OnBlurChangedListener {
        void changed(float centerX, float centerY, float radius);
    }

    /**
     * Resizes the view through its layout params, which must already be set, and converts
     * fractions to pixels: a 300x400 view with centre 0.5, 0.5 and radius 0.4 gets centre 150,
     * 200, half diagonal 250 and radius 100.
     */
    public void setBlur(int viewWidth, int viewHeight, float centerX, float centerY, float radius) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = viewWidth;
        lp.height = viewHeight;
        setLayoutParams(lp);

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.circleCenterX = viewWidth * centerX;
        this.circleCenterY = viewHeight * centerY;
        this.viewHalfDiagonal = (float) Math.sqrt(viewWidth * viewWidth + viewHeight * viewHeight) / 2;
        this.circleRadius = viewHalfDiagonal * radius;
    }

    public void save() {
        savedCircleCenterX = circleCenterX;
        savedCircleCenterY = circleCenterY;
        savedCircleRadius = circleRadius;
    }

    /**
     * Repaints but does not call the listener.
     */
    public void restore() {
        circleCenterX = savedCircleCenterX;
        circleCenterY = savedCircleCenterY;
        circleRadius = savedCircleRadius;
        invalidate();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        super.setEnabled(enabled);
    }

    /**
     * Any pending hide is cancelled; becoming visible shows the circle and schedules its hide two
     * seconds later.
     */
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        touchHandler.removeMessages(HANDLE_MSG_HIDE_CIRCLE);
        if (visibility == VISIBLE) {
            status = STATUS_OTHER;
            touchHandler.sendEmptyMessageDelayed(HANDLE_MSG_HIDE_CIRCLE, HANDLE_MSG_HIDE_CIRCLE_DELAYED);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (status == STATUS_IDLE) {
            return;
        }
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);
    }

    private float distanceTwoPoint(float x1, float y1, float x2, float y2) {
        float fx = x1 - x2;
        float fy = y1 - y2;
        return (float) Math.sqrt(fx * fx + fy * fy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (status == STATUS_D_SCALE || status == STATUS_S_SCALE) {
                    switch (status) {
                        case STATUS_S_SCALE: {
                            float new_x = event.getX();
                            float new_y = event.getY();
                            // Radius follows the change in the finger's distance from the centre:
                            // moving from 90 to 110 px away adds 20.
                            circleRadius += toCircleCenterLength(new_x, new_y) - toCircleCenterLength(old_x, old_y);
                            old_x = new_x;
                            old_y = new_y;
                            break;
                        }
                        case STATUS_D_SCALE: {
                            float newDistanceTwoPoint = distanceTwoPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            // Half the change in finger spacing, since spacing acts like a
                            // diameter: 200 to 260 px adds 30 to the radius.
                            circleRadius += (newDistanceTwoPoint - oldDistanceTwoPoint) / 2;
                            oldDistanceTwoPoint = newDistanceTwoPoint;
                        }
                        break;
                    }
                    // Floors the radius at 20 px after either kind of resize.
                    if (circleRadius < BUTTON_WIDTH) circleRadius = BUTTON_WIDTH;
                } else if (status == STATUS_MOVE) {
                    float new_x = event.getX();
                    float new_y = event.getY();
                    circleCenterX += (new_x - old_x);
                    circleCenterY += (new_y - old_y);
                    old_x = new_x;
                    old_y = new_y;
                }
                invalidate();
                if (onBlurChangedListener != null) {
                    // Reported on every move, including modes that changed nothing.
                    onBlurChangedListener.changed(circleCenterX / viewWidth, circleCenterY / viewHeight, circleRadius / viewHalfDiagonal);
                }
                return true;
            }
            case MotionEvent.ACTION_DOWN: {
                // A new touch cancels the pending hide so the circle stays while the finger is
                // down.
                touchHandler.removeMessages(HANDLE_MSG_HIDE_CIRCLE);
                down_x = event.getX();
                down_y = event.getY();
                old_x = down_x;
                old_y = down_y;
                // A press outside both bands shows the circle but moves nothing.
                if (pressedEdge(down_x, down_y)) {
                    status = STATUS_S_SCALE;
                } else if (pressedCircleInner(down_x, down_y)) {
                    status = STATUS_MOVE;
                } else {
                    status = STATUS_OTHER;
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Ends of edge and pinch resizes schedule the hide; every other end is judged as
                // tap or swipe by its total travel.
                if (status == STATUS_D_SCALE_END || status == STATUS_S_SCALE) {
                    status = STATUS_OTHER;
                    touchHandler.sendEmptyMessageDelayed(HANDLE_MSG_HIDE_CIRCLE, HANDLE_MSG_HIDE_CIRCLE_DELAYED);
                    return true;
                } else {
                    float up_x = event.getX();
                    float up_y = event.getY();
                    float offset_x = up_x - down_x;
                    float offset_y = up_y - down_y;
                    float minSlipOffset = Utils.dip2px(getContext(), 20);
                    // Travel under 20 dp on both axes counts as a tap, even after a MOVE drag that
                    // came back near its start.
                    if (Math.abs(offset_x) < minSlipOffset && Math.abs(offset_y) < minSlipOffset) {
                        onClickEvent(up_x, up_y);
                    } else {
                        if (enabled) onSlipEvent(offset_x, offset_y);
                        return true;
                    }
                }
                // Taps reach View's own handling only while enabled; otherwise they are consumed
                // here.
                return enabled ? super.onTouchEvent(event) : true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Fewer than two pointers cannot pinch, so the circle shows without resizing.
                if (event.getPointerCount() < 2) {
                    status = STATUS_OTHER;
                    invalidate();
                    return super.onTouchEvent(event);
                }
                status = STATUS_D_SCALE;
                invalidate();
                // Pinch spacing uses pointers 0 and 1 and is reset on each extra finger.
                oldDistanceTwoPoint = distanceTwoPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting one pinch finger freezes the radius until the gesture ends; outside a
                // pinch this case falls through to default.
                if (status == STATUS_D_SCALE) {
                    status = STATUS_D_SCALE_END;
                    invalidate();
                    return true;
                }
            }
            default: {
                return super.onTouchEvent(event);
            }
        }
    }

    private void onClickEvent(float up_x, float up_y) {
        // The centre jumps to the tap but stays BUTTON_WIDTH inside each view edge: in a 300 px
        // wide view a tap at x 5 gives 20 and at 295 gives 280.
        circleCenterX = up_x - BUTTON_WIDTH < 0 ? BUTTON_WIDTH : up_x;
        circleCenterY = up_y - BUTTON_WIDTH < 0 ? BUTTON_WIDTH : up_y;
        circleCenterX = circleCenterX + BUTTON_WIDTH > getWidth() ? getWidth() - BUTTON_WIDTH : circleCenterX;
        circleCenterY = circleCenterY + BUTTON_WIDTH > getHeight() ? getHeight() - BUTTON_WIDTH : circleCenterY;

        invalidate();
        if (onBlurChangedListener != null) {
            onBlurChangedListener.changed(circleCenterX / viewWidth, circleCenterY / viewHeight, circleRadius / viewHalfDiagonal);
        }
    }

    private void onSlipEvent(float offset_x, float offset_y) {
        // The larger absolute offset picks the axis, with ties counted as horizontal; its sign
        // picks the direction.
        if (Math.abs(offset_x) >= Math.abs(offset_y)) {
            if (offset_x > 0) {
                onTouchL2R();
            } else {
                onTouchR2L();
            }
        } else {
            if (offset_y > 0) {
                onTouchT2B();
            } else {
                onTouchB2T();
            }
        }
    }

    private void onTouchL2R() {
    }

    private void onTouchR2L() {
    }

    private void onTouchT2B() {
    }

    private void onTouchB2T() {
    }

    /**
     * Built without a Looper argument, so it runs on the thread that created the view; a hide
     * message returns to IDLE and repaints.
     */
    private Handler touchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_MSG_HIDE_CIRCLE:
                    status = STATUS_IDLE;
                    invalidate();
                    break;
            }
        }
    };
}
