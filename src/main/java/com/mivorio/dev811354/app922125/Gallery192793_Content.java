/*
 * Shows a swipeable pager of photos bundled as assets, whose file names, titles and captions come
 * from three parallel string arrays indexed by page position. PhotoPagerAdapter builds a
 * PhotoViewerFragment per page and keeps weak references so caption toggles reach live pages.
 * Sharing copies the asset into private storage and offers it through a FileProvider URI. Setting
 * a wallpaper checks the storage write permission, copies the asset into public Pictures storage,
 * registers it with MediaStore and opens a set-as chooser, falling back to WallpaperManager; the
 * receiver registered in onCreate toasts success only when wallpaperPending was set.
 */
package com.mivorio.dev811354.app922125;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Gallery192793_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper instance is shared by every instance of this activity; isHelperEnabled
     * queries it.
     */
    private static final MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    PhotoViewPager photoPager;
    PhotoPagerAdapter photoAdapter;
    int savedIndex = -1;

    private boolean useIntentIndex = true;
    /**
     * Read once at construction; when false the wallpaper menu entries are removed and each
     * wallpaper path returns early.
     */
    private boolean wallpaperEnabled = !DeviceFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set to 2 by checkPermissionAndSetWallpaper before the rationale dialog's listener reads it,
     * matching the case handled in onRequestPermissionsResult.
     */
    private int storagePermissionRequestCode;

    /**
     * Both buttons share one listener, so the listener must check which button was pressed; the
     * one passed by checkPermissionAndSetWallpaper acts only on the positive button.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();

    /**
     * Fires on every wallpaper change, including ones made elsewhere, so the wallpaperPending flag
     * limits the toast to changes this activity started, and clearing it keeps later changes
     * silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position; weak so the map never keeps a fragment alive after the pager
         * drops it. destroyItem clears entries without removing them, so a lookup may return a
         * reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentRefs = new HashMap<>();
        }

        @Override
        public final Fragment getItem(int position) {
            // The titles and captions arrays must be at least as long as the files array, because
            // getCount uses only the files array and the same position indexes all three.
            Resources r = getResources();
            if (r != null) {
                String[] fileNames = r.getStringArray(R.array.Gallery192793_photo_files);
                String[] titles = r.getStringArray(R.array.Gallery192793_photo_titles);
                String[] captions = r.getStringArray(R.array.Gallery192793_photo_captions);

                PhotoViewerFragment fragment = null;
                if (fileNames != null && titles != null && captions != null) {
                    // The asset path is the fixed gallery folder plus the file name, so
                    // "photo1.jpg" becomes
                    // "Gallery192793/gallery_922125_811354_192793/photo1.jpg", the same form
                    // getPhotoPath builds. The current captionsVisible and photoLoader are handed
                    // to each new fragment, so both must be set before the adapter is attached.
                    fragment = PhotoViewerFragment.newInstance("Gallery192793/" + "gallery_922125_811354_192793/" + fileNames[position], titles[position], captions[position], captionsVisible, photoLoader);
                }

                return fragment;
            }

            return null;
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery192793_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the already attached fragment for this position when there is
            // one, so repeated calls from applyFragmentState only refresh the stored reference.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> previousRef = fragmentRefs.get(position);
                if (previousRef != null) {
                    previousRef.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragment = fragmentRefs.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }
    }

    private Uri saveImageToGallery(int position, boolean forWallpaper) {
        String fileName = getPhotoPath(position);
        Uri mediaFileUri = null;

        if (fileName == "")
            return mediaFileUri;

        Uri imageUri = Uri.parse(fileName);

        if (imageUri != null) {

            String baseName = imageUri.getLastPathSegment();
            // The extension keeps its dot: "beach.png" gives ".png".
            String fileExtension = baseName.substring(baseName.lastIndexOf("."));

            if (forWallpaper) {
                String name = "wallpaper";
                if (baseName != null && !("".equals(baseName))) {
                    fileExtension = baseName.substring(baseName.lastIndexOf("."));
                } else {
                    fileExtension = ".jpg";
                }

                baseName = name;
            } else {
                if (baseName == null || ("".equals(baseName))) {
                    baseName = "image";
                    fileExtension = ".jpg";
                }

            }

            File fileDirectory;
            // From Froyo on the public Pictures directory comes from the platform; earlier
            // versions build the same layout under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                fileDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Doll Wallpaper");
            } else {
                fileDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Doll Wallpaper");
            }

            if (!fileDirectory.exists()) {
                // mkdirs also creates any missing parent directories.
                fileDirectory.mkdirs();
            }

            String directoryPath = fileDirectory.getAbsolutePath();
            String mediaFileUriStr = null;
            if (directoryPath != null) {
                mediaFileUriStr = uniqueFileUri(directoryPath, baseName, fileExtension);
            }

            if (mediaFileUriStr != null) {
                mediaFileUri = Uri.parse(mediaFileUriStr);
            }

            File mediaFile = null;
            if (mediaFileUri != null) {
                mediaFile = new File(mediaFileUri.getPath());
            }

            if (mediaFile != null) {
                try {
                    AssetFileDescriptor fileDesc = getResources().getAssets().openFd(fileName);
                    copyAssetToFile(fileDesc, mediaFile);

                    // Asks the media scanner to index the new file so it shows in galleries and
                    // findMediaStoreUri can find its row.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaFileUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is removed, so findMediaStoreUri finds no file to offer.
                    mediaFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

        }

        return mediaFileUri;
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content URI; if no row exists but the file is on disk, inserts a row with that
     * path and returns the new URI; otherwise returns null. The finally block closes the cursor on
     * each of these returns.
     */
    private static Uri findMediaStoreUri(Context context, File mediaFile) {
        String path = mediaFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The projection holds only _id, so this index is 0.
                int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

            } else if (mediaFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUri(String directoryPath, String initialFileName, String fileExtension) {

        String fileName = initialFileName + fileExtension;
        File attemptedFile, fileDirectory;

        int attemptCount = 0;

        fileDirectory = new File(directoryPath);
        attemptedFile = new File(fileDirectory, fileName);
        while (attemptedFile.exists()) {

            attemptCount += 1;
            fileName = initialFileName + attemptCount + fileExtension;
            attemptedFile = new File(fileDirectory, fileName);
        }

        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Out-of-range positions are ignored, which lets onPageScrolled pass position + 1 on the last
     * page; instantiateItem fetches the existing fragment for the position or creates one.
     */
    private void applyFragmentState(int position, boolean isVisible, boolean animate) {

        if ((position >= 0) && (position < photoAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) photoAdapter.instantiateItem(photoPager, position);

            if (fragment != null) {
                fragment.setCaptionVisible(isVisible, animate);
            }

        }
    }

    /**
     * Reads in 8 KiB blocks until read returns -1 and writes exactly the bytes read each time.
     * Errors are printed and rethrown so saveImageToGallery can delete the partial file; both
     * streams are closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceAsset, File destinationFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            inputStream = new BufferedInputStream(sourceAsset.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private boolean wallpaperPending = false;

    /**
     * Field initializers run in textual order, so captionsEnabled is already true here; onCreate
     * then replaces this with the saved state when there is one.
     */
    private boolean captionsVisible = captionsEnabled;
    private PhotoLoader photoLoader = null;


    /**
     * Copies the asset into the app's private files directory under a name made from the current
     * time in milliseconds plus the asset's extension, so 1234567 millis and a JPEG give
     * "1234567.jpg", and returns an ACTION_SEND intent carrying a FileProvider content URI with
     * read permission granted. Returns null when sharing is off, the position has no photo, or any
     * step throws.
     */
    private Intent buildShareIntent(int position) {
        if (shareEnabled) {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");

            String fileName = this.getPhotoPath(position);
            if (fileName != "") {

                String outName = fileName.substring(fileName.lastIndexOf("."));
                outName = System.currentTimeMillis() + outName;

                File outFile = new File(this.getFilesDir(), outName);

                InputStream is = null;
                OutputStream os = null;
                try {
                    is = getAssets().open(fileName);
                    int size = 1024;
                    byte[] buffer = new byte[size];

                    os = new FileOutputStream(outFile);
                    int readBytes = 0;
                    // The loop stops on a read of 0 or less, which covers the -1 end-of-stream
                    // result.
                    while ((readBytes = is.read(buffer, 0, size)) > 0) {
                        os.write(buffer, 0, readBytes);
                    }
                    os.close();
                    is.close();

                    // The authority is the package name plus ".provider", which has to match the
                    // FileProvider declared for the app.
                    Uri bmpUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", outFile);
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

                    return sharingIntent;

                } catch (Exception e) {
                    // sharing is skipped when the photo can't be copied; the streams still open are closed
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return null;
    }

    /**
     * Null whenever buildShareIntent returns null, so callers must check before starting it.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {

            Intent sharingIntent = buildShareIntent(position);

            if (sharingIntent != null) {
                return Intent.createChooser(sharingIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Builds the asset path under the fixed gallery folder, or returns an empty string when
     * position is out of range or that array entry is empty; callers test for the empty result
     * before opening anything.
     */
    private String getPhotoPath(int position) {
        String[] filePaths = getResources().getStringArray(R.array.Gallery192793_photo_files);

        if (position >= 0 && position < filePaths.length) {
            if (!"".equals(filePaths[position])) {
                return "Gallery192793/" + "gallery_922125_811354_192793/" + filePaths[position];
            }
        }

        return "";
    }

    /**
     * Reached once the storage permission is held. On Gingerbread and later, or when
     * WallpaperCompat.useChooser() is true, it uses the chooser flow in setAsWallpaper; otherwise
     * it streams the asset straight into WallpaperManager.
     */
    private void applyWallpaperFallback(int position) {

        if (!wallpaperEnabled)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useChooser()) {
            setAsWallpaper(position);
        } else {

            String fileName = getPhotoPath(position);
            if (fileName != "") {
                try {

                    // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast it causes
                    // finds the flag and shows the success toast; reset on failure so a later
                    // unrelated change stays silent.
                    wallpaperPending = true;
                    AssetManager mgr = getResources().getAssets();
                    InputStream ins = mgr.open(fileName);
                    try {
                        WallpaperManager.getInstance(this).setStream(ins);
                    } finally {
                        ins.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Saves a copy to public storage, resolves its MediaStore content URI and offers it through an
     * ACTION_ATTACH_DATA chooser so the user picks the app that applies it. wallpaperEnabled is
     * true past the first check, so the copy is always named as a wallpaper.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled)
            return;

        String fileName = this.getPhotoPath(position);
        if (fileName == "")
            return;

        Uri uri = saveImageToGallery(position, wallpaperEnabled);

        uri = findMediaStoreUri(this, new File(uri.getPath()));

        Intent intent;
        if (uri != null) {
            intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK starts the chooser in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(chooser);

            } catch (ActivityNotFoundException e) {
                // When no activity can take the chooser, a handler from WallpaperCompat is used if
                // it reports one; otherwise the asset is streamed into WallpaperManager as in
                // applyWallpaperFallback, with the same pending flag and failure toast.
                if (WallpaperCompat.hasCustomHandler()) {
                    WallpaperCompat.openCustomHandler(this);
                } else {
                    try {
                        if (fileName != "") {
                            try {

                                wallpaperPending = true;
                                AssetManager mgr = getResources().getAssets();
                                InputStream ins = mgr.open(fileName);
                                try {
                                    WallpaperManager.getInstance(this).setStream(ins);
                                } finally {
                                    ins.close();
                                }
                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e1) {
                        // nothing left to try
                    }
                }
            }
        }
    }

    /**
     * Wallpaper setting writes to shared storage, so WRITE_EXTERNAL_STORAGE is checked first. If
     * granted, it continues at once; if the system asks for a rationale, a dialog explains it and
     * its positive button makes the request; otherwise the request is made directly. Both requests
     * use code 2, and the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper() {
        storagePermissionRequestCode = 2;

        int permissionCheck = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {

                showMessageDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery192793_Content.this, new String[]{WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                                break;

                            default:
                                break;
                        }
                    }
                });

                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            applyWallpaperFallback(photoPager.getCurrentItem());
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final boolean isHelperEnabled() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery192793_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the two unpinned detail styles from the base class to their pinned counterparts; any
     * other style passes through unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int styleResource = super.getThemeStyle();
        if (styleResource == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            styleResource = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else
        if (styleResource == R.style.DetailOverrides_UnpinnedNoImage)
            styleResource = R.style.DetailOverrides_PinnedNoImage;

        return styleResource;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's activePhotoView when a new page is selected, then gives that page the
        // current caption state without animation.
        photoPager.activePhotoView = null;
        applyFragmentState(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag both the page at position and the one to its right are visible, so both
        // receive the caption state; applyFragmentState ignores position + 1 past the end.
        applyFragmentState(position, captionsVisible, false);
        applyFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();

        // Runs after super.reloadAds and reloads the same content banner that onCreate loads.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdController.loadBanner(this, contentAdLayout, AdPlacements.BannerPlacement.CONTENT);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int position = photoPager.getCurrentItem();

        if (position == -1)
            return super.onContextItemSelected(item);

        // Group ids match the ones given to menu.add in onCreateContextMenu. Every item there has
        // item id Menu.NONE, so only the group tells them apart.
        switch (item.getGroupId()) {
            case 1: // Wallpaper
                if (wallpaperEnabled)
                    checkPermissionAndSetWallpaper();
                break;

            case 2: // Save
                break;

            case 3: // Share
                if (shareEnabled) {
                    Intent intent = createShareChooser(position);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeActivity();

        // The saved "CaptionState" wins over the default; this must run before the adapter is
        // attached, since fragments built in getItem read captionsVisible.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

        // Created before the adapter for the same reason: getItem passes photoLoader to each new
        // fragment.
        photoLoader = PhotoLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperSetReceiver, filter);

        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        photoPager = findViewById(R.id.pager);

        // 16 dp between pages, converted to pixels for the current screen density.
        photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics()));

        photoPager.setAdapter(photoAdapter);

        photoPager.setOnPageChangeListener(this);

        // The starting page comes from the "index_position" extra; a missing extra or bundle
        // leaves position at -1 and the pager on its first page, and the jump is made without
        // animation.
        if (useIntentIndex) {
            Bundle bundle = getIntent().getExtras();

            int position = -1;
            if (bundle != null) {
                position = bundle.getInt("index_position", -1);
            }

            if (position != -1) {
                photoPager.setCurrentItem(position, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdController.loadBanner(this, contentAdLayout, AdPlacements.BannerPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Group ids 1 and 3 are the keys onContextItemSelected switches on; items are added only
        // for enabled features.
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The inflated menu carries captions and wallpaper items, removed below when those
        // features are off; the share item is added in code with the share icon and always shown
        // in the action bar.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);

        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }


    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; leaving it registered would leak the receiver
        // past the activity.
        unregisterReceiver(wallpaperSetReceiver);
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:

                // Flips the shared state, animates the change on the visible page, then updates
                // every other live page without animation through the adapter's weak references;
                // pages built later pick up the new value in getItem.
                captionsVisible = !captionsVisible;
                int position = photoPager.getCurrentItem();
                applyFragmentState(position, captionsVisible, true);

                for (int i = 0; i < photoAdapter.getCount(); i++) {
                    WeakReference<Fragment> weakReference = photoAdapter.fragmentRefs.get(i);
                    // A missing or cleared reference gives null, and that page is skipped.
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (weakReference != null ? weakReference.get() : null);

                    if ((i != position) && (fragment != null)) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }

                }

                return true;

            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;

            case R.id.share:
                Intent chooser = createShareChooser(photoPager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 2:
                // An empty grantResults is treated like a denial; on grant the wallpaper flow
                // resumes for whichever page is showing now.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaperFallback(photoPager.getCurrentItem());
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Same key and default as in onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Stored under "CaptionState", which onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
