/*
 * Draws a composition guide over the view: dashed white lines, circles and ellipses taken from a
 * CompositionLineInfo in coordinates normalized to the view. Each point is turned by rotateAngle
 * about the centre 0.5,0.5 through Utils.getRotatePointByScreenCenter and then scaled to pixels.
 * changeCompositionLine, setRotateAngle and reSize each change state and call invalidate so onDraw
 * repaints. reSize also clears the guide.
 */
package com.evmevia.app.cameravideo.camera.composition_line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evmevia.app.utils.Utils;

/**
 * 绘制构图辅助线的View
 */
public class CameraViewCompositionLine extends View {

	private static final int LINE_WIDTH = 2;

	private CompositionLineInfo compositionLineInfo;
	private Paint toolPaint;

	/**
	 * Degrees, since it is added to each oval's angle and passed to Canvas.rotate.
	 */
	private int rotateAngle = 0;

	/**
	 * Path and rect are reused for every shape on every draw rather than allocated inside onDraw.
	 */
	private Path linePath = new Path();
	private RectF ovalRect = new RectF();

	public CameraViewCompositionLine(Context context) {
		super(context);
		initView();
	}

	public CameraViewCompositionLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CameraViewCompositionLine(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn while no guide is set, including right after reSize. Null shape lists
		// and null entries are skipped, so a guide may hold any mix of lines, circles and ovals.
		if (compositionLineInfo != null)
		{
			float v_w = getWidth();
			float v_h = getHeight();
			// Circle radii are scaled by half the view diagonal: a 300 x 400 view has diagonal
			// 500, so radius 0.2 becomes 0.2 x 250 = 50 px.
			float viewHalfDiagonal = (float)Math.sqrt(v_w * v_w + v_h * v_h) / 2f;
			//绘制直线
			if (compositionLineInfo.lines != null) {
				for (CompositionLineInfo.Line line : compositionLineInfo.lines) {
					if (line != null) {
						linePath.reset();
						canvas.save();

						// Each endpoint is rotated in normalized space first; only afterwards is x
						// multiplied by the width and y by the height.
						PointF p1 = Utils.getRotatePointByScreenCenter(0.5f, 0.5f, line.p1_x, line.p1_y, rotateAngle);
						PointF p2 = Utils.getRotatePointByScreenCenter(0.5f, 0.5f, line.p2_x, line.p2_y, rotateAngle);

						linePath.moveTo(p1.x * v_w, p1.y * v_h);
						linePath.lineTo(p2.x * v_w, p2.y * v_h);

						canvas.drawPath(linePath, toolPaint);

						canvas.restore();
					}
				}
			}

			//绘制圆形
			if (compositionLineInfo.circles != null) {
				for (CompositionLineInfo.Circle circle : compositionLineInfo.circles) {
					if (circle != null) {
						PointF circleP = Utils.getRotatePointByScreenCenter(0.5f, 0.5f, circle.c_x, circle.c_y, rotateAngle);
						canvas.drawCircle(circleP.x * v_w, circleP.y * v_h, circle.radius * viewHalfDiagonal, toolPaint);
					}
				}
			}

			//绘制椭圆形
			if (compositionLineInfo.ovals != null) {
				for (CompositionLineInfo.Oval oval : compositionLineInfo.ovals) {
					if (oval != null) {
						PointF cP = Utils.getRotatePointByScreenCenter(0.5f, 0.5f, oval.c_x, oval.c_y, rotateAngle);
						float c_x = cP.x * v_w;
						float c_y = cP.y * v_h;

						// Oval size scales per axis: w 0.5 on a 400 px wide view gives 200 px, so
						// the rect spans c_x - 100 to c_x + 100.
						float w = oval.w * v_w;
						float h = oval.h * v_h;

						ovalRect.set(c_x - w / 2f, c_y - h / 2f, c_x + w / 2f, c_y + h / 2f);
						canvas.save();
						// Rotates the canvas about the oval's own centre by its angle plus the
						// view rotation; save and restore keep this rotation from reaching later
						// shapes.
						canvas.rotate(oval.angle + rotateAngle, c_x, c_y);
						canvas.drawOval(ovalRect, toolPaint);
						canvas.restore();
					}
				}
			}
		}
	}

	private void initView()
	{
		// 初始化变量
		{
			toolPaint = new Paint();
			toolPaint.setAntiAlias(true);
			toolPaint.setFilterBitmap(true);

			toolPaint.setStyle(Paint.Style.STROKE);
			toolPaint.setColor(Color.WHITE);
			toolPaint.setStrokeWidth(LINE_WIDTH);
			// Dashes of 6.4 px drawn and 3.2 px skipped, starting at phase 1, with a 2 px white
			// stroke and no fill.
			toolPaint.setPathEffect(new DashPathEffect(new float[]{6.4f, 3.2f, 6.4f, 3.2f}, 1));
		}
	}

	public void changeCompositionLine(CompositionLineInfo compositionLineInfo) {
		this.compositionLineInfo = compositionLineInfo;
		invalidate();
	}

	public void setRotateAngle(int rotateAngle) {
		this.rotateAngle = rotateAngle;
		invalidate();
	}

	/**
	 * Needs the view to already have layout params, as when it sits in a parent. Clears the guide,
	 * so a new one must be passed to changeCompositionLine before lines show at the new size.
	 */
	public void reSize(int w, int h) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = h;
		setLayoutParams(layoutParams);
		compositionLineInfo = null;
		invalidate();
	}


}
