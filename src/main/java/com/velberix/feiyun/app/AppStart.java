/*
 * Launch screen that leads either to a first-run pager or, after a fade, to the main screen. It
 * compares the saved cacheVersion with the current version code. A newer code is saved and sends
 * the user to AndyViewPagerActivity. Otherwise StartAnimationListener calls openMain when the fade
 * ends. Both paths finish this activity.
 */
package com.velberix.feiyun.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.velberix.feiyun.AndyViewPagerActivity;
import com.velberix.feiyun.R;
import com.velberix.feiyun.SmYunActivity;
import com.velberix.smyun.tool.StringUtils;

public class AppStart extends Activity {
	private String tag = "AppStart";
	private Context context;

	/**
	 * 打开主屏
	 */
	final void openMain() {
		Intent intent = new Intent(this, SmYunActivity.class);
		startActivity(intent);
		// Finishing removes the start screen from the back stack.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.app_start, null);
		setContentView(view);
		context = this;
		int version = StringUtils.getVersionCode();
		// Example: on first install cacheVersion is 0 and the version is 5, so 0 < 5 saves 5 and
		// shows the pager; on the next launch 5 < 5 is false, so the fade plays.
		if (AppContext.cacheVersion < version) {
			AppContext.cacheVersion = version;
			AppContext.getInstance().savePrefs();
			Intent intent = new Intent(this, AndyViewPagerActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Fades from half to full opacity over 3000 ms.
			AlphaAnimation animation = new AlphaAnimation(0.5F, 1.0F);
			animation.setDuration(3000L);
			view.startAnimation(animation);
			animation.setAnimationListener(new StartAnimationListener(this));
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
