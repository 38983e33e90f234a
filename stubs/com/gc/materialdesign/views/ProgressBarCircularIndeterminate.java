// Stand-in for MaterialDesignLibrary's ProgressBarCircularIndeterminate (com.gc.materialdesign.views): a spinning busy indicator.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Built on the platform ProgressBar, whereas the library's class extends its own CustomView and
 * draws the arc itself.
 */
public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
