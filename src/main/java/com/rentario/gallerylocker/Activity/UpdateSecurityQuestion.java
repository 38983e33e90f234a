/*
 * Edits the stored security question and answer, showing the saved values in two text fields on
 * open. On save, an empty field is refilled from the stored value, then the question and answer
 * are written only if both are non-empty, and the screen closes. The screen also sizes its icons
 * to the screen width, shows ads and sets the status bar color.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.prefs.PrefsHelper;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.view.AppIconLoader;

public class UpdateSecurityQuestion extends AppCompatActivity {
	PrefsHelper securityPrefs;
	AppCompatButton saveButton;
	private EditText questionField, answerField;
	/**
	 * Static reference used as the Context for the static preference reads.
	 */
	public static UpdateSecurityQuestion instance;
	public void resizeIcons() {
		ImageView circleImage = (ImageView) findViewById(R.id.circleimage);
		ImageView appiconimg = (ImageView) findViewById(R.id.appiconset);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;

		// The division runs first on integers, so a 1080-pixel-wide screen gives 10 * 17 = 170
		// pixels; a 1079-pixel width also gives 170, because 1079 / 100 truncates to 10.
		appiconimg.getLayoutParams().width = screenWidth / 100 * 17;
		appiconimg.getLayoutParams().height = screenWidth / 100 * 17;

		// The same whole-percent step gives 10 * 35 = 350 pixels for the circle on a
		// 1080-pixel-wide screen.
		circleImage.getLayoutParams().width = screenWidth / 100 * 35;
		circleImage.getLayoutParams().height = screenWidth / 100 * 35;

		AppIconLoader loader = new AppIconLoader(this);
		Drawable drawable = loader.loadAppIcon(getApplicationContext().getPackageName());
		appiconimg.setImageDrawable(drawable);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// instance and finishAllOnHomeKey are set before super.onCreate and the layout, so no view exists yet
		// at that point.
		instance=this;
		ActivityRegistry.finishAllOnHomeKey(instance);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_security_question);
		
		 new AdManager(this);
		    AdManager.loadInterstitial();
		    AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
		    
		securityPrefs = new PrefsHelper(this);
		questionField = (EditText) findViewById(R.id.oldgmail);
		answerField = (EditText) findViewById(R.id.newgmail);

		// A field is filled only when its stored value is non-empty; otherwise it keeps the
		// layout's default text.
		if (!PrefsHelper
				.getStringPref(instance, "SECURITYQUESTION").equalsIgnoreCase("")) {

			questionField.setText(PrefsHelper.getStringPref(
					instance, "SECURITYQUESTION"));

		}
		if (!PrefsHelper.getStringPref(
				instance, "SECURITYANS").equalsIgnoreCase("")) {
			answerField.setText(PrefsHelper
					.getStringPref(instance,
							"SECURITYANS"));
		}


		if (Build.VERSION.SDK_INT > 19) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.status));
		}


		resizeIcons();


		saveButton = (AppCompatButton) findViewById(R.id.savebutton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				String securityquestion = questionField.getText().toString();
				String answer = answerField.getText().toString();
				// An empty field is refilled with the saved value, so clearing a field and saving
				// keeps the old question or answer rather than erasing it.
				if (securityquestion.equalsIgnoreCase("")) {
					if (!PrefsHelper.getStringPref(
							instance,
							"SECURITYQUESTION").equalsIgnoreCase(
							"")) {
						questionField.setText(PrefsHelper
								.getStringPref(
										instance,
										"SECURITYQUESTION"));
					}
				}
				if (answer.equalsIgnoreCase("")) {
					if (!PrefsHelper.getStringPref(
							instance, "SECURITYANS")
							.equalsIgnoreCase("")) {
						answerField.setText(PrefsHelper
								.getStringPref(instance,
										"SECURITYANS"));
					}
				}
				// The fields are read again after the refill above; a field stays empty only when
				// nothing was stored for it before.
				if (questionField.getText()
						.toString().equalsIgnoreCase("")) {

					Toast.makeText(getApplicationContext(), "" +
							getResources().getString(R.string.Securityquestion_Tost),
							Toast.LENGTH_SHORT).show();
				} else if (answerField.getText()
						.toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(), "" +
							getResources().getString(R.string.Securityquestion_Tost),
							Toast.LENGTH_SHORT).show();
				} else {
					// Both values are written through the helper instance, and the screen closes
					// only after both writes.
					securityPrefs.setStringPref(
							"SECURITYQUESTION", questionField
									.getText().toString());
					securityPrefs.setStringPref(
							"SECURITYANS", answerField
									.getText().toString());
					Toast.makeText(getApplicationContext(), "" +
							getResources().getString(R.string.successfullySaved), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}

}
