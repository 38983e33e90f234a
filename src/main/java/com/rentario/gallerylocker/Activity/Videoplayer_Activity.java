/*
 * Plays the videos in GalleryUtils.albums one at a time, starting at the index given in the
 * "videopo" extra. For each video, a VideoPrepareTask parses the stored string into a Uri on a
 * background thread and hands it back to the UI thread. There a fresh MediaController with
 * previous/next buttons is attached, and playback starts once the player is prepared. A lock
 * toggle hides the controls and blocks Back while locked, and the touch handler shows or hides the
 * controls and lock icon. The playback position is carried across pause and resume in
 * savedPosition.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GalleryUtils;

public class Videoplayer_Activity extends AppCompatActivity {
    public static Videoplayer_Activity playerInstance;
    TextPair currentVideo;
    /**
     * While true, Back is ignored and taps bring back only the lock icon, never the controller.
     */
    boolean locked = false;
    int selectedMode = 1;
    /**
     * Position in GalleryUtils.albums; the previous and next buttons keep it within 0 to size-1.
     */
    int currentIndex = 0;
    MediaController mediaController;
    VideoView videoView;
    ImageView lockImage;
    @Override
    public void onBackPressed() {
        // Back is swallowed entirely while the screen is locked.
        if(!locked){
            super.onBackPressed();
        }
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer_);
        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
        playerInstance=this;
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActivityRegistry.finishAllOnHomeKey(playerInstance);
        lockImage=(ImageView) findViewById(R.id.lockvideo);
        Bundle extras = getIntent().getExtras();
        // Without extras the index stays 0, so playback starts from the first video.
        if (extras != null) {
            currentIndex = extras.getInt("videopo");
        }
        currentVideo = GalleryUtils.albums.get(currentIndex);
        videoView = (VideoView) findViewById(R.id.video_view);
        // The lock and touch handlers use the controller before the task has set up the player.
        mediaController = new MediaController(this);
        // The raw task receives a String[] holding the primary string of the current entry.
        new VideoPrepareTask().execute(new String[]{currentVideo.getPrimary()});
        lockImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Unlocking restores the l icon, keeps it visible and shows the controller.
                // Locking swaps in unlockim and hides both the icon and the controller, so only
                // the video shows until the next tap.
                if(locked){

                    lockImage.setImageResource(R.drawable.l);
                    lockImage.setVisibility(View.VISIBLE);
                    mediaController.show();
                    locked=false;
                }else{
                    lockImage.setImageResource(R.drawable.unlockim);
                    lockImage.setVisibility(View.INVISIBLE);
                    mediaController.hide();
                    locked=true;
                }
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN changes state, and every event returns true, so the VideoView
                // consumes all touches. When locked, a visible icon is hidden; otherwise the icon
                // alone is shown. When unlocked, visible controls are hidden; otherwise the
                // controller and icon are shown together.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if(locked){
                        if(lockImage.isShown()){
                            lockImage.setVisibility(View.INVISIBLE);
                            mediaController.hide();
                            return true;
                        }
                    }else{
                        if(mediaController.isShown()){
                            lockImage.setVisibility(View.INVISIBLE);
                            mediaController.hide();
                            return true;
                        }
                        mediaController.show();
                    }
                    lockImage.setVisibility(View.VISIBLE);
                    return true;
                }
                return true;
            }
        });

    }
    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        super.onPause();
        // Saves only when no position is already pending. Pausing also unlocks, so the controls
        // are visible on return. Example: paused at 42000 ms, savedPosition becomes 42000.
        if(savedPosition==0) {
            if(locked){
                locked=false;
                lockImage.setVisibility(View.VISIBLE);
                lockImage.setImageResource(R.drawable.l);
                mediaController.show();
            }
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void onResume() {
        super.onResume();
        // Seeks back to the saved position, then clears it so the next onPause saves again; a
        // video paused at its very start records 0 and resumes from 0.
        videoView.seekTo(savedPosition);
        savedPosition = 0;
    }

    /**
     * Non-zero only between an onPause that saved a position and the following onResume.
     */
    int savedPosition = 0;

    /**
     * Raw AsyncTask: doInBackground and onProgressUpdate receive Object arrays and cast them, so
     * execute must be given a String[].
     */
    public class VideoPrepareTask  extends AsyncTask {
        Integer progressValue = 0;
        public VideoPrepareTask() {
        }

        /**
         * Runs on the background thread and delivers the parsed Uri through publishProgress rather
         * than as the result, so setupVideoPlayer runs from onProgressUpdate. On an exception it
         * is printed, nothing is published, and the current video stays in place.
         */
        protected Void parseUriInBackground(String... uri) {
            try {
                Uri mUri = Uri.parse(uri[0]);
                publishProgress(new Uri[]{mUri});
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Each call builds a new MediaController and replaces the field, so the lock and touch
         * handlers then act on the newest controller.
         */
        protected void setupVideoPlayer(Uri... uris) {
            // Main thread.
            try {
                mediaController = new MediaController(Videoplayer_Activity.this);
                videoView.setMediaController(mediaController);
                mediaController.setPrevNextListeners(new View.OnClickListener() {
                    public void onClick(View v) {
                        System.out.println("nextv==" + selectedMode);
                        // Next advances only while not at the last item: with 5 videos, index 4
                        // stays 4. Each move starts a new task for the new entry.
                        if (currentIndex < GalleryUtils.albums.size() - 1) {
                            currentIndex++;
                            currentVideo = GalleryUtils.albums.get(currentIndex);
                            new VideoPrepareTask().execute(new String[]{"" + currentVideo.getPrimary()});
                        }
                    }
                }, new View.OnClickListener() {
                    public void onClick(View v) {
                        // Previous stops at index 0 in the same way.
                        if (currentIndex > 0) {
                            currentIndex--;
                            currentVideo = GalleryUtils.albums.get(currentIndex);
                            new VideoPrepareTask().execute(new String[]{"" + currentVideo.getPrimary()});
                        }
                    }
                });
                videoView.setVideoURI(uris[0]);
                videoView.requestFocus();

                // Playback starts only once the player reports it is prepared. The controller's
                // progress bar is then found by the platform id mediacontroller_progress and
                // restyled.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoView.start();
                        SeekBar seekbar = (SeekBar) mediaController.findViewById(getResources().getIdentifier("mediacontroller_progress", "id", "android"));
                        seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_appearance));
                    }
                });
            } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Executes on UI thread. This is where you do things like show
            // dialogs, etc.
        }

        /**
         * Returns null; the Uri reaches the UI thread only through publishProgress.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            // Executes on a background thread.
            return parseUriInBackground((String[])params);
        }

        @Override
        protected void onProgressUpdate(Object[] params) {
            // This all executes on UI thread.
            setupVideoPlayer((Uri[])params);
        }
    }

}
