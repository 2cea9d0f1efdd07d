/*
 * Measures an ImageView so its drawable keeps its intrinsic aspect ratio. The constructor reads an
 * adjust mask, an optional ancestor id and two ratios from XML. onMeasure takes the spec sizes
 * minus padding as limits, may cap them by a fraction of that ancestor's size, and then passes
 * exact specs for the adjusted sides to the ImageView measure. Without a drawable, a usable
 * intrinsic size or an adjust bit, the specs pass through unchanged.
 */
package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean adjustHeight;
    private final boolean adjustWidth;
    /**
     * -1 when the attribute is absent, which turns off the ancestor cap.
     */
    private final int parentId;
    /**
     * Both ratios default to 1, and when both are 1 the ancestor is never looked up.
     */
    private final double heightRatio;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // adjust is a flag mask: bit 1 adjusts height and bit 2 adjusts width, so a value of 3
        // adjusts both.
        adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        a.recycle();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - hPadding,
                maxHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding;

        if (parentId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            double parentMaxWidth = 0, parentMaxHeight = 0;
            ViewParent parent = getParent();
            while (parent != null) {
                View p = (View) parent;
                if (p.getId() == parentId) {
                    ViewGroup.LayoutParams params = p.getLayoutParams();
                    if (params != null) {
                        // A fixed layout size wins, while MATCH_PARENT and WRAP_CONTENT are
                        // negative and fall back to the measured size. Example: width 400,
                        // widthRatio 0.5 and 16 px of padding give a cap of 184.
                        double parentWidth = params.width > 0 ? params.width : p.getMeasuredWidth();
                        parentMaxWidth = parentWidth * widthRatio - hPadding;
                        double parentHeight = params.height > 0 ? params.height : p.getMeasuredHeight();
                        parentMaxHeight = parentHeight * heightRatio - vPadding;
                    }
                    break;
                } else {
                    parent = p.getParent();
                }
            }

            // A cap of 0 or less, such as when no ancestor matched, leaves the limit as it is, so
            // the cap can only ever lower it.
            if (parentMaxWidth > 0 && maxWidth > parentMaxWidth) {
                maxWidth = parentMaxWidth;
            }
            if (parentMaxHeight > 0 && maxHeight > parentMaxHeight) {
                maxHeight = parentMaxHeight;
            }
        }

        Drawable d = getDrawable();
        if (d != null) {
            if (adjustHeight && adjustWidth) {
                double drawableWidth = d.getIntrinsicWidth();
                double drawableHeight = d.getIntrinsicHeight();
                if (drawableWidth > 0 && drawableHeight > 0) {
                    // Takes the smaller of the two fits so both limits hold. Example: a 200x100
                    // drawable in 300x300 gets min(1.5, 3) = 1.5, giving 300x150 plus padding,
                    // with the + 0.5 rounding to the nearest pixel.
                    double scale = Math.abs(maxWidth / drawableWidth);
                    scale = Math.min(scale, Math.abs(maxHeight / drawableHeight));
                    width = (int) (scale * drawableWidth + 0.5) + hPadding;
                    height = (int) (scale * drawableHeight + 0.5) + vPadding;

                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustHeight) {
                // An intrinsic width of 0 or less, such as the -1 returned by drawables without
                // one, skips the adjustment. Example: maxWidth 300 and a 200x100 drawable give a
                // height of 150 plus padding, and the width spec is kept.
                double w = d.getIntrinsicWidth();
                if (w > 0) {
                    double h = d.getIntrinsicHeight();

                    // set height to preserve aspect ratio
                    height = (int) (maxWidth * h / w + 0.5) + vPadding;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustWidth) {
                // Mirrors the height case: width is the height limit times width over height, and
                // the height spec is kept.
                double h = d.getIntrinsicHeight();
                if (h > 0) {
                    double w = d.getIntrinsicWidth();

                    // set width to preserve aspect ratio
                    width = (int) (maxHeight * w / h + 0.5) + hPadding;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
