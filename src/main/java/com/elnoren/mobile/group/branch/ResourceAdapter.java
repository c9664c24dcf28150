/*
 * Fills a RecyclerView from a list of Resource items using two row layouts: items whose cataid is
 * "100000017" get folder rows and all others get resource rows. For a resource row,
 * onBindViewHolder sets up the subscribe button from an author check and the local ResourceDao
 * subscription state. It then hides content, tag and title and clears the title drawable. Next it
 * converts the resource to a detail object and calls the bind method for that type. Each bind
 * method shows only the views it fills and loads a 100x100 resized icon, with a fallback drawable.
 */
package com.elnoren.mobile.group.branch;

import static com.gartetor.util.CommonUtils2.loadGlideImage;
import static com.gartetor.util.CommonUtils2.resizeImageUrl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for row taps and subscription changes. The adapter keeps one in the
     * package-visible clickListener field, set through setClickListener.
     */
    public interface ResourceClickListener {
        public void onItemClick(Resource resource);

        public void onSubscribe(Resource resource);

        public void onUnsubscribe(Resource resource);
    }

    /**
     * The ordinal of each constant is the int view type. getItemViewType returns it and
     * onCreateViewHolder compares against it, so both sides must keep using ordinal().
     */
    public enum ViewType {
        FOLDER,
        RESOURCE
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied: getItemCount, getItemViewType and onBindViewHolder all read
     * the caller's list directly.
     */
    private final List<Resource> resources;
    ResourceAdapter.ResourceClickListener clickListener;

    public ResourceAdapter(Context context, List<Resource> resources) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        if (viewType == ViewType.FOLDER.ordinal()) {
            view = inflater.inflate(R.layout.item_group_resource_folder_2, parent, false);
            holder = new FolderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_group_resource_2, parent, false);
            holder = new ResourceViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Folder rows set only the name text and a click listener; the icon view is never touched
        // here.
        if (holder1 instanceof FolderViewHolder) {
            FolderViewHolder holder = (FolderViewHolder) holder1;
            Resource resource = resources.get(position);
            FolderInfo folderInfo = ResourceUtils.getFolderInfo(resource);
            holder.name.setText(folderInfo.getFolderName());
            holder.itemView.setOnClickListener(new ResourceOpenListener(this, resource));
        } else if (holder1 instanceof ResourceViewHolder) {
            final ResourceViewHolder holder = (ResourceViewHolder) holder1;
            final Resource resource = resources.get(position);
            holder.itemView.setOnClickListener(new ResourceOpenClickListener(this, resource));
            // The current user is fetched on every bind. The author check and the subscription
            // lookup both depend on it.
            final UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
            boolean isAuthor = isAuthor(resource, userInfo);
            // Authors get no subscribe button. For everyone else the button's background and click
            // listener follow the cached subscription state.
            if (isAuthor) {
                holder.subscribeButton.setVisibility(View.GONE);
            } else {
                holder.subscribeButton.setVisibility(View.VISIBLE);
                // The lookup is keyed by user id, cataid and resource key, so the button reflects
                // what ResourceDao holds locally.
                boolean subscribed = ResourceDao.getInstance(context).existsResource(userInfo.getId(), resource.getCataid(), resource.getKey());
                if (!subscribed) {
                    holder.subscribeButton.setBackgroundResource(com.gartetor.core.R.drawable.channel_btn_add);
                    holder.subscribeButton.setOnClickListener(new ResourceMoreClickListener(this, resource));
                } else {
                    holder.subscribeButton.setBackgroundResource(R.drawable.channel_btn_unadd);
                    holder.subscribeButton.setOnClickListener(new ResourceActionClickListener(this, resource));
                }
            }

            // Holders are recycled and the bind methods only ever switch views to VISIBLE. Without
            // this reset, a reused row could keep the previous item's content, tag, title or play
            // icon.
            holder.content.setVisibility(View.GONE);
            holder.tag.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The first matching instanceof branch wins. An object of none of these types leaves
            // title, content and tag hidden, and the icon keeps whatever the recycled holder last
            // showed.
            Object object = ResourceConverter.resourceToDetailObject(resource);
            if (object instanceof AppInfo) {
                bindAppInfo(holder, resource, (AppInfo) object);
            } else if (object instanceof RssChannelInfo) {
                bindRssChannel(holder, resource, (RssChannelInfo) object);
            } else if (object instanceof Clazz) {
                bindClazz(holder, resource, (Clazz) object);
            } else if (object instanceof Course) {
                bindCourse(holder, resource, (Course) object);
            } else if (object instanceof FolderInfo) {
                bindFolder(holder, resource, (FolderInfo) object);
            } else if (object instanceof ResVideo) {
                bindVideo(holder, resource, (ResVideo) object);
            } else if (object instanceof ResWeb) {
                bindWeb(holder, resource, (ResWeb) object);
            } else if (object instanceof Region) {
                bindRegion(holder, resource, (Region) object);
            } else if (object instanceof YunPan) {
                bindYunPan(holder, resource, (YunPan) object);
            } else if (object instanceof ResTopic) {
                bindTopic(holder, resource, (ResTopic) object);
            } else if (object instanceof ResNote) {
                bindNote(holder, resource, (ResNote) object);
            }
        }
    }

    /**
     * Can only return true for cataid "100000001". It parses the content JSON, reads
     * otherConfig.authorPuid and compares it with the user's puid. A missing otherConfig gives
     * false, and malformed JSON is logged and also gives false.
     */
    private boolean isAuthor(Resource resource, UserInfo userInfo) {
        if (resource.getCataid().equals("100000001")) {
            String resourceJson = resource.getContent();
            try {
                JSONObject jsonObject = new JSONObject(resourceJson);
                JSONObject otherConfig = jsonObject.optJSONObject("otherConfig");
                if (otherConfig != null) {
                    String authorPuid = otherConfig.optString("authorPuid");
                    if (userInfo.getPuid().equals(authorPuid)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * Title appears only when the name is non-empty. Content is the author for cataid "100000001"
     * and the unit for "100000006", each only when non-empty. Other cataids leave content hidden.
     */
    private void bindAppInfo(ResourceViewHolder holder, Resource resource, AppInfo app) {
        String name = app.getName();
        String content = "";
        if (!StringUtils3.isEmpty(name)) {
            holder.title.setText(name);
            holder.title.setVisibility(View.VISIBLE);
        }

        if (StringUtils3.isEqual(app.getCataId(), "100000001")) {
            String author = app.getAuthor();
            if (!StringUtils3.isEmpty(author)) {
                content = author;
                holder.content.setText(content);
                holder.content.setVisibility(View.VISIBLE);
            }
            // This check uses ResourceConverter.parseAuthorPuid and UserPrefs, unlike isAuthor,
            // which reads the session user's puid. The tag shows only when these two strings are
            // equal.
            boolean isAuthor = StringUtils3.isEqual(ResourceConverter.parseAuthorPuid(resource.getContent()), UserPrefs.getCurrentUserId(context));
            if (isAuthor) {
                holder.tag.setVisibility(View.VISIBLE);
            }
        } else if (StringUtils3.isEqual(app.getCataId(), "100000006")) {
            String unit = app.getUnit();
            if (!StringUtils3.isEmpty(unit)) {
                content = unit;
                holder.content.setText(content);
                holder.content.setVisibility(View.VISIBLE);
            }
        }

        // The fallback icon is chosen in order. For example, appId "tushu" with cataid "100000001"
        // gets the bookshelf drawable, because the appId test runs first.
        int defResId = R.drawable.resource_logo_default;
        if (StringUtils3.isEqual(app.getAppId(), "tushu")) {
            defResId = R.drawable.home_icon_bookshelf;
        } else if (StringUtils3.isEqual(app.getCataId(), "100000001")
                || StringUtils3.isEqual(app.getCataId(), "100000006")) {
            defResId = R.drawable.ic_elnoren_default;
        }
        loadGlideImage(context, resizeImageUrl(app.getLogoUrl(), 100, 100, 1), holder.icon, defResId);
    }

    private void bindRssChannel(ResourceViewHolder holder, Resource resource,
            RssChannelInfo rssChannel) {
        String channelTitle = rssChannel.getChannel();
        String logoUrl = rssChannel.getLogoUrl();
        String imgUrl = rssChannel.getImgUrl();
        holder.title.setText(channelTitle);
        holder.title.setVisibility(View.VISIBLE);
        // The logo URL wins unless it is blank, in which case imgUrl is used. Both are resized to
        // 100x100 before loading.
        imgUrl = resizeImageUrl(StringUtils3.isBlank(logoUrl) ? imgUrl : logoUrl, 100, 100, 1);
        if (StringUtils3.isEqual(resource.getCataid(), "100000011")) {
            // The compound drawable is only set here and in bindVideo and is cleared on every
            // bind in onBindViewHolder.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            holder.content.setText(rssChannel.getVideoOwner());
            holder.content.setVisibility(View.VISIBLE);
            loadGlideImage(context, imgUrl, holder.icon, R.drawable.ic_elnoren_default);
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000012")) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            // For example, an episode count of 12 renders as "共12集".
            holder.content.setText("共" + rssChannel.getEpisode() + "集");
            holder.content.setVisibility(View.VISIBLE);
            loadGlideImage(context, imgUrl, holder.icon, R.drawable.iv_audio_nomal);
        } else {
            loadGlideImage(context, imgUrl, holder.icon, R.drawable.ic_elnoren_default);
        }
    }

    /**
     * All fields come from the nested clazz.course. Content is shown only when teacherfactor is
     * non-empty.
     */
    private void bindClazz(ResourceViewHolder holder, Resource resource, Clazz clazz) {
        String name = clazz.course.name;
        String teacherFactor = clazz.course.teacherfactor;
        holder.title.setText(name);
        holder.title.setVisibility(View.VISIBLE);
        String content = "";
        if (!StringUtils3.isEmpty(teacherFactor)) {
            content = teacherFactor;
            holder.content.setText(content);
            holder.content.setVisibility(View.VISIBLE);
        }
        loadGlideImage(context, resizeImageUrl(clazz.course.imageurl, 100, 100, 1), holder.icon,
                R.drawable.ic_elnoren_default);
    }

    /**
     * Unlike bindClazz, content is always made visible, even when teacherfactor is empty. The tag
     * shows when creatorId equals the current user id.
     */
    private void bindCourse(ResourceViewHolder holder, Resource resource, Course course) {
        holder.title.setText(course.name);
        holder.title.setVisibility(View.VISIBLE);
        String content = course.teacherfactor;
        holder.content.setText(content);
        holder.content.setVisibility(View.VISIBLE);
        if (StringUtils3.isEqual(course.creatorId, UserPrefs.getCurrentUserId(context))) {
            holder.tag.setVisibility(View.VISIBLE);
        }
        loadGlideImage(context, resizeImageUrl(course.imageurl, 100, 100, 1), holder.icon,
                R.drawable.ic_elnoren_default);
    }

    private void bindFolder(ResourceViewHolder holder, Resource resource, FolderInfo folder) {
        holder.title.setText(folder.getFolderName());
        holder.title.setVisibility(View.VISIBLE);
        // Only cataid "100000014" loads a folder logo; other folders show the default icon.
        if (StringUtils3.isEqual(resource.getCataid(), "100000014")) {
            loadGlideImage(context, resizeImageUrl(folder.getLogopath(), 100, 100, 1), holder.icon,
                    R.drawable.ic_elnoren_default);
        } else {
            loadGlideImage(context, resizeImageUrl("", 100, 100, 1), holder.icon,
                    R.drawable.ic_elnoren_default);
        }
    }


    /**
     * Videos always show the play drawable on the title, with the creator as content.
     */
    private void bindVideo(ResourceViewHolder holder, Resource resource, ResVideo video) {
        holder.title.setText(video.getTitle());
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        holder.title.setVisibility(View.VISIBLE);
        holder.content.setText(video.getCreator());
        holder.content.setVisibility(View.VISIBLE);
        loadGlideImage(context, resizeImageUrl(video.getImgUrl(), 100, 100, 1), holder.icon,
                R.drawable.ic_elnoren_default);
    }

    /**
     * Builds a content line from SourceConfig that depends on its cataid. With a null config or
     * another cataid, content stays hidden.
     */
    private void bindWeb(ResourceViewHolder holder, Resource resource, ResWeb resWeb) {
        holder.title.setText(resWeb.getResTitle());
        holder.title.setVisibility(View.VISIBLE);
        String content = "";
        SourceConfig config = resWeb.getSourceConfig();
        if (config != null) {
            if (StringUtils3.isEqual(resWeb.getSourceConfig().getCataid(), "100000001")) {
                SourceConfig sourceConfig = resWeb.getSourceConfig();
                if (!StringUtils3.isBlank(sourceConfig.getAuthor())) {
                    content += sourceConfig.getAuthor();
                }
                if (!StringUtils3.isBlank(sourceConfig.getMagname())) {
                    // For cataid "100000001", a dot joins author and magname only when both exist.
                    // Author "A" with magname "M" gives "A.M", and magname alone gives "M".
                    content += StringUtils3.isBlank(content) ? "" : ".";
                    content += sourceConfig.getMagname();
                }

            } else if (StringUtils3.isEqual(resWeb.getSourceConfig().getCataid(), "100000006")) {
                SourceConfig sourceConfig = resWeb.getSourceConfig();
                // For cataid "100000006", parts are appended in order with their own separators.
                // Author "A", magname "M", year "9", issue "3" and page "12" give "A.M,9(3):12.",
                // while page alone gives "12." with no colon.
                content += StringUtils3.isBlank(sourceConfig.getAuthor()) ? ""
                        : sourceConfig.getAuthor() + ".";

                if (!StringUtils3.isBlank(sourceConfig.getMagname())) {
                    content += sourceConfig.getMagname() + ",";
                }

                if (!StringUtils3.isBlank(sourceConfig.getYear())) {
                    content += sourceConfig.getYear();
                }
                if (!StringUtils3.isBlank(sourceConfig.getIssue())) {
                    content += "(" + sourceConfig.getIssue() + ")";
                }

                if (!StringUtils3.isBlank(sourceConfig.getPage())) {
                    content += StringUtils3.isBlank(content) ? "" : ":";
                    content += sourceConfig.getPage() + ".";
                }
            }
        }
        if (!StringUtils3.isBlank(content)) {
            holder.content.setText(content);
            holder.content.setVisibility(View.VISIBLE);
        }

        loadGlideImage(context, resizeImageUrl(resWeb.getResLogo(), 100, 100, 1), holder.icon,
                R.drawable.ic_elnoren_default);
    }

    /**
     * Icon comes from the app logo. The tag shows when the creator id matches the current user id.
     */
    private void bindRegion(ResourceViewHolder holder, Resource resource, Region group) {
        loadGlideImage(context, resizeImageUrl(group.getAppLogo(), 100, 100, 1), holder.icon,
                R.drawable.ic_elnoren_default);
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(group.getName());

        if (StringUtils3.isEqual(group.getCreatorId(), UserPrefs.getCurrentUserId(context))) {
            holder.tag.setVisibility(View.VISIBLE);
        }
    }


    private void bindYunPan(ResourceViewHolder holder, Resource resource, YunPan yunPan) {
        // No remote URL is supplied. The file-type icon from CloudDiskUtils is passed as the
        // fallback drawable.
        int resId = CloudDiskUtils.getYunPanFileIcon(context, yunPan);
        loadGlideImage(context, resizeImageUrl("", 100, 100, 1), holder.icon,
                resId);

        holder.title.setText(yunPan.getName());
        holder.title.setVisibility(View.VISIBLE);
    }

    private void bindTopic(ResourceViewHolder holder, Resource resource, ResTopic topic) {
        // getFirstImage returns null except for cataids "100000020" and "100000021", so all other
        // topics get the static topic icon set directly.
        String imgUrl = getFirstImage(resource);
        if (!StringUtils3.isEmpty(imgUrl)) {
            loadGlideImage(context, imgUrl, holder.icon, R.drawable.ic_resource_topic);
        } else {
            holder.icon.setImageResource(R.drawable.ic_resource_topic);
        }

        holder.title.setText(topic.getTitle());
        holder.title.setVisibility(View.VISIBLE);
    }

    private void bindNote(ResourceViewHolder holder, Resource resource, ResNote topic) {
        // Same flow as bindTopic, but with the note drawable as both the Glide fallback and the
        // no-image icon.
        String imgUrl = getFirstImage(resource);
        if (!StringUtils3.isEmpty(imgUrl)) {
            loadGlideImage(context, imgUrl, holder.icon, R.drawable.ic_resource_note);
        } else {
            holder.icon.setImageResource(R.drawable.ic_resource_note);
        }

        holder.title.setText(topic.getTitle());
        holder.title.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the first entry of the "imgs" array in the resource's content JSON. It returns null
     * for other cataids, empty content, a missing or empty array, or malformed JSON, which is
     * logged.
     */
    public String getFirstImage(Resource resource) {
        String firstImg = null;
        if ("100000020".equals(resource.getCataid()) || "100000021".equals(resource.getCataid())) {
            if (!StringUtils3.isEmpty(resource.getContent())) {
                try {
                    JSONObject json = new JSONObject(resource.getContent());
                    JSONArray imgs = json.optJSONArray("imgs");
                    if (imgs != null && imgs.length() > 0) {
                        firstImg = imgs.optString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return firstImg;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the binding methods never index into it.
        return resources == null ? 0 : resources.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Folder rows are decided by cataid "100000017" alone. onBindViewHolder's folder branch
        // relies on the same split, through the holder class created for this type.
        Resource resource = resources.get(position);
        return StringUtils3.isEqual(resource.getCataid(), "100000017") ? ViewType.FOLDER.ordinal()
                : ViewType.RESOURCE.ordinal();
    }

    public void setClickListener(ResourceAdapter.ResourceClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Looks up the row's child views once per inflated layout, pulling ids from several R classes,
     * so each bind reuses them without another findViewById.
     */
    static class ResourceViewHolder extends RecyclerView.ViewHolder {
        final View itemView;
        CircleImageView icon;
        TextView title;
        TextView tag;
        TextView content;
        ImageButton subscribeButton;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = (CircleImageView) this.itemView.findViewById(com.elnoren.email.R.id.iv_icon);
            title = (TextView) this.itemView.findViewById(com.gartetor.bookstore.R.id.tv_title);
            tag = (TextView) this.itemView.findViewById(R.id.tv_tag);
            content = (TextView) this.itemView.findViewById(R.id.tv_content);
            subscribeButton = (ImageButton) this.itemView.findViewById(R.id.btn_subscribe);
        }

    }

    /**
     * Holds the icon and name views of a folder row. onBindViewHolder only writes the name.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {
        final View itemView;
        ImageView icon;
        TextView name;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = (ImageView) this.itemView.findViewById(com.elnoren.email.R.id.iv_icon);
            name = (TextView) this.itemView.findViewById(com.elnoren.email.R.id.tv_name);
        }
    }

}
