/*
 * ImageView that tints its image with a color state list from the tintColor attribute, using
 * SRC_IN, and reapplies the tint whenever its drawable state changes.
 */
package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTint(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTint(context, attrs, defStyleAttr);
    }

    private void initTint(Context context, AttributeSet attrs, int defStyleAttr) {
        tintMode = PorterDuff.Mode.SRC_IN;
        // A missing resource is swallowed and leaves tintList null, in which case no tint is
        // applied.
        try {
            if (context != null) {
                TintTypedArray attrResources = TintTypedArray.obtainStyledAttributes(context
                        , attrs, R.styleable.TintableImageView, defStyleAttr, 0);
                // A resource id goes through AppCompatResources so color state list resources
                // resolve; otherwise the attribute is read as a plain color or list.
                int resourceId = attrResources.getResourceId(R.styleable.TintableImageView_tintColor, 0);
                tintList = resourceId != 0
                        ? AppCompatResources.getColorStateList(context, resourceId)
                        : attrResources.getColorStateList(R.styleable.TintableImageView_tintColor);
                attrResources.recycle();
                applyTint();
            }
        } catch (Resources.NotFoundException nfe) {
            // Ignore this exception
        }
    }

    private void applyTint() {
        if (tintList != null) {
            // A state with no matching color yields 0, which under SRC_IN makes the image fully
            // transparent.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // A non-stateful list gives one color for every state, so the tint set in initTint stays
        // valid.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }
}
