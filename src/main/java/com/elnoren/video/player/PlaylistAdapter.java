/*
 * Adapter for a list of episode buttons. Each row is one TextView showing either a numbered label
 * or the episode's file name, highlighted when its position is selected. Every getView attaches a
 * new EpisodeItemClickListener, which asks the Listener to accept the click before moving
 * selectedPosition and redrawing.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.video.R;
import com.elnoren.video.database.SSVideoPlayListBean;

import java.util.List;

public class PlaylistAdapter extends BaseAdapter {

    private List<SSVideoPlayListBean> episodes;
    private Context context;
    private LayoutInflater inflater;
    private int layoutResId;
    /**
     * -1 means no row is highlighted. EpisodeItemClickListener writes it directly;
     * setSelectedPosition writes it without redrawing.
     */
    int selectedPosition = -1;
    public Listener clickListener;
    /**
     * 1 shows a numbered label and 2 the file name; any other value leaves the recycled text as it
     * was.
     */
    private int displayMode = 1;

    /**
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView numberView;
    }

    public PlaylistAdapter(Context context, List<SSVideoPlayListBean> episodes) {
        this.context = context;
        this.episodes = episodes;
        inflater = LayoutInflater.from(context);
        layoutResId = R.layout.video_play_list_item;
    }

    public PlaylistAdapter(Context context, List<SSVideoPlayListBean> episodes, int layoutRes) {
        this.context = context;
        this.episodes = episodes;
        inflater = LayoutInflater.from(context);
        layoutResId = layoutRes;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutResId, null);
            holder.numberView = (TextView) convertView.findViewById(R.id.tvNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // set up background
        if (selectedPosition == position) {
            holder.numberView.setBackgroundResource(R.drawable.video_list_btn_selected_bg);
            holder.numberView.setTextColor(Color.rgb(14, 111, 231));
        } else {
            holder.numberView.setBackgroundResource(R.drawable.video_list_btn_normal_bg);
            holder.numberView.setTextColor(Color.WHITE);
        }

        // set up text
        SSVideoPlayListBean episode = episodes.get(position);
        if (displayMode == 2) {
            holder.numberView.setText(episode.getStrVideoFileName());
        } else if (displayMode == 1) {
            // Mode 1 needs the video name to be a decimal integer; a name of "12" puts 12 in the
            // label, while a non-numeric name throws NumberFormatException.
            holder.numberView.setText(String.format("第%d集", Integer.parseInt(episode.getStrVideoName())));
        }
        // A new listener is set on every bind so a recycled view reports its current position, not
        // the one it was created for.
        holder.numberView.setOnClickListener(new EpisodeItemClickListener(this, position));
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selected) {
        selectedPosition = selected;
    }

    public Listener getClickListener() {
        return clickListener;
    }

    public void setClickListener(Listener listener) {
        this.clickListener = listener;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Returning true accepts the click and lets the adapter move the highlight; false leaves the
     * selection as it was.
     */
    interface Listener {
        boolean onEpisodeClick(int position);
    }
}
