/*
 * Asks for a video folder name and writes it to FolderDatabase, either as a new folder or as a
 * rename. Which path runs depends on oldName. The one-argument constructor leaves it empty for
 * create mode, and the three-argument one sets it and the folder key for rename mode. In rename
 * mode onCreate pre-fills the field and relabels the dialog. On OK the name is checked for
 * emptiness and for duplicates before the database call, and the video folder fragment is then
 * told to reload.
 */
package com.rentario.gallerylocker.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.controller.VideoFolderFragment;
import com.rentario.gallerylocker.database.FolderDatabase;

/**
 * Creates a video folder, or renames one when it is built with an existing name and key.
 */
public class FolderNameDialog2 extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView cancelText, okText, titleText;
    EditText nameInput;
    FolderDatabase folderDb;
    /**
     * Key of the folder to rename; not used in create mode.
     */
    String folderKey = "";
    String oldName = "";

    public FolderNameDialog2(Activity activity) {
        super(activity);
        this.activity = activity;
        folderDb = new FolderDatabase(this.activity);
    }

    public FolderNameDialog2(Activity activity, String name, String folderKey) {
        super(activity);
        this.activity = activity;
        this.oldName = name;
        this.folderKey = folderKey;
        folderDb = new FolderDatabase(this.activity);
    }

    /**
     * The cancel view and the OK view both end at the keyboard hide and dismiss below, even when a
     * toast has rejected the name; other ids return without closing.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctext:
                break;
            case R.id.utext:
                // An empty oldName means create mode; otherwise the dialog renames the folder at
                // folderKey.
                if (oldName.equalsIgnoreCase("")) {
                    // An empty name is rejected with a toast, and so is a name that hasFolder
                    // already finds.
                    if (!nameInput.getText().toString().equalsIgnoreCase("")) {
                        if (folderDb.hasFolder(nameInput.getText().toString())) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.Folder_name_already_exists_Toast_V), Toast.LENGTH_SHORT).show();
                        } else {
                            // The current time in milliseconds, as text, is stored with the new
                            // folder together with the videofolder type.
                            folderDb.insertFolder(nameInput.getText().toString(), "" + System.currentTimeMillis(), "videofolder");
                            // reloadFolders receives the new name and false here, and true after a
                            // rename.
                            VideoFolderFragment.videoAlbumInstance.reloadFolders(nameInput.getText().toString(), false);
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.EnterFolderNametoCreate_Toast_V), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!nameInput.getText().toString().equalsIgnoreCase("")) {
                        if (folderDb.hasFolder(nameInput.getText().toString())) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.Folder_name_already_exists_Toast_V), Toast.LENGTH_SHORT).show();
                        } else {
                            // Changes the folder identified by folderKey to the new name.
                            folderDb.updateFolder(nameInput.getText().toString(), folderKey, "videofolder");
                            VideoFolderFragment.videoAlbumInstance.reloadFolders(nameInput.getText().toString(), true);
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.Folder_rename_cant_empty_Toast_V), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            default:
                return;
        }
        // Hides the keyboard opened in onCreate before closing.
        KeyboardUtil.hideSoftKeyboard(activity, nameInput);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_dilog);
        cancelText = (TextView) findViewById(R.id.ctext);
        okText = (TextView) findViewById(R.id.utext);
        titleText = (TextView) findViewById(R.id.foldertitlename);
        nameInput = (EditText) findViewById(R.id.foldernametext);
        // Rename mode shows the current name and relabels the title and the OK button.
        if (!oldName.equalsIgnoreCase("")) {
            nameInput.setText(""+oldName);
            titleText.setText(activity.getString(R.string.Rename_V));
            okText.setText(activity.getString(R.string.Rename_V));
        }

        // Opens the soft keyboard on the name field as soon as the dialog is created.
        KeyboardUtil.showSoftKeyboard(activity, nameInput);
        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);
    }
}
