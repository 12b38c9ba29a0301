/*
 * Draws a crop rectangle over an image area, dims everything outside it, and lets the user drag a
 * corner or edge to resize it or drag its inside to move it. The caller must pass the image's
 * on-screen bounds to initImageRect before setRatioCropRect, which resets rect_crop inside those
 * bounds under one of three ratio modes. Each draw() pass rebuilds the mask, frame, corner handles
 * and touch zones from rect_crop, and onTouchEvent tests touches against those zones, so hit
 * testing follows the last drawn frame. Drags go through scaleCropRect or translateCrop, which
 * keep rect_crop inside rect_image and no smaller than BUTTON_SIZE on a side, then invalidate.
 */
package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmevia.app.camera.R;

public class CropImageView extends View {
	
	/**
	 * 46 px: the width of each touch band around a corner or edge, and also the minimum crop width
	 * and height that the adjust methods enforce.
	 */
	private static final int BUTTON_SIZE = 23 * 2; //当缩放操作时，裁剪框小于些尺寸后将无法继续缩小。
	/**
	 * 30 px, so the drawn handle (radius 15) is smaller than its touch zone (radius 23).
	 */
	private static final int BUTTON_DRAW_SIZE = BUTTON_SIZE - 16;
	
	/** 裁剪框不自定义比例。 */
	public static final float RATIO_CROP_RECT_FREE = -2;
	
	/** 裁剪框自定义尺寸与图片原始尺寸一致 */
	public static final float RATIO_CROP_RECT_ORIGINAL = -1;
	
	/** 裁剪框非中心遮罩，如上遮罩。 */
	private RectF rect_translucent_top = new RectF();
	
	/** 裁剪框非中心遮罩，如左遮罩。 */
	private RectF rect_translucent_left = new RectF();
	
	/** 裁剪框非中心遮罩，如右遮罩。 */
	private RectF rect_translucent_right = new RectF();
	
	/** 裁剪框非中心遮罩，如下遮罩。 */
	private RectF rect_translucent_bottom = new RectF();
	
	/**
	 * Fills the four mask rectangles around the crop; created in init.
	 */
	private Paint paint_translucent;
	
	/** 九宫格裁剪框图片。 */
	private Bitmap bitmap_crop_frame_9;
	
	/** 
	 * 裁剪框九宫格，首次绘制时创建，用于画出裁剪框：
	 * 	nine_patch_crop_frame.draw(canvas, rect_crop);
	 */
	private NinePatch nine_patch_crop_frame;
	
	/** 四个裁剪控制按钮图片。 */
	private Bitmap bitmap_button;
	
	/** 裁剪框。 */
	private RectF rect_crop = new RectF();
	
	/** 裁剪框左上角按钮。 */
	private RectF rect_draw_button_left_top = new RectF();
	
	/** 裁剪框右上角按钮。 */
	private RectF rect_draw_button_right_top = new RectF();
	
	/** 裁剪框左下角按钮。 */
	private RectF rect_draw_button_left_bottom = new RectF();
	
	/** 裁剪框右下角按钮。 */
	private RectF rect_draw_button_right_bottom = new RectF();
	
	/** 裁剪框左上角控制按钮。 */
	private RectF rect_button_left_top = new RectF();
	
	/** 裁剪框右上角控制按钮。 */
	private RectF rect_button_right_top = new RectF();
	
	/** 裁剪框左下角控制按钮。 */
	private RectF rect_button_left_bottom = new RectF();
	
	/** 裁剪框右下角控制按钮。 */
	private RectF rect_button_right_bottom = new RectF();
	
	/** 裁剪框上边控制区域。 */
	private RectF rect_line_top = new RectF();
	
	/** 裁剪框左边控制区域。 */
	private RectF rect_line_left = new RectF();
	
	/** 裁剪框下边控制区域。 */
	private RectF rect_line_bottom = new RectF();
	
	/** 裁剪框右边控制区域。 */
	private RectF rect_line_right = new RectF();
	
	/**
	 * Negative so that the "> 0" test in onTouchEvent tells a miss apart from every handle ID.
	 */
	private static final int ID_UNKNOWN = -1;
	
	/**
	 * IDs 1 to 4 are the corner handles and 5 to 8 the edge bands; selectedControllerButton
	 * returns them and scaleCropRect dispatches on them.
	 */
	private static final int ID_BUTTON_LEFT_TOP = 1;
	
	private static final int ID_BUTTON_RIGHT_TOP = 2;
	
	private static final int ID_BUTTON_LEFT_BOTTOM = 3;
	
	private static final int ID_BUTTON_RIGHT_BOTTOM = 4;
	
	private static final int ID_LINE_TOP = 5;
	
	private static final int ID_LINE_LEFT = 6;
	
	private static final int ID_LINE_BOTTOM = 7;
	
	private static final int ID_LINE_RIGHT = 8;
	
