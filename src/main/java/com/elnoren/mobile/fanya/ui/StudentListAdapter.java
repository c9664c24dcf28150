/*
 * List adapter that renders one row per ContactPersonInfo with name, school, a formatted time and
 * an avatar, plus a checkbox in choice mode. Row views are reused through a ViewHolder kept in
 * each view's tag. An avatar comes from the image cache when present; otherwise a download starts
 * and AvatarLoadCallback fills the view later if it still shows that URL. The selection list can
 * be shared with the owner, and rows match selected entries by puid.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentListAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Held by reference: the owner appends to this same list and then calls notifyDataSetChanged.
     * A null list counts as empty.
     */
    private List<ContactPersonInfo> persons;
    /**
     * setSelectedPersons swaps in the caller's own list, so the fragment's later toggles show up
     * here without any copying.
     */
    private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();
    private boolean choiceMode;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    public StudentListAdapter(Context context, List<ContactPersonInfo> persons) {
        super();
        this.context = context;
        this.persons = persons;
    }

    public boolean getChoiceMode() {
        return choiceMode;
    }
    public ArrayList<ContactPersonInfo> getSelectedPersons() {
        return selectedPersons;
    }
    public void setSelectedPersons(ArrayList<ContactPersonInfo> selectedPersons) {
        this.selectedPersons = selectedPersons;
    }
    public void setChoiceMode(boolean mode) {
        this.choiceMode = mode;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflates and looks up child views only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_notice_reader, null);

            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_selected);
            holder.icon = (ImageView) convertView
                    .findViewById(com.elnoren.email.R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(com.elnoren.email.R.id.tv_name);
            holder.delete = (TextView) convertView
                    .findViewById(com.gartetor.bookstore.R.id.tvDelete);
            holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.arrow = (ImageView) convertView
                    .findViewById(com.elnoren.bookshelf.R.id.ivRightArrow);
            holder.count = (TextView) convertView.findViewById(com.gartetor.core.R.id.tvCount);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final ImageView avatarView = holder.icon;
        ContactPersonInfo person = persons.get(position);
        // The checkbox is reset on every bind, because a recycled row may still carry another
        // person's state.
        if (choiceMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(isSelected(person));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.name.setText(person.getShowName());
        holder.unit.setText(person.getSchoolname());
        holder.time.setText(formatTime(person.getReaderTime()));

        String picUrl = person.getPic();
        // The tag is set first, so an older download aimed at this reused view no longer matches
        // and is ignored. The placeholder clears the previous person's avatar.
        avatarView.setTag(picUrl);
        avatarView.setImageResource(R.drawable.icon_user_head_portrait);

        // A null or empty URL keeps the placeholder and starts no download.
        if (!TextUtils.isEmpty(picUrl)) {
            String picPath = CachePaths.getImagePath(picUrl);
            // The cache key is the file path derived from the URL, which is the same path
            // AvatarLoadCallback saves to.
            Bitmap bitmap = imageLoader.getBitmap(picPath);
            if (bitmap == null) {
                avatarView
                        .setImageResource(R.drawable.icon_user_head_portrait);
                imageLoader.loadImage(picUrl, new AvatarLoadCallback(this, picPath, avatarView));
            } else {
                avatarView
                        .setImageBitmap(bitmap);
            }
        }

        return convertView;
    }
    /**
     * Matches by puid, not by object identity, so entries from a new page or from the fragment
     * arguments still count as selected.
     */
    private boolean isSelected(ContactPersonInfo person) {
        for (ContactPersonInfo e : selectedPersons) {
            if (e.getPuid().equals(person.getPuid())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Zero means no time and yields an empty string. Otherwise the four-digit years of now and of
     * the time are compared. The same year uses the MM-dd HH:mm pattern, and any other year adds
     * the yyyy- prefix.
     */
    public String formatTime(long time) {
        if (time == 0) {
            return "";
        }
        String date, format;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        if (sdf.format(new Date()).toString()
                .equals(sdf.format(new Date(time)).toString())) {
            format = "MM-dd HH:mm";
        } else {
            format = "yyyy-MM-dd HH:mm";
        }
        sdf = new SimpleDateFormat(format);
        date = sdf.format(new Date(time)).toString();
        return date;
    }

    public class ViewHolder {
        public CheckBox checkBox;
        public ImageView icon;
        public TextView name;
        public TextView delete;
        public TextView unit;
        public TextView time;
        public TextView count;
        public ImageView arrow;
    }
}
