/*
 * List adapter for subscribed app tiles. Each Resource is converted to its detail object and, when
 * that is an AppInfo, shown with its logo and name, plus a delete button in edit mode. Logos come
 * from the image loader's cache when present. Otherwise the default icon shows and a sized
 * download starts, whose AppLogoLoadListener saves the bitmap and redraws the list. moveItem
 * reorders the backing list in place and refreshes.
 */
package com.elnoren.mobile.resource.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.ui.BaseListAdapter;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class SubscriptionAdapter extends BaseListAdapter<Resource> {

    /**
     * Set through setEditable and read only by getView; setEditable does not refresh, so callers
     * call notifyDataSetChanged for rows to pick up a change.
     */
    private boolean editable = false;

    public SubscriptionAdapter(Context context, List<Resource> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout parameters of the item XML root are
            // not applied by the inflater.
            convertView = inflater.inflate(R.layout.subscription_unit_item, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.ivSubscriptionItemCover);
            holder.title = (TextView) convertView.findViewById(R.id.tvSubscriptionItemTitle);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ibtnSubscriptionDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Resource resource = items.get(position);
        // Only AppInfo details are bound; any other detail, or a null resource, leaves the row as
        // inflated or recycled.
        if (resource != null) {
            Object detail = ResourceConverter.resourceToDetailObject(resource);
            if (detail instanceof AppInfo) {
                bindItem(holder, (AppInfo) detail, 0);
                holder.title.setText(((AppInfo) detail).getName());
                // The delete button shows only in edit mode, and only for apps whose focus value
                // is 0.
                if (editable && ((AppInfo) detail).getFocus() == 0) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    private void bindItem(ViewHolder holder, AppInfo item, int defaultResourceId) {
        // Zero or negative ids fall back to the default home icon; getView always passes 0.
        if (defaultResourceId <= 0) {
            defaultResourceId = R.drawable.home_icon_default;
        }
        if (StringUtils3.isBlank(item.getLogoUrl())) {
            holder.cover.setImageResource(defaultResourceId);
        } else {
            // The cache path is derived from the unresolved logo URL, so lookup here and saving in
            // AppLogoLoadListener use the same key.
            String path = CachePaths.getIconPath(item.getLogoUrl());
            Bitmap bitmap = ImageLoader2.getInstance().getCachedBitmap(path);
            if (bitmap != null) {
                holder.cover.setImageBitmap(bitmap);
            } else {
                holder.cover.setImageResource(defaultResourceId);
                int width = context.getResources().getDimensionPixelSize(R.dimen.home_unit_image_width);
                int height = context.getResources().getDimensionPixelSize(R.dimen.home_unit_image_height);
                ImageSize targetSize = new ImageSize(width, height);
                // Example: with dimens of 96 by 72 px, a template ending "{WIDTH}x{HEIGHT}"
                // becomes "96x72".
                String requestURL = item.getLogoUrl().replace("{WIDTH}", width + "").replace("{HEIGHT}", height + "");
                ImageLoader2.getInstance().loadImage(requestURL, targetSize,
                        null, new AppLogoLoadListener(this, path), null);
            }
        }
    }

    public void moveItem(int from, int to) {
        // Remove then insert: moving from 0 to 2 in [A, B, C] gives [B, C, A], because index 2
        // applies to the list after removal has shifted it.
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public class ViewHolder {
        public ImageView cover;
        public TextView title;
        public ImageButton deleteButton;
    }

}
