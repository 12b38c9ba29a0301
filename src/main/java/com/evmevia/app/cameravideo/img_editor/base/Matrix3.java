package com.evmevia.app.cameravideo.img_editor.base;

/**
 * A 3x3 float matrix stored row-major in the order of android.graphics.Matrix.getValues():
 * {sx, kx, tx, ky, sy, ty, p0, p1, p2}.
 */
public class Matrix3 {

    private final float[] values = new float[9];

    /**
     * Copies the first 9 entries of the array, in android.graphics.Matrix.getValues() order.
     */
    public Matrix3(float[] values) {
        System.arraycopy(values, 0, this.values, 0, 9);
    }

    /**
     * Returns the inverse (adjugate divided by the determinant). A singular matrix gives
     * non-finite values.
     */
    public Matrix3 inverseMatrix() {
        float a = values[0], b = values[1], c = values[2];
        float d = values[3], e = values[4], f = values[5];
        float g = values[6], h = values[7], i = values[8];

        float A = e * i - f * h;
        float B = -(d * i - f * g);
        float C = d * h - e * g;
        float det = a * A + b * B + c * C;

        float[] inv = new float[] {
                A / det, -(b * i - c * h) / det, (b * f - c * e) / det,
                B / det, (a * i - c * g) / det, -(a * f - c * d) / det,
                C / det, -(a * h - b * g) / det, (a * e - b * d) / det
        };
        return new Matrix3(inv);
    }

    /**
     * Returns a copy of the 9 values, ready for android.graphics.Matrix.setValues().
     */
    public float[] getValues() {
        float[] copy = new float[9];
        System.arraycopy(values, 0, copy, 0, 9);
        return copy;
    }
}
