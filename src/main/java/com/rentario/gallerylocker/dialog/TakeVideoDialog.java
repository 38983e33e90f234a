/*
 * Shows a progress popup whose cancel and back actions both finish the owning activity. The
 * activity is kept in a static field set by the constructor, and onCreate binds the views,
 * registers the cancel row and text, and sets the bar to zero.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;

public class TakeVideoDialog extends Dialog implements View.OnClickListener {
    public static Activity activity;
    public static boolean backEnabled = true;
    public static boolean cancelEnabled = true;
    ProgressBar progressBar;
    RelativeLayout cancelLayout;
    TextView cancelText;

    public TakeVideoDialog(Activity a) {
        super(a);
        activity = a;
    }

    /**
     * Finishes the activity and dismisses before passing the back key on to the Dialog default.
     */
    @Override
    public void onBackPressed() {
        activity.finish();
        dismiss();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The cancel row and its text share one handler.
        switch (v.getId()) {
            case R.id.cancellayoyt:
            case R.id.canceltext:
                activity.finish();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_video_dilog);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.cancelLayout = (RelativeLayout) findViewById(R.id.cancellayoyt);
        this.cancelText = (TextView) findViewById(R.id.canceltext);
        this.cancelLayout.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        this.progressBar.setProgress(0);
    }
}
