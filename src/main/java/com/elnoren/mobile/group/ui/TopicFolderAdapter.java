/*
 * Binds topic folders to RecyclerView rows that show only the folder name and a divider line.
 * onCreateViewHolder inflates a TopicFolderListItem with sliding turned off, and onBindViewHolder
 * casts the holder back to TopicFolderViewHolder to fill it. The folder list is held by reference,
 * and a null list counts as empty.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 讨论区文件夹
 */
public class TopicFolderAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<TopicFolder> folders;

    public TopicFolderAdapter(Context context, List<TopicFolder> folders){
        this.context = context;
        this.folders = folders;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TopicFolderViewHolder)holder,position);
    }

    public TopicFolderViewHolder createHolder(ViewGroup parent,int viewType) {
        // The layout root must be a TopicFolderListItem or this cast fails; sliding is turned off
        // so rows stay fixed.
        TopicFolderListItem item = (TopicFolderListItem)  LayoutInflater.from(context).inflate(R.layout.item_topiclist_folder, null);
        item.setCanSlide(false);
        return new TopicFolderViewHolder(item);
    }

    /**
     * Only the name and line are set per bind, and the line is always made visible again for
     * recycled rows.
     */
    public void bindHolder(TopicFolderViewHolder holder, int position) {
        TopicFolder folder = folders.get(position);
        holder.name.setText(folder.getName());
        holder.line.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so bindHolder is never reached and never calls get on it.
        return folders == null ? 0 : folders.size();
    }


    /**
     * Inner class so it can be created per row; it looks up the name, delete, update and line
     * views once at creation.
     */
    class TopicFolderViewHolder extends RecyclerView.ViewHolder{

        private final TextView name;
        private final TextView deleteView;
        private final TextView updateView;
        private final View line;

        public TopicFolderViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(com.elnoren.email.R.id.tv_name);
            deleteView = (TextView) view.findViewById(R.id.tv_topicfolder_delete);
            updateView = (TextView) view.findViewById(R.id.tv_topicfolder_updata);
            line = view.findViewById(com.elnoren.reader.R.id.line);
        }
    }

}
