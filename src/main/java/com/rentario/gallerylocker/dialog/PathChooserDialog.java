/*
 * Lets the user choose between two restore options for the file on the ViewPager's current page,
 * then restores it. The constructor records the page index. onCreate shows that file's secondary
 * text and a fixed custom path, with the first option checked, and the two option rows flip
 * firstSelected and the radio buttons. On the unhide view, moveCurrentFile passes the file and the
 * choice to MediaHider, then advances the pager, or finishes the activity after the last page.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.service.MediaHider;

import java.io.IOException;
import java.util.ArrayList;

public class PathChooserDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView pathNameText, customPathText, cancelText, unhideText;
    RadioButton firstRadio, secondRadio;
    RelativeLayout firstOption, secondOption;
    /**
     * Page index read once at construction; moveCurrentFile restores this entry even if the pager
     * has moved since.
     */
    int currentIndex = 0;
    ViewPager viewPager;
    ArrayList<TextPair> files;
    /**
     * True picks the first option; it is passed as the last argument of restoreFileTo.
     */
    boolean firstSelected = true;

    public PathChooserDialog(Activity activity, ArrayList<TextPair> files, ViewPager viewPager) {
        super(activity);
        this.activity = activity;
        this.files =files;
        this.currentIndex = viewPager.getCurrentItem();
        this.viewPager= viewPager;
    }


    private void moveCurrentFile() {
        try {
            new MediaHider().restoreFileTo(files.get(currentIndex).getPrimary(), files.get(currentIndex).getSecondary(), activity, firstSelected);
            // After the last page the activity closes; e.g. with 5 files on page 4, 4 + 1 == 5
            // finishes, and otherwise the next page is shown.
            if (viewPager.getCurrentItem()+1 == files.size()){
                activity.finish();
            }else{
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The option rows keep the two radio buttons exclusive by setting both on every tap.
            case R.id.firstop:
                firstSelected = true;
                firstRadio.setChecked(true);
                secondRadio.setChecked(false);
                break;
            case R.id.secondop:
                firstSelected = false;
                firstRadio.setChecked(false);
                secondRadio.setChecked(true);
                break;
            case R.id.ctext:
                dismiss();
                break;
            case R.id.utext:
                moveCurrentFile();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ratedilog_vault);

        // The current entry's secondary value is what pathNameText shows.
        String fileName = files.get(currentIndex).getSecondary();
        files.get(currentIndex).getSecondary();

        pathNameText = (TextView) findViewById(R.id.pathname);
        customPathText = (TextView) findViewById(R.id.custampath);
        cancelText = (TextView) findViewById(R.id.ctext);
        unhideText = (TextView) findViewById(R.id.utext);

        firstOption = (RelativeLayout) findViewById(R.id.firstop);
        secondOption = (RelativeLayout) findViewById(R.id.secondop);
        firstRadio = (RadioButton) findViewById(R.id.radioBrrrutton2);
        secondRadio = (RadioButton) findViewById(R.id.radioBrrrutton1);

        secondOption.setOnClickListener(this);
        firstOption.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        unhideText.setOnClickListener(this);

        pathNameText.setText(""+fileName);
        customPathText.setText("/storage/emulated/0/Gallery Lock/");

        // Matches the default firstSelected = true.
        firstRadio.setChecked(true);
    }
}
