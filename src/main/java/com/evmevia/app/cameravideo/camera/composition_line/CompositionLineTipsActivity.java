/*
 * Shows a full-width pop-up with a composition guide's localized name, tips text and description
 * picture, and closes when its container is tapped. Show() gets the name and tips from
 * GG.compositionLineManager and puts them in the intent with the picture file name. initView reads
 * them back and decodes the picture from the composition_line_pic asset folder.
 */
package com.evmevia.app.cameravideo.camera.composition_line;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.GG;
import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.utils.Utils;

import java.io.File;
import java.io.InputStream;

public class CompositionLineTipsActivity extends BaseActivity {
	public static final String KEY_COMPOSITION_LINE_NAME = "COMPOSITION_LINE_NAME";
	public static final String KEY_COMPOSITION_LINE_IMAGE = "COMPOSITION_LINE_IMAGE";
	public static final String KEY_COMPOSITION_LINE_TIPS = "COMPOSITION_LINE_TIPS";
	private static final String TAG = "CompositionLineTipsActivity";

	@InjectView(R.id.iv_image)
	ImageView ivImage;
	@InjectView(R.id.tv_name)
	TextView tvName;
	@InjectView(R.id.tv_tips)
	TextView tvTips;

	private AssetManager assetManager = null;

	/**
	 * compositionLine must not be null: getName and getTips accept null, but imageUrl is read from
	 * it directly.
	 */
	public static void Show(Context context, CompositionLineInfo compositionLine) {
		Intent intent = new Intent(context, CompositionLineTipsActivity.class);

		intent.putExtra(KEY_COMPOSITION_LINE_NAME, GG.compositionLineManager.getName(compositionLine));
		intent.putExtra(KEY_COMPOSITION_LINE_IMAGE, compositionLine.imageUrl);
		intent.putExtra(KEY_COMPOSITION_LINE_TIPS, GG.compositionLineManager.getTips(compositionLine));

		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Width fills the screen while height follows the content, so the window is only as tall
		// as the tips card.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.composition_line_tips_activity;
	}

	@Override
	protected void saveInstanceState(Bundle savedInstanceState) {}

	@Override
	protected boolean hasBroadcast() {
		return false;
	}

	@OnClick(R.id.rl_parent)
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void initView() {
		assetManager = getAssets();

		Intent intent = getIntent();
		tvName.setText(intent.getStringExtra(KEY_COMPOSITION_LINE_NAME));
		tvTips.setText(intent.getStringExtra(KEY_COMPOSITION_LINE_TIPS));

		// A missing picture is only logged, leaving the name and tips shown beside an empty image;
		// read or decode errors are printed the same way.
		String imageUrl = intent.getStringExtra(KEY_COMPOSITION_LINE_IMAGE);
		try {
			if (GG.assetManager.isAssetsFile(imageUrl, "composition_line_pic"))
			{

				// Joins folder and file name with the platform separator, for example
				// composition_line_pic/a.jpg for imageUrl a.jpg.
				InputStream is = assetManager.open("composition_line_pic" + File.separator + imageUrl);

				Bitmap bmp = BitmapFactory.decodeStream(is);
				ivImage.setImageBitmap(bmp);
				is.close();
			}
			else
			{
				Log.e(TAG, "composition_line_pic" + File.separator + imageUrl + " is Not Found!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {}

	/**
	 * Hands the image view to Utils.releaseImageViewResource before finishing, so taps on
	 * rl_parent and any other finish() call both pass through this step.
	 */
	@Override
	public void finish() {
		Utils.releaseImageViewResource(ivImage);
		super.finish();
	}
}
