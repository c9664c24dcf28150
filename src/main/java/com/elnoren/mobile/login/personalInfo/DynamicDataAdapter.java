/*
 * Feeds a RecyclerView from a list of feed items. Every row is inflated from one layout and
 * rendered by DynamicDataViewHolder. On each bind it sets the holder's display flags for this
 * screen, binds the item, passes down the note listener and flower provider, and attaches a row
 * click handler that carries that item. The note listener, flower provider and item click listener
 * are stored here and may be set at any time. The list is stored as given, so edits to it show
 * once the adapter is notified.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class DynamicDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private List<DynamicDataInfo> dataList;
    private NoteEventAdapter noteListener;
    private DynamicDataViewHolder.UserFlowerProvider flowerProvider;
    OnItemClickListener itemClickListener;

    public DynamicDataAdapter(Context context, List<DynamicDataInfo> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_person_action, parent, false);
        return new DynamicDataViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only DynamicDataViewHolder and this
        // adapter declares a single view type.
        DynamicDataViewHolder vh = (DynamicDataViewHolder) holder;
        // Holders are recycled, so the flags are set again on every bind, before bindDynamicData
        // reads them. With these values actions are shown and friend removal is not set up. The
        // "note_topic" tag sends topics to the summary layout and gives notes the right-hand
        // notebook area.
        vh.setHideActions(false);
        vh.setAllowFriendAction(false);
        vh.setSourceTag("note_topic");
        final DynamicDataInfo info = dataList.get(position);
        vh.bindDynamicData(info);
        vh.setNoteListener(noteListener);
        vh.setFlowerProvider(flowerProvider);
        // A fresh listener on each bind carries this position's item, so a recycled row never
        // reports a previous item.
        vh.itemView.setOnClickListener(new AdapterItemClickListener(this,info));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }


    public void setNoteListener(NoteEventAdapter noteListener) {
        this.noteListener = noteListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setFlowerProvider(DynamicDataViewHolder.UserFlowerProvider flowerProvider) {
        this.flowerProvider = flowerProvider;
    }

    /**
     * Callback for a tap on a whole row; it receives the item bound to that row.
     */
    interface OnItemClickListener {
        void onItemClick(DynamicDataInfo item);
    }
}
