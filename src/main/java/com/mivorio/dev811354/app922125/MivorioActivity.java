package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import adservice.ConsentForm;

/**
 * Base of every screen. Subclasses override the hooks below; where a hook has several names, the
 * default of one calls the other, so overriding either name works. A subclass calls
 * initializeLayout() or initializeActivity() after super.onCreate.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Whether ads are shown for a network. The network "none" shows no ads.
	 */
	public static class AdSettings {
		public boolean isEnabled(Context context, String network) {
			return !"none".equals(network);
		}
	}

	public static class ActivityHelper extends AdSettings {
	}

	/**
	 * True to title the screen with getScreenTitle(), false for getActivityTitle().
	 */
	protected boolean isTitleEnabled() {
		return true;
	}

	protected String getScreenTitle() {
		return getActivityTitle();
	}

	protected String getActivityTitle() {
		return String.valueOf(getTitle());
	}

	protected void setLayout() {
		setContentLayout();
	}

	protected void setContentLayout() {
	}

	/**
	 * Sets the layout and the title, then the ads.
	 */
	protected void initializeLayout() {
		setLayout();
		setTitle(isTitleEnabled() ? getScreenTitle() : getActivityTitle());
		if (shouldShowAds()) {
			onAdsReady();
		}
	}

	protected void initializeActivity() {
		initializeLayout();
	}

	protected boolean shouldShowAds() {
		return isHelperEnabled();
	}

	protected boolean isHelperEnabled() {
		return false;
	}

	public void onAdsReady() {
		reloadAds();
	}

	public void reloadAds() {
	}

	/**
	 * The class names, relative to the package, of the screens that the app lists.
	 */
	public String[] getActivityClassNames() {
		return getClassNames();
	}

	public String[] getClassNames() {
		return getActivityClasses();
	}

	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected String getActivityType() {
		return "";
	}

	/**
	 * Detail screens get a detail style, which a subclass may swap for another.
	 */
	protected int getThemeStyle() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	public void requestConsent() {
		ConsentForm.show(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		CountryLookup.lookup(this, new EuCountryCallback(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
	}
}
