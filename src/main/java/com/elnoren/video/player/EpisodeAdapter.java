/*
 * Feeds episode buttons from a list of playlist beans, recycling rows through a tag-held
 * ViewHolder. Each bind highlights the row whose position equals selectedPosition, labels it by
 * numberingMode, and attaches a new EpisodeClickListener. That listener asks itemListener whether
 * to accept a tap, then updates selectedPosition and redraws.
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

public class EpisodeAdapter extends BaseAdapter {

	private Context context;
	private List<SSVideoPlayListBean> episodes;
	interface ItemSelectListener{
		boolean onItemSelected(int position);
	}

	public class ViewHolder{
		public TextView text;
	}

	private LayoutInflater inflater;
	/**
	 * -1 matches no row, so nothing is highlighted until a selection is made.
	 */
	int selectedPosition = -1;
	private int itemLayoutRes;
	public EpisodeAdapter(Context context,List<SSVideoPlayListBean> episodes){
		this.context = context;
		this.episodes = episodes;
		inflater = LayoutInflater.from(context);
		itemLayoutRes = R.layout.audio_play_list_item;
	}
	/**
	 * The given layout must contain a TextView with id tvNum, since getView looks it up by that
	 * id.
	 */
	public EpisodeAdapter(Context context,List<SSVideoPlayListBean> episodes,int layout){
		this.context = context;
		this.episodes = episodes;
		inflater = LayoutInflater.from(context);
		itemLayoutRes = layout;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is none to recycle; a recycled row already carries
		// its ViewHolder in its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(itemLayoutRes, null);
			holder.text = (TextView) convertView.findViewById(R.id.tvNum);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		if(selectedPosition == position){
			holder.text.setBackgroundResource(R.drawable.video_list_btn_selected_bg);
			holder.text.setTextColor(context.getResources().getColor(R.color.normal_blue));
		}else{
			holder.text.setBackgroundResource(R.drawable.video_list_btn_normal_bg);
			holder.text.setTextColor(Color.WHITE);
		}
		SSVideoPlayListBean sv = episodes.get(position);
		
		// Mode 2 numbers by position, so position 0 shows episode 1; mode 1 parses the bean's
		// video name, so a name "7" shows episode 7 and a non-numeric name throws
		// NumberFormatException.
		if(numberingMode == 2){
			holder.text.setText(String.format("第%d集", position+1));
		}else if(numberingMode == 1){
			holder.text.setText(String.format("第%d集", Integer.parseInt(sv.getStrVideoName())));
		}
		// The listener is replaced on every bind because a recycled row may now show a different
		// position.
		holder.text.setOnClickListener(new EpisodeClickListener(this, position));
		return convertView;
	}
	public int getSelectedPosition() {
		return selectedPosition;
	}
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	public ItemSelectListener itemListener;
	public ItemSelectListener getItemListener() {
		return itemListener;
	}
	public void setItemListener(ItemSelectListener itemListener) {
		this.itemListener = itemListener;
	}
	private int numberingMode = 1;
	public int getNumberingMode() {
		return numberingMode;
	}
	public void setNumberingMode(int numberingMode) {
		this.numberingMode = numberingMode;
	}

}
