/*
 * An ArrayAdapter that renders recent-resource log rows in a list. getView recycles row views,
 * keeping a ResourceViewHolder in each view's tag, and bindItem rebinds every field on each call.
 * bindItem first hides all optional views and sets the pinned state, the swipe buttons and the
 * source label. It then sends the wrapped resource's contents, chosen by runtime type, to one
 * type-specific binder that fills the logo, title and tags. The click listeners built during
 * binding read the shared listener field only when clicked, so setListener can be called before or
 * after rows are shown.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.SourceConfig;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.ui.ResourceLog;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;

import java.io.File;
import java.util.List;

/**
 * 最近使用资源的Adapter.
 */
public class ResourceRecentAdapter extends ArrayAdapter<ResourceLog> {
    /**
     * Singleton from DownloadManager2.getInstance. Only bindApp uses it, to find a download task
     * by the stripped resource key.
     */
    private DownloadManager2 downloadManager;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-private so the click listener classes can read it at click time. Stays null until
     * setListener is called.
     */
    ResourceActionListener listener;

    /**
     * objects becomes the ArrayAdapter backing list that getItem reads. The inflater and download
     * manager are created once here and reused for every row.
     */
    public ResourceRecentAdapter(Context context, List<ResourceLog> objects) {
        super(context, R.layout.item_resource_recent, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.downloadManager = DownloadManager2.getInstance(this.context);
    }

    /**
     * A new row is inflated only when convertView is null, and its holder is stored as the tag. A
     * recycled row reuses that holder, so findViewById runs once per inflated view. Every bind
     * must therefore reset state left by the row's previous item.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ResourceViewHolder holder;
        if (convertView == null) {
            // With a null root, the inflater attaches nothing and applies no parent layout params
            // to the row's root view.
            convertView = inflater.inflate(R.layout.item_resource_recent, null);
            holder = new ResourceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ResourceViewHolder) convertView.getTag();
        }

        ResourceLog item = getItem(position);
        bindItem(holder, item);
        return convertView;
    }

    /**
     * Applies skin colours, hides every optional view, sets the pinned indicator and swipe
     * buttons, and sets the source label, then delegates to exactly one type binder. Hiding first
     * matters because rows are recycled: a row that earlier showed createTag for a self-created
     * app would otherwise keep it for the next item. Contents of any type not listed end up with
     * logo and title hidden.
     */
    private void bindItem(ResourceViewHolder holder, ResourceLog resourceLog) {
        holder.itemContainer.setBackgroundResource(SkinManager.resolveSkinResource(context, com.elnoren.email.R.color.background));
        holder.title.setTextColor(SkinManager.getSkinColor(context, com.elnoren.email.R.color.CommentTextColor));
        holder.tag2.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));

        // tag2 and optionIcon are left out of this reset because both branches of the topSign
        // check set them.
        holder.recentIcon.setVisibility(View.GONE);
        holder.tag4.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        // tag is given text below but stays hidden unless bindCourse makes it visible.
        holder.tag.setVisibility(View.GONE);
        holder.createTag.setVisibility(View.GONE);
        holder.tag3.setVisibility(View.GONE);
        holder.content.setVisibility(View.GONE);
        holder.tag0.setVisibility(View.GONE);
        holder.logo.setVisibility(View.GONE);

        // topSign 1 marks a pinned log: the pinned icon is set but hidden, and tag4 shows the 常用
        // label. Any other value shows the unpinned icon and hides tag4.
        if (resourceLog.getTopSign() == 1) {
            //选项
            holder.tag2.setVisibility(View.GONE);
            holder.optionIcon.setImageResource(R.drawable.ic_recent_top_sign);
            holder.optionIcon.setVisibility(View.GONE);
            holder.tag4.setVisibility(View.VISIBLE);
            holder.tag4.setText("常用");
        } else {
            //选项按钮
            holder.tag2.setVisibility(View.GONE);
            holder.optionIcon.setImageResource(R.drawable.ic_recent_no_top_sign);
            holder.optionIcon.setVisibility(View.VISIBLE);
            holder.tag4.setVisibility(View.GONE);
        }
        // A fresh listener is attached on every bind, so a recycled row's icon reports the log
        // currently shown rather than the one the row was first built for.
        holder.optionIcon.setOnClickListener(new OptionClickListener(this, resourceLog));

