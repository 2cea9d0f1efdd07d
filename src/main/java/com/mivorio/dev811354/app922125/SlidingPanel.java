/*
 * A LinearLayout that slides up from the bottom of a RelativeLayout parent when opened, and slides
 * down with a fade when closed, hiding itself once that animation ends. The duration comes from
 * the animationDuration attribute, 300 ms by default. The shown field records the requested state,
 * so the end listener knows whether to hide.
 */
package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
    
	private int	animationDuration=300;
	private	boolean shown=false;
	private	Animation fadeAnimation=null;
	
    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        animationDuration=a.getInt(R.styleable.SlidingPanel_animationDuration, 300);
        a.recycle();
        fadeAnimation=AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    /**
     * A call that asks for the current state returns at once, so repeated opens do not restart the
     * animation.
     */
    public final void setOpen(boolean open, boolean animate) {
    	if (open==shown) { return; }
    	Rect r=new Rect();
    	boolean onScreen=getLocalVisibleRect(r);
    	
    	TranslateAnimation anim=null;
    	AnimationSet set=new AnimationSet(true);
    	shown=open;
    	if (shown) {
    		// Opening replaces the layout params with bottom-aligned RelativeLayout params, so the
    		// panel assumes a RelativeLayout parent.
    		RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 
    				LayoutParams.WRAP_CONTENT);
	        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        setLayoutParams(rl);
    		setVisibility(View.VISIBLE);
    		if (animate) {
    			// The slide starts one panel height below its final place; a panel that was never
    			// laid out has height 0 and so moves no distance.
    			anim=new TranslateAnimation(0, 0, getHeight(), 0);
    		}
    	}	
    	else {
    		// Closing is animated only while part of the panel is visible; otherwise it goes GONE
    		// at once, since only the animation's listener would hide it.
    		if (animate && onScreen) {
    			anim=new TranslateAnimation(0, 0, 0, getHeight());
    			anim.setAnimationListener(animationListener);
    			set.addAnimation(fadeAnimation);
    		}
    		else {
    			setVisibility(View.GONE);
    		}
    	}
    	

    	if (animate && anim!=null) {
    		set.addAnimation(anim);
    		set.setDuration(animationDuration);
    		set.setInterpolator(new AccelerateInterpolator(1.0f));
    		startAnimation(set);
    	}    	
    }
    
    Animation.AnimationListener animationListener=new Animation.AnimationListener() {

		@Override
		public final void onAnimationEnd(Animation animation) {
			// A reopen without animation while this ran keeps the panel shown.
			if (!shown) { setVisibility(View.GONE); }
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {	
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}
    };
    
    /**
     * Carries the panel's visibility through a Parcel; instances are built only from a Parcel,
     * through CREATOR.
     */
    static class SavedState extends BaseSavedState {
        int visibility;

        private SavedState(Parcel in) {
            super(in);
            visibility = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(visibility);
        }

     //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR =
            new Parcelable.Creator<SavedState>() {
                public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in);
                }
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
    }
}
