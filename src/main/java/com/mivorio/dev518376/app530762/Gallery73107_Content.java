/*
 * Shows the photos listed in the gallery's photo-files array as swipeable full-screen pages, with
 * one PhotoViewerFragment per entry, and lets the user share the current photo, set it as
 * wallpaper or toggle captions. Every action starts from getPhotoAssetPath. Sharing copies the
 * asset into private app storage and hands out a file-provider URI. Setting a wallpaper first asks
 * for storage-write permission, then copies the asset into the public Pictures folder, resolves a
 * MediaStore URI and offers a "set as" chooser, falling back to WallpaperManager. Caption
 * visibility lives in captionsVisible, survives recreation through the saved-instance Bundle, and
 * is pushed to fragments through applyFragmentState. wallpaperPending links a direct wallpaper
 * write to the change receiver registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev518376.app530762;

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
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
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

public class Gallery73107_Content  extends MivorioActivity implements ViewPager.OnPageChangeListener {

    //
    //Gallery73107 Activity
    //
	
	//fields
	private int permissionRequestCode;
	
	/**
	 * Static, so one helper is shared by every instance; only isParentReachable reads it.
	 */
	private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
	
	int selectedIndex = -1;
	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;
	//flag indicating whether the activity should attempt to restore 
	//the photo to be shown after the activity launches 
	//(e.g. if the user selected a photo in gallery view)
	private boolean useIntentPosition = true;
	/**
	 * Read once when the activity is constructed; it gates the wallpaper menu entries and both
	 * wallpaper methods.
	 */
	private boolean wallpaperEnabled = !BuildChecks.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * While false, onCreateOptionsMenu removes the captions item, and a fresh launch starts with
	 * captions hidden.
	 */
	private boolean captionsDefault = false;
	/**
	 * An inner class, so it can read and clear this activity's wallpaperPending.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * True from a direct WallpaperManager write until the next wallpaper-changed broadcast, so
     * only changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
	private boolean captionsVisible = captionsDefault;
	/**
	 * Filled in onCreate before the adapter exists, because getItem passes it to every new
	 * fragment.
	 */
	private ImageCache imageCache = null;
	
	public Gallery73107_Content() {
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery73107_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected int getDetailOverridesResId() {
		// Unpinned toolbar styles are swapped for their pinned counterparts; any other style
		// passes through unchanged.
		int toolbarStyle = super.getDetailOverridesResId();
		if(toolbarStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage){
			toolbarStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if(toolbarStyle == R.style.DetailOverrides_UnpinnedNoImage){
			toolbarStyle = R.style.DetailOverrides_PinnedNoImage;
		}
		return toolbarStyle;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
		
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isParentReachable() {
		return themeHelper.isTheme(this,"material");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery73107_activity_title);
        if(savedInstanceState!=null){
            // Falls back to true if the Bundle lacks the key that onSaveInstanceState writes.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else{
            captionsVisible = captionsDefault;
        }
        imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the two calls must stay balanced across the
        // activity's lifetime.
        registerReceiver(wallpaperChangedReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16dp to pixels for the current density, e.g. 32 px of gap between pages at
        // density 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
		// The launching intent's index_position extra picks the first page; -1, or a missing
		// extras Bundle, leaves the pager on page 0, and the jump is not animated.
		if(useIntentPosition){
			int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                viewPager.setCurrentItem(position, false);
            }
        }
		// Called here and again from onDelayedAdLoad, so the banner can be loaded a second time
		// after a delay.
		loadAds();
	}
	
	@Override
	public void onDelayedAdLoad(){
		super.onDelayedAdLoad();
		loadAds();
	}
	
	private void loadAds(){
		//banner ad
		LinearLayout mainContentContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdHelper.loadBannerAd(this, mainContentContainer, AdSettings.Placement.CONTENT);
	}
	
	@Override
	public void onResume(){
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
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("CaptionState", captionsVisible);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 comes from setAsWallpaperWithPermission; only a grant continues to
        // setAsWallpaper, while a denial or an empty result array does nothing.
        switch (requestCode) {
            case 2:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
            }
            break;
            default:{
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    //menu stuff
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if(menu != null){
			// The captions item is kept only when captionsDefault is true, and the wallpaper item
			// only while wallpaperEnabled is true.
			if(!captionsDefault){
				menu.removeItem(R.id.captions);
			}
			if(!wallpaperEnabled){
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if(shareEnabled){
			// The share item is added in code rather than in the menu resource, and is always
			// shown as an action-bar icon.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if(shareItem != null){
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		//handle item selection
		case R.id.set_as_wallpaper:
			setAsWallpaperWithPermission();
			return true;
		case R.id.captions:
			// Flips the shared flag first; the current page then animates the change and every
			// other live page updates without animation.
			captionsVisible =! captionsVisible; 
			int fragmentIndex = viewPager.getCurrentItem();
			applyFragmentState(fragmentIndex, captionsVisible, true);
			int fragmentCount = pagerAdapter.getCount(); 
			// Only positions whose weak reference still holds a fragment are updated; pages
			// created later read captionsVisible in getItem.
			for(int i = 0; i < fragmentCount; i++){
				// only pages that are currently tracked by the adapter are updated
				Fragment fragment = null;
				WeakReference<Fragment> pageRef = pagerAdapter.fragmentRefs.get(i);
				if(pageRef != null){
					fragment = pageRef.get();
				}
				PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
				if(i != fragmentIndex && frag != null){
					frag.setCaptionsVisible(captionsVisible, false);
				}
			}
			return true;
		case R.id.share:
			Intent chooser = createShareChooser(viewPager.getCurrentItem());
			if(chooser != null){
				startActivity(chooser);
			}
			return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if(wallpaperEnabled){
			// Group ids carry the meaning (1 wallpaper, 3 share), and both items use item id 0, so
			// onContextItemSelected dispatches on the group.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if(shareEnabled){
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentItemPosition = viewPager.getCurrentItem();
		if(currentItemPosition != -1){
			Intent shareIntent = null;
			// Groups 1 and 3 act only while their feature is enabled; any group outside 1 to 3
			// goes to the superclass.
			switch(item.getGroupId()){
			case 1:
				if(wallpaperEnabled){
					setAsWallpaperWithPermission();}
				
				//set as wallpaper
				break;
			case 2:
				//save picture
				break;
			case 3:
				if(shareEnabled){
					shareIntent = createShareChooser(currentItemPosition);
					if(shareIntent != null){
						startActivity(shareIntent);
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	//Sharing
	
	private Intent createShareIntent(int position) {
		if (this.shareEnabled) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != ""){
			// Keeps the extension including the dot, e.g. "p1.jpg" gives ".jpg"; prefixing the
			// current time in milliseconds keeps each copy's name distinct.
			String fileName = assetPath.substring(assetPath.lastIndexOf("."));
			fileName = System.currentTimeMillis() + fileName;
			File tempFile = new File(getFilesDir(), fileName);
            try(InputStream is = this.getAssets().open(assetPath);
                FileOutputStream fos = new FileOutputStream(tempFile)){
                int size = 0;
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read reports no more bytes; both streams are
                // closed by try-with-resources.
                while((size = is.read(buffer, 0, 1024)) > 0){
                    fos.write(buffer, 0, size);
                }
                // The authority is the package name plus ".provider"; the read-grant flag lets the
                // receiving app open the content URI.
                Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), this.getPackageName() + ".provider", tempFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
			}catch(Exception e) {
                return null;
            }
			return intent;
			}
		}
		return null;
	}
	
	private Intent createShareChooser(int position) {
		// Wraps the send intent in a system chooser titled share_using; a null from
		// createShareIntent is passed on as null.
		if(this.shareEnabled){
			Intent i = createShareIntent(position);
			if(i!=null){
				return Intent.createChooser(i, this.getString(R.string.share_using));
			}
		}
		return null;
	}
	
	// Retrieve String resources
	
	private String getPhotoAssetPath(int photoIndex){
		// Out-of-range indices and empty entries yield "", which every caller checks before use.
		// Otherwise the folder prefix is added, e.g. entry "p1.jpg" becomes
		// "Gallery73107/gallery_0/p1.jpg", the same prefix getItem uses for display.
		String[] photoFiles = this.getResources().getStringArray(R.array.Gallery73107_photo_files);
		if(photoIndex<0 || photoIndex>=photoFiles.length || photoFiles[photoIndex]==""){
			return "";
		}
		String namespace = "Gallery73107/gallery_0/";
		return namespace + photoFiles[photoIndex];
	}

    private void setAsWallpaperWithPermission(){
        permissionRequestCode = 2;
        // Storage-write permission is checked because the "set as" path writes the image into the
        // public Pictures folder.
        if(android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // When the system asks for a rationale, the permission is requested only after the
            // user taps OK; Cancel ends the flow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case DialogInterface.BUTTON_NEGATIVE:
                            {
                                //do nothing
                            }
                            break;
                            case DialogInterface.BUTTON_POSITIVE:
                            {
                                ActivityCompat.requestPermissions(Gallery73107_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                            break;
                        }
                    }
                });
            }else {
                // The outcome arrives later in onRequestPermissionsResult, which reads the pager's
                // current item at that time.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        }else{
            // Already granted, so the current page goes straight to setAsWallpaper.
            int position = viewPager.getCurrentItem();
            setAsWallpaper(position);
        }
    }

    private void showPermissionRationale(String reason, DialogInterface.OnClickListener result){
        // One listener handles both buttons and tells them apart by the button argument.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(reason)
                .setPositiveButton(android.R.string.ok, result)
                .setNegativeButton(android.R.string.cancel, result)
                .create()
                .show();
    }


	private void setAsWallpaper(int fragmentIndex){
		if(wallpaperEnabled){
			String assetPath = getPhotoAssetPath(fragmentIndex);
			// From GINGERBREAD up, or when the fallback helper prefers a chooser, the "set as"
			// chooser is used; the direct WallpaperManager write below runs only otherwise.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || ActivityFallbackHelper.isChooserPreferred()) {
                setPictureAs(fragmentIndex);
            }else {
                if (assetPath != ""){
                    try {
                        // Set before the write so the change broadcast that follows shows the
                        // success toast; an IOException resets it and shows the failure toast
                        // instead.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(in);
                        in.close();
                        GoogleAnalyticsHelper.trackEventWithLabel("Photo", "Set as wallpaper", assetPath);
                        GoogleAnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
		}
	}

    /**
     * Copies the asset to Pictures, turns the file into a MediaStore content URI and offers an
     * ACTION_ATTACH_DATA chooser with read and write grants.
     */
    private void setPictureAs(int index){
        if(wallpaperEnabled){
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != ""){
                Uri fileUri = saveImageToPictures(index, wallpaperEnabled);
                // If the copy failed, the file has been deleted, so this usually returns null and
                // no chooser is shown.
                Uri uri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
                if(uri != null){
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GoogleAnalyticsHelper.trackEventWithLabel("Photo", "Set picture as", assetPath);
                    GoogleAnalyticsHelper.trackEvent("Photo", "Set picture as");
                    try{
                        startActivity(chooser);
                    }catch(ActivityNotFoundException e){
                        if(ActivityFallbackHelper.isFallbackAvailable()){
                            ActivityFallbackHelper.offerFallback(this);
                        }else {
                            try {
                                if (assetPath != ""){
                                    wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(assetPath);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(in);
                                    in.close();
                                    GoogleAnalyticsHelper.trackEventWithLabel("Photo", "Set as wallpaper", assetPath);
                                    GoogleAnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                                }
                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e2){
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }
	
	private Uri saveImageToPictures(int index, boolean isWallpaper) {
		String assetPath = getPhotoAssetPath(index);
		Uri fileUri = null;

		if (assetPath != ""){
			fileUri = Uri.parse(assetPath);
			if(fileUri != null){
				String baseName;
				String extension;
				String fileUriName = fileUri.getLastPathSegment();
				extension = fileUriName.substring(fileUriName.lastIndexOf("."));
				// Wallpaper copies are named "wallpaper" plus the asset's extension; other copies
				// take the asset's last path segment as the base name.
				if(isWallpaper){
					if(fileUriName != null && !"".equals(fileUriName)){
						baseName = "wallpaper";
						extension = fileUriName.substring(fileUriName.lastIndexOf("."));
					}
					else{
						baseName = "wallpaper";
						extension = ".jpg";
					}
				}else{
					if(fileUriName != null && !"".equals(fileUriName)){
						baseName = fileUriName;
					}else{
						baseName = "image";
						extension = ".jpg";
					}
				}
				File imagesFolder;
				// FROYO and later use the public Pictures directory; older versions build the same
				// Pictures path by hand from the external storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
					imagesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Goth Wallpapers");
				}
				else{
					imagesFolder = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Goth Wallpapers");
				}
				if(!imagesFolder.exists()){
					imagesFolder.mkdirs();
				}
				String imagesFolderPath = imagesFolder.getAbsolutePath();
				String uniqueFileName = imagesFolderPath;
				if(imagesFolderPath != null){
					// Picks a name that does not yet exist in the folder, so earlier copies are
					// never overwritten.
					uniqueFileName = uniqueFilePath(imagesFolderPath, baseName, extension);
				}
				if(uniqueFileName!=null){
					fileUri = Uri.parse(uniqueFileName);
				}else{
					fileUri = null;
				}
				File imageDestFile = null;
				if(fileUri != null){
					imageDestFile = new File(fileUri.getPath());
				}
				if(imageDestFile != null){
					try {
						// AssetManager.openFd throws for assets stored compressed in the APK; that
						// lands in the catch below.
						AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(assetFd, imageDestFile);
						//Send notification to media scanner to index gallery application
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// Deletes any partial file; the URI is still returned, so the caller has
						// to cope with a missing file.
						imageDestFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return fileUri;
	}
	
	/**
	 * Looks up an existing MediaStore row whose DATA column equals the absolute path. A hit yields
	 * the base URI plus the row id, e.g. id 42 gives ".../images/media/42". A miss inserts a row
	 * holding only the path, but only if the file exists; with neither, it returns null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
	    String path = file.getAbsolutePath();
	    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] { path }, null);
	    Uri uri = null;
	    if (cursor != null && cursor.moveToFirst()) {
	        int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(_id));
	    } else if (file.exists()) {
	        ContentValues values = new ContentValues();
	        values.put(MediaStore.MediaColumns.DATA, path);
	        uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    }
	    // The cursor is closed whichever branch ran.
	    if (cursor != null) {
	        cursor.close();
	    }
	    return uri;
	}
	
	private static String uniqueFilePath(String folderPath, String baseName, String extension){
		String fileName;
		File imageDestFile;
		fileName = baseName + extension;
		imageDestFile = new File(folderPath, fileName);
		for(int i = 1; imageDestFile.exists(); i++){
			fileName = baseName + i + extension;
			imageDestFile = new File(folderPath, fileName);
		}
		return "file://" + folderPath + File.separator + fileName;
	}
	
	/**
	 * Streams the asset through buffered streams in 8 KB chunks until read returns -1; the caller
	 * owns assetFd, and both streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile) throws IOException{
		InputStream in = null;
		OutputStream out = null;
		try{
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			int length;
			while((length = in.read(buffer))!=-1){
				out.write(buffer, 0, length);
			}
		}catch (IOException ioe){
			ioe.printStackTrace();
			throw ioe;
		}finally{
			try {
				if(in != null){
					in.close();
				}
				if(out != null){
					out.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		//does nothing
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While swiping, both the page at position and the next one can be visible, so both get
		// the current caption state without animation; an index past the last page is ignored.
		applyFragmentState(position, captionsVisible, false);
		applyFragmentState(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.d = null;
		// Applies the current caption state to the selected page.
		applyFragmentState(position, captionsVisible, false);
	}
	
	/**
	 * instantiateItem returns the existing fragment for a position or creates one through getItem,
	 * so this can create an off-screen page; the range check keeps i within 0 to getCount()-1.
	 */
	private void applyFragmentState(int i, boolean captionsVisible, boolean animate){
		if(i >= 0 && i < pagerAdapter.getCount()){
			PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, i);
			if(frag != null){
				frag.setCaptionsVisible(captionsVisible, animate);
			}
		}
	}
	
/**
 * FragmentStatePagerAdapter saves and destroys off-screen pages; this subclass also tracks live
 * pages weakly so the caption toggle can reach them.
 */
public final class PhotoPagerAdapter extends FragmentStatePagerAdapter{
		
		/**
		 * Weak references keep the map from holding destroyed fragments alive; destroyItem clears
		 * a reference but leaves its key in the map.
		 */
		Map<Integer,WeakReference<Fragment>> fragmentRefs = new HashMap<Integer,WeakReference<Fragment>>();
	
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
		public int getCount() {
			// Re-reads the array on each call; the titles and captions arrays must be at least
			// this long, or getItem throws on the index.
			String[] photoFiles = Gallery73107_Content.this.getResources().getStringArray(R.array.Gallery73107_photo_files);
			return photoFiles.length;
        }

        @Override
		public Fragment getItem(int i) {
        	Resources res = getResources();
        	if(res != null){
        		String[] photoFiles = res.getStringArray(R.array.Gallery73107_photo_files);
        		String[] photoTitles = res.getStringArray(R.array.Gallery73107_photo_titles);
        		String[] photoCaptions = res.getStringArray(R.array.Gallery73107_photo_captions);
        		if(photoFiles != null && photoTitles != null && photoCaptions != null){
                    String namespace = "Gallery73107/gallery_0/";
                    // The new fragment starts with the caption state current at creation time and
                    // shares the activity's image cache.
                    return PhotoViewerFragment.newInstance(namespace + photoFiles[i], photoTitles[i], photoCaptions[i], captionsVisible, imageCache);
                }else {
					return null;
				}
        	}else{
        		return null;
        	}
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	Object item = super.instantiateItem(container, position);
        	if(item != null){
        		// Assumes every page is a PhotoViewerFragment, since getItem creates only that
        		// type.
        		PhotoViewerFragment frag = (PhotoViewerFragment) item;
        		WeakReference<Fragment> pageRef = fragmentRefs.get(position);
        		if(pageRef != null){
        			// Clears any older reference for this position before replacing it, so each
        			// position tracks one fragment.
        			pageRef.clear();
        		}
        		fragmentRefs.put(position, new WeakReference<Fragment>(frag));
        	}
			return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	super.destroyItem(container, position, object);
        	WeakReference<Fragment> pageRef = fragmentRefs.get(position);
    		if(pageRef != null){
    			pageRef.clear();
    		}
        }
	}

/**
 * The system sends this broadcast for any wallpaper change, so the toast depends on the activity's
 * flag, and clearing it limits the message to one toast per write.
 */
final class WallpaperSetReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(Gallery73107_Content.this.wallpaperPending){//in case another app sets the wallpaper
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }

        }

}
	
}
