/*
 * RecyclerView that drops its adapter when detached from the window; swapAdapter(null, true) also
 * removes and recycles the views it currently holds.
 */
package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		swapAdapter(null, true);
	}
}
