/*
 * Shows a swipeable, full-screen gallery of photos bundled as app assets, with a share action and
 * a set-as-wallpaper action for the current photo. The asset file names, titles and captions come
 * from three parallel string arrays, and the pager adapter builds one PhotoViewerFragment per
 * position from them. A single captionsVisible flag is shared by all pages: new fragments receive
 * it, page-change callbacks and the captions menu item push it to live fragments, and it survives
 * recreation through the saved-state bundle. Sharing copies the asset into internal storage and
 * exposes it through a FileProvider uri. Setting a wallpaper first asks for external-storage write
 * permission, then either streams the asset to WallpaperManager or copies it to shared Pictures
 * and offers a "set as" chooser.
 */
package com.mivorio.dev733677.app831342;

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
import android.view.MenuInflater;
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

public class Photogallery_1598022178_54a49a8c10_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {	
	/**
	 * Shared by every instance of this activity; in the code shown it is only used to decide
	 * whether the parent screen can be reached.
	 */
	private static MivorioActivity.NavigationHelper activityHelper = new MivorioActivity.NavigationHelper();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;

	int selectedIndex = -1;
	/**
	 * When true, onCreate jumps to the page given by the "index_position" intent extra.
	 */
	private boolean restoreIndex = true;

	/**
	 * Read once when the activity is constructed; it gates the wallpaper menu item, the wallpaper
	 * context item, applyWallpaper and setWallpaperViaIntent.
	 */
	private boolean wallpaperAllowed = ! DeviceCapabilities.isWallpaperDisabled();

	/**
	 * Gates the share menu item, the share context item and both share-intent builders.
	 */
	private boolean shareEnabled = true;

