/*
 * Declares a one-method callback, AnimationStopped, that takes no arguments and returns nothing.
 */
package com.galtalio.playtrumpetblowingsimulator;

public interface OnAnimationStoppedListener {
	  void AnimationStopped();
}
