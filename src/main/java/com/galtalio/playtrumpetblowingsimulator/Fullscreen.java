/*
 * Shows one instrument, chosen by the index passed in the launching intent. Holding a finger on
 * the image starts a looping sound and a frame animation, and lifting it stops both. The index
 * read in onCreate picks the audio resource through IdContainer and is handed to
 * AnimationsContainer for the frame sequence. playMusic and stopPlaying share the single mp field,
 * and playMusic releases any earlier player before creating the next. An interstitial ad is loaded
 * on open and shown on close if ready, and a banner ad is paused and resumed with the activity.
 */
package com.galtalio.playtrumpetblowingsimulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Fullscreen extends Activity {

	private static final String TAG = "TAG";
	private static final String ANIMATION_INTENT = "Play trumpet blowing simulator";
	// The interstitial ad
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	private static final String AD_UNIT_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	
	
	private static final int defValue = -200;
	// The interstitial
	private InterstitialAd interstitialAd;
	
	private AdView adView = null;
	AnimationsContainer anim;

	MediaPlayer mp = null;
	private int intentCode;
	long down = 0;
	long before = 0;
	long after = 0;
	int songPath = 0;
	Context context = null;
	private AnimationsContainer.FramesSequenceAnimation animationSeq;
	private ImageView imageView = null;
	private ImageButton imageButton = null;
	private int DEF_DURATION = 300;
	private final int TOUCH_DIFFERENCE = 250;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// If the extra is missing, defValue -200 is used, which lies outside every IdContainer
		// array, so getAudioPath returns -1 for it.
		intentCode = getIntent().getIntExtra(ANIMATION_INTENT, defValue);
		context = getApplicationContext();
		songPath = IdContainer.getAudioPath(intentCode);

		setContentView(R.layout.activity_fullscreen);

		imageButton = findViewById(R.id.imgButton);

		imageView = findViewById(R.id.imgLogo);

		anim = AnimationsContainer.getInstance();
		animationSeq = anim.createSplashAnim(
				imageView,
				intentCode
			);

		    // Stops audio and animation, destroys the banner and shows the interstitial if it is
		    // ready, then leaves through back navigation so MainActivity's onActivityResult runs
		    // for this screen.
		    imageButton.setOnClickListener(new View.OnClickListener() {

		    @Override
			public void onClick(View v) {

				if (mp != null) {
					mp.stop();
					mp.release();
				}
				if (animationSeq != null) {
					animationSeq.stop();
				}
				if(adView != null){
					adView.destroy();
				}
				showInterstitial(null);
				onBackPressed();
			}
		});

		imageView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {

				int eventaction = event.getAction();

				switch (eventaction) {

				// Each press restarts the sound from the beginning with looping on, because
				// playMusic throws away any player left from an earlier press.
				case MotionEvent.ACTION_DOWN:
					// user set finger on view
					down = System.currentTimeMillis();

					playMusic(true, true);
					animationSeq.start();

					break;

				// Only DOWN and UP are handled; moves, ACTION_CANCEL and any other action change
				// nothing here.
				case MotionEvent.ACTION_UP:
					// user removed finger from view
					animationSeq.stop();

					stopPlaying();

					break;

				}
				

				// Returning false leaves the event unconsumed, so the view's own onTouchEvent
				// still sees it.
				return false;
			}
		});
		
		// Create the interstitial.
	    interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(AD_UNIT_ID);
	    
	    // Create ad listener
	    interstitialAd.setAdListener(new AdListener() {
	      @Override
	      public void onAdLoaded() {
	      }

	      @Override
	      public void onAdFailedToLoad(int errorCode) {
	        // The numeric code is turned into readable text by getErrorReason and sent both to the
	        // log and to a toast.
	        String message = String.format("onAdFailedToLoad (%s)",
	            getErrorReason(errorCode));
	        Log.d(TAG, message);
	        Toast.makeText(Fullscreen.this, message, Toast.LENGTH_SHORT).show();
	      }
	    });
	    
	    // Load the interstitial
	    loadInterstitial(null);
	    setAdMob();
		
	}
	
	/**
	 * The view argument is ignored; both calls in this class pass null.
	 */
	public void loadInterstitial(View view) {
		AdRequest adRequest = new AdRequest.Builder()
		.build();

		interstitialAd.loadAd(adRequest);
	}
	
	/** Show the interstitial */
	  public void showInterstitial(View view) {
	    // An ad that has not loaded yet is skipped rather than queued, and this class starts no
	    // further load after onCreate.
	    if (interstitialAd.isLoaded()) {
	      interstitialAd.show();
	    } else {
	      Log.d(TAG, "Interstitial ad was not ready to be shown.");
	    }
	  }
	

	/**
	 * The banner is built in code and added to full_rel, anchored at bottom centre with an extra
	 * ABOVE rule tied to imgLogo.
	 */
	private void setAdMob() {
		adView = new AdView(Fullscreen.this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_BANNER);

		RelativeLayout layout = findViewById(R.id.full_rel);

		RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomParam.addRule(RelativeLayout.ABOVE, R.id.imgLogo);
		adView.setLayoutParams(bottomParam);

		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder()
		.build();

		adView.loadAd(adRequest);
	}

	/**
	 * Each call builds a fresh player for the resource picked by intentCode. Because playMusic
	 * turns looping on, playback does not complete by itself, so the listener only stops the
	 * animation if looping is off.
	 */
	private MediaPlayer createMediaPlayer() {
		MediaPlayer med = MediaPlayer.create(Fullscreen.this,
				IdContainer.getAudioPath(intentCode));

		med.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (animationSeq != null) {
					animationSeq.stop();
				}

			}
		});

		return med;

	}

	/**
	 * stopPlaying runs first so the previous player is released before mp is overwritten.
	 */
	private void playMusic(boolean start, boolean loop) {

		this.stopPlaying();

		mp = this.createMediaPlayer();
		mp.setLooping(loop);
		if (start) {
			mp.start();
		}

	}

	/**
	 * Stops only a player that is still playing, always releases it, then clears mp so a second
	 * call does nothing.
	 */
	private void stopPlaying() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			mp = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * The banner is paused before super.onPause and resumed after super.onResume, so it is only
	 * active while the activity is in front.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	
	/**
	 * Maps the four request error codes to text. Any other code yields an empty string, so the
	 * toast reads "onAdFailedToLoad ()".
	 */
	private String getErrorReason(int errorCode) {
	    String errorReason = "";
	    switch(errorCode) {
	      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	        errorReason = "Internal error";
	        break;
	      case AdRequest.ERROR_CODE_INVALID_REQUEST:
	        errorReason = "Invalid request";
	        break;
	      case AdRequest.ERROR_CODE_NETWORK_ERROR:
	        errorReason = "Network Error";
	        break;
	      case AdRequest.ERROR_CODE_NO_FILL:
	        errorReason = "No fill";
	        break;
	    }
	    return errorReason;
	  }

}
