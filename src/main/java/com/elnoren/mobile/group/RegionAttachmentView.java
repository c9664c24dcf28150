/*
 * Shows a region attachment as an icon, a name and a creator, and opens the region's app page on
 * tap. The constructors inflate and bind the views through initView. setAttachment fills them from
 * the attachment's Region and, when isBind is set, wires RegionClickListener to openRegion and
 * RegionLongClickListener to the owner's long-click callback. init applies skin colors and the
 * background afterward.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

public class RegionAttachmentView extends ViewAttachment {

	private LayoutInflater inflater;
	private Context context;
	private View container5;
	private CircleImageView iconView;
	private TextView titleView;
	private TextView authorView;

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	public RegionAttachmentView(Context context) {
		super(context);
		initView(context);
	}

	public RegionAttachmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Returns the inner rlcontainer layout, which is the view that init skins.
	 */
	public View getRlcontainer() {
		return container5;
	}

	protected void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the params below decide the size: full width, with the
		// height wrapping its content.
		container = inflater.inflate(R.layout.view_attachment_region, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(container, lp);
		bindViews(container);
	}

	private void bindViews(View view) {
		iconView = (CircleImageView) view.findViewById(com.gartetor.bookstore.R.id.ivIcon);
		titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
		authorView = (TextView) view.findViewById(R.id.tvAuthor);
		container5 = view.findViewById(R.id.rlcontainer);
	}

	@Override
	public void setAttachment(Attachment attachment, boolean isBind) {
		// Only a null attachment hides the view and clears its listeners. Any other attachment is
		// shown using its region, whatever its type.
		if (attachment == null) {
			container.setVisibility(View.GONE);
			container.setOnClickListener(null);
			container.setOnLongClickListener(null);
			return;
		}
		container.setVisibility(View.VISIBLE);
		Region region = attachment.getAtt_region();
		titleView.setText(region.getName());
		authorView.setText(region.getCreatorName());
		CommonUtils2.loadGlideImage(context, region.getAppLogo(), iconView, R.drawable.ic_default_image);
		if (isBind) {
			container.setOnClickListener(new RegionClickListener(this, region));
			container.setOnLongClickListener(new RegionLongClickListener(this));
		}
	}

	public void init() {
		container5.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
		titleView.setTextColor(SkinManager.getSkinColor(context, R.color.textcolor_black));
		authorView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
	}

	void openRegion(Region region) {
		// Returns without opening anything when isFastClick reports true, which guards against
		// rapid repeat taps.
		if(CommonUtils.isFastClick()){
     	   return ;
        }
		WebViewerParams params = new WebViewerParams();
		params.setUrl(region.getAppUrl());
		params.setTitle(region.getName());
		// The region's toolbar type goes into the client-tool setting, and the close button is
		// turned on for pages reached by forward navigation.
		params.setUseClientTool(region.getToolbarType());
		params.setShowCloseBtnOnForwardPage(1);
		Intent intent = new Intent(context,WebAppCommonViewer.class);
		intent.putExtra("webViewerParams", params);
		context.startActivity(intent);
	}
}
