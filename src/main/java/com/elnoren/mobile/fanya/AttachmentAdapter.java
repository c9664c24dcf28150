/*
 * Shows a list of Attachment items as rows of the item_personal_mission layout. getView inflates a
 * row only when no view is offered for reuse, caches its child views in a ViewHolder kept as the
 * view's tag, and passes the holder to bindItem, which fills it only for attachments of type 15.
 * The checkbox state comes from the CheckListener given to setListener, so that listener must be
 * set before such rows are drawn.
 */
package com.elnoren.mobile.fanya;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.List;

public class AttachmentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; getCount and getItem read the caller's list directly.
     */
    private List<Attachment> attachments;

    public AttachmentAdapter(Context context, List<Attachment> attachments) {
        this.context = context;
        this.attachments = attachments;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Attachment att = (Attachment) getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            // Runs only for a fresh row; the layout is inflated with a null root, and the holder
            // stored as its tag spares later findViewById calls.
            convertView = inflater.inflate(R.layout.item_personal_mission, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selector);
            // The icon and name views come from the com.elnoren.email R class, not from this
            // app's R.
            holder.icon = (ImageView) convertView.findViewById(com.elnoren.email.R.id.iv_icon);
            holder.nameView = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.fromView = (TextView) convertView.findViewById(R.id.tv_from);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(att, holder);
        return convertView;
    }

    private void bindItem(Attachment att, final ViewHolder holder){
        // Rows for any other type are not bound here and keep what their inflated or reused views
        // last held.
        if (att.getAttachmentType() == 15) {
            //平台课程
            AttChatCourse attachmentData = att.getAtt_chat_course();
            holder.tagView.setVisibility(View.VISIBLE);
            holder.nameView.setText(attachmentData.getTypeTitle());
            holder.timeView.setText(attachmentData.getCreatetime());
            holder.fromView.setText(attachmentData.getSourcename());
            CommonUtils2.loadGlideImage(context, attachmentData.getLogo(), holder.icon);
            // Clearing the listener first stops setChecked on a reused row from firing the
            // previous item's listener.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The checked state is asked of the listener rather than stored in the attachment.
            boolean checked = listener.isChecked(att);
            holder.checkBox.setChecked(checked);
            holder.checkBox.setEnabled(true);
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
            //为checkBox添加点击事件监听
            holder.checkBox.setOnCheckedChangeListener(new AttachmentCheckListener(this, att));
            holder.checkBox.setVisibility(View.GONE);
        }
    }
    CheckListener listener;
    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    public interface CheckListener {
        boolean isChecked(Attachment attachment);
        void onCheckChanged(boolean isChecked, Attachment attachment);
    }

    static class ViewHolder {
        CheckBox checkBox;
        ImageView icon;
        TextView nameView;
        TextView timeView;
        TextView fromView;
        TextView tagView;
    }
}
