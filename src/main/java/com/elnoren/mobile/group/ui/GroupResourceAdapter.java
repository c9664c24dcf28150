/*
 * Feeds a list view with one row per Resource entry, drawing each as either a folder row or a
 * resource row according to its cataid. getView picks the row type, inflates or reuses the
 * matching layout through a view holder, then binds the content and the swipe options. The
 * editMode field, set from outside, changes what every bind step shows. Three host-supplied
 * listener interfaces answer permission and selection questions during binding, and they receive
 * clicks and check changes through helper listener objects built from this adapter and the row's
 * resource. Changes to the list or the mode appear only when rows are bound again.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row binding is split in two: the item step handles content and edit-mode visuals, and the
 * options step handles the swipe action buttons. Both run on every getView call, whether the view
 * is new or recycled.
 */
public class GroupResourceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, so getCount and getResource follow whatever the caller later
     * puts in it. The host must notify the view after changing it.
     */
    private List<Resource> resources;
    /**
     * May stay null: both option binders check for null and then hide every option and make the
     * row non-slideable.
     */
    FolderOptionListener folderOptionListener;
    /**
     * Consulted only for folder rows in MOVE mode, so it has to be set before that mode is bound.
     */
    ItemOptionListener itemOptionListener;
    /**
     * Queried for each row's checked state while editMode is EDIT, so it has to be set before that
     * mode is bound.
     */
    SelectionListener selectionListener;
    /**
     * Starts at NONE, so a new adapter shows plain rows with arrows and subscribe buttons until
     * setEditMode changes it.
     */
    private EditMode editMode = EditMode.NONE;

    /**
     * The ordinals, RESOURCE 0 and FOLDER 1, are the values getItemViewType returns. The view must
     * keep them below getViewTypeCount.
     */
    private enum ItemType {
        RESOURCE,
        FOLDER
    }

    /**
     * NONE is normal browsing, EDIT shows checkboxes and sort handles, and MOVE hides both and
     * grays folders that cannot be moved.
     */
    public enum EditMode {
        NONE, EDIT, MOVE
    }

    /**
     * The inflater is taken from the given context once and reused for every row inflated later.
     */
    public GroupResourceAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView is never called.
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the same Resource as getResource, typed as Object to satisfy BaseAdapter.
        return getResource(position);
    }

    public Resource getResource(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as every caller here
        // passes positions supplied by the list view.
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Choosing the builder from the same view type the list view used to pick convertView
        // makes the recycled view's tag the matching holder class.
        if (getItemViewType(position) == ItemType.FOLDER.ordinal())
            return getFolderView(position, convertView);
        else
            return getResourceView(position, convertView);
    }

    @Override
    public int getItemViewType(int position) {
        Resource resource = getResource(position);
        // Only an exact cataid match makes a folder row; any other value, including null if
        // StringUtils3.isEqual tolerates it, gives a resource row.
        if (StringUtils3.isEqual(resource.getCataid(), "100000017"))
            return ItemType.FOLDER.ordinal();
        else
            return ItemType.RESOURCE.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Two types, so the list view keeps separate recycle pools and never hands a folder layout
        // to the resource builder.
        return ItemType.values().length;
    }

    /**
     * Flips the cb_selector checkbox inside the given row view. In EDIT mode the check listener
     * attached during binding then receives the change, as CheckBox calls its listener on
     * setChecked. Both row types use the same checkbox id, so either branch acts the same.
     */
    public void toggleSelection(View view, int position) {
        if (getItemViewType(position) == ItemType.FOLDER.ordinal()) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_selector);
            checkBox.setChecked(!checkBox.isChecked());
        } else if (getItemViewType(position) == ItemType.RESOURCE.ordinal()) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_selector);
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    /**
     * Caches the folder layout's child views in the row's tag, so rebinding a recycled row skips
     * findViewById.
     */
    static class FolderViewHolder {
        LinearLayout container;
        CheckBox checkBox;
        ImageView icon;
        TextView name;
        LinearLayout optionsLayout;
        TextView option3;
        TextView option2;
        TextView option;
        ImageButton subscribeButton;
        ImageView sortIcon;
        TextView enterText;
        RelativeLayout iconLayout;
    }

    /**
     * Resource-row counterpart of FolderViewHolder, with a circular icon and separate title, tag
     * and content lines in place of the folder name.
     */
    static class ResourceViewHolder {
        LinearLayout container;
        CheckBox checkBox;
        CircleImageView icon;
        TextView title;
        TextView tag;
        TextView content;
        LinearLayout optionsLayout;
        TextView option2;
        TextView option;
        ImageButton subscribeButton;
        ImageView sortIcon;
    }

    /**
     * Inflates with a null parent, so the row root gets default layout params rather than ones
     * built from the list view.
     */
    private View getFolderView(int position, View convertView) {
        FolderViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_resource_folder, null);
            holder = new FolderViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selector);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.optionsLayout = (LinearLayout) convertView.findViewById(R.id.ll_options);
            holder.option = (TextView) convertView.findViewById(R.id.tv_option);
            holder.option2 = (TextView) convertView.findViewById(R.id.tv_option2);
            holder.option3 = (TextView) convertView.findViewById(R.id.tv_option3);
            holder.subscribeButton = (ImageButton) convertView.findViewById(R.id.btn_subscribe);
            holder.sortIcon = (ImageView) convertView.findViewById(R.id.iv_sort);
            holder.enterText = (TextView) convertView.findViewById(R.id.tv_enter);
            holder.iconLayout = (RelativeLayout) convertView.findViewById(R.id.icon);
            // The tag is what the else branch reads back when this view is recycled for another
            // folder row.
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        Resource resource = getResource(position);
        // Content is bound before the options, and the options step then measures the option strip
        // to set the container margin.
        bindFolderItem(holder, resource);
        bindFolderOptions(convertView, holder, resource);
        return convertView;
    }

    private void bindFolderItem(FolderViewHolder holder, Resource resource) {
        // The folder's display data and its cfid come from the Resource through ResourceConverter.
        // A cfid of -1 marks a folder that gets neither a checkbox nor the icon area.
        FolderInfo folderInfo = ResourceConverter.toCustomFolder(resource);
        // Detaching the old listener before setChecked keeps a recycled row from reporting a
        // checked change for its previous resource when the state is set for the new one.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setOnCheckedChangeListener(null);
        if (editMode.equals(EditMode.EDIT)) {
            // The checked state comes from the host's selection set, not from the recycled view,
            // so scrolling never carries a tick to another folder.
            holder.checkBox.setChecked(selectionListener.isSelected(resource));
            holder.checkBox.setOnCheckedChangeListener(new GroupResourceAdapterCheckListener(this,resource));
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // A folder with cfid -1 keeps its checkbox space (INVISIBLE, not GONE) so names stay
            // aligned, and it has no listener, so it cannot be selected.
            if (folderInfo.getCfid() == -1) {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.checkBox.setOnCheckedChangeListener(null);
            }
        } else {
            // Outside EDIT the checkbox takes no space, and the right arrow is added here. MOVE
            // then removes the arrow again below, so only NONE shows it.
            holder.checkBox.setVisibility(View.GONE);
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group_info_right_arrow, 0);
            if (folderInfo.getCfid() == -1) {
                holder.iconLayout.setVisibility(View.GONE);
            } else {
                holder.iconLayout.setVisibility(View.VISIBLE);
            }
        }
        holder.name.setText(folderInfo.getFolderName());
        holder.name.setTextColor(Color.parseColor("#333333"));
        // This second pass sets the sort icon and the enter text per mode; it runs after the name
        // text and color are reset, so MOVE can override the color.
        if (editMode.equals(EditMode.EDIT)) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.sortIcon.setVisibility(View.VISIBLE);
            holder.enterText.setVisibility(View.GONE);
            if (folderInfo.getCfid() == -1) {
                holder.iconLayout.setVisibility(View.GONE);
            } else {
                holder.iconLayout.setVisibility(View.VISIBLE);
            }
        } else if (editMode.equals(EditMode.MOVE)) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.sortIcon.setVisibility(View.GONE);
            holder.enterText.setOnClickListener(new GroupResourceAdapterEditClickListener(this,resource));
            // In MOVE mode, folders the item listener refuses to move are drawn gray (#999999)
            // rather than the default dark text, while still listed.
            if (itemOptionListener.canMove(resource)) {
                holder.name.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.name.setTextColor(Color.parseColor("#999999"));
            }
            // The enter text, whose click listener is attached just above, is shown only for
            // folders the item listener allows editing.
            if (itemOptionListener.canEdit(resource)) {
                holder.enterText.setVisibility(View.VISIBLE);
            } else {
                holder.enterText.setVisibility(View.GONE);
            }
        } else {
            // In NONE mode both sort handle and enter text are hidden, so nothing from a previous
            // EDIT or MOVE binding stays visible.
            holder.sortIcon.setVisibility(View.GONE);
            holder.enterText.setVisibility(View.GONE);
        }
    }

    /**
     * Same inflate-or-reuse pattern as getFolderView, but with the resource layout and
     * ResourceViewHolder.
     */
    private View getResourceView(final int position, View convertView) {
        ResourceViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_resource, null);
            holder = new ResourceViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selector);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.optionsLayout = (LinearLayout) convertView.findViewById(R.id.ll_options);
            holder.option = (TextView) convertView.findViewById(R.id.tv_option);
            holder.option2 = (TextView) convertView.findViewById(R.id.tv_option2);
            holder.subscribeButton = (ImageButton) convertView.findViewById(R.id.btn_subscribe);
            holder.sortIcon = (ImageView) convertView.findViewById(R.id.iv_sort);
            convertView.setTag(holder);
        } else {
            holder = (ResourceViewHolder) convertView.getTag();
        }

        Resource resource = getResource(position);
        bindResourceItem(holder, resource);
        bindResourceOptions(convertView, holder, resource);
        return convertView;
    }

    /**
     * Resets the recycled row, then fills it by the concrete type of the resource's detail object,
     * then sets the subscribe button and sort icon from the edit mode and ownership.
     */
    private void bindResourceItem(ResourceViewHolder holder, Resource resource) {
        // Removed before setChecked for the same reason as in bindFolderItem: a recycled row must
        // not report the new state for its old resource.
        holder.checkBox.setOnCheckedChangeListener(null);
        if(editMode.equals(EditMode.EDIT)) {
            holder.checkBox.setChecked(selectionListener.isSelected(resource));
            holder.checkBox.setOnCheckedChangeListener(new GroupResourceAdapterToggleListener(this,resource));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Every optional line is hidden first because holders are recycled. Each bind method below
        // shows only what it fills, so a field the new resource lacks cannot show the previous
        // row's text.
        holder.title.setVisibility(View.GONE);
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.content.setVisibility(View.GONE);
        holder.tag.setVisibility(View.GONE);
        holder.subscribeButton.setVisibility(View.GONE);

        // The branches are tested in order with instanceof, and only the first match binds. A
        // detail object of any other type, or null, leaves the row with only the reset state.
        Object resObj = ResourceConverter.resourceToDetailObject(resource);
        if (resObj instanceof AppInfo) {
            bindAppInfo(holder, resource, (AppInfo) resObj);
        } else if (resObj instanceof RssChannelInfo) {
            bindRssInfo(holder, resource, (RssChannelInfo) resObj);
        } else if (resObj instanceof Clazz) {
            bindClazz(holder, resource, (Clazz) resObj);
        } else if (resObj instanceof Course) {
            bindCourse(holder, resource, (Course) resObj);
        } else if (resObj instanceof FolderInfo) {
            bindFolderInfo(holder, resource, (FolderInfo) resObj);
        } else if (resObj instanceof ResVideo) {
            bindVideo(holder, resource, (ResVideo) resObj);
        } else if (resObj instanceof ResWeb) {
            bindWeb(holder, resource, (ResWeb) resObj);
        } else if (resObj instanceof Region) {
            bindRegion(holder, resource, (Region) resObj);
        } else if (resObj instanceof YunPan) {
            bindYunPan(holder, resource, (YunPan) resObj);
        } else if (resObj instanceof ResTopic) {
            bindTopic(holder, resource, (ResTopic) resObj);
        } else if (resObj instanceof ResNote) {
            bindNote(holder, resource, (ResNote) resObj);
        }

        // The current user is looked up on each bind. The subscribe button appears only in NONE
        // mode and only for resources the user did not author.
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        if (editMode.equals(EditMode.NONE) && !isResourceAuthor(resource, userInfo)) {
            // The local cache is queried by user id, cataid and key. A missing entry gives the add
            // drawable and one click handler, and an existing entry gives the unadd drawable and
            // another.
            if (!ResourceDao.getInstance(context).existsResource(userInfo.getId(), resource.getCataid(), resource.getKey())) {
                holder.subscribeButton.setBackgroundResource(R.drawable.channel_btn_add);
                holder.subscribeButton.setOnClickListener(new GroupResourceAdapterOpenClickListener(this,resource));
            } else {
                holder.subscribeButton.setBackgroundResource(R.drawable.channel_btn_unadd);
                holder.subscribeButton.setOnClickListener(new GroupResourceAdapterSecondaryClickListener(this,resource));
            }
            holder.subscribeButton.setVisibility(View.VISIBLE);
        } else {
            holder.subscribeButton.setVisibility(View.GONE);
        }
        // The sort handle is visible only in EDIT; MOVE and NONE both hide it.
        if (editMode.equals(EditMode.EDIT)) {
            holder.sortIcon.setVisibility(View.VISIBLE);
        } else if (editMode.equals(EditMode.MOVE)) {
            holder.sortIcon.setVisibility(View.GONE);
        } else {
            holder.sortIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only for cataid "100000001" content whose JSON holds otherConfig.authorPuid
     * equal to the user's puid. Any other cataid, a missing otherConfig or unparseable content
     * gives false.
     */
    private boolean isResourceAuthor(Resource resource, UserInfo userInfo) {
        boolean isAuthor = false;
        if (resource.getCataid().equals("100000001")) {
            String xxmContent = resource.getContent();
            try {
                JSONObject xxmObject = new JSONObject(xxmContent);
                JSONObject otherConfig = xxmObject.optJSONObject("otherConfig");
                if (otherConfig != null) {
                    String authorPuid = otherConfig.optString("authorPuid");
                    if (userInfo.getPuid().equals(authorPuid)) {
                        isAuthor = true;
                    }
                }
            } catch (JSONException e) {
                // Malformed content only logs the stack trace, and the method returns false, so
                // the row keeps its subscribe button.
                e.printStackTrace();
            }
        }
        return isAuthor;
    }

    /**
     * Folder rows have three option slots: option for move, option2 for edit and option3 for
     * delete. Each one is shown only when the folder listener permits that action.
     */
    private void bindFolderOptions(View convertView, FolderViewHolder holder, Resource resource) {
        if (folderOptionListener == null) {
            holder.option.setVisibility(View.GONE);
            holder.option2.setVisibility(View.GONE);
            holder.option3.setVisibility(View.GONE);
            setItemSlideable(convertView, false);
            adjustFolderOptionsMargin(holder);
            return;
        }
        // The row can be swiped only if at least one action is allowed. For example, canMove
        // false, canEdit true and canDelete true hides option, shows option2 and option3, and
        // enables sliding.
        boolean hasOptions = folderOptionListener.canMove(resource)
                || folderOptionListener.canEdit(resource) || folderOptionListener.canDelete(resource);
        if (!hasOptions) {
            holder.option.setVisibility(View.GONE);
            holder.option2.setVisibility(View.GONE);
            holder.option3.setVisibility(View.GONE);
            setItemSlideable(convertView, false);
        } else {
            if (folderOptionListener.canMove(resource)) {
                holder.option.setText(R.string.move_resource);
                holder.option.setBackgroundResource(R.color.color_commen_move);
                // Each click listener is rebuilt with this row's resource so a recycled view acts
                // on the folder it now shows, not the one it showed before.
                holder.option.setOnClickListener(new GroupResourceAdapterActionClickListener(this,resource));
                holder.option.setVisibility(View.VISIBLE);
            } else {
                holder.option.setVisibility(View.GONE);
            }

            if (folderOptionListener.canEdit(resource)) {
                // The edit slot uses a literal label, while the move and delete slots take theirs
                // from string resources.
                holder.option2.setText("修改");
                holder.option2.setBackgroundResource(R.color.color_commen_edit);
                holder.option2.setOnClickListener(new GroupResourceAdapterResourceFirstActionListener(this,resource));
                holder.option2.setVisibility(View.VISIBLE);
            } else {
                holder.option2.setVisibility(View.GONE);
            }

            if (folderOptionListener.canDelete(resource)) {
                holder.option3.setText(context.getString(R.string.grouplist_Delete));
                holder.option3.setBackgroundResource(R.color.color_commen_del);
                holder.option3.setOnClickListener(new GroupResourceAdapterResourceDeleteListener(this,resource));
                holder.option3.setVisibility(View.VISIBLE);
            } else {
                holder.option3.setVisibility(View.GONE);
            }

            // Sliding is enabled only after the visible options are set, so a row with actions
            // always has something to reveal.
            setItemSlideable(convertView, true);
        }

        // 按照option数量动态调整内容取版的margin
        adjustFolderOptionsMargin(holder);
    }

    /**
     * Measures the option strip at its natural size with UNSPECIFIED specs, then sets a negative
     * right margin of that width on the container. LinearLayout leaves GONE children out of the
     * measure, so two 80-pixel options give a margin of -160 and no visible options give 0.
     */
    private void adjustFolderOptionsMargin(FolderViewHolder holder) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(width, height);
        int optionsWidth = holder.optionsLayout.getMeasuredWidth();

        // The container's layout params must be margin params, otherwise this cast throws
        // ClassCastException.
        RelativeLayout.MarginLayoutParams lp = (RelativeLayout.MarginLayoutParams) holder.container.getLayoutParams();
        lp.rightMargin = -optionsWidth;
        holder.container.setLayoutParams(lp);
    }

    /**
     * Resource rows have two slots, move in option and delete in option2, with the same null
     * handling as folders. These permissions are also asked of folderOptionListener.
     */
    private void bindResourceOptions(View convertView, ResourceViewHolder holder, Resource resource) {
        if (folderOptionListener == null) {
            holder.option.setVisibility(View.GONE);
            holder.option2.setVisibility(View.GONE);
            setItemSlideable(convertView, false);
            adjustResourceOptionsMargin(holder);
            return;
        }
        // There is no edit slot here, so canEdit is not asked. A resource that may only be edited
        // gets no options and cannot slide.
        boolean hasOptions = folderOptionListener.canMove(resource)
                || folderOptionListener.canDelete(resource);
        if (!hasOptions) {
            holder.option.setVisibility(View.GONE);
            holder.option2.setVisibility(View.GONE);
            setItemSlideable(convertView, false);
        } else {
            if (folderOptionListener.canMove(resource)) {
                holder.option.setText(R.string.move_resource);
                holder.option.setBackgroundResource(R.color.color_commen_move);
                holder.option.setOnClickListener(new GroupResourceAdapterActionClickListener(this,resource));
                holder.option.setVisibility(View.VISIBLE);
            } else {
                holder.option.setVisibility(View.GONE);
            }

            if (folderOptionListener.canDelete(resource)) {
                holder.option2.setText(context.getString(R.string.grouplist_Delete));
                holder.option2.setBackgroundResource(R.color.color_commen_del);
                holder.option2.setOnClickListener(new GroupResourceAdapterResourceDeleteListener(this,resource));
                holder.option2.setVisibility(View.VISIBLE);
            } else {
                holder.option2.setVisibility(View.GONE);
            }

            // Enabled only when at least one of move or delete passed, mirroring the folder
            // version.
            setItemSlideable(convertView, true);
        }
        adjustResourceOptionsMargin(holder);
    }

    /**
     * Same measurement and negative-margin rule as adjustFolderOptionsMargin, applied to the
     * two-slot resource strip.
     */
    private void adjustResourceOptionsMargin(ResourceViewHolder holder) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(width, height);
        int optionsWidth = holder.optionsLayout.getMeasuredWidth();

        RelativeLayout.MarginLayoutParams lp = (RelativeLayout.MarginLayoutParams) holder.container.getLayoutParams();
        lp.rightMargin = -optionsWidth;
        holder.container.setLayoutParams(lp);
    }

    /**
     * The title appears only for a non-blank name, and the line under it depends on the app's
     * cataid: the author for "100000001" and the unit for "100000006".
     */
    private void bindAppInfo(ResourceViewHolder holder, Resource resource, AppInfo appInfo) {
        if (!StringUtils3.isBlank(appInfo.getName())) {
            holder.title.setText(appInfo.getName());
            holder.title.setVisibility(View.VISIBLE);
        }

        if (StringUtils3.isEqual(appInfo.getCataId(), "100000001")) {
            String author = appInfo.getAuthor();
            if (!StringUtils3.isBlank(author)) {
                holder.content.setText(author);
                holder.content.setVisibility(View.VISIBLE);
            }
            // The author puid is parsed from the Resource's content, not from AppInfo, and the tag
            // is shown when it equals the stored current user id.
            String puid = ResourceConverter.parseAuthorPuid(resource.getContent());
            if (StringUtils3.isEqual(puid, UserPrefs.getCurrentUserId(context)))
                holder.tag.setVisibility(View.VISIBLE);
        } else if (StringUtils3.isEqual(appInfo.getCataId(), "100000006")) {
            String unit = appInfo.getUnit();
            if (!StringUtils3.isBlank(unit)) {
                holder.content.setText(unit);
                holder.content.setVisibility(View.VISIBLE);
            }
        }

        // The fallback icon is picked in priority order: appId "tushu" first, then the two cataids
        // above, then the general default.
        int defResId = R.drawable.resource_logo_default;
        if (StringUtils3.isEqual(appInfo.getAppId(), "tushu")) {
            defResId = R.drawable.home_icon_bookshelf;
        } else if (StringUtils3.isEqual(appInfo.getCataId(), "100000001")
                || StringUtils3.isEqual(appInfo.getCataId(), "100000006")) {
            defResId = R.drawable.ic_elnoren_default;
        }
        String logoPath = appInfo.getLogoUrl();
        // Every icon goes through resizeImageUrl with 100, 100, 1 before Glide loads it, with the
        // chosen drawable as the fallback.
        String url = CommonUtils2.resizeImageUrl(logoPath, 100, 100, 1);
        CommonUtils2.loadGlideImage(context, url, holder.icon, defResId);
    }

    private void bindRssInfo(ResourceViewHolder holder, Resource resource, RssChannelInfo rssInfo) {
        String title = rssInfo.getChannel();
        holder.title.setText(title);
        holder.title.setVisibility(View.VISIBLE);

        String logoUrl = rssInfo.getLogoUrl();
        // Falls back to the image url only when the logo url is empty.
        if (StringUtils3.isEmpty(logoUrl)) {
            logoUrl = rssInfo.getImgUrl();
        }
        String url = CommonUtils2.resizeImageUrl(logoUrl, 100, 100, 1);

        // The resource's cataid, not the channel's, picks the layout: "100000011" adds a play tag
        // and the video owner, "100000012" adds a play tag, the episode count and an audio
        // placeholder, and others show only the title and icon.
        if (StringUtils3.isEqual(resource.getCataid(), "100000011")) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            holder.content.setText(rssInfo.getVideoOwner());
            holder.content.setVisibility(View.VISIBLE);
            CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.ic_elnoren_default);

        } else if (StringUtils3.isEqual(resource.getCataid(), "100000012")) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            // The episode count is placed between two literal characters; for example, 12 gives
            // "共12集".
            holder.content.setText("共" + rssInfo.getEpisode() + "集");
            holder.content.setVisibility(View.VISIBLE);
            CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.iv_audio_nomal);

        } else {
            CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.ic_elnoren_default);
        }
    }

    /**
     * Every value comes from the nested course, so clazz.course must be set. The teacher line
     * appears only when it is non-blank.
     */
    private void bindClazz(ResourceViewHolder holder, Resource resource, Clazz clazz) {
        String title = clazz.course.name;
        holder.title.setText(title);
        holder.title.setVisibility(View.VISIBLE);

        String content = clazz.course.teacherfactor;
        if (!StringUtils3.isBlank(content)) {
            holder.content.setText(content);
            holder.content.setVisibility(View.VISIBLE);
        }

        String url = CommonUtils2.resizeImageUrl(clazz.course.imageurl, 100, 100, 1);
        CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.ic_elnoren_default);
    }

    private void bindCourse(ResourceViewHolder holder, Resource resource, Course course) {
        String title = course.name;
        holder.title.setText(title);
        holder.title.setVisibility(View.VISIBLE);

        // Unlike bindClazz, the teacher line is shown even when it is blank.
        String content = course.teacherfactor;
        holder.content.setText(content);
        holder.content.setVisibility(View.VISIBLE);

        String creatorId = course.creatorId;
        // The tag marks courses whose creatorId equals the stored current user id.
        if (StringUtils3.isEqual(creatorId, UserPrefs.getCurrentUserId(context)))
            holder.tag.setVisibility(View.VISIBLE);

        String url = CommonUtils2.resizeImageUrl(course.imageurl, 100, 100, 1);
        CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.ic_elnoren_default);
    }

    /**
     * The title is always set, but the icon is loaded only for cataid "100000014". For other
     * cataids this method does not set the icon.
     */
    private void bindFolderInfo(ResourceViewHolder holder, Resource resource, FolderInfo folderInfo) {
        String title = folderInfo.getFolderName();
        holder.title.setText(title);
        holder.title.setVisibility(View.VISIBLE);

        if (StringUtils3.isEqual(resource.getCataid(), "100000014")) {
            String url = CommonUtils2.resizeImageUrl(folderInfo.getLogopath(), 100, 100, 1);
            CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.ic_elnoren_default);
        }
    }

    /**
     * Video rows always show a play tag beside the title and the creator on the second line.
     */
    private void bindVideo(ResourceViewHolder holder, Resource resource, ResVideo video) {
        holder.title.setText(video.getTitle());
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        holder.title.setVisibility(View.VISIBLE);

        holder.content.setText(video.getCreator());
        holder.content.setVisibility(View.VISIBLE);

        String url = CommonUtils2.resizeImageUrl(video.getImgUrl(), 100, 100, 1);
        CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.ic_elnoren_default);
    }

    /**
     * The second line is built from the source config by its cataid. With no config, or any other
     * cataid, the text stays empty and the line remains hidden.
     */
    private void bindWeb(ResourceViewHolder holder, Resource resource, ResWeb web) {
        holder.title.setText(web.getResTitle());
        holder.title.setVisibility(View.VISIBLE);

        String webInfoContent = "";
        SourceConfig xxmSourceConfig = web.getSourceConfig();
        if (xxmSourceConfig != null) {
            // For "100000001" the author and the magazine name are joined by a dot only when both
            // exist; for example, "A" and "M" give "A.M", and only "M" gives "M".
            if (StringUtils3.isEqual(web.getSourceConfig().getCataid(), "100000001")) {
                if (!StringUtils3.isEmpty(xxmSourceConfig.getAuthor())) {
                    webInfoContent = webInfoContent + xxmSourceConfig.getAuthor();
                }
                if (!StringUtils3.isEmpty(xxmSourceConfig.getMagname())) {
                    if (!StringUtils3.isEmpty(webInfoContent)) {
                        webInfoContent = webInfoContent + ".";
                    }
                    webInfoContent = webInfoContent + xxmSourceConfig.getMagname();
                }
            } else if (StringUtils3.isEqual(web.getSourceConfig().getCataid(), "100000006")) {
                // For "100000006" each present part adds its own separator. Author "A", magname
                // "M", year "Y", issue "3" and page "12" give "A.M,Y(3):12.", and the colon is
                // added only when text precedes the page.
                if (!StringUtils3.isEmpty(xxmSourceConfig.getAuthor())) {
                    webInfoContent = webInfoContent + xxmSourceConfig.getAuthor() + ".";
                }
                if (!StringUtils3.isEmpty(xxmSourceConfig.getMagname())) {
                    webInfoContent = webInfoContent + xxmSourceConfig.getMagname() + ",";
                }
                if (!StringUtils3.isEmpty(xxmSourceConfig.getYear())) {
                    webInfoContent = webInfoContent + xxmSourceConfig.getYear();
                }
                if (!StringUtils3.isEmpty(xxmSourceConfig.getIssue())) {
                    webInfoContent = webInfoContent + "(" + xxmSourceConfig.getIssue() + ")";
                }
                if (!StringUtils3.isEmpty(xxmSourceConfig.getPage())) {
                    if (!StringUtils3.isEmpty(webInfoContent)) {
                        webInfoContent = webInfoContent + ":";
                    }
                    webInfoContent = webInfoContent + xxmSourceConfig.getPage() + ".";
                }
            }
        }

        // The content line is shown only if some part was added.
        if (!StringUtils3.isEmpty(webInfoContent)) {
            holder.content.setText(webInfoContent);
            holder.content.setVisibility(View.VISIBLE);
        }

        String url = CommonUtils2.resizeImageUrl(web.getResLogo(), 100, 100, 1);
        CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.ic_elnoren_default);
    }

    /**
     * The icon is loaded before the title here. The tag marks regions whose creatorId equals the
     * stored current user id.
     */
    private void bindRegion(ResourceViewHolder holder, Resource resource, Region region) {
        String url = CommonUtils2.resizeImageUrl(region.getAppLogo(), 100, 100, 1);
        CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.ic_elnoren_default);

        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(region.getName());

        if (StringUtils3.isEqual(region.getCreatorId(), UserPrefs.getCurrentUserId(context))) {
            holder.tag.setVisibility(View.VISIBLE);
        }
    }

    private void bindYunPan(ResourceViewHolder holder, Resource resource, YunPan yunPan) {
        // The file-type icon id from CloudDiskUtils is passed as the fallback drawable to
        // loadGlideImage.
        int id = CloudDiskUtils.getYunPanFileIcon(context, yunPan);
        String url = CommonUtils2.resizeImageUrl("", 100, 100, 1);
        CommonUtils2.loadGlideImage(context, url, holder.icon, id);

        holder.title.setText(yunPan.getName());
        holder.title.setVisibility(View.VISIBLE);
    }

    private void bindTopic(ResourceViewHolder holder, Resource resource, ResTopic resTopic) {
        // The first image is used as the icon. A null or empty list sets the topic drawable
        // directly without Glide.
        if (resTopic.getImgs() != null && !resTopic.getImgs().isEmpty()) {
            String url = CommonUtils2.resizeImageUrl(resTopic.getImgs().get(0), 100, 100, 1);
            CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.ic_resource_topic);
        } else {
            holder.icon.setImageResource(R.drawable.ic_resource_topic);
        }
        holder.title.setText(resTopic.getTitle());
        holder.title.setVisibility(View.VISIBLE);
    }

    private void bindNote(ResourceViewHolder holder, Resource resource, ResNote resNote) {
        // Same rule as bindTopic: the first image when there is one, otherwise the note drawable
        // set directly.
        if (resNote.getImgs() != null && !resNote.getImgs().isEmpty()) {
            String url = CommonUtils2.resizeImageUrl(resNote.getImgs().get(0), 100, 100, 1);
            CommonUtils2.loadGlideImage(context, url, holder.icon, R.drawable.ic_resource_note);
        } else {
            holder.icon.setImageResource(R.drawable.ic_resource_note);
        }
        holder.title.setText(resNote.getTitle());
        holder.title.setVisibility(View.VISIBLE);
    }


    /**
     * Rows whose view is not a ViewSwipeListItem are left unchanged, so this flag affects only
     * views of that class.
     */
    private void setItemSlideable(View item, boolean slideable) {
        if (ViewSwipeListItem.class.isInstance(item)) {
            ((ViewSwipeListItem) item).setSlideable(slideable);
        }
    }

    /**
     * Set this before the list binds if rows should offer swipe options; null keeps every row
     * non-slideable.
     */
    public void setFolderOptionListener(FolderOptionListener listener) {
        this.folderOptionListener = listener;
    }

    /**
     * The can* methods are asked on every bind to decide which option slots appear. The other
     * methods are left to the click listeners created during binding.
     */
    public interface FolderOptionListener {
        void onFolderOpen(Resource resource);

        void onFolderMove(Resource resource);

        void onFolderEdit(Resource resource);

        void onFolderDelete(Resource resource);

        boolean canMove(Resource resource);

        boolean canEdit(Resource resource);

        boolean canDelete(Resource resource);
    }

    /**
     * Set this before folder rows are bound in MOVE mode.
     */
    public void setItemOptionListener(ItemOptionListener listener) {
        this.itemOptionListener = listener;
    }

    /**
     * canMove and canEdit decide how folder rows look in MOVE mode: gray text and the enter
     * button.
     */
    public interface ItemOptionListener {
        void onItemOpen(Resource resource);

        void onItemEdit(Resource resource);

        void onItemDelete(Resource resource);

        boolean canMove(Resource resource);

        boolean canEdit(Resource resource);
    }

    /**
     * Set this before rows are bound in EDIT mode, as each checkbox's state is read from it then.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }


    /**
     * isSelected drives the checkbox state on every EDIT bind. The host's selection is the source
     * of truth, and the checkboxes only mirror it.
     */
    public interface SelectionListener {
        boolean isSelected(Resource resource);

        void onSelectionChanged(boolean selected, Resource resource);
    }

    /**
     * Only stores the mode. Visible rows change when they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setEditMode(EditMode mode) {
        editMode = mode;
    }

}
