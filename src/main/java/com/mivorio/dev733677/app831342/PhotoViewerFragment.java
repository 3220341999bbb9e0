/*
 * Builds one photo page from its arguments and tracks whether its caption panel is shown.
 * newInstance stores the path, title, caption and initial visibility in the arguments and passes a
 * CaptionHelper in directly. onCreate takes the visibility from saved state when there is one, and
 * otherwise from the arguments. onCreateView inflates, styles and loads the page, and
 * setCaptionsVisible lets the screen flip the panel later, with or without a fade. The visibility
 * is saved so that a recreated page keeps it.
 */
package com.mivorio.dev733677.app831342;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo pager: the photo, loaded from assets, with its title and caption. A long
 * press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private CaptionHelper captionHelper;
    private boolean captionsVisible;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, CaptionHelper captionHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The helper is kept in a field and not in the arguments, so it is lost when the system
        // recreates the fragment; onCreate builds a new one in that case.
        fragment.captionHelper = captionHelper;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, so a toggle made after creation
        // survives recreation; a missing key counts as visible.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionsVisible = state.getBoolean(ARG_CAPTIONS_VISIBLE, true);
        if (captionHelper == null) {
            captionHelper = CaptionHelper.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        TextView title = view.findViewById(R.id.photo_title);
        TextView caption = view.findViewById(R.id.photo_caption);
        captionPanel = view.findViewById(R.id.caption_panel);

        title.setText(getArguments().getString(ARG_TITLE));
        caption.setText(getArguments().getString(ARG_CAPTION));
        captionHelper.style(captionPanel, title, caption);
        // Sets the visibility without a fade, because the page is only being built here.
        captionPanel.setVisibility(captionsVisible ? View.VISIBLE : View.GONE);

        Glide.with(this).load(Uri.parse("file:///android_asset/" + getArguments().getString(ARG_PATH))).into(photo);
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
    }

    /**
     * Records the value even before the view exists, so a later onCreateView uses it. The fade
     * runs only when one is asked for and the visibility actually changes. For example, hiding a
     * shown panel fades its alpha from 1 to 0 over the helper's duration, while hiding a panel
     * that is already gone starts no animation.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        if (captionPanel != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            if (animate && captionPanel.getVisibility() != visibility) {
                AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
                fade.setDuration(captionHelper.getAnimationDuration());
                captionPanel.startAnimation(fade);
            }
            captionPanel.setVisibility(visibility);
        }
    }
}
