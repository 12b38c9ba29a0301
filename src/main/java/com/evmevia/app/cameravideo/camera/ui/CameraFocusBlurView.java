/*
 * Overlays the camera preview with a tap-to-focus marker and, when blur is on, a dashed circle
 * whose centre and radius set a focus-blur region. Touches run through a small state machine held
 * in status: a press on the ring or a two-finger pinch resizes the circle, a short tap moves the
 * marker and circle centre, and a longer drag is reported as one of four swipe commands. Each
 * circle change sends CMD_SET_BLUR_PARAMS with a copy of blurParams to the menu listener. onResize
 * must run once the size is known, since taps divide by viewWidth and viewHeight. The ring hides
 * itself through a delayed handler message two seconds after the last interaction.
 */
package com.evmevia.app.cameravideo.camera.ui;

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
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.ui.IMenuItemClickListener;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.app.utils.Utils;
import com.evmevia.tfilter.newcamera.event.TouchSurfaceViewEvent;

public class CameraFocusBlurView extends FrameLayout {

    /**
     * Message code and delay in milliseconds for hiding the ring after the last interaction.
     */
    private static final int MSG_HIDE_BLUR_FRAME = 1000;
    private static final int HIDE_BLUR_FRAME_DELAYED = 2000;   // 2s

    /**
     * IDLE hides the ring, OTHER shows it without resizing, S_SCALE drags the ring with one
     * finger, D_SCALE pinches with two, and D_SCALE_END ignores moves after one pinch finger lifts
     * until the last finger is up.
     */
    private static final int STATUS_IDLE = 0x01;
    private static final int STATUS_S_SCALE = 0x02;
    private static final int STATUS_D_SCALE = 0x03;
    private static final int STATUS_D_SCALE_END = 0x04;
    private static final int STATUS_OTHER = 0x05;

    /**
     * Previous one-finger position and previous two-finger spread, updated on each move so the
     * radius changes only by the step since the last event.
     */
    private float old_x, old_y;
    /**
     * Press position, compared with the release position to tell a tap from a swipe.
     */
    private float down_x, down_y;
    private float oldDistanceTwoPoint;

    /**
     * Circle geometry in view pixels; onResize recomputes these from the view size.
     */
    private float circleCenterX = 200.0f;
    private float circleCenterY = 200.0f;
    private float circleRadius = 200.0f;

    private Paint circlePaint;
    private int status = STATUS_IDLE;

    /**
     * Stroke width of the dashed ring, and the distance in pixels on either side of the ring that
     * still counts as grabbing it.
     */
    private static final int CIRCLE_EDGE_WIDTH = 2;
    private static final int BUTTON_WIDTH = 20;

    /**
     * Slots in blurParams: centre x and y in the rotated 0 to 1 texture space, and radius as a
     * fraction of half the view diagonal.
     */
    public static final int PARAMS_INDEX_CIRCLE_POINT_X = 0;
    public static final int PARAMS_INDEX_CIRCLE_POINT_Y = 1;
    public static final int PARAMS_INDEX_CIRCLE_RADIUS = 2;

    /**
     * Size read from the layout params in onResize; half the diagonal is the unit for the
     * normalized radius.
     */
    private float viewWidth  = 0f;
    private float viewHeight = 0f;
    private float viewHalfDiagonal = 0f;
    /**
     * Half the focus icon's width, refreshed on each layout pass; it is both the offset that
     * centres the icon on a point and the smallest radius the circle may shrink to.
     */
    private float minCircleRadius;

    /**
     * enabled gates base click handling and swipe commands on release; enabledBlur turns on the
     * ring and the resize gestures.
     */
    private boolean enabled = true;
    private boolean enabledBlur = false;

    private IMenuItemClickListener menuItemClickListener = null;

    @InjectView(R.id.iv_focus) ImageView ivFocus;

    /**
     * The focus icon's own layout params; their left and top margins place the icon.
     */
    private RelativeLayout.LayoutParams lpIVFocus = null;

    public CameraFocusBlurView(Context context) {
        super(context);
        initView();
    }

