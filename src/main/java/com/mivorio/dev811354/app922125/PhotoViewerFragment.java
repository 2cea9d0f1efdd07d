/*
 * newInstance puts the text and the path in the arguments bundle, which survives recreation, but
 * the loader goes in a plain field, which does not. So onCreateView falls back to the shared
 * loader when the field is null. The image view's tag is set to the path before loading, so
 * ThumbnailCallback can tell whether the view still waits for this photo. A cache hit sets the
 * image at once and clears the tag. captionPanel is only non-null between onCreateView and
 * onDestroyView, and setCaptionVisible relies on that.
 */
package com.mivorio.dev811354.app922125;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {
	private PhotoLoader photoLoader;
	private SlidingPanel captionPanel;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsVisible, PhotoLoader photoLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		fragment.setArguments(args);
		fragment.photoLoader = photoLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString("title"));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString("caption"));
		captionPanel = view.findViewById(R.id.caption_panel);
		// Passing false makes the panel take its starting state without animating.
		captionPanel.setOpen(args.getBoolean("captionsVisible"), false);

		// A page restored by the pager has no loader of its own.
		if (photoLoader == null) {
			photoLoader = PhotoLoader.getInstance(getContext());
		}
		ImageView photo = view.findViewById(R.id.photo);
		String path = args.getString("path");
		photo.setTag(path);
		BitmapDrawable bitmap = photoLoader.getBitmap(path, new ThumbnailCallback(photo, path));
		if (bitmap != null) {
			photo.setImageDrawable(bitmap);
			photo.setTag(null);
		}
		// The long-press menu is the activity's.
		getActivity().registerForContextMenu(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The panel is dropped with the view, so a later setCaptionVisible call does nothing
		// instead of touching a detached view.
		captionPanel = null;
	}

	public void setCaptionVisible(boolean visible, boolean animate) {
		if (captionPanel != null) {
			captionPanel.setOpen(visible, animate);
		}
	}
}
