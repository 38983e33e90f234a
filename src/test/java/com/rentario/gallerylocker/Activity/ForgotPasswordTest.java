/*
 * Exercises the forgot-password screen on two paths: the security-question path that shows the
 * PIN, and the path that mails the PIN to the saved address. setUp registers PIN 1234 with an
 * email and stores a question and answer. The mail tests start a GreenMail SMTPS server or point
 * at a closed port, write the host and port into the PROJECT_NAME preferences, and run AsyncTasks
 * inline. The mail path needs the NOADS flag, and the yes button stays disabled for 30 minutes
 * after FORGOT_P_T.
 */
package com.rentario.gallerylocker.Activity;

import static com.rentario.gallerylocker.Activity.LockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.rentario.gallerylocker.R;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.Duration;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForgotPasswordTest {

    /**
     * Holds the JVM-wide SSL default from before a test replaces it; tearDown puts it back so
     * later tests in the same process get the usual one.
     */
    SSLContext deviceDefault;

    @Before
    public void setUp() throws Exception {
        resetDevice();
        register("1234", "me@mail.example");
        app().getSharedPreferences("SplashScreen_sportGuru", 0).edit()
                .putString("SECURITYQUESTION", "First pet?").putString("SECURITYANS", "Rex the Dog").commit();
        deviceDefault = SSLContext.getDefault();
    }

    @After
    public void tearDown() {
        SSLContext.setDefault(deviceDefault);
    }

    static Activity openForgotPassword() {
        return Robolectric.buildActivity(ForgotPassword.class,
                new Intent(app(), ForgotPassword.class)).setup().get();
    }

    @Test
    public void rightAnswerShowsThePasswordAndAWrongOneIsRefused() {
        Activity screen = openForgotPassword();
        assertEquals("First pet?", ((TextView) screen.findViewById(R.id.savequestion)).getText().toString());

        ((EditText) screen.findViewById(R.id.inputSanswer)).setText("rex the dogs");
        // rex the dogs is refused for its extra s, while REX THEDOG with odd spacing is accepted,
        // so case and spaces do not count in the comparison.
        screen.findViewById(R.id.showpassword).performClick();
        assertEquals(screen.getString(R.string.answerIncorect), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.inputSanswer)).setText(" REX THEDOG ");
        screen.findViewById(R.id.showpassword).performClick();
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.missingtext);
        // The dialog shows the PIN after the your_applock_passwordis text and a space.
        assertEquals(screen.getString(R.string.your_applock_passwordis) + " 1234", shown.getText().toString());

        // Tapping the question shows it in full in a dialog.
        screen.findViewById(R.id.savequestion).performClick();
        shown = ShadowDialog.getLatestDialog().findViewById(R.id.missingtext);
        assertEquals("First pet?", shown.getText().toString());
    }

    @Test
    public void withoutASecurityQuestionOnlyTheMailIsOffered() {
        // With no question stored, both question areas are gone and only the email section
        // remains.
        app().getSharedPreferences("SplashScreen_sportGuru", 0).edit().remove("SECURITYQUESTION").commit();
        Activity screen = openForgotPassword();
        assertEquals(View.GONE, screen.findViewById(R.id.top_dcarea2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sqrelativelayou).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sErelativelayou).getVisibility());
    }

    @Test
    public void yesMailsTheSavedPasswordToTheSavedAddressWithoutAdsOnly() throws Exception {
        // Starts SMTPS on a free port, with one sender account configured.
        GreenMail server = new GreenMail(ServerSetupTest.SMTPS.dynamicPort())
                .withConfiguration(GreenMailConfiguration.aConfig().withUser("sender@mail.example", "SMTP_PASSWORD"));
        server.start();
        try {
            SSLContext trustAll = SSLContext.getInstance("TLS");
            trustAll.init(null, new TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type) {}
                public void checkServerTrusted(X509Certificate[] chain, String type) {}
                public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            }}, new SecureRandom());
            SSLContext.setDefault(trustAll);
            // The screen reads its mail server from these two preferences, so they point at the
            // test server.
            app().getSharedPreferences("PROJECT_NAME", 0).edit()
                    .putString("SMTP_HOST", server.getSmtps().getServerSetup().getBindAddress())
                    .putString("SMTP_PORT", String.valueOf(server.getSmtps().getPort())).commit();
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

            Activity screen = openForgotPassword();
            // Without NOADS, the yes button only shows the network message, and nothing reaches
            // the server.
            screen.findViewById(R.id.btn_yes).performClick();
            assertEquals(screen.getString(R.string.network_disconnect_msg), ShadowToast.getTextOfLatestToast());
            assertEquals(0, server.getReceivedMessages().length);

            setFlag("NOADS", true);
            screen = openForgotPassword();
            // With NOADS set, the button1 text names the saved address, and yes mails the PIN
            // there.
            assertTrue(((TextView) screen.findViewById(R.id.button1)).getText().toString().contains("me@mail.example"));
            screen.findViewById(R.id.btn_yes).performClick();
            idle();
            // Waits up to 10 seconds for one message.
            assertTrue(server.waitForIncomingEmail(10000, 1));
            MimeMessage mail = server.getReceivedMessages()[0];
            assertEquals("me@mail.example", mail.getAllRecipients()[0].toString());
            // The body ends with the PIN.
            assertTrue(GreenMailUtil.getBody(mail).trim().endsWith("1234"));
            assertEquals("Password Sent", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void mailThatCannotBeSentIsNotReportedAsSent() throws Exception {
        // Binding port 0 gets a free port, and closing it leaves nothing listening there, so the
        // send fails and the screen reports Password Not Sent.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        app().getSharedPreferences("PROJECT_NAME", 0).edit()
                .putString("SMTP_HOST", "127.0.0.1").putString("SMTP_PORT", String.valueOf(closed.getLocalPort())).commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        setFlag("NOADS", true);
        openForgotPassword().findViewById(R.id.btn_yes).performClick();
        idle();
        assertEquals("Password Not Sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yesStaysLockedUntilThirtyMinutesAfterTheLastRequest() {
        // The device's clock shows today's date, as a phone's does (Robolectric's starts in 1970).
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystemClock.currentTimeMillis()));
        setFlag("NOADS", true);
        // The last request is set 10 minutes back, so the button unlocks 30 minutes after it. It
        // is still off at 29 minutes and on at 31, when FORGOT_P_T is reset to 0.
        app().getSharedPreferences("PROJECT_NAME", 0).edit()
                .putLong("FORGOT_P_T", System.currentTimeMillis() - 10 * 60 * 1000).commit();
        Button yes = openForgotPassword().findViewById(R.id.btn_yes);
        assertFalse(yes.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        assertFalse(yes.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(yes.isEnabled());
        assertEquals(0L, app().getSharedPreferences("PROJECT_NAME", 0).getLong("FORGOT_P_T", -1));
    }
}
