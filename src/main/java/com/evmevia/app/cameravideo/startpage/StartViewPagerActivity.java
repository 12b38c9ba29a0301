/*
 * Runs a one-time swipe guide before the camera screen. onCreate either goes straight to
 * CameraActivity through gotoMain when GG.mainManager.isShowedStartPreview() returns true, or
 * builds two guide pages. The image on each page depends on the screen's width-to-height ratio and
 * the app language. MypageChangeListener records currentIndex and shows the button row only on the
 * last page. viewstart then leaves through gotoMain, but only when currentIndex is that last page.
 */
package com.evmevia.app.cameravideo.startpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.camera.ui.CameraActivity;
import com.evmevia.app.defines.FilterDefine;

import java.util.ArrayList;
import java.util.List;

/**启动引导页*/
public class StartViewPagerActivity extends Activity implements View.OnTouchListener {

	private ViewPager pager_splash_ad;
	private ADPagerAdapter adapter;
	private Button	startBtn;
	private int size=0;
	private int lastX = 0;
	private int currentIndex = 0;
	private LinearLayout touchLayout;
	private boolean locker = true;
	private CirclePageIndicator indicator;//小点
	private boolean showbtn=true;
	private int flaggingWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(GG.mainManager.isShowedStartPreview()){
			gotoMain();
			// Returning here skips setContentView, so no view field is set on this path.
			return;
		}
		setContentView(R.layout.activity_splash_ad);
		touchLayout = (LinearLayout) findViewById(R.id.viewflowbtn);
		touchLayout.setVisibility(View.GONE);
		startBtn = (Button) findViewById(R.id.startbtn);
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A quarter of the screen width, e.g. 270 px on a display 1080 px wide.
		flaggingWidth=dm.widthPixels/4;

		pager_splash_ad = (ViewPager) findViewById(R.id.pager_splash_ad);
		List<View> views=new ArrayList<View>();
		// Width divided by height: 1080x1920 gives 0.5625 and 1536x2048 gives 0.75;
		// getImageResourceId and setBtnBackGroundByI18N both split on this value at 0.58.
		float radio = (float) dm.widthPixels/ (float) dm.heightPixels;
		View view = LayoutInflater.from(this).inflate(R.layout.view_splash_ad, null);
		ImageView iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
		iv_ad.setImageResource(getImageResourceId(radio, 1));
		views.add(view);

		View secondView = LayoutInflater.from(this).inflate(R.layout.view_splash_ad, null);
		ImageView secondIvAd = (ImageView) secondView.findViewById(R.id.iv_ad);
		secondIvAd.setImageResource(getImageResourceId(radio, 2));
		views.add(secondView);

		// size drives the last-page test (size-1) in both onPageSelected and viewstart.
		size=views.size();
		Log.i("aaaa","size == "+size);
		adapter=new ADPagerAdapter(this,views);
		pager_splash_ad.setAdapter(adapter);

		indicator = (CirclePageIndicator) findViewById(R.id.viewflowindic);
		// The listener goes to the indicator before setViewPager binds the pager; no page listener
		// is set on the pager directly here.
		indicator.setmListener(new MypageChangeListener());
		indicator.setViewPager(pager_splash_ad);

		// With a single page the guide is skipped after 100 ms; with more pages the touch listener
		// is attached instead.
		if(views.size()==1){
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					gotoMain();
				}
			}, 100);
		}else{
			pager_splash_ad.setOnTouchListener(this);
		}

		setBtnBackGroundByI18N(radio);
	}

	/** 根据屏幕比例和语言版本设置启动页进入按钮的背景 */
	private void setBtnBackGroundByI18N(float radio){
		// Ratios up to 0.58, such as 0.5625, take the narrow images; wider screens, such as 0.75,
		// take the else branch.
		if(radio<=0.58F){//0.5625
			if(isChina()){
				//中文版使用 xxxx_yyyy_zh
				startBtn.setBackgroundResource(R.mipmap.start_app_05625_zh);
			}else{
				startBtn.setBackgroundResource(R.mipmap.start_app_05625);
			}

		}else{//0.75
			if(isChina()){
				startBtn.setBackgroundResource(R.mipmap.start_app_075_zh);
			}else{
				startBtn.setBackgroundResource(R.mipmap.start_app_075);
			}

		}


	}

	/**
	 * finish() removes the guide from the back stack, so pressing Back in CameraActivity does not
	 * return here.
	 */
	private void gotoMain(){
		GG.mainManager.savehowedStartPreviewLocalState();
		Intent intent=new Intent(StartViewPagerActivity.this,CameraActivity.class);
		startActivity(intent);
		finish();
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the ViewPager still performs the swipe.
		return false;
	}

	/** 进入按钮点击时的回调 */
	public void viewstart(View view){
		// With two pages this acts only when currentIndex is 1; taps on earlier pages do nothing.
		if(currentIndex == size-1){
			Log.i("aaaa","viewstart");
			gotoMain();
		}
	}


	private class MypageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
//			arg0 ：当前页面，及你点击滑动的页面
//
//			arg1:当前页面偏移的百分比
//
//			arg2:当前页面偏移的像素位置
		}

		@Override
		public void onPageSelected(int arg0) {
			currentIndex = arg0;
			Log.i("aaaa","currentIndex == "+currentIndex);
			// touchLayout starts GONE in onCreate, becomes visible only on the last page, and
			// hides again if the user swipes back.
			if(currentIndex == size-1){
				touchLayout.setVisibility(View.VISIBLE);
			}else{
				touchLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
//			arg0 :类型，值有0，1，2

//			当手在滑动时，arg0=1

//			当手滑动被释放时，页面还在运动（自动选择位置），arg0=2

//			当滑动结束时，arg0=0
		}

	}

	/**判断是否为中文版*/
	private boolean isChina(){
		String appI18n = GG.main_app.getString(R.string.app_i18n);
		// Compares the app_i18n string resource with FilterDefine.APP_I18N_ZH; any other value
		// counts as non-Chinese.
		return appI18n.equals(FilterDefine.APP_I18N_ZH);
	}

	private int getImageResourceId(float radio, int index){
		// This default stays when no branch below overrides it; in the Chinese narrow case only
		// index 1 changes it, so index 2 returns this image.
		int idRe = R.mipmap.guide_2_05625_zh;

		if(radio <= 0.58F){//0.5625
			if(isChina()) {
				if (index == 1) {
					idRe = R.mipmap.guide_1_05625_zh;
				}
			}else {
				if(index == 1){
					idRe = R.mipmap.guide_1_05625;
				}else if(index == 2){
					idRe = R.mipmap.guide_2_05625;
				}else{
					idRe = R.mipmap.guide_2_05625;
				}
			}

		}else{//0.75
			if(isChina()) {
				if (index == 1) {
					idRe = R.mipmap.guide_1_075_zh;
				}else if(index == 2){
					idRe = R.mipmap.guide_2_075_zh;
				}
			}else {
				if(index == 1){
					idRe = R.mipmap.guide_1_075;
				}else if(index == 2){
					idRe = R.mipmap.guide_2_075;
				}else{
					idRe = R.mipmap.guide_2_05625;
				}
			}

		}

		return idRe;
	}

}
