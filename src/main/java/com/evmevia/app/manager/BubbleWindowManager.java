/*
 * Shows speech-bubble popups anchored above a given view. showFirstUseLineBubble inflates the
 * popup layout, fills its text from string resources and, unless the link id is -1, makes the
 * whole link text a clickable span that closes the bubble and posts a ShowLineNoticeEvent on the
 * app event bus. showFirstUseLineBubbleOneTime wraps it with a stored preference flag so the tip
 * appears only until the user first dismisses it. A single lazily created instance is shared, and
 * it keeps no state between calls.
 */
package com.evmevia.app.manager;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.components.dialog.BubblePopupWindow;
import com.evmevia.app.defines.NoticeDefine;
import com.evmevia.app.event.ShowLineNoticeEvent;

public class BubbleWindowManager {

	private static BubbleWindowManager _instance;

	public static BubbleWindowManager getInstance(){
		if (_instance==null) {
			_instance = new BubbleWindowManager();
		}
		return _instance;
	}
	
	/**
	 * 默认引导弹出
	 * @param parent
	 * @param context
	 */
	public void showDefalutBubble(View parent,Context context){
		if(parent!=null){
			View mPopView = LayoutInflater.from(context).inflate(
					R.layout.layout_popup_view, null);
			
			final BubblePopupWindow noticeLineBubble = new BubblePopupWindow(context);
			noticeLineBubble.setBubbleView(mPopView);
			noticeLineBubble.show(parent, Gravity.TOP, 0);
		}
	}
	
	/**
	 * 第一use构图弹出框提示
	 * @param parent
	 * @param context
	 * @param contextTxt 弹出框提示文字
	 * @param bottom_txt_id 弹出框提示点击文字
	 */
	public void showFirstUseLineBubbleOneTime(View parent,Context context,int contextTxt,int bottom_txt_id){
		if(parent!=null){
			// The flag defaults to true, so the tip shows on first use, and it keeps showing on
			// each call until a bubble is dismissed.
			boolean value = GG.sharedPreferenceMgr.getBoolean(NoticeDefine.NOTICE_USE_LINE_FRIST_LOCAL_KEY, true);
			if(value){
				// parent was checked above, so the returned bubble is not null here.
				BubblePopupWindow bubbleView = showFirstUseLineBubble(parent,context,contextTxt,bottom_txt_id);
				bubbleView.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						// Set on any dismissal, by the link or otherwise, so later calls skip the
						// tip.
						GG.sharedPreferenceMgr.putBoolean(NoticeDefine.NOTICE_USE_LINE_FRIST_LOCAL_KEY, false);
						GG.sharedPreferenceMgr.commit();
					}
				});
			}
		}
	}
		
	/**
	 * 第一use构图弹出框提示
	 * @param parent
	 * @param context
	 * @param contextTxt 弹出框提示文字
	 * @param bottom_txt_id 弹出框提示点击文字
	 */
	public BubblePopupWindow showFirstUseLineBubble(View parent,Context context,int contextTxt,int bottom_txt_id){
		if(parent!=null){
			View mPopView = LayoutInflater.from(context).inflate(
					R.layout.layout_popup_view, null);
			TextView tvContent = (TextView) mPopView.findViewById(R.id.tvContent);
			tvContent.setText(context.getString(contextTxt));
			TextView gotoNoticeTextView = (TextView) mPopView.findViewById(R.id.click_txt);
			
			final BubblePopupWindow noticeLineBubble = new BubblePopupWindow(context);
			noticeLineBubble.setBubbleView(mPopView);
			noticeLineBubble.show(parent, Gravity.TOP, 0);
			// -1 means no link line: the link view is hidden rather than left empty.
			if(bottom_txt_id==-1){
				gotoNoticeTextView.setVisibility(View.GONE);
			}else{
				String bTxt = context.getString(bottom_txt_id);
				SpannableString spanableInfo = new SpannableString(bTxt);
				int start = 0;
				// The span runs from 0 to the string's length, so a tap anywhere on the text
				// triggers it.
				int end = bTxt.length();
				spanableInfo.setSpan(new Clickable(1,noticeLineBubble), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				gotoNoticeTextView.setText(spanableInfo);
				// Without LinkMovementMethod the TextView would not pass taps to the
				// ClickableSpan.
				gotoNoticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
			}
			return noticeLineBubble;
		}else{
			return null; 
		}
	}
	
	/**
	 * SpannableString中的超链接
	 *
	 */
	class Clickable extends ClickableSpan {

		private BubblePopupWindow noticeLineBubble;
		private int type;

		/**
		 * Type 1 is the only value that posts the notice event; the given bubble is closed on the
		 * first click.
		 */
		public Clickable(int type, BubblePopupWindow noticeLineBubble) {
			this.type = type;
			this.noticeLineBubble = noticeLineBubble;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Keeps the link colour set by the base span but drops its underline.
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v) {
			if (noticeLineBubble != null) {
				noticeLineBubble.dismiss();
			}
			// Clearing the reference makes a later click skip dismiss, though a type 1 click still
			// posts the event again.
			noticeLineBubble = null;
			if (type == 1) {
				//进入消息展示构图界面
				GG.eventBus.post(new ShowLineNoticeEvent());
			}
		}
	}
	
}
