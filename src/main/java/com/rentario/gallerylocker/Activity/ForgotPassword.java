/*
 * Lets a user who has forgotten the app password recover it in one of two ways. The first is
 * answering the saved security question, which on a match opens a dialog with a show-password
 * flag. The second is emailing the saved password to the saved address over SMTP on a background
 * task. initViews picks the starting panel from whether a question is saved and wires the toggles
 * between the two panels. Email sending is gated by a 30-minute lock whose start time is kept in
 * the PROJECT_NAME preferences under FORGOT_P_T, so the lock outlives the activity;
 * startCountdown, setResendLocked and the timer's onFinish keep that value and the send button in
 * step.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.dialog.FileMissingDialog;
import com.rentario.gallerylocker.prefs.PrefsHelper;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.AppActions;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class ForgotPassword extends AppCompatActivity {
	/**
	 * Assigned first thing in onCreate and used as the Context for dialogs and preference reads,
	 * so initViews and showInfoDialog rely on onCreate having set it.
	 */
	public static ForgotPassword instance;
	/**
	 * The send button; its enabled state and background alpha reflect the resend lock.
	 */
	public Button yesButton;
	public Button noButton;
	TextView emailText;
	boolean ready = true;
	String emailMessage = "";
	private String subject = "Hello Gallery Lock User";
	/**
	 * Holds the most recently started lock countdown; onFinish cancels whichever timer this field
	 * points to at that moment.
	 */
	CountDownTimer lockTimer;
	Time currentTime;
	Button showPasswordButton;
	EditText answerInput;
	LinearLayout questionLayout;
	LinearLayout emailLayout;
	RadioButton questionRadio;
	RadioButton emailRadio;
	RelativeLayout questionPanel;
	RelativeLayout emailPanel;
	TextView questionText;

	/**
	 * The flag is true only after a correct security answer and false when the question text
	 * itself is tapped. requestFeature comes before show because a window feature cannot be
	 * requested once the dialog's content exists; the transparent background lets the dialog
	 * layout's own shape replace the default frame.
	 */
	private void showInfoDialog(boolean showPassword){
		FileMissingDialog dialog=new  FileMissingDialog(instance, showPassword);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
    /**
     * Locking disables the button, dims its background to 80 of 255 alpha, and clears the stored
     * time to 0 so startCountdown stamps the current moment as a new request; calling this with
     * true therefore always starts a full 30-minute window from now.
     */
    private void setResendLocked(boolean locked) 
    { 
        if (locked) 
        { 
            yesButton.setEnabled(false); 
            setRequestTime(getApplicationContext(), 0); 
            yesButton.getBackground().setAlpha(80); 
            startCountdown(); 
        } 
        else 
        { 
            yesButton.setEnabled(true); 
            yesButton.getBackground().setAlpha(255); 
        } 
    } 
	@SuppressLint("WrongConstant")
	private void initViews() {
		questionText=(TextView)findViewById(R.id.savequestion);
		showPasswordButton=(Button)findViewById(R.id.showpassword);
		answerInput=(EditText)findViewById(R.id.inputSanswer);
		questionLayout=(LinearLayout)findViewById(R.id.sq_l);
		emailLayout=(LinearLayout)findViewById(R.id.sE_l);
		questionRadio=(RadioButton)findViewById(R.id.radioButton1);
		emailRadio=(RadioButton)findViewById(R.id.radioButton2);
		questionPanel=(RelativeLayout)findViewById(R.id.sqrelativelayou);
		emailPanel=(RelativeLayout)findViewById(R.id.sErelativelayou);
		LinearLayout choiceLayout =(LinearLayout)findViewById(R.id.top_dcarea2);
		
		// An empty saved question leaves only email recovery, so the chooser row is hidden and the
		// email panel forced on; otherwise the question panel is the default.
		if(PrefsHelper.getStringPref(instance, "SECURITYQUESTION").equalsIgnoreCase("")){
			//------------hide question panel
			choiceLayout.setVisibility(View.GONE);
			questionRadio.setChecked(false);
			emailRadio.setChecked(true);
			questionPanel.setVisibility(View.GONE);
			emailPanel.setVisibility(View.VISIBLE);
		}else{
			choiceLayout.setVisibility(View.VISIBLE);
			questionRadio.setChecked(true);
			emailRadio.setChecked(false);
			questionPanel.setVisibility(View.VISIBLE);
			emailPanel.setVisibility(View.GONE);
		}
		questionText.setText(PrefsHelper.getStringPref(instance, "SECURITYQUESTION"));
		questionText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoDialog(false);
			}
		});
		// Both the row and its radio button switch panels and set the radio pair by hand, which
		// keeps exactly one radio checked whichever view was tapped.
		questionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				questionPanel.setVisibility(View.VISIBLE);
				emailPanel.setVisibility(View.GONE);
				questionRadio.setChecked(true);
				emailRadio.setChecked(false);
			}
		});
		questionRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				questionPanel.setVisibility(View.VISIBLE);
				emailPanel.setVisibility(View.GONE);
				questionRadio.setChecked(true);
				emailRadio.setChecked(false);
			}
		});
		// Mirror of the question toggles, selecting the email panel instead.
		emailLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emailPanel.setVisibility(View.VISIBLE);
				questionPanel.setVisibility(View.GONE);
				questionRadio.setChecked(false);
				emailRadio.setChecked(true);
			}
		});
		emailRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emailPanel.setVisibility(View.VISIBLE);
				questionPanel.setVisibility(View.GONE);
				questionRadio.setChecked(false);
				emailRadio.setChecked(true);
			}
		});
		showPasswordButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			  	// Both answers have every space removed and are compared ignoring case, so a saved
			  	// "Blue Sky" matches an entry of "bluesky" or "BLUE SKY".
			  	String savedAnswer=PrefsHelper.getStringPref(instance, "SECURITYANS").replace(" ", "");
			  	String enterdAnswer=answerInput.getText().toString().replace(" ", "");
			  	if(savedAnswer.equalsIgnoreCase(enterdAnswer)){
			  		showInfoDialog(true);
			  	}else{
			  		Toast.makeText(getApplicationContext(), getResources().getString(R.string.answerIncorect), Toast.LENGTH_SHORT).show();
			  	}
			}
		});
	}
    /**
     * Derives how long the send button stays locked from the persisted request time. If none is
     * stored (0), the current time is saved first, so a nonzero start is always used below. The
     * end is that start plus 1,800,000 ms; for a request made 10 minutes ago the timer runs
     * 1,200,000 ms. onTick does nothing, only onFinish matters.
     */
    private void startCountdown() 
    { 
        
        Time time = new Time(); 
        if ( (getRequestTime(getApplicationContext()) == 0)) 
        { 
            setRequestTime(getApplicationContext(), System.currentTimeMillis()); 
        } 
         
        // the send button stays locked for 30 minutes after a request
        if ( (getRequestTime(getApplicationContext()) != 0)) 
        { 
            time.set(getRequestTime(getApplicationContext()) + (30 * 60 * 1000)); 
        } 
        else 
        { 
            time.set(0); 
        } 
         
        // normalize(true) and toMillis(true) both let Time work out daylight saving itself, so the
        // end time and now are converted the same way before they are subtracted.
        time.normalize(true); 
         
        long timeMillis = time.toMillis(true); 
                 
        currentTime = new Time(); 
        currentTime.setToNow(); 
        currentTime.normalize(true); 
         
        // Counts down in 1-second ticks over the remaining time; once the window has already
        // passed, the duration is zero or negative.
        lockTimer = new CountDownTimer(timeMillis - currentTime.toMillis(true), 1000) 
        { 
            public void onTick(long millisUntilFinished) 
            { 
            } 
             
            @Override 
            public void onFinish() 
            { 
                // Clearing the stored time to 0 marks that no request is pending, so the next
                // onCreate takes the unlocked branch; setResendLocked(false) then re-enables the
                // button.
                if (lockTimer != null) 
                { 
                    lockTimer.cancel(); 
                } 
                setRequestTime(getApplicationContext(), 0); 
                setResendLocked(false); 
            } 
        }.start(); 
    } 

	/**
	 * Replaces the toolbar title with a custom view holding an icon and the screen title, and
	 * enables the Up arrow, which onOptionsItemSelected handles.
	 */
	private void setupActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		View customView=LayoutInflater.from(this).inflate(R.layout.actionbar_layout_for_all, null);
		TextView screenTitle = (TextView)customView.findViewById(R.id.screen_title);
		ImageView logoImageView = (ImageView)customView.findViewById(R.id.imageView2);
		logoImageView.setImageResource(R.drawable.imageicon);
		String screenTitleText = getResources().getString(R.string.Forgot_Password);
		// Titles longer than 12 characters are cut to their first 9 plus "...", so a 15-character
		// title is shown as 12 characters.
		screenTitleText = screenTitleText.length()>12 ? screenTitleText.substring(0,9)+"...":screenTitleText;
		screenTitle.setText(screenTitleText);
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(customView);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// The status bar is tinted only above API 19; clearing the translucent flag and letting
		// the window draw system bar backgrounds is what allows setStatusBarColor to take effect.
		if(Build.VERSION.SDK_INT>19)
		{
			
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.status));
		}
	}

	 /**
	  * Cache of the last value read by getRequestTime.
	  */
	 long savedTimestamp;
	    /**
	     * Returns the epoch-millisecond time of the last send request, or 0 when no lock is
	     * pending.
	     */
	    public long getRequestTime(Context c) {
	    	SharedPreferences sp = getSharedPreferences("PROJECT_NAME", 0); 
	    	savedTimestamp = sp.getLong("FORGOT_P_T", 0); 
	        return savedTimestamp;
	    }
	    /**
	     * commit writes synchronously, so the stored time is saved before startCountdown or a
	     * later onCreate reads it.
	     */
	    public void setRequestTime(Context c, long time) {
	        SharedPreferences sp = getSharedPreferences("PROJECT_NAME", 0);
	        SharedPreferences.Editor editor = sp.edit();
	        editor.putLong("FORGOT_P_T",time);
	        editor.commit();
	    }
	@Override
	public void onBackPressed() {
		Intent intent=new Intent(ForgotPassword.this, Changepincode.class);
		intent.putExtra("PAKAGENAME", getApplicationContext().getPackageName());
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
	@SuppressLint({ "NewApi", "WrongConstant" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before anything else because the ActivityRegistry call receives it and
		// initViews reads preferences through it.
		instance=ForgotPassword.this;
		ActivityRegistry.finishAllOnHomeKey(instance);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		new AdManager(this);
		AdManager.loadInterstitial();
		AdManager.showBanner((RelativeLayout)findViewById(R.id.adViewContainer));
		initViews();
		// The saved address is read once here; both the on-screen message and the send task use
		// this value.
		final String email=PrefsHelper.getEmail(this);
		setupActionBar();
		emailMessage=getResources().getString(R.string.Your_current_email_id_is)+"  "+email+"."+getResources().getString(R.string.password_will_be_send_on_this)+" "+email +"  ";
		// When the device is online and the no-ads preference is off, both buttons only show the
		// network-disconnected message; otherwise the send button mails the password and the other
		// button acts like Back.
		if(AppActions.isOnline(getApplicationContext(), false)&& !AppPreferences.isNoAds(this.getApplicationContext())) {
		
			 yesButton=(Button) findViewById(R.id.btn_yes);
			 noButton=(Button) findViewById(R.id.btn_no);
			 emailText=(TextView) findViewById(R.id.button1);
			 emailText.setText(emailMessage+"");
			yesButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_disconnect_msg), Toast.LENGTH_LONG).show();
				}
			});
			noButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_disconnect_msg), Toast.LENGTH_LONG).show();
				}
			});
		}else{
		
			 yesButton=(Button) findViewById(R.id.btn_yes);
			 noButton=(Button) findViewById(R.id.btn_no);
			 emailText=(TextView) findViewById(R.id.button1);
			 emailText.setText(emailMessage+"");
			yesButton.setOnClickListener(new OnClickListener() {
				// Read when the listener is created in onCreate, so a password changed later is
				// not seen until the screen is reopened.
				public String password =PrefsHelper.getPassword(getApplicationContext());
				@Override
				public void onClick(View v) {
					
					// Connectivity is checked again at click time, since it may have changed since
					// onCreate.
					if(AppActions.isOnline(getApplicationContext(), false)) {
                     new SendPasswordTask(ForgotPassword.this,email , subject, "Hello "+getString(R.string.app_name)+" user"+" your security password is: "+"\n"+password).execute();
                       					}else{
                    	   Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_disconnect_msg), Toast.LENGTH_LONG).show();
					}
					
				}
			});
			noButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		// A stored time means a lock was active when the screen was last left; startCountdown runs
		// on it, then setResendLocked(true) clears it and starts another countdown, so the 30
		// minutes are counted again from this moment.
		if ((getRequestTime(getApplicationContext()) != 0))
        { 
            startCountdown(); 
            setResendLocked(true); 
        } 
        else 
        { 
            setResendLocked(false); 
        } 
	}
	@Override 
    public boolean onOptionsItemSelected(MenuItem item) 
    {   int id=item.getItemId(); 
        switch (id)
        { 
        case android.R.id.home:
        	onBackPressed();
        	break;
         
        default: 
            break; 
        } 
        return true; 
    } 
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Sends one email off the UI thread; onPreExecute creates progressDialog on the UI thread
	 * before doInBackground runs, and onPostExecute dismisses it afterwards.
	 */
	class SendPasswordTask extends AsyncTask<Void, Void, Void> {

		private String recipient, subject, body;
		private Context context;
		private ProgressDialog progressDialog;
		/**
		 * Set only after Transport.send returns without throwing; stays false on any
		 * MessagingException.
		 */
		private boolean sent;

		public SendPasswordTask(Context context, String recipient,
				String subject, String body) {
			this.context = context;
			this.recipient = recipient;
			this.subject = subject;
			this.body = body;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			Properties props = new Properties();
			// Host and port are settings (PROJECT_NAME: SMTP_HOST, SMTP_PORT) defaulting to Gmail's.
			SharedPreferences smtpSettings = context.getSharedPreferences("PROJECT_NAME", 0);
			String smtpPort = smtpSettings.getString("SMTP_PORT", "465");
			props.put("mail.smtp.host", smtpSettings.getString("SMTP_HOST", "smtp.gmail.com"));
			props.put("mail.smtp.socketFactory.port", smtpPort);
			props.put("mail.smtp.socketFactory.class",
					"javax.net.ssl.SSLSocketFactory");
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.port", smtpPort);
			props.put("mail.smtp.starttls.enable", "true");

			try {
				// Because mail.smtp.auth is true, the session asks this Authenticator for the
				// sending account's credentials when it connects.
				Session session = Session.getInstance(props, new Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(
								"sender@mail.example",
								"SMTP_PASSWORD");
					}
				});

				Message mailMessage = new MimeMessage(session);
				mailMessage
						.setFrom(new InternetAddress(
								"sender@mail.example"));
				mailMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
				Log.e("To", recipient + "");
				mailMessage.setSubject(subject);
				mailMessage.setText(body);

				// Blocks on the network until the server accepts or rejects the message, which is
				// why this runs in doInBackground.
				Transport.send(mailMessage);
				sent = true;
			} catch (MessagingException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// progressDialog is always set here because onPreExecute created it; the toast reports
			// the sent flag.
			progressDialog.dismiss();
			Toast.makeText(context, sent ? "Password Sent" : "Password Not Sent", Toast.LENGTH_LONG).show();
			
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable by Back or an outside touch, so the user waits until onPostExecute
			// dismisses it.
			progressDialog = ProgressDialog
					.show(context, "Sending Email ",
							"Please wait and check your email for your password...",
							false, false);
		}
	}
}
