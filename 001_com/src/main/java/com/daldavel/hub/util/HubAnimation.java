/*
 * Cross-fades an ImageView to a new bitmap. A 300 ms fade from alpha 1 to 0 runs first. Its
 * FadeInOutListener then sets the bitmap and runs a 300 ms fade from 0 back to 1, so the whole
 * swap takes about 600 ms.
 */
package com.daldavel.hub.util;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class HubAnimation extends Animation {
	public void startFadeInOutImageView(ImageView imageView, Bitmap bitmap) {
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f); // change
																			// alpha
																			// value
		fadeOutAnimation.setDuration(300);
		// Fill-after keeps the view at alpha 0 once the fade-out ends, so the old image does not
		// pop back before the listener starts the fade-in.
		fadeOutAnimation.setFillEnabled(true);
		fadeOutAnimation.setFillAfter(true);
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f); // change
																			// alpha
																			// value
		fadeInAnimation.setDuration(300);

		fadeInAnimation.setFillEnabled(true);
		fadeInAnimation.setFillAfter(true);
		// The fade-in is handed to the listener rather than started here, because it must begin
		// only when the fade-out has finished.
		fadeOutAnimation.setAnimationListener(new FadeInOutListener(this, imageView, bitmap, fadeInAnimation));
		imageView.startAnimation(fadeOutAnimation);
	}
}
