/*
 * Shows the gallery's bundled photos as a thumbnail grid and lets the user open, share or set one
 * as wallpaper. Tapping a thumbnail starts a separate content activity with the grid position.
 * Long-pressing opens a context menu that feeds onContextItemSelected. The wallpaper path runs
 * through a storage permission check, then setWallpaperFromAsset, which either writes the asset
 * straight into WallpaperManager or copies it to public storage, registers it in MediaStore and
 * offers a "set as" chooser. The wallpaperPending flag is raised before a wallpaper write and
 * cleared by WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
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

public class Gallery106593 extends MivorioActivity implements PhotoClickListener
{
	/**
	 * Static, so the nested static PhotoViewHolder can read these flags too; wallpaperEnabled is
	 * computed once, when the class loads.
	 */
	private static boolean wallpaperEnabled = !DeviceChecker.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * One helper shared by all instances; used only by isAdBannerEnabled.
	 */
	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

	/**
	 * A non-static inner class, so it can read and clear the owning activity's wallpaperPending
	 * flag.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// A wallpaper change made while the flag is false is ignored, so only changes this
			// activity started produce the success toast.
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Resolves a content Uri for an image file, which the chooser intent needs. An existing
	 * MediaStore row matched on the DATA column wins. Otherwise a new row is inserted if the file
	 * is on disk. If neither applies, the result is null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file)
	{
		// Build the output Uri for this file
		final String pathName = file.getAbsolutePath();

		String [] columns = { BaseColumns._ID };

		Uri outputUri = null;
		// Check if this is already listed as a media file - if yes, its Uri should be provided
		Cursor candidate = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns,
				MediaStore.MediaColumns.DATA + "=? ",
				new String[] {pathName},
				null
		);

		// Only the first matching row is used; for example, a row with _ID 42 yields
		// EXTERNAL_CONTENT_URI followed by "/42".
		if(candidate != null && candidate.moveToFirst())
		{
			// We will have a candidate if it's already a media file
			int id = candidate.getInt(candidate.getColumnIndex(BaseColumns._ID));
			outputUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else if(file.exists())
		{
			// Otherwise insert it as a new media item, as the local file exists
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, pathName);
			outputUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		// The cursor is closed on both the found and not-found paths; a null cursor from the query
		// is skipped.
		if(candidate != null) candidate.close();
		return outputUri;
	}

	private static String uniqueFileUrl(String path, String fileName, String extension)
	{
		String uniqueName = fileName + extension;
		File outputFile = new File(path, uniqueName);

		int fileNo = 0;
		while (outputFile.exists())
		{
			fileNo++;
			uniqueName = fileName + fileNo + extension;
			outputFile = new File(path, uniqueName);
		}
		return "file://" + path + File.separator + uniqueName;
	}
	/**
	 * Streams the asset into the file in 8 KB chunks. An IOException is logged and rethrown, so
	 * saveWallpaperFile can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFile, File file) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new BufferedInputStream(assetFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			byte[] buffer = new byte[8192];
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null) in.close();
				if (out != null) out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * -1 means not loaded yet; onCreate fills it from AppConfig only in that case.
	 */
	int themeId = -1;
	private int initialId = -1;
	
	/**
	 * Grid positions index this array, while the adapter draws thumbnails from a different array,
	 * so the two arrays must list photos in the same order. An empty entry gives "", which callers
	 * treat as "no photo".
	 */
	private String getPhotoAssetPath(int photoId)
	{
		String path = "";
		
			String [] photoFiles = getResources().getStringArray(R.array.Gallery106593_photo_files);
		if(!"".equals(photoFiles[photoId])) path = "Gallery106593/gallery_0/" + photoFiles[photoId];
		
		return path;
	}
	
	/**
	 * Raised just before this activity writes a wallpaper. It is lowered by WallpaperReceiver
	 * after the toast, or at once when the write throws.
	 */
	private boolean wallpaperPending = false;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * The direct WallpaperManager write is used only below GINGERBREAD when
	 * WallpaperSupport.isSupported() is false; every other case goes through the chooser. Nothing
	 * happens when wallpaper support is off.
	 */
	private void setWallpaperFromAsset(int photoId)
	{
		if(wallpaperEnabled)
		{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isSupported())
			{
				String assetPath = getPhotoAssetPath(photoId);
				if(assetPath != "")
				{
					try
					{
						wallpaperPending = true;
						// The asset stream is handed to WallpaperManager, which reads it during
						// setStream; it is closed only after that call returns.
						InputStream istr = getResources().getAssets().open(assetPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(istr);
						istr.close();
					} catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				showSetAsChooser(photoId);
			}
		}
	}
	/**
	 * Lets the user pick an app to apply the photo with. If no activity can handle
	 * ACTION_ATTACH_DATA, it shows WallpaperSupport's prompt if allowed, or else falls back to the
	 * same direct setStream write used by setWallpaperFromAsset.
	 */
	private void showSetAsChooser(int photoId)
	{
		if(wallpaperEnabled)
		{
			String assetPath = getPhotoAssetPath(photoId);
			if(assetPath != "")
			{
				Uri associatedUri = saveWallpaperFile(photoId, wallpaperEnabled);
				File imageFile = new File(associatedUri.getPath());
				Uri intentUri = findOrInsertMediaUri(this, imageFile);
				// With a null Uri there is nothing to share with the receiving app, so no chooser
				// is shown.
				if(intentUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(intentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The flags let the chosen app open the MediaStore Uri.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The chooser is started as a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(intent);
					}
					catch (ActivityNotFoundException ex)
					{
						if(WallpaperSupport.canPrompt())
						{
							 WallpaperSupport.showPrompt(this);
						}
						else
						{
							try
							{
								if(assetPath != "")
								{
									try
									{
										wallpaperPending = true;
										InputStream istr = getResources().getAssets().open(assetPath);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										wallpaperManager.setStream(istr);
										istr.close();
									} catch (IOException e)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}

								}
							} catch(NullPointerException ne)
							{
								// ignore
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Copies the asset into "Nature Wallpaper" under the public Pictures folder with a name unused
	 * in that folder. It then asks the media scanner to index the copy. The returned Uri is
	 * assigned before the copy starts, so it is non-null even if the copy throws; a failed copy is
	 * deleted, so no media row is made for it and nothing is offered.
	 */
	private Uri saveWallpaperFile(int photoId, boolean isWallpaper)
	{
		String assetPath = getPhotoAssetPath(photoId);
		Uri outUri = null;
		
		if(assetPath != "")
		{
			Uri inUri = Uri.parse(assetPath);
			if(inUri != null)
			{
				String inFileName = inUri.getLastPathSegment();
				// The suffix keeps its dot; for example, "sunset.jpg" gives ".jpg".
				String inSuffix = inFileName.substring(inFileName.lastIndexOf(".")); 
				String fileName = (isWallpaper) ? "wallpaper" : "image";
				String extension = inSuffix;
				
				// Wallpaper copies are always named "wallpaper" plus the suffix, so repeated saves
				// become wallpaper.jpg, wallpaper1.jpg and so on. Other copies use the asset's own
				// file name as the base name.
				if(isWallpaper)
				{
					if(inFileName != null && !"".equals(inFileName))
					{
						fileName = "wallpaper";
						extension = inFileName.substring(inFileName.lastIndexOf("."));
					}
					else
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					if(inFileName != null && !"".equals(inFileName))
					{
						fileName = inFileName;
						extension = inSuffix;
					}
					else
					{
						fileName = "image";
						extension = ".jpg";
					}
				}

				File path = null;
				
				// From FROYO on, the folder sits under the platform's public Pictures directory;
				// older builds assemble the same layout by hand from the external storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Nature Wallpaper");
				}
				else
				{
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Nature Wallpaper");
				}
				
				// Creates the folder and any missing parents the first time a photo is saved.
				if(!path.exists()) path.mkdirs();

				String pathString = path.getAbsolutePath();
				String outUriString = null;
				
				if(pathString != null)
				{
					outUriString = uniqueFileUrl(pathString, fileName, extension);
				}
				
				File outFile = null;
				if(outUriString != null)
				{
					outUri = Uri.parse(outUriString);
					if(outUri != null)
					{
						outFile = new File(outUri.getPath());
					}
				}
				
				if(outFile != null)
				{
					try
					{
						AssetFileDescriptor aFd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(aFd, outFile);
						// Asks the media scanner to index the new file so gallery apps see it.
						// findOrInsertMediaUri inserts a row itself if the scan has not run yet.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
						sendBroadcast(scanIntent);
					} catch (IOException e)
					{
						e.printStackTrace();
						outFile.delete();
					}
				}
			}
		}
		return outUri;
	}
	
	/**
	 * columnWidth and columnCount are set in onCreate from the display size; columnWidth also
	 * becomes the square thumbnail size.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid layout with spacing; 0 and any other value select a vertical list.
	 */
	private int layoutMode = 1;
	
	protected RecyclerView recyclerView;
	
	PhotoAdapter adapter;
	
	protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Static, so it holds no reference to the activity. The item count comes from the
	 * photo_index_files array, and clicks are passed back through the PhotoClickListener given to
	 * the constructor.
	 */
	static public final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ThumbnailLoader imageLoader = null;
		
		int photoArrayId = R.array.Gallery106593_photo_index_files;
		
		String [] photoNames;
		
		Resources resources;
		
		private final LayoutInflater inflater;
		
		private int thumbnailSize;
		
		private PhotoClickListener clickListener;
		
		public  PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);
			
			imageLoader = ThumbnailLoader.getInstance(context);
			
			resources = context.getResources();
			
			photoNames = resources.getStringArray(photoArrayId);
			
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}
		
		@Override
		public final int getItemCount()
		{
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder imageHolder = (PhotoViewHolder) holder;
			
			if(imageHolder != null && imageHolder.thumbnail != null)
			{
				// The view's tag holds the path while loadDrawable runs. If a drawable comes back
				// right away, it is shown and the tag is cleared. If null comes back, the tag
				// keeps the path and the view keeps whatever drawable it had.
				String bitmapPath = "Gallery106593/gallery_0/" + photoNames[position];
				
				ThumbnailRequest request = new ThumbnailRequest(imageHolder.thumbnail, bitmapPath);
				
				imageHolder.thumbnail.setTag(bitmapPath);
				
				BitmapDrawable img = imageLoader.loadDrawable(bitmapPath, request);
				
				if(img != null)
				{
					imageHolder.thumbnail.setImageDrawable(img);
					imageHolder.thumbnail.setTag(null);
				}
			}
		}	

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(v, thumbnailSize, clickListener);
		}
		
		static public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private PhotoClickListener clickListener;
			
			ImageView thumbnail = null;
			
			public PhotoViewHolder(View v, int thumbnailSize, PhotoClickListener clickListener)
			{
				super(v);
				
				this.clickListener = clickListener;
				
				v.setOnClickListener(this);
				
				// The long-press menu is attached only if it would have at least one entry.
				if(wallpaperEnabled || shareEnabled)
				{
					v.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = v.findViewById(R.id.thumbnail);
				
				if(thumbnail != null)
				{
					// Makes each thumbnail a square one column wide.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					
					thumbnail.setLayoutParams(params);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The adapter position travels as the menu item id, and the group id picks the
				// action: 1 for wallpaper, 3 for share. onContextItemSelected switches on these
				// values. An unbound holder gives NO_POSITION.
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (wallpaperEnabled)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
			
			@Override
			public final void onClick(View v)
			{
				if (clickListener != null)
				{
					// NO_POSITION is passed through unchanged, so it reaches the content
					// activity's "index_position" extra as is.
					int position = getAdapterPosition();
					
					clickListener.onItemClick(position);
				}
			}
		}
	}
	
	/**
	 * Both fields outlive the permission dialog, so onRequestPermissionsResult can apply the same
	 * photo after access is granted. Code 2 is the only request code handled there.
	 */
	int pendingRequestCode = 0;
	private int selectedPosition = 0;
	
	@Override
	public final void onItemClick(int position)
	{
		try
		{
			// The target class is looked up by name at run time; if it is absent, the click does
			// nothing.
			Class<?> contentCls = Class.forName("com.mivorio.dev623845.app678897.Gallery106593_Content");
			
			Intent intent = new Intent(this, contentCls);
			
			// CLEAR_TOP reuses an existing content activity in the task; "index_position" tells it
			// which photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			intent.putExtra("index_position", position);
			
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException unable)
		{
			return;
		}
	}
	
	@Override
	protected final boolean isAdHidden()
	{
		return false;
	}
	
	@Override
	public final String [] getClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected final String getTitleText()
	{
		return "Photo Index";
	}
	
	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery106593_activity_title);
	}
	@Override
	protected final boolean isAdBannerEnabled()
	{
		return adHelper.isBannerEnabled(this, "none");
	}
	@Override
	protected final void inflateLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void loadAd()
	{
		super.loadAd();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdManager.showBanner(this, adLayout, AdSettings.BannerPlacement.CONTENT);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed(); // Allow the activity to finish.
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = true;
		
		int itemCookie = item.getItemId();

		// NO_POSITION means the holder had no adapter position when the menu was built, so the item goes to
		// the superclass.
		if ( itemCookie != RecyclerView.NO_POSITION )
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
					{
						pendingRequestCode = 2;
						
						selectedPosition = itemCookie;

						// Write access is needed because the chooser path copies the photo into
						// public Pictures storage.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						{
							setWallpaperFromAsset(selectedPosition);
						} else
						{
							// When a rationale is due, OK in the dialog requests with
							// pendingRequestCode (2), and Cancel drops the action. Otherwise the
							// request goes out directly with 2. Both routes land in case 2 of
							// onRequestPermissionsResult.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String alertText = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int item)
									{
										switch (item)
										{
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery106593.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														pendingRequestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};
								new AlertDialog.Builder(this)
										.setMessage(alertText)
										.setPositiveButton(android.R.string.ok, buttonListener)
										.setNegativeButton(android.R.string.cancel, buttonListener).create().show();
							} else
							{
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
					}
					break;
				// The menu never adds group 2; such an item is consumed without any action.
				case 2:
					break;
				case 3:
					Intent shareIntent;
					if (shareEnabled)
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						// Nothing is copied for sharing: the stream Uri is the app's asset
						// provider authority followed by the asset path. The MIME type is
						// "image/jpeg" whatever the file's suffix.
						String assetPath = getPhotoAssetPath(itemCookie);
						if (assetPath != "")
						{
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app678897.provider.FileAssetProvider/" + assetPath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						else
						{
							shareIntent = null;
						}
					} else
					{
						shareIntent = null;
					}

					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
					break;
				default:
					result = super.onContextItemSelected(item);
					break;
			}
		}
		else
		{
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered before the wallpaper can change, so the confirmation toast can fire;
		// onDestroy unregisters it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		
		registerReceiver(wallpaperReceiver, filter);
		
		if(this.themeId == -1)
		{
			this.themeId = AppConfig.getThemeId(this);
		}

		setupContentView();
		
		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null)
		{
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			
			// Sizing example: a 1000x1800 display gives min(333, 600) = 333 and 1000/333 = 3
			// columns. Since 1000/333.0 = 3.003 is above 3, the count becomes 4, and the width
			// becomes 1000/4 = 250. A 1080x1920 display stays at 3 columns of 360.
			columnWidth = Math.min(width / 3, height / 3);
			columnCount = width / columnWidth;
			if(columnCount < (double)display.getWidth() / columnWidth)
			{
				columnCount++;
			}
			
			columnWidth = display.getWidth() / columnCount;
			
			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			// choose the layout manager for the current layout mode
			switch (layoutMode)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					// Uses the column count worked out above; the list layout ignores it.
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			adapter = new PhotoAdapter(this, columnWidth, this);

			if (layoutMode == 1)
			{
				// Spacing is added only in grid mode, since the list layout has no columns.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		// The banner goes into the content layout after setupContentView has inflated it.
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdManager.showBanner(this, adLayout, AdSettings.BannerPlacement.CONTENT);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only code 2 is handled here, and only a grant goes on to set the wallpaper; a denial
		// does nothing. Other codes go to the superclass.
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaperFromAsset(selectedPosition);
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
