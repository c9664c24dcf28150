/*
 * Feeds a ListView of search results built from sixteen caller-owned lists laid end to end. These
 * form five sections, each with a header list, one or two row lists and a "more" header list, in
 * the order getCount sums them and getItem walks them. getItemViewType sorts each item into one of
 * the seven ItemType ordinals, by header id or by object class. getView uses that ordinal to reuse
 * or inflate the matching row layout and hands the item to a bind method. Header rows print counts
 * taken from six other lists that getItem does not read, and resource rows ask the optional
 * ResourceResolver for a folder name to show as a clickable position line. Lists are kept by
 * reference, so changes the caller makes to them show up on the next getCount and getItem calls.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.common.IdTextPair;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.PersonItemView;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.SourceConfig;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.widget.NoteBookItemView;
import com.elnoren.mobile.note.widget.NoteItem;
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
import com.gartetor.widget.ViewSwipeListItem;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Rows are not stored in one list; each position is resolved on demand against the current sizes
 * of the sixteen section lists, so getCount, getItem and getItemViewType must agree on the same
 * section order.
 */
public class MineSearchAdapter extends BaseAdapter {
    /**
     * Used while binding for string and color lookups and for the GroupManager, ContactManager and
     * image-loading calls.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Rows of the first section, placed between bookRoomHeaders and bookRoomMoreHeaders and bound
     * as RESOURCE rows.
     */
    private List<Resource> recentResources;

    /**
     * Displayed row lists: resourceList follows courseHeaders, groupList follows noteHeaders,
     * noteBookList then noteList follow groupHeaders, and contactList follows contactHeaders, as
     * getItem orders them.
     */
    private List<Resource> resourceList;
    private List<Group> groupList;
    private List<NoteBook> noteBookList;
    private List<Note> noteList;
    private List<ContactPersonInfo> contactList;
    /**
     * These six lists are not rows; bindSeparator reads only their sizes to print the count beside
     * a header, so that number need not equal the rows listed under the header.
     */
    private List<Resource> bookRoomResources;
    private List<Resource> courseResources;
    private List<Group> courseGroups;
    private List<Note> noteItems;
    private List<NoteBook> noteBookItems;
    private List<ContactPersonInfo> contactItems;


    /**
     * Header lists: each entry's id, compared with MineSearchFragment.SeparatorId ordinals,
     * decides whether it renders as a counted title or as a clickable more row; an empty list
     * simply drops that header from the sequence.
     */
    private List<IdTextPair> bookRoomHeaders;
    private List<IdTextPair> bookRoomMoreHeaders;
    private List<IdTextPair> courseHeaders;
    private List<IdTextPair> courseMoreHeaders;
    private List<IdTextPair> noteHeaders;
    private List<IdTextPair> noteMoreHeaders;
    private List<IdTextPair> groupHeaders;
    private List<IdTextPair> groupMoreHeaders;
    private List<IdTextPair> contactHeaders;
    private List<IdTextPair> contactMoreHeaders;

    /**
     * Callback fields are package-private and stay null until their setters run; the click
     * listeners built during binding receive this adapter as their first argument.
     */
    SeparatorClickListener separatorListener;
    ContactActionListener contactListener;
    /**
     * Fetched once in the constructor; bindContactItem asks it for each contact's friend state at
     * bind time.
     */
    protected ContactManager contactManager;
    /**
     * Optional; while it is null, resource rows skip the folder position line entirely.
     */
    ResourceResolver resourceResolver;

    /**
     * Stores every list by reference without copying or checking; the sixteen header and row lists
     * must be non-null because getCount calls size() on each, and the parameter order differs from
     * the section order getItem uses.
     */
    public MineSearchAdapter(Context context,
                             List<Resource> bookRoomResources,
                             List<Resource> recentResources,
                             List<IdTextPair> bookRoomHeaders,
                             List<IdTextPair> bookRoomMoreHeaders,
                             List<IdTextPair> courseHeaders,
                             List<Resource> courseResources,
                             List<Resource> resourceList,
                             List<IdTextPair> courseMoreHeaders,
                             List<IdTextPair> noteHeaders,
                             List<Group> courseGroups,
                             List<Group> groupList,
                             List<IdTextPair> noteMoreHeaders,
                             List<IdTextPair> groupHeaders,
                             List<Note> noteItems,
                             List<Note> noteList,
                             List<NoteBook> noteBookItems,
                             List<NoteBook> noteBookList,
                             List<IdTextPair> groupMoreHeaders,
                             List<IdTextPair> contactHeaders,
                             List<ContactPersonInfo> contactItems,
                             List<ContactPersonInfo> contactList,
                             List<IdTextPair> contactMoreHeaders) {
        this.context = context;
        // Cached so each getView call that needs a fresh row can inflate without repeating the
        // lookup.
        this.inflater = LayoutInflater.from(context);
        this.recentResources = recentResources;
        this.resourceList = resourceList;
        this.groupList = groupList;
        this.noteBookList = noteBookList;
        this.noteList = noteList;
        this.contactList = contactList;

        this.bookRoomResources = bookRoomResources;
        this.courseResources = courseResources;
        this.courseGroups = courseGroups;
        this.noteItems = noteItems;
        this.noteBookItems = noteBookItems;
        this.contactItems = contactItems;

        this.bookRoomHeaders = bookRoomHeaders;
        this.bookRoomMoreHeaders = bookRoomMoreHeaders;
        this.courseHeaders = courseHeaders;
        this.courseMoreHeaders = courseMoreHeaders;
        this.noteHeaders = noteHeaders;
        this.noteMoreHeaders = noteMoreHeaders;
        this.groupHeaders = groupHeaders;
        this.groupMoreHeaders = groupMoreHeaders;
        this.contactHeaders = contactHeaders;
        this.contactMoreHeaders = contactMoreHeaders;

        contactManager = ContactManager.getInstance(context);
    }

