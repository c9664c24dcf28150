/*
 * Adapter listing RssCollectionsInfo rows, each with a site name and a checkbox that mirrors
 * readOffline. Every bind attaches a CollectionCheckListener for that position, which updates the
 * item and reports it through the optional OnItemCheckedListener. A null item list gives an empty
 * list.
 */
package com.elnoren.mobile.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 指定栏目列表所使用的适配器
 *
 */
public class CollectionSelectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible so CollectionCheckListener can read rows by position; the list is held by
     * reference and not copied.
     */
    List<RssCollectionsInfo> items;

    /**
     * Read directly by CollectionCheckListener on each click, so setListener takes effect for rows
     * already bound.
     */
    OnItemCheckedListener listener;

    public CollectionSelectAdapter(Context context) {
        this(context, null);
    }

    public CollectionSelectAdapter(Context context, List<RssCollectionsInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectionViewHolder collectionViewHolder;
        // Assumes items is non-null; getCount returns 0 for a null list, so a ListView does not
        // ask for rows then.
        RssCollectionsInfo item = items.get(position);

        // Only new rows inflate the layout and cache the two child views in a holder tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_setting_list_item, null);

            collectionViewHolder = new CollectionViewHolder();

            collectionViewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_downsetting_selectedName);

            collectionViewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_downSetting_selectedName);
            convertView.setTag(collectionViewHolder);
        } else {
            collectionViewHolder = (CollectionViewHolder) convertView.getTag();
        }

        collectionViewHolder.nameView.setText((item.getSiteName()));

        // readOffline 1 checks the box and any other value unchecks it.
        if (item.getReadOffline() == 1) {
            collectionViewHolder.checkBox.setChecked(true);
        } else {
            collectionViewHolder.checkBox.setChecked(false);
        }
        // Because clicks, not checked-state changes, are listened to, the setChecked calls above
        // notify nothing; the new listener rebinds the recycled checkbox to this position.
        collectionViewHolder.checkBox.setOnClickListener(new CollectionCheckListener(this, position));

        return convertView;
    }

    /**
     * 栏目名称及其选择框
     *
     */
    class CollectionViewHolder {
        TextView nameView;
        CheckBox checkBox;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(RssCollectionsInfo rssCollectionsInfo, boolean checked);
    }

    public OnItemCheckedListener getListener() {
        return listener;
    }

    public void setListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }
}
