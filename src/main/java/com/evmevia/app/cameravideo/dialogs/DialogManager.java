/*
 * Builds and shows the app's modal dialogs: a loading spinner, yes/no prompts, and confirm dialogs
 * built from the alert_layout view. Every dialog is created with AlertDialog.Builder, shown, and
 * then has its window content swapped for an inflated layout, so setContentView must follow
 * show(). Only the loading dialog is kept in a field, so showLoadingBar and hideLoadingBar must be
 * called in pairs. Confirm buttons run the caller's listener first and dismiss the dialog
 * afterwards.
 */
package com.evmevia.app.cameravideo.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevia.app.GG;
import com.evmevia.app.camera.R;

public class DialogManager {
	
	/**
	 * Holds only the most recent loading dialog; a second showLoadingBar replaces the reference,
	 * and hideLoadingBar then dismisses only that newer one.
	 */
	private AlertDialog loadingDialog;
	
	private static DialogManager _instance;
	/**
	 * Creates the shared instance lazily on first call; the constructor is public, so other
	 * instances can still exist alongside it.
	 */
	public static DialogManager instance() {
		if (_instance == null)
			_instance = new DialogManager();
		return _instance;
	}
	
	public DialogManager(){
		
	}

	/**
	 * The builder's default content is replaced after show(), because the window only gets its
	 * views once the dialog is shown.
	 */
	public void showLoadingBar(Context context) {
		loadingDialog = new AlertDialog.Builder(context).create();
	    View view_main = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
	    loadingDialog.show();
	    loadingDialog.getWindow().setContentView(view_main);
	}
	
	/**
	 * tips is a string resource id passed to TextView.setText(int), not a literal number to
	 * display.
	 */
	public void showLoadingBar(Context context, int tips) {
		loadingDialog = new AlertDialog.Builder(context).create();
		View view_main = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
		TextView tips_tv = (TextView) view_main.findViewById(R.id.tips);
		tips_tv.setText(tips);
	    loadingDialog.show();
	    loadingDialog.getWindow().setContentView(view_main);
	}
	
