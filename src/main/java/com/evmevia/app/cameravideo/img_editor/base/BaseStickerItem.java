/*
 * Base for one sticker placed over an image: it keeps the sticker's unrotated rectangle, a padded
 * frame, and delete and rotate/scale handles at two corners, plus the sticker's angle. Every
 * rectangle is stored unrotated; draw rotates the canvas about the sticker's centre, and the hit
 * tests rotate the touch point back by the same angle before testing it. init asks the subclass
 * for the starting rectangle; updatePos and updateRotateAndScale then change it as the parent view
 * forwards touch deltas. Subclasses supply the sticker content, its drawing and the bitmap and
 * matrix for the final image.
 */
package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.evmevia.app.camera.R;

public abstract class BaseStickerItem {

	//--------------------------------------------------------------------------
	// 静态参数
	//--------------------------------------------------------------------------
	protected static Bitmap deleteBit = null;	// 删除图标
	/**
	 * Both icon bitmaps are static, decoded by the first constructed item and shared by every
	 * later one.
	 */
	protected static Bitmap rotateBit = null;	// 旋转缩放图标
	protected static final int STICKER_BOX_PADDING = 6;	// 贴图边框的padding值单位px
	/**
	 * The touch area is larger than the drawn icon: a 60x60 square for touching around a 40x40
	 * icon, both centred on a frame corner.
	 */
	protected static final int BUTTON_WIDTH = 30;		// 按钮触摸区域的半宽单位px
	protected static final int BUTTON_DRAW_WIDTH = 20;	// 按钮绘制区域的半宽单位px
	/**
	 * These limits apply to the sticker width divided by initWidth, not to the scale field.
	 */
	protected static final float MIN_SCALE = 0.15f;		// 贴图放大的小min值
	protected static final float MAX_SCALE = 10f;		// 贴图放大的小max值

	//--------------------------------------------------------------------------
	// 成员变数
	//--------------------------------------------------------------------------
	protected RectF dstRect = new RectF();				// 当前贴图的实际绘制区域，此為绘制区域
	protected RectF deleteRect = new RectF();			// 删除图标绘制区域
	protected RectF rotateRect = new RectF();			// 旋转图标绘制区域
	protected RectF detectDeleteRect = new RectF();		// 删除图标触摸区域
	protected RectF detectRotateRect = new RectF();		// 旋转图标触摸区域
	protected RectF stickerBoxRect = new RectF();		// 贴图框区域
	/**
	 * Baseline for the scale limits, recorded in init from the starting rectangle.
	 */
	protected float initWidth; 							// 贴图初始化宽度
	protected float rotateAngle = 0f;	// 旋转角度
	/**
	 * Holds only the factor from the latest drag step, not a running total, and is set back to 1
	 * when a step is refused.
	 */
	protected float scale = 1f;			// 放大倍数
	protected boolean isDrawStickerFrame = true;
	protected Paint stickerFramePaint = new Paint();
	
