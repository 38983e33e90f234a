// Stand-in for CircularFillableLoaders (com.mikhaellopez.circularfillableloaders): a round view filled from the bottom with a wave; setProgress gives the empty part in percent (the charging screen passes 100 - battery level), setAmplitudeRatio the wave height as a share of the view.
package com.mikhaellopez.circularfillableloaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularFillableLoaders extends ImageView {

    private int progress;
    private float amplitudeRatio = 0.05f;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();

    public CircularFillableLoaders(Context context) {
        this(context, null);
    }

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours and border width are fixed here, whereas the library reads them from XML
        // attributes and offers setters for them.
        fillPaint.setColor(Color.argb(170, 0, 188, 212));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 0 is full, 100 is empty; values outside are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - borderPaint.getStrokeWidth();
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        float top = cy - radius;
        float level = top + 2 * radius * progress / 100f;
        float amplitude = size * amplitudeRatio;
        float left = cx - radius;
        float right = cx + radius;
        // The wave is drawn still and changes only on invalidate, whereas the library's wave keeps
        // moving sideways under its own animation.
        wave.reset();
        wave.moveTo(left, level);
        wave.quadTo(left + radius / 2, level - amplitude, cx, level);
        wave.quadTo(right - radius / 2, level + amplitude, right, level);
        wave.lineTo(right, cy + radius);
        wave.lineTo(left, cy + radius);
        wave.close();
        canvas.drawPath(wave, fillPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
