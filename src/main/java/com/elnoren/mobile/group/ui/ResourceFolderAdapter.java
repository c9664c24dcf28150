/*
 * Shows folder Resources as swipeable rows with edit and delete options hidden off the right edge.
 * getView reuses rows through FolderViewHolder and sets the name from ResourceUtils' folder info.
 * It then binds the options according to the editable flag and finally shifts the options out of
 * view with a negative margin. Taps on the options go through EditClickListener and
 * DeleteClickListener2 to the FolderOperationListener given to setListener.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.ViewSwipeListItem;

import java.util.List;

public class ResourceFolderAdapter extends ArrayAdapter<Resource> {

    private LayoutInflater inflater;
    private Context context;
    private List<Resource> resources;
    private boolean editable = true;
    /**
     * Package-visible so the click listener classes can reach it. They read it at tap time, so a
     * listener set after binding still takes effect.
     */
    FolderOperationListener listener;

    public ResourceFolderAdapter(Context context, List<Resource> resources) {
        // The same list backs ArrayAdapter's count and the resources field read in getView, so the
        // row count and row contents both come from it.
        super(context, R.layout.item_group_res_folder_item, resources);
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_res_folder_item, parent, false);
            holder = new FolderViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            holder.iconView = (ImageView) convertView.findViewById(com.gartetor.bookstore.R.id.ivIcon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvFolderName);
            holder.optionsLayout = (LinearLayout) convertView.findViewById(R.id.ll_options);
            holder.editText = (TextView) convertView.findViewById(R.id.tv_option1);
            holder.deleteText = (TextView) convertView.findViewById(R.id.tv_option2);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        Resource resource = resources.get(position);
        bindName(holder, resource);
        // Options are rebound on every call, because a recycled row may have been bound while
        // editable had the other value.
        bindOptions(convertView, holder, resource);

        return convertView;
    }

    private void bindName(FolderViewHolder holder, Resource resource) {
        holder.nameText.setText(ResourceUtils.getFolderInfo(resource).getFolderName());
    }

    private void bindOptions(View rootView, FolderViewHolder holder, Resource resource) {
        // New listeners are created on each bind, so a recycled row always reports the resource
        // now at its position.
        if (editable) {
            holder.editText.setVisibility(View.VISIBLE);
            holder.editText.setText(context.getResources().getString(R.string.grouplist_Edit));
            holder.editText.setOnClickListener(new EditClickListener(this, resource));
            // Sliding is enabled only in editable mode. Otherwise the row cannot be swiped and its
            // options stay out of sight.
            setItemSlideable(rootView, true);

            holder.deleteText.setVisibility(View.VISIBLE);
            holder.deleteText.setText(context.getResources().getString(R.string.grouplist_Delete));
            holder.deleteText.setOnClickListener(new DeleteClickListener2(this, resource));
            setItemSlideable(rootView, true);
        } else {
            holder.editText.setVisibility(View.GONE);
            holder.deleteText.setVisibility(View.GONE);
            setItemSlideable(rootView, false);
        }

        // Runs after the visibility changes, so the measured width covers only the options now
        // shown.
        updateSwipeMargin(holder);
    }

    private void updateSwipeMargin(FolderViewHolder holder) {
        // UNSPECIFIED lets the options layout report its natural width even before the row has
        // been laid out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(widthSpec, heightSpec);
        int w = holder.optionsLayout.getMeasuredWidth();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        // For example, options measuring 240 px give rightMargin -240, which pushes the container
        // 240 px past the right edge until the row is swiped. With both options GONE, the width
        // drops to the layout's own padding.
        lp.rightMargin = -w;
        holder.container.setLayoutParams(lp);
    }

    /**
     * This flag is read only while binding. Rows already on screen keep their old state until they
     * are rebound.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    private void setItemSlideable(View rootView, boolean slideable) {
        // Slide control applies only when the inflated root is a ViewSwipeListItem. Any other root
        // is left as it is.
        if (ViewSwipeListItem.class.isInstance(rootView)) {
            ((ViewSwipeListItem) rootView).setSlideable(slideable);
        }
    }

    public void setListener(FolderOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the Resource bound to the tapped row.
     */
    public interface FolderOperationListener {
        void onEdit(Resource resource);

        void onDelete(Resource resource);
    }

    class FolderViewHolder {
        LinearLayout container;
        ImageView iconView;
        TextView nameText;
        LinearLayout optionsLayout;
        TextView editText;
        TextView deleteText;
    }
}
