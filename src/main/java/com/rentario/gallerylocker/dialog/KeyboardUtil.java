/*
 * Static helpers that show the soft keyboard for an EditText and hide it again through
 * InputMethodManager. FolderNameDialog calls them when it opens and again when it closes.
 */
package com.rentario.gallerylocker.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    @SuppressLint("WrongConstant")
    public static void showSoftKeyboard(Activity activity, EditText edittext) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown. Calling
        // this twice therefore cancels out. Focus is moved to the field afterwards.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        edittext.requestFocus();
    }

    @SuppressLint("WrongConstant")
    public static void hideSoftKeyboard(Activity activity, EditText edittext) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard that belongs to the field's window. The field must be attached to a
        // window for its token to be valid.
        inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }
}
