/*
 * RecyclerView adapter showing topic folders, one row each with a name and an enter view. An
 * optional FolderListener2 decides per folder whether the enter view shows and whether the row is
 * greyed out and unclickable, and receives row and enter clicks through FolderItemClickListener
 * and FolderEnterClickListener. With no listener every row is black and clickable and no enter
 * view shows.
 */
package com.elnoren.mobile.group.topic;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class TopicFolderAdapter extends RecyclerView.Adapter {
    /**
     * Kept as passed in; a null list gives zero items.
     */
    private final List<TopicFolder> folders;

    public TopicFolderAdapter(List<TopicFolder> folders) {
        this.folders = folders;
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply layout params from the row
        // layout's root against the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topicfolder, null);
        return new FolderViewHolder(view);
    }

    public void bindFolder(FolderViewHolder holder, int position) {
        TopicFolder data = folders.get(position);
        // Clears any handler left from a recycled row before deciding whether this folder gets a
        // new one, since the hidden case sets none.
        holder.enterView.setOnClickListener(null);

        if (listener != null) {
            if (listener.canEnter(data)) {
                holder.enterView.setVisibility(View.VISIBLE);
                holder.enterView.setOnClickListener(new FolderEnterClickListener(this, data));
            } else {
                holder.enterView.setVisibility(View.GONE);
            }

        } else {
            holder.enterView.setVisibility(View.GONE);
        }

        holder.nameView.setText(data.getName());
        // A disabled folder is grey and loses its row click; without a listener no row is
        // disabled.
        if (listener != null && listener.isDisabled(data)) {
            holder.nameView.setTextColor(Color.GRAY);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.nameView.setTextColor(Color.BLACK);
            holder.itemView.setOnClickListener(new FolderItemClickListener(this, data));
        }

    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolder((FolderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    public void setListener(FolderListener2 listener) {
        this.listener = listener;
    }

    /**
     * Read by the click handlers at click time, so a later setListener changes where clicks go,
     * while enter views are only shown and wired on the next bind.
     */
    FolderListener2 listener;

    /**
     * Consulted while binding through canEnter and isDisabled, and told about row and enter
     * clicks.
     */
    public interface FolderListener2 {
        public boolean canEnter(TopicFolder folder);

        public boolean isDisabled(TopicFolder folder);

        public void onFolderClick(TopicFolder folder);

        public void onEnterClick(TopicFolder folder);
    }

    /**
     * Looks up the name and enter views once per row view so binding needs no lookups.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        private final TextView enterView;
        public View itemView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(com.elnoren.email.R.id.tv_name);
            enterView = (TextView) itemView.findViewById(R.id.tvEnter);
            this.itemView = itemView;
        }

    }
}
