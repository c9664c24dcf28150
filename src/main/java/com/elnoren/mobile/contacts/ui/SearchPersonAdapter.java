/*
 * List adapter for contact search results drawn from a SelPersonInfo source. The constructor and
 * notifyDataSetChanged both refresh the source with updateData(true) and then copy its person list
 * into persons, so getCount and getView read the snapshot from the last refresh. Rows reuse
 * recycled views through SearchViewHolder, and each bind loads only the avatar through Glide.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class SearchPersonAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private com.gartetor.image.loader.ImageSize imageSize;
    private List<ContactPersonInfo> persons;
    private SelPersonInfo selPersonInfo;

    public interface OnItemRemoveListener {
        public void onItemRemove(Object data);
    }
    private OnItemRemoveListener listener;

    /**
     * Caches the row's child views, looked up once when the row is inflated, so rebinding a
     * recycled row needs no further findViewById calls.
     */
    public static class SearchViewHolder {

        public View itemView;
        public CircleImageView avatar;
        public CircleImageView tagIcon;
        public ImageView deleteButton;

        public SearchViewHolder(View itemView) {
            this.itemView = itemView;
            avatar = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            tagIcon = (CircleImageView) itemView.findViewById(R.id.ivTag);
            deleteButton = (ImageView) itemView.findViewById(R.id.ivDelete);
        }

    }

    public SearchPersonAdapter(Context context, SelPersonInfo selPersonInfo) {
        this.context = context;
        this.selPersonInfo = selPersonInfo;
        int width = context.getResources().getInteger(R.integer.avatar_width);
        int height = context.getResources().getInteger(R.integer.avatar_height);
        imageSize = new com.gartetor.image.loader.ImageSize(width, height);

        // The source is refreshed before the list is read, so the first snapshot already reflects
        // current data.
        selPersonInfo.updateData(true);
        loadPersons();
    }

    private void loadPersons() {
        persons = selPersonInfo.getPersonList(11);
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return getPerson(position);
    }

    public ContactPersonInfo getPerson(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever a refresh reorders or resizes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and a holder
        // is attached as its tag; otherwise the holder stored earlier is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sel_search_person, null);
            holder = new SearchViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        Object item = getPerson(position);

        if (item instanceof ContactPersonInfo) {
            ContactPersonInfo cpInfo = (ContactPersonInfo) item;
            // The default head-portrait drawable is handed over as the fallback image for this
            // row.
            CommonUtils2.loadGlideImage(context, cpInfo.getPic(), holder.avatar, R.drawable.icon_user_head_portrait);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-read the source before notifying observers, so callers that change selPersonInfo need
        // only call notifyDataSetChanged to see the new list.
        selPersonInfo.updateData(true);
        loadPersons();
        super.notifyDataSetChanged();
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.listener = listener;
    }

}
