/*
 * Test screen that shows a bitmap on an ImageEditSurfaceView and drives it from eight buttons. The
 * surface view is bound into glView during injection and then follows the activity lifecycle:
 * pause and resume are forwarded to it, and it is destroyed before the base class. All buttons
 * share onClick, which switches on the view id. Depending on the button, it loads the next
 * numbered drawable, applies a blur filter or takes a picture. The remaining buttons change
 * rotation, flip or brightness through the view's filter parameter object. imgId is the only state
 * kept between clicks.
 */
package com.evmevia.app.cameravideo.tcamerafilter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmevia.app.base.BaseActivity;
import com.evmevia.app.camera.R;
import com.evmevia.app.cameravideo.img_editor.base.ImageEditSurfaceView;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TestImageGlViewerActivity extends BaseActivity {

    private static final String TAG = "TestImageGlViewerActivity";
    /**
     * Assigned by the view injector and set back to null by its reset.
     */
    @InjectView(R.id.gl_view) ImageEditSurfaceView glView;

    @Override
    protected int getLayoutId() {
        return R.layout.test_activity_gl_image;
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();

    }

    @Override
    public void onDestroy() {
        // glView is torn down before the base class runs its own destroy work.
        glView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void saveInstanceState(Bundle outState) {

    }

    @Override protected boolean hasBroadcast() {
        return false;
    }

    @Override public void initView() {

    }

    @Override public void initData() {

    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    @OnClick({
        R.id.btn_toggle_change, R.id.btn_toggle_filter, R.id.btn_take_pic, R.id.btn_rotation_l_pic,
        R.id.btn_rotation_r_pic, R.id.btn_x_flip, R.id.btn_y_flip, R.id.btn_filter_params
    }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toggle_change:
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;   // Default is true

                // The drawable id is looked up by name, built from a fixed prefix plus the current
                // counter. The counter advances only afterwards, so the first click loads number
                // 1.
                int imageId = Utils.getDrawableIdByName("meinv_" + imgId);
                imgId++;
                // Keeps the counter cycling through 1 to 11: after loading 11, imgId becomes 12
                // and is reset to 1, so the next click loads 1 again.
                if (imgId > 11) {
                    imgId = 1;
                }

                Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                    imageId, options);
                glView.changeBitmap(bitmap, true);
                glView.changeFilter(null);
                break;
            case R.id.btn_toggle_filter:
                List<Integer> mNewFilterType = new ArrayList<>();
                mNewFilterType.add(FilterDefine.FilterType_Blur);
                glView.changeFilter(mNewFilterType);
                // A redraw is requested explicitly once the new filter list is in place.
                glView.requestRender();
                break;
            case R.id.btn_take_pic:
                glView.takePicture(null);
                break;
            case R.id.btn_rotation_l_pic:
                glView.getFilterParamOpration().rotateLeft();
                break;
            case R.id.btn_rotation_r_pic:
                glView.getFilterParamOpration().rotateRight();
                break;
            case R.id.btn_x_flip:
                // The value passed is always true, so a second click passes the same value again.
                glView.getFilterParamOpration().setFlipX(true);
                break;
            case R.id.btn_y_flip:
                glView.getFilterParamOpration().setFlipY(true);
                break;
            case R.id.btn_filter_params:
                // Brightness is set to the fixed value 0.7 on every click.
                glView.getFilterParamOpration().setBrightness(0.7f);
                break;
        }
    }

    /**
     * Number of the next drawable to load; it starts at 1 and the bitmap branch keeps it within 1
     * to 11.
     */
    int imgId = 1;
}
