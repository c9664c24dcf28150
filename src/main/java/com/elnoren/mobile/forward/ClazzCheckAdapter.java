/*
 * Shows a list of Clazz items as checkable rows, each with an avatar, the item's name and, when it
 * is not blank, its course teacher text. The adapter stores no checked state. Each bind asks the
 * ClazzCheckListener whether the item is checked. Each user toggle goes back to that listener
 * through a ClazzCheckedChangeListener made for the row's current item. setListener has to be
 * called before rows are bound, because every bind queries the listener.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class ClazzCheckAdapter extends BaseAdapter {

    /**
     * Callback that owns the selection; the adapter only shows the state it reports and passes
     * toggles back to it.
     */
    public interface ClazzCheckListener {
        public void onClazzChecked(boolean ischecked, Clazz clazz);

        public boolean isClazzChecked(Clazz clazz);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show up once the list
     * view redraws.
     */
    public ClazzCheckAdapter(Context mContext, List<Clazz> clazzes) {
        this.clazzes = clazzes;
        this.context = mContext;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return clazzes.size();
    }

    @Override
    public Object getItem(int position) {
        return clazzes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClazzViewHolder holder = null;
        // Rows are reused. A view is inflated and its child views cached in a holder only when no
        // recycled view is given; otherwise the holder is read back from the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_forward_clazz, null);
            holder = new ClazzViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selector);
            holder.avatar = (GroupAvatar) convertView.findViewById(R.id.ga_icon);
            holder.title = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ClazzViewHolder) convertView.getTag();
        }
        Clazz item = (Clazz) getItem(position);
        bindViewHolder(holder, item);
        return convertView;
    }

    private void bindViewHolder(ClazzViewHolder holder, Clazz item) {
        // The old listener is removed before setChecked, because setChecked fires
        // OnCheckedChangeListener; without this a recycled row would report a toggle for the item
        // it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        loadAvatar(holder.avatar, item.course.imageurl, R.drawable.ic_elnoren_default);
        //title和content赋值
        String title = item.name;
        holder.title.setText(title);
        holder.title.setVisibility(View.VISIBLE);
        String teancher = item.course.teacherfactor;
        // Blank teacher text hides the second line with GONE, so the row collapses instead of
        // leaving an empty gap.
        if (!StringUtils3.isBlank(teancher)) {
            holder.content.setText(teancher);
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        holder.checkBox.setVisibility(View.VISIBLE);
        boolean ischecked = listener.isClazzChecked(item);
        holder.checkBox.setChecked(ischecked);
        holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
        // A new listener bound to this item is attached only after the state is set, so only user
        // taps reach onClazzChecked.
        holder.checkBox.setOnCheckedChangeListener(new ClazzCheckedChangeListener(this, item));
    }

    private void loadAvatar(GroupAvatar avatarImage,
                            String imgUrl,
                            int defaultImgId) {
        avatarImage.setVisibility(View.VISIBLE);
        avatarImage.setAvatarCount(1);
        // An empty URL shows the default drawable directly. Otherwise the URL goes through
        // CommonUtils2.resizeImageUrl with 100 by 100, and the default drawable is passed to
        // setImageUrl as well.
        if (StringUtils3.isEmpty(imgUrl)) {
            avatarImage.setImageResource(defaultImgId);
        } else {
            avatarImage.setImageUrl(CommonUtils2.resizeImageUrl(imgUrl, 100, 100, 1), defaultImgId);
        }
        avatarImage.setAvatarCount(1);
    }

    public void setListener(ClazzCheckListener listener) {
        this.listener = listener;
    }

    static class ClazzViewHolder {
        CheckBox checkBox;
        GroupAvatar avatar;
        TextView title;
        TextView content;
    }

    private Context context;
    private List<Clazz> clazzes;
    private LayoutInflater inflater;
    /**
     * Package-private so ClazzCheckedChangeListener can call it.
     */
    ClazzCheckListener listener;
}
