/*
 * Shows a recovery hint and closes when its single OK button is tapped. The constructor's flag
 * picks the content. In password mode it shows the stored password after a fixed prefix, with the
 * app name as heading. Otherwise it shows the stored security question, with a "Security question"
 * heading.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.prefs.PrefsHelper;

public class FileMissingDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public TextView messageText;
    public TextView pathText;
    public TextView okText;
    /**
     * True shows the password; false shows the security question. It is set once in the
     * constructor and read in onCreate.
     */
    boolean passwordMode=true;

    public FileMissingDialog(Activity act,boolean mode) {
        super(act);
        this.activity = act;
        passwordMode=mode;
    }

    @Override
    public void onClick(View v) {
        // Only the OK view dismisses. Any other id returns without closing the dialog.
        switch ((v.getId()))
        {
            case R.id.utext:
                break;
            default:
                return;
        }

        dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemissingdilog);
        messageText=(TextView)findViewById(R.id.missingtext);
        pathText=(TextView)findViewById(R.id.pathnamenull);
        okText=(TextView)findViewById(R.id.utext);
        okText.setOnClickListener(this);
        if(passwordMode) {
            // The prefix, a single space and the password are joined into one line of text.
            messageText.setText(activity.getResources().getString(R.string.your_applock_passwordis)+" "+ PrefsHelper.getPassword(activity));

            pathText.setText(activity.getResources().getString(R.string.app_name));
        }
        else
        {
            // Reads the preference stored under the "SECURITYQUESTION" key and shows it as the
            // message.
            messageText.setText(PrefsHelper.getStringPref(activity,"SECURITYQUESTION"));

            pathText.setText(activity.getResources().getString(R.string.Securityquestion));
        }

    }
}
