/*
 * Renders each Audio's title as a row of the playlist window, reusing row views through a
 * ViewHolder stored as the view's tag. An optional PlaylistSource tells the adapter which position
 * is playing. That row is drawn in a highlight color and all other rows in black.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class PlaylistAdapter extends ArrayAdapter<Audio> {
    private PlaylistSource itemSource;

    /**
     * ArrayAdapter keeps this list as its backing store. PlaylistWindow's in-place edits, followed
     * by notifyDataSetChanged, are what refresh the rows.
     */
    public PlaylistAdapter(@NonNull Context context, List<Audio> objects) {
        super(context, R.layout.item_playlist, objects);
    }

    /**
     * 得到适配器视图
     *
     * @param position 列表项的位置。
     * @param convertView 视图被视为一个可以重用的对象
     * @param parent 返回视图的父视图。
     *
     *@return 返回用于显示指定列表项数据的视图
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder ;
        // A recycled row already carries its ViewHolder as a tag, so the view lookup is skipped.
        if (convertView == null) {
            //将指定XML文件中的视图膨胀
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_playlist,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Audio item = getItem(position);
        viewHolder.titleView.setText(item.getTitle());
        //高亮当前播放项
        if (itemSource != null && itemSource.getPlayingIndex() == position) {
            viewHolder.titleView.setTextColor(0xff0099ff);
        } else{
            viewHolder.titleView.setTextColor(getContext().getResources().getColor(android.R.color.black));
        }
        return convertView;
    }

    public void setItemSource(PlaylistSource itemSource) {
        this.itemSource = itemSource;
    }

    static class ViewHolder{
        View rootView;
        TextView titleView;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            titleView = (TextView) rootView.findViewById(com.gartetor.bookstore.R.id.tv_title);
        }
    }

    /**
     * Supplies the playing row index. With no source set, no row is highlighted.
     */
    public interface PlaylistSource{
        int getPlayingIndex();
        Audio getPlayingAudio();
    }
}
