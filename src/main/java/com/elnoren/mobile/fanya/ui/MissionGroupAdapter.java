/*
 * List adapter that shows one row per mission group, taking each row's group from the list of
 * mission data it was given. Rows are inflated once and then recycled through a view holder stored
 * as the view's tag. The edit mode chosen by the caller decides whether the move and delete
 * controls appear. Each delete icon reports its group and position through the adapter's single
 * delete listener.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

class MissionGroupAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MissionListData> missions;
    /**
     * Edit mode passed in by the fragment. The value 3 hides the move and delete controls on every
     * row, and any other value shows them.
     */
    private int mode;
    /**
     * Package-visible so row click handlers can read it at click time. It stays null until
     * setListener is called.
     */
    OnDeleteRequestListener listener;

    public MissionGroupAdapter(Context context, List<MissionListData> missions, int mode) {
        this.context = context;
        this.missions = missions;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    @Override
    public Object getItem(int position) {
        return missions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever rows are reordered or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;

        // A recycled view already carries its holder in the tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.misson_group_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        MissionListData data = missions.get(position);
        MissionGroup missionGroup = data.getMissionGroup();
        bindView(holder, convertView, missionGroup, position);
        return convertView;
    }

    private void bindView(GroupViewHolder holder, View convertView, MissionGroup missionGroup, int position) {
        holder.container.setVisibility(View.VISIBLE);
        holder.nameView.setText(missionGroup.getName());
        if (mode == 3) {
            holder.moveView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.moveView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        // A fresh handler is attached on every bind, because a recycled row may now show a
        // different group at a different position.
        holder.deleteView.setOnClickListener(new GroupClickListener(this, missionGroup, position));
    }

    class GroupViewHolder {
        View container;
        TextView nameView;
        ImageView deleteView;
        TextView moveView;

        public GroupViewHolder(View view) {
            container = view.findViewById(R.id.item_container);
            nameView = (TextView) view.findViewById(com.elnoren.email.R.id.tv_name);
            deleteView = (ImageView) view.findViewById(R.id.iv_delete);
            moveView = (TextView) view.findViewById(R.id.tv_move);
        }
    }

    public void setListener(OnDeleteRequestListener listener) {
        this.listener = listener;
    }

    public static interface OnDeleteRequestListener {
        public void onDeleteRequested(MissionGroup group, int position);
    }
}
