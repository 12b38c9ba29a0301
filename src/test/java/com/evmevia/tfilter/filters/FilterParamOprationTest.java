/*
 * Robolectric tests of the MVP matrix FilterParamOpration puts on a FullFrameRect for quarter
 * turns and flips. MvpFilter replaces drawing with keeping a copy of the matrix it is given, and
 * map() draws one frame and multiplies a point by that matrix to see where it lands on screen.
 * Image, texture and surface are all 200x100, so without a rotation a point maps to itself; the
 * tests check how rotations and flips move unit points.
 */
package com.evmevia.tfilter.filters;

import static org.junit.Assert.assertArrayEquals;

import android.opengl.Matrix;

import com.evmevia.tfilter.gles.FullFrameRect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;

/** The MVP matrix that FilterParamOpration sets on a FullFrameRect for rotations and flips. */
@RunWith(RobolectricTestRunner.class)
public class FilterParamOprationTest {
    /** Keeps the MVP matrix that the rect draws with. */
    private static class MvpFilter extends CameraFilter {
        float[] mvp;

        MvpFilter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onDraw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                           int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer,
                           int textureId, int texStride) {
            // Cloned so the captured matrix stays as it was even if the caller reuses the array
            // for later draws.
            mvp = mvpMatrix.clone();
        }
    }

    private final MvpFilter filter = new MvpFilter();
    private final FilterParamOpration params = new FilterParamOpration(true);
    private final FullFrameRect rect = new FullFrameRect(filter);

    @Before
    public void setUp() {
        // Binds the rect to these parameters before the sizes are set, so the sizes apply to its
        // matrix.
        params.initFullRect(rect);
        params.setmOrignaSize(200, 100);
        params.setTextureSize(200, 100);
        params.setSurfaceSize(200, 100);
    }

    private float[] map(float x, float y) {
        params.setMvpScale(FilterParamOpration.SCREEN_FIT);
        // Texture 0 and an all-zero texture matrix suffice, as the filter only keeps the MVP.
        rect.drawFrame(0, new float[16]);
        float[] out = new float[4];
        // Multiplies the point (x, y, 0, 1) by the captured matrix; only the screen x and y are
        // returned.
        Matrix.multiplyMV(out, 0, filter.mvp, 0, new float[]{x, y, 0, 1}, 0);
        return new float[]{out[0], out[1]};
    }

    @Test
    public void quarterTurnRotatesAndFitsTheSwappedImage() {
        params.rotateLeft();
        // The 200x100 image turned upright is 100x200 on a 200x100 surface: a quarter of the width.
        assertArrayEquals(new float[]{0f, 0.25f}, map(1, 0), 1e-5f);
        // The y axis now lands on minus x, so rotateLeft is a counter-clockwise quarter turn.
        assertArrayEquals(new float[]{-1f, 0f}, map(0, 1), 1e-5f);
        params.rotateRight();
        // rotateRight undoes rotateLeft, so the x axis maps to itself again.
        assertArrayEquals(new float[]{1f, 0f}, map(1, 0), 1e-5f);
    }

    @Test
    public void flipsMirrorTheScreenAxisAlsoAfterAQuarterTurn() {
        params.setFlipY(false);
        // The corner (1, 1) lands at (1, -1): the y flip negates screen y.
        assertArrayEquals(new float[]{1f, -1f}, map(1, 1), 1e-5f);
        params.setFlipY(false);

        params.rotateLeft();
        float[] before = map(0, 1);
        params.setFlipX(false);
        float[] after = map(0, 1);
        // After the quarter turn, flipX still negates the point's screen x, not the image's own x
        // axis.
        assertArrayEquals(new float[]{-before[0], before[1]}, after, 1e-5f);
    }
}