	/** 当前选中的控制按钮。 */
	private int selected_button_id;
	
	/** 向 X, Y 两个方向缩放。 */
	private static final int SCALE_WITH_XY = 3;
	
	/** 向 X 方向缩放。 */
	private static final int SCALE_WITH_X = SCALE_WITH_XY - 2;
	
	/** 向 Y 方向缩放。 */
	private static final int SCALE_WITH_Y = SCALE_WITH_XY - 1;
	
	/** 裁剪图片显示区域。 */
	private RectF rect_image = new RectF();
	
	/** 上次触摸点的 x 坐标 */
	private float old_x;
	
	/** 上次触摸点的 y 坐标 */
	private float old_y;
	
	/** 什么事都不做。 */
	private static final int STATUS_IDLE = 1;
	
	/** 移动操作。 */
	private static final int STATUS_MOVE = 2;
	
	/** 缩放操作。 */
	private static final int STATUS_SCALE = 3;
	
	/** 当前状态。缺省为 STATUS_IDLE */
	private int status = STATUS_IDLE;
	
	/** 裁剪框比例，width / height */
	private float ratio = RATIO_CROP_RECT_FREE;
	
	/**
	 * Set by initImageRect and cleared by resetImageRect; setRatioCropRect throws while it is
	 * false.
	 */
	private boolean image_rect_is_inited = false;
	
	/**
	 * The four paths trace the rule-of-thirds grid; they are kept as fields and reset on each draw
	 * instead of being reallocated.
	 */
	private Path path_v1 = new Path();
	
	private Path path_v2 = new Path();
	
	private Path path_h1 = new Path();
	
	private Path path_h2 = new Path();
	
	/**
	 * Dashed white stroke for the grid lines, configured in init.
	 */
	private Paint paint_white;


	/**
	 * Every constructor calls init, so the bitmaps and paints exist before the first draw.
	 */
	public CropImageView(Context context) {
		super(context);
		this.init(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}
	
	private void init(Context context) {
		this.paint_translucent = PaintUtil.newBackgroundPaint(context);
		
		// The handle and frame bitmaps are decoded once here; the NinePatch wrapper for the frame
		// is built lazily on the first draw.
		this.bitmap_button = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_edit_crop_point);
		this.bitmap_crop_frame_9 = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_edit_crop_frame);
		
