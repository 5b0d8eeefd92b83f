/*
 * Shows the app's bundled asset images in a swipeable pager with one fragment per entry of a
 * string-array resource, and offers caption toggling, sharing and set-as-wallpaper from the
 * options and context menus. Sharing copies the asset into app-private storage and exposes it
 * through a file provider. Setting a wallpaper first goes through a storage-permission request,
 * then copies the asset into the public Pictures folder, finds or inserts its MediaStore row and
 * opens an attach-data chooser, with WallpaperManager as a fallback. Caption visibility lives in
 * captionsShown, is saved across recreation under "CaptionState", and reaches live fragments
 * through the adapter's weak references. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast when a wallpaper change arrives while wallpaperPending is set.
 */
package com.mivorio.dev623845.app678897;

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

public class Gallery106593_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this activity shares it; in this class it only answers
	 * isAdBannerEnabled.
	 */
	private static MivorioActivity.AdHelper interstitialHelper = new MivorioActivity.AdHelper();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int selectedIndex = -1;

	/**
	 * When true, onCreate opens the pager at the position in the "index_position" intent extra.
	 */
	private boolean useIndexExtra = true;
	/**
	 * Computed once when the activity object is built; it gates the wallpaper menu item, the
	 * context-menu entry and both wallpaper methods.
	 */
	private boolean wallpaperEnabled = !DeviceChecker.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * When false, the captions menu item is removed; it is also the starting value of
	 * captionsShown.
	 */
	private boolean captionsEnabled = true;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or when the change
	 * broadcast arrives, so the success toast appears only for wallpapers set here.
	 */
	private boolean wallpaperPending = false;
	
	private Uri saveImage(int selectedIndex, boolean wallpaper) {
		String imageUri = getPhotoPath(selectedIndex);
		if (imageUri != "") {
			Uri uri = Uri.parse(imageUri);
			if (uri != null) {				
				String fileName = uri.getLastPathSegment();
				// Takes everything from the last dot, e.g. ".jpg" for sunset.jpg; the branches
				// below set it again.
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String baseName;
				if (wallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						baseName = "wallpaper";
					} else {
						extension = ".jpg";
						baseName = "wallpaper";
					}
				} else {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						baseName = fileName;
					} else {
						extension = ".jpg";
						baseName = "image";
					}
				}
				
				File f;
				// getExternalStoragePublicDirectory exists from API 8 on; older builds join the
				// same path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					f = new File(Environment.getExternalStoragePublicDirectory(
						    Environment.DIRECTORY_PICTURES), File.separator + "Nature Wallpaper");
				} else {
					f = new File(Environment.getExternalStorageDirectory() + File.separator 
							+ Environment.DIRECTORY_PICTURES + File.separator + "Nature Wallpaper");
				}
				
				// Creates the folder and any missing parents on the first save.
				if (!f.exists()) {
					f.mkdirs();				
				}

				String folder = f.getAbsolutePath();
				if (folder != null) {
					folder = uniqueFileUri(folder, baseName, extension);
				}

				Uri fileUri = null;
				File newFile = null;
				if (folder != null) {
					fileUri = Uri.parse(folder);
					if (fileUri != null) {
						newFile = new File(fileUri.getPath());
					}
				} 
			
				if (newFile != null) {
					try {
						// Any IOException from opening or copying the asset lands in the catch
						// below, which deletes the partly written target.
						AssetFileDescriptor fd = getResources().getAssets().openFd(imageUri);
						copyAssetToFile(fd, newFile);

						// The media scanner broadcast makes the new copy visible to gallery apps
						// and MediaStore.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));				
						return fileUri;
					} catch (IOException e) {
						e.printStackTrace();
						newFile.delete();
					}
				}
				
				// Reached after a failed copy: the target URI is still returned, but the partial
				// file is deleted, so findOrInsertMediaUri finds no file for it.
				return fileUri;
			}
		}

		return null;
	}
	
	/**
	 * Looks up the image row whose DATA column equals the file's absolute path and returns its
	 * content URI, e.g. .../images/media/42 for id 42. With no row it inserts one holding only the
	 * path, provided the file exists; otherwise it returns null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
		Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(baseUri, projection, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}

		if (!file.exists()) {
			return null;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, filePath);
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
	
	private static String uniqueFileUri(String baseFolder, String baseName, String extension) {
		String fullName = baseName + extension;
		
		File newFile = new File(baseFolder, fullName);
		int index = 0;
		while (newFile.exists()) {
			index++;
			fullName = baseName + index + extension;
			newFile = new File(baseFolder, fullName);
		}
		
		return "file://" + baseFolder + File.separator + fullName;
	}
	
	/**
	 * The bounds check lets onPageScrolled pass position + 1 on the last page harmlessly.
	 * instantiateItem returns the existing fragment or creates one, and in doing so refreshes the
	 * adapter's weak reference for that position.
	 */
	private void updateFragment(int position, boolean showCaptions, boolean progress) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.updateState(showCaptions, progress);
			}
		}
	}
	
	/**
	 * Streams the asset in 8 KB chunks; a read, write or close failure is printed and rethrown so
	 * saveImage can delete the target.
	 */
	private static void copyAssetToFile(AssetFileDescriptor sourceFd, File toFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			int len;
			in = new BufferedInputStream(sourceFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(toFile));

			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}	
	}

	/**
	 * Set to 2 by requestStoragePermission and used by the rationale dialog's request;
	 * onRequestPermissionsResult handles only code 2.
	 */
	private int permissionRequestCode;

	/**
	 * Both buttons get the same listener, which tells them apart by the which argument.
	 */
	private void showPermissionDialog(String text, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
	}


	/**
	 * Copies the asset into getFilesDir() and builds an ACTION_SEND intent whose stream is a
	 * file-provider URI with a read grant. Returns null when sharing is off, the index has no
	 * path, or any exception occurs while copying or building the URI.
	 */
	private Intent buildShareIntent(int selectedIndex) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String resource = getPhotoPath(selectedIndex);
			if (resource != "") {
				String ext = resource.substring(resource.lastIndexOf("."));
				// The name is the current time in milliseconds followed by the asset's extension,
				// so each share writes its own file.
				String sharedImageFileName = System.currentTimeMillis() + ext;

				File imageFile = new File(getFilesDir(), sharedImageFileName);
				try {
					InputStream imageInputStream = getAssets().open(resource);

					final int BUFFER_SIZE = 1024;
					byte[] buffer = new byte[BUFFER_SIZE];
					int bytesRead;
					FileOutputStream out = new FileOutputStream(imageFile);
					while ((bytesRead = imageInputStream.read(buffer, 0, BUFFER_SIZE)) > 0) {
						out.write(buffer, 0, bytesRead);
					}
					out.close();
					imageInputStream.close();

					// The authority is the package name plus ".provider"; the provider declared
					// for the app has to use the same string.
					Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), this.getPackageName() + ".provider", imageFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				} catch (Exception e) {
					return null;
				}

				return shareIntent;
			}
		}

		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled by share_using, and passes on null when
	 * buildShareIntent returns null.
	 */
	private Intent createShareChooser(int selectedIndex) {
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(selectedIndex);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Builds the asset path "Gallery106593/gallery_0/<entry>", e.g. ".../a.jpg" for entry "a.jpg"
	 * at index 0. It returns "" for an out-of-range index or an empty entry, and callers test for
	 * that value.
	 */
	private String getPhotoPath(int index) {
		String baseFolder = "Gallery106593" + File.separator + "gallery_0";

		String[] files = getResources().getStringArray(R.array.Gallery106593_photo_files);
		if (index >= 0 && index < files.length && !"".equals(files[index])) {
			return baseFolder + File.separator + files[index];
		}

		return "";
	}

	/**
	 * Receives ACTION_WALLPAPER_CHANGED for the whole lifetime between onCreate and onDestroy,
	 * including changes made by other apps, which wallpaperPending filters out.
	 */
	private class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * On API 9 and up, or where WallpaperSupport reports support, the work goes to setAsWallpaper.
	 * Otherwise the asset stream is handed straight to WallpaperManager, and a failure shows a
	 * toast.
	 */
	private void applyWallpaper(int selectedIndex) {
		if (wallpaperEnabled) {
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.isSupported()) {
				setAsWallpaper(selectedIndex);
			} else {
				String resource = getPhotoPath(selectedIndex);
				if (resource != "") {
					try {
						// Raised before setStream so the change broadcast finds it set.
						wallpaperPending = true;
						InputStream imageStream = getResources().getAssets().open(resource);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						wm.setStream(imageStream);
						imageStream.close();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}	
				}
			}
		}
	}

	/**
	 * Saves a copy, resolves its MediaStore content URI and launches an ACTION_ATTACH_DATA chooser
	 * with read and write grants. If no MediaStore URI results, nothing happens.
	 */
	private void setAsWallpaper(int selectedIndex) {
		if (wallpaperEnabled) {
			String resource = getPhotoPath(selectedIndex);
			if (resource != "") {
				// wallpaperEnabled is true here, so the copy is named from the "wallpaper" base.
				Uri uri = saveImage(selectedIndex, wallpaperEnabled);
				File file = new File(uri.getPath());
				Uri imageUri = findOrInsertMediaUri(this, file);
				if (imageUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

					Intent i = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(i);
						return;
					} catch (ActivityNotFoundException e) {
						// When WallpaperSupport can prompt, its prompt replaces the direct
						// WallpaperManager fallback.
						if (WallpaperSupport.canPrompt()) {
							WallpaperSupport.showPrompt(this);	
							return;	
						}

						// No activity handles the chooser; set the wallpaper directly
						try {
							if (resource != "") {
								try {
									wallpaperPending = true;
									InputStream imageStream = getResources().getAssets().open(resource);
									WallpaperManager wm = WallpaperManager.getInstance(this);
									wm.setStream(imageStream);
									imageStream.close();
								} catch (IOException ioe) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException ioe) {
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * With the permission already granted, the wallpaper is applied to the current page at once.
	 * Otherwise Android either asks for a rationale dialog first or the request goes out directly;
	 * either way the answer comes back in onRequestPermissionsResult under code 2.
	 */
	private void requestStoragePermission() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionDialog(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery106593_Content.this,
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
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Uses the page current at the moment of the grant, which can differ from the
					// page shown when the menu item was picked.
					applyWallpaper(viewPager.getCurrentItem());

				}
				return;
			}
			default:
				// Other request codes go to the base activity.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both the page being left and the page coming in are refreshed during a swipe, so each
		// shows the current caption state.
		updateFragment(position, captionsShown, false);
		updateFragment(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.pageState = null;
		updateFragment(position, captionsShown, false);
	}

    /**
     * Provides one PhotoViewerFragment per entry of the photo files array. fragmentRefs maps each
     * position to the fragment last instantiated there, held weakly so that the caption toggle can
     * reach live fragments without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            
        	// The reference is cleared, but its map entry stays, so later lookups simply get null
        	// from it.
        	WeakReference<Fragment> ref = fragmentRefs.get(position);
        	if (ref != null) {
        		ref.clear();
        	}
        }
        
        @Override
        public int getCount() {
    		// Re-read from resources on every call; getItem indexes the titles and captions arrays
    		// at the same position, so they need at least this many entries.
    		return getResources().getStringArray(R.array.Gallery106593_photo_files).length;
        }

		@Override
		public Fragment getItem(int position) {
			Resources res = getResources();
			if (res != null) {
				String baseFolder = "Gallery106593" + File.separator + "gallery_0";

				String[] files = res.getStringArray(R.array.Gallery106593_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery106593_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery106593_photo_captions);

				if (files != null && titles != null && captions != null) {
					String path = baseFolder + File.separator + files[position];
					// New fragments start with the current captionsShown, so pages created after a
					// toggle match the others.
					return PhotoViewerFragment.newInstance(path, titles[position], captions[position],
							captionsShown, thumbnailLoader);

				}
			}
			
			return null;

		}

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
          // Any previous reference for the position is cleared and replaced, so the map tracks
          // only the fragment the pager currently holds there.
          Object obj = super.instantiateItem(container, position);
          if (obj != null) {
              PhotoViewerFragment frag = (PhotoViewerFragment) obj;
          	WeakReference<Fragment> ref = fragmentRefs.get(position);
          	if (ref != null) {
          		ref.clear();
          	}
              fragmentRefs.put(position, new WeakReference<Fragment>(frag));
          }
          return obj;
      }
    }
    
    private ThumbnailLoader thumbnailLoader = null;
    /**
     * Starts at captionsEnabled, is replaced in onCreate from saved state, and is flipped by the
     * captions menu item.
     */
    private boolean captionsShown = captionsEnabled;
    
	@Override
	public final String[] getClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getTitleText() {
		return "Photo";
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery106593_activity_title);
	}

	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	protected final boolean isAdHidden() {
		return true;
	}
	
	@Override
	protected final boolean isAdBannerEnabled() {
		return interstitialHelper.isBannerEnabled(this, "none");
	}

	/**
	 * Swaps the two unpinned detail themes for their pinned versions; any other theme passes
	 * through unchanged.
	 */
	@Override
	protected final int getThemeId() {
		int themeId = super.getThemeId();

		if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else {
			if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
				return R.style.DetailOverrides_PinnedNoImage;
			}
		}

		return themeId;
	}
	
	@Override
	public final void loadAd() {
		super.loadAd();
		AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setupContentView();

        // When saved state exists but lacks the key, captions default to shown.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        thumbnailLoader = ThumbnailLoader.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages, e.g. 32 px at density 2.0.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Jumps to the requested page without animation; a missing extra or -1 leaves the pager on
        // the first page.
        if (useIndexExtra) {
            Bundle b = getIntent().getExtras();
            int pos = -1;
            if (b != null) {
            	pos = b.getInt("index_position", -1);
            }
            if (pos != -1) {
            	viewPager.setCurrentItem(pos, false);
            }
        }

		AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }
	
	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Runs after onCreate and sets the same saved value again before the base class
			// restores the view state.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsShown);
		}
	
	}
	
	/**
	 * Removes the captions and wallpaper items when those features are off, and adds share as an
	 * always-visible action item.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {
	        if (!captionsEnabled) {
	        	menu.removeItem(R.id.captions);
	        }
	
	        if (!wallpaperEnabled) {
	        	menu.removeItem(R.id.set_as_wallpaper);
	        }
		}

		if (shareEnabled) {
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page is refreshed with progress set to true. Other pages are reached
                // only through live weak references, so no fragments are created for them and
                // cleared references are skipped.
                captionsShown = !captionsShown;
        		
        		int position = viewPager.getCurrentItem();

				updateFragment(position, captionsShown, true);

				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					Fragment fragment = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						fragment = ref.get();
					}
        	        PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
        	        if (i != position && frag != null) {
        	        	frag.updateState(captionsShown, false);
        	        }
        		}

                return true;
		case R.id.set_as_wallpaper:
			requestStoragePermission();
			return true;
		case R.id.share:
			Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
			if (shareChooser != null) {
				startActivity(shareChooser);
			}
			return true;
		default:
                return super.onOptionsItemSelected(item);
        }
    }

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	// Each entry gets its own group (1 for wallpaper, 3 for share) with item id 0, and
    	// onContextItemSelected dispatches on the group id.
    	super.onCreateContextMenu(menu, v, menuInfo);
    	menu.setHeaderTitle(R.string.photo_context_menu_title);

    	if (wallpaperEnabled) {
    		menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    	}

    	if (shareEnabled) {
    		menu.add(3, 0, 0, R.string.photo_context_menu_share);
    	}
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
		int position = viewPager.getCurrentItem();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}
       
        switch (item.getGroupId()) {      	
            case 1:
            	if (wallpaperEnabled) {
            		requestStoragePermission();
            	}
				break;
            // No entry is ever added to group 2; such a selection is consumed and does nothing.
            case 2:
                break;

			case 3:
            	if (shareEnabled) {
					Intent i = createShareChooser(position);
					if (i != null) {
						startActivity(i);
					}
				}
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unregistered after super.onDestroy, matching the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	

}
