/*
 * Builds one photo page from its argument bundle. newInstance stores the asset path, title,
 * caption and caption visibility, and onCreateView reads them back to fill the layout and to start
 * loading the photo from the app's assets. The caption panel reference exists only while a view
 * does. setCaptionsVisible writes to the arguments first, so a page whose view has not been made
 * yet still gets the state.
 */
package com.mivobex.optimus.prime.wallpapers;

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
 * One page of the photo viewer: the photo, its title, and its caption in a panel that can be
 * shown or hidden. A long press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private AdManager adManager;
	/**
	 * Null until onCreateView runs, which is why setCaptionsVisible checks it before touching the
	 * view.
	 */
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible,
			AdManager adManager) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString("asset_path", assetPath);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captions_visible", captionsVisible);
		fragment.setArguments(args);
		// No ad network is configured, so the manager places no ad on the page.
		fragment.adManager = adManager;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
		captionPanel = view.findViewById(R.id.caption_panel);
		// No animation here, since the panel is not on screen yet.
		setCaptionsVisible(args.getBoolean("captions_visible"), false);
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		getActivity().registerForContextMenu(photo);
		// The platform Fragment overload: Glide's support-library one needs more of the support
		// Fragment than its stand-in has. Glide starts and stops the target with this page.
		Glide.with((android.app.Fragment) this).load(Uri.parse("file:///android_asset/" + args.getString("asset_path")))
				.into(new ColorMatrixImageViewTarget(photo, null));
		return view;
	}

	/**
	 * Kept in the arguments, so a page whose view is made later shows the same state. Animated
	 * changes fade the panel in or out.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		getArguments().putBoolean("captions_visible", visible);
		if (captionPanel != null) {
			captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			if (animate) {
				// Fading in runs the alpha from 0 to 1 and fading out from 1 to 0, both over 300
				// ms.
				AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
				fade.setDuration(300);
				// Posted, so the animation starts on a later pass of the view's message queue,
				// after the visibility change.
				captionPanel.post(new AnimationStarter(captionPanel, fade));
			}
		}
	}
}
