/*
 * Keeps a row of six page dots in step with a ViewPager in a FunctionNew screen. On each selection
 * it swaps drawables so that only the chosen page's dot uses page_now, and it records the position
 * in owner.currentPage. Scroll and state callbacks are left empty.
 */
package com.belnolio.mobile_client.activity;

import android.support.v4.view.ViewPager;

import com.belnolio.mobile_client.R;

/**
 * Highlights the dot of the selected page and resets the dots beside it.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * The FunctionNew screen whose pageDot0 to pageDot5 and currentPage this listener updates.
	 */
	final FunctionNew owner;

	public GuidePageChangeListener(FunctionNew owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		// Only the chosen dot and its direct neighbours are touched, so the dots stay correct
		// while the selection moves one page at a time. For example, going from page 2 to page 3
		// lights dot 3 and resets dots 2 and 4. A position outside 0 to 5 changes no dot.
		switch (position) {
		case 0:
			owner.pageDot0.setImageDrawable(owner.getResources().getDrawable(R.drawable.page_now));
			owner.pageDot1.setImageDrawable(owner.getResources().getDrawable(R.drawable.page));
			break;
		case 1:
			owner.pageDot1.setImageDrawable(owner.getResources().getDrawable(R.drawable.page_now));
			owner.pageDot0.setImageDrawable(owner.getResources().getDrawable(R.drawable.page));
			owner.pageDot2.setImageDrawable(owner.getResources().getDrawable(R.drawable.page));
			break;
		case 2:
			owner.pageDot2.setImageDrawable(owner.getResources().getDrawable(R.drawable.page_now));
			owner.pageDot1.setImageDrawable(owner.getResources().getDrawable(R.drawable.page));
			owner.pageDot3.setImageDrawable(owner.getResources().getDrawable(R.drawable.page));
			break;
		case 3:
			owner.pageDot3.setImageDrawable(owner.getResources().getDrawable(R.drawable.page_now));
			owner.pageDot4.setImageDrawable(owner.getResources().getDrawable(R.drawable.page));
			owner.pageDot2.setImageDrawable(owner.getResources().getDrawable(R.drawable.page));
			break;
		case 4:
			owner.pageDot4.setImageDrawable(owner.getResources().getDrawable(R.drawable.page_now));
			owner.pageDot3.setImageDrawable(owner.getResources().getDrawable(R.drawable.page));
			owner.pageDot5.setImageDrawable(owner.getResources().getDrawable(R.drawable.page));
			break;
		case 5:
			owner.pageDot5.setImageDrawable(owner.getResources().getDrawable(R.drawable.page_now));
			owner.pageDot4.setImageDrawable(owner.getResources().getDrawable(R.drawable.page));
			break;
		}

		// Recorded for every position, including ones that matched no case.
		owner.currentPage = position;

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
