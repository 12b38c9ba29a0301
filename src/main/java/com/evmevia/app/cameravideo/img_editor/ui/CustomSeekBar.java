/*
 * Draws a seek bar whose track is split around the thumb. The filled progress layer ends 10 px
 * left of the thumb, and the background layer starts 10 px right of it. onDraw replaces the
 * SeekBar drawing and paints nothing unless a thumb is set and the progress drawable is a
 * LayerDrawable.
 */
package com.evmevia.app.cameravideo.img_editor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {

  public CustomSeekBar(Context context) {
    super(context);
  }

  public CustomSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Does not call super.onDraw. It draws the thumb first, then resizes and draws the progress and
   * background layers in that order.
   */
  @Override protected void onDraw(Canvas canvas) {
    Drawable thumb = getThumb();
    Drawable progress_drawable = getProgressDrawable();

    if (thumb == null || progress_drawable == null || (progress_drawable instanceof LayerDrawable) == false) {
      return;
    }

    // The save/restore pair keeps the thumb's shift from affecting how the track layers are drawn
    // below.
    canvas.save();

    canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());

    thumb.draw(canvas);

    canvas.restore();

    // The progress drawable must contain layers with the platform background and progress ids,
    // because their bounds are read straight away.
    final Drawable d_background = ((LayerDrawable) progress_drawable).findDrawableByLayerId(android.R.id.background);
    final Drawable d_progress = ((LayerDrawable) progress_drawable).findDrawableByLayerId(android.R.id.progress);

    final Rect thumb_rect = thumb.getBounds();
    final Rect bg_rect = d_background.getBounds();
    final Rect pg_rect = d_progress.getBounds();

    // Leaves a 10 px gap on each side of the thumb. The thumb was drawn shifted back by its offset,
    // so with offset 0 a thumb spanning 100–130 gives progress up to 90 and background from 140.
    d_progress.setBounds(pg_rect.left, pg_rect.top, thumb_rect.left - getThumbOffset() - 10, pg_rect.bottom);

    d_background.setBounds(thumb_rect.right - getThumbOffset() + 10, bg_rect.top, bg_rect.right, bg_rect.bottom);

    // The track layers get only the padding shift, without the thumb offset, which is why the
    // bounds above subtract getThumbOffset() from the thumb's edges.
    int save_count = canvas.save();
    canvas.translate(getPaddingLeft(), getPaddingTop());
    d_progress.draw(canvas);
    d_background.draw(canvas);
    canvas.restoreToCount(save_count);
  }
}
