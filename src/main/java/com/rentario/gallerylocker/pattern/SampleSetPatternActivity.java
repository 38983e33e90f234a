/*
 * Runs when the user finishes setting a new pattern: it shows a confirmation toast, sets the
 * LOCKTYPE flag and stores only the Base64 SHA-1 hash of the pattern, never the cells, under
 * PATTERNLOCK in the SplashScreen_sportGuru preferences.
 */
package com.rentario.gallerylocker.pattern;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.rentario.gallerylocker.Activity.SetPatternActivity;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util2.AppPreferences;
import me.zhanghai.android.patternlock.PatternView;

import java.util.List;

public class SampleSetPatternActivity extends SetPatternActivity {

    @Override
    @SuppressLint("WrongConstant")
    protected void onPatternSet(List<PatternView.Cell> pattern) {
        String patternSha1 = PatternCodec.hashPattern(pattern);

        Toast.makeText(getApplicationContext(), getResources().getString(R.string.pl_your_password_Tost), Toast.LENGTH_SHORT).show();
        AppPreferences.setFlag(this, "LOCKTYPE", true);
        savePattern(patternSha1);
    }

    public void savePattern(String patternSha1) {
        // Same preferences file that PrefsHelper reads and writes; mode 0 is MODE_PRIVATE.
        SharedPreferences mPreferences = getSharedPreferences("SplashScreen_sportGuru",
                0);
        SharedPreferences.Editor editer = mPreferences.edit();
        editer.putString("PATTERNLOCK", patternSha1);
        // commit() writes synchronously, so the hash is on disk when savePattern returns.
        editer.commit();
    }

}
