/*
 * Shows Resource rows, each with a selection checkbox, an icon, and a title with an optional
 * subtitle. getView reuses row views through ViewHolder, restores the checkbox from the
 * SelectionListener and binds a fresh ResourceCheckedListener. It then calls bindViewHolder, which
 * converts the Resource with ResourceConverter.resourceToDetailObject and fills the row by the
 * converted object's type, loading logos through loadImage. The list is held by reference and read
 * live, so its owner changes it and then calls notifyDataSetChanged. setSelectionListener must be
 * called before the first row is drawn, because getView calls the listener without a null check.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.group.SourceConfig;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResVideo;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class ResourceListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Resource> resources;
    private final int imageWidth;
    private final int imageHeight;
    /**
     * Package-private so ResourceCheckedListener can report to it; the listener holds the
     * selection state, and the adapter only queries it.
     */
    SelectionListener selectionListener;

    /**
     * Returns the Resource itself; like getResource, it throws from List.get for a position
     * outside the list.
     */
    public Object getItem(int position) {
        return getResource(position);
    }

    public ResourceListAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);
        // Image size is read in pixels from dimension resources when the adapter is created.
        this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.resource_image_size_width);
        this.imageHeight = context.getResources().getDimensionPixelSize(R.dimen.resource_image_size_height);

    }

    @Override
    public int getCount() {
        return resources.size();
    }

    public Resource getResource(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout root's layout_ attributes are not applied;
            // the holder is kept as the view's tag for reuse.
            convertView = inflater.inflate(R.layout.edit_subscription_data_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Resource resource = getResource(position);
        // Clearing the listener first keeps setChecked on a recycled row from firing the previous
        // row's listener and changing that resource's selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (selectionListener.isItemSelected(resource)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // CheckBox is a TextView, so it accepts an editor-action listener; a new one is made on
        // each bind.
        holder.checkBox.setOnEditorActionListener(new FastClickEditorListener(this));
        // Bound only after the state is set, so only later changes are reported.
        holder.checkBox.setOnCheckedChangeListener(new ResourceCheckedListener(this, resource));
        //应用（cataid为0）使用不可选样式
        if (StringUtils3.equals(resource.getCataid(), "0")) {
            // Only the drawable differs for cataid 0; the box gets the same listeners as every
            // other row.
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_unnable);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
        }
        bindViewHolder(holder, position);
        // The self badge is always hidden for cataid 100000017; otherwise it shows when the author
        // puid parsed from the content matches the current user id.
        if (StringUtils3.equals(resource.getCataid(), "100000017")) {
            holder.selfBadge.setVisibility(View.GONE);
        } else {
            if (StringUtils3.equals(ResourceConverter.parseAuthorPuid(resource.getContent()), UserPrefs.getCurrentUserId(context))) {
                holder.selfBadge.setVisibility(View.VISIBLE);
            } else {
                holder.selfBadge.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Resets every view a branch below may change, because a recycled row keeps the last row's
     * settings. Each branch then sets only what its type needs, and an object matching no branch
     * gets just these resets.
     */
    private void bindViewHolder(ViewHolder holder, int position) {
        int defaultResourceId = R.drawable.ic_resource_default;
        Resource resource = getResource(position);
        holder.logoView.setVisibility(View.VISIBLE);
        holder.folderIcon.setVisibility(View.GONE);
        // Only topsign 1 shows the top badge.
        if (resource.getTopsign() == 1) {
            holder.topBadge.setVisibility(View.VISIBLE);
        } else {
            holder.topBadge.setVisibility(View.GONE);
        }
        Object object = ResourceConverter.resourceToDetailObject(resource);
        holder.subtitleView.setVisibility(View.GONE);
        holder.titleView.setMaxLines(2);
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.logoView.setVisibility(View.VISIBLE);
        if (object instanceof AppInfo) {
            holder.titleView.setText(((AppInfo) object).getName());
            // These three app cataids swap the generic default for the home default icon, used as
            // the logo placeholder.
            if (StringUtils3.equals(((AppInfo) object).getCataId(), "0") || StringUtils3.equals(((AppInfo) object).getCataId(), "100000009") || StringUtils3.equals(((AppInfo) object).getCataId(), "100000003")) {
                defaultResourceId = R.drawable.home_icon_default;
            }
            // For cataid 100000001 the subtitle is the app's author value, and for 100000006 its
            // unit; either one shows only when non-empty.
            if (StringUtils3.equals(((AppInfo) object).getCataId(), "100000001")) {
                String year = ((AppInfo) object).getAuthor();
                if (!StringUtils3.isEmpty(year)) {
                    holder.subtitleView.setText(year);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                }
            } else if (StringUtils3.equals(((AppInfo) object).getCataId(), "100000006")) {
                String publish = ((AppInfo) object).getUnit();
                if (!StringUtils3.isEmpty(publish)) {
                    holder.subtitleView.setText(publish);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                }
            }
            // 图书特殊处理
            if (StringUtils3.equals(((AppInfo) object).getAppId(), "tushu")) {
                // An empty URL makes loadImage stop after setting the fixed bookshelf icon.
                loadImage(holder.logoView, "", R.drawable.home_icon_bookshelf);
            } else {
                loadImage(holder.logoView, ((AppInfo) object).getLogoUrl(), defaultResourceId);
            }
        } else if (object instanceof RssChannelInfo) {
            holder.titleView.setText(((RssChannelInfo) object).getChannel());
            String logoUrl = ((RssChannelInfo) object).getLogoUrl();
            if (StringUtils3.isEmpty(logoUrl)) {
                // Falls back to imgUrl when logoUrl is empty.
                logoUrl = ((RssChannelInfo) object).getImgUrl();
            }
            if (StringUtils3.equals(resource.getCataid(), "100000011")) {
                // Cataids 100000011 and 100000012 add the play tag at the end of the title; the
                // first also shows the video owner as subtitle.
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_play_tag), null);
                holder.subtitleView.setText(((RssChannelInfo) object).getVideoOwner());
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            if (StringUtils3.equals(resource.getCataid(), "100000012")) {
                defaultResourceId = R.drawable.iv_audio_nomal;
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_play_tag), null);
                // The episode count becomes the subtitle, so 12 gives "共12集".
                holder.subtitleView.setText("共" + ((RssChannelInfo) object).getEpisode() + "集");
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            loadImage(holder.logoView, logoUrl, defaultResourceId);
        } else if (object instanceof Clazz) {
            // Clazz and Course rows both show a course name, the teacherfactor subtitle when it is
            // non-empty, and the fixed course logo without a URL.
            holder.titleView.setText(((Clazz) object).course.name);
            String classInfo = ((Clazz) object).course.teacherfactor;
            if (!StringUtils3.isEmpty(classInfo)) {
                holder.subtitleView.setText(classInfo);
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            loadImage(holder.logoView, "", R.drawable.resource_course_logo);
        } else if (object instanceof Course) {
            holder.titleView.setText(((Course) object).name);
            String teacher = ((Course) object).teacherfactor;
            if (!StringUtils3.isEmpty(teacher)) {
                holder.subtitleView.setText(teacher);
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            loadImage(holder.logoView, "", R.drawable.resource_course_logo);
        } else if (object instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) object;
            holder.titleView.setText(folderInfo.getFolderName());
            String shareType = null;
            // Folder rows hide the logo and show folderIcon instead, and the share type picks the
            // text and icon. Types 0 and 3 use note_SharewithPublic and note_SharewithFriends with
            // ic_folder_private. Type 2 and any other value use bookCollections_Private with
            // ic_folder_private_36dp.
            holder.logoView.setVisibility(View.GONE);
            if (folderInfo.getShareType() == 0) {
                shareType = context.getString(R.string.note_SharewithPublic);
                holder.folderIcon.setImageResource(R.drawable.ic_folder_private);
            } else if (folderInfo.getShareType() == 2) {
                shareType = context.getString(R.string.bookCollections_Private);
                holder.folderIcon.setImageResource(R.drawable.ic_folder_private_36dp);
            } else if (folderInfo.getShareType() == 3) {
                shareType = context.getString(R.string.note_SharewithFriends);
                holder.folderIcon.setImageResource(R.drawable.ic_folder_private);
            } else {
                shareType = context.getString(R.string.bookCollections_Private);
                holder.folderIcon.setImageResource(R.drawable.ic_folder_private_36dp);
            }
            holder.subtitleView.setText(shareType);
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.folderIcon.setVisibility(View.VISIBLE);
        } else if (object instanceof ResVideo) {
            // Video rows get the play tag, the creator as subtitle and the image URL as logo.
            holder.titleView.setText(((ResVideo) object).getTitle());
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_play_tag), null);
            holder.subtitleView.setText(((ResVideo) object).getCreator());
            holder.subtitleView.setVisibility(View.VISIBLE);
            loadImage(holder.logoView, ((ResVideo) object).getImgUrl(), R.drawable.ic_resource_default);
        } else if (object instanceof ResWeb) {
            ResWeb resWeb = (ResWeb) object;
            holder.titleView.setText(resWeb.getResTitle());

            // Built by appending only the parts that are present, so each separator depends on
            // what precedes it.
            String subTitle = "";
            SourceConfig config = resWeb.getSourceConfig();
            // A missing source config leaves subTitle empty and the subtitle hidden.
            if (config != null) {
                if (StringUtils3.equals(resWeb.getSourceConfig().getCataid(), "100000001")) {
                    // 图书
                    if (!StringUtils3.isBlank(config.getAuthor())) {
                        // For cataid 100000001, author A and magname M give "A.M", while magname
                        // alone gives "M".
                        subTitle += config.getAuthor();
                    }
                    if (!StringUtils3.isBlank(config.getMagname())) {
                        if (!StringUtils3.isBlank(subTitle)) {
                            subTitle += ".";
                        }

                        subTitle += config.getMagname();
                    }
                } else if (StringUtils3.equals(resWeb.getSourceConfig().getCataid(), "100000006")) {
                    // 期刊
                    if (!StringUtils3.isBlank(config.getAuthor())) {
                        // For cataid 100000006, author A, magname M, year Y, issue 3 and page 12
                        // give "A.M,Y(3):12."; each part is skipped when blank.
                        subTitle += config.getAuthor() + ".";
                    }

                    if (!StringUtils3.isBlank(config.getMagname())) {
                        subTitle += config.getMagname() + ",";
                    }

                    if (!StringUtils3.isBlank(config.getYear())) {
                        subTitle += config.getYear();
                    }

                    if (!StringUtils3.isBlank(config.getIssue())) {
                        subTitle += "(" + config.getIssue() + ")";
                    }

                    if (!StringUtils3.isBlank(config.getPage())) {
                        // The colon goes in only when something precedes the page, so page 12
                        // alone gives "12.".
                        if (!StringUtils3.isBlank(subTitle)) {
                            subTitle += ":";
                        }

                        subTitle += config.getPage() + ".";
                    }
                }
            }

            // A blank subtitle leaves subtitleView hidden, as set by the reset above.
            if (!StringUtils3.isBlank(subTitle)) {
                holder.subtitleView.setText(subTitle);
                holder.subtitleView.setVisibility(View.VISIBLE);
            }

            loadImage(holder.logoView, resWeb.getResLogo(), R.drawable.ic_resource_webview);
        } else if (object instanceof YunPan) {
            YunPan yunPan = (YunPan) object;
            holder.titleView.setText(yunPan.getName());
            // Cloud-disk files get an icon chosen by CloudDiskUtils and no URL.
            int resId = CloudDiskUtils.getYunPanFileIcon(context, yunPan);
            loadImage(holder.logoView, "", resId);
        } else if (object instanceof Region) {
            Region region = (Region) object;
            loadImage(holder.logoView, region.getAppLogo(), R.drawable.ic_resource_default);
            holder.titleView.setText(region.getName());
        } else if (object instanceof ResTopic) {
            ResTopic topic = (ResTopic) object;
            // Topic and note rows show their first image when the list has one, and otherwise only
            // their own placeholder.
            if (topic.getImgs() == null || topic.getImgs().isEmpty()) {
                loadImage(holder.logoView, null, R.drawable.ic_resource_topic);
            } else {
                loadImage(holder.logoView, CommonUtils2.resizeImageUrl(topic.getImgs().get(0), 100, 100, 1), R.drawable.ic_resource_topic);
            }
            holder.titleView.setText(topic.getTitle());
        } else if (object instanceof ResNote) {
            ResNote note = (ResNote) object;
            if (note.getImgs() == null || note.getImgs().isEmpty()) {
                loadImage(holder.logoView, null, R.drawable.ic_resource_note);
            } else {
                loadImage(holder.logoView, CommonUtils2.resizeImageUrl(note.getImgs().get(0), 100, 100, 1), R.drawable.ic_resource_note);
            }
            holder.titleView.setText(note.getTitle());
        }

    }

    /**
     * Sets the placeholder first, so a recycled row drops the previous image at once, and returns
     * there for a null or blank URL. Otherwise it requests the URL resized through
     * resizeImageUrl(url, 100, 100, 1) via the Glide helper, with the same placeholder.
     */
    private void loadImage(ImageView imageView, String url, int placeholderId) {
        imageView.setImageResource(placeholderId);
        if (StringUtils3.isBlank(url)) {
            return;
        }
        url = CommonUtils2.resizeImageUrl(url, 100, 100, 1);
        CommonUtils2.loadGlideImage(context, url, imageView, placeholderId);
    }

    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    class ViewHolder {
        public CircleImageView logoView;//普通圆形
        public TextView titleView;
        public TextView subtitleView;
        public CheckBox checkBox;
        public ImageView folderIcon;
        public TextView topBadge;
        public TextView selfBadge;

        public ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.cb_check);
            logoView = (CircleImageView) view.findViewById(R.id.ivLogo);
            folderIcon = (ImageView) view.findViewById(R.id.ivFolder);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            topBadge = (TextView) view.findViewById(R.id.tv_top);
            subtitleView = (TextView) view.findViewById(R.id.tvContent);
            selfBadge = (TextView) view.findViewById(R.id.tv_self);
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    OnMoveListener moveListener;

    public void setOnMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /** Receives the rows the user asks to move out of the list. */
    public interface OnMoveListener {
        void onMove(Resource resource);
    }

    /**
     * Implemented by the selection owner: getView asks isItemSelected for each bound row, and
     * ResourceCheckedListener reports each checkbox change through onItemChecked or
     * onItemUnchecked.
     */
    public interface SelectionListener {
        public void onItemChecked(Resource resource);

        public void onItemUnchecked(Resource resource);

        public boolean isItemSelected(Resource resource);
    }

}
