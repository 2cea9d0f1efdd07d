/*
 * A ViewPager inflated from layout XML that carries one extra field, activePhotoView.
 */
package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
	View activePhotoView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
