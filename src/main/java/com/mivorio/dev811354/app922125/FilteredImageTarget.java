/*
 * Glide image target that draws placeholders and loaded drawables through a ColorMatrix color
 * filter and can swap that filter after loading. onResourceReady keeps the shown drawable, so
 * setColorMatrix can refilter it and onStart and onStop can resume or pause its animation, which
 * loops forever.
 */
package com.mivorio.dev811354.app922125;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class FilteredImageTarget extends GlideDrawableImageViewTarget {
	private GlideDrawable drawable;
	private ColorMatrix colorMatrix;
	private int loopCount=GlideDrawable.LOOP_FOREVER;
	
	public FilteredImageTarget(ImageView view, ColorMatrix cm) {
		super(view);
		colorMatrix=cm;
	}

    /**
     * A null matrix only clears the field and leaves the current drawable's filter in place;
     * before anything has loaded, the matrix just waits for onResourceReady.
     */
    public final void setColorMatrix(ColorMatrix cm) {
		colorMatrix=cm;
		if (drawable!=null && colorMatrix!=null) {
			ColorMatrixColorFilter cf=new ColorMatrixColorFilter(colorMatrix);
			drawable.mutate();
			drawable.setColorFilter(cf);
			drawable.setLoopCount(loopCount);
            showDrawable(drawable);
		}
	}
	
	public void onResourceReady(GlideDrawable resource,
			GlideAnimation<? super GlideDrawable> glideAnimation) {
		if (!resource.isAnimated()) {
	        // A 100x102 view (0.98) showing a 200x210 image (0.952) is within 0.05 of square on
	        // both, so the image is squared to the view width.
	        float vr = (float)view.getWidth()/view.getHeight();
	        float dr = (float)resource.getIntrinsicWidth()/resource.getIntrinsicHeight();
	        // Square views with nearly square images get a squared drawable
	        if (Math.abs(vr - 1) <= 0.05f && Math.abs(dr - 1) <= 0.05f) {
	        	resource=new SquaringDrawable(resource, view.getWidth());
	        }
		}
		if (resource!=null && colorMatrix!=null) {
			ColorMatrixColorFilter cf=new ColorMatrixColorFilter(colorMatrix);
			// mutate() gives this drawable its own state, so the filter does not reach other
			// drawables that share it.
			resource.mutate();
			resource.setColorFilter(cf);
		}
		
		super.onResourceReady(resource, glideAnimation);
		// Kept after display so setColorMatrix, onStart() and onStop() act on the resource being shown.
		drawable=resource;
		drawable.setLoopCount(loopCount);
		drawable.start();
	}

	@Override
    public final void onStart() {
        if (drawable != null) {
        	drawable.start();
        }
    }
    
	@Override
    public final void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }
	
	private void showDrawable(GlideDrawable d) {
		view.setImageDrawable(d);
	}
	
	@Override
    public final void setResource(GlideDrawable res) {
        showDrawable(res);
    }
    @Override
    public final void setDrawable(Drawable placeholder) {
    	// Placeholders get the same filter, so loading and error images match the filtered result.
    	if (colorMatrix!=null && placeholder!=null) {
			ColorMatrixColorFilter cf=new ColorMatrixColorFilter(colorMatrix);
			placeholder.mutate();
			placeholder.setColorFilter(cf);
		}
        view.setImageDrawable(placeholder);
    }

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
		super.onLoadCleared(placeholder);
	}

	@Override
	public final void onLoadStarted(Drawable placeholder) {
		super.onLoadStarted(placeholder);
	}
}