        // getResource must return non-null here, because getContents is called on the result
        // directly.
        Resource resource = resourceLog.getResource();
        bindActions(holder, resourceLog);

        Object contents = resource.getContents();
        // The source label depends on the log's cataid only: 100000002 gives 教学, and any other
        // value gives 自建.
        if (StringUtils3.isEqual(resourceLog.getCataid(), "100000002")) {
            holder.tag.setText("教学");
        } else {
            holder.tag.setText("自建");
        }

        // Dispatches on the runtime class of contents. The first instanceof that matches wins, so
        // the order matters only if one of these types extends another.
        if (contents instanceof FolderInfo) {
            bindFolder(holder, resource, (FolderInfo) contents);
        } else if (contents instanceof AppInfo) {
            bindApp(holder, resource, (AppInfo) contents);
        } else if (contents instanceof RssChannelInfo) {
            bindRss(holder, resource, (RssChannelInfo) contents);
        } else if (contents instanceof Clazz) {
            bindClazz(holder, resource, (Clazz) contents);
        } else if (contents instanceof Course) {
            bindCourse(holder, resource, (Course) contents);
        } else if (contents instanceof ResVideo) {
            bindVideo(holder, resource, (ResVideo) contents);
        } else if (contents instanceof ResWeb) {
            bindWeb(holder, resource, (ResWeb) contents);
        } else if (contents instanceof Region) {
            bindRegion(holder, resource, (Region) contents);
        } else if (contents instanceof YunPan) {
            bindYunPan(holder, resource, (YunPan) contents);
        } else if (contents instanceof ResTopic) {
            bindTopic(holder, resource, (ResTopic) contents);
        } else if (contents instanceof ResNote) {
            bindNote(holder, resource, (ResNote) contents);
        } else if (contents instanceof Group) {
            bindGroup(holder, resource, (Group) contents);
        } else if (contents instanceof NoteBook) {
            bindNoteBook(holder, resource, (NoteBook) contents);
        }
        prepareItem(holder);
    }

    /**
     * cancelTopOption is shown only for pinned logs (topSign 1), while deleteOption is always
     * shown. Both get new listeners bound to this log. hideOptions then runs last, so the panel
     * width it measures includes whichever buttons are visible for this row.
     */
    private void bindActions(ResourceViewHolder holder, ResourceLog resourceLog) {
        boolean showSetUse = resourceLog.getTopSign() == 1;
        if (showSetUse) {
            holder.cancelTopOption.setText(R.string.record_cancelUse);
            holder.cancelTopOption.setBackgroundResource(R.color.color_commen_stick);
            holder.cancelTopOption.setOnClickListener(new CancelTopClickListener(this, resourceLog));
            holder.cancelTopOption.setVisibility(View.VISIBLE);
        } else {
            holder.cancelTopOption.setVisibility(View.GONE);
        }

        holder.deleteOption.setText(R.string.record_del);
        holder.deleteOption.setBackgroundResource(R.color.color_commen_del);
        holder.deleteOption.setOnClickListener(new DeleteClickListener(this, resourceLog));
        holder.deleteOption.setVisibility(View.VISIBLE);

        // Swiping is enabled only when the inflated root is a ViewSwipeListItem. Any other root
        // type is left unchanged.
        if (holder.itemView instanceof ViewSwipeListItem) {
            ((ViewSwipeListItem) holder.itemView).setSlideable(true);
        }
        //隐藏options
        hideOptions(holder);
    }

    /**
     * Measures the options panel with UNSPECIFIED specs to get its natural width, then sets
     * itemContainer's right margin to the negative of that width. Example: buttons measuring 240
     * px together give rightMargin -240. Measuring is needed because on first bind the panel has
     * not been laid out yet and would report width 0. The width is recomputed on every bind
     * because pinned rows carry the extra cancel button. itemContainer's layout params must be
     * MarginLayoutParams or the cast fails.
     */
    private void hideOptions(ResourceViewHolder holder) {
        int wMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.options.measure(wMeasureSpec, hMeasureSpec);
        int optionsWidth = holder.options.getMeasuredWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        params.rightMargin = -optionsWidth;
        holder.itemContainer.setLayoutParams(params);
    }

    /**
     * Note this checks the resource's cataid, not the log's. For 100000014 the folder's own logo
     * path is loaded over a default. Otherwise a local icon is chosen by shareType: 0 and 3 give
     * ic_folder_private, while 2 and any other value give ic_folder_private_36dp. Both paths show
     * the folder name as the title.
     */
    private void bindFolder(ResourceViewHolder holder, Resource res, FolderInfo folderInfo) {
        int shareType;
        if (StringUtils3.isEqual(res.getCataid(), "100000014")) {

            String logoPath = folderInfo.getLogopath();
            loadLogo(holder.logo, logoPath, R.drawable.ic_resource_default);

            String name = folderInfo.getFolderName();
            holder.title.setText(name);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            shareType = folderInfo.getShareType();
            if (shareType == 0) {
                holder.logo.setImageResource(R.drawable.ic_folder_private);
            } else if (shareType == 2) {
                holder.logo.setImageResource(R.drawable.ic_folder_private_36dp);
            } else if (shareType == 3) {
                holder.logo.setImageResource(R.drawable.ic_folder_private);
            } else {
                holder.logo.setImageResource(R.drawable.ic_folder_private_36dp);
            }

            String name = folderInfo.getFolderName();
            holder.title.setText(name);
            holder.title.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The title is always the app name. The default logo, the downloaded tag, the self-created tag
     * and the content line depend on the app's cataId. For 0, 100000009 and 100000003, a built-in
     * default icon is picked by appId. For 100000001, local download state and authorship are
     * checked. For 100000006, the unit becomes the content line. Any remote logo is loaded over
     * the chosen default at the end.
     */
    private void bindApp(ResourceViewHolder holder, Resource res, AppInfo appInfo) {
        String cataId = appInfo.getCataId();
        String appName = appInfo.getName();
        holder.title.setText(appName);
        holder.title.setVisibility(View.VISIBLE);
        String author = null;
        String logoUrl = appInfo.getLogoUrl();
        int defaultLogoId = R.drawable.ic_resource_default;

        if (StringUtils3.isEqual(cataId, "0")
                || StringUtils3.isEqual(cataId, "100000009")
                || StringUtils3.isEqual(cataId, "100000003")) {
            String appId = appInfo.getAppId();
            if (StringUtils3.isEqual(appId, "tushu")) {
                defaultLogoId = R.drawable.home_icon_bookshelf;
            } else if (StringUtils3.isEqual(appId, context.getString(R.string.site_id_res_book_mark))) {
                defaultLogoId = R.drawable.ic_resource_bookmark;
            } else if (StringUtils3.isEqual(appId, context.getString(R.string.site_id_res_course))) {
                defaultLogoId = R.drawable.ic_resource_course;
            } else if (StringUtils3.isEqual(appId, context.getString(R.string.site_id_res_cloud))) {
                defaultLogoId = R.drawable.ic_resource_cloud;
            } else if (StringUtils3.isEqual(appId, context.getString(R.string.site_id_res_down))) {
                defaultLogoId = R.drawable.img_downloadcenter;
            }
        } else if (StringUtils3.isEqual(cataId, "100000001")) {
            String key = res.getKey();
            if (key != null) {
                // Everything up to and including the first underscore is dropped. Example: ab_123
                // becomes 123, which then serves as the zip file name, the unzip directory name
                // and the download task id.
                key = stripKeyPrefix(key);

                //根据key判断压缩包或解压目录是否存在，且有对应的下载任务
                File unS = new File(DownloadPaths.ZIP_DIR + key + ".zip");
                File zhi = new File(DownloadPaths.UNZIP_DIR + key);

                DownloadTask taskZip = downloadManager.getTask(key);
                // tag0 shows only when a download task exists for the key and either the .zip file
                // or the unzipped directory is on disk. A file with no task, or a task with no
                // file, leaves it hidden.
                if ((unS.exists() && taskZip != null) || (zhi.exists() && taskZip != null)) {
                    holder.tag0.setVisibility(View.VISIBLE);
                }
            }

            author = appInfo.getAuthor();

            //判断作者是否是自己
            String teacherId = ResourceConverter.parseAuthorPuid(res.getContent());
            String uid = UserPrefs.getCurrentUserId(context);
            if (StringUtils3.isEqual(teacherId, uid)) {
                //显示"我创建的"
                holder.createTag.setVisibility(View.VISIBLE);
            }

        } else if (StringUtils3.isEqual(cataId, "100000006")) {
            author = appInfo.getUnit();
        }

        loadLogo(holder.logo, logoUrl, defaultLogoId);

        // author stays null for cataIds other than 100000001 and 100000006, so for those the
        // content line stays hidden.
        if (!StringUtils3.isEmpty(author)) {
            holder.content.setText(author);
            holder.content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the text after the first underscore, or the key unchanged when it has none.
     * Examples: a_b_c gives b_c, and abc gives abc. The key must be non-null because indexOf runs
     * before any check.
     */
    private String stripKeyPrefix(String key) {
        String ans = key;
        int index = key.indexOf("_");
        if (index != -1) {
            if (key != null) {
                ans = key.substring(index + 1);
            }
        }
        return ans;
    }

    /**
     * For 100000005 and 100000011 the channel name becomes the title, and 100000011 also adds a
     * play marker on the right. For 100000012 only the default logo and the play marker change,
     * and the title keeps the hidden state set in bindItem. Any other cataid just gets the logo.
     */
    private void bindRss(ResourceViewHolder holder, Resource res, RssChannelInfo rssChannelInfo) {
        int defaultLogoId = R.drawable.ic_resource_default;
        if (StringUtils3.isEqual(res.getCataid(), "100000005")) {
            holder.title.setText(rssChannelInfo.getChannel());
            holder.title.setVisibility(View.VISIBLE);
        } else if (StringUtils3.isEqual(res.getCataid(), "100000011")) {
            holder.title.setText(rssChannelInfo.getChannel());
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            holder.title.setVisibility(View.VISIBLE);
        } else if (StringUtils3.isEqual(res.getCataid(), "100000012")) { //音频
            defaultLogoId = R.drawable.iv_audio_nomal;
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        }
        // Falls back to imgUrl when logoUrl is empty. If both are empty, loadLogo shows only the
        // default.
        String logoUrl = rssChannelInfo.getLogoUrl();
        if (StringUtils3.isEmpty(logoUrl)) {
            logoUrl = rssChannelInfo.getImgUrl();
        }
        loadLogo(holder.logo, logoUrl, defaultLogoId);
    }

    /**
     * Image, name and teacher are all read from the nested course, so clazz.course must be
     * non-null. tag3 labels the row 课程.
     */
    private void bindClazz(ResourceViewHolder holder, Resource res, Clazz clazz) {

        //课程图片
        String url = clazz.course.imageurl;
        loadLogo(holder.logo, url, R.drawable.ic_resource_default);

        //课程名称
        String lessonName = clazz.course.name;
        holder.title.setText(lessonName);
        holder.title.setVisibility(View.VISIBLE);

        holder.tag3.setText("课程");
        holder.tag3.setVisibility(View.VISIBLE);

        //授课教师
        String creatorName = clazz.course.teacherfactor;
        if (!StringUtils3.isEmpty(creatorName)) {
        }
    }

    /**
     * Reads the course fields directly. Unlike bindClazz, it makes tag (the source label text from
     * bindItem) visible and keeps tag3 hidden.
     */
    private void bindCourse(ResourceViewHolder holder, Resource res, Course course) {

        //课程图片
        String url = course.imageurl;
        loadLogo(holder.logo, url, R.drawable.ic_resource_default);

        //课程名称
        String lessonName = course.name;
        holder.title.setText(lessonName);
        holder.title.setVisibility(View.VISIBLE);

        //授课教师
        String creatorName = course.teacherfactor;
        if (!StringUtils3.isEmpty(creatorName)) {
        }

        String uid = course.creatorId;
        holder.tag.setVisibility(View.VISIBLE);
        holder.tag3.setText("课程");
        holder.tag3.setVisibility(View.GONE);
    }

    private void bindVideo(ResourceViewHolder holder, Resource res, ResVideo resVideo) {
        loadLogo(holder.logo, resVideo.getImgUrl(), R.drawable.ic_resource_default);
        holder.title.setText(resVideo.getTitle());
        // Video rows carry the play marker to the right of the title.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        holder.title.setVisibility(View.VISIBLE);
    }

    private void bindWeb(ResourceViewHolder holder, Resource res, ResWeb resWeb) {
        loadLogo(holder.logo, resWeb.getResLogo(), R.drawable.ic_resource_webview);
        holder.title.setText(resWeb.getResTitle());
        holder.title.setVisibility(View.VISIBLE);
        String source = "";
        SourceConfig sourceConfig = resWeb.getSourceConfig();
        if (sourceConfig != null) {
            if (StringUtils3.isEqual(resWeb.getSourceConfig().getCataid(), "100000001")) {
                if (!StringUtils3.isEmpty(sourceConfig.getAuthor())) {
                    source += sourceConfig.getAuthor();
                }

                if (!StringUtils3.isEmpty(sourceConfig.getMagname())) {
                    if (!StringUtils3.isEmpty(source)) {
                        source += ".";
                    }
                    source += (sourceConfig.getMagname());
                }
            } else if (StringUtils3.isEqual(resWeb.getSourceConfig().getCataid(), "100000006")) {
                if (!StringUtils3.isEmpty(sourceConfig.getAuthor())) {
                    source += sourceConfig.getAuthor() + ".";
                }

                if (!StringUtils3.isEmpty(sourceConfig.getMagname())) {
                    source += sourceConfig.getMagname() + ",";
                }

                if (!StringUtils3.isEmpty(sourceConfig.getYear())) {
                    source += sourceConfig.getYear();
                }

                if (!StringUtils3.isEmpty(sourceConfig.getIssue())) {
                    source += "(" + sourceConfig.getIssue() + ")";
                }

                if (!StringUtils3.isEmpty(sourceConfig.getPage())) {
                    // The colon is added only when something precedes the page, so a page alone
                    // gives P. with no leading colon.
                    if (!StringUtils3.isEmpty(source)) {
                        source += ":";
                    }
                    source += sourceConfig.getPage() + ".";
                }
            }

        }
        if (!StringUtils3.isEmpty(source)) {
        }
    }

    /**
     * Shows the region logo and name. createTag appears when the region's creator id matches the
     * logged-in user's id.
     */
    private void bindRegion(ResourceViewHolder holder, Resource res, Region region) {//地区
        loadLogo(holder.logo, region.getAppLogo(), R.drawable.ic_resource_default);
        holder.title.setText(region.getName());
        holder.title.setVisibility(View.VISIBLE);
        //如果创建人是自己
        if (StringUtils3.isEqual(region.getCreatorId(), UserPrefs.getCurrentUserId(context))) {
            holder.createTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A remote icon is used when present. Otherwise CloudDiskUtils picks a local icon from the
     * file itself.
     */
    private void bindYunPan(ResourceViewHolder holder, Resource res, YunPan yunPan) {
        if (!StringUtils3.isEmpty(yunPan.getIcon())) {
            loadLogo(holder.logo, yunPan.getIcon(), R.drawable.ic_default_file);
        } else {
            int resId = CloudDiskUtils.getYunPanFileIcon(context, yunPan);
            holder.logo.setImageResource(resId);
        }
        holder.title.setText(yunPan.getName());
        holder.title.setVisibility(View.VISIBLE);
    }

    //话题
    private void bindTopic(ResourceViewHolder holder, Resource res, ResTopic resTopic) {
        // Only the first image is used, resized for a 100x100 target. A null or empty list leaves
        // the topic icon as the logo.
        if (resTopic.getImgs() != null && !resTopic.getImgs().isEmpty()) {
            String logoUrl = CommonUtils2.resizeImageUrl(resTopic.getImgs().get(0), 100, 100, 1);
            loadLogo(holder.logo, logoUrl, R.drawable.ic_resource_topic);
        } else {
            loadLogo(holder.logo, null, R.drawable.ic_resource_topic);
        }
        holder.title.setText(resTopic.getTitle());
        holder.title.setVisibility(View.VISIBLE);
    }

    //笔记
    private void bindNote(ResourceViewHolder holder, Resource res, ResNote resNote) {
        // As in bindTopic, the first image becomes the logo. The note icon is the default when
        // there are no images.
        if (resNote.getImgs() != null && !resNote.getImgs().isEmpty()) {
            String logoUrl = CommonUtils2.resizeImageUrl(resNote.getImgs().get(0), 100, 100, 1);
            loadLogo(holder.logo, logoUrl, R.drawable.ic_resource_note);
        } else {
            loadLogo(holder.logo, null, R.drawable.ic_resource_note);
        }
        holder.title.setText(resNote.getTitle());
        holder.title.setVisibility(View.VISIBLE);

    }

    /**
     * Folder groups (isFolder 1) get the local folder icon and the 小组 label in tag3. Other groups
     * use the logo_img thumbnail, or failing that the first photo, each resized for 100x100 with
     * the group head icon as default. The logo is made visible in every case.
     */
    private void bindGroup(ResourceViewHolder holder, Resource res, Group group) {
        if (group.getIsFolder() == 1) {
            holder.logo.setImageResource(R.drawable.ic_folder_private);
        } else if (group.getLogo_img() != null) {
            String logoUrl = CommonUtils2.resizeImageUrl(group.getLogo_img().getLitimg(), 100, 100, 1);
            loadLogo(holder.logo, logoUrl, R.drawable.ic_group_head_item);
        } else if (group.getPhotoList() != null && !group.getPhotoList().isEmpty()) {
            String logoUrl = CommonUtils2.resizeImageUrl(group.getPhotoList().get(0), 100, 100, 1);
            loadLogo(holder.logo, logoUrl, R.drawable.ic_group_head_item);
        }

        holder.logo.setVisibility(View.VISIBLE);
        holder.title.setText(group.getName());
        holder.title.setVisibility(View.VISIBLE);

        if (group.getIsFolder() == 1) {
            holder.tag3.setText("小组");
            holder.tag3.setVisibility(View.VISIBLE);
        }
    }

    private void bindNoteBook(ResourceViewHolder holder, Resource res, NoteBook noteBook) {
        // openedState 0 picks ic_folder_private_36dp, and any other value picks ic_folder_private.
        // tag3 always reads 笔记.
        if (noteBook.getOpenedState() == 0) {
            holder.logo.setImageResource(R.drawable.ic_folder_private_36dp);
        } else {
            holder.logo.setImageResource(R.drawable.ic_folder_private);
        }
        holder.title.setText(noteBook.getName());
        holder.title.setVisibility(View.VISIBLE);

        holder.tag3.setText("笔记");
        holder.tag3.setVisibility(View.VISIBLE);
    }

    private void prepareItem(ResourceViewHolder holder) {
        int hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int vMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * The default image is set synchronously first, so a recycled ImageView does not show the
     * previous row's picture while the new one loads. An empty path stops there. Otherwise the
     * path is resized for a 100x100 target and loaded through Glide, with the same default id
     * passed along.
     */
    private void loadLogo(ImageView imageView, String logoPath, int defaultLogo) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(defaultLogo);
        if (!StringUtils3.isEmpty(logoPath)) {
            String newLogoPath = CommonUtils2.resizeImageUrl(logoPath, 100, 100, 1);
            CommonUtils2.loadGlideImage(context, newLogoPath, imageView, defaultLogo);
        }
    }

    /**
     * May be called at any time. Clicks read the field when they happen, so rows already bound
     * pick up the new listener.
     */
    public void setListener(ResourceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches a row's child views once per inflated row. Several ids come from other modules' R
     * classes, so the layout must contain them or findViewById leaves those fields null.
     */
    static class ResourceViewHolder {
        View itemView;
        View itemContainer;
        private final ImageView recentIcon;

        CircleImageView logo;
        TextView title;
        TextView tag;
        TextView tag0;
        TextView createTag;
        TextView tag2;
        TextView tag3;
        TextView tag4;
        TextView content;
        ImageView optionIcon;
        View options;
        TextView cancelTopOption;
        TextView deleteOption;

        ResourceViewHolder(View view) {
            itemView = view;
            itemContainer = view.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            logo = view.findViewById(R.id.ivLogo);
            title = view.findViewById(com.gartetor.bookstore.R.id.tv_title);
            tag = view.findViewById(R.id.tv_tag);
            tag0 = view.findViewById(R.id.tv_tag0);
            createTag = view.findViewById(R.id.tvCreateTag);
            tag2 = view.findViewById(R.id.tv_tag2);
            tag3 = view.findViewById(R.id.tv_tag3);
            tag4 = view.findViewById(R.id.tv_tag4);
            content = view.findViewById(com.gartetor.core.R.id.tvContent);
            optionIcon = view.findViewById(R.id.iv_option);
            options = view.findViewById(com.elnoren.email.R.id.options);
            cancelTopOption = view.findViewById(R.id.tv_option);
            deleteOption = view.findViewById(R.id.tv_option2);
            recentIcon = view.findViewById(R.id.ivRecentIcon);
        }
    }

    /**
     * onOption receives clicks from both the option icon and the cancel-top button. onDelete
     * receives delete clicks.
     */
    public interface ResourceActionListener {
        void onOption(ResourceLog resourceLog);

        void onDelete(ResourceLog resourceLog);
    }
}
