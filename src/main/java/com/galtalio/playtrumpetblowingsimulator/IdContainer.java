/*
 * Static lookup tables of resource ids, indexed by instrument position and used by both the
 * gallery and the playback screen. All four arrays hold six entries, so one position picks a
 * preview, a sound, a frame row and an animation. Each getter checks bounds and returns a marker
 * value instead of throwing: null for frames, ERROR_CODE for animations, and -1 for previews and
 * audio.
 */
package com.galtalio.playtrumpetblowingsimulator;

public class IdContainer {

	public static final int ERROR_CODE = -999;

	public static final int[] audioPaths = {

	R.raw.sax, R.raw.tuba, R.raw.truba, R.raw.goboy, R.raw.valtorna,
			R.raw.fleyta,

	};

	public static final int[] previewArr = {
			R.drawable.previewone,
			R.drawable.previewtwo,
			R.drawable.previewthree,
			R.drawable.previewfour,
			R.drawable.previewfive,		
			R.drawable.previewsix,
	};

	/**
	 * Each row holds five frame drawables for one instrument.
	 */
	public static final int[][] animArr = {

			{ R.drawable.one00, R.drawable.one01,R.drawable.one02, R.drawable.one03, R.drawable.one04, },
			{ R.drawable.two00, R.drawable.two01,R.drawable.two02, R.drawable.two03, R.drawable.two04, },
			{ R.drawable.three00, R.drawable.three01,R.drawable.three02, R.drawable.three03, R.drawable.three04, },
			{ R.drawable.four00, R.drawable.four01,R.drawable.four02, R.drawable.four03, R.drawable.four04, },
			{ R.drawable.five00, R.drawable.five01,R.drawable.five02, R.drawable.five03, R.drawable.five04, },
			{ R.drawable.six00, R.drawable.six01,R.drawable.six02, R.drawable.six03, R.drawable.six04, },
			
	};

	public static final int[] animIds = {

			R.anim.one, R.anim.two, R.anim.three, R.anim.four, R.anim.five, R.anim.six,
	};

	/**
	 * The gallery takes its item count from here, so the positions it passes on run from 0 to 5.
	 */
	public static final int getPreviewSize() {
		return previewArr.length;
	}
	
	public  static int[] getAnimArr(int pos) {
		
		if (pos >= 0 && pos < animArr.length) {
			return animArr[pos];
		} else {
			return null;
		}
	}

	public static final int getAnimation(int pos) {
		if (pos >= 0 && pos < animIds.length) {
			return animIds[pos];
		} else {
			return ERROR_CODE;
		}
	}

	public static final int getPreviewDrawable(int pos) {
		if (pos >= 0 && pos < previewArr.length) {
			return previewArr[pos];
		} else {
			return -1;
		}

	}

	public static final int getAudioPath(int pos) {
		if (pos >= 0 && pos < audioPaths.length) {
			return audioPaths[pos];
		} else {
			return -1;
		}

	}

}
