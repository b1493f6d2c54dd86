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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Gallery73107
    extends MivorioActivity
    implements OnIndexChangedListener
{
    /**
     * Adapter for determining how to render each individual item in the grid.
     */
    public static final class PhotoAdapter
        extends RecyclerView.Adapter
    {
        /**
         * ViewHolder for a single thumbnail in the grid.
         */
        public static final class ThumbnailHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            // The thumbnail itself
            ImageView thumbnail = null;
            
            // The callback to be invoked
            private OnIndexChangedListener clickListener;
            
            /**
             * Creates a new ThumbnailHolder
             * 
             * @param v
             *          The view holding this thumbnail.
             * @param thumbnailSize
             *          The size of the thumbnail to display.
             * @param clickListener
             *          The listener to call when the thumbnail is clicked.
             */
            public ThumbnailHolder(View v, int thumbnailSize, OnIndexChangedListener clickListener)
            {
                super(v);
                this.clickListener = clickListener;
                
                // Handle clicks, and register for a context menu if long-pressed
                v.setOnClickListener(this);
                // The context menu is registered only when at least one of its entries can be
                // shown; otherwise a long press would open a menu with only a title.
                if (hasWallpaperSupport || canShare)
                    v.setOnCreateContextMenuListener(this);

                // Find the thumbnail
                thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
                
                // Create the correct sized thumbnail for this view
                if (thumbnail != null)
                {
                    // Get the thumbnail size being used
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }
            
            
            @Override
            public void onClick(View view)
            {
                // Call the callback
                if (clickListener != null)
                {
                    // Get the index of this item
                    int position = getAdapterPosition();
                    clickListener.onIndexChanged(position);
                }
            }


            /* (non-Javadoc)
             * @see android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The adapter position doubles as the menu item id, which onContextItemSelected
                // reads back to know which photo the action applies to.
                int position = getAdapterPosition();
                
                // Build it
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Group 1 marks the wallpaper action and group 3 the share action;
                // onContextItemSelected switches on these group ids, so the numbers must stay in
                // step.
                if (hasWallpaperSupport)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (canShare)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
            
        }
        
        // Used to inflate new views as required 
        private final LayoutInflater inflater;
        
        // Image cache used to load a given image in the background
        private ImageCache imageCache = null;
        
        // The resources for this context
        Resources resources;
        
        // The size of the thumbnails being displayed
        private int thumbSize;
        
        // The listener for when a thumbnail is clicked
        private OnIndexChangedListener clickListener;
        
        // The resID of the resource string-array containing the files to be displayed in this index
        int photoFilesResId = R.array.Gallery73107_photo_index_files;
        
        // The list of file paths to display in this grid
        String[] photoFiles;
        
        
        /**
         * Creates a new adapter for the given context.
         * 
         * @param context
         *          The context for which this adapter is to be created.
         * @param clickListener
         *          The callback to be called when a thumbnail is clicked.
         */
        public PhotoAdapter(Context context, int thumbSize, OnIndexChangedListener clickListener)
        {
            // Retain the inflater
            inflater = LayoutInflater.from(context);
            
            // Retain a reference to the ImageCache
            this.imageCache = ImageCache.getInstance(context);
            
            // Retain the resources
            resources = context.getResources();
            
            // Retain a reference to the photo files array
            photoFiles = resources.getStringArray(photoFilesResId);
            
            // Retain the thumbnail size
            this.thumbSize = thumbSize;
            
            // Retain the callback
            this.clickListener = clickListener;
        }


        /* (non-Javadoc)
         * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int)
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailHolder viewHolder = (ThumbnailHolder)holder;
            
            if ((viewHolder != null) && (viewHolder.thumbnail != null))
            {
                // The same asset path is used as the cache key, the image view tag and the load
                // task's file name, so all three must be built identically.
                String filename = "Gallery73107/gallery_0/"
                    + photoFiles[position];
                
                // Create an image loading task
                ImageLoadTask task = new ImageLoadTask(
                        viewHolder.thumbnail,
                        filename);
                
                // Register it with the image view holding the thumbnail
                viewHolder.thumbnail.setTag(filename);
                
                // Get the drawable that should be used to load the photo
                BitmapDrawable drawable = imageCache.loadDrawable(filename, task);
                
                // The drawable will be null if the drawable needs to be loaded asynchronously
                if (drawable != null)
                {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    
                    // Remove the name of the file we're loading in the background
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }
        

        /* (non-Javadoc)
         * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflate a new view
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
           
            // Return a ViewHolder for the new View
            return new ThumbnailHolder(view, thumbSize, clickListener);
        }
            
        /* (non-Javadoc)
         * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
         */
        @Override
        public int getItemCount()
        {
            // The item count comes from the index array, while getPhotoPath reads a separate array
            // by the same position, so both arrays must list the same photos in the same order.
            return photoFiles.length;
        }
        
    }
    
    final class WallpaperReceiver extends BroadcastReceiver
    {

        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The flag restricts the toast to wallpaper changes started from this activity;
            // changes made by other apps still deliver the broadcast but show nothing.
            if (wallpaperPending)
            {
                Toast.makeText(
                    context,
                    R.string.wallpaper_set_successfully,
                    Toast.LENGTH_LONG).show();
                // Reset so a later wallpaper change made elsewhere does not produce a second
                // toast.
                wallpaperPending = false;
            }
        }
        
    }
    
    // Whether or not we have wallpaper support
    private static boolean hasWallpaperSupport = !BuildChecks.isWallpaperDisabled();
    
    // Whether or not the user can share a picture
    private static boolean canShare = true;
    
    // The index of the currently selected photo
    private int selectedPosition;
    
    // Style id
    int styleId = -1;
    
    // The index last selected by the user
    private int lastPosition = -1;
    
    // Whether a wallpaper is currently being set.
    private boolean wallpaperPending = false;
    
    /**
     * Holds the request code for the permission flow; 2 means set as wallpaper, matching the case
     * in onRequestPermissionsResult.
     */
    int pendingAction;

    // Receiver used to detect when the wallpaper has been set
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    // Shared helper that decides whether the parent activity is reachable
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
    
    // The recycler view to display in this activity
    protected RecyclerView recyclerView;
    
    // Manages the layout of the recycler 
    protected RecyclerView.LayoutManager layoutManager;
    
    // Adapter used to create the elements that are shown in the grid
    PhotoAdapter adapter;
    
    // Thumbnail sized for this activity
    private int thumbnailSize = 0;
    
    // Number of columnns in the grid
    private int columnCount = 0;
    
    // Layout mode for this activity
    private int layoutMode = 1;

    
    /**
     * Copies the specified asset to the gallery (for use when a gallery entry is specified as the data
     * for a particular intent).
     * 
     * @param position
     *          The position of the asset to copy.
     * @param isWallpaper
     *          Whether or not this asset is for use when setting a file as a wallpaper.
     * @return  the gallery URI of the image.
     */
    private Uri copyAssetToGallery(int position, boolean isWallpaper)
    {
        // Stays null when the photo has no path or no unique file name could be built, and callers
        // receive that null.
        Uri galleryUri = null;
        
        String filePath = getPhotoPath(position);
        if (filePath != "")
        {
            Uri assetUri = Uri.parse(filePath);
            
            if (assetUri != null)
            {
                String assetTitle = assetUri.getLastPathSegment();
                
                // Default to using the filename from the asset as the filename in the gallery
                String extension = assetTitle.substring(assetTitle.lastIndexOf("."));
                String galleryName = assetTitle;
                
                if (isWallpaper)
                {
                    // For a wallpaper the stored file is always named "wallpaper" plus the asset's
                    // extension, with a number added by uniqueFileName when that name is taken.
                    if ((assetTitle == null) || "".equals(assetTitle))
                    {
                        galleryName = "wallpaper";
                        extension = ".jpg";
                    }
                    else
                    {
                        extension = assetTitle.substring(assetTitle.lastIndexOf("."));
                        galleryName = "wallpaper";
                    }
                }
                else
                {
                    if ((assetTitle == null) || "".equals(assetTitle))
                    {
                        galleryName = "image";
                        extension = ".jpg";
                    }
                }
                
                File pictureStorage = null;
                // API level 8 added getExternalStoragePublicDirectory; older releases build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    // 8+ use the system function to return the pictures directory
                    pictureStorage = new File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Goth Wallpapers");
                    
                }
                else
                {
                    // Pre-8
                    pictureStorage = new File(
                        Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures"
                        + File.separator + "Goth Wallpapers");
                }
                
                // Create the storage directory if it does not exist
                if (!pictureStorage.exists())
                {
                    pictureStorage.mkdirs();
                }
        
                String pictureStoragePath = pictureStorage.getAbsolutePath();
                if (pictureStoragePath != null)
                {
                    // We have a directory into which we can store the gallery entry
                    galleryName = uniqueFileName(pictureStoragePath, galleryName, extension);
                    if (galleryName != null)
                    {
                        galleryUri = Uri.parse(galleryName);
                    }
                }
                
                if (galleryName != null)
                {
                    // Now copy the asset to the generated file
                    AssetFileDescriptor afd = null;
                    
                    File galleryFile = null;
                    if (galleryUri != null)
                        galleryFile = new File(galleryUri.getPath());
                          
                    if (galleryFile != null)
                    {
                        try
                        {
                            // Create an input stream from the asset
                            afd = getResources().getAssets().openFd(filePath);
                                    
                            // The media scanner broadcast is sent only after the copy completes,
                            // so the scanner sees the finished file.
                            copyAsset(afd, galleryFile);
                            
                            // Make sure the new file is added to the Android Gallery
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(galleryUri);
                            sendBroadcast(intent);
                        }
                        catch (IOException ie)
                        {
                            // A failed copy is logged and its partial file removed, so callers
                            // find no file behind the returned URI and offer nothing.
                            ie.printStackTrace();
                            galleryFile.delete();
                            Toast.makeText(
                                    this,
                                    R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
        
        return galleryUri;
    }
    
    /**
     * Find or insert a media URI for the given file
     * 
     * @param context
     *          The context from which this function is being called.
     * @param file
     *          The file for which a URI is to be found or created.
     * @return  the new (or existing) URI (or null if no such file could be found).
     */
    private static Uri findOrInsertMediaUri(Context context, File file)
    {
        // Looks up the media store row whose DATA column matches the file's absolute path, and
        // inserts a row only when none exists and the file is on disk.
        Uri uri = null;
        String storedPath = file.getAbsolutePath();
        
        // Check if this file already exists
        final Cursor cursor = context.getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // The table to query
                                    new String[] { MediaStore.Images.Media._ID }, // Which columns to return
                                    MediaStore.Images.Media.DATA + "=? ",         // WHERE clause; which rows to return
                                    new String[] {storedPath},                    // WHERE clause args; input to any "?"s in the selection
                                    null);                                        // Ordering of result (null gives unordered list)
        
        if (cursor != null && cursor.moveToFirst())
        {
            // If the file already exists, return its URI
            final int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            // Only the first matching row is used when the path is stored more than once.
            int idValue = cursor.getInt(idIndex);
            uri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(idValue));
        }
        
        // Returns null when no row exists and the file is absent, so no entry is made for a file
        // that was never written.
        if ((uri == null) && file.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, storedPath);
            uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
        }
        
        if (cursor != null)
        {
            cursor.close();
        }
        
        // Return the URI
        return uri;
    }
    
    /**
     * Returns a unique file name for a file in a given directory with the specified base filename 
     * 
     * @param path
     *          The path of the directory in which a unique file-name is needed.
     * @param baseName
     *          The starting point for the file-name.
     * @param extension
     *          The extension to use on the specified file-name.
     *          
     * @return  a unique file-name in the given path with the given baseName.
     */
    private static String uniqueFileName(String path, String baseName, String extension)
    {
        String uniqueFileName = "";
        
        // Append the extension at the end
        String fileName = baseName + extension;
        
        int uniquenessCount = 0;
        
        File file = new File(path, fileName);
        // Uniqueness is checked only at call time; the file is created later, so two callers
        // racing could pick the same name.
        while (file.exists())
        {
            // This filename already exists, try another
            uniquenessCount += 1;
            fileName = baseName
                    + uniquenessCount
                    + extension;
            file = new File(path, fileName);
        }
        
        uniqueFileName = "file://" + path + File.separator + fileName;

        // Return the unique file named used
        return uniqueFileName;
    }
    
    /**
     * Copies the asset from the given asset file descriptor to the specified destination.
     * 
     * @param assetFd
     *          The file which holds the data associated with an asset.
     * @param targetFile
     *          The target for the retrieved data.
     *          
     * @throws IOException  if there is a problem copying the asset.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File targetFile)
        throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        // Streams in 8 KB chunks so large images are never held fully in memory.
        try
        {
          in = new BufferedInputStream(assetFd.createInputStream());
          out = new BufferedOutputStream(new FileOutputStream(targetFile));
        
          // Transfer bytes from in to out
          byte[] buffer = new byte[8192];
          int count;
          while ((count = in.read(buffer)) != -1)
          {
            out.write(buffer, 0, count);
          }
        }
        catch (IOException ie)
        {
            ie.printStackTrace();
            // The exception is rethrown after logging so the caller can react to a failed copy.
            throw ie;
        }
        finally
        {
            // The input stream is closed before the output; if closing the input throws, the
            // output is not closed.
            try
            {
                // Now shut down the streams
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException ie)
            {
                ie.printStackTrace();
                throw ie;
            }
        }
    }
    
    /**
     * Retrieve the local filesystem path for a given photo
     * 
     * @param position
     *          The gallery position of the photo.
     */
    private String getPhotoPath(int position)
    {
        String photoPath = "";
        
        String[] photoPaths = getResources().getStringArray(R.array.Gallery73107_photo_files);
        
        // The string comparison uses reference identity, so it matches only the same empty string
        // instance, not every empty value.
        if (photoPaths[position] != "")
        {
            photoPath = "Gallery73107/gallery_0/" + photoPaths[position];
        }
        
        return photoPath;
    }
    
    /**
     * Sets the specified photo as the phone's wallpaper
     * 
     * @param position
     *          The position of the photo to be set as the phone's wallpaper
     */
    private void setAsWallpaper(int position)
    {
        if (hasWallpaperSupport)
        {
            // Decide whether to set the wallpaper directly or go through the chooser
            boolean traditionalIntent = false;
            // Before API level 9 the wallpaper is written directly from the asset unless the
            // chooser is preferred; from level 9 on the chooser path is always used.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !ActivityFallbackHelper.isChooserPreferred())
            {
                traditionalIntent = true;
            }
            
            if (traditionalIntent)
            {
                // Determine the filename of the selected photo
                String filePath = getPhotoPath(position);
                if (filePath != "")
                {
                    try
                    {
                        // Set before the wallpaper is written so the change broadcast, which may
                        // arrive during or right after setStream, finds the flag and shows the
                        // success toast.
                        wallpaperPending = true;
                        
                        // Get the resources needed to set the wallpaper
                        InputStream istr = getResources().getAssets().open(filePath);
                        
                        WallpaperManager.getInstance(this).setStream(istr);
                        istr.close();
                        
                        // Track the usage
                        GoogleAnalyticsHelper.trackEventWithLabel("Photo", "Set as wallpaper", filePath);
                        GoogleAnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException ie)
                    {
                        // Cleared on failure so a later unrelated wallpaper change does not show a
                        // success message.
                        wallpaperPending = false;
                        Toast.makeText(
                                this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                // Use the chooser to let the user pick how the picture is applied
                setPictureAs(position);
            }
        }
    }
    
    /**
     * Sets a gallery entry as a particular kind of data. Available actions vary by application,
     * but typical options include "Set picture as," "Edit", "View" and similar.
     * 
     * @param position
     *          The asset to which the action should apply.
     */
    private void setPictureAs(int position)
    {
        if (hasWallpaperSupport)
        {
            // Determine the filename of the selected photo
            String filePath = getPhotoPath(position);
            if (filePath != "")
            {
                // Copy the asset to the gallery
                Uri contentUri = copyAssetToGallery(position, hasWallpaperSupport);
                
                // copyAssetToGallery can return null, and getPath is called on its result without
                // a check.
                File galleryFile = new File(contentUri.getPath());
                if (galleryFile != null)
                {
                    Uri galleryUri = findOrInsertMediaUri(this, galleryFile);
                    if (galleryUri != null)
                    {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        
                        // Set the intent type and add extras for MIME type
                        intent.setDataAndType(
                                galleryUri,
                                "image/*");
                        // The MIME type is sent both as the intent type and as an extra, since
                        // some receiving apps read only the extra.
                        intent.putExtra("mimeType", "image/*");
                        
                        // Set the flags to apply to users of this intent
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        
                        // Set the title for the activity default chooser
                        String title = getString(R.string.set_as_chooser_title);
                        
                        // Create a chooser
                        Intent chooserIntent = Intent.createChooser(intent, title);
                        // NEW_TASK lets the chosen app run in its own task instead of stacking on
                        // this activity.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Track the usage of the intent
                        GoogleAnalyticsHelper.trackEventWithLabel("Photo", "Set picture as", filePath);
                        GoogleAnalyticsHelper.trackEvent("Photo", "Set picture as");
                        
                        // Apply the intent
                        try
                        {
                            startActivity(chooserIntent);
                        }
                        catch (ActivityNotFoundException anfe)
                        {
                            // No app can handle the chooser intent
                            if (ActivityFallbackHelper.isFallbackAvailable())
                            {
                                ActivityFallbackHelper.offerFallback(this);
                            }
                            else
                            {
                                // Fall back to setting the wallpaper directly
                                try
                                {
                                    if (filePath != "")
                                    {
                                        wallpaperPending = true;
                                        
                                        // Get the resources needed to set the wallpaper
                                        InputStream istr = getResources().getAssets().open(filePath);
                                        
                                        WallpaperManager.getInstance(this).setStream(istr);
                                        istr.close();
                                        
                                        // Track the usage
                                        GoogleAnalyticsHelper.trackEventWithLabel("Photo", "Set as wallpaper", filePath);
                                        GoogleAnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                                    }
                                }
                                catch (IOException ie)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(
                                            this,
                                            R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                                catch (NullPointerException ne)
                                {
                                    // Ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public final void onIndexChanged(int index)
    {
        try
        {
            // The detail activity is looked up by name, so if the class is absent a click does
            // nothing instead of crashing.
            Class<?> clazz = Class.forName("com.mivorio.dev518376.app530762.Gallery73107_Content");
            
            // Display the index
            Intent intent = new Intent(this, clazz);
            // CLEAR_TOP reuses an existing detail activity in the back stack instead of adding
            // another copy of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the selected photo from the "index_position" extra.
            intent.putExtra("index_position", index);
            
            ActivityLauncher.launch(this, intent);
        }
        catch (ClassNotFoundException e)
        {
            // Ignore
        }
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#getActivityTitleForAnalytics()
     */
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery73107_activity_title);
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#getActivityTypeForAnalytics()
     */
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#getHandleCustomWindowColor()
     */
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#getParentClassNamesArray()
     */
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#isDetailActivity()
     */
    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#isParentReachable()
     */
    @Override
    protected boolean isParentReachable()
    {
        // Call the protected code that dynamically determines if the parent is reachable
        return Gallery73107.themeHelper.isTheme(this, "material");
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#isToolbarEnabled()
     */
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The menu item id holds the adapter position set in onCreateContextMenu; -1 means no
        // valid position and goes to the superclass.
        int position = item.getItemId();
        
        if (position != -1)
        {
            int itemGroupId = item.getGroupId();
            switch (itemGroupId)
            {
                case 1:
                    if (hasWallpaperSupport)
                    {
                        // Store the position as this is required when we come back from checking for permissions
                        pendingAction = 2;
                        selectedPosition = position;
                        
                        // Writing a copy to shared external storage needs WRITE_EXTERNAL_STORAGE,
                        // so the wallpaper action waits for the grant.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)
                        {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                // Show an explanation to the user *asynchronously*
                                // (i.e. don't block this thread waiting for the user's response!)
                                // After the user sees the explanation, request the permission.

                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which)
                                    {
                                        if (which == DialogInterface.BUTTON_POSITIVE)
                                        {
                                            // OK so request the permissions
                                            ActivityCompat.requestPermissions(Gallery73107.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingAction);
                                        }
                                    }
                                };

                                // The same listener serves both dialog buttons, and only the
                                // positive button triggers the permission request.
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, clickListener)
                                    .setNegativeButton(android.R.string.cancel, clickListener);

                                builder.create().show();
                            }
                            else
                            {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                        else
                        {
                            // Permission has already been granted
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                    
                case 2:
                    break;
                    
                case 3:
                    // Share intent
                    if (canShare)
                    {
                        // File URI to share
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // Every shared photo is labelled image/jpeg, whatever the file's real
                        // format.
                        intent.setType("image/jpeg");
                        String resourcename = getPhotoPath(position);
                        // Sharing goes through the app's asset content provider, which serves
                        // the file by its asset path, so nothing is copied to storage.
                        if (resourcename != "")
                        {
                            intent.putExtra(
                                    Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev518376.app530762.provider.FileAssetProvider/" + resourcename));
                            
                            // Share
                            intent = Intent.createChooser(
                                    intent,
                                    getString(R.string.share_using));
                        }
                        else
                        {
                            intent = null;
                        }
                        if (intent != null)
                            startActivity(intent);
                    }
                    break;
                    
                default:
                    // Groups other than 1, 2 and 3 fall through to the superclass so menus from
                    // elsewhere are still handled.
                    return super.onContextItemSelected(item);
            }
        }
        else
        {
            return super.onContextItemSelected(item);
        }
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Register for notification of when the wallpaper changes
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime so a wallpaper change is seen even after the
        // chooser hands control to another app; onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, intentFilter);
        
        // The style is resolved only while still unset, which -1 marks.
        if (styleId == -1)
        {
            styleId = IdResolver.resolveId(this);
        }
        
        setToolbarTitle(R.string.Gallery73107_activity_title);

        {
            recyclerView = (RecyclerView)findViewById(R.id.recycler);

            if (recyclerView != null)
            {
                WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();

                // Calculate thumbnail size and number of columns
                thumbnailSize = Math.min(
                        display.getWidth() / 3,
                        display.getHeight() / 3);
                // Round the column count up when the width does not divide evenly, so the grid
                // always fills the full width; e.g. width 1080, height 1920 gives size 360 and 3
                // columns, and width 1000 gives size 333, 1000/333 = 3 but 3 < 3.003, so 4
                // columns.
                columnCount = display.getWidth() / thumbnailSize;
                // Integer division truncates, so the comparison against the exact quotient detects
                // any remainder.
                if (columnCount < (double)display.getWidth() / (double)thumbnailSize)
                    columnCount += 1;
                // Recompute the size from the final column count so the thumbnails span the width
                // exactly; with 4 columns on a 1000 wide display each thumbnail becomes 250.
                thumbnailSize = display.getWidth() / columnCount;

                // Create a RecyclerView for this activity
                recyclerView.setHasFixedSize(true);

                // Add a layout manager to the RecyclerView
                switch (layoutMode)
                {
                    case 0:
                        layoutManager = new LinearLayoutManager(this);
                        break;

                    case 1:
                        layoutManager = new GridLayoutManager(
                                this,
                                columnCount);
                        break;

                    default:
                        layoutManager = new LinearLayoutManager(this);
                }
                recyclerView.setLayoutManager(layoutManager);

                // Add the adapter that will indicate how the items in the layout
                // should be managed
                adapter = new PhotoAdapter(
                        this,
                        thumbnailSize,
                        this);
                
                // Spacing is added only for the grid layout, the mode the thumbnail size was
                // computed for.
                if (layoutMode == 1)
                {
                    recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
                }

                recyclerView.setAdapter(adapter);
            }
        }
        
        // Load the first ad into the view placeholder currently defined in the view.
        AdHelper.loadBannerAd(this,(LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        
        // Load an ad into the view placeholder that exists in the current view
        AdHelper.loadBannerAd(this,(LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would leak once the
        // activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#onPause()
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    // Uses the position stored before the request, since the context menu item is
                    // no longer available here.
                    setAsWallpaper(selectedPosition);
                }
                
                // Returns here so the handled request code is not passed on to the superclass.
                return;
            }
        }
        
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#onResume()
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#onStart()
     */
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#onStop()
     */
    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    /* (non-Javadoc)
     * @see com.mivorio.dev518376.app530762.MivorioActivity#setContentView()
     */
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

}
