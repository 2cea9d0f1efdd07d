/*
 * Robolectric tests of the screens: the dashboard list and its tap, the share and Up options,
 * titles and themes, and the wallpaper option. They also check a dashboard's index among the
 * listed names and how ColumnGridLayoutManager picks its span count. ListedDashboard reads its
 * names from a static array, so a test can choose the names before building the activity.
 */
package com.mivorio.dev811354.app922125;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/** A dashboard below the root, listed under a name of its own. */
	public static class ListedDashboard extends DashboardActivity {
		/**
		 * Set before building the activity; it is static because Robolectric constructs the
		 * activity itself.
		 */
		static String[] names;

		@Override
		public String[] getActivityClassNames() {
			return names;
		}

		@Override
		protected boolean shouldHideHomeUp() {
			return false;
		}

		@Override
		protected boolean shouldShowContentAd() {
			return false;
		}
	}

	@Test
	public void tappingTheEntryOpensTheGalleryWithHomeUpHidden() {
		MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs pending main-thread work, so the list lays out its children before getChildAt(0).
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = dashboard.findViewById(R.id.recycler);
		assertTrue(list instanceof DetachingRecyclerView);
		assertTrue(list.getLayoutManager() instanceof ColumnGridLayoutManager);
		// MivorioActivity.onCreate turns Up on, but the bit must be clear again for the root
		// dashboard.
		assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		// The first entry is expected to be the gallery, and the started intent must name its
		// class.
		list.getChildAt(0).performClick();
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Gallery192793.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void shareOptionSharesTheApp() {
		MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
		MenuBuilder menu = new MenuBuilder(dashboard);
		// Inflates the options into a detached MenuBuilder, so the item can be inspected without a
		// toolbar.
		dashboard.onCreateOptionsMenu(menu);
		MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
		assertTrue(share.requiresActionButton());
		assertNotNull(share.getIcon());

		// Handling the item must return true and start a chooser that wraps an ACTION_SEND of the
		// app name plus the store link.
		assertTrue(dashboard.onOptionsItemSelected(share));
		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		String text = shared.getStringExtra(Intent.EXTRA_TEXT);
		// The text is the app name, a space, then a store link ending in this package's id.
		assertTrue(text, text.startsWith("Doll Wallpaper ") && text.endsWith("?id=" + dashboard.getPackageName()));
	}

	@Test
	public void upClosesTheGallery() {
		Gallery192793 gallery = Robolectric.buildActivity(Gallery192793.class).setup().get();
		// clickMenuItem goes through onOptionsItemSelected, where OptionsMenuHandler finishes the
		// screen on home.
		assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void screensTakeTitleAndThemeFromTheirHooks() {
		Gallery192793 gallery = Robolectric.buildActivity(Gallery192793.class).setup().get();
		assertEquals("Doll Photos", gallery.getTitle().toString());
		Gallery192793_Content viewer = Robolectric.buildActivity(Gallery192793_Content.class).setup().get();
		assertEquals("Doll Photos", viewer.getTitle().toString());
		// The content screen is a detail screen whose theme hook swaps the unpinned default for
		// the pinned style.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(viewer).callGetThemeResId());
	}

	@Test
	public void noWallpaperItemWhereTheDeviceForbidsIt() {
		Context context = RuntimeEnvironment.getApplication();
		// By default the shadow allows setting a wallpaper, so the item exists.
		assertNotNull(wallpaperItem());
		// Forbidding wallpaper changes makes isWallpaperDisabled true on API N and later, and the
		// viewer then leaves the item out.
		shadowOf(context.getSystemService(WallpaperManager.class)).setIsSetWallpaperAllowed(false);
		assertTrue(DeviceFlags.isWallpaperDisabled());
		assertNull(wallpaperItem());
	}

	private static android.view.MenuItem wallpaperItem() {
		// Each call builds a fresh viewer, so the menu reflects the current wallpaper state.
		Gallery192793_Content viewer = Robolectric.buildActivity(Gallery192793_Content.class).setup().get();
		MenuBuilder menu = new MenuBuilder(viewer);
		viewer.onCreateOptionsMenu(menu);
		return menu.findItem(R.id.set_as_wallpaper);
	}

	@Test
	public void dashboardFindsItsIndexInTheList() {
		// Strips the package prefix to match the relative names that getActivityClasses returns.
		String self = ListedDashboard.class.getName().substring("com.mivorio.dev811354.app922125.".length());
		ListedDashboard.names = new String[] {"Gallery192793", self};
		// activityIndex is this dashboard's position among the listed names: 1 here, and -1 when
		// it is absent.
		assertEquals(1, Robolectric.buildActivity(ListedDashboard.class).setup().get().activityIndex);
		ListedDashboard.names = new String[] {"Gallery192793"};
		assertEquals(-1, Robolectric.buildActivity(ListedDashboard.class).setup().get().activityIndex);
	}

	@Test
	public void spanCountFollowsTheWidthOnlyWhenAdaptive() {
		Context context = RuntimeEnvironment.getApplication();
		RecyclerView view = new RecyclerView(context);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 1);
		view.setLayoutManager(manager);
		// Called directly, because the view is never attached to a window.
		manager.onAttachedToWindow(view);
		// Not laid out yet: the count stays.
		assertEquals(1, manager.computeSpanCount(1));

		// 1080 px against a 360 px reference column gives three columns.
		view.layout(0, 0, 1080, 500);
		assertEquals(3, manager.computeSpanCount(1));
		// Each reattach starts again from the given count, so the columns do not grow.
		manager.onAttachedToWindow(view);
		manager.onAttachedToWindow(view);
		// getSpanCount reports the adapted count, not the 1 given to the constructor.
		assertEquals(3, manager.getSpanCount());
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("adaptive_columns", false).commit();
		// With adaptive columns off, the given count comes back unchanged.
		assertEquals(1, manager.computeSpanCount(1));
	}
}
