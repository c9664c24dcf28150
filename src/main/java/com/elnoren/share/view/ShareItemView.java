/*
 * Inflates the item_share layout into this LinearLayout and binds a ShareItem to its icon and name
 * views. setShareItem needs a non-null item, and only the text color depends on the item's normal
 * flag.
 */
package com.elnoren.share.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.share.R;
import com.elnoren.share.document.ShareItem;

/**
 * 分享时的item
 *
 */
public class ShareItemView extends LinearLayout{

	private TextView nameView;
	private ImageView iconView;
	private ShareItem shareItem;

	public ShareItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Passing this as root attaches the inflated children to this view, so the findViewById
		// lookups below only work after this call.
		LayoutInflater.from(getContext()).inflate(R.layout.item_share, this);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		nameView =(TextView) this.findViewById(R.id.tv_name);
	}

	public ShareItem getShareItem() {
		return shareItem;
	}

	public void setShareItem(ShareItem shareItem) {
		this.shareItem = shareItem;
		
		iconView.setImageResource(shareItem.getImageRes());
		nameView.setText(shareItem.getTextRes());
		
		
		// The icon is set the same way in both cases; a false flag only switches the label from
		// normal_black to item_dark.
		if (shareItem.isNormal()) {
			nameView.setTextColor(getResources().getColor(R.color.normal_black));
		}
		else {
			nameView.setTextColor(getResources().getColor(R.color.item_dark));
		}
	}
}
