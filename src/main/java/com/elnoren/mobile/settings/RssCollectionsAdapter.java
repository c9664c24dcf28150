/*
 * Adapter for offline-download settings that shows each RssCollectionsInfo with its site name and
 * a checkbox reflecting readOffline. Checkbox changes go through OfflineCheckListener to
 * updateReadOffline, which sets the item's flag and records the item by site id in either
 * selectedMap or unselectedMap. Callers read those maps through the getters to learn which sites
 * changed; setItems swaps the list and starts both maps over.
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
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道栏目设置中的离线设置适配器
 *
 */
public class RssCollectionsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RssCollectionsInfo> items;
    private SubscriptionDao offlineHelper;
    /**
     * 已选择的栏目
     */
    private Map<String, RssCollectionsInfo> selectedMap;
    /**
     * 未选择的栏目
     */
    private Map<String, RssCollectionsInfo> unselectedMap;


    /**
     * Both maps start empty and are replaced with fresh ones whenever setItems runs.
     */
    public RssCollectionsAdapter(Context context) {
        this(context, null);
    }

    public RssCollectionsAdapter(Context context, List<RssCollectionsInfo> items) {
        this.context = context;
        this.items = items;
        selectedMap = new HashMap<String, RssCollectionsInfo>();
        unselectedMap = new HashMap<String, RssCollectionsInfo>();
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OfflineSettingViewHolder offlineSettingViewHolder;

        // Assumes a non-null list; getCount reports 0 when items is null.
        RssCollectionsInfo item = items.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_setting_list_item, null);

            offlineSettingViewHolder = new OfflineSettingViewHolder();

            offlineSettingViewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_downsetting_selectedName);

            offlineSettingViewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_downSetting_selectedName);
            convertView.setTag(offlineSettingViewHolder);
        } else {
            offlineSettingViewHolder = (OfflineSettingViewHolder) convertView.getTag();
        }

        // 设置资源名称
        offlineSettingViewHolder.nameView.setText(item.getSiteName());
        // 设置下载的CheckBox的状态
        offlineSettingViewHolder.checkBox.setOnCheckedChangeListener(new OfflineCheckListener(this, position));
        // The listener is attached before setChecked. When a recycled checkbox changes state here,
        // OfflineCheckListener fires for this position, and updateReadOffline records the row in
        // one of the maps with its current readOffline value.
        if (item.getReadOffline() == 1) {
            offlineSettingViewHolder.checkBox.setChecked(true);
        } else {
            offlineSettingViewHolder.checkBox.setChecked(false);
        }

        return convertView;
    }

    public void setItems(List<RssCollectionsInfo> items) {
        this.items = items;
        selectedMap = new HashMap<String, RssCollectionsInfo>();
        unselectedMap = new HashMap<String, RssCollectionsInfo>();

        // Redraws every visible row from the new list.
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy, so later toggles show up in it and caller edits change the
     * adapter's state.
     */
    public Map<String, RssCollectionsInfo> getSelectedMap() {
        return selectedMap;
    }

    public Map<String, RssCollectionsInfo> getUnselectedMap() {
        return unselectedMap;
    }

    /**
     * Keeps each site id in at most one of the two maps: turning a site on puts it in selectedMap
     * and removes it from unselectedMap, and turning it off does the reverse. For example,
     * checking and then unchecking site id a leaves a only in unselectedMap. Position indexes the
     * current items list.
     */
    final void updateReadOffline(int readOffline, int position) {
        RssCollectionsInfo rssCollectionsInfo = items.get(position);
        rssCollectionsInfo.setReadOffline(readOffline);
        if (readOffline == 1) {
            selectedMap.put(rssCollectionsInfo.getSiteId(), rssCollectionsInfo);
            unselectedMap.remove(rssCollectionsInfo.getSiteId());
        } else {
            selectedMap.remove(rssCollectionsInfo.getSiteId());
            unselectedMap.put(rssCollectionsInfo.getSiteId(), rssCollectionsInfo);
        }
    }
}
