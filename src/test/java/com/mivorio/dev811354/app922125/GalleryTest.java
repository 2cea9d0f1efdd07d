/*
 * Drives the gallery index and the photo viewer under Robolectric, checking the thumbnail grid,
 * paging, caption toggling, the wallpaper and share actions, and the provider that serves the
 * bundled photos. The helpers build each activity and idle the main looper so that posted layout
 * and binding have run before anything is asserted. idleUntil also sleeps, so photos decoded on
 * another thread can arrive. Wallpaper tests pass through the storage permission, then expect a
 * copy in the public Pictures folder, a media-scanner broadcast and a chooser wrapping
 * ATTACH_DATA. Share tests expect a chooser wrapping SEND, carrying either a file-provider copy or
 * the asset URI itself.
 */
package com.mivorio.dev811354.app922125;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * Base URI of the provider that serves bundled assets; the provider test expects a type, a
	 * name, a size and a stream for paths under it.
	 */
	private static final String PROVIDER = "content://com.mivorio.dev811354.app922125.provider.FileAssetProvider/";
	/**
	 * Asset folder of the photos; it is appended to PROVIDER to address one photo, as in PROVIDER
	 * + DIR + "doll_01.jpg".
	 */
	private static final String DIR = "Gallery192793/gallery_922125_811354_192793/";

	/** Runs the main thread until the condition holds; photos decode on a background thread. */
	static void idleUntil(Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of a 10 ms sleep, so about five seconds plus idling. The sleep gives
		// the decoding thread time, and the idle delivers what it posted back to the main thread.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more check, so a condition still false after the last round fails the test instead
		// of falling through.
		assertTrue(condition.call());
	}

	private static Gallery192793 openIndex() {
		// setup() takes the activity through create, start and resume, and the idle that follows
		// runs the layout and binding queued on the main looper.
		Gallery192793 index = Robolectric.buildActivity(Gallery192793.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return index;
	}

	private static ActivityController<Gallery192793_Content> viewerAt(int position) {
		// The index_position extra picks the page the viewer opens on; it is the same extra the
		// index puts on its intent when a thumbnail is tapped.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery192793_Content.class).putExtra("index_position", position);
		ActivityController<Gallery192793_Content> controller = Robolectric.buildActivity(Gallery192793_Content.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static View page(Gallery192793_Content viewer, int position) {
		// The adapter keeps one reference per position, and a cleared reference gives null here
		// instead of a view.
		Fragment fragment = viewer.photoAdapter.fragmentRefs.get(position).get();
		return fragment == null ? null : fragment.getView();
	}

	private static MenuItem contextItem(Activity activity, int group, int id) {
		// A bare menu item carrying only a group and an id, handed straight to
		// onContextItemSelected; in these tests group 1 sets a wallpaper and group 3 shares.
		return new MenuBuilder(activity).add(group, id, 0, "item");
	}

	private static File wallpaperCopy(String name) {
		// Where wallpaper copies are expected: a Doll Wallpaper folder under the public Pictures
		// directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Doll Wallpaper/" + name);
	}

	private static Intent attachedData(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real request as EXTRA_INTENT; that inner intent is checked and
		// returned so callers can inspect its data and type.
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
		return target;
	}

	@Test
	public void indexShowsEveryThumbnailInASpacedGrid() throws Exception {
		final RecyclerView grid = openIndex().findViewById(R.id.recycler);
		// Four bundled photos give four grid items.
		assertEquals(4, grid.getAdapter().getItemCount());
		// Robolectric's 320 px wide display: a third of it rounds up to four columns.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		// A single item decoration, which spaces the cells.
		assertEquals(1, grid.getItemDecorationCount());
		// Thumbnails load asynchronously, so this waits until every one of the four cells has a
		// drawable; it assumes all four are laid out as children.
		idleUntil(() -> {
			for (int i = 0; i < 4; i++) {
				if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
			}
			return true;
		});
		BitmapDrawable first = (BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable();
		assertEquals(240, first.getBitmap().getWidth());
	}

	@Test
	public void tappingAThumbnailOpensTheViewerOnIt() {
		Gallery192793 index = openIndex();
		((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2).performClick();
		// Tapping the third cell must start the viewer with position 2, the value viewerAt passes
		// directly in the other tests.
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery192793_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void viewerPagesShowPhotoTitleAndCaption() throws Exception {
		final Gallery192793_Content viewer = viewerAt(1).get();
		// The pager opens on the page named in the extra, not on page 0.
		assertEquals(1, viewer.photoPager.getCurrentItem());
		View page = page(viewer, 1);
		assertEquals("Sky", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
		assertEquals("A doll under a blue sky.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
		// Captions start out shown.
		assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
		final ImageView photo = page.findViewById(R.id.photo);
		// The photo decodes off the main thread, so its drawable appears only after waiting.
		idleUntil(() -> photo.getDrawable() != null);

		viewer.photoPager.setCurrentItem(2);
		// Idling lets the pager create and bind the neighbouring page before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Meadow", ((TextView) page(viewer, 2).findViewById(R.id.photo_title)).getText().toString());
		// performLongClick returns true only when a listener consumed the press, so the page must
		// have one.
		assertTrue(page(viewer, 2).performLongClick());
	}

	@Test
	public void captionsToggleOnEveryPageAndSurviveRecreation() {
		ActivityController<Gallery192793_Content> controller = viewerAt(1);
		Gallery192793_Content viewer = controller.get();
		// clickMenuItem returns true when the activity handled the captions item.
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
		// Other live pages switch at once; the current one slides away.
		assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());
		assertEquals(View.GONE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());
		// One second of looper time lets the current page's slide finish and hide its panel.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());

		// Recreation rebuilds the activity and its pages, and the hidden state must carry over
		// rather than reset to shown.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		Gallery192793_Content recreated = controller.get();
		assertEquals(View.GONE, page(recreated, recreated.photoPager.getCurrentItem()).findViewById(R.id.caption_panel).getVisibility());
		// A second toggle shows the captions again on the recreated viewer.
		assertTrue(shadowOf(recreated).clickMenuItem(R.id.captions));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page(recreated, recreated.photoPager.getCurrentItem()).findViewById(R.id.caption_panel).getVisibility());
	}
	@Test
	public void wallpaperAsksForStorageFirstAndDenialDoesNothing() {
		Gallery192793_Content viewer = viewerAt(0).get();
		Application app = RuntimeEnvironment.getApplication();
		// When a rationale is wanted, the first tap must show an explanation dialog before any
		// permission request is made.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
		assertNull(shadowOf(viewer).getLastRequestedPermission());
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming the dialog is what sends the request, with request code 2.
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
		// Draining this intent empties the started-activity queue, so the null check further down
		// sees only what the app starts itself.
		shadowOf(viewer).getNextStartedActivity(); // Android's permission screen

		// A denial and the empty arrays Android delivers for an interrupted request must both
		// leave things as they were: nothing is started and no copy is written.
		viewer.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		viewer.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertNull(shadowOf(viewer).getNextStartedActivity());
		assertFalse(wallpaperCopy("wallpaper.jpg").exists());

		// The index asks without a rationale once Android needs none.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
		Gallery192793 index = openIndex();
		// onContextItemSelected returns true for the handled item, and with no rationale the index
		// sends the request at once.
		assertTrue(index.onContextItemSelected(contextItem(index, 1, 3)));
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		shadowOf(index).getNextStartedActivity();
		// Once the permission is granted, the pending wallpaper action runs and attaches the
		// MediaStore URI of the inserted row.
		index.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Uri.parse("content://media/external/images/media/1"), attachedData(shadowOf(index).getNextStartedActivity()).getData());
	}

	@Test
	public void wallpaperCopiesGetUniqueNamesAndAScan() {
		Application app = RuntimeEnvironment.getApplication();
		// Granting the permission up front skips the rationale and the request, so the action runs
		// on the first tap.
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		Gallery192793_Content viewer = viewerAt(1).get();
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
		// The first copy takes the plain name.
		assertTrue(wallpaperCopy("wallpaper.jpg").exists());
		// The broadcast asks the media scanner to index the copy at this same path.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(wallpaperCopy("wallpaper.jpg")).getPath(), scan.getData().getPath());
		Intent attach = attachedData(shadowOf(viewer).getNextStartedActivity());
		assertEquals("image/*", attach.getType());

		// Later copies must not overwrite earlier ones. The viewer's context menu makes
		// wallpaper1.jpg and the index then makes wallpaper2.jpg, so the numbering continues
		// across activities.
		viewer.onContextItemSelected(contextItem(viewer, 1, 0));
		assertTrue(wallpaperCopy("wallpaper1.jpg").exists());
		Gallery192793 index = openIndex();
		index.onContextItemSelected(contextItem(index, 1, 2));
		assertTrue(wallpaperCopy("wallpaper2.jpg").exists());
		// No copy has an existing MediaStore row, so each of the three is inserted.
		assertEquals(3, shadowOf(app.getContentResolver()).getInsertStatements().size());
	}

	@Test
	public void wallpaperUsesTheKnownMediaRowBeforeInserting() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// A cursor with one _ID of 42, returned for queries on the external images table.
		RoboCursor row = new RoboCursor();
		row.setColumnNames(java.util.Arrays.asList(MediaStore.Images.Media._ID));
		row.setResults(new Object[][] {{42}});
		shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Gallery192793_Content viewer = viewerAt(0).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		// The attach intent must point at row 42 instead of a newly inserted row.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), attachedData(shadowOf(viewer).getNextStartedActivity()).getData());
		// The lookup selects the row by the copy's absolute path.
		assertEquals(wallpaperCopy("wallpaper.jpg").getAbsolutePath(), row.selectionArgs[0]);
		assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void withoutAChooserTheFallbackOrWallpaperManagerSetsIt() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes starting an intent that nothing resolves throw, so the
		// chooser cannot open and the code has to fall back.
		shadowOf(app).checkActivities(true);
		Gallery192793_Content viewer = viewerAt(0).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		WallpaperManager wallpapers = app.getSystemService(WallpaperManager.class);
		// With no handler available, WallpaperManager sets the system wallpaper bitmap itself.
		assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The toast follows the app's own request, once.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Idling delivers both broadcasts before the toast count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

		Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "picker";
		info.activityInfo.name = "Picker";
		// Once an ACTION_SET_WALLPAPER activity resolves, the index starts that picker instead.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(picker, info);
		Gallery192793 index = openIndex();
		index.onContextItemSelected(contextItem(index, 1, 0));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
	}

	@Test
	public void sharingHandsOnAFileProviderCopyOrTheAsset() throws Exception {
		// The viewer opens on position 3 and shares that photo.
		Gallery192793_Content viewer = viewerAt(3).get();
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The read grant lets the receiving app open the provider URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Copies use a different authority from the asset provider in PROVIDER.
		assertEquals("com.mivorio.dev811354.app922125.provider", copy.getAuthority());
		// The copy sits in the app's files folder under the URI's last segment and is expected to
		// be 1188 bytes.
		assertEquals(1188, new File(viewer.getFilesDir(), copy.getLastPathSegment()).length());
		// No copy can be written when the files folder is a plain file: nothing is started.
		File files = viewer.getFilesDir();
		// File.delete removes only an empty folder, so its contents go first.
		for (File file : files.listFiles()) {
			file.delete();
		}
		assertTrue(files.delete() && files.createNewFile());
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
		assertNull(shadowOf(viewer).getNextStartedActivity());
		// The plain file is removed so the files folder is not left blocked.
		files.delete();

		Gallery192793 index = openIndex();
		// From the index, the share hands over the asset-provider URI directly and makes no copy.
		assertTrue(index.onContextItemSelected(contextItem(index, 3, 1)));
		send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse(PROVIDER + DIR + "doll_02.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void assetProviderServesThePhotos() throws Exception {
		android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri photo = Uri.parse(PROVIDER + DIR + "doll_01.jpg");
		// getType must give image/jpeg for a photo.
		assertEquals("image/jpeg", resolver.getType(photo));
		// A query returns one row with display-name, size and MIME-type columns.
		try (Cursor row = resolver.query(photo, null, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("doll_01.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(1187, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		}
		// A plain open and a typed open must both cover the whole asset, 1187 bytes.
		try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(photo, "r");
				AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(photo, "image/*", null)) {
			assertEquals(1187, file.getLength());
			assertEquals(1187, typed.getLength());
		}

		Uri missing = Uri.parse(PROVIDER + "none.jpg");
		try (Cursor row = resolver.query(missing, null, null, null, null)) {
			// For a missing asset the query still returns a cursor, but one without a size column.
			assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
		}
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			throw new AssertionError("opened a missing asset");
		} catch (FileNotFoundException e) {
			// Opening a missing asset throws FileNotFoundException, and its message names the URI.
			assertEquals("Unable to open file " + missing, e.getMessage());
		}
	}
}