    public BaseStickerItem(Context context) {
		// Decoded only when still null, so the resources are read once per process.
		if (deleteBit == null) {
			deleteBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_edit_sticker_delete);
		}
		if (rotateBit == null) {
			rotateBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_edit_sticker_rotate);
		}
		stickerFramePaint.setColor(Color.WHITE);
		stickerFramePaint.setStyle(Paint.Style.STROKE);
		stickerFramePaint.setAntiAlias(true);
		stickerFramePaint.setFilterBitmap(true);
		stickerFramePaint.setStrokeWidth(1);
	}

    //--------------------------------------------------------------------------
 	// 静态函式
 	//--------------------------------------------------------------------------
 	protected static void scaleRect(RectF rect, float scale) {
		// Grows or shrinks the rectangle about its own centre; for example a 100-wide rectangle
		// with scale 1.5 becomes 150 wide, moving each side out by 25.
		float w = rect.width();
		float h = rect.height();
		float new_w = w * scale;
		float new_h = h * scale;

		float offset_w = (new_w - w) / 2f;
		float offset_h = (new_h - h) / 2f;
		rect.left -= offset_w;
		rect.top -= offset_h;
		rect.right += offset_w;
		rect.bottom += offset_h;
	}
	
	// 绕(centerX, centerY)旋转矩形的中心点
	protected static void rotateRect(RectF rect, float centerX, float centerY, float angle) {
		// Only the centre moves; the size is kept. Example: centre (10,0) turned 90 degrees about
		// (0,0) lands at (0,10), so the rectangle is offset by (-10,10).
		float src_x = rect.centerX();
		float src_y = rect.centerY();

		float sin = (float) Math.sin(Math.toRadians(angle));
		float cos = (float) Math.cos(Math.toRadians(angle));
		float new_x = (src_x - centerX) * cos + centerX - (src_y - centerY) * sin;
		float new_y = (src_y - centerY) * cos + centerY + (src_x - centerX) * sin;

		float offset_x = new_x - src_x;
		float offset_y = new_y - src_y;
		rect.offset(offset_x, offset_y);
	}
	
    //--------------------------------------------------------------------------
 	// 成员函式
 	//--------------------------------------------------------------------------
	protected abstract void initStickerRect(Object stickerObj, View parentView, RectF dstRect);
	
	protected abstract void drawStickerObj(Canvas canvas);
	
	public abstract Bitmap buildStickerBitmap();
	
	public abstract Matrix buildStickerMatrix();
	
	/**
	 * Must run after any change to dstRect size, because the frame and all four handle rectangles
	 * are derived from it here.
	 */
	protected void updateStickerBoxRect() {
		stickerBoxRect.set(dstRect);
		stickerBoxRect.left -= STICKER_BOX_PADDING;
		stickerBoxRect.top -= STICKER_BOX_PADDING;
		stickerBoxRect.right += STICKER_BOX_PADDING;
		stickerBoxRect.bottom += STICKER_BOX_PADDING;
		
		// Delete sits on the frame's top-left corner and rotate on its bottom-right, each centred
		// on that corner.
		deleteRect.set(stickerBoxRect.left - BUTTON_DRAW_WIDTH, stickerBoxRect.top - BUTTON_DRAW_WIDTH, stickerBoxRect.left + BUTTON_DRAW_WIDTH, stickerBoxRect.top + BUTTON_DRAW_WIDTH);
		rotateRect.set(stickerBoxRect.right - BUTTON_DRAW_WIDTH, stickerBoxRect.bottom - BUTTON_DRAW_WIDTH, stickerBoxRect.right + BUTTON_DRAW_WIDTH, stickerBoxRect.bottom + BUTTON_DRAW_WIDTH);
		detectDeleteRect.set(stickerBoxRect.left - BUTTON_WIDTH, stickerBoxRect.top - BUTTON_WIDTH, stickerBoxRect.left + BUTTON_WIDTH, stickerBoxRect.top + BUTTON_WIDTH);
		detectRotateRect.set(stickerBoxRect.right - BUTTON_WIDTH, stickerBoxRect.bottom - BUTTON_WIDTH, stickerBoxRect.right + BUTTON_WIDTH, stickerBoxRect.bottom + BUTTON_WIDTH);
	}
	
	/**
	 * 初始化贴图区域
	 * @param stickerObj
	 * @param parentView
	 */
	public void init(Object stickerObj, View parentView) {
		// The subclass fills dstRect in place, so this object's own rectangle is what gets set.
		initStickerRect(stickerObj, parentView, this.dstRect);
		
		// Captured before any scaling, so the MIN_SCALE and MAX_SCALE bounds compare against this
		// starting width.
		initWidth = this.dstRect.width();
		isDrawStickerFrame = true;
		updateStickerBoxRect();
	}
	
	/**
	 * 移动贴图
	 */
	public void updatePos(float offsetX, float offsetY) {
        // All six rectangles shift by the same amount, keeping handles aligned without recomputing
        // them.
        dstRect.offset(offsetX, offsetY);
        
        stickerBoxRect.offset(offsetX, offsetY);
        deleteRect.offset(offsetX, offsetY);
        rotateRect.offset(offsetX, offsetY);
        detectRotateRect.offset(offsetX, offsetY);
        detectDeleteRect.offset(offsetX, offsetY);
	}
	
	/**
	 * 根据旋转键的移动量旋转和缩放贴图
	 * @param offsetX
	 * @param offsetY
	 */
    public void updateRotateAndScale(float offsetX, float offsetY) {
        // The handle's stored centre is unrotated, so it is turned by rotateAngle about the
        // sticker centre to get where the user actually sees and drags it.
        float cenX = dstRect.centerX(); // 贴图中心坐标x
        float cenY = dstRect.centerY(); // 贴图中心坐标y
        
		float sin = (float) Math.sin(Math.toRadians(rotateAngle));
		float cos = (float) Math.cos(Math.toRadians(rotateAngle));
		float old_x = dstRect.centerX() + (detectRotateRect.centerX() - dstRect.centerX()) * cos - (detectRotateRect.centerY() - dstRect.centerY()) * sin;
		float old_y = dstRect.centerY() + (detectRotateRect.centerY() - dstRect.centerY()) * cos + (detectRotateRect.centerX() - dstRect.centerX()) * sin;
        
        float new_x = old_x + offsetX; // 缩放后的坐标x
        float new_y = old_y + offsetY; // 缩放后的坐标y

        float old_w = old_x - cenX;				// 缩放前的对应的坐标系中的x坐标值
        float old_h = old_y - cenY;				// 缩放前的对应的坐标系中的y坐标值
        float new_w = new_x - cenX;				// 缩放后的对应的坐标系中的x坐标值
        float new_h = new_y - cenY;				// 缩放后的对应的坐标系中的y坐标值
        
        float srcLen = (float) Math.sqrt(old_w * old_w + old_h * old_h);	// 初始长度
        float curLen = (float) Math.sqrt(new_w * new_w + new_h * new_h);	// 现在长度
        // The drag's scale is the ratio of the handle's distances from the centre after and before
        // the move. Example: handle 50,50 from centre dragged by 50,50 lands at 100,100, giving a
        // ratio of 2.
        float cur_scale = curLen / srcLen;
        
        float new_sticker_width = dstRect.width() * cur_scale;
        // Example: a sticker 100 wide with initWidth 100 and ratio 2 gives 2, inside the 0.15 to
        // 10 range, so the step is applied.
        float scale_by_init = new_sticker_width / initWidth;
        
        // 缩放值
        if (scale_by_init < MIN_SCALE 
        		|| scale_by_init > MAX_SCALE) {
        	// A step that would take the width past the limits is refused entirely: size and angle
        	// both stay as they were.
        	this.scale = 1f;
        } else {
        	this.scale = cur_scale;
        	// Scaling about the rectangle's own centre keeps the centre fixed, so the handle stays
        	// on the same ray.
        	scaleRect(dstRect, scale);
        	updateStickerBoxRect();
        	
	   		// 获得缩放图片角度
	   		double cos2 = (old_w * new_w + old_h * new_h) / (srcLen * curLen);
	   		// Rounding can push the cosine slightly past ±1, where acos would give NaN; the step
	   		// then keeps the new size but adds no rotation.
	   		if (cos2 > 1.0 || cos2 < -1.0) {
	   			return;
	   		}
	   		float angle = (float)Math.toDegrees(Math.acos(cos2));		// 弧度值转换成角度值
	   		// 向量叉乘结果，确定旋转方向
	   		float direction = old_w * new_h - new_w * old_h > 0 ? 1 : -1;
	   		// The sign of the cross product of the old and new handle vectors picks the turn
	   		// direction: positive turns one way, negative the other.
	   		angle = angle * direction;
	   		
	   		// 赋值
	   		this.rotateAngle += angle;
        }
    }
	
	/**
	 * 绘制
	 */
	public void draw(Canvas canvas) {
		int saveCount = canvas.save();
        // stickerBoxRect shares dstRect's centre because its padding is equal on all sides, so the
        // content, frame and handles all turn about the same point.
        canvas.rotate(this.rotateAngle, stickerBoxRect.centerX(), stickerBoxRect.centerY());
		
		this.drawStickerObj(canvas);
        
        if (isDrawStickerFrame) {
            canvas.drawRect(stickerBoxRect, stickerFramePaint);
            canvas.drawBitmap(deleteBit, null, deleteRect, null);
            canvas.drawBitmap(rotateBit, null, rotateRect, null);
        }
        
	 	// 恢复旋转前的状态。
        canvas.restoreToCount(saveCount);
	}
	
	public RectF getStickerRect() {
		// A copy is returned so callers cannot move the sticker by changing the rectangle.
		return new RectF(dstRect);
	}
	
	public void setDrawStickerFrame(boolean isDrawStickerFrame) {
		this.isDrawStickerFrame = isDrawStickerFrame;
	}

	public boolean deleteBtnIsActionDown(float x, float y) {
		// Rotating the touch point by -rotateAngle about the centre maps it into the unrotated
		// space the rectangles live in. Example: angle 90, centre (0,0), touch (0,10) maps to
		// (10,0).
		float sin = (float) Math.sin(Math.toRadians(-rotateAngle));
		float cos = (float) Math.cos(Math.toRadians(-rotateAngle));
		float new_x = dstRect.centerX() + (x - dstRect.centerX()) * cos - (y - dstRect.centerY()) * sin;
		float new_y = dstRect.centerY() + (y - dstRect.centerY()) * cos + (x - dstRect.centerX()) * sin;
    
        // 点中删除键的区域
        if (detectDeleteRect.contains(new_x, new_y)
        		) {
        	return true;
        }
        return false;
	}
	
	public boolean rotateBtnIsActionDown(float x, float y) {
		float sin = (float) Math.sin(Math.toRadians(-rotateAngle));
		float cos = (float) Math.cos(Math.toRadians(-rotateAngle));
		float new_x = dstRect.centerX() + (x - dstRect.centerX()) * cos - (y - dstRect.centerY()) * sin;
		float new_y = dstRect.centerY() + (y - dstRect.centerY()) * cos + (x - dstRect.centerX()) * sin;
    
        // 点中旋转键的区域
        if (detectRotateRect.contains(new_x, new_y)
        		) {
        	return true;
        }
        return false;
	}
	
	public boolean stickerBmpIsActionDown(float x, float y) {
		float sin = (float) Math.sin(Math.toRadians(-rotateAngle));
		float cos = (float) Math.cos(Math.toRadians(-rotateAngle));
		float new_x = dstRect.centerX() + (x - dstRect.centerX()) * cos - (y - dstRect.centerY()) * sin;
		float new_y = dstRect.centerY() + (y - dstRect.centerY()) * cos + (x - dstRect.centerX()) * sin;
    
        // 点中贴图的区域
        if (dstRect.contains(new_x, new_y)
        		) {
        	return true;
        }
        return false;
	}
}