	/**
	 * Does nothing if no loading dialog is tracked, and always clears the field so a repeat call
	 * is harmless.
	 */
	public void hideLoadingBar() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		loadingDialog = null;
	}
	
	/**
	 * The negative button has a null listener, so it only closes the dialog; a touch outside the
	 * dialog also closes it without calling positiveList.
	 */
	private void showDialog(Context ctx, String title, String msg, DialogInterface.OnClickListener positiveList) {
		AlertDialog dlg = new AlertDialog.Builder(ctx).setTitle(title)
				.setMessage(msg).setPositiveButton("是", positiveList)
				.setNegativeButton("否", null)
				.show();
		dlg.setCanceledOnTouchOutside(true);	
	}

	private void showDialog(Context ctx, int title_res_id, int msg_res_id, DialogInterface.OnClickListener positiveList) {
		AlertDialog dlg = new AlertDialog.Builder(ctx).setTitle(title_res_id)
				.setMessage(msg_res_id).setPositiveButton("是", positiveList)
				.setNegativeButton("否", null)
				.show();
		dlg.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * The -1 ids fail the greater-than-zero checks in the full overload, so the layout's own
	 * button labels stay.
	 */
	public void showDialogCustom(Context ctx, int msg_res_id, View.OnClickListener okList) {
		showDialogCustom(ctx, msg_res_id, -1, -1, okList);
	}
	
	public void showDialogCustom(Context ctx, int msg_res_id, int ok_res_id, int cancel_res_id, View.OnClickListener okList) {
		showDialogCustomByMsg(ctx, GG.main_app.getString(msg_res_id), ok_res_id, cancel_res_id, okList);
	}
	
	public void showDialogCustomByMsg(Context ctx, int msg_id, View.OnClickListener okList) {
		// Unlike showDialogCustom, this one resolves the message through ctx, and it sets the
		// ok/cancel labels explicitly.
		showDialogCustomByMsg(ctx, ctx.getString(msg_id),  "", R.string.btn_ok, R.string.btn_cancel, okList);
	}
	
	public void showDialogCustomByMsg(Context ctx, String msg, View.OnClickListener okList) {
		showDialogCustomByMsg(ctx, msg,  "", R.string.btn_ok, R.string.btn_cancel, okList);
	}
	
	public void showDialogCustomByMsg(Context ctx, String msg, int ok_res_id, int cancel_res_id, View.OnClickListener okList) {
		showDialogCustomByMsg(ctx, msg, "", ok_res_id, cancel_res_id, okList);
	}
	
	/**
	 * The warning line is revealed only when warn is non-null and non-empty, so the empty string
	 * passed by the shorter overloads leaves it hidden. Button labels change only for ids above
	 * zero.
	 */
	public void showDialogCustomByMsg(Context ctx, String msg,String warn, int ok_res_id, int cancel_res_id, View.OnClickListener okList) {
		final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
		View view = LayoutInflater.from(ctx).inflate(R.layout.alert_layout, null);
		
		TextView txt_content = (TextView)view.findViewById(R.id.txt_notice_content);
		txt_content.setText(msg);
		if(warn!=null&&warn.length()>0){
			TextView txt_warn_content = (TextView)view.findViewById(R.id.txt_warn_content);
			txt_warn_content.setVisibility(View.VISIBLE);
			txt_warn_content.setText(warn);
		}
		Button btn_ok = (Button)view.findViewById(R.id.btn_notice_ok);
		Button btn_cancel = (Button)view.findViewById(R.id.btn_notice_cancel);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The caller's action runs before dismiss, so it still sees the dialog open.
				okList.onClick(v);
				dlg.dismiss();
			}
		});
		if (ok_res_id > 0)
			btn_ok.setText(ok_res_id);
		if (cancel_res_id > 0)
			btn_cancel.setText(cancel_res_id);
		
		// The attributes are copied and set to WRAP_CONTENT, then applied after show() and
		// setContentView, so the dialog is sized to the custom view.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dlg.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
	    dlg.show();
		dlg.getWindow().setContentView(view);
		dlg.getWindow().setAttributes(lp);
		// With both cancel paths disabled, the dialog closes only through its two buttons.
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(false);		
	}
	
	public void showDialogCustom(Context ctx, int msg_res_id, View.OnClickListener okList, View.OnClickListener cancelList) {
		showDialogCustomByMsg(ctx, GG.main_app.getString(msg_res_id), okList, cancelList);
	}
	
	/**
	 * The back key can still cancel this dialog, since setCancelable is left at its default, and
	 * then cancelList is not called.
	 */
	public void showDialogCustomByMsg(Context ctx, String msg_res , View.OnClickListener okList, View.OnClickListener cancelList) {
		final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
		View view = LayoutInflater.from(ctx).inflate(R.layout.alert_layout, null);
		
		TextView txt_content = (TextView)view.findViewById(R.id.txt_notice_content);
		txt_content.setText(msg_res);
		Button btn_ok = (Button)view.findViewById(R.id.btn_notice_ok);
		btn_ok.setText(GG.main_app.getString(R.string.btn_shi));
		Button btn_cancel = (Button)view.findViewById(R.id.btn_notice_cancel);
		btn_cancel.setText(GG.main_app.getString(R.string.btn_fou));
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelList.onClick(v);
				dlg.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				okList.onClick(v);
				dlg.dismiss();
			}
		});
		dlg.show();
		dlg.getWindow().setContentView(view);
		dlg.setCanceledOnTouchOutside(false);
		
	}
	
	/**
	 * Only the OK button is shown; its margins are zeroed so it stands alone without the spacing
	 * it had beside cancel.
	 */
	public void showDialogCustomByOk(Context ctx, int msg_res_id, View.OnClickListener okList) {
		
		final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
		View view = LayoutInflater.from(ctx).inflate(R.layout.alert_layout, null);
		
		TextView txt_content = (TextView)view.findViewById(R.id.txt_notice_content);
		txt_content.setText(GG.main_app.getString(msg_res_id));
		Button btn_ok = (Button)view.findViewById(R.id.btn_notice_ok);
		LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) btn_ok.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
		btn_ok.setLayoutParams(layoutParams);

		Button btn_cancel = (Button)view.findViewById(R.id.btn_notice_cancel);
		btn_cancel.setVisibility(View.GONE);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				okList.onClick(v);
				dlg.dismiss();
			}
		});
		dlg.show();
		dlg.getWindow().setContentView(view);
		// A touch outside closes the dialog without running okList.
		dlg.setCanceledOnTouchOutside(true);
		
	}

}
