/*
 * Animation listener that waits for a fade-out to end, then puts the new bitmap into the image
 * view and starts the fade-in. The picture therefore changes only while the view is fully
 * transparent.
 */
package com.daldavel.hub.util;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

final class FadeInOutListener implements Animation.AnimationListener{
	FadeInOutListener(HubAnimation hubAnimation, ImageView imageView, Bitmap bitmap, AlphaAnimation fadeInAnimation) {
		this.imageView = imageView;
		this.bitmap = bitmap;
		this.fadeInAnimation = fadeInAnimation;
	}
	private final ImageView imageView;
	private final Bitmap bitmap;
	private final AlphaAnimation fadeInAnimation;
	@Override
	public final void onAnimationEnd(Animation animation) {
		imageView.setImageBitmap(bitmap);
		imageView.startAnimation(fadeInAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
}
