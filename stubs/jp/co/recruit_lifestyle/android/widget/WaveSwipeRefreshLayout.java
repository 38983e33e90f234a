// Stand-in for WaveSwipeRefreshLayout (jp.co.recruit_lifestyle.android.widget): pull to refresh around one scrolling child; a pull down past the threshold while the child is at its top starts refreshing and calls onRefresh, and a wave in the wave colour shows at the top while pulling or refreshing.
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class WaveSwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private int waveColor = Color.GRAY;
    private int[] colorScheme = {Color.WHITE};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final int touchSlop;
    private float downY;
    private float pullDistance;
    private boolean pulling;

    public WaveSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Colours of the refresh indicator drawn on the wave; the first one is used.
     */
    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            colorScheme = colors;
        }
        invalidate();
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    /**
     * true shows the wave as refreshing (it does not call onRefresh); false hides it.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        pullDistance = 0;
        invalidate();
    }

    private float threshold() {
        return 64 * getResources().getDisplayMetrics().density;
    }

    private boolean childAtTop() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || !childAtTop()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return isEnabled() && !refreshing && childAtTop();
            case MotionEvent.ACTION_MOVE:
                pullDistance = Math.max(0, ev.getY() - downY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean start = !refreshing && pullDistance >= threshold();
                pulling = false;
                pullDistance = 0;
                if (start) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                pullDistance = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The wave is a still shape whose depth follows the finger and stays at the threshold
        // while refreshing; the library animates its wave and drop instead.
        float depth = refreshing ? threshold() : Math.min(pullDistance, threshold() * 1.5f);
        if (depth <= 0) {
            return;
        }
        int width = getWidth();
        wave.reset();
        wave.moveTo(0, 0);
        wave.lineTo(width, 0);
        wave.lineTo(width, depth / 2);
        wave.quadTo(width / 2f, depth * 1.5f, 0, depth / 2);
        wave.close();
        paint.setColor(waveColor);
        canvas.drawPath(wave, paint);
        // Only the first scheme colour is drawn, as a fixed dot, where the library's spinning
        // indicator cycles through all of them.
        paint.setColor(colorScheme[0]);
        canvas.drawCircle(width / 2f, depth / 2, depth / 5, paint);
    }
}