    /**
     * Equals the seven ItemType constants, so every ordinal getItemViewType returns (0 to 6) is a
     * valid recycling bucket; ListView then hands back only a convertView made for the same type,
     * which is what lets getView cast the recycled view or its tag without checking.
     */
    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    /**
     * Classifies the object getItem returns: headers by their id, everything else by class, tested
     * in the order written.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType;
        Object object = getItem(position);
        if (object instanceof IdTextPair) {
            IdTextPair header = (IdTextPair) object;
            // Plain section titles (BOOK_ROOM, COURSE, NOTE, GROUP, CONTACT) map to
            // COMMON_SEPARATOR and their MORE_ counterparts to MORE_SEPARATOR.
            if (header.getId() == MineSearchFragment.SeparatorId.BOOK_ROOM.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (header.getId() == MineSearchFragment.SeparatorId.MORE_RESOURCE.ordinal()) {
                itemType = ItemType.MORE_SEPARATOR.ordinal();
            } else if (header.getId() == MineSearchFragment.SeparatorId.COURSE.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (header.getId() == MineSearchFragment.SeparatorId.MORE_COURSE.ordinal()) {
                itemType = ItemType.MORE_SEPARATOR.ordinal();
            }else if (header.getId() == MineSearchFragment.SeparatorId.NOTE.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            }else if (header.getId() == MineSearchFragment.SeparatorId.MORE_NOTE.ordinal()) {
                itemType = ItemType.MORE_SEPARATOR.ordinal();
            }else if (header.getId() == MineSearchFragment.SeparatorId.GROUP.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            }else if (header.getId() == MineSearchFragment.SeparatorId.MORE_GROUP.ordinal()) {
                itemType = ItemType.MORE_SEPARATOR.ordinal();
            }else if (header.getId() == MineSearchFragment.SeparatorId.CONTACT.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            }else {
                itemType = ItemType.MORE_SEPARATOR.ordinal();
            }
        } else if (object instanceof Resource) {
            itemType = ItemType.RESOURCE.ordinal();
        } else if (object instanceof Group) {
            itemType = ItemType.GROUP.ordinal();
        } else if (object instanceof Note) {
            itemType = ItemType.NOTE.ordinal();
        } else if (object instanceof NoteBook) {
            itemType = ItemType.NOTEBOOK.ordinal();
        } else {
            itemType = ItemType.CONTACT.ordinal();
        }
        return itemType;
    }

    /**
     * Must sum exactly the sixteen lists getItem walks; the six count-only lists are left out.
     * Example: a book room header, three recent resources and one more row with every other list
     * empty give 5.
     */
    @Override
    public int getCount() {
        return bookRoomHeaders.size() + recentResources.size() + bookRoomMoreHeaders.size()
                + courseHeaders.size() + resourceList.size() + courseMoreHeaders.size()
                + noteHeaders.size() + groupList.size() + noteMoreHeaders.size()
                + groupHeaders.size() + noteBookList.size() + noteList.size()
                + groupMoreHeaders.size() + contactHeaders.size() + contactList.size()
                + contactMoreHeaders.size();
    }

