// Stand-in for the cleanwiz applock ActionView (com.cleanwiz.applock.ui.widget.actionview): a button view that draws its action's icon and turns when the action changes.
package com.cleanwiz.applock.ui.widget.actionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ActionView extends View {

    public static final int ROTATE_CLOCKWISE = 0;
    public static final int ROTATE_COUNTER_CLOCKWISE = 1;

    private Action action = new MenuClosedAction();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ActionView(Context context) {
        this(context, null);
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    public Action getAction() {
        return action;
    }

    /**
     * Shows the action's icon; the new icon turns into place, clockwise for ROTATE_CLOCKWISE and
     * counter-clockwise for ROTATE_COUNTER_CLOCKWISE.
     */
    public void setAction(Action action, int rotation) {
        // The new icon takes over at once and only the whole view turns, whereas the ActionView
        // library morphs the old icon's lines into the new one's during the turn.
        this.action = action;
        animate().cancel();
        setRotation(rotation == ROTATE_CLOCKWISE ? -180f : 180f);
        animate().rotation(0f).setDuration(200).start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        float left = getPaddingLeft() + (w - size) / 2;
        float top = getPaddingTop() + (h - size) / 2;
        paint.setStrokeWidth(Math.max(2f, size / 10));
        float[] lines = action.getLineData();
        for (int i = 0; i + 3 < lines.length; i += 4) {
            canvas.drawLine(left + lines[i] * size, top + lines[i + 1] * size,
                    left + lines[i + 2] * size, top + lines[i + 3] * size, paint);
        }
    }
}