	/**
	 * Caption visibility used when there is no saved state; when false, the captions toggle is
	 * also removed from the options menu.
	 */
	private boolean captionsDefault = true;

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this,"material");
	}

	/**
	 * Swaps the two unpinned detail styles for their pinned counterparts, so the unpinned image
	 * style becomes PinnedWithBackgroundImage; any other style id from the superclass is returned
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		final int baseResId = super.getDetailOverridesResId();

		if ( baseResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage ) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if ( baseResId ==  R.style.DetailOverrides_UnpinnedNoImage ) {
			return R.style.DetailOverrides_PinnedNoImage;
		}

		return baseResId;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1598022178_54a49a8c10_activity_title);
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1598022178_54a49a8c10_activity_title);

		// Apply the saved caption state if there is one
		if (savedInstanceState != null) captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		else captionsVisible = captionsDefault;

		// Loaded before the adapter is attached, because getItem passes captionSettings to every
		// fragment it creates.
		captionSettings = CaptionHelper.getInstance(this);

		// Registered here and unregistered in onDestroy; the receiver only reacts while a direct
		// WallpaperManager write is pending.
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);

		// Converts 16dp to pixels for the gap between pages, so at a density of 2.0 the margin is
		// 32 px.
		int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		viewPager.setPageMargin(dpAsPixels);
		viewPager.setAdapter(pagerAdapter);
		// The activity itself listens for page changes so it can push the current caption state to
		// pages as they scroll into view.
		viewPager.setOnPageChangeListener(this);


		if (restoreIndex) {
			// Set the given image loaded as a parameter
			final Intent intent = getIntent();
			final Bundle b = intent.getExtras();
			int index = -1;
			// A missing bundle or missing extra leaves index at -1, and the pager stays on its
			// first page.
			if (b != null) index = b.getInt("index_position", -1);
			if (index != -1) viewPager.setCurrentItem(index, false);
		}

		final LinearLayout container = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, container, AdUnits.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the receiver stays registered for the whole
		// lifetime of the activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout container = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, container, AdUnits.CONTENT);
	}

	/*
		Creates a share intent with the requested photo as the image to be shared
	 */
	private Intent createShareIntent(int photoIndex)
	{
		// Copies the asset into the app's internal files directory under a name of the current
		// time in milliseconds plus the original extension, so each share writes a new file. The
		// file is then exposed through a FileProvider uri with read permission granted. Any
		// exception during copying or uri creation makes the method return null, and so does an
		// empty path.
		Intent intent = null;
		if (shareEnabled) {
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");

			String mediaPath = getPhotoPath(photoIndex);

			if (mediaPath != "") {
				String imgExt = mediaPath.substring(mediaPath.lastIndexOf("."));
				String imgName = System.currentTimeMillis() + imgExt;
				File imgFile = new File(getFilesDir(), imgName);

				try {
					try (InputStream is = getAssets().open(mediaPath);
						 FileOutputStream os = new FileOutputStream(imgFile))
					{
						byte[] buffer = new byte[1024];
						int readByteCount = 0;
						// Copies in 1 KB chunks and stops when read returns 0 or -1.
						while ((readByteCount = is.read(buffer, 0, buffer.length)) > 0)
						{
							os.write(buffer, 0, readByteCount);
						}
					}

					// The provider authority is the package name followed by ".provider".
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imgFile);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				} catch (Exception e) {
					intent = null;
				}
			} else {
				intent = null;
			}
		}
		return intent;
	}

	/*
		Creates a chooser intent for sharing the given photo

		Returns null is sharing is disabled
	 */
	private Intent createShareChooser(int photoIndex)
	{
		// Wraps the share intent in a chooser, so the result is null whenever createShareIntent
		// returns null or sharing is disabled.
		Intent intent = null;
		if (shareEnabled) {
			intent = createShareIntent(photoIndex);
			if (intent != null) {
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return intent;
	}

	/**
	 * Builds the asset path by prefixing the file name with the gallery folder. It returns "" for
	 * a negative or out-of-range index or an empty array entry; for example, index 3 with a
	 * three-entry array gives "".
	 */
	private String getPhotoPath(int index)
	{
		String photoPath = "";
		final Resources res = getResources();
		final String baseFolder = "Photogallery_1598022178_54a49a8c10/gallery_5/";
		final String files[] = res.getStringArray(R.array.Photogallery_1598022178_54a49a8c10_photo_files);
		if (index >= 0 && index < files.length && !"".equals(files[index]))
		{
			photoPath = baseFolder + files[index];
		}
		return photoPath;
	}

	/**
	 * fragmentRefs maps each page position to a weak reference to the fragment last instantiated
	 * there. This lets the caption toggle reach pages that are still alive without keeping
	 * destroyed pages in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// The page count is the length of the files array; getItem indexes titles and captions
			// with the same position, so those arrays need at least as many entries.
			return (Photogallery_1598022178_54a49a8c10_Content.this.getResources().getStringArray(R.array.Photogallery_1598022178_54a49a8c10_photo_files)).length;
		}

		@Override
		public final Fragment getItem(int position) {
			String baseFolder = "Photogallery_1598022178_54a49a8c10/gallery_5/";

			PhotoViewerFragment fragment = null;

			final Resources res = Photogallery_1598022178_54a49a8c10_Content.this.getResources();
			if (res != null) {
				final String files[] = res
						.getStringArray(R.array.Photogallery_1598022178_54a49a8c10_photo_files);
				final String titles[] = res
						.getStringArray(R.array.Photogallery_1598022178_54a49a8c10_photo_titles);
				final String captions[] = res
						.getStringArray(R.array.Photogallery_1598022178_54a49a8c10_photo_captions);

				if (files != null && titles != null && captions != null) {
					fragment = PhotoViewerFragment.newInstance(baseFolder +
							files[position], titles[position], captions[position], captionsVisible, captionSettings);
				}
			}

			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container,
								int position, Object object) {
			// Clears the weak reference but leaves the map entry, so later lookups for this
			// position see null and skip the page.
			super.destroyItem(container, position, object);

			// null the page adapter's item reference
			WeakReference<Fragment> weakFragmentRef = fragmentRefs.get(position);
			if (weakFragmentRef != null) weakFragmentRef.clear();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the existing fragment for this position or creates one
			// through getItem. The tracked weak reference is replaced either way, and
			// updateFragment also goes through here to look up a page.
			PhotoViewerFragment fragment = (PhotoViewerFragment)super.instantiateItem(container, position);

			if (fragment != null) {
				// null the page adapter's item reference
				WeakReference<Fragment> weakFragmentRef = fragmentRefs.get(position);
				if (weakFragmentRef != null) weakFragmentRef.clear();

				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return fragment;
		}
	}

	/**
	 * Bundle key under which captionsVisible is saved and restored.
	 */
	private static final String CAPTION_STATE_KEY = "CaptionState";

	// The current caption visible state
	private boolean captionsVisible = captionsDefault;

	// The caption settings helper class
	private CaptionHelper captionSettings = null;

	/**
	 * Silently ignores indexes outside 0..count-1. Otherwise it fetches the page's fragment
	 * through the adapter and applies the given caption state to it.
	 */
	private void updateFragment(int index, boolean showCaption, boolean animate) {
		if (index >=0 && index < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
			if (fragment != null) fragment.setCaptionsVisible(showCaption, animate);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int offsetPixels) {
		// During a drag both visible pages, position and position+1, get the current caption state
		// without animation. On the last page of five, position+1 is 5, which fails the bounds
		// check and is skipped.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Reset the pager's page view reference
		viewPager.currentPageView = null;

		// The newly selected page is synced without animation, in case it was created before the
		// last toggle.
		updateFragment(position, captionsVisible, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			if (! captionsDefault) {
				menu.removeItem(R.id.captions);
			}

			if (! wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// The share item is added in code rather than from the menu resource, and it is always
		// shown as an action with a share icon.
		if (shareEnabled) {
			MenuItem share_item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (share_item != null) {
				share_item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (share_item != null) {
					share_item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					share_item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.share:
				int selectedItem = viewPager.getCurrentItem();
				Intent chooser = createShareChooser(selectedItem);
				if (chooser != null) {
					this.startActivity(chooser);
				}
				return true;
			case R.id.captions:
				// The current page animates its caption change; every other page that is still
				// referenced switches instantly in the loop below.
				captionsVisible = !captionsVisible;
				int currentItem = viewPager.getCurrentItem();
				updateFragment(currentItem, captionsVisible, true);

				// Pages whose fragments were destroyed have cleared references and are skipped.
				// Pages created later pick up captionsVisible in getItem.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					WeakReference<Fragment> weakFragmentRef = pagerAdapter.fragmentRefs.get(i);
					PhotoViewerFragment fragment = (PhotoViewerFragment)((weakFragmentRef == null) ? null : weakFragmentRef.get());

					if (i != currentItem && fragment != null) {
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}

				return true;
			case R.id.set_as_wallpaper:
				requestSetWallpaper();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void requestSetWallpaper()
	{
		// Request code 2 is what onRequestPermissionsResult matches to continue with
		// applyWallpaper once permission is granted.
		permissionRequestCode = 2;
		int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionState != PackageManager.PERMISSION_GRANTED) {
			// Permission not granted.
			// Check if we should show request permissions rationale
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show request pemission rationale
				showDialog(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The same listener is attached to both dialog buttons, so only OK
								// triggers the permission request and Cancel does nothing.
								if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1598022178_54a49a8c10_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});
			} else {
				// Request permissions
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// With permission already held, the wallpaper is applied immediately for the page
			// currently shown.
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * Shows an OK/Cancel dialog with the message; both buttons report to the same listener.
	 */
	private void showDialog(String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, listener);
		builder.setNegativeButton(android.R.string.cancel, listener);
		builder.create().show();
	}

	// Other request codes are passed to the super implementation.
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only the wallpaper request uses code 2, and only one permission is requested, so only
		// the first grant result is checked.
		switch (requestCode) {
			case 2:
				// Check if there is a granted permission
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					applyWallpaper(this.viewPager.getCurrentItem());
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private int permissionRequestCode;

	@Override
	public void onCreateContextMenu(ContextMenu menu, android.view.View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		// Context items are told apart by group id: 1 is wallpaper and 3 is share, while every
		// item id is 0.
		menu.setHeaderTitle(R.string.photo_context_menu_title);


		// Apply Wallpaper Option
		if (wallpaperAllowed) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		// Share option
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		int currentItemIndex = viewPager.getCurrentItem();

		// Group 2 is consumed with no action; unknown groups fall through to the superclass.
		if (currentItemIndex != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperAllowed) {
						requestSetWallpaper();
					}
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
						Intent chooser = createShareChooser(currentItemIndex);
						if (chooser != null) {
							this.startActivity(chooser);
						}
					}
					return true;
			}
		}

		return super.onContextItemSelected(item);
	}

	// Wallpaper stuff
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Set to true just before a direct WallpaperManager write and reset on failure; the receiver
	 * shows the success toast once and clears it.
	 */
	private boolean wallpaperPending = false;

	final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes made while nothing is pending produce no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private void applyWallpaper(int index)
	{
		if (wallpaperAllowed) {
			// Only SDK versions before Gingerbread without set-as support write the asset stream
			// directly; every other case goes through setWallpaperViaIntent.
			if ( (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (! WallpaperCompat.supportsSetAs())){
				String mediaPath = getPhotoPath(index);
				if (mediaPath != "") {
					try {
						wallpaperPending = true;
						try (InputStream ims = getResources().getAssets().open(mediaPath)) {
							WallpaperManager.getInstance(this).setStream(ims);
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setWallpaperViaIntent(index);
			}
		}
	}

	/**
	 * Copies the photo into shared Pictures, finds or creates its MediaStore row and offers a "set
	 * as" chooser on that content uri. If no activity handles it, opens the wallpaper picker when
	 * available, otherwise falls back to writing the asset stream straight to WallpaperManager.
	 */
	private void setWallpaperViaIntent(int index)
	{
		if (wallpaperAllowed) {
			String mediaPath = getPhotoPath(index);
			if (mediaPath != "") {
				// A null uri means the copy failed, and copyPhotoToGallery has already shown a
				// toast for I/O errors.
				Uri fileUri = copyPhotoToGallery(index, wallpaperAllowed);
				if (fileUri == null) {
					return;
				}
				Uri mediaStoreUri = getMediaStoreUri(this, new File(fileUri.getPath()));
				if (mediaStoreUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaStoreUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chooser in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// There wasn't an activity to handle this action
						if (WallpaperCompat.canOpenWallpaperPicker()) {
							WallpaperCompat.openWallpaperPicker(this);
							return;
						}
						// The fallback writes the asset directly to WallpaperManager, as
						// applyWallpaper does, and a NullPointerException raised along the way is
						// swallowed.
						try {
							if (mediaPath != "") {
								try {
									wallpaperPending = true;
									try (InputStream ims = getResources().getAssets().open(mediaPath)) {
										WallpaperManager.getInstance(this).setStream(ims);
									}
									getActivityTitleForAnalytics();
								} catch (IOException e2) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException e3) {
						}
					}
				}
			}
		}
	}

	// Returns the MediaStore uri of the given file, inserting the file into the
	// MediaStore if it isn't there yet. Returns null if the file doesn't exist.
	private static Uri getMediaStoreUri(Context context, File dataFile)
	{
		// Looks up the row whose DATA column equals the absolute path and appends its _ID, so id
		// 42 gives EXTERNAL_CONTENT_URI/42. With no match, it inserts a row only if the file
		// exists. The cursor is closed on both the match and no-match paths.
		String filePath = dataFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePath}, null );
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (dataFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}

	// Copy the stream from an asset file to a new file in the primary shared storage directory
	// Return null if the file could not be created or copied otherwise a uri to the file is returned
	private Uri copyPhotoToGallery(int photoIndex, boolean forWallpaper)
	{
		// Only the asset's file name is kept. For a wallpaper copy the base name becomes
		// "wallpaper" with the asset's extension, so a .jpg asset is saved as wallpaper.jpg, or
		// wallpaper1.jpg if that name is taken.
		String photoPath = getPhotoPath(photoIndex);
		if (photoPath != "")
		{
			Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null)
			{
				String fileNameExt = photoUri.getLastPathSegment();
				String fileExt = fileNameExt.substring(fileNameExt.lastIndexOf("."));
				String fileName = fileNameExt;

				String appName = "Cute Girly Wallpapers";

				if (forWallpaper) {
					// Name the file "wallpaper" for grouping/sorting
					if (fileNameExt != null && !"".equals(fileNameExt)) {
						fileExt = fileNameExt.substring(fileNameExt.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
				} else if (fileNameExt == null || "".equals(fileNameExt)) {
					fileName = "image";
					fileExt = ".jpg";
				}

				File photoDir = null;
				Uri fileUri = null;
				File photoFile = null;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// FROYO and later use the public Pictures directory; earlier versions build
					// the same path from the external-storage root.
					photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + appName);
				} else {
					photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + appName);
				}

				if (photoDir != null)
				{
					if (!photoDir.exists()) {
						photoDir.mkdirs();
					}

					String photoDirPath = photoDir.getAbsolutePath();

					if (photoDirPath != null)
					{
						String newFilePath = uniqueFileUri(photoDirPath, fileName, fileExt);

						if (newFilePath != null)
						{
							fileUri = Uri.parse(newFilePath);

							if (fileUri != null)
							{
								photoFile = new File(fileUri.getPath());
							}
						}
					}
				}

				if (photoFile != null)
				{
					try
					{
						// Any IOException from opening the asset descriptor or copying it leads to
						// the toast below and a null result.
						copyStream(getResources().getAssets().openFd(photoPath), photoFile);

						// Asks the media scanner to index the new file so gallery apps and
						// MediaStore can see it.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(mediaScanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return null;
					}
				}

				return fileUri;
			}
		}

		return null;
	}

	// Returns a "file://" uri in the given directory for fileName + extension,
	// appending a counter to the name (file1.ext, file2.ext, ...) while the file exists
	private static String uniqueFileUri(String directory, String fileName, String extension)
	{
		int idx = 0;
		String newFilename = fileName + extension;

		File newFile = new File(directory, newFilename);

		while (newFile.exists())
		{
			newFilename = fileName + (++idx) + extension;
			newFile = new File(directory, newFilename);
		}

		return "file://" + directory + File.separator + newFilename;
	}

	// Copies the asset's data to the given File
	private static void copyStream(final AssetFileDescriptor descriptor, File outputFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			// Copies through buffered streams with an 8 KB buffer. I/O errors are logged and
			// rethrown to the caller, and both streams are closed in the finally block.
			byte[] buffer = new byte[8192];

			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream( new FileOutputStream(outputFile));

			int len;

			while((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)  in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// Saves the caption state to the bundle
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// Ensure we have a valid bundle
		if (savedInstanceState != null) savedInstanceState.putBoolean(CAPTION_STATE_KEY, captionsVisible);
	}

	// Restores the caption state from the bundle
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Ensure we have a valid bundle
		if (savedInstanceState != null) captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * The lifecycle and back-press overrides below only delegate to MivorioActivity.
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
