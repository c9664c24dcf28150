/*
 * Wraps Android activity-close transitions and view animations. The finish helpers close an
 * activity, then replace its exit transition with animations looked up by name through
 * ResourceHelper. The view helpers load an animation resource, attach a new listener and start the
 * animation on the view.
 */
package com.gartetor.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnoren.core.ResourceHelper;

public class AnimationHelper {

	public static void finishScaleInLeft(Activity activity) {
		// overridePendingTransition must follow finish() directly to affect this close. The first
		// resource animates the activity being revealed and the second animates the one leaving.
		activity.finish();
		activity.overridePendingTransition(ResourceHelper.getResourceId(activity, "anim", "scale_in_left"),
				ResourceHelper.getResourceId(activity, "anim", "slide_out_right"));
	}

	public static void finishSlideOutBottom(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(ResourceHelper.getResourceId(activity, "anim", "hold"),
				ResourceHelper.getResourceId(activity, "anim", "slide_out_bottom"));
	}

	public static void finishAlphaIn(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(ResourceHelper.getResourceId(activity, "anim", "hold"),
				ResourceHelper.getResourceId(activity, "anim", "alpha_in"));
	}

	public static void startViewAnimation(View view, int animId) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), animId);
		animation.setAnimationListener(new AudioDataListener());
		view.startAnimation(animation);
	}

	public static void startViewAnimationWithListener(View view, int animId) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), animId);
		// Unlike startViewAnimation, the listener here is given the view itself.
		animation.setAnimationListener(new AudioDataLoader(view));
		view.startAnimation(animation);
	}

	/** Plays the animation and hides the view when it ends. */
	public static void hideWithAnimation(View view, int animId) {
		startViewAnimationWithListener(view, animId);
	}

	/** Shows the view and plays the animation on it. */
	public static void showWithAnimation(View view, int animId) {
		// Made visible first so the animation is drawn from its first frame.
		view.setVisibility(View.VISIBLE);
		startViewAnimation(view, animId);
	}
}