		this.paint_white = new Paint();
		this.paint_white.setAntiAlias(true);
		this.paint_white.setStyle(Paint.Style.STROKE);
		this.paint_white.setColor(0xFFFFFFFF);
		// Dashes of 3.2 px on and 2.2 px off, repeating, starting at phase 1.
		this.paint_white.setPathEffect(new DashPathEffect(new float[] { 3.2f, 2.2f, 3.2f, 2.2f }, 1));
	}
	
	/**
	 * 设置裁剪框左边，并按宽高比重新计算上边。
	 */
	private void makeCropRectLeftTopWithLeft(float left) {
		rect_crop.left = left;
		// Keeps the right and bottom edges fixed. With ratio 2, right 300, bottom 250 and a new
		// left of 100, the width is 200, so top becomes 250 - 100 = 150.
		rect_crop.top = rect_crop.bottom - ((rect_crop.right - rect_crop.left) / ratio);
	}
	
	/**
	 * 设置裁剪框上边，并按宽高比重新计算左边。
	 */
	private void makeCropRectLeftTopWithTop(float top) {
		rect_crop.top = top;
		// Keeps right and bottom fixed and derives the width from the new height times ratio.
		rect_crop.left = rect_crop.right - ((rect_crop.bottom - rect_crop.top) * ratio);
	}
	
	/**
	 * 设置裁剪框右边，并按宽高比重新计算上边。
	 */
	private void makeCropRectRightTopWithRight(float right) {
		rect_crop.right = right;
		// Keeps left and bottom fixed, so the box grows upward as right moves out.
		rect_crop.top = rect_crop.bottom - ((rect_crop.right - rect_crop.left) / ratio);
	}
	
	/**
	 * 设置裁剪框上边，并按宽高比重新计算右边。
	 */
	private void makeCropRectRightTopWithTop(float top) {
		rect_crop.top = top;
		// Keeps left and bottom fixed and derives right from the height.
		rect_crop.right = rect_crop.left + ((rect_crop.bottom - rect_crop.top) * ratio);
	}
	
	/**
	 * 设置裁剪框左边，并按宽高比重新计算下边。
	 */
	private void makeCropRectLeftBottomWithLeft(float left) {
		rect_crop.left = left;
		// Keeps right and top fixed, so the box grows downward.
		rect_crop.bottom = rect_crop.top + ((rect_crop.right - rect_crop.left) / ratio);
	}
	
	/**
	 * 设置裁剪框下边，并按宽高比重新计算左边。
	 */
	private void makeCropRectLeftBottomWithBottom(float bottom) {
		rect_crop.bottom = bottom;
		// Keeps right and top fixed and derives left from the height.
		rect_crop.left = rect_crop.right - ((rect_crop.bottom - rect_crop.top) * ratio);
	}
	
	/**
	 * 设置裁剪框右边，并按宽高比重新计算下边。
	 */
	private void makeCropRectRightBottomWithRight(float right) {
		rect_crop.right = right;
		// Keeps left and top fixed.
		rect_crop.bottom = rect_crop.top + ((rect_crop.right - rect_crop.left) / ratio);
	}
	
	/**
	 * 设置裁剪框下边，并按宽高比重新计算右边。
	 */
	private void makeCropRectRightBottomWithBottom(float bottom) {
		rect_crop.bottom = bottom;
		// Keeps left and top fixed and derives right from the height.
		rect_crop.right = rect_crop.left + ((rect_crop.bottom - rect_crop.top) * ratio);
	}
	
	/**
	 * First clamps to the image's left edge, then enforces the minimum width against the current
	 * right edge; the size rule runs last, so it wins if both apply. Example: right 200, new left
	 * 180 gives a width of 20, which is under 46, so the result is 154.
	 */
	private float adjustLeftPointX(float new_left) {
		if (new_left < rect_image.left) {
			new_left = rect_image.left;
		}
		if (rect_crop.right - new_left < BUTTON_SIZE) {
			new_left = rect_crop.right - BUTTON_SIZE;
		}
		return new_left;
	}
	
	/**
	 * Mirror of adjustLeftPointX: the image right edge first, then at least BUTTON_SIZE to the
	 * right of rect_crop.left.
	 */
	private float adjustRightPointX(float new_right) {
		if (new_right > rect_image.right) {
			new_right = rect_image.right;
		}
		if (new_right - rect_crop.left < BUTTON_SIZE) {
			new_right = rect_crop.left + BUTTON_SIZE;
		}
		return new_right;
	}
	
	/**
	 * Clamps to the image top, then keeps the height at or above BUTTON_SIZE against the current
	 * bottom.
	 */
	private float adjustTopPointY(float new_top) {
		if (new_top < rect_image.top) {
			new_top = rect_image.top;
		}
		if (rect_crop.bottom - new_top < BUTTON_SIZE) {
			new_top = rect_crop.bottom - BUTTON_SIZE;
		}
		return new_top;
	}
	
	/**
	 * Clamps to the image bottom, then keeps the height at or above BUTTON_SIZE against the
	 * current top.
	 */
	private float adjustBottomPointY(float new_bottom) {
		if (new_bottom > rect_image.bottom) {
			new_bottom = rect_image.bottom;
		}
		if (new_bottom - rect_crop.top < BUTTON_SIZE) {
			new_bottom = rect_crop.top + BUTTON_SIZE;
		}
		return new_bottom;
	}
	
	/**
	 * 移动裁剪框左上角按钮。
	 * @param scale_with 向 X, Y 两个方向缩放，如对角线拉伸；向 X 方向缩放；向 Y 方向缩放。<br>
	 * 	如 SCALE_WITH_XY, SCALE_WITH_X, SCALE_WITH_Y。
	 */
	private void ratioScaleWithLeftTopButton(
			float new_x, float new_y, int scale_with) {
		
		// Both coordinates are clamped before either mode uses them. In fixed-ratio mode only one
		// of them drives the resize and the other is ignored.
		new_x = adjustLeftPointX(new_x);
		new_y = adjustTopPointY(new_y);
		
		// Free mode sets each edge on its own, so the aspect is not kept. Any other non-positive
		// ratio leaves the box unchanged.
		if (ratio == RATIO_CROP_RECT_FREE) {
			if (scale_with == SCALE_WITH_XY || scale_with == SCALE_WITH_X) {
				rect_crop.left = new_x;
			}
			if (scale_with == SCALE_WITH_XY || scale_with == SCALE_WITH_Y) {
				rect_crop.top = new_y;
			}
		}
		else {
			if (ratio > 0) {
				// The moved edge is set and the adjacent edge is derived from ratio. Two
				// corrections follow: one for minimum height and one for the image top.
				if (scale_with == SCALE_WITH_X) {
					// 以移动点为左上角点。
					makeCropRectLeftTopWithLeft(new_x);
					
					// 调整点到适合位置。
					if (rect_crop.bottom - rect_crop.top < BUTTON_SIZE) {
						// Example: ratio 4, right 300, bottom 200, new left 250 gives a height of
						// 12.5, so top is reset to 154 and left is recomputed to 300 - 46 * 4 =
						// 116. The box widens to keep the minimum height.
						makeCropRectLeftTopWithTop(rect_crop.bottom - BUTTON_SIZE);
					}
					
					// 移动点在图片边缘上。
					if (rect_crop.top < rect_image.top) {
						// When the derived top leaves the image, top is pinned to the image top
						// and left is recomputed, which shrinks the box.
						makeCropRectLeftTopWithTop(rect_image.top);
					}
				}
				else if (scale_with == SCALE_WITH_Y) {
					// 以移动点为左上角点。
					makeCropRectLeftTopWithTop(new_y);
					
					// 调整点到适合位置。
					if (rect_crop.right - rect_crop.left < BUTTON_SIZE) {
						// The same minimum-size correction, driven by width: left is pulled back
						// to right - 46 and top is derived again.
						makeCropRectLeftTopWithLeft(rect_crop.right - BUTTON_SIZE);
					}
					
					// 移动点在图片边缘上。
					if (rect_crop.left < rect_image.left) {
						makeCropRectLeftTopWithLeft(rect_image.left);
					}
				}
			}
		}
	}
	
	/**
	 * 移动裁剪框右上角按钮。
	 * @param scale_with 向 X, Y 两个方向缩放，如对角线拉伸；向 X 方向缩放；向 Y 方向缩放。<br>
	 * 	如 SCALE_WITH_XY, SCALE_WITH_X, SCALE_WITH_Y。
	 */
	private void ratioScaleWithRightTopButton(
			float new_x, float new_y, int scale_with) {
		
		// The same flow as the left-top case, anchored at the bottom-left corner.
		new_x = adjustRightPointX(new_x);
		new_y = adjustTopPointY(new_y);
		
		if (ratio == RATIO_CROP_RECT_FREE) {
			if (scale_with == SCALE_WITH_XY || scale_with == SCALE_WITH_X) {
				rect_crop.right = new_x;
			}
			if (scale_with == SCALE_WITH_XY || scale_with == SCALE_WITH_Y) {
				rect_crop.top = new_y;
			}
		}
		else { // ratio != RATIO_CROP_RECT_FREE
			if (ratio > 0) { // 不是【原始比例】，也不是【自由比例】。
				if (scale_with == SCALE_WITH_X) {
					// 以移动点为右上角点。
					makeCropRectRightTopWithRight(new_x);
					
					// 调整点到适合位置。
					if (rect_crop.bottom - rect_crop.top < BUTTON_SIZE) {
						// Restores the minimum height by moving top up and widening right to
						// match.
						makeCropRectRightTopWithTop(rect_crop.bottom - BUTTON_SIZE);
					}
					
					// 移动点在图片边缘上。
					if (rect_crop.top < rect_image.top) {
						makeCropRectRightTopWithTop(rect_image.top);
					}
				}
				else if (scale_with == SCALE_WITH_Y) {
					// 以移动点为右上角点。
					makeCropRectRightTopWithTop(new_y);
					
					// 调整点到适合位置。
					if (rect_crop.right - rect_crop.left < BUTTON_SIZE) {
						// Restores the minimum width by pushing right out and moving top to match.
						makeCropRectRightTopWithRight(rect_crop.left + BUTTON_SIZE);
					}
					
					// 移动点在图片边缘上。
					if (rect_crop.right > rect_image.right) {
						makeCropRectRightTopWithRight(rect_image.right);
					}
				}
			}
		}
	}
	
	/**
	 * 移动裁剪框左下角按钮。
	 * @param scale_with 向 X, Y 两个方向缩放，如对角线拉伸；向 X 方向缩放；向 Y 方向缩放。<br>
	 * 	如 SCALE_WITH_XY, SCALE_WITH_X, SCALE_WITH_Y。
	 */
	private void ratioScaleWithLeftBottomButton(
			float new_x, float new_y, int scale_with) {
		
		// The same flow, anchored at the top-right corner.
		new_x = adjustLeftPointX(new_x);
		new_y = adjustBottomPointY(new_y);
		
		if (ratio == RATIO_CROP_RECT_FREE) {
			if (scale_with == SCALE_WITH_XY || scale_with == SCALE_WITH_X) {
				rect_crop.left = new_x;
			}
			if (scale_with == SCALE_WITH_XY || scale_with == SCALE_WITH_Y) {
				rect_crop.bottom = new_y;
			}
		}
		else { // ratio != RATIO_CROP_RECT_FREE
			if (ratio > 0) { // 不是【原始比例】，也不是【自由比例】。
				if (scale_with == SCALE_WITH_X) {
					// 以移动点为左下角点。
					makeCropRectLeftBottomWithLeft(new_x);
					
					// 调整点到适合位置。
					if (rect_crop.bottom - rect_crop.top < BUTTON_SIZE) {
						// Restores the minimum height by moving bottom down, with left derived
						// from it.
						makeCropRectLeftBottomWithBottom(rect_crop.top + BUTTON_SIZE);
					}
					
					// 移动点在图片边缘上。
					if (rect_crop.bottom > rect_image.bottom) {
						makeCropRectLeftBottomWithBottom(rect_image.bottom);
					}
				}
				else if (scale_with == SCALE_WITH_Y) {
					// 以移动点为左下角点。
					makeCropRectLeftBottomWithBottom(new_y);
					
					// 调整点到适合位置。
					if (rect_crop.right - rect_crop.left < BUTTON_SIZE) {
						makeCropRectLeftBottomWithLeft(rect_crop.right - BUTTON_SIZE);
					}
					
					// 移动点在图片边缘上。
					if (rect_crop.left < rect_image.left) {
						makeCropRectLeftBottomWithLeft(rect_image.left);
					}
				}
			}
		}
	}
	
	/**
	 * 移动裁剪框右下角按钮。
	 * @param scale_with 向 X, Y 两个方向缩放，如对角线拉伸；向 X 方向缩放；向 Y 方向缩放。<br>
	 * 	如 SCALE_WITH_XY, SCALE_WITH_X, SCALE_WITH_Y。
	 */
	private void ratioScaleWithRightBottomButton(
			float new_x, float new_y, int scale_with) {
		
		// The same flow, anchored at the top-left corner, so the top-left corner stays fixed while
		// resizing.
		new_x = adjustRightPointX(new_x);
		new_y = adjustBottomPointY(new_y);
		
		if (ratio == RATIO_CROP_RECT_FREE) {
			if (scale_with == SCALE_WITH_XY || scale_with == SCALE_WITH_X) {
				rect_crop.right = new_x;
			}
			if (scale_with == SCALE_WITH_XY || scale_with == SCALE_WITH_Y) {
				rect_crop.bottom = new_y;
			}
		}
		else { // ratio != RATIO_CROP_RECT_FREE
			if (ratio > 0) { // 不是【原始比例】，也不是【自由比例】。
				if (scale_with == SCALE_WITH_X) {
					// 以移动点为右下角点。
					makeCropRectRightBottomWithRight(new_x);
					
					// 调整点到适合位置。
					if (rect_crop.bottom - rect_crop.top < BUTTON_SIZE) {
						makeCropRectRightBottomWithBottom(rect_crop.top + BUTTON_SIZE);
					}
					
					// 移动点在图片边缘上。
					if (rect_crop.bottom > rect_image.bottom) {
						makeCropRectRightBottomWithBottom(rect_image.bottom);
					}
				}
				else if (scale_with == SCALE_WITH_Y) {
					// 以移动点为右下角点。
					makeCropRectRightBottomWithBottom(new_y);
					
					// 调整点到适合位置。
					if (rect_crop.right - rect_crop.left < BUTTON_SIZE) {
						makeCropRectRightBottomWithRight(rect_crop.left + BUTTON_SIZE);
					}
					
					// 移动点在图片边缘上。
					if (rect_crop.right > rect_image.right) {
						makeCropRectRightBottomWithRight(rect_image.right);
					}
				}
			}
		}
	}
	
	/**
	 * 按当前选中的控制按钮缩放裁剪框；原始比例时不缩放。
	 */
	private void scaleCropRect(float x, float y) {
		// Original-ratio mode never resizes, although translateCrop can still move the box.
		if (ratio != RATIO_CROP_RECT_ORIGINAL) {
			switch (selected_button_id) {
				case ID_BUTTON_LEFT_TOP:
					// With a fixed ratio, corners pass SCALE_WITH_X, so only the touch x drives
					// the size; free mode passes SCALE_WITH_XY.
					ratioScaleWithLeftTopButton(x, y, (ratio > 0) ? SCALE_WITH_X : SCALE_WITH_XY);
					break;
				case ID_BUTTON_RIGHT_TOP:
					ratioScaleWithRightTopButton(x, y, (ratio > 0) ? SCALE_WITH_X : SCALE_WITH_XY);
					break;
				case ID_BUTTON_LEFT_BOTTOM:
					ratioScaleWithLeftBottomButton(x, y, (ratio > 0) ? SCALE_WITH_X : SCALE_WITH_XY);
					break;
				case ID_BUTTON_RIGHT_BOTTOM:
					ratioScaleWithRightBottomButton(x, y, (ratio > 0) ? SCALE_WITH_X : SCALE_WITH_XY);
					break;
				// Each edge reuses the corner method that owns that edge, with a single axis. In
				// free mode only that edge moves. With a fixed ratio the opposite edges stay put
				// and the perpendicular edge is derived.
				case ID_LINE_TOP:
					ratioScaleWithLeftTopButton(x, y, SCALE_WITH_Y);
					break;
				case ID_LINE_LEFT:
					ratioScaleWithLeftBottomButton(x, y, SCALE_WITH_X);
					break;
				case ID_LINE_BOTTOM:
					ratioScaleWithRightBottomButton(x, y, SCALE_WITH_Y);
					break;
				case ID_LINE_RIGHT:
					ratioScaleWithRightBottomButton(x, y, SCALE_WITH_X);
					break;
				default: break;
			}
			// The redraw also rebuilds the touch zones from the new rect_crop.
			this.invalidate();
		}
	}
	
	/**
	 * 如果点在控制按钮上、与控制按钮区域内返回控制按钮对应别名值；<br>
	 * 否则将返回 ID_UNKNOWN。
	 */
	private int selectedControllerButton(float x, float y) {
		// The first matching zone wins, and corners are checked before edges. Before the first
		// draw every zone is an empty RectF, so nothing matches and ID_UNKNOWN is returned.
		return (rect_button_left_top.contains(x, y)) ? ID_BUTTON_LEFT_TOP : 
			(rect_button_right_top.contains(x, y)) ? ID_BUTTON_RIGHT_TOP : 
				(rect_button_left_bottom.contains(x, y)) ? ID_BUTTON_LEFT_BOTTOM : 
					(rect_button_right_bottom.contains(x, y)) ? ID_BUTTON_RIGHT_BOTTOM : 
						(rect_line_top.contains(x, y)) ? ID_LINE_TOP : 
							(rect_line_left.contains(x, y)) ? ID_LINE_LEFT : 
								(rect_line_bottom.contains(x, y)) ? ID_LINE_BOTTOM : 
									(rect_line_right.contains(x, y)) ? ID_LINE_RIGHT : 
										ID_UNKNOWN;
	}
	
	/**
	 * 偏移矩形，偏移值为 offset_x、offset_y 两个方向的量。<p>
	 */
	private static final void translateRect(RectF rect, float offset_x, float offset_y) {
		// Shifts the rectangle in place and keeps its size.
		rect.left += offset_x;
		rect.right += offset_x;
		rect.top += offset_y;
		rect.bottom += offset_y;
	}
	
	/**
	 * 平移裁剪框，超出图片边沿时移回图片内。偏移量可正可负。
	 */
	private void translateCrop(float offset_x, float offset_y) {
		// 偏移点击点至合适位置。
		translateRect(rect_crop, offset_x, offset_y);
		
		// 移动点在图片边缘上、需要调整。
		float off_x = rect_image.left - rect_crop.left;
		// Example: image left 0 and crop left -10 after the shift give off_x 10, which moves the
		// box back to 0. Each axis is corrected by shifting, so the size never changes.
		if (off_x > 0) { // 超出左边沿偏移
			translateRect(rect_crop, +off_x, 0);
		}
		
		// Runs after the left check, so if the crop is wider than the image, the right alignment
		// is what remains.
		off_x = rect_image.right - rect_crop.right;
		if (off_x < 0) { // 超出右边沿偏移
			translateRect(rect_crop, +off_x, 0);
		}
		
		// The vertical checks follow the same order: top first, then bottom.
		float off_y = rect_image.top - rect_crop.top;
		if (off_y > 0) { // 超出上边沿偏移
			translateRect(rect_crop, 0, +off_y);
		}
		
		off_y = rect_image.bottom - rect_crop.bottom;
		if (off_y < 0) { // 超出下边沿偏移
			translateRect(rect_crop, 0, +off_y);
		}
		
		this.invalidate();
	}
	
	/**
	 * 缩放矩形，scale_x、scale_y 分别为矩形宽高缩放比。
	 */
	private static void scaleRect(RectF rect, float scale_x, float scale_y) {
		// Scales about the centre. Example: width 200 at scale 0.5 gives new_w 100, so dest_x is
		// -50, left grows by 50 and right shrinks by 50.
		float old_w = rect.width();
		float old_h = rect.height();
		
		float new_w = scale_x * old_w;
		float new_h = scale_y * old_h;
		
		float dest_x = (new_w - old_w) / 2f;
		float dest_y = (new_h - old_h) / 2f;
		
		rect.left -= dest_x;
		rect.top -= dest_y;
		rect.right += dest_x;
		rect.bottom += dest_y;
	}
	
	/**
	 * 缩放矩形时，宽高缩放比例一样。
	 */
	private static void scaleRect(RectF rect, float scale) {
		scaleRect(rect, scale, scale);
	}
	
	/**
	 * 重置图片矩形。
	 */
	public void resetImageRect() {
		// Leaves rect_crop as it is. After this, setRatioCropRect throws until initImageRect is
		// called again.
		this.rect_image.set(0, 0, 0, 0);
		this.image_rect_is_inited = false;
	}
	
	/**
	 * 初始化图片矩形，裁剪框限制在此矩形内。
	 */
	public void initImageRect(RectF rect_image) {
		// Copies the coordinates into this view's own rectangle. The bounds are in view
		// coordinates, the same space as the touch events and getCropRect.
		this.rect_image.set(rect_image);
		this.image_rect_is_inited = true;
	}
	
	/**
	 * 设置裁剪框比例，可为：RATIO_CROP_RECT_ORIGINAL、RATIO_CROP_RECT_FREE、宽高比<br>
	 * 如 16/9。
	 */
	public void setRatioCropRect(float ratio) {
		// Precondition: the image bounds must be set first.
		if (!this.image_rect_is_inited) { // 图片矩形需要初始化。
			throw new RuntimeException("调用此方法前应先调用 initImageRect 初始化图片矩形!");
		}
		
		this.ratio = ratio;
		// Every ratio change discards the user's previous crop and starts again from the full
		// image.
		this.rect_crop.set(rect_image);
		
		if (ratio == RATIO_CROP_RECT_ORIGINAL) { // 裁剪框与图片一样大。
			// A scale of 1 leaves the crop equal to the image.
			scaleRect(rect_crop, 1f);
			this.invalidate();
		}
		else if (ratio == RATIO_CROP_RECT_FREE) {
			// Halves both sides about the centre. A 400x300 image gives a 200x150 crop centred in
			// it.
			scaleRect(rect_crop, .5f);
			this.invalidate();
		}
		else {
			float new_h = 0;
			float new_w = 0;
			// For a wide or square image the height is halved and the width derived: 400x300 at
			// ratio 16/9 gives 150 high by about 266.7 wide. For a tall image the width is halved:
			// 300x400 at ratio 1 gives 150x150.
			if (rect_crop.width() >= rect_crop.height()) {
				new_h = rect_crop.height() / 2f;
				new_w = ratio * new_h;
			}
			else {
				new_w = rect_image.width() / 2f;
				new_h = new_w / ratio;
			}
			// Separate x and y factors turn the current full-image size into the target size,
			// centred on the image.
			float scale_x = new_w / rect_crop.width();
			float scale_y = new_h / rect_crop.height();
			scaleRect(rect_crop, scale_x, scale_y);
			
			this.invalidate();
		}
	}
	
	/**
	 * 获取裁剪框。<p>
	 */
	public RectF getCropRect() {
		// Returns a copy, so callers cannot change the view's crop state.
		return new RectF(this.rect_crop);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int canvas_width = this.getWidth();
		int canvas_height = this.getHeight();
		// Skips drawing until the view has a size.
		if (canvas_width <= 0 || canvas_height <= 0) { // 无效 Canvas 就一点也不画！
			return;
		}
		
		// 绘制遮罩、除中间裁剪区外——上边部分遮罩。
		this.rect_translucent_top.set(0, 0, canvas_width, this.rect_crop.top);
		
		// 绘制遮罩、除中间裁剪区外——左边部分遮罩。
		this.rect_translucent_left.set(0, this.rect_crop.top, this.rect_crop.left, this.rect_crop.bottom);
		
		// 绘制遮罩、除中间裁剪区外——右边部分遮罩。
		this.rect_translucent_right.set(this.rect_crop.right 
				, this.rect_crop.top, canvas_width, this.rect_crop.bottom);
		
		// 绘制遮罩、除中间裁剪区外——下边部分遮罩。
		this.rect_translucent_bottom.set(0, rect_crop.bottom, canvas_width, canvas_height);

		// Top and bottom span the full width, while left and right cover only the crop's vertical
		// range. The four rectangles therefore do not overlap and no area is dimmed twice.
		canvas.drawRect(this.rect_translucent_top, this.paint_translucent);
		canvas.drawRect(this.rect_translucent_left, this.paint_translucent);
		canvas.drawRect(this.rect_translucent_right, this.paint_translucent);
		canvas.drawRect(this.rect_translucent_bottom, this.paint_translucent);
		
		// Built on the first draw from the frame bitmap's nine-patch chunk, then reused, so the
		// frame stretches to any crop size.
		if (this.nine_patch_crop_frame == null) {
			this.nine_patch_crop_frame = new NinePatch(this.bitmap_crop_frame_9
					, this.bitmap_crop_frame_9.getNinePatchChunk(), null);
		}
		this.nine_patch_crop_frame.draw(canvas, this.rect_crop);
		
		// 绘制四个角控制按钮。
		int r = BUTTON_DRAW_SIZE / 2; // 按钮绘图区域的半径。
		// Handles are centred on the corners with radius 15.
		this.rect_draw_button_left_top.set(this.rect_crop.left - r, this.rect_crop.top - r, this.rect_crop.left + r, this.rect_crop.top + r);
		this.rect_draw_button_right_top.set(this.rect_crop.right - r, this.rect_crop.top - r, this.rect_crop.right + r, this.rect_crop.top + r);
		this.rect_draw_button_left_bottom.set(this.rect_crop.left - r, this.rect_crop.bottom - r, this.rect_crop.left + r, this.rect_crop.bottom + r);
		this.rect_draw_button_right_bottom.set(this.rect_crop.right - r, this.rect_crop.bottom - r, this.rect_crop.right + r, this.rect_crop.bottom + r);
		canvas.drawBitmap(this.bitmap_button, null, this.rect_draw_button_left_top, null);
		canvas.drawBitmap(this.bitmap_button, null, this.rect_draw_button_right_top, null);
		canvas.drawBitmap(this.bitmap_button, null, this.rect_draw_button_left_bottom, null);
		canvas.drawBitmap(this.bitmap_button, null, this.rect_draw_button_right_bottom, null);
		
		// 准备四个角与四条边的触摸区域。
		r = BUTTON_SIZE / 2; // 按钮触摸区域的半径。
		// Touch zones use radius 23, wider than the drawn handles. They are rebuilt every draw, so
		// hit testing follows rect_crop after each invalidate.
		this.rect_button_left_top.set(this.rect_crop.left - r, this.rect_crop.top - r, this.rect_crop.left + r, this.rect_crop.top + r);
		this.rect_button_right_top.set(this.rect_crop.right - r, this.rect_crop.top - r, this.rect_crop.right + r, this.rect_crop.top + r);
		this.rect_button_left_bottom.set(this.rect_crop.left - r, this.rect_crop.bottom - r, this.rect_crop.left + r, this.rect_crop.bottom + r);
		this.rect_button_right_bottom.set(this.rect_crop.right - r, this.rect_crop.bottom - r, this.rect_crop.right + r, this.rect_crop.bottom + r);
		
		// Edge bands are 46 px thick, straddle each edge and are inset by r at both ends, so they
		// do not overlap the corner zones.
		this.rect_line_top.set(this.rect_crop.left + r, this.rect_crop.top - r, this.rect_crop.right - r, this.rect_crop.top + r);
		this.rect_line_left.set(this.rect_crop.left - r, this.rect_crop.top + r, this.rect_crop.left + r, this.rect_crop.bottom - r);
		this.rect_line_bottom.set(this.rect_crop.left + r, this.rect_crop.bottom - r, this.rect_crop.right - r, this.rect_crop.bottom + r);
		this.rect_line_right.set(this.rect_crop.right - r, this.rect_crop.top + r, this.rect_crop.right + r, this.rect_crop.bottom - r);
		
		// The grid appears only while a drag is active and only when both sides are at least 90
		// px.
		if ((this.status == STATUS_MOVE || this.status == STATUS_SCALE) 
				&& this.rect_crop.width() >= 90 
				&&  this.rect_crop.height() >= 90) { // 画裁剪线。
			// Thirds: a width of 300 puts the vertical lines at left + 100 and right - 100.
			float split_w = this.rect_crop.width() / 3;
			float split_h = this.rect_crop.height() / 3;
			
			this.path_h1.reset();
			this.path_h2.reset();
			this.path_v1.reset();
			this.path_v2.reset();
			
			this.path_h1.moveTo(this.rect_crop.left, this.rect_crop.top + split_h);
			this.path_h1.lineTo(this.rect_crop.right, this.rect_crop.top + split_h);
			
			this.path_h2.moveTo(this.rect_crop.left, this.rect_crop.bottom - split_h);
			this.path_h2.lineTo(this.rect_crop.right, this.rect_crop.bottom - split_h);
			
			this.path_v1.moveTo(this.rect_crop.left + split_w, this.rect_crop.top);
			this.path_v1.lineTo(this.rect_crop.left + split_w, this.rect_crop.bottom);
			
			this.path_v2.moveTo(this.rect_crop.right - split_w, this.rect_crop.top);
			this.path_v2.lineTo(this.rect_crop.right - split_w, this.rect_crop.bottom);
			
			canvas.drawPath(this.path_h1, this.paint_white);
			canvas.drawPath(this.path_h2, this.paint_white);
			canvas.drawPath(this.path_v1, this.paint_white);
			canvas.drawPath(this.path_v2, this.paint_white);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Starts from the superclass result and returns true on a hit in ACTION_DOWN, so the view
		// receives the rest of the gesture.
		boolean return_value = super.onTouchEvent(event);
		
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
					// Handles are tested before the crop interior, so a handle takes priority over
					// moving, even where its zone lies outside the crop.
					int selected_button_id = this.selectedControllerButton(x, y);
					if (selected_button_id > 0) {
						return_value = true;
						this.selected_button_id = selected_button_id;
						this.status = STATUS_SCALE;
					}
					else if (this.rect_crop.contains(x, y)) {
						return_value = true;
						this.status = STATUS_MOVE;
					}
				} break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
					// Going back to idle and redrawing hides the grid.
					this.status = STATUS_IDLE;
					this.invalidate();
				} break;
			
			case MotionEvent.ACTION_MOVE: {
					if (this.status == STATUS_SCALE) {
						// Scaling uses the absolute touch point, while moving uses the change
						// since the previous event.
						scaleCropRect(x, y);
					}
					else if (this.status == STATUS_MOVE) {
						this.translateCrop(x - this.old_x, y - this.old_y);
					}
				} break;
				
			default: break;
		}
		
		// Updated after every action, including ACTION_DOWN, so the first move's change is
		// measured from the touch-down point.
		this.old_x = x;
		this.old_y = y;
		
		return return_value;
	}
}
