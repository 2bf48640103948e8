/*
 * Serves a fixed array of prebuilt ImageViews as ViewPager pages, one page per slot, adding and
 * removing the same instances rather than creating new views.
 */
package com.pelvano.easydian.utils.carousel;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * viewpagers的数据适配器
 */
public class ImageViewPagerAdapter extends PagerAdapter {

	/**
	 * 存储ViewPage里要将要显示的图片
	 */
	private ImageView[] imageViews;

	public ImageViewPagerAdapter(ImageView[] imageView) {
		super();
		this.imageViews = imageView;
	}

	@Override
	public int getCount() {
		return imageViews.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imageViews[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view itself is returned as the page key, which is why isViewFromObject compares by
		// identity.
		container.addView(imageViews[position], 0);
		return imageViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
