/*
 * Creates a new image folder or renames an existing one, depending on which constructor is used.
 * If no folder name is given, the dialog is in create mode; a non-empty name switches it to rename
 * mode for the folder with the given key. On OK, the typed name is checked for being empty and for
 * already existing in FolderDatabase. If it passes, the folder is inserted or updated and the
 * image-folder fragment is told to reload. Every button press hides the soft keyboard and closes
 * the dialog.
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
import com.rentario.gallerylocker.controller.ImageFolderFragment;
import com.rentario.gallerylocker.database.FolderDatabase;

public class FolderNameDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    EditText nameField;
    public TextView cancelText;
    public TextView titleText;
    public TextView okText;
    /**
     * Key of the folder being renamed. It stays empty in create mode, where it is never read.
     */
    String folderKey="";
     /**
      * An empty value means create mode, and any other value means rename mode. Both onCreate and
      * onClick branch on this value.
      */
     String folderName="";
    FolderDatabase database;
    public FolderNameDialog(Activity act) {
        super(act);
        this.activity = act;
        database =new FolderDatabase(activity);
    }
    public FolderNameDialog(Activity act,String folderName,String key) {
        super(act);
        this.activity = act;
        this.folderName=folderName;
        this.folderKey=key;
        database =new FolderDatabase(activity);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
       switch ((v.getId()))
       {
           case R.id.ctext:
               break;
           case R.id.utext:

                 // Create path. An empty field shows a toast. A name the database already has
                 // shows a different toast. Otherwise a new row is written.
                 if(folderName.equalsIgnoreCase(""))
                 {

                     if(!nameField.getText().toString().equalsIgnoreCase(""))
                     {

                        if(database.hasFolder(nameField.getText().toString())) {

                            Toast.makeText(activity, activity.getResources().getString(R.string.Folder_name_already_exists_Toast_V), Toast.LENGTH_SHORT).show();
                        }
                        else {
                             // The new folder's key is the current time in epoch milliseconds,
                             // written as a decimal string. Its type is fixed as "imagefolder".
                             database.insertFolder(nameField.getText().toString(), System.currentTimeMillis()+"","imagefolder");
                             // The false flag tells the fragment that a folder was created, not
                             // renamed. The fragment is reached through a static reference that
                             // must be set before this runs.
                             ImageFolderFragment.imageAlbumInstance.reloadFolders(nameField.getText().toString(),false);
                         }

                     }
                     else
                     {
                         Toast.makeText(activity,activity.getResources().getString(R.string.EnterFolderNametoCreate_Toast_V),Toast.LENGTH_SHORT).show();
                     }
                 }
                 else {

                     // Rename path. It uses the same checks as create, but updates the row for
                     // folderKey instead of inserting one. The toast for an empty name is
                     // different.
                     if(!nameField.getText().toString().equalsIgnoreCase(""))
                     {

                         if(database.hasFolder(nameField.getText().toString()))
                         {
                             Toast.makeText(activity,activity.getResources().getString(R.string.Folder_name_already_exists_Toast_V),Toast.LENGTH_SHORT).show();
                         }
                         else {
                             database.updateFolder(nameField.getText().toString(),folderKey,"imagefolder");
                             // The true flag marks this reload as a rename.
                             ImageFolderFragment.imageAlbumInstance.reloadFolders(nameField.getText().toString(),true);
                         }

                     }
                     else
                     {
                         Toast.makeText(activity,activity.getResources().getString(R.string.Folder_rename_cant_empty_Toast_V),Toast.LENGTH_SHORT).show();
                     }
                 }

                   break;
           default:
               return;

       }

         // This runs after cancel and after every OK outcome, including a failed check. So a toast
         // appears while the dialog is already closing.
         KeyboardUtil.hideSoftKeyboard(activity,nameField);
        dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_dilog);
        cancelText=(TextView)findViewById(R.id.ctext);
        okText=(TextView)findViewById(R.id.utext);
        titleText=(TextView)findViewById(R.id.foldertitlename);
        nameField=(EditText)findViewById(R.id.foldernametext);

        // In rename mode the field is prefilled with the current name, and both the title and the
        // OK button show the rename label.
        if(!folderName.equalsIgnoreCase(""))
        {
            nameField.setText(""+folderName);
            titleText.setText(activity.getString(R.string.Rename_V));
            okText.setText(activity.getString(R.string.Rename_V));


        }
        // Requests the keyboard and focuses the name field as soon as the dialog is built.
        KeyboardUtil.showSoftKeyboard(activity,nameField);
        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);


    }


}
