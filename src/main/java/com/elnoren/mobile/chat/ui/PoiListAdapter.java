/*
 * Lists map points of interest as name-and-address rows and marks the selected one with an icon.
 * The selection is held by reference and compared with ==, so it must be the very PoiInfo object
 * in the list; an equal copy is not marked. setSelectedPoi does not notify, so callers refresh the
 * list to move the icon. A null list shows no rows, but getItem and getView then expect a list.
 */
package com.elnoren.mobile.chat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {

    private List<PoiInfo> poiList;
    private PoiInfo selectedPoi;

    public PoiListAdapter(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    public void setSelectedPoi(PoiInfo poi) {
        this.selectedPoi = poi;
    }

    public PoiInfo getSelectedPoi() {
        return selectedPoi;
    }

    @Override
    public int getCount() {
        // Null counts as empty, so the list can be attached before any search result arrives.
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_adress, null);
            PoiViewHolder holder = new PoiViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Read from the tag in both cases, so new and recycled rows take the same path.
        PoiViewHolder holder = (PoiViewHolder) convertView.getTag();
        PoiInfo poi = poiList.get(position);
        holder.nameView.setText(poi.name);
        holder.addressView.setText(poi.address);
        // Identity comparison; a null selection marks no row.
        if (poi == selectedPoi) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the icon's space, so the row text does not shift when the
            // selection moves.
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    protected class PoiViewHolder {
        private TextView nameView;
        private TextView addressView;
        private ImageView selectedIcon;

        public PoiViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tvName);
            addressView = (TextView) convertView.findViewById(R.id.tvAddress);
            selectedIcon = (ImageView) convertView.findViewById(R.id.ivSelected);
        }
    }
}