    public CameraFocusBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraFocusBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this frame, binds ivFocus, and sets up a white anti-aliased dashed
     * stroke for the ring.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.camera_focus_blur, this);
        ButterKnife.inject(this, view);

        lpIVFocus = (RelativeLayout.LayoutParams) ivFocus.getLayoutParams();

        ivFocus.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            public void onGlobalLayout () {
                // Shifting right by one halves the width, e.g. a 120-pixel icon gives 60.
                minCircleRadius = ivFocus.getWidth() >> 1;
            }
        });

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setFilterBitmap(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(CIRCLE_EDGE_WIDTH);
        circlePaint.setPathEffect(new DashPathEffect(new float[]{6.4f,3.2f,6.4f,3.2f},1));
    }

    public void setMenuItemClickListener(IMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /**
     * Turning blur on shows the ring at once and schedules the hide message, replacing any pending
     * one; turning it off hides the ring immediately.
     */
    public void setEnabledBlur(boolean enabledBlur) {
        this.enabledBlur = enabledBlur;

        if (this.enabledBlur) {
            status = STATUS_OTHER;

            touchHandler.removeMessages(MSG_HIDE_BLUR_FRAME);
            touchHandler.sendEmptyMessageDelayed(MSG_HIDE_BLUR_FRAME, HIDE_BLUR_FRAME_DELAYED);
        } else {
            status = STATUS_IDLE;
        }

        invalidate();
    }

    /**
     * Shared parameter buffer; the listener receives clones, so later writes here leave arrays
     * already handed out unchanged.
     */
    private float[] blurParams = new float[3];

    /**
     * Recentres the circle and focus icon and resets blurParams to the middle with the default
     * radius, without notifying the listener. For a 1080 by 1440 view the half diagonal is 1800 /
     * 2 = 900, so the centre is (540, 720) and the radius is the default fraction times 900.
     */
    public void onResize() {
        viewWidth = getLayoutParams().width;
        viewHeight = getLayoutParams().height;
        viewHalfDiagonal = (float)Math.sqrt(viewWidth*viewWidth + viewHeight*viewHeight) / 2.0f;

        blurParams[PARAMS_INDEX_CIRCLE_POINT_X] = 0.5f;
        blurParams[PARAMS_INDEX_CIRCLE_POINT_Y] = 0.5f;
        blurParams[PARAMS_INDEX_CIRCLE_RADIUS] = FilterDefine.BlurParamDef_excludeCircleRadius;

        circleCenterX = ((int)viewWidth >> 1);
        circleCenterY = (int)viewHeight >> 1;
        circleRadius = blurParams[PARAMS_INDEX_CIRCLE_RADIUS] * viewHalfDiagonal;

        // Margins of centre minus half the icon width put the icon's centre on the circle's
        // centre.
        lpIVFocus.setMargins((int)(circleCenterX - minCircleRadius), (int)(circleCenterY - minCircleRadius), 0, 0);
        ivFocus.setLayoutParams(lpIVFocus);

        invalidate();
    }

    /**
     * Only records the flag; the base view's own enabled state is not changed here.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after the children so the ring sits over the focus icon; it shows only while blur
        // is on and the hide message has not yet set IDLE.
        if (enabledBlur && status != STATUS_IDLE) {
            canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);
        }
    }

    /**
     * Returns true for the events it handles itself, so later events of the same gesture keep
     * arriving; delegated cases return the base view's result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index so multi-touch down and up events match their plain
        // cases.
        int action = event.getAction()&MotionEvent.ACTION_MASK;

        boolean bRet = true;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                down_x = event.getX();
                down_y = event.getY();

                if (enabledBlur) {
                    // A press within BUTTON_WIDTH of the ring starts a one-finger resize; any
                    // other press only shows the ring.
                    if (pressedEdge(down_x, down_y)) {
                        status = STATUS_S_SCALE;
                        old_x = down_x;
                        old_y = down_y;
                    } else {
                        status = STATUS_OTHER;
                        bRet = super.onTouchEvent(event);
                    }
                } else {
                    bRet = super.onTouchEvent(event);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (enabledBlur) {
                    // After a resize the release just restarts the hide timer and breaks, so it is
                    // not also read as a tap or swipe that would move the circle.
                    if (status == STATUS_D_SCALE_END || status == STATUS_S_SCALE) {
                        status = STATUS_OTHER;

                        touchHandler.removeMessages(MSG_HIDE_BLUR_FRAME);
                        touchHandler.sendEmptyMessageDelayed(MSG_HIDE_BLUR_FRAME, HIDE_BLUR_FRAME_DELAYED);

                        break;
                    }
                    // The press showed the circle: a swipe or a cancel hides it after the delay too.
                    touchHandler.removeMessages(MSG_HIDE_BLUR_FRAME);
                    touchHandler.sendEmptyMessageDelayed(MSG_HIDE_BLUR_FRAME, HIDE_BLUR_FRAME_DELAYED);
                }
                // A cancelled gesture is neither a tap nor a swipe.
                if (action == MotionEvent.ACTION_CANCEL) {
                    bRet = super.onTouchEvent(event);
                    break;
                }

                float up_x = event.getX();
                float up_y = event.getY();

                float offset_x = up_x - down_x;
                float offset_y = up_y - down_y;

                // Under 20 dp on both axes is a tap; anything larger is a swipe.
                float touchSensitivity = Utils.dip2px(getContext(), 20);
                if (Math.abs(offset_x) < touchSensitivity && Math.abs(offset_y) < touchSensitivity) {
                    // Taps are also posted on the event bus held by GG with the raw event, whether
                    // or not the view is enabled.
                    TouchSurfaceViewEvent touchSurfaceViewEvent = new TouchSurfaceViewEvent();
                    touchSurfaceViewEvent.event = event;
                    GG.eventBus.post(touchSurfaceViewEvent);

                    // The focus marker and circle move even when disabled; enabled only gates the
                    // base click handling.
                    onClickEvent(up_x, up_y);

                    if (enabled) {
                        bRet = super.onTouchEvent(event);
                    }
                } else {
                    if (enabled) {
                        onSlipEvent(offset_x, offset_y);
                    }
                }
            }

            break;
            case MotionEvent.ACTION_MOVE:

                if (enabledBlur) {
                    if (status == STATUS_S_SCALE || status == STATUS_D_SCALE) {
                        // Cancelling the hide keeps the ring visible while it is dragged; the
                        // release schedules it again.
                        touchHandler.removeMessages(MSG_HIDE_BLUR_FRAME);

                        switch (status) {
                            case STATUS_S_SCALE:
                                float new_x = event.getX();
                                float new_y = event.getY();
                                // One finger: the radius grows by how much farther the finger is
                                // from the centre than on the last event, e.g. 310 to 350 pixels
                                // adds 40.
                                circleRadius += toCircleCenterLength(new_x, new_y) - toCircleCenterLength(old_x, old_y);
                                old_x = new_x;
                                old_y = new_y;
                                break;

                            case STATUS_D_SCALE:
                                float newDistanceTwoPoint = distanceTwoPoint(event.getX(0),
                                        event.getY(0), event.getX(1), event.getY(1));
                                // Two fingers: half the change in their spread, since the spread
                                // acts as a diameter, e.g. 200 to 260 pixels adds 30.
                                circleRadius += (newDistanceTwoPoint - oldDistanceTwoPoint) / 2;
                                oldDistanceTwoPoint = newDistanceTwoPoint;
                                break;
                        }

                        // The floor keeps the ring at least as wide as the focus icon; there is no
                        // upper bound.
                        if (circleRadius < minCircleRadius) {
                            circleRadius = minCircleRadius;
                        }

                        invalidate();

                        // The radius is sent as a fraction of the half diagonal, e.g. 450 / 900 =
                        // 0.5.
                        blurParams[PARAMS_INDEX_CIRCLE_RADIUS] = circleRadius / viewHalfDiagonal;
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_BLUR_PARAMS, blurParams.clone());
                        }
                    } else {
                        bRet = super.onTouchEvent(event);
                    }
                } else {
                    bRet = super.onTouchEvent(event);
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (enabledBlur) {
                    // Only pointers 0 and 1 are used for the spread.
                    if (event.getPointerCount() >= 2) {
                        status = STATUS_D_SCALE;
                        oldDistanceTwoPoint = distanceTwoPoint(event.getX(0),
                                event.getY(0), event.getX(1), event.getY(1));
                    } else {
                        status = STATUS_OTHER;
                        bRet = super.onTouchEvent(event);
                    }
                } else {
                    bRet = super.onTouchEvent(event);
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (enabledBlur) {
                    if (status == STATUS_D_SCALE) {
                        // Lifting one pinch finger ends resizing, so the remaining finger's moves
                        // fall through to the base view and its release is not read as a tap or
                        // swipe.
                        status = STATUS_D_SCALE_END;
                    } else {
                        bRet = super.onTouchEvent(event);
                    }
                } else {
                    bRet = super.onTouchEvent(event);
                }

                break;
            default:
                bRet = super.onTouchEvent(event);
                break;
        }
        return bRet;
    }

    /**
     * Clamps the point so the whole icon stays inside the view, e.g. with a 60-pixel half width
     * and 1080-pixel width, x = 30 becomes 60 and x = 1050 becomes 1020, then centres the icon and
     * circle there.
     */
    private void onClickEvent(float up_x, float up_y) {

        if (up_x  - minCircleRadius < 0) {
            up_x = minCircleRadius;
        }

        if (up_y  - minCircleRadius < 0) {
            up_y = minCircleRadius;
        }

        if (up_x+minCircleRadius > getWidth()) {
            up_x = getWidth()-minCircleRadius;
        }

        if (up_y+minCircleRadius > getHeight()) {
            up_y = getHeight()-minCircleRadius;
        }

        lpIVFocus.setMargins((int)(up_x - minCircleRadius), (int)(up_y - minCircleRadius), 0, 0);
        ivFocus.setLayoutParams(lpIVFocus);

        circleCenterX = up_x;
        circleCenterY = up_y;

        // Transform to GLSL's position.
        float s_x = up_x / viewWidth;
        float s_y = up_y / viewHeight;
        // Normalized view coordinates are rotated 270 degrees about (0.5, 0.5); with sin -1 and
        // cos about 0 this gives gl_x = s_y and gl_y = 1 - s_x, so a tap at (0.25, 0.75) becomes
        // (0.75, 0.75).
        float sinA = (float)Math.sin(Math.toRadians(270));
        float cosA = (float)Math.cos(Math.toRadians(270));
        float gl_x = 0.5f + (s_x-0.5f)*cosA - (s_y-0.5f)*sinA;
        float gl_y = 0.5f + (s_y-0.5f)*cosA + (s_x-0.5f)*sinA;

        blurParams[PARAMS_INDEX_CIRCLE_POINT_X] = gl_x;
        blurParams[PARAMS_INDEX_CIRCLE_POINT_Y] = gl_y;

        animFocus();

        invalidate();

        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_SET_BLUR_PARAMS, blurParams.clone());
        }

        // Each tap restarts the hide timer while blur is on.
        if (enabledBlur) {
            touchHandler.removeMessages(MSG_HIDE_BLUR_FRAME);
            touchHandler.sendEmptyMessageDelayed(MSG_HIDE_BLUR_FRAME, HIDE_BLUR_FRAME_DELAYED);
        }
    }

    private void animFocus() {
        // Clearing first restarts the pulse from its beginning on repeated taps.
        ivFocus.clearAnimation();


        Animation focusAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.focus_anim);
        focusAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivFocus.startAnimation(focusAnimation);

    }


    /**
     * The larger axis wins and a tie counts as horizontal; y grows downward, so a positive y
     * offset means top to bottom, e.g. (-50, 30) gives right to left.
     */
    private void onSlipEvent(float offset_x, float offset_y) {
        if (Math.abs(offset_x) >= Math.abs(offset_y)) {// Process left to right or right to left.
            if (offset_x > 0) { // Left to right.
                onTouchL2R();
            } else { // Right to left.
                onTouchR2L();
            }
        } else { // Process top to bottom or bottom to top.
            if (offset_y > 0) { // Top to bottom.
                onTouchT2B();
            } else { // Bottom to top.
                onTouchB2T();
            }
        }
    }

    private float distanceTwoPoint(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    private float toCircleCenterLength(float x, float y) {
        return distanceTwoPoint(x, y, circleCenterX, circleCenterY);
    }

    /**
     * True when the press lies within BUTTON_WIDTH pixels either side of the ring, e.g. 310 pixels
     * from the centre of a 300-pixel ring.
     */
    private boolean pressedEdge(float x, float y) {
        return Math.abs(toCircleCenterLength(x, y) - circleRadius) <= BUTTON_WIDTH;
    }

    /**
     * Swipe commands carry no payload and are skipped when no listener is set.
     */
    private void onTouchL2R() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_TOUCH_L2R, null);
        }
    }

    private void onTouchR2L() {
        if ( menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_TOUCH_R2L, null);
        }
    }

    private void onTouchT2B() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_TOUCH_T2B, null);
        }
    }

    private void onTouchB2T() {
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClicked(CameraCmdDefine.CMD_TOUCH_B2T, null);
        }
    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread that builds the
     * view; the hide message returns to IDLE and redraws, which removes the ring.
     */
    private Handler touchHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_BLUR_FRAME:
                    status = STATUS_IDLE;
                    CameraFocusBlurView.this.invalidate();
                    break;
            }
        }
    };
}
