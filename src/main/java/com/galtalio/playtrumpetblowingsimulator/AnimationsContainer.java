/*
 * Builds looping frame animations for an ImageView from an instrument's frame resource ids. The
 * animation shows frame 0 at once; start posts a main-looper runnable that steps one frame every
 * 100 ms, wrapping round, until stop removes it.
 */
package com.galtalio.playtrumpetblowingsimulator;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class AnimationsContainer {

	private static final int FRAME_DURATION = 100;

	private static AnimationsContainer instance;

	/**
	 * Creates the instance on the first call; every later call returns that same one.
	 */
	public static AnimationsContainer getInstance() {
		if (instance == null) {
			instance = new AnimationsContainer();
		}
		return instance;
	}

	/** The frames of the instrument at position, shown in turn on imageView; null for no such instrument. */
	public FramesSequenceAnimation createSplashAnim(ImageView imageView, int position) {
		int[] frames = IdContainer.getAnimArr(position);
		if (frames == null) {
			return null;
		}
		return new FramesSequenceAnimation(imageView, frames);
	}

	public static class FramesSequenceAnimation {

		private final Handler handler = new Handler(Looper.getMainLooper());
		private final ImageView imageView;
		private final int[] frames;
		private int index = 0;
		private boolean running = false;

		private final Runnable nextFrame = new Runnable() {
			@Override
			public void run() {
				// The modulo wraps the index, so with four frames it goes 3 to 0.
				index = (index + 1) % frames.length;
				imageView.setImageResource(frames[index]);
				// The runnable reposts itself, so it runs until stop removes it.
				handler.postDelayed(this, FRAME_DURATION);
			}
		};

		FramesSequenceAnimation(ImageView imageView, int[] frames) {
			this.imageView = imageView;
			this.frames = frames;
			imageView.setImageResource(frames[0]);
		}

		public void start() {
			if (!running) {
				running = true;
				// The running flag keeps repeated starts from stacking callbacks; the first step
				// comes 100 ms later.
				handler.postDelayed(nextFrame, FRAME_DURATION);
			}
		}

		public void stop() {
			running = false;
			// The index is not reset, so a later start resumes from the frame showing.
			handler.removeCallbacks(nextFrame);
		}
	}
}
