/*
 * Adapts a list of Resource objects for a ListView, drawing each one as either a folder row or a
 * resource row, and optionally lets the user tick rows. getView picks the row kind from the
 * resource's cataid and reuses the recycled view's holder. Folder rows are then bound by
 * bindFolder; resource rows go through bindResource, which parses the resource content and hands
 * the result to one type-specific bind method. Tick state is read from the SelectionHandler on
 * every bind, and each bind attaches a new check listener for that row. When subscribe buttons are
 * on, each bind also looks the resource up in ResourceDao for the current user.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.group.SourceConfig;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResVideo;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.List;

public class ResourceSelectorAdapter extends BaseAdapter {
    /**
     * Compared with SelectionHandler.getSelectionMode() during binding; in this mode row
     * checkboxes are hidden, even though their checked state is still set.
     */
    public static final int MODE_SINGLE = 1;         //单选模式
    public static final int MODE_MULTIPLE = 2;        //多选模式

    public static final int VIEW_TYPE_RESOURCE = 0;
    public static final int VIEW_TYPE_FOLDER = 1;
    public static final int VIEW_TYPE_NONE = 2;

    /**
     * Static, so every constructor call overwrites it and all instances share the last value read
     * from the dimension resource.
     */
    private static int imageWidth;             //大图的边长

    /**
     * The ordinals of these constants are the view type values that getItemViewType returns. The
     * number of constants is the count that getViewTypeCount reports, so both methods stay in step
     * when a constant is added.
     */
    private enum ITEM_TYPES {
        RESOURCE,
        FOLDER,
    }


    /**
     * When false, every row hides its checkbox and no check listener is attached.
     */
    private boolean selectable;
    /**
     * Turns on the per-row subscribe button and its ResourceDao lookup in bindResource.
     */
    private boolean showSubscribe;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private LayoutInflater inflater;
    private List<Resource> resources;
    Context context;
    /**
     * Read on every bind while selectable is true; it must be set before rows are bound in that
     * state.
     */
    SelectionHandler selectionHandler;
    ItemCallback callback;

    /**
     * In this class's methods only getSelectionMode and isChecked are called; isChecked decides
     * the box state each time a row is rebound.
     */
    public interface SelectionHandler {
        public int getSelectionMode();

        public int getItemState(int position);

        public boolean isChecked(Resource resource);       //当前条目是否选中

        public int getMaxCount();

        public void onItemCheckChanged(boolean isChecked, Resource resource);
    }

    /**
     * bindFolder calls isIconVisible to decide whether to set the folder icon. When selectable is
     * true it also calls canSelect with no null check, so the callback must be set before folder
     * rows are drawn in that state.
     */
    public interface ItemCallback {
        void onItemChecked(Resource resource);

        void onItemUnchecked(Resource resource);

        boolean canSelect();

        boolean isIconVisible();

    }

    /**
     * The list is kept by reference, so count and item lookups always reflect its current
     * contents.
     */
    public ResourceSelectorAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
        inflater = LayoutInflater.from(context);
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.resource_image_size_width);
    }

    @Override
    public int getViewTypeCount() {
        // Returns 2, the number of ITEM_TYPES constants, which lets the ListView keep separate
        // recycle pools for folder rows and resource rows.
        return ITEM_TYPES.values().length;

    }

    @Override
    public int getItemViewType(int position) {
        // A row counts as a folder only when its cataid equals this exact literal; every other
        // cataid, including one with no match, gives a resource row.
        if(StringUtils3.isEqual(getResource(position).getCataid(), "100000017")) {
            return ITEM_TYPES.FOLDER.ordinal();
        }

        return ITEM_TYPES.RESOURCE.ordinal();
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return getResource(position);
    }

    public Resource getResource(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because folder and resource rows report different view types, a recycled convertView
        // passed here always comes from the same kind of row. That lets each create method cast
        // the view's tag to its own holder type.
        if(getItemViewType(position) == ITEM_TYPES.FOLDER.ordinal()) {
            return createFolderView(position, convertView, parent);
        } else {
            return createResourceView(position, convertView, parent);
        }
    }

    /**
     * Flips the checkbox of a row that is already bound. Because setChecked fires the listener
     * attached during binding, the change is reported exactly as a user tap would report it. A
     * view whose tag is neither holder type is left untouched.
     */
    public void toggleCheck(View view, int position) {

        if (FolderViewHolder.class.isInstance(view.getTag())) {
            FolderViewHolder holder = (FolderViewHolder) view.getTag();
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        } else if (ResourceViewHolder.class.isInstance(view.getTag())) {
            ResourceViewHolder holder = (ResourceViewHolder) view.getTag();
            // Equivalent to negating the current state: true becomes false and false becomes true.
            boolean newValue = holder.checkBox.isChecked() ? false : true;
            holder.checkBox.setChecked(newValue);
        }
    }

    /** Unticks a folder row whose tick was refused, without reporting the change again. */
    static void revertFolderCheck(ResourceSelectorAdapter adapter, FolderViewHolder holder, Resource resource) {
        // The listener is removed first so that unticking here does not call it and report the
        // change a second time.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(false);
        // A fresh listener of the same class that bindFolder attaches is put back, so later taps
        // on this row are reported again.
        holder.checkBox.setOnCheckedChangeListener(new SingleLimitCheckListener(adapter, resource, holder));
    }

    /** Unticks a resource row whose tick was refused, without reporting the change again. */
    static void revertResourceCheck(ResourceSelectorAdapter adapter, ResourceViewHolder holder, Resource resource) {
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(false);
        // A fresh listener of the same class that bindResource attaches is put back, so later taps
        // on this row are reported again.
        holder.checkBox.setOnCheckedChangeListener(new FolderLimitCheckListener(adapter, resource, holder));
    }

    /**
     * Inflates and caches the child views in a FolderViewHolder only when no recycled view is
     * given; otherwise it reuses the holder stored in the view's tag.
     */
    private View createFolderView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_resource_folder, null);
            holder = new FolderViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelector);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.title = (TextView) convertView.findViewById(R.id.tvName);
            holder.topLabel = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        bindFolder(holder, getResource(position));

        return convertView;
    }

    /**
     * Fills a folder row from the FolderInfo that ResourceConverter builds from the resource. The
     * icon is set only when the callback asks for it.
     */
    private void bindFolder(FolderViewHolder holder, Resource resource) {

        int iconId = R.drawable.ic_folder_private;
        FolderInfo folderInfo = ResourceConverter.toFolderInfo(resource);
        if (callback != null && callback.isIconVisible()) {
            // Share type 2 selects the 36dp private-folder drawable; every other share type keeps
            // the default drawable set just above.
            if(folderInfo.getShareType() == 2) {
                iconId = R.drawable.ic_folder_private_36dp;
            }else if(folderInfo.getShareType() == 3){
            }
            holder.icon.setImageResource(iconId);
        }
        holder.title.setText(folderInfo.getFolderName());

        // A recycled row still carries the listener of the resource it showed before. Removing it
        // first keeps the setChecked calls below from reporting a change for the wrong resource.
        holder.checkBox.setOnCheckedChangeListener(null);

        //选择框
        if(selectable) {
            // Selectable rows get the checked state from the handler and a new listener. Rows the
            // callback refuses are disabled with the other drawable and get no listener.
            if(callback.canSelect()) {
                holder.checkBox.setEnabled(true);
                holder.checkBox.setChecked(selectionHandler.isChecked(resource));
                holder.checkBox.setOnCheckedChangeListener(new SingleLimitCheckListener(this, resource, holder));
                holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
            }else {
                holder.checkBox.setEnabled(false);
                holder.checkBox.setButtonDrawable(R.drawable.checkbox_unnable);
            }
            // Single mode hides the box but keeps its state, so the row itself is what the user
            // taps.
            if (selectionHandler.getSelectionMode() == MODE_SINGLE) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        // Only a top sign of exactly 1 shows the label. Any other value hides it, which also
        // clears a label left over from a recycled row.
        if(resource.getTopsign() == 1){
            holder.topLabel.setVisibility(View.VISIBLE);
        }else{
            holder.topLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 创建资源 View
     *
     * @param position    位置
     * @param convertView view
     * @param parent      parent
     * @return view
     */
    private View createResourceView(int position, View convertView, ViewGroup parent) {
        ResourceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_resource_selector, null);
            holder = new ResourceViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelector);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.ivIcon);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tag = (TextView) convertView.findViewById(R.id.tvTagSelf);
            holder.content = (TextView) convertView.findViewById(R.id.tvContent);
            holder.subscribeButton = (ImageButton) convertView.findViewById(R.id.btn_subscribe);
            holder.topLabel = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (ResourceViewHolder) convertView.getTag();
        }

        Resource resource = getResource(position);

        // The tag text is chosen here, but bindResource hides the tag at once. It becomes visible
        // again only where a bind method finds the current user is the creator.
        if (StringUtils3.isEqual(resource.getCataid(), "100000002")) {
            holder.tag.setText("教");
        } else {
            holder.tag.setText("自建");
        }
        bindResource(holder, resource);
        // bindResource has already hidden the button and only shows it when showSubscribe is set,
        // so this hides it once more for the off case.
        if (!showSubscribe) {
            holder.subscribeButton.setVisibility(View.GONE);
        }
        // 置顶标志
        if (resource.getTopsign() == 1) {
            holder.topLabel.setVisibility(View.VISIBLE);
        } else {
            holder.topLabel.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Resets the row, sets up the checkbox, then dispatches on the parsed content type to exactly
     * one bind method.
     */
    private void bindResource(ResourceViewHolder holder, Resource resource) {

        // Title, content and tag start hidden on every bind, and each type-specific method shows
        // only the fields it fills. This keeps text from a recycled row from showing through.
        holder.title.setVisibility(View.GONE);
        holder.content.setVisibility(View.GONE);
        holder.tag.setVisibility(View.GONE);
        // Same reason as in bindFolder: the old listener must not fire for the new resource when
        // the checked state is set.
        holder.checkBox.setOnCheckedChangeListener(null);
        if(selectable) {
            holder.checkBox.setChecked(selectionHandler.isChecked(resource));
            holder.checkBox.setOnCheckedChangeListener(new FolderLimitCheckListener(this, resource, holder));
            if (selectionHandler.getSelectionMode() == MODE_SINGLE) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.subscribeButton.setVisibility(View.GONE);
        // If the parsed object matches none of the types below, the row keeps its hidden text
        // fields and whatever icon the recycled view last held.
        Object object = ResourceConverter.parseContent(resource);
        if (object instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) object;
            bindAppInfo(holder, resource, appInfo);
        } else if (object instanceof RssChannelInfo) {
            RssChannelInfo rssChannelInfo = (RssChannelInfo) object;
            bindRssChannel(holder, resource, rssChannelInfo);
        } else if (object instanceof Clazz) {
            Clazz clazz = (Clazz) object;
            bindClazz(holder, resource, clazz);
        } else if (object instanceof Course) {
            Course course = (Course) object;
            bindCourse(holder, resource, course);
        } else if (object instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) object;
            bindFolderInfo(holder, resource, folderInfo);
        } else if (object instanceof ResVideo) {
            ResVideo resVideo = (ResVideo) object;
            bindVideo(holder, resource, resVideo);
        } else if (object instanceof ResWeb){
            ResWeb resWeb = (ResWeb) object;
            bindWeb(holder, resource, resWeb);
        }else if (object instanceof Region){
            Region region = (Region) object;
            bindRegion(holder, resource, region);
        }else if (object instanceof YunPan) {
            YunPan yunPan = (YunPan) object;
            bindPan(holder, resource, yunPan);
        }else  if (object instanceof ResTopic) {
            ResTopic resUpload = (ResTopic) object;
            bindTopic(holder, resource, resUpload);
        } else if (object instanceof ResNote) {
            ResNote resNote = (ResNote) object;
            bindNote(holder, resource, resNote);
        }

        // Runs one ResourceDao lookup per bound row, keyed by the current user's id, the cataid
        // and the key. The result decides which drawable and which click listener the button gets.
        if (showSubscribe) {
            UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            boolean isExist = ResourceDao.getInstance(context).existsResource(userInfo.getId(), resource.getCataid(), resource.getKey());
            if (!isExist) {
                holder.subscribeButton.setBackgroundResource(R.drawable.channel_btn_add);
                holder.subscribeButton.setOnClickListener(new OpenClickListener(this, resource));
            } else {
                holder.subscribeButton.setBackgroundResource(R.drawable.channel_btn_unadd);
                holder.subscribeButton.setOnClickListener(new ActionClickListener(this, resource));
            }
            holder.subscribeButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindAppInfo(ResourceViewHolder holder, Resource resource, AppInfo appInfo) {
        if (!StringUtils3.isBlank(appInfo.getName())) {
            holder.title.setText(appInfo.getName());
            holder.title.setVisibility(View.VISIBLE);
        }

        // The literal cataid decides the second line: one cataid shows the author and may show the
        // tag for the creator, another shows the unit, and any other shows nothing.
        if (StringUtils3.isEqual(appInfo.getCataId(), "100000001")) {
            String authorInfo = appInfo.getAuthor();
            if (!StringUtils3.isBlank(authorInfo)) {
                holder.content.setText(authorInfo);
                holder.content.setVisibility(View.VISIBLE);
            }
            // The creator id is parsed from the raw resource content, not from appInfo. The tag is
            // shown only when it equals the stored current user id.
            String creator = ResourceConverter.parseCreatorId(resource.getContent());
            if (StringUtils3.isEqual(creator, UserPrefs.getCurrentUserId(context))) {
                holder.tag.setVisibility(View.VISIBLE);
            }

        } else if (StringUtils3.isEqual(appInfo.getCataId(), "100000006")) {
            String unit = appInfo.getUnit();
            if (!StringUtils3.isBlank(unit)) {
                holder.content.setText(unit);
                holder.content.setVisibility(View.VISIBLE);
            }
        }
        // Picks the placeholder image: appId "tushu" gets the bookshelf drawable, the two literal
        // cataids get the default app drawable, and everything else gets the generic resource
        // logo.
        int replaceId = R.drawable.resource_logo_default;
        if (StringUtils3.isEqual(appInfo.getAppId(), "tushu")) {
            replaceId = R.drawable.home_icon_bookshelf;
        } else if (StringUtils3.isEqual(appInfo.getCataId(), "100000001")
                || StringUtils3.isEqual(appInfo.getCataId(), "100000006")) {
            replaceId = R.drawable.ic_elnoren_default;
        }
        CommonUtils2.loadGlideImage(context, CommonUtils2.resizeImageUrl(appInfo.getLogoUrl(), 100, 100, 1),
                holder.icon, replaceId);
    }

    /**
     * Always shows the channel name. Second-line text and the placeholder image depend on the
     * resource cataid.
     */
    private void bindRssChannel(ResourceViewHolder holder, Resource resource, RssChannelInfo rssChannelInfo) {
        String title = rssChannelInfo.getChannel();
        holder.title.setText(title);
        holder.title.setVisibility(View.VISIBLE);

        // The logo URL is used when it is non-empty; otherwise the image URL is used. Whichever is
        // chosen is then passed through resizeImageUrl with 100, 100 and 1.
        String imgUrl = CommonUtils2.resizeImageUrl(StringUtils3.isEmpty(rssChannelInfo.getLogoUrl()) ?
                rssChannelInfo.getImgUrl() : rssChannelInfo.getLogoUrl(), 100, 100, 1);

        if (StringUtils3.isEqual(resource.getCataid(), "100000011")) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            holder.content.setText(rssChannelInfo.getVideoOwner());
            holder.content.setVisibility(View.VISIBLE);
            CommonUtils2.loadGlideImage(context, imgUrl, holder.icon, R.drawable.ic_elnoren_default);
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000012")) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            // With an episode value of 12 this shows "共12集".
            holder.content.setText("共" + rssChannelInfo.getEpisode() + "集");
            holder.content.setVisibility(View.VISIBLE);
            CommonUtils2.loadGlideImage(context, imgUrl, holder.icon, R.drawable.iv_audio_nomal);
        } else {
            CommonUtils2.loadGlideImage(context, imgUrl, holder.icon, R.drawable.ic_elnoren_default);
        }
    }

    /**
     * Reads the name, teacher text and image through clazz.course, so clazz.course must be
     * non-null. Unlike bindCourse, the second line appears only when the teacher text is not
     * blank.
     */
    private void bindClazz(ResourceViewHolder holder, Resource resource, Clazz clazz) {
        String name = clazz.course.name;
        holder.title.setText(name);
        holder.title.setVisibility(View.VISIBLE);

        String teacherfactor = clazz.course.teacherfactor;
        if (!StringUtils3.isBlank(teacherfactor)) {
            holder.content.setText(teacherfactor);
            holder.content.setVisibility(View.VISIBLE);
        }

        String imgUrl =clazz.course.imageurl;
        CommonUtils2.loadGlideImage(context, CommonUtils2.resizeImageUrl(imgUrl, 100, 100, 1),
                holder.icon, R.drawable.ic_elnoren_default);
    }

    /**
     * The content line is made visible even when teacherfactor is blank or null. The tag appears
     * when the course creator is the current user.
     */
    private void bindCourse(ResourceViewHolder holder, Resource resource, Course course) {
        holder.title.setText(course.name);
        holder.title.setVisibility(View.VISIBLE);

        String teacherfactor = course.teacherfactor;
        holder.content.setText(teacherfactor);
        holder.content.setVisibility(View.VISIBLE);
        if(StringUtils3.isEqual(course.creatorId, UserPrefs.getCurrentUserId(context))) {
            holder.tag.setVisibility(View.VISIBLE);
        }
        CommonUtils2.loadGlideImage(context, CommonUtils2.resizeImageUrl(course.imageurl, 100, 100, 1),
                holder.icon, R.drawable.ic_elnoren_default);
    }

    /**
     * A folder icon is loaded only for the one literal cataid; for others the icon view keeps its
     * previous image.
     */
    private void bindFolderInfo(ResourceViewHolder holder, Resource resource, FolderInfo folderInfo) {
        holder.title.setText(folderInfo.getFolderName());
        holder.title.setVisibility(View.VISIBLE);
        if (StringUtils3.isEqual(resource.getCataid(), "100000014")) {
            CommonUtils2.loadGlideImage(context, CommonUtils2.resizeImageUrl(folderInfo.getLogopath(), 100, 100, 1),
                    holder.icon, R.drawable.ic_elnoren_default);
        }
    }

    /**
     * Always shows the title with the play mark at its right end, and the creator as the second
     * line.
     */
    private void bindVideo(ResourceViewHolder holder, Resource resource, ResVideo resVideo) {
        holder.title.setText(resVideo.getTitle());
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        holder.title.setVisibility(View.VISIBLE);

        holder.content.setText(resVideo.getCreator());
        holder.content.setVisibility(View.VISIBLE);
        CommonUtils2.loadGlideImage(context, CommonUtils2.resizeImageUrl(resVideo.getImgUrl(), 100, 100, 1),
                holder.icon, R.drawable.ic_elnoren_default);
    }

    /**
     * Builds a citation-style second line from the SourceConfig, if present. For the first literal
     * cataid, author A and magazine M give "A.M", and only M gives "M". For the second cataid,
     * author A, magazine M, year Y, issue 3 and page 12 give "A.M,Y(3):12.".
     */
    private void bindWeb(ResourceViewHolder holder, Resource resource, ResWeb resWeb){
        holder.title.setText(resWeb.getResTitle());
        holder.title.setVisibility(View.VISIBLE);

        String content = "";
        SourceConfig sourceConfig =  resWeb.getSourceConfig();
        if(null != sourceConfig){
            if(StringUtils3.isEqual(resWeb.getSourceConfig().getCataid(), "100000001")){
                if(!StringUtils3.isEmpty(sourceConfig.getAuthor())){
                    content += sourceConfig.getAuthor();
                }
                if(!StringUtils3.isEmpty(sourceConfig.getMagname())){
                    if(!StringUtils3.isEmpty(content)){
                        content += ".";
                    }
                    content += sourceConfig.getMagname();
                }

            }else if(StringUtils3.isEqual(resWeb.getSourceConfig().getCataid(), "100000006")){
                // Each part adds its own separator, so a missing part drops its punctuation as
                // well. A ":" goes before the page only when something came before it.
                if(!StringUtils3.isEmpty(sourceConfig.getAuthor())){
                    content += sourceConfig.getAuthor()+".";
                }
                if(!StringUtils3.isEmpty(sourceConfig.getMagname())){
                    content += sourceConfig.getMagname()+",";
                }
                if(!StringUtils3.isEmpty(sourceConfig.getYear())){
                    content += sourceConfig.getYear();
                }
                if(!StringUtils3.isEmpty(sourceConfig.getIssue())){
                    content += "("+sourceConfig.getIssue()+")";
                }
                if(!StringUtils3.isEmpty(sourceConfig.getPage())){
                    if(!StringUtils3.isEmpty(content)){
                        content +=":";
                    }
                    content += sourceConfig.getPage()+".";
                }
            }
        }
        // An empty result leaves the content line hidden, as bindResource set it.
        if(!StringUtils3.isEmpty(content)){
            holder.content.setText(content);
            holder.content.setVisibility(View.VISIBLE);
        }
        CommonUtils2.loadGlideImage(context, CommonUtils2.resizeImageUrl(resWeb.getResLogo(), 100, 100, 1),
                holder.icon, R.drawable.ic_elnoren_default);

    }

    /**
     * Shows the logo and name. The tag appears when the region's creator id matches the current
     * user id.
     */
    private void bindRegion(ResourceViewHolder holder, Resource resource, Region region){
        CommonUtils2.loadGlideImage(context, CommonUtils2.resizeImageUrl(region.getAppLogo(), 100, 100, 1),
                holder.icon, R.drawable.ic_elnoren_default);
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(region.getName());
        if (StringUtils3.isEqual(region.getCreatorId(), UserPrefs.getCurrentUserId(context))){
            holder.tag.setVisibility(View.VISIBLE);
        }



    }

    /**
     * A non-empty icon URL is loaded with the default-file placeholder. Otherwise the drawable
     * comes from CloudDiskUtils, based on the YunPan entry.
     */
    private void bindPan(ResourceViewHolder holder, Resource resource, YunPan yunPan){
        if(!StringUtils3.isEmpty(yunPan.getIcon())) {
            CommonUtils2.loadGlideImage(context, CommonUtils2.resizeImageUrl(yunPan.getIcon(), 100, 100, 1),
                    holder.icon, R.drawable.ic_default_file);
        }else{
            int icon = CloudDiskUtils.getYunPanFileIcon(context, yunPan);
            holder.icon.setImageResource(icon);
        }
        holder.title.setText(yunPan.getName());
        holder.title.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the first image in the list as the icon, resized to 100 by 100. A null or empty list
     * falls back to the fixed topic drawable.
     */
    private void bindTopic(ResourceViewHolder holder, Resource resource, ResTopic resTopic){
       if(resTopic.getImgs() != null && !resTopic.getImgs().isEmpty()){
           CommonUtils2.loadGlideImage(context, CommonUtils2.resizeImageUrl(resTopic.getImgs().get(0), 100, 100, 1),
                   holder.icon, R.drawable.ic_resource_topic);
       }else{
           holder.icon.setImageResource(R.drawable.ic_resource_topic);
       }
        holder.title.setText(resTopic.getTitle());
        holder.title.setVisibility(View.VISIBLE);
    }

    /**
     * Same rule as bindTopic: the first image if there is one, otherwise the fixed note drawable.
     */
    private void bindNote(ResourceViewHolder holder, Resource resource, ResNote resNote){
        if(resNote.getImgs() != null && !resNote.getImgs().isEmpty()){
            CommonUtils2.loadGlideImage(context, CommonUtils2.resizeImageUrl(resNote.getImgs().get(0), 100, 100, 1),
                    holder.icon, R.drawable.ic_resource_note);
        }else{
            holder.icon.setImageResource(R.drawable.ic_resource_note);
        }
        holder.title.setText(resNote.getTitle());
        holder.title.setVisibility(View.VISIBLE);
    }

    public void setSelectionHandler(SelectionHandler selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Only rows bound after this call see the new value; rows already on screen keep their
     * checkbox until they are rebound.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Like setSelectable, this takes effect the next time a row is bound.
     */
    public void setShowSubscribe(boolean showSubscribe) {
        this.showSubscribe = showSubscribe;
    }

    /**
     * Stored as the row view's tag; toggleCheck and createFolderView tell row kinds apart by this
     * class.
     */
    static class FolderViewHolder {
        CheckBox checkBox;
        ImageView icon;
        TextView title;
        TextView topLabel;
    }

    /**
     * Stored as the row view's tag. It caches every child view that createResourceView and the
     * bind methods update.
     */
    static class ResourceViewHolder {
        CheckBox checkBox;
        CircleImageView icon;
        TextView title;
        TextView content;
        TextView tag;
        ImageButton subscribeButton;
        TextView topLabel;
    }
}
