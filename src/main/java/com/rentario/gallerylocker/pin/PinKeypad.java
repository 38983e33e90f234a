/*
 * Runs a numeric PIN lock screen: setupKeypad wires ten digit keys, their ten label views and a
 * back key, and each digit press goes through addDigit, which grows enteredPin and compares it
 * with the password from PrefsHelper. A match broadcasts the pass with
 * AppLockDatabase.lastCheckedPackage, sets AppCheckServices.pendingLock, may open HomeActivity and
 * finishes the activity. A wrong PIN at or past the stored length shakes the field, clears it,
 * shows the wrong-password text and is counted by recordIntruderAttempt. setupKeypad must run
 * first, since it sets the activity and views the other methods read.
 */
package com.rentario.gallerylocker.pin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.Changepincode;
import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AppLockDatabase;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.task.TakePictureTask;
import com.rentario.gallerylocker.prefs.PrefsHelper;
import com.rentario.gallerylocker.service.AppCheckServices;
import com.selrano.effects.AnimationListener;
import com.selrano.effects.BaseAnimator;
import com.selrano.effects.ShakeAnimator;

/**
 * Holds the keypad state for one lock screen. enteredPin and lastInput are static, so every
 * instance shares them; setupKeypad clears enteredPin so each new keypad starts empty.
 */
public class PinKeypad {

    public static String lastInput = "";
    public static String enteredPin = "";
    /**
     * activity, pinField and errorView stay null until setupKeypad assigns them, and the key
     * handlers, addDigit, showError, vibrateOnKey, startHomeActivity and recordIntruderAttempt all
     * depend on them.
     */
    Activity activity;
    EditText pinField;
    TextView errorView;
    String packageName = "";

    /**
     * Counts wrong full-length attempts since the last setupKeypad, and only while the intruder
     * setting is on; recordIntruderAttempt compares it with AppPreferences.getPassCount.
     */
    int failedAttempts = 0;

    /**
     * False while a shake animation runs, so digit keys do nothing until onAnimationEnd sets it
     * back; the back key does not check it.
     */
    boolean inputEnabled = true;

    /**
     * Opens HomeActivity only when the PAKAGENAME extra of the lock activity's intent equals this
     * app's own package name; for any other value nothing is started here.
     */
    @SuppressLint("WrongConstant")
    private void startHomeActivity() {
        // Needs the launching intent to carry extras with a PAKAGENAME string: getExtras returns
        // null when there are no extras, and a missing key gives a null value, which would throw
        // at equalsIgnoreCase.
        String value = activity.getIntent().getExtras().getString("PAKAGENAME");

        if (value.equalsIgnoreCase(activity.getPackageName())) {
            Intent homeIntent = new Intent(activity, HomeActivity.class);
            // CLEAR_TOP closes any activities stacked above an existing HomeActivity in the task,
            // and NEW_TASK lets the start proceed as a new task when needed.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(homeIntent);
        }
    }

    /**
     * Hides the error text while digits are entered, otherwise shows it,
     * with the wrong password message when requested.
     */
    @SuppressLint("WrongConstant")
    private void showError(TextView view, Boolean wrongPassword) {
        // Both hiding and showing key off the static enteredPin, not the field text. With
        // wrongPassword false and no digits, as after a back press that empties the PIN, the view
        // reappears with whatever text it last held.
        if (enteredPin.length() > 0) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (wrongPassword) {
            view.setText(activity.getResources().getString(R.string.Wrongpassword_lockscreen));
        }
    }

