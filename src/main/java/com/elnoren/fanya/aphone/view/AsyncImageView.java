/*
 * An ImageView that can hold a fixed width-to-height ratio read from layout attributes, and that
 * loads its picture from a URL. The constructor parses the ratio settings once. onMeasure then
 * derives one side from the other. loadImage shows a placeholder first and then hands the URL to
 * CommonUtils2 for loading.
 */
package com.elnoren.fanya.aphone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.common.utils.LogUtils;
import com.gartetor.util.CommonUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AsyncImageView extends ImageView implements ImageLoadingListener {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Width divided by height. 0 means no ratio, and a missing or unparsable attribute also leaves
	 * it at 0.
	 */
	private float widthHeightRatio;
	/**
	 * 0 derives the height from the width and 1 derives the width from the height. It is only read
	 * when widthHeightRatio is nonzero.
	 */
	private int ratioReference;
	
	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The null namespace means the attribute is written without a prefix in the layout XML.
		String ratio_str = attrs.getAttributeValue(null, "width_height_ratio");
		if (ratio_str != null) {
			try {
				widthHeightRatio = Float.parseFloat(ratio_str);
			} catch (NumberFormatException nfe) {
				widthHeightRatio = 0;
				LogUtils.e("width_height_ratio must be float:" + nfe.toString());
			}
		}
		
		if (widthHeightRatio !=0 ) {
			String ratioRefStr = attrs.getAttributeValue(null, "ratio_reference");
			if ("width".equalsIgnoreCase(ratioRefStr)) {
				ratioReference = 0;
			} else if ("height".equalsIgnoreCase(ratioRefStr)) {
				ratioReference = 1;
			} else {
				// Any value other than width or height, including a missing one, falls back to
				// deriving the height from the width.
				ratioReference = 0;
				LogUtils.e("ratio_reference must be width or heigth:ratio_reference=\"" + ratioRefStr + "\"");
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec size for AT_MOST and EXACTLY and the passed -1 for
		// UNSPECIFIED. A side with no size from the parent is therefore -1 and fails the positive
		// checks below.
		int w = getDefaultSize(-1, widthMeasureSpec);
		int h = getDefaultSize(-1, heightMeasureSpec);
		
		if (widthHeightRatio != 0) {
			int paddingLeft = getPaddingLeft();
			int paddingRight = getPaddingRight();
			int paddingTop = getPaddingTop();
			int paddingBottom = getPaddingBottom();
			if (ratioReference == 0 && w > 0) {
				// Padding is removed before scaling and added back afterwards. For example, ratio
				// 1.5, width 320 and left and right padding of 10 gives (300 / 1.5) = 200, plus
				// the vertical padding.
				h = (int) ((w - paddingLeft - paddingRight) / widthHeightRatio) + paddingTop + paddingBottom;
			} else if (h > 0) {
				w = (int) ((h - paddingTop - paddingBottom) * widthHeightRatio) + paddingLeft + paddingRight;
			}
		} else {
			// The superclass measures from the drawable first. getDefaultSize then lets an AT_MOST
			// or EXACTLY spec replace that measured size.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			w = getDefaultSize(getMeasuredWidth(), widthMeasureSpec);
			h = getDefaultSize(getMeasuredHeight(), heightMeasureSpec);
		}
		
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

	public void setImageUrl(String url) {
		this.loadImage(url, 0);
	}

	public void loadImage(String url, int defaultResId) {
		// The placeholder is set before loading starts so the view does not keep showing a
		// previous image while the new one loads. A resource id of 0 clears the image instead.
		if (defaultResId != 0) {
			setImageResource(defaultResId);
		} else {
			setImageBitmap(null);
		}

		try {
			DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565);
			if (defaultResId != 0) {
				options.showStubImage(defaultResId)
						.showImageForEmptyUri(defaultResId)
						.showImageOnFail(defaultResId);
			}
			options.build();
			// Any Throwable from building options or loading is caught and logged, which leaves
			// the placeholder showing.
			CommonUtils2.loadGlideImage(getContext(), url, this, defaultResId);
		} catch (Throwable t) {
			LogUtils.e(t.toString());

		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}
}
