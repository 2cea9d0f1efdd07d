/*
 * Shows a grid of photos bundled as assets and lets the user open one, set it as wallpaper, or
 * share it. onCreate sizes square thumbnails from the display and builds PhotoAdapter, whose view
 * holders send taps to onItemClick and build a context menu in which the item id carries the
 * adapter position and the group id picks the action. onContextItemSelected sends wallpaper
 * requests through a storage permission check, and pendingContextItemId keeps the position until
 * onRequestPermissionsResult arrives. Setting wallpaper either copies the asset into public
 * Pictures storage and offers it through an ACTION_ATTACH_DATA chooser, or streams it to
 * WallpaperManager. WallpaperReceiver shows a success toast only while settingWallpaper is raised.
 */
package com.mivorio.dev811354.app922125;

import android.Manifest;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery192793 extends MivorioActivity
implements ItemClickListener {
	/**
	 * Static, so it is read once per process; PhotoViewHolder also reads it to decide which
	 * context menu entries to add.
	 */
	private static boolean 			canSetWallpaper = !DeviceFlags.isWallpaperDisabled();
	private static boolean 			canShare = true;
	private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();
	/**
	 * -1 means not yet loaded; onCreate replaces it with the value from AppSettings.
	 */
	int 							columnCount = -1;
	private int						ignored = -1;
	/**
	 * Raised just before a direct WallpaperManager call and cleared by WallpaperReceiver or on
	 * failure, so only wallpaper changes started here produce the success toast.
	 */
	private boolean					settingWallpaper = false;
	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy.
	 */
	private final BroadcastReceiver	wallpaperReceiver = new WallpaperReceiver();
	PhotoAdapter					adapter;
	protected RecyclerView 			recyclerView;
	protected RecyclerView.LayoutManager 
									layoutManager;
	private int						thumbnailSize = 0;
	private int						spanCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a single-column list.
	 */
	private int						layoutType = 1;
	/**
	 * Request code used by the rationale dialog; it is set to 2 so that case 2 of
	 * onRequestPermissionsResult handles the answer.
	 */
	int								storagePermissionRequestCode;
	
	/**
	 * Adapter position saved from the context menu item so it is still known when the asynchronous
	 * permission answer arrives.
	 */
	private int						pendingContextItemId;

	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The flag is cleared after the toast, so later wallpaper broadcasts not started here
			// show nothing.
			if (settingWallpaper) {
				Toast.makeText( context, 
						R.string.wallpaper_set_successfully, 
						Toast.LENGTH_LONG).show();
				settingWallpaper = false;
			}
		}	
	}
	@Override
	protected final boolean isTitleEnabled() {
		return false;
	}
	
	@Override
	public final String[] getClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected final String getScreenTitle() {
		return "Photo Index";
	}
	
	@Override
	protected final String getActivityTitle() {
		return this.getString(R.string.Gallery192793_activity_title);
	}
	
	@Override
	protected final boolean shouldShowAds() {
		return adSettings.isEnabled(this, "none");
	}
	
	@Override
	protected final void setLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * Opens the detail screen for the tapped photo, with the activity class resolved by name at
	 * run time; if the class is not found the tap does nothing. FLAG_ACTIVITY_CLEAR_TOP brings an
	 * existing instance in the task forward and clears activities above it.
	 */
	@Override
	public final void onItemClick(int position) {
		try {
			final Class<?> cls = Class.forName("com.mivorio.dev811354." +
					"app922125." +
					"Gallery192793" +
					"_Content");
			Intent i = new Intent(Gallery192793.this, cls);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", position);
			ActivityStarter.start(this, i);
		} catch (ClassNotFoundException e) {
			
		}
	}
	
	private Uri saveImageToGallery(int position, boolean saveAsWallpaper) {
		File destinationFile = null;
		String photoPath = getPhotoPath(position);
		File targetDirectory = null;
		String destinationPathName = null;
		String fileName = "image";
		String extension = ".jpg";
		Uri fileURI = null;
		
		if (photoPath != "") {
			Uri sourceURI = Uri.parse(photoPath);
			
			if (sourceURI != null) {
				String name = sourceURI.getLastPathSegment();
				// The extension runs from the last dot of the last path segment, dot included.
				extension = name.substring(name.lastIndexOf("."));
				fileName = name;
				
				if (saveAsWallpaper) {
					if (name == null || "".equals(name)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = name.substring(name.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (name == null || "".equals(name)) {
						fileName = "image";
						extension = ".jpg";
					}
				}	
				
			    // API 8 and up use the platform's public Pictures directory; older versions build
			    // the same path by hand under external storage.
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			        targetDirectory = new File(
			        		Environment.getExternalStoragePublicDirectory(
			                Environment.DIRECTORY_PICTURES), 
			                File.separator + "Doll Wallpaper");
			    } else {
			        targetDirectory = new File(
			        		Environment.getExternalStorageDirectory() + 
			        		File.separator + 
			        		"Pictures" +
			        		File.separator + 
			        		"Doll Wallpaper");
			    }
			    // Creates the folder and any missing parents before the unique name search runs
			    // inside it.
			    if (!targetDirectory.exists())
			    	targetDirectory.mkdirs();
			    
			    destinationPathName = targetDirectory.getAbsolutePath();
			    
			    if (destinationPathName != null)
					destinationPathName = buildUniqueFilePath(
							destinationPathName, 
							fileName, 
							extension);
			    
				if (destinationPathName != null) {
					fileURI = Uri.parse(destinationPathName);
					if (fileURI != null)
						destinationFile = new File(fileURI.getPath());
				} 
				
				if (destinationFile != null) {
					try {
						copyAssetToFile(
								this.getResources().getAssets().openFd(photoPath), 
								destinationFile);
						// Asks the media scanner to index the new copy so that it appears in
						// galleries.
						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						sendBroadcast(mediaScanIntent.setData(fileURI));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so the media lookup finds no file to offer.
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}		
		}

		return fileURI;
	}
	
	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content Uri. If no row matches and the file exists, it inserts a row holding
	 * only that path and returns the new Uri; otherwise it returns null. The cursor is closed in
	 * both branches.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath(); 
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		
		Uri result = null;
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// Appends the row id to the external images base Uri to form the item's content Uri.
			result = Uri.withAppendedPath(baseUri, String.valueOf(id));
		} else {
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				result = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
					values);
			} 
		}
		if (cursor != null)
			cursor.close();
		
		return result;
	}
	
	private static String buildUniqueFilePath(String folder, 
			String prefix,
			String extension) {
		String fullPath = "";
	   
		String fileName = prefix + extension;
	    File file = new File(folder, fileName);
	    int index = 0;
	    
	    while (file.exists()) {
	    	index++;
	    	fileName = prefix + 
	    			String.valueOf(index) +
	    			extension;
	        file = new File(folder, 
	        		fileName);
	    }
	    
	    if (file != null) {
	    	fullPath = "file://" + 
	    			folder +
					File.separator +
					fileName;
	    }
	    
	    return fullPath;
	}

	
	/**
	 * Streams the asset into file through 8 KB buffers until read returns -1. Any IOException is
	 * logged and rethrown, so saveImageToGallery can delete the copy and show a toast.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFile, 
			File file) throws IOException {
		InputStream in = null;
	    OutputStream out = null;
	    
	    try {
	        byte[] buf = new byte[8192];
	        
	        in = new BufferedInputStream(assetFile.createInputStream());
	        
	        out = new BufferedOutputStream(new FileOutputStream(file));
	        
	        int len;
	        while ((len = in.read(buf)) != -1) {
	            out.write(buf, 0, len);
	        }
	    } catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
	    } finally {
	        // Closing the buffered output writes its last buffered bytes into the file.
	        if (in != null) {
	            try {
					in.close();
					if (out != null)
		            	out.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
	        }
	    }
	}
	
	/**
	 * Maps a list position to an asset path under the gallery folder using the photo_files array;
	 * an empty entry yields "". Thumbnails come from a separate index array, so both arrays are
	 * read at the same position, and an index outside photo_files throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int photoPos) {
		String photoPath = "";
		 String[] photos = getResources().getStringArray(
				 R.array.Gallery192793_photo_files);
		 if (!"".equals(photos[photoPos]))
			 photoPath = "Gallery192793" +
					"/gallery_922125_811354_192793/" + photos[photoPos];
		 
		 return photoPath;	
	}
	
	/**
	 * On API 9 and up, or when WallpaperCompat reports chooser support, this hands off to
	 * showSetAsChooser. Otherwise it opens the asset and writes it with
	 * WallpaperManager.setStream, closing the stream in a finally block.
	 */
	private void setAsWallpaper(int position) {
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || 
					WallpaperCompat.supportsChooser())
				showSetAsChooser(position);
			else {
				String imageURI = getPhotoPath(position);
				
				if (imageURI != "") {
					try {
						// Raised before setStream so the resulting ACTION_WALLPAPER_CHANGED
						// broadcast shows the success toast; an IOException lowers it again and
						// shows a failure toast.
						settingWallpaper = true;
						InputStream ims = getResources().getAssets().open(imageURI);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(ims);
						} finally {
							ims.close();
						}
					} catch (IOException e) {
						settingWallpaper = false;
						Toast.makeText(
								this, 
								R.string.failed_to_set_wallpaper, 
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Saves a wallpaper copy, resolves it to a MediaStore content Uri, and offers it in an
	 * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can handle it,
	 * WallpaperCompat's fallback is used when present; otherwise the asset is written directly, as
	 * in setAsWallpaper.
	 */
	private void showSetAsChooser(int position) {	
		if (canSetWallpaper) {
			String imageURI = getPhotoPath(position);

			if (imageURI != "") {
				// canSetWallpaper is true inside this branch, so the copy is always named as a
				// wallpaper.
				Uri saveURI = saveImageToGallery(position, canSetWallpaper);
				Uri contentURI = findOrInsertMediaUri(this, new File(saveURI.getPath()));
				if (contentURI != null) {
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);	
					setAsIntent.setDataAndType(contentURI, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION 
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent setAsChooser = Intent.createChooser(setAsIntent, 
							this.getString(R.string.set_as_chooser_title));
					setAsChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(setAsChooser);
					} catch (ActivityNotFoundException anf) {	
						// Reached only when the system finds no activity for the chooser.
						if (WallpaperCompat.hasFallback()) {
							WallpaperCompat.showFallback(this);
						} else {
							try {
								if (imageURI != "") {
									try {
										settingWallpaper = true;
										InputStream ims = getResources().getAssets().open(imageURI);
										WallpaperManager wm = WallpaperManager.getInstance(this);
										try {
											wm.setStream(ims);
										} finally {
											ims.close();
										}
									} catch (IOException e) {
										settingWallpaper = false;
										Toast.makeText(
												this, 
												R.string.failed_to_set_wallpaper, 
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								
							}
						}
					}
				}
			} 
		}
 	}

	/**
	 * Loads the banner into contentAdLayout once ads are ready; onCreate also requests it.
	 */
	@Override
	public void onAdsReady() {
		super.onAdsReady();
		AdController.loadBanner(this, 
				findViewById(R.id.contentAdLayout));

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * The item id carries the adapter position and the group id carries the action: group 1 sets
	 * the wallpaper and group 3 shares. Group 2 is consumed with no action, and any other group
	 * goes to super.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();
		// getAdapterPosition returns NO_POSITION when the holder has no position, so such a menu
		// item does nothing here.
		if (position != RecyclerView.NO_POSITION) {
		    switch (item.getGroupId()) {
			    case 1: // set as wallpaper
			    	if (canSetWallpaper) {
			    		// The code and the position are both stored before the permission check,
			    		// because onRequestPermissionsResult later reads the saved position.
			    		storagePermissionRequestCode = 2;
			    		pendingContextItemId = position;
				    	
				    	if (ContextCompat.checkSelfPermission(
											this, 
						                	Manifest.permission.WRITE_EXTERNAL_STORAGE) != 
							                		PackageManager.PERMISSION_GRANTED) {	

								// When Android says a rationale should be shown, a dialog explains
								// the need, and only its OK button requests the permission; Cancel
								// sends no request.
								if (ActivityCompat.shouldShowRequestPermissionRationale(this,
														Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
									
									String message = this.getString(R.string.file_save_permission_request);		
									DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									    @Override
									    public final void onClick(DialogInterface dialog, int which) {
									        if (which == DialogInterface.BUTTON_POSITIVE) {
									        	ActivityCompat.requestPermissions(
									        			Gallery192793.this,
														new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
														storagePermissionRequestCode);
									        }   
									    }
									};
									AlertDialog.Builder builder = new AlertDialog.Builder(this);
									builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
									
								} else
									ActivityCompat.requestPermissions(this,
											new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
											2);
								
				    	} else
				    		setAsWallpaper(pendingContextItemId);
			    	}
			    	
			        return true;
			    case 2:
			    	return true;
			    case 3: // share
			    	if (canShare) {
			    		Intent sharingIntent = null;
			    		// Builds an image/jpeg SEND intent whose stream is a content Uri on the
			    		// app's asset provider with the asset path appended, then wraps it in a
			    		// chooser. An empty path leaves sharingIntent null, so nothing starts.
			    		Intent shareIntent = new Intent(Intent.ACTION_SEND);
			    		shareIntent.setType("image/jpeg");
			    		String photoPath = getPhotoPath(position);
			    		if (photoPath != "") {
			    			shareIntent.putExtra(Intent.EXTRA_STREAM,
			    					Uri.parse("content://com.mivorio.dev811354.app922125.provider.FileAssetProvider/"
			    							.concat(String.valueOf(photoPath))));
			    			sharingIntent = Intent.createChooser(shareIntent,
			    					this.getString(R.string.share_using));
			    		}
			    		if (sharingIntent != null)
			    			startActivity(sharingIntent);
			    	}
			    	
			        return true;
			    default:
		    }
		}
		
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Registered here and unregistered in onDestroy, so the receiver stays active for the
		// whole life of the activity.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);
		
		if (columnCount == -1)
			columnCount = AppSettings.getColumnCount(this);
			
    	initializeLayout();

		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager)
		             this.getSystemService(
		            		Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		     
			// Thumbnails start at a third of the shorter display side, the span count is the width
			// divided by that size rounded up, and the size is then recomputed so the spans fill
			// the width. For 1000×1920: min(333, 640) = 333, and 1000/333 = 3 but 3.003 > 3, so
			// there are 4 spans of 250.
			thumbnailSize = Math.min(
								display.getWidth()/3, 
								display.getHeight()/3);
				
			spanCount = display.getWidth()/thumbnailSize;
			
			// The double division detects a remainder, so the span count rounds up instead of
			// down.
			if (spanCount < (double) display.getWidth()/thumbnailSize)
				spanCount++;
			
			thumbnailSize = display.getWidth()/spanCount;
			
			recyclerView.setHasFixedSize(true);
			
   
			switch(layoutType) {
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);

				break;
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}		
			
			recyclerView.setLayoutManager(layoutManager);
			// The activity is passed as the click listener, so taps on a holder reach onItemClick.
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutType == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.f));
			recyclerView.setAdapter(adapter);
		
		}	
		
		
		AdController.loadBanner(this, findViewById(R.id.contentAdLayout));
		
	}	
	
	/**
	 * Binds entries of photo_index_files to square thumbnails loaded through the shared
	 * PhotoLoader; the item count is that array's length.
	 */
	public static final class PhotoAdapter 
	extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private PhotoLoader photoLoader = null;
		Resources resources;
		String[] fileNames;
		int indexFilesResId = R.array.Gallery192793_photo_index_files;
		private ItemClickListener listener;
		private int thumbnailSize;

		/**
		 * Sizes its thumbnail ImageView to a thumbnailSize square and forwards taps and context
		 * menu creation for its item.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements 
			View.OnClickListener, View.OnCreateContextMenuListener {
			    private ItemClickListener clickListener;
				ImageView thumbnail = null;
				
				public PhotoViewHolder(View photoView, int thumbnailSize, ItemClickListener listener) {
					super(photoView);	
					clickListener = listener;
					photoView.setOnClickListener(this);
					// The context menu listener is attached only when at least one menu action is
					// enabled.
					if (canSetWallpaper || canShare)
						photoView.setOnCreateContextMenuListener(this);
					
					thumbnail = photoView.findViewById(R.id.thumbnail);
					if (thumbnail != null) {
						LinearLayout.LayoutParams lp =
							new LinearLayout.LayoutParams(
							thumbnailSize, 
							thumbnailSize);

						thumbnail.setLayoutParams(lp);
					}
				}

				
				@Override
			    public final void onClick(View v) {
					if (clickListener != null) {
						// The position is read at click time, so it reflects the adapter's current
						// order.
						int clickPosition = getAdapterPosition();
				        clickListener.onItemClick(clickPosition);
					}
				}
				
				@Override
			    public final void onCreateContextMenu(ContextMenu menu, 
			    		View v, 
			               ContextMenu.ContextMenuInfo menuInfo) {
					// The position becomes the menu item id so onContextItemSelected can get it
					// back; groups 1 and 3 select the action there.
					int position = getAdapterPosition();
					
					menu.setHeaderTitle(R.string.photo_context_menu_title);
					
					if (canSetWallpaper)
						menu.add(1, 
								position, 
								Menu.NONE, 
								R.string.photo_context_menu_wallpaper);
    
					
					if (canShare)
						menu.add(3, 
								position, 
								Menu.NONE, 
								R.string.photo_context_menu_share);
				}			
			}
		
		public PhotoAdapter(Context context, 
				int thumbnailSize, 
				ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			photoLoader = PhotoLoader.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(indexFilesResId);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, 
				int position) {
			// Builds the asset path, tags the ImageView with it, and asks the loader for the
			// bitmap. A cached bitmap is shown at once and the tag is cleared; otherwise
			// ThumbnailCallback receives the later result while the tag still holds the path.
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null) {
				ImageView thumbnail = photoHolder.thumbnail;
				if (thumbnail != null) {
					String fileName =
							"Gallery192793" +
							"/gallery_922125_811354_192793/" + fileNames[position];
					ThumbnailCallback loadCallback = new ThumbnailCallback(photoHolder.thumbnail, 
							fileName);
					photoHolder.thumbnail.setTag(fileName);

					BitmapDrawable bitmap = photoLoader.getBitmap(fileName, loadCallback);
					if (bitmap != null) {     					
						photoHolder.thumbnail.setImageDrawable(bitmap);
						photoHolder.thumbnail.setTag(null);
					}	
									
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
				int viewType) {
			View gridView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.index_grid_entry, viewGroup, false);
		
			return new PhotoViewHolder(gridView, thumbnailSize, listener);
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Unregisters the receiver registered in onCreate; leaving it registered would cause Android
	 * to report a leaked receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onPause() {
		super.onPause();

	}
	/**
	 * Case 2 matches both the direct request and the one from the rationale dialog. A grant calls
	 * setAsWallpaper for the saved position, and an empty result (cancelled) or a denial does
	 * nothing.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
		switch (requestCode) {
			case 2:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 
				  	&& grantResults[0] == PackageManager.PERMISSION_GRANTED)  	  
					setAsWallpaper(pendingContextItemId);	 
				return;    
				
			// Other request codes are passed on to the base class.
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
		}		
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	
	}
}
