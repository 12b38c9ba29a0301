/*
 * Base view that holds a set of stickers keyed by increasing ids, draws them in insertion order
 * and moves, scales, rotates or deletes them with a single pointer. On touch down it tests every
 * sticker's delete handle, rotate handle and body; the last matching sticker in insertion order
 * becomes the current one and fixes the mode used for later move events. addStickerObject creates
 * an item through the subclass, initialises it against this view and selects it. An optional
 * listener is told on each touch down whether a sticker is selected.
 */
package com.evmevia.app.cameravideo.img_editor.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public abstract class BaseStickerView extends View {

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_MOVE = 1;
    private static final int STATUS_DELETE = 2;
    private static final int STATUS_ROTATE = 3;
    
    private int currentStatus = STATUS_IDLE;
    
    private float old_x, old_y;

    protected BaseStickerItem currentItem;
    /**
     * A LinkedHashMap keeps insertion order, so later stickers are drawn on top and win hit tests
     * on touch down.
     */
    protected HashMap<Integer, BaseStickerItem> bank = new LinkedHashMap<Integer, BaseStickerItem>();
    /**
     * Only ever incremented, so ids start at 1 and are never reused, even after removal or clear.
     */
    protected int imageCount;

    private OnSelectedStickerListener selectedStickerListener = null;
    
    // 旋转角度
    private int curAngle = 0;
    // 是否水平翻转
    private boolean hFlipped = false;
    // 是否垂直翻转
    private boolean vFlipped = true;

    public interface OnSelectedStickerListener {
    	void onSelectedSticker(boolean isSelected);
    }
    
    public BaseStickerView(Context context) {
    	super(context);
    }

    public BaseStickerView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }

    public BaseStickerView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }
    
	/**
	 * Subclasses return a fresh item here; addStickerObject initialises it before adding it.
	 */
	abstract protected BaseStickerItem createStickerItem();
	
	@Override
    protected void onDraw(Canvas mCanvas) {
    	super.onDraw(mCanvas);
        // Drawing follows insertion order, so the sticker added last ends up on top.
        Set<Integer> ids = bank.keySet();
        Iterator<Integer> it = ids.iterator();
        while (it.hasNext()) {
            int id = it.next();
            BaseStickerItem item = bank.get(id);
            item.draw(mCanvas);
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Starts from the View result and becomes true only when a handle or body is hit, which
        // keeps the move events of this gesture coming.
        boolean ret = super.onTouchEvent(event);
        
    	if (this.isEnabled()) {
	        final int action = event.getAction();
	        final float event_x = event.getX();
	        final float event_y = event.getY();
	
	        switch (action & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN:
	            // 循环遍历bank中的贴图,并判断点中了哪个贴图
	            int deleteImageId = -1;
	            // Selection is rebuilt on every touch down, so touching empty space deselects all
	            // stickers.
	            currentItem = null;
	            Set<Integer> ids = bank.keySet();
	            Iterator<Integer> it = ids.iterator();
	            while (it.hasNext()) {
	                int id = it.next();
	                BaseStickerItem item = bank.get(id);
	                
	                // 无论哪一个被选中，贴图的透明边框均隐藏
	                item.setDrawStickerFrame(false);
	                
	                // Later stickers overwrite both the chosen item and the mode, so the last
	                // match wins; a later rotate or body hit changes the mode away from delete and
	                // cancels the deletion.
	                if (item.deleteBtnIsActionDown(event_x, event_y)) {
	                	deleteImageId = id;
	                	currentStatus = STATUS_DELETE;
	                } else if (item.rotateBtnIsActionDown(event_x, event_y)) {
	                	ret = true;
		                currentItem = item;
		                currentStatus = STATUS_ROTATE;
		                old_x = event_x;
		                old_y = event_y;
	                } else if (item.stickerBmpIsActionDown(event_x, event_y)) {
	                	ret = true;
		                currentItem = item;
		                currentStatus = STATUS_MOVE;
		                old_x = event_x;
		                old_y = event_y;
	                }
	            }
	            
	            if (currentItem != null) {
	            	currentItem.setDrawStickerFrame(true);
		        }
	            
	            // Removal waits until the loop is done, because removing while iterating the key
	            // set would break the iterator; ids are at least 1, so the check passes for any
	            // real hit.
	            if (deleteImageId > 0
	            		&& currentStatus == STATUS_DELETE) {
	            	bank.remove(deleteImageId);
	            	
	            	currentStatus = STATUS_IDLE;
	            }
	            
	            invalidate();
	            
	            // 加入选中监听
	            if (selectedStickerListener != null) {
	            	// Reports true when a body or rotate handle was hit, false otherwise,
	            	// including after a delete.
	            	selectedStickerListener.onSelectedSticker(currentItem != null);
	            }
	            break;
	        case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the previous event and old_x/old_y are updated after
                // each one, so items get small steps rather than a total from touch down.
                ret = true;
	            if (currentStatus == STATUS_MOVE) {
	                // 移动image
	                float offset_x = event_x - old_x;
	                float offset_y = event_y - old_y;
	
	                if (currentItem != null) {
	                    currentItem.updatePos(offset_x, offset_y);
	                    invalidate();
	                }
	                old_x = event_x;
	                old_y = event_y;
	            } else if (currentStatus == STATUS_ROTATE) {
	            	// 缩放和旋转操作
	            	float offset_x = event_x - old_x;
	                float offset_y = event_y - old_y;
	
	                if (currentItem != null) {
	                    currentItem.updateRotateAndScale(offset_x, offset_y);
	                    invalidate();
	                }
	                old_x = event_x;
	                old_y = event_y;
	            }
	            break;
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
                // Ending the gesture returns to idle, so stray move events no longer change any
                // sticker.
                ret = false;
	            currentStatus = STATUS_IDLE;
	            break;
	        case MotionEvent.ACTION_POINTER_UP:
	            break;
	        default:
	            break;
	        }
    	}
        return ret;
    }

	// 添加一个贴图并设为当前选中
    public void addStickerObject(Object sticker_obj) {
    	// init runs before the item joins the map, so its rectangles are ready by the first draw.
    	BaseStickerItem sticker_data = this.createStickerItem();
    	sticker_data.init(sticker_obj, this);
        
        Set<Integer> ids = bank.keySet();
        Iterator<Integer> it = ids.iterator();
        while (it.hasNext()) {
            int id = it.next();
            BaseStickerItem item = bank.get(id);
            item.setDrawStickerFrame(false);
        }
        currentItem = sticker_data;
        currentItem.setDrawStickerFrame(true);
        // The pre-increment gives the first sticker id 1.
        bank.put(++imageCount, sticker_data);
        invalidate();
    }
    
    // 重置当前的Item
    public void resetCurrentItem() {
        // Only hides the frame and drops the selection; the selection listener is not called here.
        if (null != currentItem) {
        	currentItem.setDrawStickerFrame(false);
            this.invalidate();
             
            currentItem = null;
        }
    }
    
    // 添加选中监听
    public void setSelectedStickerListener(OnSelectedStickerListener selectedStickerListener) {
    	this.selectedStickerListener = selectedStickerListener;
    }
    
    // 取得贴图
    public HashMap<Integer, BaseStickerItem> getBank() {
    	return this.bank;
    }
    
    // 清空
    public void clear() {
    	currentItem = null;
    	// imageCount is left as it is, so ids keep rising after a clear.
    	bank.clear();
    	invalidate();
    }
    
    // 旋转角度加90度
    public void rotateL() {
        // Keeps the angle in 90-degree steps: 360 wraps to 0 before adding, so repeated calls
        // cycle 90, 180, 270, 360.
        if(curAngle == 360) {
            curAngle = 0;
        }
        curAngle += 90;
 
        this.invalidate();
    }
    // 旋转角度减90度
    public void rotateR() {
        // Mirror of rotateL: 0 wraps to 360 before subtracting, so repeated calls from 0 cycle
        // 270, 180, 90, 0.
        if(curAngle == 0) {
            curAngle = 360;
        }
        curAngle -= 90;
 
        this.invalidate();
    }
    //水平翻转
    public void flippedH() {
        hFlipped = !hFlipped;
        this.invalidate();
    }
    //垂直翻转
    public void flippedV() {
        vFlipped = !vFlipped;
        this.invalidate();
    }
}
