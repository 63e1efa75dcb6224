/*
 * Shows the home news titles, one per line. A plain thread calls loadHome, which may block on the
 * network, and posts the joined text back to the UI thread. A failed load shows the load_error
 * string instead.
 */
package com.velberix.feiyun;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velberix.feiyun.app.AppContext;
import com.velberix.feiyun.app.AppException;
import com.velberix.smyun.bean.Result;

/** 主屏:在子线程加载首页,显示每条新闻的标题 */
public class SmYunActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smyun);
		final TextView text = findViewById(R.id.news);
		new Thread(() -> {
			StringBuilder titles = new StringBuilder();
			try {
				for (Result.News news : AppContext.getInstance().loadHome().list)
					titles.append(news.title).append('\n');
			} catch (AppException e) {
				titles.append(getString(R.string.load_error));
			}
			runOnUiThread(() -> text.setText(titles.toString().trim()));
		}).start();
	}
}
