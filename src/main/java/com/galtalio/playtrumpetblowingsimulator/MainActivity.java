/*
 * Home screen with a horizontal gallery of instrument previews. Tapping item n starts Fullscreen
 * with n as the intent extra, and that screen uses it as its index into IdContainer. Launching
 * also starts caching an interstitial on a background task. When Fullscreen returns under
 * ANIMATION_CODE, the cached ad is shown if it has loaded. A banner sits at the bottom and follows
 * pause, resume and destroy, while previews are drawn by a shared ImageLoader set up once in
 * onCreate with memory and disk caching.
 */
package com.galtalio.playtrumpetblowingsimulator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainActivity extends Activity {
	
	/**
	 * Must match the key Fullscreen reads, or that screen falls back to its default index.
	 */
	private static final String ANIMATION_INTENT = "Play trumpet blowing simulator";
	private static final int ANIMATION_CODE = 1;
	private static final String PUBLISHER_ID = "pub-XXXXXXXXXXXXXXXX";
	// The interstitial ad
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	private InterstitialAd interstitial;
	private static final String TAG = "TAG";

	private Gallery gallery = null;
	private AdView adView = null;
	
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private String appDirectory;
	
	/**
	 * One listener object is reused for every interstitial the task creates, and it only logs.
	 */
	private AdListener adListener = new AdListener(){
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Log.d(TAG, "onAdFailedToLoad, code = "+errorCode);
		}
		
		@Override
		public void onAdLoaded() {
			Log.d(TAG, "onAdLoaded");
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_gallery);
		
		// The loader is set up before the adapter is attached, because getView calls displayImage
		// on it.
		imageLoader = ImageLoader.getInstance();
		 // Create global configuration and initialize ImageLoader with this configuration
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading) // resource or drawable
			.showImageForEmptyUri(R.drawable.no_image) // resource or
														// drawable
			.showImageOnFail(R.drawable.no_image) // resource or drawable
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	
		
		gallery = findViewById(R.id.gallery);
		gallery.setAdapter(new ImageGalleryAdapter());
		gallery.setSpacing(120);
		// The gallery starts centred: with six previews, 6 / 2 selects position 3, the fourth
		// item.
		gallery.setSelection(IdContainer.previewArr.length / 2);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startFullscreenActivity(position);
			}
		});
		
		setAdMob();
	}

	private void startFullscreenActivity(int position) {
		Intent intent = new Intent(this, Fullscreen.class);
		intent.putExtra(ANIMATION_INTENT, position);
		startActivityForResult(intent, ANIMATION_CODE);
		// Caching starts right after launch, so the ad can load while Fullscreen is open and be
		// ready on return.
		cacheInterstitials();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code counts, so the ad is offered however Fullscreen was left.
		if(requestCode == ANIMATION_CODE){
			showInterstitials();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * A new task runs only when there is no interstitial yet or the current one has not loaded; a
	 * loaded ad is kept for the next return.
	 */
	private void cacheInterstitials(){
		if(interstitial == null){
			new AdmobInterstitialsTask().execute();
		}
		else if(!interstitial.isLoaded()){
			new AdmobInterstitialsTask().execute();
		}
	}

	/**
	 * Only an ad that has finished loading is shown; otherwise this just logs, and nothing retries
	 * until the next gallery tap.
	 */
	private void showInterstitials(){
		Log.d(TAG, "showInterstitials");
		if(interstitial.isLoaded()){
			interstitial.show();
		}
		else{
			Log.d(TAG, "not loaded yet");
		}
	}
	
	/**
	 * The background step only builds the ad object and the request; onPostExecute then starts the
	 * load on the main thread and attaches adListener.
	 */
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest>{
		@Override
		protected AdRequest doInBackground(Void... params) {
			Log.d(TAG, "cacheInterstitials");
			interstitial = new InterstitialAd(MainActivity.this);
	        interstitial.setAdUnitId(getString(R.string.interstitials_id));
	        AdRequest adRequest = new AdRequest.Builder().build();
			return adRequest;
		}
		
		@Override
		protected void onPostExecute(AdRequest result) {
			if(result != null){
				interstitial.loadAd(result);
				interstitial.setAdListener(adListener);
			}
		}
	}
	

	/**
	 * Same banner setup as in Fullscreen, but added to rel_lay with AD_UNIT_ID and with no rule
	 * tied to another view.
	 */
	private void setAdMob() {
		adView = new AdView(MainActivity.this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		RelativeLayout layout = findViewById(R.id.rel_lay);

		RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		bottomParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setLayoutParams(bottomParam);

		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
	}


	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Items and ids are simply the positions; the image for each position is looked up in
	 * IdContainer when drawn.
	 */
	private class ImageGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return IdContainer.getPreviewSize();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled view when the gallery supplies one and inflates a new item only
			// otherwise.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_gallery_image, parent, false);
			}

			imageLoader.displayImage("drawable://"+IdContainer.getPreviewDrawable(position), imageView, options);
			return imageView;
		}
	}
}
