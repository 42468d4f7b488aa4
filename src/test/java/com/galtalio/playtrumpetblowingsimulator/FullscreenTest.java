/*
 * Robolectric tests open Fullscreen with the intent MainActivity builds for a gallery click, touch
 * imgLogo through the window, and advance the main looper's clock to read the drawable resource
 * shown. They check that holding plays a looping sound and animates, that releasing frees the
 * player, that close stops everything, destroys the banner, shows a loaded interstitial and
 * finishes, and that an unfilled interstitial is toasted.
 */
package com.galtalio.playtrumpetblowingsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {

	@Before
	public void setUp() {
		// host set-up: tell Robolectric's MediaPlayer about the app's sounds
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		// Fill is static, so it is reset before the next test.
		InterstitialAd.setFill(false);
		// Destroying the singleton loader lets the next activity initialise it afresh.
		ImageLoader.getInstance().destroy();
	}

	/** Fullscreen opened with the intent that MainActivity builds for a gallery choice. */
	private static Fullscreen open(int position) {
		return Robolectric.buildActivity(Fullscreen.class, MainActivityTest.choose(MainActivityTest.launch(), position).intent)
				.setup().get();
	}

	/** A finger on imgLogo, through the window. */
	private static void touch(Fullscreen activity, int action) {
		View logo = activity.findViewById(R.id.imgLogo);
		int[] at = new int[2];
		logo.getLocationInWindow(at);
		// Dispatching at the logo's centre through the decor view goes through the window's hit
		// testing, as a real finger would.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				at[0] + logo.getWidth() / 2f, at[1] + logo.getHeight() / 2f, 0));
	}

	/** The frame that imgLogo shows after the main looper has run for millis. */
	private static int frameAfter(Fullscreen activity, int millis) {
		// Advances the virtual clock and runs every task due within it, including the animation's
		// 100 ms steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		ImageView logo = activity.findViewById(R.id.imgLogo);
		return shadowOf(logo.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void blowPlaysTheInstrumentAndAnimatesWhileHeld() {
		Fullscreen activity = open(1);
		int[] frames = IdContainer.getAnimArr(1);
		assertEquals(frames[0], frameAfter(activity, 0));

		touch(activity, MotionEvent.ACTION_DOWN);
		MediaPlayer player = activity.mp;
		assertEquals(IdContainer.getAudioPath(1), shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// One 100 ms step moves the index from 0 to 1.
		assertEquals(frames[1], frameAfter(activity, 100));
		// Five steps in all bring the index back to 0, as they do for a five-frame array.
		assertEquals(frames[0], frameAfter(activity, 400));

		touch(activity, MotionEvent.ACTION_UP);
		assertNull(activity.mp);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Three more steps would have moved the frame, so an unchanged frame shows the animation
		// stopped on release.
		assertEquals(frames[0], frameAfter(activity, 300));
	}

	@Test
	public void closeStopsSoundAndAnimationDestroysTheBannerAndFinishes() {
		Fullscreen activity = open(4);
		touch(activity, MotionEvent.ACTION_DOWN);
		MediaPlayer player = activity.mp;
		// Two 100 ms steps have passed; the frame is kept to check that close freezes it.
		int frame = frameAfter(activity, 200);

		activity.findViewById(R.id.imgButton).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(frame, frameAfter(activity, 300));
		// The banner's private destroyed flag is read by reflection.
		assertTrue(ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "adView"), "destroyed"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeBeforeAnyTouchShowsAFilledInterstitialAndFinishes() {
		InterstitialAd.setFill(true);
		Fullscreen activity = open(0);
		InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
		assertTrue(interstitial.isLoaded());

		activity.findViewById(R.id.imgButton).performClick();
		// Showing the interstitial clears its loaded flag, so false proves close showed it.
		assertFalse(interstitial.isLoaded());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noFillOnTheInstrumentScreenIsToasted() {
		open(2);
		// Loads are unfilled by default, so the failure toast carries the no-fill text.
		assertEquals("onAdFailedToLoad (No fill)", ShadowToast.getTextOfLatestToast());
	}
}
