/*
 * Robolectric tests start MainActivity from the manifest's launch intent and click gallery items.
 * They check the previews, the banner, the intent that opens Fullscreen, and interstitial handling
 * when that screen returns. FullscreenTest reuses the package-private helpers launch and choose.
 * Image loading runs on background threads, so waitUntil polls. logged counts messages under tag
 * "TAG" to observe the ad listener's callbacks.
 */
package com.galtalio.playtrumpetblowingsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() {
		InterstitialAd.setFill(false);
		ImageLoader.getInstance().destroy();
	}

	/** Starts the app as the launcher does: the package's launch intent, from the manifest. */
	static MainActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails here if the manifest's launcher entry stops pointing at MainActivity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** A click on gallery item position; returns what MainActivity started for it. */
	static IntentForResult choose(MainActivity main, int position) {
		Gallery gallery = main.findViewById(R.id.gallery);
		// A null view with the position as both position and id still fires the gallery's
		// item-click listener.
		gallery.performItemClick(null, position, position);
		// Takes the next activity started for a result.
		return shadowOf(main).getNextStartedActivityForResult();
	}

	/** Idles the main looper until condition holds, while background threads work. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 250 rounds of 20 ms, about five seconds; each idle runs what background
		// threads posted to the main thread.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Failing here, rather than carrying on, makes a timeout a clear assertion error.
		assertTrue(condition.getAsBoolean());
	}

	static int logged(String message) {
		// Counts exact matches only, so a test can require a message exactly once.
		return (int) ShadowLog.getLogsForTag("TAG").stream().filter(item -> item.msg.equals(message)).count();
	}

	@Test
	public void startShowsTheSixPreviewsAndTheBanner() throws Exception {
		MainActivity main = launch();
		Gallery gallery = main.findViewById(R.id.gallery);
		assertEquals(6, gallery.getCount());
		// With six previews the middle one, position 3, starts selected.
		assertEquals(IdContainer.previewArr.length / 2, gallery.getSelectedItemPosition());
		for (int i = 0; i < IdContainer.previewArr.length; i++) {
			ImageView view = (ImageView) gallery.getAdapter().getView(i, null, gallery);
			// A drawable resource as a Universal Image Loader URI; the test waits until the view
			// shows the very bitmap cached under it.
			String uri = "drawable://" + IdContainer.previewArr[i];
			waitUntil(() -> {
				List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache());
				return view.getDrawable() instanceof BitmapDrawable
						&& cached.contains(((BitmapDrawable) view.getDrawable()).getBitmap());
			});
		}
		RelativeLayout layout = main.findViewById(R.id.rel_lay);
		// The banner is the last child of rel_lay.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void choosingAnInstrumentOpensItAndCachesAnInterstitial() throws Exception {
		IntentForResult started = choose(launch(), 2);
		assertEquals(Fullscreen.class.getName(), started.intent.getComponent().getClassName());
		// A -1 here means the position extra was missing.
		assertEquals(2, started.intent.getIntExtra("Play trumpet blowing simulator", -1));
		assertEquals(1, started.requestCode);
		// the listener is set after loadAd, and still hears the answer
		waitUntil(() -> logged("onAdFailedToLoad, code = 3") == 1);
	}

	@Test
	public void backFromAnInstrumentShowsTheInterstitialOnlyWhenLoaded() throws Exception {
		MainActivity main = launch();
		Intent intent = choose(main, 0).intent;
		// Waiting for the no-fill answer ensures the interstitial is unloaded before the result
		// arrives.
		waitUntil(() -> logged("onAdFailedToLoad, code = 3") == 1);
		// Simulates Fullscreen returning a cancelled result, which reaches MainActivity's result
		// handling.
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, logged("not loaded yet"));

		// The second round fills the load, so the return shows the interstitial, clearing loaded
		// and logging nothing new.
		InterstitialAd.setFill(true);
		intent = choose(main, 0).intent;
		waitUntil(() -> logged("onAdLoaded") == 1);
		InterstitialAd interstitial = ReflectionHelpers.getField(main, "interstitial");
		assertTrue(interstitial.isLoaded());
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertFalse(interstitial.isLoaded());
		assertEquals(1, logged("not loaded yet"));
	}
}
