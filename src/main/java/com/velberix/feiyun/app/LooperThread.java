/*
 * Thread that prepares a Looper and runs its message loop, blocking until the loop is quit;
 * handleCrash starts one.
 */
package com.velberix.feiyun.app;

import android.os.Looper;

/**
	 * 线程
	 */
class LooperThread extends Thread{

		final AppException owner ;

		LooperThread(AppException owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void run() {
			Looper.prepare();
			Looper.loop();
		}
	}
