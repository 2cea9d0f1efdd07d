package com.mivorio.dev811354.app922125;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Applies a color matrix to every drawable it shows, placeholders included. The last resource is
 * kept so the matrix can change later.
 */
public class FilteredImageTarget extends com.bumptech.glide.f.b.c {
	private com.bumptech.glide.load.resource.a.b drawable;
	private android.graphics.ColorMatrix colorMatrix;
	private int loopCount=-1;
	
	public FilteredImageTarget(ImageView view, android.graphics.ColorMatrix cm) {
		super(view);
		colorMatrix=cm;
	}

    public final void setColorMatrix(android.graphics.ColorMatrix cm) {
		colorMatrix=cm;
		// Takes effect at once only after a resource has arrived. Otherwise it is used for the
		// next one.
		if (drawable!=null && colorMatrix!=null) {
			ColorMatrixColorFilter cf=new ColorMatrixColorFilter(colorMatrix);
			// Mutated first so the filter does not reach other users of the same drawable state.
			drawable.mutate();
			drawable.setColorFilter(cf);
			drawable.a(loopCount);
            showDrawable(drawable);
		}
	}
	
	public void a(com.bumptech.glide.load.resource.a.b resource,
			com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
		if (!resource.a()) {
	        float vr = (float)((ImageView)h).getWidth()/((ImageView)h).getHeight();
	        float dr = (float)resource.getIntrinsicWidth()/resource.getIntrinsicHeight();
	        // Square views with nearly square images get a squared drawable
	        if (Math.abs(vr - 1) <= 0.05f && Math.abs(dr - 1) <= 0.05f) {
	        	resource=new com.bumptech.glide.f.b.h(resource, ((ImageView)h).getWidth());
	        }
		}
		if (resource!=null && colorMatrix!=null) {
			ColorMatrixColorFilter cf=new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();
			resource.setColorFilter(cf);
		}
		
		super.a(resource, glideAnimation);
		// Kept after display so setColorMatrix, a() and b() act on the resource being shown.
		drawable=resource;
		drawable.a(loopCount);
		drawable.start();
	}

	@Override
	public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
		a((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
	}

	@Override
    public final void a() {
        if (drawable != null) {
        	drawable.start();
        }
    }
    
	@Override
    public final void b() {
        if (drawable != null) {
            drawable.stop();
        }
    }
	
	private void showDrawable(com.bumptech.glide.load.resource.a.b d) {
		((ImageView)h).setImageDrawable(d);
	}
	
	@Override
    public final void a(Object res) {
        showDrawable((com.bumptech.glide.load.resource.a.b) res);
    }
    @Override
    public final void c(Drawable placeholder) {
    	// The placeholder gets the same filter, so its colors match the final image.
    	if (colorMatrix!=null) {
			ColorMatrixColorFilter cf=new ColorMatrixColorFilter(colorMatrix);
			placeholder.mutate();
			placeholder.setColorFilter(cf);
		}
        ((ImageView)h).setImageDrawable(placeholder);
    }

	@Override
	public void a(Exception e, Drawable errorDrawable) {
		super.a(e, errorDrawable);
	}

	@Override
	public void a(Drawable errorDrawable) {
		super.a(errorDrawable);
	}

	@Override
	public final void b(Drawable placeholder) {
		super.b(placeholder);
	}
}
