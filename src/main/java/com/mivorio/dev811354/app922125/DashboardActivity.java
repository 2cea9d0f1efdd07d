/*
 * Base activity for dashboard screens that sets up the action bar, an optional content ad and the
 * options menu. Subclasses decide through the two abstract checks whether to hide the home-up
 * arrow and whether to show the ad. The share item starts the share intent, while other items go
 * to OptionsMenuHandler before falling back to the superclass.
 */
package com.mivorio.dev811354.app922125;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
	private ImageView backgroundImage;
	/**
	 * -1 until onCreate looks it up, which happens only when home-up is not hidden, and it stays
	 * -1 if no name matches.
	 */
	int activityIndex = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (shouldHideHomeUp()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(false);
			}
		} else if (activityIndex == -1) {
			String[] titles = getActivityClassNames();
			String activityClass = getClass().getName();
			// Each entry is read as a class name relative to the application package, so it
			// matches when the package, a dot and the entry together equal the full class name.
			String prefix = getPackageName() + ".";
			int index = -1;
			for (int i = 0, l = titles.length; i < l; i++) {
				if (activityClass.equals(prefix + titles[i])) {
					index = i;
					break;
				}
			}
			activityIndex = index;
		}
		
		if (shouldShowContentAd()) {
			LinearLayout adLayout = findViewById(R.id.contentAdLayout);
			AdController.showContentAd(this, adLayout);
		}

		AdController.onActivityCreated();
	}

	@Override 
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// The share item is added in code after the menu resource is inflated, and is pinned to
		// the action bar with its icon.
		MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if (item != null) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}


		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share) {
			startActivity(DeviceFlags.createShareIntent(this));
			return true;
		} else if (OptionsMenuHandler.handleItemSelected(this, item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected abstract boolean shouldHideHomeUp();

	protected abstract boolean shouldShowContentAd();

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override 
	public void onDestroy() {
		super.onDestroy();
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}
}
