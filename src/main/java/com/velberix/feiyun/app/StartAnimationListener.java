/*
 * Moves from the start screen to the main screen once its fade animation ends; the start and
 * repeat callbacks do nothing.
 */
package com.velberix.feiyun.app;

import android.view.animation.Animation;

/**
 * 动画监听类
 */
class StartAnimationListener implements Animation.AnimationListener {

	final  AppStart activity ;

	StartAnimationListener(AppStart activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.openMain();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
