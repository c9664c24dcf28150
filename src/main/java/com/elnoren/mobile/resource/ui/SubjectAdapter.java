/*
 * List adapter that turns SubjectData items into rows showing a cover image, a name, a favourite
 * count and a creation date. When built with showSubscribe true, each row also gets a subscribe
 * button. The button's state comes from ResourceDao: if a resource is stored for the current user
 * and the subject's course id, the row gets the remove image and a RemoveSubjectClickListener;
 * otherwise it gets the add image and an AddSubjectClickListener. Those listeners read the
 * package-visible listener field at click time, so setActionListener can be called before or after
 * rows are built.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.SubjectData;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference. The owning fragment appends to this same list and then calls
     * notifyDataSetChanged, so no copy may be taken here.
     */
    private List<SubjectData> subjects;
    /**
     * Fixed for the adapter's lifetime. When false, bindSubscribeButton is never called and the
     * button keeps the visibility its layout gives it.
     */
    private boolean showSubscribe;
    private ImageLoader2 imageLoader;
    /**
     * Package-visible so the add and remove click listeners can read it. It may be null, and both
     * listeners check for that.
     */
    SubjectActionListener listener;

    public SubjectAdapter(Context context, List<SubjectData> subjects, boolean showSubscribe) {
        this.context = context;
        this.subjects = subjects;
        this.showSubscribe = showSubscribe;
        imageLoader = ImageLoader2.getInstance();
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows. getItem and getView index the list without this
        // null check.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myandhis_subject_item, null);
            holder.cover = (CircleImageView) convertView.findViewById(R.id.ivLogo);
            holder.name = (TextView) convertView.findViewById(io.vov.vitamio.R.id.tvTitle);
            holder.subCount = (TextView) convertView.findViewById(R.id.tvSubCount);
            holder.createDate = (TextView) convertView.findViewById(R.id.tvCreateDate);
            holder.subscribeButton = (ImageView) convertView.findViewById(R.id.ibtnSubscri);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubjectData subject = subjects.get(position);
        loadCover(holder.cover, subject.getCover());
        holder.name.setText(subject.getName());
        holder.subCount.setText("收藏量:" + subject.getSubCount());
        String formattedDate = formatDate(subject.getCreatetime());
        holder.createDate.setText(formattedDate);
        // Every bind rewires the button, so a recycled row never keeps the image or listener of
        // the subject it showed before.
        if (showSubscribe) {
            bindSubscribeButton(subject, holder.subscribeButton);

        }
        return convertView;
    }

    private void loadCover(CircleImageView cover, String url) {
        CommonUtils2.loadGlideImage(context, url, cover, R.drawable.ic_elnoren_default);
    }

    private void bindSubscribeButton(SubjectData subject, ImageView subscribeButton) {
        subscribeButton.setVisibility(View.VISIBLE);
        UserInfo currUser = getCurrentUser();
        // Storage is queried on each bind, once per row shown. getCurrentUser must return a user,
        // because its id is dereferenced.
        boolean found = ResourceDao.getInstance(context).existsResource(
                currUser.getId(), "100000001", subject.getMooc_courseId());
        if (found) {
            subscribeButton.setImageResource(R.drawable.channel_btn_unadd);
            subscribeButton.setOnClickListener(new RemoveSubjectClickListener(this, subject));
        } else {
            subscribeButton.setImageResource(com.gartetor.core.R.drawable.channel_btn_add);
            subscribeButton.setOnClickListener(new AddSubjectClickListener(this, subject));
        }
    }

    /**
     * Zero or negative timestamps give an empty string. Otherwise the millisecond time is
     * formatted as yyyy-MM-dd in the default zone. If that text starts with the current year, it
     * is reformatted as MM-dd. So a timestamp from this year shows only month and day, while one
     * from any other year keeps the year.
     */
    private String formatDate(long create_time) {
        String date = "";
        if (create_time <= 0) {
            return date;
        }
        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(create_time)).toString();
        String currentDate = "" + Calendar.getInstance().get(Calendar.YEAR);
        if (date.startsWith(currentDate)) {
            date = new SimpleDateFormat("MM-dd").format(new Date(create_time)).toString();
        }
        return date;
    }

    private UserInfo getCurrentUser() {
        return SessionManager.getInstance(context).getCurrentUser();
    }

    public void setActionListener(SubjectActionListener actionListener) {
        this.listener = actionListener;
    }

    /**
     * Caches one row's child views in the row's tag, so getView skips findViewById when a row is
     * recycled.
     */
    class ViewHolder {
        public CircleImageView cover;
        public TextView name;
        public TextView subCount;
        public TextView createDate;
        public ImageView subscribeButton;
    }

    /**
     * Receives the add and remove requests from the subscribe buttons, each with the subject of
     * the row that was clicked.
     */
    public interface SubjectActionListener {
        void onAddSubject(SubjectData subject);

        void onRemoveSubject(SubjectData subject);
    }
}
