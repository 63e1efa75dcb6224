/*
 * Shows a swipeable guide built in code: one plain page per colour in COLORS, then an inflated
 * last page whose start button opens SmYunActivity and finishes the guide, so going back does not
 * return to it. The adapter creates each page when the pager asks for it and removes it when the
 * pager drops it.
 */
package com.velberix.feiyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/** 引导页:几页纯色页面,最后一页的按钮进入主屏 */
public class AndyViewPagerActivity extends Activity {

	private static final int[] COLORS = { R.color.guide1, R.color.guide2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// There is one page per colour plus the button page, so with two colours positions
				// 0 and 1 are colour pages and position 2 is the last page.
				return COLORS.length + 1;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page;
				if (position < COLORS.length) {
					page = new View(AndyViewPagerActivity.this);
					page.setBackgroundResource(COLORS[position]);
				} else {
					page = getLayoutInflater().inflate(R.layout.guide_last, container, false);
					page.findViewById(R.id.start).setOnClickListener(v -> {
						startActivity(new Intent(AndyViewPagerActivity.this, SmYunActivity.class));
						finish();
					});
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}
}