    /**
     * Walks the sections in order, comparing position with the running total of sizes before each
     * section and subtracting that total to get the index inside it. Example with sizes 1, 3, 1,
     * 1, 2 for the first five lists: position 0 is the header, 1 to 3 are recentResources 0 to 2,
     * 4 is the more row, 5 is courseHeaders.get(0) and 6 becomes resourceList.get(6 - 6 = 0).
     */
    @Override
    public Object getItem(int position) {
        // Every branch assigns item, so null comes back only when a list itself holds a null
        // entry.
        Object item = null;
        int index = 0;
        // A section of size 0 is skipped automatically because its range is empty; a negative
        // position enters this first branch and makes get throw.
        if (position < bookRoomHeaders.size()) {
            index = position;
            item = bookRoomHeaders.get(index);
        } else if (position < bookRoomHeaders.size() + recentResources.size()) {
            index = position - bookRoomHeaders.size();
            item = recentResources.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size())
                + bookRoomMoreHeaders.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size());
            item = bookRoomMoreHeaders.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size()) + courseHeaders.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size());
            item = courseHeaders.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size()) + resourceList.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size());
            // resourceList rows follow the course header in this walk.
            item = resourceList.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size())
                + courseMoreHeaders.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size());
            item = courseMoreHeaders.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                + courseMoreHeaders.size()) + noteHeaders.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                    + courseMoreHeaders.size());
            item = noteHeaders.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                + courseMoreHeaders.size() + noteHeaders.size()) + groupList.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                    + courseMoreHeaders.size() + noteHeaders.size());
            // groupList rows sit between noteHeaders and noteMoreHeaders in this walk.
            item = groupList.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                + courseMoreHeaders.size() + noteHeaders.size() + groupList.size())
                + noteMoreHeaders.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                    + courseMoreHeaders.size() + noteHeaders.size() + groupList.size());
            item = noteMoreHeaders.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                + noteMoreHeaders.size()) + groupHeaders.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                    + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                    + noteMoreHeaders.size());
            item = groupHeaders.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                + noteMoreHeaders.size() + groupHeaders.size()) + noteBookList.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                    + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                    + noteMoreHeaders.size() + groupHeaders.size());
            // noteBookList comes before noteList, both between groupHeaders and groupMoreHeaders.
            item = noteBookList.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                + noteMoreHeaders.size() + groupHeaders.size() + noteBookList.size())
                + noteList.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                    + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                    + noteMoreHeaders.size() + groupHeaders.size() + noteBookList.size());
            item = noteList.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                + noteMoreHeaders.size() + groupHeaders.size() + noteBookList.size()
                + noteList.size()) + groupMoreHeaders.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                    + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                    + noteMoreHeaders.size() + groupHeaders.size() + noteBookList.size()
                    + noteList.size());
            item = groupMoreHeaders.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                + noteMoreHeaders.size() + groupHeaders.size() + noteBookList.size()
                + noteList.size() + groupMoreHeaders.size()) + contactHeaders.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                    + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                    + noteMoreHeaders.size() + groupHeaders.size() + noteBookList.size()
                    + noteList.size() + groupMoreHeaders.size());
            item = contactHeaders.get(index);
        } else if (position < (bookRoomHeaders.size() + recentResources.size()
                + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                + noteMoreHeaders.size() + groupHeaders.size() + noteBookList.size()
                + noteList.size() + groupMoreHeaders.size() + contactHeaders.size())
                + contactList.size()) {
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                    + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                    + noteMoreHeaders.size() + groupHeaders.size() + noteBookList.size()
                    + noteList.size() + groupMoreHeaders.size() + contactHeaders.size());
            // contactList is the last row list before the closing more headers.
            item = contactList.get(index);
        } else {
            // No upper bound is tested here: any position at or beyond getCount lands in this
            // branch and makes contactMoreHeaders.get throw IndexOutOfBoundsException.
            index = position - (bookRoomHeaders.size() + recentResources.size()
                    + bookRoomMoreHeaders.size() + courseHeaders.size() + resourceList.size()
                    + courseMoreHeaders.size() + noteHeaders.size() + groupList.size()
                    + noteMoreHeaders.size() + groupHeaders.size() + noteBookList.size()
                    + noteList.size() + groupMoreHeaders.size() + contactHeaders.size()
                    + contactList.size());
            item = contactMoreHeaders.get(index);
        }
        return item;
    }

    /**
     * Position doubles as the id, so ids shift whenever an earlier section grows or shrinks;
     * BaseAdapter's default hasStableIds() of false matches that.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the view type, then per type either inflates a new row when convertView is null or
     * reuses the recycled one, and binds the item at position; getItem is called again inside each
     * branch, repeating the section walk.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        if (itemType == ItemType.COMMON_SEPARATOR.ordinal()) {
            SeparatorViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the layout root's layout_ attributes are not
                // applied and ListView supplies its own layout params.
                convertView = inflater.inflate(R.layout.common_search_separator, null);
                holder = new SeparatorViewHolder(convertView);
                // The holder is kept as the tag so recycled rows of this type skip the
                // findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (SeparatorViewHolder) convertView.getTag();
            }
            bindSeparator(holder, (IdTextPair) getItem(position), position);
        } else if (itemType == ItemType.RESOURCE.ordinal()) {
            ResourceViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_resource, null);
                holder = new ResourceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ResourceViewHolder) convertView.getTag();
            }
            Resource res = (Resource) getItem(position);
            // The detail object picks the binder: Clazz is tested before Course, and anything else
            // goes to bindResourceItem, which converts the same resource again for its own
            // dispatch.
            Object obj = ResourceConverter.resourceToDetailObject(res);
            if (obj instanceof Clazz) {
                bindClazzItem(holder, (Clazz) obj, res);
            } else if (obj instanceof Course) {
                bindCourseItem(holder, (Course) obj, res);
            } else {
                bindResourceItem(holder, res);
            }
        } else if (itemType == ItemType.GROUP.ordinal()) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            Object o = getItem(position);
            // The Group cast holds because getItemViewType chose GROUP from this same object's
            // class.
            bindGroupItem(holder, (Group) o);
        } else if (itemType == ItemType.NOTEBOOK.ordinal()) {
            NoteBookItemView itemView;
            if (convertView == null) {
                // Created in code rather than inflated, so a recycled view of this type is the
                // NoteBookItemView itself and needs no holder tag.
                itemView = new NoteBookItemView(parent.getContext());
            } else {
                itemView = (NoteBookItemView) convertView;
            }
            // Binding the notebook draws the row.
            itemView.setNoteBook((NoteBook) getItem(position));
            convertView = itemView;
        } else if (itemType == ItemType.NOTE.ordinal()) {
            NoteItem itemView;
            if (convertView == null) {
                // The item_note layout's root must be a NoteItem, since the row is cast to it
                // directly without a holder.
                convertView = inflater.inflate(R.layout.item_note, null);
            }
            itemView = (NoteItem) convertView;
            itemView.setChoiceModel(false);
            itemView.bindNote((Note) getItem(position), true);
            // Search results show no praise and reply bar.
            itemView.bottomLayout.setVisibility(View.GONE);
        } else if (itemType == ItemType.CONTACT.ordinal()) {
            PersonItemView holder;
            if (convertView == null) {
                // As with notes, the inflated item_person root must itself be a PersonItemView.
                convertView = inflater.inflate(R.layout.item_person, null);
            }
            holder = (PersonItemView) convertView;
            // This branch also receives whatever getItemViewType's catch-all sent here, so the
            // cast assumes a contact.
            bindContactItem(holder, (ContactPersonInfo) getItem(position));
        } else if (itemType == ItemType.MORE_SEPARATOR.ordinal()) {
            MoreViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_search_more, null);
                holder = new MoreViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MoreViewHolder) convertView.getTag();
            }
            // More rows go through MoreViewHolder, whose only view is the clickable separator
            // text.
            bindMoreItem(holder, (IdTextPair) getItem(position));
        }
        // Each of the seven ItemType ordinals has a branch above that leaves convertView non-null.
        return convertView;
    }

    /**
     * Friend state is read from ContactManager by uid on each bind, so the button matches the
     * state at bind time; personType 1 means friend and 0 not, and is passed on to bindData.
     */
    private void bindContactItem(PersonItemView holder, ContactPersonInfo contactPersonInfo) {
        final boolean isFriend = contactManager.isFriend(contactPersonInfo.getUid());
        int personType = isFriend ? 1 : 0;
        if (isFriend) {
            // Friend rows get a gray bordered button with the added label, others a blue bordered
            // one with the add label.
            holder.attentionView.setBackgroundResource(R.drawable.gray_btn_border_5);
            holder.attentionView.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.account_gray));
        } else {
            holder.attentionView.setBackgroundResource(com.gartetor.scholarship.R.drawable.blue_btn_border_5);
            holder.attentionView.setTextColor(context
                    .getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        }
        holder.attentionView.setText(isFriend ? context.getString(R.string.pcenter_message_addfirend_Added)
                : context.getString(R.string.pcenter_message_addfirend_addFriend));
        // A new listener is created on each bind, capturing isFriend and the contact as they were
        // at that moment, and replaces the one a recycled row carried.
        holder.attentionView.setOnClickListener(new ContactClickListener(this, isFriend, contactPersonInfo));
        // Selection, check, invite view and action buttons are set explicitly on every bind
        // because a recycled PersonItemView keeps the properties its previous contact left.
        holder.setSelect(false);
        holder.setChecked(false);
        holder.inviteView.setVisibility(View.GONE);
        holder.bindData(contactPersonInfo, personType);
        holder.setActionButtons(false, false);
    }

    /**
     * Resets each part of the recycled row that is later set conditionally; the content view is
     * made visible first because the member-count branch may hide it.
     */
    private void bindGroupItem(GroupViewHolder holder, Group group) {
        holder.contentView.setVisibility(View.VISIBLE);

        // The listener is detached before hiding, so a listener left by an earlier bind of this
        // row does not stay on the box.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(View.GONE);

        // group.getLogo_img() must be non-null here; its little-image URL is resized to 100 by 100
        // and passed to CommonUtils2.loadGlideImage with the group head drawable as default.
        String url = CommonUtils2.resizeImageUrl(group.getLogo_img().getLitimg(), 100, 100, 1);
        CommonUtils2.loadGlideImage(context, url,
                holder.avatarView, R.drawable.ic_group_head_item);

        // The tip shows only for a positive unread count from GroupManager for this group id; zero
        // or a negative value hides it.
        int unread = GroupManager.getInstance(context).getUnread(group.getId());
        if (unread > 0) {
            holder.messageTipView.setVisibility(View.VISIBLE);
        } else {
            holder.messageTipView.setVisibility(View.GONE);
        }

        // Any nonzero top value shows the grouplist_Top tag text; only 0 hides it.
        int isTop = group.getTop();
        if (isTop == 0) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setText(context.getString(R.string.grouplist_Top));
            holder.tagView.setVisibility(View.VISIBLE);
        }
        holder.tagIcon.setVisibility(View.GONE);

        holder.nameView.setText(group.getName());

        int memberCount = group.getMem_count();

        // Counts above 100000 hide the member line; 100000 itself still shows, as the shared-with
        // text, a space, 100000, a space and the people text.
        if (memberCount > 100000) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            String content = context.getString(R.string.grouplist_Sharedwith) +
                    " " + memberCount + " " + context.getString(R.string.grouplist_people);
            holder.contentView.setText(content);
        }

        int topicCount = group.getTopic_Count();
        // A topic count of 0 shows an empty string rather than 0; 12 becomes the text 12.
        if (topicCount == 0) {
            holder.topicCountView.setText("");
        } else {
            holder.topicCountView.setText("" + topicCount);
        }

        // The three options are hidden and sliding is turned off before bindGroupExtras adjusts
        // the container margin.
        holder.option1View.setVisibility(View.GONE);
        holder.option2View.setVisibility(View.GONE);
        holder.option3View.setVisibility(View.GONE);
        setSwipeEnabled(holder.itemView, false);
        bindGroupExtras(holder);

    }

    // Hides the swipe options by shifting the container right by their measured width.
    private void bindGroupExtras(GroupViewHolder holder) {
        // UNSPECIFIED specs let optionsLayout report its natural width even before the row has
        // been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(w, h);
        int width = holder.optionsLayout.getMeasuredWidth();

        // The cast requires itemContainer's layout params to be margin params; a measured width of
        // 180 px gives rightMargin -180.
        LinearLayout.MarginLayoutParams params = (LinearLayout.MarginLayoutParams)
                holder.itemContainer.getLayoutParams();
        params.rightMargin = -width;
        holder.itemContainer.setLayoutParams(params);
    }

    /**
     * Only ViewSwipeListItem rows are changed; isInstance returns false for any other view or for
     * null, leaving it untouched.
     */
    private void setSwipeEnabled(View itemView, boolean enable) {
        if (ViewSwipeListItem.class.isInstance(itemView)) {
            ((ViewSwipeListItem) itemView).setSlideable(enable);
        }
    }

    /**
     * Title, author and position are hidden and the title drawables cleared first, because a
     * recycled resource row may still show a play tag or a position from another item.
     */
    private void bindCourseItem(ResourceViewHolder holder, Course course, Resource resource) {
        holder.titleView.setVisibility(View.GONE);
        holder.authorView.setVisibility(View.GONE);
        holder.positionView.setVisibility(View.GONE);
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        bindAvatar(holder.iconView, course.imageurl, R.drawable.ic_elnoren_default);

        String title = course.name;
        holder.titleView.setText(title);
        holder.titleView.setVisibility(View.VISIBLE);

        // Unlike bindClazzItem, the author line is shown even when teacherfactor is empty.
        String author = course.teacherfactor;
        holder.authorView.setText(author);
        holder.authorView.setVisibility(View.VISIBLE);

        // The position line appears only when a resolver is set, it returns a non-null resource,
        // and that resource converts to a folder with a non-empty name; tapping it goes to
        // ResourceClickListener.
        if (resourceResolver != null) {
            final Resource res = resourceResolver.resolve(resource);
            if (res != null) {
                FolderInfo folder = ResourceConverter.toCustomFolder(res);
                if (folder != null && !StringUtils3.isEmpty(folder.getFolderName())) {
                    holder.positionView.setText(folder.getFolderName());
                    holder.positionView.setVisibility(View.VISIBLE);
                    holder.positionView.setOnClickListener(new ResourceClickListener(this, res));
                }
            }
        }
    }

    /**
     * Same layout as bindCourseItem, but reads the course nested in the Clazz, which must be
     * non-null.
     */
    private void bindClazzItem(ResourceViewHolder holder, Clazz clazz, Resource resource) {
        holder.titleView.setVisibility(View.GONE);
        holder.authorView.setVisibility(View.GONE);
        holder.positionView.setVisibility(View.GONE);
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        bindAvatar(holder.iconView, clazz.course.imageurl, R.drawable.ic_elnoren_default);

        String title = clazz.course.name;
        holder.titleView.setText(title);
        holder.titleView.setVisibility(View.VISIBLE);

        String author = clazz.course.teacherfactor;
        // The author line stays hidden for an empty teacherfactor.
        if (!StringUtils3.isEmpty(author)) {
            holder.authorView.setText(author);
            holder.authorView.setVisibility(View.VISIBLE);
        }
        if (resourceResolver != null) {
            final Resource res = resourceResolver.resolve(resource);
            if (res != null) {
                FolderInfo folder = ResourceConverter.toCustomFolder(res);
                if (folder != null && !StringUtils3.isEmpty(folder.getFolderName())) {
                    holder.positionView.setText(folder.getFolderName());
                    holder.positionView.setVisibility(View.VISIBLE);
                    // Same position rule as bindCourseItem, wired to ResourceClickListener2
                    // instead.
                    holder.positionView.setOnClickListener(new ResourceClickListener2(this, res));
                }
            }
        }
    }

    /**
     * Resets the three text lines and the title drawables, then hands the detail object to the
     * binder for its class; a detail type not tested below falls through with title and author
     * still hidden.
     */
    private void bindResourceItem(ResourceViewHolder holder, Resource resource) {
        holder.authorView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
        holder.positionView.setVisibility(View.GONE);
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // FolderInfo, AppInfo, RssChannelInfo, ResVideo, ResWeb, Region, YunPan, ResTopic and
        // ResNote are tested in that order, so the first matching class wins.
        Object detailObj = ResourceConverter.resourceToDetailObject(resource);
        if (detailObj instanceof FolderInfo) {
            bindFolderItem(holder, resource, (FolderInfo) detailObj);
        } else if (detailObj instanceof AppInfo) {
            bindAppItem(holder, resource, (AppInfo) detailObj);
        } else if (detailObj instanceof RssChannelInfo) {
            bindRssItem(holder, resource, (RssChannelInfo) detailObj);
        } else if (detailObj instanceof ResVideo) {
            bindVideoItem(holder, resource, (ResVideo) detailObj);
        } else if (detailObj instanceof ResWeb) {
            bindWebItem(holder, resource, (ResWeb) detailObj);
        } else if (detailObj instanceof Region) {
            bindRegionItem(holder, resource, (Region) detailObj);
        } else if (detailObj instanceof YunPan) {
            bindYunPanItem(holder, resource, (YunPan) detailObj);
        } else if (detailObj instanceof ResTopic) {
            bindTopicItem(holder, resource, (ResTopic) detailObj);
        } else if (detailObj instanceof ResNote) {
            bindNoteItem(holder, resource, (ResNote) detailObj);
        }

        // The position line follows the same three conditions as the course binders, with
        // ResourceItemClickListener as the handler; the resolver is called once per bind.
        if (resourceResolver != null) {
            final Resource res = resourceResolver.resolve(resource);
            if (res != null) {
                FolderInfo folder = ResourceConverter.toCustomFolder(res);
                if (folder != null && !StringUtils3.isEmpty(folder.getFolderName())) {
                    holder.positionView.setText(folder.getFolderName());
                    holder.positionView.setVisibility(View.VISIBLE);
                    holder.positionView.setOnClickListener(new ResourceItemClickListener(this, res));
                }
            }
        }
    }

    /**
     * Loads the logo first, then for folders outside the 100000014 catalog may replace it with a
     * private-folder drawable.
     */
    private void bindFolderItem(ResourceViewHolder holder, Resource resource, FolderInfo folder) {
        String icon = folder.getLogopath();
        bindAvatar(holder.iconView, icon, R.drawable.ic_elnoren_default);

        // The 100000014 catalog id shows just the folder name, keeping the loaded logo and the
        // author line as reset.
        if (StringUtils3.isEqual(resource.getCataid(), "100000014")) {
            holder.titleView.setText(folder.getFolderName());
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            // Share types 0 and 2 each get their own private icon; any other share type keeps the
            // avatar loaded from logopath.
            if (folder.getShareType() == 0) {
                holder.iconView.setImageResource(R.drawable.ic_folder_private);
            } else if (folder.getShareType() == 2) {
                holder.iconView.setImageResource(R.drawable.ic_folder_private_36dp);
            }

            holder.titleView.setText(folder.getFolderName());
            holder.titleView.setVisibility(View.VISIBLE);
            holder.authorView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the fallback icon and the second-line text from the app's catalog id; the logo URL
     * itself is loaded last through bindAvatar.
     */
    private void bindAppItem(ResourceViewHolder holder, Resource resource, AppInfo app) {
        String cataId = app.getCataId();
        String title = app.getName();
        holder.titleView.setText(title);
        holder.titleView.setVisibility(View.VISIBLE);

        String icon = app.getLogoUrl();
        String tag = null;
        int defaultSrcRes = R.drawable.ic_elnoren_default;
        // For catalog ids 0, 100000009 and 100000003 the fallback icon depends on the app id,
        // matched against the literal tushu and then four site id strings from resources; tag
        // stays null here.
        if (StringUtils3.isEqual(cataId, "0")
                || StringUtils3.isEqual(cataId, "100000009")
                || StringUtils3.isEqual(cataId, "100000003")) {
            if (StringUtils3.isEqual(app.getAppId(), "tushu")) {
                defaultSrcRes = R.drawable.home_icon_bookshelf;
            } else if (StringUtils3.isEqual(app.getAppId(),
                    context.getString(R.string.site_id_res_book_mark))) {
                defaultSrcRes = R.drawable.ic_resource_bookmark;
            } else if (StringUtils3.isEqual(app.getAppId(),
                    context.getString(R.string.site_id_res_course))) {
                defaultSrcRes = R.drawable.ic_resource_course;
            } else if (StringUtils3.isEqual(app.getAppId(),
                    context.getString(R.string.site_id_res_cloud))) {
                defaultSrcRes = R.drawable.ic_resource_cloud;
            } else if (StringUtils3.isEqual(app.getAppId(),
                    context.getString(R.string.site_id_res_down))) {
                defaultSrcRes = R.drawable.img_downloadcenter;
            }
        } else if (StringUtils3.isEqual(cataId, "100000001")) {
            tag = app.getAuthor();
        } else if (StringUtils3.isEqual(cataId, "100000006")) {
            tag = app.getUnit();
        }

        // The author line is made visible even when tag is null, in which case setText shows empty
        // text.
        holder.authorView.setText(tag);
        holder.authorView.setVisibility(View.VISIBLE);
        bindAvatar(holder.iconView, icon, defaultSrcRes);
    }

    /**
     * Title handling depends on the resource's catalog id; the icon prefers the logo URL and falls
     * back to the image URL when the logo is blank.
     */
    private void bindRssItem(ResourceViewHolder holder, Resource resource, RssChannelInfo rss) {
        holder.titleView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);

        String icon = null;
        int defaultResourceId = R.drawable.ic_elnoren_default;
        if (StringUtils3.isEqual(resource.getCataid(), "100000005")) {
            holder.titleView.setText(rss.getChannel());
            holder.titleView.setVisibility(View.VISIBLE);
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000011")) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            holder.titleView.setVisibility(View.VISIBLE);

            String author = rss.getVideoOwner();
            holder.authorView.setText(author);
            holder.authorView.setVisibility(View.VISIBLE);
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000012")) {
            defaultResourceId = R.drawable.iv_audio_nomal;
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_play_tag, 0);
        }

        icon = rss.getLogoUrl();
        if (StringUtils3.isBlank(icon)) {
            icon = rss.getImgUrl();
        }
        bindAvatar(holder.iconView, icon, defaultResourceId);
    }

    /**
     * Video rows show the title with a play tag on its right and the creator as author.
     */
    private void bindVideoItem(ResourceViewHolder holder, Resource resource, ResVideo video) {
        String icon = video.getImgUrl();
        bindAvatar(holder.iconView, icon, R.drawable.ic_elnoren_default);

        String title = video.getTitle();
        holder.titleView.setText(title);
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        holder.titleView.setVisibility(View.VISIBLE);

        String author = video.getCreator();
        holder.authorView.setText(author);
        holder.authorView.setVisibility(View.VISIBLE);
    }

    private void bindWebItem(ResourceViewHolder holder, Resource resource, ResWeb web) {
        String icon = web.getResLogo();
        bindAvatar(holder.iconView, icon, R.drawable.ic_resource_webview);

        String title = web.getResTitle();
        holder.titleView.setText(title);
        holder.titleView.setVisibility(View.VISIBLE);

        // Author starts as an empty string, so a missing SourceConfig or a blank author in it
        // leaves the author line hidden from the reset in bindResourceItem.
        String author = "";
        SourceConfig sc = web.getSourceConfig();
        if (sc != null) {
            author = sc.getAuthor();
        }

        if (!StringUtils3.isBlank(author)) {
            holder.authorView.setText(author);
            holder.authorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Region rows use the app logo, the region name and the creator name.
     */
    private void bindRegionItem(ResourceViewHolder holder, Resource resource, Region region) {
        String icon = region.getAppLogo();
        bindAvatar(holder.iconView, icon, R.drawable.ic_elnoren_default);

        String title = region.getName();
        holder.titleView.setText(title);
        holder.titleView.setVisibility(View.VISIBLE);

        String author = region.getCreatorName();
        holder.authorView.setText(author);
        holder.authorView.setVisibility(View.VISIBLE);
    }

    /**
     * Cloud-file rows fall back to the cloud file drawable when the icon URL is blank.
     */
    private void bindYunPanItem(ResourceViewHolder holder, Resource resource, YunPan yunPan) {
        String icon = yunPan.getIcon();
        bindAvatar(holder.iconView, icon, R.drawable.cloud_file_defualt_pic);

        String title = yunPan.getName();
        holder.titleView.setText(title);
        holder.titleView.setVisibility(View.VISIBLE);

        String tag = yunPan.getAuthor();
        holder.authorView.setText(tag);
        holder.authorView.setVisibility(View.VISIBLE);
    }

    private void bindTopicItem(ResourceViewHolder holder, Resource resource, ResTopic topic) {
        String icon = null;
        // With a null URL, bindAvatar takes its blank branch and shows the topic drawable
        // directly.
        bindAvatar(holder.iconView, icon, R.drawable.ic_resource_topic);

        String title = topic.getTitle();
        holder.titleView.setText(title);
        holder.titleView.setVisibility(View.VISIBLE);

        String author = topic.getCreaterName();
        holder.authorView.setText(author);
        holder.authorView.setVisibility(View.VISIBLE);
    }

    private void bindNoteItem(ResourceViewHolder holder, Resource resource, ResNote note) {
        String icon = null;
        // Likewise a null URL makes bindAvatar show the note drawable directly.
        bindAvatar(holder.iconView, icon, R.drawable.ic_resource_note);

        String title = note.getTitle();
        holder.titleView.setText(title);
        holder.titleView.setVisibility(View.VISIBLE);

        String author = note.getCreaterName();
        holder.authorView.setText(author);
        holder.authorView.setVisibility(View.VISIBLE);
    }

    /**
     * Every resource binder comes through here: the icon is made visible and setStyle(3) applied;
     * a blank URL shows defaultResId at once, otherwise the URL is resized to 100 by 100 and
     * loaded with defaultResId as fallback.
     */
    private void bindAvatar(GroupAvatar avatarView, String url, int defaultResId) {
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setStyle(3);
        if (StringUtils3.isBlank(url)) {
            avatarView.setImageResource(defaultResId);
        } else {
            avatarView.loadImage(CommonUtils2.resizeImageUrl(url, 100, 100, 1), defaultResId);
        }
    }

    /**
     * Sets the header text and attaches a new SeparatorViewClickListener built from this adapter
     * and the header, replacing the recycled row's listener.
     */
    private void bindMoreItem(MoreViewHolder holder, IdTextPair separator) {
        holder.separatorView.setVisibility(View.GONE);
        holder.separatorView.setText(separator.getText());
        holder.separatorView.setVisibility(View.VISIBLE);
        holder.separatorView.setOnClickListener(new SeparatorViewClickListener(this, separator));
    }

    /**
     * Shows the header text, a count in parentheses from the count-only list matching the header
     * id, and a divider above each counted header except the one at position 0.
     */
    private void bindSeparator(SeparatorViewHolder holder, IdTextPair separator, int position) {
        holder.titleView.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.GONE);
        holder.titleView.setText(separator.getText());
        holder.countView.setVisibility(View.GONE);
        // Only COMMON_SEPARATOR ids reach here, so the final else covers CONTACT; NOTE adds
        // notebooks and notes, e.g. 2 and 5 give (7).
        if (separator.getId() == MineSearchFragment.SeparatorId.BOOK_ROOM.ordinal()) {
            holder.countView.setText("(" + bookRoomResources.size() + ")");
        } else if (separator.getId() == MineSearchFragment.SeparatorId.COURSE.ordinal()) {
            holder.countView.setText("(" + courseResources.size() + ")");
        } else if (separator.getId() == MineSearchFragment.SeparatorId.GROUP.ordinal()) {
            holder.countView.setText("(" + courseGroups.size() + ")");
        } else if (separator.getId() == MineSearchFragment.SeparatorId.NOTE.ordinal()) {
            holder.countView.setText("(" + (noteBookItems.size() + noteItems.size()) + ")");
        } else{
            holder.countView.setText("(" + contactItems.size() + ")");
        }

        holder.countView.setVisibility(View.VISIBLE);
        // The divider depends on the absolute list position, so whichever header sits at the very
        // top has none, whatever section it belongs to.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Ordinals serve directly as view types; getViewTypeCount reads values().length, so a new
     * constant raises the count automatically, but getItemViewType and getView must also return
     * and handle it.
     */
    private enum ItemType {
        COMMON_SEPARATOR, MORE_SEPARATOR, RESOURCE, NOTE, NOTEBOOK, GROUP, CONTACT
    }

    public interface SeparatorClickListener {
        void onSeparatorClick(IdTextPair separator);
    }

    public interface ContactActionListener {
        void onFriendAddStateChanged(ContactPersonInfo contactInfo, boolean isFriend);
    }

    /**
     * resolve supplies the resource whose folder name becomes the position line; returning null
     * hides that line for the row.
     */
    public interface ResourceResolver {
        Resource resolve(Resource res);

        void onResourceAction(Resource res);
    }

    public void setSeparatorListener(SeparatorClickListener separatorListener) {
        this.separatorListener = separatorListener;
    }

    public void setContactListener(ContactActionListener contactListener) {
        this.contactListener = contactListener;
    }

    /**
     * Read during binding, so rows bound before this call show no position line until they are
     * bound again.
     */
    public void setResourceResolver(ResourceResolver resourceResolver) {
        this.resourceResolver = resourceResolver;
    }

    /**
     * Built once per inflated separator row and reused through the view tag.
     */
    static class SeparatorViewHolder {
        TextView titleView;
        View dividerView;
        TextView countView;

        SeparatorViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_separator);
            dividerView = view.findViewById(R.id.divide_view);
            countView = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    /**
     * Shared by the course, class and generic resource binders; titleView's id comes from
     * com.gartetor.bookstore.R.
     */
    static class ResourceViewHolder {
        TextView titleView;
        TextView authorView;
        TextView positionView;
        GroupAvatar iconView;
        ImageView folderIconView;

        ResourceViewHolder(View view) {
            titleView = (TextView) view.findViewById(com.gartetor.bookstore.R.id.tv_title);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            positionView = (TextView) view.findViewById(R.id.tv_resource_position);
            iconView = (GroupAvatar) view.findViewById(R.id.ga_icon);
            folderIconView = (ImageView) view.findViewById(R.id.iv_folder);
        }
    }

    /**
     * Keeps the row root for setSwipeEnabled, and the item container and options layout for
     * bindGroupExtras, besides the text and image views.
     */
    static class GroupViewHolder {
        View itemView;
        LinearLayout itemContainer;
        CheckBox checkBox;
        RoundedImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView topicCountView;
        TextView tagView;
        TextView option1View;
        TextView option2View;
        TextView option3View;
        TextView messageTipView;
        ImageView tagIcon;
        RelativeLayout avatarLayout;
        LinearLayout optionsLayout;

        GroupViewHolder(View view) {
            itemView = view;
            itemContainer = (LinearLayout) view.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            checkBox = (CheckBox) view.findViewById(R.id.cb_selector);
            avatarLayout = (RelativeLayout) view.findViewById(R.id.rl_avatar);
            avatarView = (RoundedImageView) view.findViewById(R.id.ga_avatar);
            messageTipView = (TextView) view.findViewById(R.id.tv_message_tip);
            nameView = (TextView) view.findViewById(com.elnoren.email.R.id.tv_name);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            topicCountView = (TextView) view.findViewById(R.id.tv_topic_count);
            tagView = (TextView) view.findViewById(R.id.tv_tag);
            tagIcon = (ImageView) view.findViewById(R.id.iv_tag2);
            optionsLayout = (LinearLayout) view.findViewById(R.id.ll_options);
            option1View = (TextView) view.findViewById(R.id.tv_option);
            option2View = (TextView) view.findViewById(R.id.tv_option2);
            option3View = (TextView) view.findViewById(R.id.tv_option3);
        }
    }

    /**
     * Single-view holder for more rows, stored as the tag like the other holders.
     */
    static class MoreViewHolder {
        TextView separatorView;

        MoreViewHolder(View view) {
            separatorView = (TextView) view.findViewById(R.id.tv_separator);
        }
    }
}
