/*
 * Builds custom views straight from attribute sets and checks how they measure, tint, animate and
 * detach, then checks the Glide target and the module registration. solid and painted make
 * one-colour bitmaps and read back the colour a drawable really paints, so colour filters can be
 * compared as pixel values. ratioView sets the adjust attribute and, when given, a parent id and
 * width ratio that cap the view by an ancestor's width.
 */
package com.mivorio.dev811354.app922125;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** The colour the drawable paints, filter included. */
	private static int painted(Drawable drawable) {
		// The drawable is drawn onto a transparent 4×4 bitmap and sampled at an inner pixel, so
		// the result is its colour after any filter.
		Bitmap out = solid(4, 4, Color.TRANSPARENT);
		drawable.setBounds(0, 0, 4, 4);
		drawable.draw(new Canvas(out));
		return out.getPixel(1, 1);
	}

	private AspectRatioImageView ratioView(String adjust, int drawableWidth, int drawableHeight, String extraRatio) {
		Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, adjust);
		if (extraRatio != null) {
			// These attributes cap the view at a fraction of the width of the ancestor whose id is
			// recycler.
			attrs.addAttribute(R.attr.parentId, "@id/recycler").addAttribute(R.attr.widthRatio, extraRatio);
		}
		AspectRatioImageView view = new AspectRatioImageView(context, attrs.build());
		view.setImageDrawable(new BitmapDrawable(context.getResources(), solid(drawableWidth, drawableHeight, Color.RED)));
		return view;
	}

	private static int spec(int size, int mode) {
		return MeasureSpec.makeMeasureSpec(size, mode);
	}

	@Test
	public void aspectRatioImageViewKeepsTheDrawableRatio() {
		AspectRatioImageView height = ratioView("height", 100, 50, null);
		// A width fixed at 200 and a 2:1 drawable give a height of 100.
		height.measure(spec(200, MeasureSpec.EXACTLY), spec(1000, MeasureSpec.AT_MOST));
		assertEquals(100, height.getMeasuredHeight());

		AspectRatioImageView width = ratioView("width", 100, 50, null);
		// A height fixed at 100 gives a width of 200 by the same ratio.
		width.measure(spec(1000, MeasureSpec.AT_MOST), spec(100, MeasureSpec.EXACTLY));
		assertEquals(200, width.getMeasuredWidth());

		AspectRatioImageView both = ratioView("height|width", 100, 100, null);
		// A square drawable bounded by at most 300 by 200 takes the smaller bound, 200, on both
		// sides.
		both.measure(spec(300, MeasureSpec.AT_MOST), spec(200, MeasureSpec.AT_MOST));
		assertEquals(200, both.getMeasuredWidth());
		assertEquals(200, both.getMeasuredHeight());

		// Half the width of the ancestor with the named id caps it.
		AspectRatioImageView capped = ratioView("height|width", 100, 100, "0.5");
		FrameLayout ancestor = new FrameLayout(context);
		ancestor.setId(R.id.recycler);
		// A 400-wide ancestor at ratio 0.5 caps the view at 200, though the spec allows 1000.
		ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 1000));
		ancestor.addView(capped);
		capped.measure(spec(1000, MeasureSpec.AT_MOST), spec(1000, MeasureSpec.AT_MOST));
		assertEquals(200, capped.getMeasuredWidth());
		assertEquals(200, capped.getMeasuredHeight());
	}

	@Test
	public void tintableImageViewTintsByState() {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.tintColor, "@android:color/primary_text_light").build();
		TintableImageView view = new TintableImageView(context, attrs);
		// The state list's colour in the default, enabled state.
		int enabled = context.getResources().getColorStateList(android.R.color.primary_text_light, null).getDefaultColor();
		assertEquals(new PorterDuffColorFilter(enabled, PorterDuff.Mode.SRC_IN), view.getColorFilter());
		// Disabling the view must switch the filter to the state list's disabled colour.
		view.setEnabled(false);
		// A negated state attribute selects the state-list entry for not enabled.
		int disabled = context.getResources().getColorStateList(android.R.color.primary_text_light, null)
				.getColorForState(new int[] {-android.R.attr.state_enabled}, 0);
		// This guards against a state list with two equal colours, which would let the test pass
		// with no change.
		assertTrue(enabled != disabled);
		assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_IN), view.getColorFilter());
	}

	@Test
	public void slidingPanelOpensAndClosesOnce() {
		SlidingPanel panel = new SlidingPanel(context,
				Robolectric.buildAttributeSet().addAttribute(R.attr.animationDuration, "100").build());
		RelativeLayout parent = new RelativeLayout(context);
		parent.addView(panel);
		// Opening without animation shows the panel at once and pins it to the parent's bottom.
		panel.setOpen(true, false);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertNull(panel.getAnimation());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		// Not laid out, so not on screen: it hides at once.
		panel.setOpen(false, true);
		assertEquals(View.GONE, panel.getVisibility());
		panel.setOpen(true, true);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The open slide takes the 100 ms given by the animationDuration attribute.
		assertEquals(100, panel.getAnimation().getDuration());

		parent.layout(0, 0, 100, 100);
		panel.layout(0, 60, 100, 100);
		// Clearing the leftover open slide makes the next animation seen the close one.
		panel.clearAnimation();
		panel.setOpen(false, true);
		Animation slide = panel.getAnimation();
		// The panel stays visible while the close slide runs.
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.setOpen(false, true);
		// A repeated close leaves the running slide in place instead of starting another.
		assertTrue(slide == panel.getAnimation());
		long now = AnimationUtils.currentAnimationTimeMillis();
		// Driving the transformation one second past its start runs the 100 ms slide to its end,
		// and the end hides the panel.
		slide.getTransformation(now, new Transformation());
		slide.getTransformation(now + 1000, new Transformation());
		assertEquals(View.GONE, panel.getVisibility());

		// Reopened at once while the close animation runs: it stays shown.
		panel.setOpen(true, false);
		panel.setOpen(false, true);
		slide = panel.getAnimation();
		// Reopening without animation during the close must win over the end of the close slide.
		panel.setOpen(true, false);
		slide.getTransformation(now, new Transformation());
		slide.getTransformation(now + 1000, new Transformation());
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void detachingRecyclerViewDropsItsAdapter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DetachingRecyclerView view = new DetachingRecyclerView(activity);
		view.setLayoutManager(new LinearLayoutManager(activity));
		view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override public int getItemCount() { return 0; }
			@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
			@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
		});
		FrameLayout root = new FrameLayout(activity);
		// Attaching to the activity's window is what turns the later removal into a window detach.
		activity.setContentView(root);
		root.addView(view);
		assertNotNull(view.getAdapter());
		root.removeView(view);
		// Leaving the window clears the adapter.
		assertNull(view.getAdapter());
	}

	/**
	 * Native graphics mode makes drawing produce real pixels for painted to read.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void filteredImageTargetShowsFilteredDrawables() {
		ImageView view = new ImageView(context);
		ColorMatrix grey = ColorMatrices.createFilterMatrix(1, 0);
		FilteredImageTarget target = new FilteredImageTarget(view, grey);
		// A null drawable leaves the view empty.
		target.setDrawable(null);
		assertNull(view.getDrawable());
		// The placeholder that Glide's cross-fade shows.
		target.setDrawable(new BitmapDrawable(context.getResources(), solid(2, 2, Color.RED)));
		// The flag 1 matrix turns red into 153, 0, 0, as in the matrix test.
		assertEquals(Color.rgb(153, 0, 0), painted(view.getDrawable()));

		target.onResourceReady(new GlideBitmapDrawable(context.getResources(), solid(2, 2, Color.WHITE)), null);
		// Drawables that Glide delivers get the same filter: white becomes 153 in every channel.
		assertEquals(Color.rgb(153, 153, 153), painted(view.getDrawable()));
		target.setColorMatrix(ColorMatrices.createFilterMatrix(2, 0));
		// Changing the matrix refilters the drawable already shown, with no new resource.
		assertEquals(Color.WHITE, painted(view.getDrawable()));
	}

	@Test
	public void glideLoadsTheAppModule() {
		boolean found = false;
		// ManifestParser reads the GlideModule entries declared as meta-data in the manifest.
		for (GlideModule module : new ManifestParser(context).parse()) {
			found |= module instanceof GlideConfiguration;
		}
		assertTrue(found);
	}
}
