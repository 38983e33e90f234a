// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview): a mask over the activity with a hole around the target, the content text beside the hole and a dismiss button that removes the mask.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private View target;
    private int shapePadding;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout textBox;
    private final TextView contentTextView;
    private final TextView dismissButton;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        // The mask takes every touch, so only the dismiss button acts while it shows.
        setClickable(true);
        maskPaint.setColor(Color.parseColor("#DD000000"));
        textBox = new LinearLayout(context);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textBox.setPadding(padding, padding, padding, padding);
        contentTextView = new TextView(context);
        contentTextView.setTextColor(Color.WHITE);
        contentTextView.setGravity(Gravity.CENTER);
        dismissButton = new TextView(context);
        dismissButton.setTextColor(Color.WHITE);
        dismissButton.setTypeface(Typeface.DEFAULT_BOLD);
        dismissButton.setPadding(padding, padding, padding, padding);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        textBox.addView(contentTextView);
        textBox.addView(dismissButton);
        addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Removes the mask at once, with none of the fade-out the library plays on dismiss.
     */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /** Centre and radius of the hole, in this view's coordinates; null without a target. */
    private float[] targetCircle() {
        if (target == null) {
            return null;
        }
        int[] own = new int[2];
        int[] other = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(other);
        float centerX = other[0] - own[0] + target.getWidth() / 2f;
        float centerY = other[1] - own[1] + target.getHeight() / 2f;
        float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + shapePadding;
        return new float[]{centerX, centerY, radius};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The text goes below a target in the upper half of the screen, above one in the lower.
        float[] circle = targetCircle();
        if (circle != null) {
            int height = textBox.getMeasuredHeight();
            int y = circle[1] < (bottom - top) / 2f ? (int) (circle[1] + circle[2]) : (int) (circle[1] - circle[2]) - height;
            y = Math.max(0, Math.min(y, bottom - top - height));
            textBox.layout(0, y, right - left, y + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        float[] circle = targetCircle();
        if (circle != null) {
            // The hole is always a circle in this stub, whereas the library's Builder also offers
            // a rectangle shape.
            mask.addCircle(circle[0], circle[1], circle[2], Path.Direction.CW);
        }
        canvas.drawPath(mask, maskPaint);
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        /** Space between the target's edge and the edge of the hole, in pixels. */
        public Builder setShapePadding(int padding) {
            showcaseView.shapePadding = padding;
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            showcaseView.dismissButton.setText(dismissText);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentTextView.setText(text);
            return this;
        }

        public Builder setContentTextColor(int textColour) {
            showcaseView.contentTextView.setTextColor(textColour);
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            showcaseView.maskPaint.setColor(maskColour);
            return this;
        }

        /** Lays the showcase over the whole activity window. */
        public MaterialShowcaseView show() {
            // Adds the mask straight away, with no delay or fade-in, unlike the library's show.
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(showcaseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return showcaseView;
        }
    }
}
