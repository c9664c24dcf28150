/*
 * List adapter that shows resources as swipeable rows. Each row displays the name and an icon from
 * its AppInfo detail, plus a move option pushed off the right edge that a swipe reveals. getView
 * recycles rows through a view holder and then binds the content and the option. Tapping the
 * option passes the row's resource to the OnMoveListener set through setOnMoveListener.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils;
import com.gartetor.widget.ViewSwipeListItem;

import java.util.List;

public class SystemAppAdapter extends
		ArrayAdapter<Resource> {
	
	private Context context;
	private LayoutInflater inflater;
	private List<Resource> resources;
	/**
	 * Read at click time by MoveResourceClickListener, so it must be set before any move option is
	 * tapped.
	 */
	OnMoveListener listener;

	public SystemAppAdapter(Context context, List<Resource> resources) {
		super(context, R.layout.item_system_app, resources);
		this.context = context;
		this.resources = resources;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SystemAppViewHolder holder;
		// A new row is inflated only when no recycled view is passed in, and its children are
		// cached in the tag so reuse skips the findViewById lookups.
		if (view == null) {
			view = inflater.inflate(R.layout.item_system_app, null);
			holder = new SystemAppViewHolder();
			holder.itemContainer = (LinearLayout) view.findViewById(com.gartetor.bookstore.R.id.itemContainer);
			holder.label = (TextView) view.findViewById(R.id.tvLabel);
			holder.logo = (ImageView) view.findViewById(R.id.ivLogo);
			holder.optionsLayout = (LinearLayout) view.findViewById(R.id.ll_options);
			holder.optionButton = (TextView) view.findViewById(R.id.tv_option1);
			view.setTag(holder);
		} else {
			holder = (SystemAppViewHolder) view.getTag();
		}
		final Resource app = getItem(position);
		// Binding runs on every call, for new and recycled rows alike, so label, option and margin
		// are rewritten for the current position.
		bindAppInfo(holder, app);
		bindItem(view, holder, app);
		
		return view;
	}

	/**
	 * Every row gets the same visible move option, a listener for this row's resource, and the
	 * swipeable flag.
	 */
	private void bindItem(View view, SystemAppViewHolder holder, final Resource app) {
		holder.optionButton.setVisibility(View.VISIBLE);
		holder.optionButton.setText(R.string.move_resource);
		holder.optionButton.setBackgroundResource(R.color.color_commen_move);
		
		setSwipeable(view, true);
		holder.optionButton.setOnClickListener(new MoveResourceClickListener(this, app));
		adjustOptionsMargin(holder);
	}

	/**
	 * Only views that are ViewSwipeListItem instances receive the flag; other row roots are left
	 * as they are.
	 */
	private void setSwipeable(View view, boolean slideable) {
		if (ViewSwipeListItem.class.isInstance(view)) {
			((ViewSwipeListItem) view).setSlideable(slideable);
		}
	}

	// Pushes the item container left by the options' width so the options sit off-screen until swiped
	private void adjustOptionsMargin(SystemAppViewHolder holder) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs give the options' natural width regardless of the parent; for example,
		// a width of 120 px becomes a right margin of -120.
		holder.optionsLayout.measure(w, h);
		int width = holder.optionsLayout.getMeasuredWidth();

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
		params.rightMargin = -width;

		holder.itemContainer.setLayoutParams(params);
	}

	/**
	 * Only resources whose detail object is an AppInfo are bound; for any other detail type, the
	 * label and logo are left untouched.
	 */
	private void bindAppInfo(SystemAppViewHolder holder, Resource app) {
		Object object = ResourceConverter.resourceToDetailObject(app);
		if (AppInfo.class.isInstance(object)) {
			AppInfo appInfo = (AppInfo) object;
			holder.label.setText(appInfo.getName());
			// The app id is compared with four site ids from string resources to pick an icon; an
			// id matching none of them leaves the logo as the view already has it.
			if (StringUtils.isSame(appInfo.getAppId(), context.getString(R.string.site_id_res_book_mark))) {
				holder.logo.setImageResource(R.drawable.ic_resource_bookmark);
			} else if (StringUtils.isSame(appInfo.getAppId(), context.getString(R.string.site_id_res_course))) {
				holder.logo.setImageResource(R.drawable.ic_resource_course);
			} else if (StringUtils.isSame(appInfo.getAppId(), context.getString(R.string.site_id_res_cloud))) {
				holder.logo.setImageResource(R.drawable.ic_resource_cloud);
			} else if (StringUtils
					.isSame(appInfo.getAppId(), context.getString(R.string.site_id_res_down))) {
				holder.logo.setImageResource(R.drawable.img_downloadcenter);
			}
		}
	}
	
	/**
	 * Replaces any earlier listener; rows that are already bound pick up the new one because the
	 * field is read at click time.
	 */
	public void setOnMoveListener(OnMoveListener listener) {
		this.listener = listener;
	}
	
	public interface OnMoveListener {
		public void onMove(Resource resource);
	}

	/**
	 * Views of one row, looked up once on inflation and stored as that row's tag.
	 */
	class SystemAppViewHolder {
		TextView label;
		ImageView logo;
		LinearLayout optionsLayout;
		LinearLayout itemContainer;
		TextView optionButton;
	}
}
