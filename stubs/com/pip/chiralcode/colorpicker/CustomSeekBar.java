// Stand-in for the chiralcode colour picker's CustomSeekBar (com.pip.chiralcode.colorpicker): a SeekBar that paints its track as coloured segments, one for each ProgressItem, under its thumb.
package com.pip.chiralcode.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;

public class CustomSeekBar extends SeekBar {

    private ArrayList<ProgressItem> progressItems = new ArrayList<ProgressItem>();
    private final Paint segmentPaint = new Paint();

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressItems(ArrayList<ProgressItem> progressItems) {
        this.progressItems = progressItems;
        // The segments are the track now, so the plain progress track is not drawn over them.
        setProgressDrawable(new ColorDrawable(Color.TRANSPARENT));
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The segments share the track's width from left to right in list order; the track is a
        // band of a third of the height across the middle. The thumb is drawn on top.
        int left = getPaddingLeft();
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getHeight() / 3;
        int bottom = getHeight() - top;
        float segmentLeft = left;
        for (ProgressItem item : progressItems) {
            float segmentRight = segmentLeft + trackWidth * item.percentage / 100f;
            segmentPaint.setColor(getResources().getColor(item.color));
            canvas.drawRect(segmentLeft, top, segmentRight, bottom, segmentPaint);
            segmentLeft = segmentRight;
        }
        super.onDraw(canvas);
    }
}
