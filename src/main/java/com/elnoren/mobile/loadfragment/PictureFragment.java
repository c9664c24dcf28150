/*
 * A picture page whose image address comes from a fragment argument. newInstance stores the
 * address on the given fragment, and onCreateView loads it into the subclass layout's ivImage.
 * Taps on the image go to the subclass's onClick. The fragment must get its arguments through
 * newInstance, or getArguments() returns null and onCreateView fails.
 */
package com.elnoren.mobile.loadfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

/**
 * One picture: shows the image at the "image_download_url" argument in the layout's ivImage and
 * hands a tap on it to the subclass's onClick.
 */
public abstract class PictureFragment extends Fragment implements View.OnClickListener {
	public static final String KEY_IMAGE_URL = "image_download_url";

	/**
	 * Fills the given fragment's arguments and returns that same object, so subclasses need no
	 * factory of their own.
	 */
	public static PictureFragment newInstance(PictureFragment fragment, String imageUrl) {
		Bundle args = new Bundle();
		args.putString(KEY_IMAGE_URL, imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	protected abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		// Every subclass layout must contain R.id.ivImage, or the listener call throws.
		ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);
		imageView.setOnClickListener(this);
		CommonUtils2.loadGlideImage(getActivity(), getArguments().getString(KEY_IMAGE_URL), imageView,
				R.drawable.ic_default_image);
		return view;
	}
}
