/*
 * Collects the recovery e-mail during first-run setup. Once the address passes the format check,
 * it writes the password held in LoginScreen.password, the e-mail and the first-time flag through
 * PrefsHelper, then reopens LoginScreen. Nothing is saved for a bad address, so the user stays on
 * this screen until one is valid. LoginScreen.password must already be filled in by LoginScreen
 * before this screen opens.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.prefs.PrefsHelper;

/**
 * Second step of the first run, after LoginScreen has taken the password: asks the recovery
 * e-mail, then registers the user (password, e-mail and FIRSTTIME) and goes on to the lock through
 * LoginScreen, which opens it for a registered user.
 */
public class Get_Email_Id extends AppCompatActivity {

    PrefsHelper credentials;
    AppCompatButton saveButton;
    private EditText emailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_email_id);
        credentials = new PrefsHelper(this);
        emailField = (EditText) findViewById(R.id.newgmail);
        saveButton = (AppCompatButton) findViewById(R.id.savebutton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {
                String email = emailField.getText().toString();
                // The same check as Change_Emial_id; the address is saved exactly as typed.
                if (!Change_Emial_id.isValidEmail(email)) {
                    // 0 is Toast.LENGTH_SHORT; the WrongConstant suppression above covers passing
                    // the literal.
                    Toast.makeText(getApplicationContext(), R.string.Email_address_format_error_Tost, 0).show();
                    return;
                }
                // All three values are written only after validation, so a rejected address leaves
                // nothing half-registered.
                credentials.setPassword(LoginScreen.password);
                credentials.setEmail(email);
                credentials.setFirstTime(true);
                startActivity(new Intent(Get_Email_Id.this, LoginScreen.class));
                // Finishing removes this step from the back stack, so Back from LoginScreen cannot
                // return to setup.
                finish();
            }
        });
    }

}
