/*
 * Draws a group avatar from up to four image URLs: a fixed set of six ImageViews is laid out in
 * preset slots under a cover image added last, so the cover draws on top. setImage picks the slots
 * for the number of URLs, loads each through CommonUtils2 at a 100 by 100 size, and
 * setVisibleAvatars shows those slots and hides the rest. An empty or null list falls back to a
 * single default group icon.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversationAvatar2 extends ViewGroup {

	/**
	 * Slot 0 fills the whole view, slots 1 to 4 are the quadrants in reading order, and slot 5 is
	 * the top-centre tile used for three members.
	 */
	private ImageView[] avatarViews;
	private ImageView coverView;
	/**
	 * One dp of space between tiles in the grid layouts.
	 */
	private int gap;

	public ConversationAvatar2(Context context) {
		super(context);
		init();
	}

	public ConversationAvatar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ConversationAvatar2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		gap = DisplayUtils.dpToPx(getContext(), 1);
		createViews();
	}
	
	private void createViews() {
		coverView = new ImageView(getContext());
		coverView.setImageResource(R.drawable.bg_conversation_head_round);
		avatarViews = new ImageView[6];
		for (int i = 0; i < avatarViews.length; i++) {
			ImageView avatar = new ImageView(getContext());
			avatarViews[i] = avatar;
			addView(avatar);
		}
		addView(coverView);
	}

	/**
	 * Children are positioned only when the bounds change; they are placed directly by layout and
	 * are never measured by this group.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			layoutAvatars();
		}
	}

	private void layoutAvatars() {
		// Example: a width of 101px with a 1px gap gives halfSize 50, so the right column starts
		// at 51 and the bottom row at 51.
		int halfSize = (getWidth() - gap) / 2;
		// For Single for 0
		avatarViews[0].layout(0, 0, getWidth(), getHeight());
		// For Multi for 1 - 4
		avatarViews[1].layout(0, 0, halfSize, halfSize);
		int right = gap + halfSize;
		avatarViews[2].layout(right, 0, getWidth(), halfSize);
		int top = halfSize + gap;
		avatarViews[3].layout(0, top, halfSize, getHeight());
		avatarViews[4].layout(right, top, getWidth(), getHeight());
		// For Triple for 5
		avatarViews[5].layout(getWidth() / 4, 0, getWidth() * 3 / 4, halfSize);
		// Cover
		coverView.layout(0, 0, getWidth(), getHeight());
	}
	
	public void setCoverResource(int resId) {
		coverView.setImageResource(resId);
	}
	
	/**
	 * Each view passed is shown and every other slot is set to GONE; matching is by identity, and
	 * no arguments or a null array hide all slots.
	 */
	private void setVisibleAvatars(ImageView... views) {
		List<ImageView> visibleViews = new ArrayList<ImageView>();
		if (views != null) {
			visibleViews.addAll(Arrays.asList(views));
		}
		for (ImageView v : avatarViews) {
			boolean found = false;
			for (int k = 0; k < visibleViews.size(); k++) {
				if (visibleViews.get(k) == v) {
					v.setVisibility(View.VISIBLE);
					visibleViews.remove(k);
					found = true;
					break;
				}
			}
			if (!found) {
				v.setVisibility(View.GONE);
			}
		}
	}

	public void setImageResource(int resId) {
		avatarViews[0].setImageResource(resId);
		setVisibleAvatars(avatarViews[0]);
	}

	public void setImageBitmap(Bitmap bitmap) {
		avatarViews[0].setImageBitmap(bitmap);
		setVisibleAvatars(avatarViews[0]);
	}
	
	/**
	 * A null or empty URL becomes an empty list, which setImage(List) turns into the default group
	 * icon.
	 */
	public void setImage(String imageUrl) {
		List<String> urls = new ArrayList<String>();
		if (!StringUtils3.isEmpty(imageUrl)) {
			urls.add(imageUrl);
		}
		setImage(urls);
	}

	/**
	 * One URL fills the view, two use the top-left and bottom-right quadrants, three use the
	 * top-centre tile plus the two bottom quadrants, and four or more fill the quadrants with the
	 * first four URLs, ignoring the rest.
	 */
	public void setImage(List<String> urlList) {
		if (urlList == null || urlList.isEmpty()) {
			setImageResource(R.drawable.ic_group_head_item);
			return ;
		}
		if (urlList.size() == 1) {
			loadAvatar(avatarViews[0], urlList.get(0));
			setVisibleAvatars(avatarViews[0]);
		} else if (urlList.size() == 2) {
			loadAvatar(avatarViews[1], urlList.get(0));
			loadAvatar(avatarViews[4], urlList.get(1));
			setVisibleAvatars(avatarViews[1], avatarViews[4]);
		} else if (urlList.size() == 3) {
			loadAvatar(avatarViews[5], urlList.get(0));
			loadAvatar(avatarViews[3], urlList.get(1));
			loadAvatar(avatarViews[4], urlList.get(2));
			setVisibleAvatars(avatarViews[5], avatarViews[3], avatarViews[4]);
		} else if (urlList.size() >= 4) {
			loadAvatar(avatarViews[1], urlList.get(0));
			loadAvatar(avatarViews[2], urlList.get(1));
			loadAvatar(avatarViews[3], urlList.get(2));
			loadAvatar(avatarViews[4], urlList.get(3));
			setVisibleAvatars(avatarViews[1], avatarViews[2], avatarViews[3], avatarViews[4]);
		}
	}
	
	/**
	 * The resized URL is loaded with the default group icon as the placeholder.
	 */
	private void loadAvatar(ImageView avatar, String url) {
		String imgUrl = CommonUtils2.resizeImageUrl(url, 100, 100, 1);
		CommonUtils2.loadGlideImage(getContext(), imgUrl, avatar, R.drawable.ic_group_head_item);
	}

}
