/*
 * Test launcher screen whose buttons open the camera, video-record, GL viewer, album and
 * composition-line test screens. Clicks arrive through the view injector and are dispatched by
 * view id. The image-filter button instead opens the system image picker. onActivityResult then
 * resolves the picked image to a file path and hands it to the image editor.
 */
package com.evmevia.app.cameravideo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import butterknife.OnClick;

import com.evmevia.app.GG;
import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.album.AlbumsActivity;
import com.evmevia.app.cameravideo.album.AlbumsGridActivity;
import com.evmevia.app.cameravideo.camera.composition_line.TestCompositionLineActivity;
import com.evmevia.app.cameravideo.camera.ui.CameraActivity;
import com.evmevia.app.cameravideo.tcamerafilter.TestImageGlViewerActivity;
import com.evmevia.app.cameravideo.tcamerafilter.TestNewCameraActivity;
import com.evmevia.app.cameravideo.tcamerafilter.TestVideoRecordActivity;

public class MainActivity1 extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code tying the picker launched from onClick to the check in onActivityResult.
	 */
	private static final int RESULT = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.test_activity_main;
	}

	@Override
	protected void saveInstanceState(Bundle outState) {

	}

	@Override
	protected boolean hasBroadcast() {
		return false;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		

	}

	private static final int STARTUP_CAMERA = 0x03e8;
	private static final int STARTUP_CAMERA_TIMER = 0x07D0;
	
	/**
	 * On a STARTUP_CAMERA message, opens CameraActivity and finishes this screen so Back does not
	 * return here; other messages go to the default Handler handling.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case STARTUP_CAMERA:
				Intent intent = new Intent(MainActivity1.this, CameraActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	

	/**
	 * Each listed id gets a listener from the injector that calls this method; the switch then
	 * chooses the screen by v.getId().
	 */
	@OnClick({ R.id.image_capture, R.id.image_filter,R.id.video_record, R.id.test_image_ogl , R.id.test_album,
		R.id.test_album_grid, R.id.test_nsdm_camera, R.id.test_composition_line, R.id.test_canvas})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.image_capture:
			startActivity(new Intent(MainActivity1.this, TestNewCameraActivity.class));
			break;
		case R.id.image_filter:
			// ACTION_PICK over external images lets the user choose a photo; the result comes back
			// with request code RESULT.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, RESULT);
			break;
		case R.id.video_record:
			startActivity(new Intent(MainActivity1.this, TestVideoRecordActivity.class));
			break;
		case R.id.test_image_ogl:
			startActivity(new Intent(MainActivity1.this, TestImageGlViewerActivity.class));
			break;
		case R.id.test_album:
			startActivity(new Intent(MainActivity1.this, AlbumsActivity.class));
			break;
		case R.id.test_album_grid:
			startActivity(new Intent(MainActivity1.this, AlbumsGridActivity.class));
			break;
		case R.id.test_nsdm_camera:
            // Unlike the STARTUP_CAMERA handler path, this keeps MainActivity1 on the back stack.
            startActivity(new Intent(MainActivity1.this, CameraActivity.class));
			break;

		case R.id.test_composition_line:
			startActivity(new Intent(MainActivity1.this, TestCompositionLineActivity.class));
			break;

		}

	}

	/** The picked image (file:// or a MediaStore content Uri) opens in the picture editor. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and other request codes; the null checks guard the Uri lookup
		// below.
		if (requestCode == RESULT && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// getPath is only the fallback; for a content Uri it is the Uri path rather than a
			// file path, so the query below replaces it when the provider returns a row.
			String path = data.getData().getPath();
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Column 0 is DATA, the only projected column.
					path = cursor.getString(0);
				}
				// Closed whether or not a row was found.
				cursor.close();
			}
			GG.imageEditor.startEdit(this, path);
		}
	}

}