    @SuppressLint("WrongConstant")
    private void vibrateOnKey() {
        // Pulses the vibrator for 40 ms per key press, and only while the VIBRATION_ON_OFF setting
        // is enabled.
        if (AppPreferences.isSettingEnabled(activity, "VIBRATION_ON_OFF")) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40L);
        }
    }

    /**
     * Wires the keypad image buttons and their label views to PIN entry;
     * buttonBack removes the last entered digit.
     */
    public void setupKeypad(
            ImageView button0,
            ImageView button1,
            ImageView button2,
            ImageView button3,
            ImageView button4,
            ImageView button5,
            ImageView button6,
            ImageView button7,
            ImageView button8,
            ImageView button9,
            ImageView buttonBack,
            final EditText mPin,
            final Activity currentActivity,
            String packagename, final TextView targetView
            ,
            TextView errorText, TextView b0, TextView b1, TextView b2, TextView b3, TextView b4, TextView b5,
            TextView b6, TextView b7, TextView b8, TextView b9
    ) {

        // Each ImageView key and its TextView label share one handler body. Every key whose digit
        // comes from getTag() needs a tag set, or toString() fails on the press. b9 enters
        // button9's tag.
        errorView = errorText;
        // These assignments must come before any click, because every handler and addDigit read
        // pinField, activity and errorView through the fields.
        pinField = mPin;
        activity = currentActivity;
        packageName = packagename;
        // Restarts the wrong-attempt count, so the intruder-picture threshold applies per keypad
        // setup, not across lock screens.
        failedAttempts = 0;
        enteredPin = "";
        // Loads the font from the app's assets on every call; the asset must exist at that path or
        // createFromAsset throws.
        mPin.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/naz.otf"));

        // Digit flow: the key's tag is written into pinField, read back as the digit and passed to
        // addDigit, which appends it to enteredPin and rewrites the field with the whole PIN.
        // Example: enteredPin "12", press the key tagged "3": the field briefly holds "3", then
        // addDigit sets both enteredPin and the field to "123".
        button0.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    // Shows the PIN field and hides targetView on each press, so whatever
                    // targetView displays gives way as soon as typing starts.
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    // Only the two 0 keys clear the field's compound drawables; the other digit
                    // handlers leave any drawable in place.
                    pinField.setCompoundDrawables(null, null, null, null);
                    pinField.setText(button0.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    // Runs after addDigit: while a wrong PIN shakes, enteredPin still holds the
                    // digits, so the error stays hidden until onAnimationEnd shows it with the
                    // wrong-password text.
                    showError(errorView, false);
                }
            }
        });


        // Reads button0's tag, not its own, so b0 needs no tag of its own.
        b0.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setCompoundDrawables(null, null, null, null);
                    pinField.setText(button0.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        // If addDigit rejects the attempt, inputEnabled is already false when this handler
        // returns, so a quick second tap during the shake is dropped.
        button1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button1.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        b1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button1.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });


        button2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button2.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button2.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button3.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        b3.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button3.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button4.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });
        b4.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button4.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        // The whole tag string is appended, not one character, so a tag longer than one character
        // adds several digits at once toward the stored length.
        button5.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button5.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        b5.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button5.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button6.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        b6.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button6.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        button7.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button7.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }

            }
        });
        b7.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button7.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }

            }
        });


        button8.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button8.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        b8.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button8.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        button9.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button9.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });


        b9.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    pinField.setVisibility(View.VISIBLE);
                    targetView.setVisibility(View.INVISIBLE);
                    vibrateOnKey();
                    pinField.setText(button9.getTag().toString());
                    addDigit(mPin.getText().toString(), currentActivity);
                    showError(errorView, false);
                }
            }
        });

        // The back key ignores inputEnabled, so it can run during a shake; it trims the last
        // character from the field and copies the field text back into enteredPin, keeping the two
        // in step. Example: field "123" becomes "12", and enteredPin becomes "12".
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                pinField.setVisibility(View.VISIBLE);
                targetView.setVisibility(View.INVISIBLE);
                vibrateOnKey();
                // An empty field leaves enteredPin untouched; only the visibility and error
                // updates run.
                if (pinField.length() > 0) {
                    pinField.getText().delete(pinField.length() - 1, pinField.length());
                    enteredPin = pinField.getText().toString();
                }
                showError(errorView, false);

            }
        });


    }

    /**
     * Appends the typed digit, unlocks on a matching PIN and shakes the field
     * after a wrong one.
     */

    public void addDigit(String digit, final Activity currentActivity) {
        AnimationUtils.loadAnimation(currentActivity, R.anim.shake);

        // The stored password is read on every digit, so a change to it applies from the next key
        // press, and its length decides when an attempt is judged.
        String storedPin = PrefsHelper.getPassword(currentActivity);

        enteredPin += digit;
        // Rewriting the field with the full PIN replaces the lone digit the key handler wrote, so
        // the field shows every digit typed so far.
        pinField.setText(enteredPin);

        // Checked before equality, so any PIN longer than the stored one fails outright. Example:
        // stored "1234", a two-character tag pressed at "123" gives "12345", which lands here
        // rather than in the equal-length branch.
        if (enteredPin.length() > storedPin.length()) {
            // Set before the animation so digit keys are ignored for its 150 ms run;
            // onAnimationEnd turns input back on and clears both enteredPin and the field.
            inputEnabled = false;
            pinField.setText(enteredPin);
            new ShakeAnimator(pinField).setCycles(1).setDuration(150L).setListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(BaseAnimator animator) {
                    inputEnabled = true;
                    pinField.clearAnimation();
                    enteredPin = "";
                    pinField.setText("");
                    showError(errorView, true);
                }
            }).start();
        } else if (enteredPin.equalsIgnoreCase(storedPin)) {
            // Broadcasts the pass, carrying AppLockDatabase.lastCheckedPackage as the package
            // extra, before any cleanup or navigation.
            currentActivity.sendBroadcast(new Intent().setAction("com.example.designdemo.applicationpassedtest").putExtra(
                    "com.example.AppzLock.extra.package.name",
                    AppLockDatabase.lastCheckedPackage)
            );

            System.out.println("sfvsjdvc" + AppCheckServices.pendingLock);
            // Clears the PIN before finishing, so the static enteredPin does not carry the correct
            // code into the next lock screen.
            pinField.setText("");
            enteredPin = "";
            // Sets the shared AppCheckServices flag after a successful unlock; the line above
            // prints its earlier value.
            AppCheckServices.pendingLock = true;
            startHomeActivity();
            // finish is requested, and then Changepincode.hideLockScreen runs; both happen after
            // startHomeActivity has issued its intent.
            currentActivity.finish();
            Changepincode.hideLockScreen();
            showError(errorView, false);
            // Returns so that a correct PIN never reaches recordIntruderAttempt.
            return;

        } else if (enteredPin.length() == storedPin.length()) {
            inputEnabled = false;
            pinField.setText(enteredPin);
            new ShakeAnimator(pinField).setCycles(1).setDuration(150L).setListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(BaseAnimator animator) {
                    inputEnabled = true;
                    pinField.clearAnimation();
                    enteredPin = "";
                    pinField.setText("");
                    showError(errorView, true);

                }
            }).start();
        } else {
            // Still shorter than the stored password and not a match: keep collecting digits, with
            // no attempt counted.
            return;
        }

        // Reached only from the two wrong-PIN branches, once per rejected attempt, while the shake
        // is still running.
        recordIntruderAttempt();

    }





    /**
     * Counts a wrong attempt only while the INTRUDERSELFE setting is on, and starts a
     * TakePictureTask once the count goes past AppPreferences.getPassCount. Example: with a pass
     * count of 2, the third wrong attempt makes failedAttempts 3, and 3 > 2 triggers it. The task
     * reads Changepincode.instance, so that static must be set by then.
     */
    private void recordIntruderAttempt() {

        if (AppPreferences.isSettingEnabled(activity, "INTRUDERSELFE")) {

            // Attempts made while the setting is off are never counted, so the count covers only
            // attempts made while it is on.
            failedAttempts++;
            if (failedAttempts > AppPreferences.getPassCount(activity)) {
                // keeps further wrong attempts from taking another picture
                failedAttempts = -99999;
                (new TakePictureTask(Changepincode.instance.pictureCallback,  activity)).execute("");
            }
        }
    }

}
