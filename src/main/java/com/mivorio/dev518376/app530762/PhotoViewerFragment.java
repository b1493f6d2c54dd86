/*
 * Builds one pager page from its argument bundle and sets the title and caption as text. The photo
 * comes from the shared ImageCache, or on a miss from an ImageLoadTask that fills the view in
 * later. The caption state lives in the arguments, so setCaptionsVisible records it even when no
 * view exists, and onCreateView applies it when the page's view is made again. captionArea is set
 * only between onCreateView and onDestroyView.
 */
package com.mivorio.dev518376.app530762;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, with its title and caption in a caption area that the
 * caption state shows or hides. A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET = "asset";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Passed in by newInstance but not kept when the fragment is recreated, hence the null check
     * in onCreateView.
     */
    private ImageCache imageCache;
    private View captionArea;

    public static PhotoViewerFragment newInstance(String asset, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET, asset);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        if (imageCache == null) {
            // Recreated by the pager after the activity was
            imageCache = ImageCache.getInstance(getContext());
        }

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String asset = args.getString(ASSET);
        // The tag marks the asset this view still waits for. ImageLoadTask sets its drawable only
        // while the tag matches, and a null tag marks the view as loaded.
        photo.setTag(asset);
        BitmapDrawable drawable = imageCache.loadDrawable(asset, new ImageLoadTask(photo, asset));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // Long-pressing the photo then opens the activity's context menu.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionArea = view.findViewById(R.id.caption_area);
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionArea = null;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored before the view check, so the state holds for a later onCreateView even while the
        // view is gone.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionArea == null) {
            return;
        }
        captionArea.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Fades the captions in; AnimationStarter skips the area once it is hidden (GONE)
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            // The fade lasts the platform's short animation time, applied only when the caller
            // asks to animate.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionArea.post(new AnimationStarter(captionArea, fade));
        }
    }
}
