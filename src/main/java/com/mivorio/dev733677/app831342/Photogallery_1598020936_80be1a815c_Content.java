/*
 * Shows a swipeable gallery of photos stored as app assets, one fragment per page, with a toolbar,
 * an ad strip, caption toggling, sharing and setting a photo as wallpaper. The pager adapter
 * builds each page from three parallel string arrays (files, titles, captions). It keeps weak
 * references to live fragments so the activity can push the shared captionsVisible flag to them on
 * page changes and menu toggles. Sharing copies the asset into private storage and exposes it
 * through a content provider URI. Wallpaper actions pass a storage permission check, then either
 * stream the asset to WallpaperManager or export it to public pictures storage and offer an
 * "attach data" chooser.
 */
package com.mivorio.dev733677.app831342;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev733677.app831342.ads.AdUnits;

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

public class Photogallery_1598020936_80be1a815c_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Helper for overriding the cascaded navigation behaviour
	 * defined in the manifest.
	 */
	private static NavigationHelper navigationHelper = new NavigationHelper();

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	protected int getDetailOverridesResId() {
		// Swaps each unpinned detail style for its pinned counterpart and keeps any other style
		// the superclass returns; for example, a base of UnpinnedNoImage yields PinnedNoImage.
		int base = super.getDetailOverridesResId();
		int result = base;
		if (base == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (base == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		// Parent class names come straight from a string array resource, in the order the resource
		// declares them.
		return res.getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1598020936_80be1a815c_activity_title);
	}
	@Override
	protected boolean getHandleCustomWindowColor() { return false; }
	
	int startPosition = -1;

	/**
	 * When true, onCreate reads "index_position" from the launching intent's extras to choose the
	 * first page shown.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Evaluated once per activity instance; when false, the wallpaper options item is removed, the
	 * context item is not added and applyWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before this activity writes the wallpaper itself and cleared by the receiver or on
	 * an IOException, so wallpaper changes made elsewhere produce no success toast.
	 */
	private boolean wallpaperPending = false;

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;

	final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
			// The receiver hears every system wallpaper change, so the pending flag limits the
			// toast to changes this activity started; being an inner class, it reads and resets
			// the activity's field.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
        }
    }

	/**
	 * One caption visibility shared by all pages; onCreate overwrites this initial value from
	 * saved state (default true) or from captionsEnabled.
	 */
	private boolean captionsVisible = captionsEnabled;
	private CaptionHelper viewerHelper = null;

	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1598020936_80be1a815c_activity_title);
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabled;
		}

		// This helper instance is handed to every page fragment that getItem creates.
		viewerHelper = CaptionHelper.getInstance(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Converts a 16dp gap between pages into pixels for this display; at a density of 2.0 this
		// gives 32 pixels, and the cast truncates any fraction.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
		// The adapter must be set before setCurrentItem below, otherwise the pager has no items to
		// jump to.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		if (useIntentIndex) {
			Bundle bundle = getIntent().getExtras();
			int position = -1;
			if (null != bundle) {
				// -1 marks a missing index and leaves the pager on page 0; a real index is jumped
				// to without animation, so the activity opens directly on that photo.
				position = bundle.getInt("index_position", -1);
			}
			if (position != -1) {
				viewPager.setCurrentItem(position, false);
			}
		}

		/* Load an ad. */
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdUnits.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdUnits.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	/**
	 * Returns null when sharing is disabled, the position has no asset, or copying fails. The
	 * asset is copied into the app's private files directory under the current time in
	 * milliseconds plus the original extension, so a "beach.png" asset becomes "<millis>.png".
	 */
	private Intent createShareIntent(int position) {
		Intent intent = null;
		if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			String photoPath = getPhotoAssetPath(position);
			if (photoPath != "") {
				// Takes the extension with its dot from the last '.', so ".../beach.png" gives
				// ".png".
				String extension = photoPath.substring(photoPath.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + extension;
				File outputFile = new File(getFilesDir(), fileName);

				try {
					try (InputStream myInput = getAssets().open(photoPath);
						 FileOutputStream myOutput = new FileOutputStream(outputFile)) {
						// Copies in 1 KB chunks until read returns 0 or -1; try-with-resources
						// closes both streams even when the copy fails.
						byte[] buffer = new byte[1024];
						int length;
						while ((length = myInput.read(buffer, 0, buffer.length)) > 0) {
							myOutput.write(buffer, 0, length);
						}
					}

					// The content URI authority is the package name followed by ".provider"; the
					// read grant lets the receiving app open the copied file.
					String authority = getPackageName() + ".provider";
					Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), authority, outputFile);

					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, shareUri);
				} catch (Exception e) {
					intent = null;
				}
			} else {
				intent = null;
			}
		}
		return intent;
	}

	/**
	 * Wraps the share intent in a system chooser titled share_using; a null result tells callers
	 * to start nothing.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent intent = createShareIntent(position);
			if (intent != null) {
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Returns "" for a position outside the photo_files array or for an empty entry; otherwise,
	 * for an entry "a.jpg", it returns "Photogallery_1598020936_80be1a815c/gallery_4/a.jpg".
	 */
	private String getPhotoAssetPath(int position) {
		String photoPath = "";
		Resources photoRes = getResources();
		String[] photos = photoRes.getStringArray(R.array.Photogallery_1598020936_80be1a815c_photo_files);
		if (position >= 0 && position < photos.length) {
			if (!"".equals(photos[position])) {
				photoPath = "Photogallery_1598020936_80be1a815c" + File.separator + "gallery_4" + File.separator + photos
						[position];
			}
		}
		return photoPath;
	}

	/**
	 * Show or hide the caption on the specified position. This will not store the state in
	 * this class. If you also want to keep the change, you have to set the captionsVisible
	 * property too.
	 */
	private void applyCaptionState(int position, boolean visible, boolean animate) {
		//	Find the fragment corresponding to the photo at the new position and
		//  apply the captions state preference to it. Note that even though this looks
		//  like it's using item(i), the ViewPager/PagerAdapter is actually looking up
		//  the fragment by tag, so this is pretty quick.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// Going through this adapter's instantiateItem also records the fragment in
			// fragmentRefs for the position.
			PhotoViewerFragment photoViewer = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (null != photoViewer) {
				photoViewer.setCaptionsVisible(visible, animate);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int offsetPixels) {
		// While dragging, position is the left page and position + 1 the page coming into view, so
		// both get the current caption state before they show; on the last page position + 1
		// equals getCount and the range check skips it.
		applyCaptionState(position, captionsVisible, false);
		applyCaptionState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageSelected(int position) {
		viewPager.currentPageView = null;

		//	Find the fragment corresponding to the photo at the new position and
		//  apply the captions state preference to it. Note that even though this looks
		//  like it's using item(i), the ViewPager/PagerAdapter is actually looking up
		//  the fragment by tag, so this is pretty quick.
		applyCaptionState(position, captionsVisible, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The captions and wallpaper items come from the menu resource and are removed when their
		// feature is off; share is added in code as an always-visible toolbar action with a share
		// icon.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (null != menu) {
			if (! captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (! wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (null != item) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int position;

		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				setWallpaperWithPermissionCheck();
				return true;
			case R.id.captions:
				//	Record the new state of the captions.
				captionsVisible = ! captionsVisible;

				//	Update the currently visible image so that the captions are
				//  synchronized for the currently visible image.
				position = viewPager.getCurrentItem();
				// The visible page animates its caption change; the loop below updates the other
				// live pages without animation.
				applyCaptionState(position, captionsVisible, true);

				//	Update all other cached images. Iterating through all of the
				//  cached entries is intentional since we never know which images have
				//  actually been cached.
				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					Fragment fragment = null;
					// Weak references cleared in destroyItem or collected by the garbage collector
					// yield null and are skipped, as is the current position, which was already
					// updated with animation.
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						fragment = ref.get();
					}
					PhotoViewerFragment photoViewer = (PhotoViewerFragment) fragment;
					if (i != position && null != photoViewer) {
						photoViewer.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.share:
				// Shares whichever page is showing; a null chooser means there was nothing to
				// share.
				Intent chooser = createShareChooser(viewPager.getCurrentItem());
				if (chooser != null) {
					startActivity(chooser);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Request code for the storage permission request; it is set to 2 before each check, which is
	 * the case onRequestPermissionsResult handles.
	 */
	private int permissionRequestCode;

	/**
	 * Wallpaper actions need write access to external storage because the export writes into the
	 * public pictures folder. With permission, applyWallpaper runs at once; otherwise the
	 * permission is requested, after a rationale dialog if the system asks for one, and
	 * onRequestPermissionsResult continues on grant.
	 */
	private void setWallpaperWithPermissionCheck() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								// Both dialog buttons share this listener; only the positive
								// button requests permission, and cancel simply closes the dialog.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Photogallery_1598020936_80be1a815c_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// Permission has already been granted
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * Display a dialog with a rationale for why we want a particular permission. It simplifies
	 * the typical case where we just want to show a message and have two buttons to dismiss.
	 */
	private void showPermissionRationale(String rationale, DialogInterface.OnClickListener onClickListener) {
		// Both buttons use the same listener, which tells them apart by its `which` argument.
		new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
		// A denied or empty result does nothing; on grant, the wallpaper uses the page that is
		// current when the result arrives, not when the request was made.
		switch (requestCode) {
			case 2: {
				if (grantResults.length > 0 &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(viewPager.getCurrentItem());
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permission, grantResults);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
	{
		// Context items are told apart by group id (1 for wallpaper, 3 for share); both use item
		// id 0.
		super.onCreateContextMenu(menu, view, info);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(Menu.NONE + 1, Menu.NONE + 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(Menu.NONE + 3, Menu.NONE + 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Group 2 is accepted and does nothing. With wallpaper disabled, the group 1 case
		// continues into the group 2 case and breaks, so the item still counts as handled.
		int cur = viewPager.getCurrentItem();
		if (cur != -1) {
			switch (item.getGroupId()) {
				case Menu.NONE + 1:
					if (wallpaperEnabled) {
						setWallpaperWithPermissionCheck();
						break;
					}
				case Menu.NONE + 2:
					break;
				case Menu.NONE + 3:
					if (shareEnabled) {
						Intent intent = createShareChooser(cur);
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
		return super.onContextItemSelected(item);
	}

	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			// Streaming straight to WallpaperManager happens only before Gingerbread on devices
			// without "set as" support; every other device goes through the intent route.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAs()) {
				String photoPath = getPhotoAssetPath(position);
				if (photoPath != "") {
					try {
						// Set before setStream so the wallpaper-changed broadcast finds it true
						// and shows the success toast; reset when the asset cannot be read or
						// written.
						wallpaperPending = true;
						try (InputStream stream = getResources().getAssets().open(photoPath)) {
							WallpaperManager.getInstance(this).setStream(stream);
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setWallpaperViaIntent(position);
			}
		}
	}

	/**
	 * Exports the photo and offers it to a "set as" chooser. If no activity can handle it,
	 * falls back to setting the wallpaper directly.
	 */
	private void setWallpaperViaIntent(int position) {
		if (wallpaperEnabled) {
			String photoPath = getPhotoAssetPath(position);
			if (photoPath != "") {
				Uri uri = exportPhotoForWallpaper(position, wallpaperEnabled);
				if (null == uri) {
					return;
				}
				Uri mediaStoreUri = getMediaStoreUri(this, new File(uri.getPath()));
				if (null != mediaStoreUri) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaStoreUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The NEW_TASK flag starts the chooser in a task of its own.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException anf) {
						if (WallpaperCompat.canOpenWallpaperPicker()) {
							WallpaperCompat.openWallpaperPicker(this);
						} else {
							try {
								if (photoPath != "") {
									try {
										wallpaperPending = true;
										try (InputStream stream = getResources().getAssets().open(photoPath)) {
											WallpaperManager.getInstance(this).setStream(stream);
										}
										getActivityTitleForAnalytics();
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								//	Nothing doing.
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Attempts to resolve a file path into a media store URI. If not found and the file
	 * exists, attempts to add it. Otherwise returns null.
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		String path = file.getAbsolutePath();
		String stmt = MediaStore.Images.ImageColumns.DATA + "=? ";
		String[] sel = { MediaStore.Images.ImageColumns._ID };
		String[] pat = { path };
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(uri, sel, stmt, pat, null);

		if (null != c && c.moveToFirst()) {
			int index = c.getColumnIndex(sel[0]);
			int imageId = c.getInt(index);
			c.close();
			return Uri.withAppendedPath(uri, String.valueOf(imageId));
		}
		if (null != c) {
			c.close();
		}
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}

	/**
	 * Copies the photo asset into the public pictures folder under a unique name and
	 * returns the file URI of the copy, or null when the copy fails.
	 */
	private Uri exportPhotoForWallpaper(int position, boolean isWallpaper) {
		Uri fileUri = null;
		File output = null;
		String photoPath = getPhotoAssetPath(position);
		if (photoPath != "") {
			Uri uri = Uri .parse(photoPath);
			if (null != uri) {
				String fileName;
				String extension;

				String lastSegment = uri.getLastPathSegment();
				// For a last segment "beach.jpg" this gives ".jpg".
				extension = lastSegment.substring(lastSegment.lastIndexOf("."));
				if (isWallpaper) {
					fileName = "wallpaper";
					if (lastSegment != null && !"".equals(lastSegment)) {
						extension = lastSegment.substring(lastSegment.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
				} else {
					fileName = lastSegment;
					if (lastSegment == null || "".equals(lastSegment)) {
						fileName = "image";
						extension = ".jpg";
					}
				}

				File destination;
				// Froyo and later use the public Pictures directory; older builds assemble the
				// same path by hand. Both end in the same named subfolder.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destination = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Cute Girly Wallpapers");
				} else {
					destination = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File
							.separator + "Cute Girly Wallpapers");
				}
				if (!destination.exists()) {
					destination.mkdirs();
				}

				String path = destination.getAbsolutePath();
				if (path != null) {
					path = uniqueFileUri(path, fileName, extension);
				}
				if (null != path) {
					fileUri = Uri.parse(path);
					if (null != fileUri) {
						output = new File(fileUri.getPath());
					}
				}

				if (null != output) {
					try {
						// openFd needs the asset to be stored uncompressed in the package;
						// otherwise it throws an IOException, which the catch below handles.
						copyAssetToFile(getResources().getAssets().openFd(photoPath), output);

						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return null;
					}
				}
			}
		}
		return fileUri;
	}

	private static String uniqueFileUri(final String path, final String name, final String type) {
		String uniqueName = name + type;
		File file = new File(path, uniqueName);
		int count = 0;
		while (file.exists()) {
			count++;
			uniqueName = name + count + type;
			file = new File(path, uniqueName);
		}
		return "file://" + path + File.separator + uniqueName;
	}

	/**
	 * Copies through buffered streams in 8 KB chunks until read returns -1, closes both streams in
	 * finally, and logs then rethrows any IOException so the caller can report the failure.
	 */
	private static void copyAssetToFile(AssetFileDescriptor descriptor, File file)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try  {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (null != in) {
					in.close();
				}
				if (null != out) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// ==============================================================================
	//  Saved State
	// ------------------------------------------------------------------------------

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The caption flag is saved under "CaptionState" and read back with a default of true in
		// both onCreate and onRestoreInstanceState.
		super.onSaveInstanceState(savedInstanceState);

		if (null != savedInstanceState) {
			//	Save the captions state
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The flag is restored before the superclass call, so it is already set when the
		// superclass restore runs.
		if (null != savedInstanceState) {
			//	Restore the captions state
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Provides one page per entry in photo_files; FragmentStatePagerAdapter destroys off-screen
	 * fragments and keeps their saved state. fragmentRefs maps each position to a weak reference
	 * to the last fragment instantiated there, letting the activity reach live pages without
	 * keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// Reads the count from resources on every call, so it always matches the photo_files
			// array.
			return getResources().getStringArray(R.array.Photogallery_1598020936_80be1a815c_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
            // Titles and captions are read at the same index as the photo, so those two arrays
            // need at least as many entries as photo_files. New pages receive the current caption
            // flag and shared helper, so they start in sync.
            Resources photoRes = getResources();
            if (photoRes != null) {
                String[] photos = photoRes.getStringArray(R.array.Photogallery_1598020936_80be1a815c_photo_files);
                String[] titles = photoRes.getStringArray(R.array.Photogallery_1598020936_80be1a815c_photo_titles);
				String[] captions = photoRes.getStringArray(R.array.Photogallery_1598020936_80be1a815c_photo_captions);
				if (photos != null && titles != null && captions != null) {
					String photoPath = "Photogallery_1598020936_80be1a815c" + File.separator + "gallery_4" + File.separator
							+ photos[position];
					return PhotoViewerFragment.newInstance(photoPath, titles[position], captions[position], captionsVisible,
							viewerHelper);
				}
            }
            return null;
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays in place after clearing; later lookups get a reference whose
			// get() returns null.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
			    ref.clear();
            }
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
		    // Clears any older reference for this position before storing the fragment just
		    // returned, so each position holds one reference to the fragment most recently
		    // returned for it.
		    Object result = super.instantiateItem(container, position);
		    if (result != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)result;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
		    }
			return result;
		}
	}

	/**
	 * This override and those after it only call through to the superclass.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
