/*
 * Shows a dialog with three share targets in a row and forwards a tap to the matching
 * ShareListener method. The dialog is built on the first show and reused after that. It is
 * dismissed only when the listener reports that it shared, so on false it stays open for another
 * choice.
 */
package com.elnoren.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.share.document.ShareItem;
import com.elnoren.share.view.ShareItemView;

/**
 * The dialog that offers where to share: WeChat friend, WeChat moments, Yixin. A choice goes to
 * the listener, which does the sharing; the dialog closes once it has shared.
 */
public class ShareDialog implements View.OnClickListener {

	/**
	 * Share targets. Each ShareItemView carries one of these in its ShareItem, which onClick reads
	 * back.
	 */
	public static final int TYPE_WEIXIN_FRIEND = 0;
	public static final int TYPE_WEIXIN_FRIENDS = 1;
	public static final int TYPE_YIXIN = 2;

	private final Activity activity;
	private final ShareListener listener;
	private Dialog dialog;

	public ShareDialog(Activity activity, ShareListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	private Dialog build() {
		Dialog d = new Dialog(activity);
		LinearLayout items = new LinearLayout(activity);
		items.setOrientation(LinearLayout.HORIZONTAL);
		items.setGravity(Gravity.CENTER);
		addItem(items, new ShareItem(TYPE_WEIXIN_FRIEND, R.drawable.ic_forward_weixin, R.string.share_weixin_friedn));
		addItem(items, new ShareItem(TYPE_WEIXIN_FRIENDS, R.drawable.item_wechat, R.string.share_weixin));
		addItem(items, new ShareItem(TYPE_YIXIN, R.drawable.ic_share_logo, R.string.share_yixin));
		d.setContentView(items);
		return d;
	}

	private void addItem(LinearLayout parent, ShareItem item) {
		ShareItemView view = new ShareItemView(activity);
		view.setShareItem(item);
		view.setOnClickListener(this);
		// Width 0 with weight 1 gives the three items equal shares of the row.
		parent.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	public void show() {
		// Built once; later calls show the same dialog.
		if (dialog == null) {
			dialog = build();
		}
		dialog.show();
	}

	public void open() {
		show();
	}

	public void showDialog() {
		show();
	}

	public void dismiss() {
		// Before the first show there is no dialog, and nothing happens.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Every view added by addItem is a ShareItemView, so this cast holds.
		int type = ((ShareItemView) v).getShareItem().getType();
		boolean shared;
		if (type == TYPE_WEIXIN_FRIEND) {
			shared = listener.shareByWeixinFriend();
		} else if (type == TYPE_WEIXIN_FRIENDS) {
			shared = listener.shareByWeixinFriends();
		} else {
			// Any type other than the two WeChat ones is handled as Yixin.
			shared = listener.shareByYixin();
		}
		if (shared) {
			dismiss();
		}
	}
}
