/*
 * Shows search results from several sources (book-room and course resources, groups, note books,
 * notes, contacts and market groups) as one ListView, with each section framed by header and more
 * rows built from IdTextPair entries. The adapter holds 25 caller-owned lists by reference.
 * getCount sums the sizes of nineteen of them, and getItem walks those nineteen in the same fixed
 * order to map a flat position to one element. getItemViewType turns that element into an ItemType
 * ordinal, and getView inflates or reuses a row for that type and passes it to a bind method.
 * Swipe buttons get listener objects built with this adapter, and header counts read separate
 * result lists or an optional CountProvider.
 */
package com.elnoren.mobile.resource.home;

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
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.SourceConfig;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.main.ui.MineSearchFragment;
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
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HomeSearchAdapter extends BaseAdapter {
    /**
     * Sentinel compared with Group.getIsFolder() in getItemViewType. A group whose value equals it
     * is drawn as a market row with item_recommend_group, not as a plain group or a group folder.
     */
    public static final int MARKET_FOLDER_FLAG = -65425;

    private Context context;

    /**
     * Read only for the count on the book-room header in bindCommonSeparator. The rows drawn for
     * that section come from bookRoomResources, so the header figure and the number of rows can
     * differ.
     */
    private List<Resource> bookRoomResults;
    /**
     * Rows of the book-room section. Together with bookRoomSeparators and moreResourceSeparators
     * these form the first three slices of the flat position space that getItem walks.
     */
    private List<Resource> bookRoomResources;
    /**
     * Header entries placed before bookRoomResources. getCount adds every entry, so each element
     * becomes its own row.
     */
    private List<IdTextPair> bookRoomSeparators;

    /**
     * Entries drawn after the book-room rows. getItemViewType sends an id equal to
     * MineSearchFragment.SeparatorId.MORE_RESOURCE to the MORE_SEPARATOR layout.
     */
    private List<IdTextPair> moreResourceSeparators;
    private List<IdTextPair> courseSeparators;
    /**
     * Course rows. This list is also the reference for the last-row divider check in
     * bindCourseResource and bindClazzResource, and for the COURSE header count.
     */
    private List<Resource> courseResources;
    private List<Resource> folderResources;
    private List<IdTextPair> moreCourseSeparators;

    private List<IdTextPair> noteSeparators;
    private List<Group> groupResults;
    /**
     * Group rows, placed right after noteSeparators in the position order. bindGroup reads it to
     * hide the divider on its last element, and the GROUP header shows its size.
     */
    private List<Group> groups;
    private List<IdTextPair> moreNoteSeparators;
    private List<IdTextPair> groupSeparators;

    /**
     * noteResults and noteBookResults are never drawn as rows. Their combined size is the figure
     * shown on the NOTE header.
     */
    private List<Note> noteResults;
    private List<NoteBook> noteBookResults;
    /**
     * Rows for note books and notes, placed after groupSeparators in the position order. NoteBook
     * elements become NOTEBOOK rows and Note elements become NOTE rows.
     */
    private List<NoteBook> noteBooks;
    private List<Note> notes;

    private List<IdTextPair> contactSeparators;
    private List<IdTextPair> moreContactSeparators;
    /**
     * Counted by the fallback branch of bindCommonSeparator, which covers every common header
     * whose id is not BOOK_ROOM, COURSE, GROUP, NOTE or GROUP_MARKET.
     */
    private List<ContactPersonInfo> contactResults;
    /**
     * Contact rows. Any element that is not an IdTextPair, Resource, Group, Note or NoteBook is
     * typed CONTACT and cast to ContactPersonInfo when bound.
     */
    private List<ContactPersonInfo> contacts;

    private List<IdTextPair> moreGroupSeparators;
    private List<IdTextPair> marketSeparators;
    /**
     * Market group rows. Only elements whose folder value equals MARKET_FOLDER_FLAG get the market
     * layout; others get a group or folder type. bindGroupMarket also checks this list's size for
     * its divider rule.
     */
    private List<Group> marketGroups;

    private List<IdTextPair> moreMarketSeparators;
    /**
     * Obtained once in the constructor through ContactManager.getInstance and queried on every
     * contact bind for friend status.
     */
    protected ContactManager contactManager;


    private LayoutInflater inflater;
    /**
     * These listener fields have no access modifier, so they are package-private. Classes in the
     * same package, such as the click-listener objects built with this adapter, can read them.
     */
    SeparatorClickListener separatorListener;
    GroupClickListener groupClickListener;
    ContactCheckListener contactCheckListener;
    GroupActionListener groupListener;
    ResourceActionListener resourceActionListener;
    /**
     * Optional. When it is null, the GROUP_MARKET header shows an empty count.
     */
    private CountProvider countProvider;
    private ResourceCallback resourceCallback;

    /**
     * Two-method hook set through setResourceCallback. resolve returns a resource for a given one,
     * and onResourceChanged takes a changed resource.
     */
    public interface ResourceCallback {
        Resource resolve(Resource resource);

        void onResourceChanged(Resource resource);
    }

    /**
     * Supplies the number shown on the GROUP_MARKET header, so that count can come from outside
     * the adapter's lists. It is asked again on every bind of that header.
     */
    public interface CountProvider {
        int count();
    }

    /**
     * Row kinds. Each constant's ordinal is the value getItemViewType returns, and the number of
     * constants is getViewTypeCount, so adding a constant widens both at once. ListView recycles a
     * row only into a position of the same type, which is what keeps the holder casts in getView
     * valid.
     */
    private enum ItemType {
        COMMON_SEPARATOR,
        MORE_SEPARATOR,
        RESOURCE,
        NOTE,
        NOTEBOOK,
        GROUP,
        CONTACT,
        GROUP_MARKET,
        GROUP_FOLDER
    }

    /**
     * Stores every list by reference, so later changes the caller makes to these lists show up
     * after notifyDataSetChanged without a new adapter. Argument order differs from field order:
     * for example groups comes before groupResults, and the argument groupResults1 is stored as
     * marketGroups.
     */
    public HomeSearchAdapter(
            Context context,
            List<Resource> bookRoomResults,
            List<Resource> bookRoomResources,
            List<IdTextPair> bookRoomSeparators,

            List<IdTextPair> moreResourceSeparators,//more separators
            List<IdTextPair> courseSeparators,
            List<Resource> courseResources,
            List<Resource> folderResources,
            List<IdTextPair> moreCourseSeparators,
            List<IdTextPair> noteSeparators,
            List<Group> groups,
            List<Group> groupResults,
            List<IdTextPair> moreNoteSeparators,
            List<IdTextPair> groupSeparators,
            List<Note> noteResults,
            List<Note> notes,
            List<NoteBook> noteBookResults,
            List<NoteBook> noteBooks,
            List<IdTextPair> contactSeparators,//separators
            List<IdTextPair> moreContactSeparators,
            List<ContactPersonInfo> contactResults,
            List<ContactPersonInfo> contacts,

            List<IdTextPair> moreGroupSeparators,
            List<IdTextPair> marketSeparators,
            List<Group> groupResults1,
            List<IdTextPair> moreMarketSeparators
    ) {
        this.context = context;
        // The inflater is tied to the given context and reused by getView for every inflated row
        // layout.
        this.inflater = LayoutInflater.from(context);

        this.bookRoomResources = bookRoomResources;
        this.folderResources = folderResources;
        this.groupResults = groupResults;
        this.noteBooks = noteBooks;
        this.notes = notes;
        this.contacts = contacts;
        this.marketGroups = groupResults1;

        this.bookRoomResults = bookRoomResults;
        this.courseResources = courseResources;
        this.groups = groups;
        this.noteResults = noteResults;
        this.noteBookResults = noteBookResults;
        this.contactResults = contactResults;

        this.bookRoomSeparators = bookRoomSeparators;

        this.moreResourceSeparators = moreResourceSeparators;
        this.courseSeparators = courseSeparators;
        this.moreCourseSeparators = moreCourseSeparators;

        this.noteSeparators = noteSeparators;
        this.moreNoteSeparators = moreNoteSeparators;

        this.groupSeparators = groupSeparators;

        this.contactSeparators = contactSeparators;
        this.moreContactSeparators = moreContactSeparators;

        this.moreGroupSeparators = moreGroupSeparators;
        this.marketSeparators = marketSeparators;
        this.moreMarketSeparators = moreMarketSeparators;

        contactManager = ContactManager.getInstance(context);
    }

    public void setGroupClickListener(GroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public void setSeparatorClickListener(SeparatorClickListener listener) {
        this.separatorListener = listener;
    }

    public void setContactCheckListener(ContactCheckListener listener) {
        this.contactCheckListener = listener;
    }

    public void setGroupActionListener(GroupActionListener groupActionListener) {
        groupListener = groupActionListener;
    }

    public void setResourceActionListener(ResourceActionListener resourceActionListener) {
        this.resourceActionListener = resourceActionListener;
    }

    public void setResourceCallback(ResourceCallback callback) {
        this.resourceCallback = callback;
    }

    public CountProvider getCountProvider() {
        return countProvider;
    }

    /**
     * bindCommonSeparator reads this field each time it binds a GROUP_MARKET header, so setting it
     * later changes that header on the next redraw.
     */
    public void setCountProvider(CountProvider countProvider) {
        this.countProvider = countProvider;
    }

    @Override
    public int getViewTypeCount() {
        // Nine types, one per ItemType constant. getItemViewType must return a value below this,
        // which holds because it only returns ItemType ordinals.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Separator ids are tested in a fixed order against ordinals from two different
        // SeparatorId enums. If an id equals ordinals from both, the first branch that matches
        // decides the type.
        Object object = getItem(position);
        int itemType;

        if (object instanceof IdTextPair) {
            IdTextPair idTextPair = (IdTextPair) object;
            if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.BOOK_ROOM.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (idTextPair.getId() == MineSearchFragment.SeparatorId.MORE_RESOURCE.ordinal()) {
                itemType = ItemType.MORE_SEPARATOR.ordinal();
            } else if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.COURSE.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (idTextPair.getId() == MineSearchFragment.SeparatorId.MORE_COURSE.ordinal()) {
                itemType = ItemType.MORE_SEPARATOR.ordinal();
            } else if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.NOTE.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (idTextPair.getId() == MineSearchFragment.SeparatorId.MORE_NOTE.ordinal()) {
                itemType = ItemType.MORE_SEPARATOR.ordinal();
            } else if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.GROUP.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (idTextPair.getId() == MineSearchFragment.SeparatorId.MORE_GROUP.ordinal()) {
                itemType = ItemType.MORE_SEPARATOR.ordinal();
            } else if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.CONTACT.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            } else if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.GROUP_MARKET.ordinal()) {
                itemType = ItemType.COMMON_SEPARATOR.ordinal();
            } else {
                // Any id not matched above becomes a MORE_SEPARATOR row. A new common header
                // therefore needs its own branch here, or it is drawn with the more layout.
                itemType = ItemType.MORE_SEPARATOR.ordinal();
            }
        } else if (object instanceof Resource) {
            itemType = ItemType.RESOURCE.ordinal();
        } else if (object instanceof Group) {
            Group group = (Group) object;
            // Market rows are recognised purely by the folder value. A group from any list that
            // carries MARKET_FOLDER_FLAG gets the market layout.
            if (group.getIsFolder() == MARKET_FOLDER_FLAG) {
                itemType = ItemType.GROUP_MARKET.ordinal();
            } else if (group.getIsFolder() == 1) {// 分组
                // A folder value of 1 gives the folder layout. Every other value, 0 included,
                // gives a plain group row.
                itemType = ItemType.GROUP_FOLDER.ordinal();
            } else {
                itemType = ItemType.GROUP.ordinal();
            }
        } else if (object instanceof Note) {
            itemType = ItemType.NOTE.ordinal();
        } else if (object instanceof NoteBook) {
            itemType = ItemType.NOTEBOOK.ordinal();
        } else {
            // The fallback also catches null elements, since instanceof is false for null. Such a
            // row would reach bindContact with a null person.
            itemType = ItemType.CONTACT.ordinal();
        }
        return itemType;
    }

    @Override
    public int getCount() {
        // Sum of the nineteen drawn slices, which must be exactly the lists getItem walks, or
        // positions near the end map past a list's end. Lists used only for header counts are left
        // out. Example: 1 book-room header, 3 book-room resources and 1 more entry, with
        // everything else empty, gives 5.
        return bookRoomSeparators.size() + bookRoomResources.size() +
                moreResourceSeparators.size() +
                courseSeparators.size() +
                courseResources.size() +
                moreCourseSeparators.size() +
                noteSeparators.size() +
                groups.size() +
                moreNoteSeparators.size() +
                groupSeparators.size() +
                noteBooks.size() +
                notes.size() +
                contactSeparators.size() +
                moreContactSeparators.size() +
                contacts.size() +
                moreGroupSeparators.size() +
                marketSeparators.size() +
                marketGroups.size() +
                moreMarketSeparators.size();
    }

    @Override
    public Object getItem(int position) {
        Object item;
        // Empty slices take no positions, because their upper bound equals the bound of the slice
        // before them.
        if (position < bookRoomSeparators.size()) {
            item = bookRoomSeparators.get(position);
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size()) {
            item = bookRoomResources.get(position - bookRoomSeparators.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size()) {
            item = moreResourceSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size()) {
            item = courseSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size()
                    - moreResourceSeparators.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size()) {
            item = courseResources.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size()) {
            item = moreCourseSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size()) {
            item = noteSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size()) {
            item = groups.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size() + moreNoteSeparators.size()) {
            item = moreNoteSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size() + moreNoteSeparators.size() + groupSeparators.size()) {
            item = groupSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size() - moreNoteSeparators.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size() + moreNoteSeparators.size() + groupSeparators.size() + noteBooks.size()) {
            item = noteBooks.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size() - moreNoteSeparators.size() - groupSeparators.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size() + moreNoteSeparators.size() + groupSeparators.size() + noteBooks.size() + notes.size()) {
            item = notes.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size() - moreNoteSeparators.size() - groupSeparators.size() - noteBooks.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size() + moreNoteSeparators.size() + groupSeparators.size() + noteBooks.size() + notes.size() + contactSeparators.size()) {
            item = contactSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size() - moreNoteSeparators.size() - groupSeparators.size() - noteBooks.size() - notes.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size() + moreNoteSeparators.size() + groupSeparators.size() + noteBooks.size() + notes.size() + contactSeparators.size() + moreContactSeparators.size()) {
            item = moreContactSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size() - moreNoteSeparators.size() - groupSeparators.size() - noteBooks.size() - notes.size() - contactSeparators.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size() + moreNoteSeparators.size() + groupSeparators.size() + noteBooks.size() + notes.size() + contactSeparators.size() + moreContactSeparators.size() + contacts.size()) {
            item = contacts.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size() - moreNoteSeparators.size() - groupSeparators.size() - noteBooks.size() - notes.size() - contactSeparators.size() - moreContactSeparators.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size() + moreNoteSeparators.size() + groupSeparators.size() + noteBooks.size() + notes.size() + contactSeparators.size() + moreContactSeparators.size() + contacts.size() + moreGroupSeparators.size()) {
            item = moreGroupSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size() - moreNoteSeparators.size() - groupSeparators.size() - noteBooks.size() - notes.size() - contactSeparators.size() - moreContactSeparators.size() - contacts.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size() + moreNoteSeparators.size() + groupSeparators.size() + noteBooks.size() + notes.size() + contactSeparators.size() + moreContactSeparators.size() + contacts.size() + moreGroupSeparators.size() + marketSeparators.size()) {
            item = marketSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size() - moreNoteSeparators.size() - groupSeparators.size() - noteBooks.size() - notes.size() - contactSeparators.size() - moreContactSeparators.size() - contacts.size() - moreGroupSeparators.size());
        } else if (position < bookRoomSeparators.size() + bookRoomResources.size() + moreResourceSeparators.size() +
                courseSeparators.size() + courseResources.size() + moreCourseSeparators.size() + noteSeparators.size() + groups.size() + moreNoteSeparators.size() + groupSeparators.size() + noteBooks.size() + notes.size() + contactSeparators.size() + moreContactSeparators.size() + contacts.size() + moreGroupSeparators.size() + marketSeparators.size() + marketGroups.size()) {
            item = marketGroups.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size() - moreNoteSeparators.size() - groupSeparators.size() - noteBooks.size() - notes.size() - contactSeparators.size() - moreContactSeparators.size() - contacts.size() - moreGroupSeparators.size() - marketSeparators.size());
        } else {
            // The last slice takes every remaining position. A position at or past getCount
            // reaches List.get with an index past the end and throws IndexOutOfBoundsException,
            // and a negative position throws in the first branch.
            item = moreMarketSeparators.get(position - bookRoomSeparators.size() - bookRoomResources.size() - moreResourceSeparators.size() - courseSeparators.size() - courseResources.size() - moreCourseSeparators.size() - noteSeparators.size() - groups.size() - moreNoteSeparators.size() - groupSeparators.size() - noteBooks.size() - notes.size() - contactSeparators.size() - moreContactSeparators.size() - contacts.size() - moreGroupSeparators.size() - marketSeparators.size() - marketGroups.size());
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the lists change; hasStableIds
        // keeps BaseAdapter's default of false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        if (itemType == ItemType.COMMON_SEPARATOR.ordinal()) {
            CommonSeparatorHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_search_separator, null);
                holder = new CommonSeparatorHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommonSeparatorHolder) convertView.getTag();
            }
            IdTextPair idTextPair = (IdTextPair) getItem(position);
            bindCommonSeparator(holder, idTextPair, position);
        } else if (itemType == ItemType.RESOURCE.ordinal()) {
            ResourceHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_resource, null);
                holder = new ResourceHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ResourceHolder) convertView.getTag();
            }
            Resource resource = (Resource) getItem(position);
                // The detail object is computed once here to choose a binder. Clazz and Course
                // have their own binders, and every other resource goes through
                // bindResourceByType, which converts the resource again.
                Object content = ResourceConverter.resourceToDetailObject(resource);
                if (content instanceof Clazz) {
                    bindClazzResource(holder, (Clazz) content, resource);
                } else if (content instanceof Course) {
                    bindCourseResource(holder, (Course) content, resource);
                } else {
                    bindResourceByType(holder, resource);
                }
                // Swipe buttons are wired after content binding on every resource row, whatever
                // its content type.
                bindResourceActions(holder, resource);
        } else if (itemType == ItemType.GROUP_MARKET.ordinal()) {
            GroupMarketHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_recommend_group, null);
                holder = new GroupMarketHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupMarketHolder) convertView.getTag();
            }
            Group group = (Group) getItem(position);
            bindGroupMarket(holder, group);
        } else if (itemType == ItemType.GROUP_FOLDER.ordinal()) {
            GroupFolderHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group_folder, null);
                holder = new GroupFolderHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupFolderHolder) convertView.getTag();
            }
            Group group = (Group) getItem(position);
            bindGroupFolder(holder, group);
        } else if (itemType == ItemType.GROUP.ordinal()) {
            GroupHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group, null);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            Group group = (Group) getItem(position);
            bindGroup(holder, group);
        } else if (itemType == ItemType.NOTEBOOK.ordinal()) {
            NoteBookItemView notebookItemView;
            if (convertView == null) {
                // Note book rows are built in code rather than inflated and keep no holder; the
                // view binds itself through setNoteBook.
                convertView = new NoteBookItemView(parent.getContext());
            }
            notebookItemView = (NoteBookItemView) convertView;
            notebookItemView.setNoteBook((NoteBook)getItem(position));
            notebookItemView.setCountVisible(true);
        } else if (itemType == ItemType.NOTE.ordinal()) {
            NoteItem noteItem;
            if (convertView == null) {
                // The item_note root must be a NoteItem because the view is cast straight to it.
                // Choice mode is switched off and the check box hidden on every bind, so these
                // rows never show selection.
                convertView = inflater.inflate(R.layout.item_note, null);
            }
            noteItem = (NoteItem) convertView;
            noteItem.setChoiceModel(false);
            noteItem.bindNote((Note) getItem(position), true);
            noteItem.selectCheckBox.setVisibility(View.GONE);
        } else if (itemType == ItemType.CONTACT.ordinal()) {
            if (convertView == null) {
                // The item_person root must be a PersonItemView for the cast below. All per-row
                // state is set in bindContact.
                convertView = inflater.inflate(R.layout.item_person, null);
            }
            bindContact((PersonItemView) convertView, (ContactPersonInfo) getItem(position));
        } else if (itemType == ItemType.MORE_SEPARATOR.ordinal()) {
            MoreSeparatorHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_search_more, null);
                holder = new MoreSeparatorHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MoreSeparatorHolder) convertView.getTag();
            }
            IdTextPair idTextPair = (IdTextPair) getItem(position);
            bindMoreSeparator(holder, idTextPair);
        }
        // Every ItemType value has a branch above, so the view returned here has always been
        // inflated, built or reused.
        return convertView;
    }

    /**
     * Binds a folder row. Selection, message, sort and move-in controls are hidden, the count
     * shows how many child groups the folder holds, and the top tag appears only when getTop() is
     * 1.
     */
    private void bindGroupFolder(GroupFolderHolder holder, Group group) {
        holder.moveEnterFolderView.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
        holder.messageTipView.setVisibility(View.GONE);
        holder.sortView.setVisibility(View.GONE);
        holder.messageView.setVisibility(View.GONE);

        holder.groupCountView.setVisibility(View.VISIBLE);
        // getList() must be non-null here. Example: a folder holding 4 groups shows "4", and an
        // empty folder shows an empty string rather than "0".
        if (group.getList().size() == 0) {
            holder.groupCountView.setText("");
        } else {
            holder.groupCountView.setText(group.getList().size() + "");
        }
        if (group.getTop() == 1) {
            holder.topTagView.setText(context.getString(R.string.grouplist_Top));
            holder.topTagView.setVisibility(View.VISIBLE);
        } else {
            holder.topTagView.setVisibility(View.GONE);
        }
        holder.nameView.setText(group.getName());
        holder.iconView.setImageResource(R.drawable.ic_group_folder_blue);
        bindGroupFolderActions(holder, group);
    }

    /**
     * Wires the three option views and the move view, each with a listener object built from this
     * adapter and the group. Rows of this type always have a folder value of 1 (see
     * getItemViewType), so the pin label depends only on getTop(): 0 shows the pin label, any
     * other value the unpin label.
     */
    private void bindGroupFolderActions(GroupFolderHolder holder, Group group) {
        holder.optionView.setText(context.getString(R.string.grouplist_Edit));
        holder.optionView.setBackgroundResource(R.color.color_commen_edit);
        holder.optionView.setOnClickListener(new GroupItemClickListener(this, group));

        holder.option2View.setText(context.getString(R.string.grouplist_Delete));
        holder.option2View.setBackgroundResource(R.color.color_commen_del);
        holder.option2View.setOnClickListener(new GroupSecondaryClickListener(this, group));

        holder.moveView.setText(context.getString(R.string.bookCollections_Move));
        holder.moveView.setBackgroundResource(R.color.color_commen_move);
        holder.moveView.setOnClickListener(new GroupJoinClickListener(this, group));

        if (group.getIsFolder() == 1 && group.getTop() == 0) {
            holder.option3View.setText(context.getString(R.string.grouplist_Top));
            holder.option3View.setBackgroundResource(R.color.color_commen_stick);
            holder.option3View.setOnClickListener(new GroupExitClickListener(this, group));
            holder.option3View.setVisibility(View.VISIBLE);
        } else {
            holder.option3View.setText(context.getString(R.string.grouplist_Unpin));
            holder.option3View.setBackgroundResource(R.color.color_commen_stick);
            holder.option3View.setOnClickListener(new GroupRemoveClickListener(this, group));
            holder.option3View.setVisibility(View.VISIBLE);
        }
        // Swipe is enabled before measuring. The measurement must come after the button setup,
        // because label text and visibility change the width of the options strip.
        setSwipeable(holder.itemView, true);
        measureFolderSwipe(holder);
    }

    /**
     * Measures the options strip at its natural size (UNSPECIFIED ignores the size argument 0),
     * then sets the item container's right margin to minus that width. Example: a strip measuring
     * 360 px gives rightMargin = -360. The container's layout params must be MarginLayoutParams or
     * the cast throws.
     */
    private void measureFolderSwipe(GroupFolderHolder holder) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(w, h);
        int width = holder.optionsLayout.getMeasuredWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        params.rightMargin = -width;
        holder.itemContainer.setLayoutParams(params);
    }

    private void bindResourceActions(ResourceHolder holder, Resource resource) {
        // Resources with catalogue id "100000017", the same id that bindFolder checks, get a
        // delete label and an edit label. All others get a delete label on the second button and a
        // move label on the first. The listener objects differ between the two branches even where
        // the labels match.
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            holder.option2View.setText(R.string.delete);
            holder.option2View.setBackgroundColor(context.getResources().getColor(R.color.color_commen_del));
            holder.option2View.setOnClickListener(new ResourceDeleteClickListener(this, resource));
            holder.option2View.setVisibility(View.VISIBLE);

            holder.option1View.setText(R.string.common_edit);
            holder.option1View.setBackgroundColor(context.getResources().getColor(R.color.color_commen_edit));
            holder.option1View.setOnClickListener(new ResourceCollectClickListener(this, resource));

            setSwipeable(holder.itemView, true);
            measureResourceSwipe(holder);
        } else {
            holder.option2View.setText(R.string.delete);
            holder.option2View.setBackgroundColor(context.getResources().getColor(R.color.color_commen_del));
            holder.option2View.setOnClickListener(new ResourceShareClickListener(this, resource));
            holder.option2View.setVisibility(View.VISIBLE);

            holder.option1View.setText(R.string.common_move);
            holder.option1View.setBackgroundColor(context.getResources().getColor(R.color.color_commen_move));
            holder.option1View.setOnClickListener(new ResourceOpenClickListener(this, resource));
            setSwipeable(holder.itemView, true);
            measureResourceSwipe(holder);
        }

    }

    /**
     * Same measurement as measureFolderSwipe, applied to a resource row. The option texts must be
     * set before it runs so the measured width matches the labels.
     */
    private void measureResourceSwipe(ResourceHolder holder) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(w, h);
        int width = holder.optionsLayout.getMeasuredWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        params.rightMargin = -width;
        holder.itemContainer.setLayoutParams(params);
    }

    /**
     * Styles the add-friend button from ContactManager: friends get a grey bordered button with
     * the added label, others a blue one with the add label. The listener object receives the
     * friend flag as read at bind time. Selection and check state are cleared each time because
     * rows are recycled.
     */
    private void bindContact(PersonItemView view, ContactPersonInfo personInfo) {
        boolean isFriend = contactManager.isFriend(personInfo.getUid());
        int isFriendInt = isFriend ? 1 : 0;
        if (isFriend) {
            view.attentionView.setBackgroundResource(R.drawable.gray_btn_border_5);
            view.attentionView.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.account_gray));
        } else {
            view.attentionView.setBackgroundResource(com.gartetor.scholarship.R.drawable.blue_btn_border_5);
            view.attentionView.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        }
        view.attentionView.setText(isFriend ? context.getString(R.string.pcenter_message_addfirend_Added) : context.getString(R.string.pcenter_message_addfirend_addFriend));
        view.attentionView.setOnClickListener(new ContactItemClickListener(this, isFriend, personInfo));
        view.setSelect(false);
        view.setChecked(false);
        view.inviteView.setVisibility(View.GONE);

        // bindData gets the friend flag as an int, 1 for a friend and 0 otherwise, and runs after
        // the button setup above.
        view.bindData(personInfo, isFriendInt);
        view.setActionButtons(false, false);
    }

    /**
     * Binds a plain group row: name, avatar, member line, parent link, creator badge and divider,
     * plus three swipe buttons whose labels follow the group's pin state and quit permission.
     */
    private void bindGroup(GroupHolder holder, Group group) {
        // The listener is removed before anything touches the check box, so a listener left from
        // an earlier bind of this recycled row cannot run.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(View.GONE);

        if (GroupManager.getInstance(context).getUnread(group.getId()) > 0) {
            holder.messageTipView.setVisibility(View.GONE);
        } else {
            holder.messageTipView.setVisibility(View.GONE);
        }

        // The top tag text is set only when the tag is shown. A value of 0 hides it, and any other
        // value shows it.
        if (group.getTop() == 0) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setText(context.getString(R.string.grouplist_Top));
            holder.tagView.setVisibility(View.VISIBLE);
        }
        holder.tagImageView.setVisibility(View.GONE);
        holder.nameView.setText(group.getName());
        if (group.getIsFolder() == 1) {
            CommonUtils2.loadGlideImage(context, "", holder.avatarView, R.drawable.ic_group_folder_blue);
            holder.contentView.setVisibility(View.GONE);
        } else {
            // This path reads the logo object without a null check, so a plain group row needs a
            // logo. The URL is resized to 100 by 100 before loading, with the group head drawable
            // as fallback.
            String url = CommonUtils2.resizeImageUrl(group.getLogo_img().getLitimg(), 100, 100, 1);
            CommonUtils2.loadGlideImage(context, url, holder.avatarView, R.drawable.ic_group_head_item);
            // Member counts above 2,000,000 hide the line. Exactly 2,000,000 still shows, as the
            // number between two labels read from string resources.
            if (group.getMem_count() > 2000000) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                String content = context.getString(R.string.grouplist_Sharedwith) + " " + group.getMem_count() + " " + context.getString(R.string.grouplist_people);
                holder.contentView.setText(content);
                holder.contentView.setVisibility(View.VISIBLE);
            }
        }
        group.getTopic_Count();
        holder.topicCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The parent's name goes in the topic-count view. A parent with id "0" is drawn grey with
        // no listener, any other parent is drawn blue with a listener holding the parent, and no
        // parent leaves the text empty.
        Group parent = group.getParent();
        if (parent != null) {
            holder.topicCountView.setText(parent.getName());
            if (StringUtils3.isEqual("0", parent.getId())) {
                holder.topicCountView.setOnClickListener(null);
                holder.topicCountView.setTextColor(context.getResources().getColor(R.color.gray_999999));
            } else {
                holder.topicCountView.setTextColor(context.getResources().getColor(R.color.blue_0099ff));
                holder.topicCountView.setOnClickListener(new GroupInfoClickListener(this, parent));
            }
        } else {
            holder.topicCountView.setText("");
        }

        // The self badge shows only when getIsCreater() is exactly 1.
        if (group.getIsCreater() == 1) {
            holder.selfView.setVisibility(View.VISIBLE);
        } else {
            holder.selfView.setVisibility(View.GONE);
        }

        // The divider is hidden on the row whose group id matches the last element of groups, so
        // the final group row has no line. Example: ids A, B, C hide it on C only, and a repeat of
        // C earlier in the list would hide it there as well. With an empty list, the divider keeps
        // its previous state.
        if (groups.isEmpty()) {

        } else {
            if (StringUtils3.isEqual(groups.get(groups.size() - 1).getId(), group.getId())) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        // All three buttons start visible, so later steps only need to hide the second one.
        holder.optionView.setVisibility(View.VISIBLE);
        holder.option2View.setVisibility(View.VISIBLE);
        holder.option3View.setVisibility(View.VISIBLE);
        /**
         * 功能：更改分组
         */
        holder.optionView.setText(context.getString(R.string.grouplist_Move));
        holder.optionView.setBackgroundResource(R.color.color_commen_move);
        // A missing GroupAuth is replaced by a new default instance stored back on the group. This
        // bind therefore changes the model, and later reads get that object.
        GroupAuth groupAuth = group.getGroupAuth();
        if (groupAuth == null) {
            groupAuth = new GroupAuth();
            group.setGroupAuth(groupAuth);
        }
        /**
         * 功能：退出群组
         */
        if (group.getIsFolder() == 0 && groupAuth.getQuit() == 1) {
            holder.option2View.setText(context.getString(R.string.grouplist_Quit));
            holder.option2View.setBackgroundResource(R.color.color_commen_del);
        } else if (group.getIsFolder() == 1) {
            holder.option2View.setText(context.getString(R.string.grouplist_Delete));
            holder.option2View.setBackgroundResource(R.color.color_commen_del);
            holder.option2View.setVisibility(View.VISIBLE);
        } else {
            holder.option2View.setVisibility(View.GONE);
        }
        /**
         * 功能：置顶
         */
        if (group.getTop() == 0) {
            holder.option3View.setText(context.getString(R.string.grouplist_Top));
            holder.option3View.setBackgroundResource(R.color.color_commen_stick);
            holder.option3View.setOnClickListener(new GroupMoreClickListener(this, group));
            holder.option3View.setVisibility(View.VISIBLE);
        } else {
            holder.option3View.setText(context.getString(R.string.grouplist_Unpin));
            holder.option3View.setBackgroundResource(R.color.color_commen_stick);
            holder.option3View.setOnClickListener(new GroupCancelClickListener(this, group));
            holder.option3View.setVisibility(View.VISIBLE);
        }
        // The first two listeners are attached after their labels are chosen. The second one is
        // attached even when that button is hidden.
        holder.optionView.setOnClickListener(new GroupEnterClickListener(this, group));
        holder.option2View.setOnClickListener(new GroupQuitClickListener(this, group));
        setSwipeable(holder.itemView, true);
        measureGroupSwipe(holder);
    }

    /**
     * Same measurement as for folder rows. It must run after the visibilities above, since a GONE
     * button takes no space in the strip.
     */
    private void measureGroupSwipe(GroupHolder holder) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(w, h);
        int width = holder.optionsLayout.getMeasuredWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        params.rightMargin = -width;
        holder.itemContainer.setLayoutParams(params);
    }

    /**
     * Views that are not ViewSwipeListItem instances are left unchanged.
     */
    private void setSwipeable(View view, boolean swipeable) {
        if (ViewSwipeListItem.class.isInstance(view)) {
            ((ViewSwipeListItem) view).setSlideable(swipeable);
        }
    }

    /**
     * Binds a resource whose detail is a Course. The three text views are hidden first so text
     * from a recycled row does not show, then the title and teacher line are filled from the
     * course. The parent folder's name appears in the position view when a parent exists.
     */
    private void bindCourseResource(ResourceHolder holder, Course course, Resource resource) {
        holder.titleView.setVisibility(View.GONE);
        holder.authorView.setVisibility(View.GONE);
        holder.positionView.setVisibility(View.GONE);
        bindAvatar(holder.avatarView, course.imageurl, R.drawable.ic_elnoren_default);

        String name = course.name;
        holder.titleView.setText(name);
        holder.titleView.setVisibility(View.VISIBLE);

        String subName = course.teacherfactor;
        holder.authorView.setText(subName);
        holder.authorView.setVisibility(View.VISIBLE);

        Resource folder = resource.getParent();

        if (folder != null) {
            holder.positionView.setVisibility(View.VISIBLE);
            String folderName = ResourceUtils.getFolderInfo(folder).getFolderName();
            holder.positionView.setText(folderName);

            // A parent with folder id -2 is drawn grey with no listener. Any other id is drawn
            // blue with a listener holding the folder.
            if (folder.getCfid() == -2) {
                holder.positionView.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.positionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.positionView.setOnClickListener(null);
            } else {
                holder.positionView.setTextColor(context.getResources().getColor(R.color.blue_0099ff));
                holder.positionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.positionView.setOnClickListener(new ResourceItemClickListener(this, folder));
            }
        } else {
            holder.positionView.setVisibility(View.GONE);
        }
        holder.positionView.setOnClickListener(new ResourceItemLongClickListener(this, folder));

        // The divider is hidden when this resource's key equals the key of the last element of
        // courseResources; with an empty list it keeps its previous state. The check is by key, so
        // a resource from another section with that key also loses its divider.
        if (courseResources.isEmpty()) {
        } else {
            if (StringUtils3.isEqual(courseResources.get(courseResources.size() - 1).getKey(), resource.getKey())) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same layout as bindCourseResource, but reads the course held by the clazz. The teacher line
     * appears only when that text is not blank; since it was hidden above, a blank value leaves it
     * hidden.
     */
    private void bindClazzResource(ResourceHolder holder, Clazz clazz, Resource resource) {
        holder.titleView.setVisibility(View.GONE);
        holder.authorView.setVisibility(View.GONE);
        holder.positionView.setVisibility(View.GONE);

        bindAvatar(holder.avatarView, clazz.course.imageurl, R.drawable.ic_elnoren_default);

        String name = clazz.course.name;
        holder.titleView.setText(name);
        holder.titleView.setVisibility(View.VISIBLE);

        String subName = clazz.course.teacherfactor;
        if (!StringUtils3.isBlank(subName)) {
            holder.authorView.setText(subName);
            holder.authorView.setVisibility(View.VISIBLE);
        }

        // Parent handling matches bindCourseResource, except that the clickable case uses a
        // different listener object and that listener is not replaced afterwards.
        Resource folder = resource.getParent();

        if (folder != null) {
            holder.positionView.setVisibility(View.VISIBLE);
            String folderName = ResourceUtils.getFolderInfo(folder).getFolderName();
            holder.positionView.setText(folderName);

            if (folder.getCfid() == -2) {
                holder.positionView.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.positionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.positionView.setOnClickListener(null);
            } else {
                holder.positionView.setTextColor(context.getResources().getColor(R.color.blue_0099ff));
                holder.positionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.positionView.setOnClickListener(new ResourceItemButtonListener(this, folder));
            }
        } else {
            holder.positionView.setVisibility(View.GONE);
        }
        if (courseResources.isEmpty()) {
        } else {
            if (StringUtils3.isEqual(courseResources.get(courseResources.size() - 1).getKey(), resource.getKey())) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets the shared text views and shows the divider, then dispatches on the detail object's
     * class. A class not listed leaves all three text views hidden. Each listed binder sets the
     * avatar itself through bindAvatar.
     */
    private void bindResourceByType(ResourceHolder holder, Resource resource) {
        holder.authorView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
        holder.positionView.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.VISIBLE);
        Object content = ResourceConverter.resourceToDetailObject(resource);
        if (content instanceof FolderInfo) {
            bindFolder(holder, resource, (FolderInfo) content);
        } else if (content instanceof AppInfo) {
            bindApp(holder, resource, (AppInfo) content);
        } else if (content instanceof RssChannelInfo) {
            bindRssChannel(holder, resource, (RssChannelInfo) content);
        } else if (content instanceof ResVideo) {
            bindVideo(holder, resource, (ResVideo) content);
        } else if (content instanceof ResWeb) {
            bindWeb(holder, resource, (ResWeb) content);
        } else if (content instanceof Region) {
            bindRegion(holder, resource, (Region) content);
        } else if (content instanceof YunPan) {
            bindYunPan(holder, resource, (YunPan) content);
        } else if (content instanceof ResTopic) {
            bindTopic(holder, resource, (ResTopic) content);
        } else if (content instanceof ResNote) {
            bindNote(holder, resource, (ResNote) content);
        }
    }

    /**
     * The avatar is first bound from the folder logo. For catalogue id "100000017" it is replaced
     * with the folder icon, the title shows the folder name, and the position view shows the
     * number of sub-resources with a right arrow, for example "3" for three children. For other
     * ids the title stays hidden from the reset in bindResourceByType.
     */
    private void bindFolder(ResourceHolder holder, Resource resource, FolderInfo folder) {
        String avatarUrl = folder.getLogopath();
        bindAvatar(holder.avatarView, avatarUrl, R.drawable.ic_elnoren_default);
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            bindAvatar(holder.avatarView, "", R.drawable.ic_group_folder_blue);
            holder.titleView.setText(folder.getFolderName());
            holder.titleView.setVisibility(View.VISIBLE);
            if (resource.getSubResource() != null) {
                String count = "" + resource.getSubResource().size();
                holder.positionView.setText(count);
                holder.positionView.setTextColor(context.getResources().getColor(R.color.gray_999999));
                holder.positionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group_info_right_arrow, 0);
                holder.positionView.setVisibility(View.VISIBLE);
            } else {
                holder.positionView.setVisibility(View.GONE);
            }
            holder.authorView.setVisibility(View.GONE);
        }
    }

    /**
     * Catalogue ids "0", "100000009" and "100000003" choose a built-in default icon by app id,
     * matched against the literal "tushu" and against site ids read from string resources. Other
     * ids choose the subtitle: author for "100000001", unit for "100000006", and null otherwise.
     * The author view is shown in every case, and it is empty when the subtitle is null.
     */
    private void bindApp(ResourceHolder holder, Resource resource, AppInfo app) {
        String appType = app.getCataId();
        String name = app.getName();
        holder.titleView.setText(name);
        holder.titleView.setVisibility(View.VISIBLE);
        String subTitle = null;
        String avatarUrl = app.getLogoUrl();
        int defaultResId = R.drawable.ic_elnoren_default;
        if (StringUtils3.isEqual(appType, "0") || StringUtils3.isEqual(appType, "100000009")
                || StringUtils3.isEqual(appType, "100000003")) {
            String appId = app.getAppId();
            if (StringUtils3.isEqual(appId, "tushu")) {
                defaultResId = R.drawable.home_icon_bookshelf;
            } else if (StringUtils3.isEqual(appId, context.getString(R.string.site_id_res_book_mark))) {
                defaultResId = R.drawable.ic_resource_bookmark;
            } else if (StringUtils3.isEqual(appId, context.getString(R.string.site_id_res_course))) {
                defaultResId = R.drawable.ic_resource_course;
            } else if (StringUtils3.isEqual(appId, context.getString(R.string.site_id_res_cloud))) {
                defaultResId = R.drawable.ic_resource_cloud;
            } else if (StringUtils3.isEqual(appId, context.getString(R.string.site_id_res_down))) {
                defaultResId = R.drawable.img_downloadcenter;
            }
        } else {
            if (StringUtils3.isEqual(appType, "100000001")) {
                subTitle = app.getAuthor();
            } else if (StringUtils3.isEqual(appType, "100000006")) {
                subTitle = app.getUnit();
            }
        }

        holder.authorView.setText(subTitle);
        holder.authorView.setVisibility(View.VISIBLE);

        // The chosen default is shown directly when the logo URL is empty, and passed to the
        // loader as the fallback otherwise.
        bindAvatar(holder.avatarView, avatarUrl, defaultResId);
    }

    /**
     * Chooses by the resource's catalogue id. "100000005" shows the channel name as the title.
     * "100000011" adds a play icon to the title and shows the video owner. "100000012" switches to
     * the audio placeholder and adds the play icon. The avatar uses the logo URL, or the image URL
     * when the logo is empty.
     */
    private void bindRssChannel(ResourceHolder holder, Resource resource, RssChannelInfo rssChannel) {
        holder.titleView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);

        int defaultResId = R.drawable.ic_elnoren_default;
        if (StringUtils3.isEqual(resource.getCataid(), "100000005")) {//rss
            String name = rssChannel.getChannel();
            holder.titleView.setText(name);
            holder.titleView.setVisibility(View.VISIBLE);
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000011")) {//video
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
            holder.titleView.setVisibility(View.VISIBLE);
            String name = rssChannel.getVideoOwner();
            holder.authorView.setText(name);
            holder.authorView.setVisibility(View.VISIBLE);
        } else if (StringUtils3.isEqual(resource.getCataid(), "100000012")) {//audio
            defaultResId = R.drawable.iv_audio_nomal;
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        }

        String avatarUrl = rssChannel.getLogoUrl();
        if (StringUtils3.isEmpty(avatarUrl)) {
            avatarUrl = rssChannel.getImgUrl();
        }
        bindAvatar(holder.avatarView, avatarUrl, defaultResId);
    }

    /**
     * Video rows always show the play icon on the title and the creator on the author line.
     */
    private void bindVideo(ResourceHolder holder, Resource resource, ResVideo video) {
        bindAvatar(holder.avatarView, video.getImgUrl(), R.drawable.ic_elnoren_default);
        holder.titleView.setText(video.getTitle());
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_tag, 0);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.authorView.setText(video.getCreator());
        holder.authorView.setVisibility(View.VISIBLE);
    }

    /**
     * The author comes from the resource's SourceConfig when present. An empty or missing author
     * leaves the author line hidden from the earlier reset.
     */
    private void bindWeb(ResourceHolder holder, Resource resource, ResWeb web) {
        bindAvatar(holder.avatarView, web.getResLogo(), R.drawable.ic_resource_webview);
        holder.titleView.setText(web.getResTitle());
        holder.titleView.setVisibility(View.VISIBLE);
        String author = "";
        SourceConfig sourceConfig = web.getSourceConfig();
        if (sourceConfig != null) {
            author = sourceConfig.getAuthor();
        }
        if (!StringUtils3.isEmpty(author)) {
            holder.authorView.setText(author);
            holder.authorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Region rows show name and creator, with the app logo over the generic default drawable.
     */
    private void bindRegion(ResourceHolder holder, Resource resource, Region region) {
        bindAvatar(holder.avatarView, region.getAppLogo(), R.drawable.ic_elnoren_default);
        holder.titleView.setText(region.getName());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.authorView.setText(region.getCreatorName());
        holder.authorView.setVisibility(View.VISIBLE);
    }

    /**
     * YunPan entries use their own icon with R.drawable.cloud_file_defualt_pic as default, plus
     * name and author.
     */
    private void bindYunPan(ResourceHolder holder, Resource resource, YunPan yp) {
        bindAvatar(holder.avatarView, yp.getIcon(), R.drawable.cloud_file_defualt_pic);
        holder.titleView.setText(yp.getName());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.authorView.setText(yp.getAuthor());
        holder.authorView.setVisibility(View.VISIBLE);
    }

    /**
     * Topic rows pass a null URL, so bindAvatar always shows the fixed topic icon.
     */
    private void bindTopic(ResourceHolder holder, Resource resource, ResTopic resTopic) {
        bindAvatar(holder.avatarView, null, R.drawable.ic_resource_topic);
        holder.titleView.setText(resTopic.getTitle());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.authorView.setText(resTopic.getCreaterName());
        holder.authorView.setVisibility(View.VISIBLE);
    }

    /**
     * Note resources pass a null URL, so they always show the fixed note icon.
     */
    private void bindNote(ResourceHolder holder, Resource resource, ResNote resNote) {
        bindAvatar(holder.avatarView, null, R.drawable.ic_resource_note);
        holder.titleView.setText(resNote.getTitle());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.authorView.setText(resNote.getCreaterName());
        holder.authorView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty or null URL shows the default resource directly. Otherwise the URL is resized to
     * 100 by 100 through CommonUtils2 and loaded with the default as fallback. The style is set to
     * 0 on every call, so a recycled avatar does not keep another style.
     */
    private void bindAvatar(GroupAvatar avatarView, String url, int defaultResId) {
        avatarView.setVisibility(View.VISIBLE);
        if (StringUtils3.isEmpty(url)) {
            avatarView.setImageResource(defaultResId);
        } else {
            url = CommonUtils2.resizeImageUrl(url, 100, 100, 1);
            avatarView.loadImage(url, defaultResId);
        }
        avatarView.setAvatarStyle(0);
    }

    /**
     * Shows the entry text and attaches a listener object that holds this entry.
     */
    private void bindMoreSeparator(MoreSeparatorHolder holder, IdTextPair idTextPair) {
        holder.separatorView.setVisibility(View.GONE);
        holder.separatorView.setText(idTextPair.getText());
        holder.separatorView.setVisibility(View.VISIBLE);
        holder.separatorView.setOnClickListener(new CommonItemClickListener(this, idTextPair));
    }

    /**
     * Fills a header with its label and a count in parentheses chosen by the entry id. Example: a
     * NOTE header with 2 matching note books and 5 matching notes shows "(7)". The BOOK_ROOM count
     * uses bookRoomResults rather than the drawn bookRoomResources, and a GROUP_MARKET header
     * without a CountProvider shows an empty count.
     */
    private void bindCommonSeparator(CommonSeparatorHolder holder, IdTextPair idTextPair, int position) {
        holder.separatorView.setVisibility(View.GONE);
        holder.divideView.setVisibility(View.GONE);
        holder.separatorView.setText(idTextPair.getText());
        holder.countView.setVisibility(View.GONE);
        if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.BOOK_ROOM.ordinal()) {
            holder.countView.setText("(" + bookRoomResults.size() + ")");
        } else if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.COURSE.ordinal()) {
            holder.countView.setText("(" + courseResources.size() + ")");
        } else if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.GROUP.ordinal()) {
            holder.countView.setText("(" + groups.size() + ")");
        } else if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.NOTE.ordinal()) {
            holder.countView.setText("(" + (noteBookResults.size() + noteResults.size()) + ")");
        } else if (idTextPair.getId() == NewHomeSearchFragment.SeparatorId.GROUP_MARKET.ordinal()) {
            if (countProvider != null) {
                holder.countView.setText("(" + countProvider.count() + ")");
            } else {
                holder.countView.setText("");
            }
        } else {
            // Every other id, including the contact header, shows the size of contactResults.
            holder.countView.setText("(" + contactResults.size() + ")");
        }
        holder.countView.setVisibility(View.VISIBLE);

        // Only a header at the very first position omits the top divider; any header further down
        // shows it.
        if (position == 0) {
            holder.divideView.setVisibility(View.GONE);
        } else {
            holder.divideView.setVisibility(View.VISIBLE);
        }
        holder.separatorView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds a market row. The logo is resized to 120 by 120 when the group has one; otherwise the
     * resize call receives null. The row then gets a line with creator name, member count and
     * topic count, the divider rule, and the join button state.
     */
    private void bindGroupMarket(GroupMarketHolder holder, Group group) {
        String url = null;
        if (group.getLogo_img() != null) {
            url = group.getLogo_img().getLitimg();
        }
        url = CommonUtils2.resizeImageUrl(url, 120, 120, 1);
        CommonUtils2.loadGlideImage(context, url, holder.avatarView, R.drawable.ic_group_head_item);
        holder.nameView.setText(group.getName());

        String creatorName = group.getCreateRealName();
        if (creatorName == null) {
            creatorName = "";
        }
        // A null creator name becomes "" first, so the text never starts with "null". Example: no
        // creator, 12 members and 3 topics gives ", 12人, 3话题".
        String content = creatorName + ", " + group.getMem_count() + "人, " + group.getTopic_Count() + "话题";
        holder.contentView.setText(content);

        // The divider is managed only when the list holds exactly five groups, and it is hidden on
        // the fifth. For any other non-empty size, the row keeps whatever divider state it had.
        if (marketGroups.isEmpty()) {
        } else if (marketGroups.size() == 5) {
            if (StringUtils3.isEqual(marketGroups.get(4).getId(), group.getId())) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        // A join status of 0 shows the join button with a listener holding the group. Any other
        // value shows the joined look and removes the listener.
        if (group.getStatus_join() == 0) {
            holder.joinView.setBackgroundResource(R.drawable.btn_join);
            holder.joinView.setOnClickListener(new GroupInfoClickListener(this, group));
        } else {
            holder.joinView.setBackgroundResource(R.drawable.btn_joined);
            holder.joinView.setOnClickListener(null);
        }
    }

    /**
     * Holders cache findViewById lookups for one inflated row and live in that row's tag.
     */
    static class CommonSeparatorHolder {
        TextView separatorView;
        View divideView;
        TextView countView;

        CommonSeparatorHolder(View view) {
            separatorView = (TextView) view.findViewById(R.id.tv_separator);
            divideView = view.findViewById(R.id.divide_view);
            countView = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    /**
     * Holds only the text view of a more row.
     */
    static class MoreSeparatorHolder {
        TextView separatorView;

        MoreSeparatorHolder(View view) {
            separatorView = (TextView) view.findViewById(R.id.tv_separator);
        }
    }

    /**
     * Views of item_search_resource. itemContainer is the part whose right margin the swipe
     * measurement sets, and optionsLayout is the strip that measurement sizes.
     */
    static class ResourceHolder {
        View itemView;
        LinearLayout itemContainer;
        TextView titleView;
        TextView authorView;
        TextView positionView;
        GroupAvatar avatarView;
        ImageView folderIconView;
        View dividerView;

        LinearLayout optionsLayout;
        TextView option1View;
        TextView option2View;
        TextView option3View;

        ResourceHolder(View view) {
            itemView = view;
            itemContainer = (LinearLayout) view.findViewById(R.id.itemContainer);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            positionView = (TextView) view.findViewById(R.id.tv_resource_position);
            avatarView = (GroupAvatar) view.findViewById(R.id.ga_icon);
            folderIconView = (ImageView) view.findViewById(R.id.iv_folder);
            dividerView = view.findViewById(R.id.divider);

            optionsLayout = (LinearLayout) view.findViewById(R.id.ll_options);
            option1View = (TextView) view.findViewById(R.id.tv_option1);
            option2View = (TextView) view.findViewById(R.id.tv_option2);
            option3View = (TextView) view.findViewById(R.id.tv_option3);
        }
    }

    /**
     * Views of item_recommend_group used by bindGroupMarket.
     */
    static class GroupMarketHolder {
        RoundedImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView joinView;
        public View dividerView;

        GroupMarketHolder(View view) {
            avatarView = (RoundedImageView) view.findViewById(R.id.ga_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            joinView = (TextView) view.findViewById(R.id.tv_join);
            dividerView = view.findViewById(R.id.divider);
        }
    }

    /**
     * Views of item_group_folder. moveView gets the move action in bindGroupFolderActions
     * alongside the three option views.
     */
    static class GroupFolderHolder {
        View itemView;
        LinearLayout itemContainer;

        CheckBox checkBox;
        RelativeLayout iconLayout;
        CircleImageView iconView;
        TextView messageTipView;
        TextView nameView;
        TextView topTagView;
        TextView groupCountView;
        ImageView sortView;
        TextView moveEnterFolderView;

        LinearLayout optionsLayout;
        TextView optionView;

        TextView option2View;
        TextView option3View;
        TextView moveView;
        TextView messageView;

        GroupFolderHolder(View view) {
            itemView = view;
            itemContainer = (LinearLayout) view.findViewById(R.id.itemContainer);
            checkBox = (CheckBox) view.findViewById(R.id.cb_selector);
            iconLayout = (RelativeLayout) view.findViewById(R.id.rl_icon);
            iconView = (CircleImageView) view.findViewById(R.id.iv_icon);
            messageTipView = (TextView) view.findViewById(R.id.tv_message_tip);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            topTagView = (TextView) view.findViewById(R.id.tv_top_tag);
            groupCountView = (TextView) view.findViewById(R.id.tv_group_count);
            sortView = (ImageView) view.findViewById(R.id.iv_sort);
            moveEnterFolderView = (TextView) view.findViewById(R.id.tvMoveEnterFolder);

            optionsLayout = (LinearLayout) view.findViewById(R.id.ll_options);
            optionView = (TextView) view.findViewById(R.id.tv_option);

            option2View = (TextView) view.findViewById(R.id.tv_option2);
            option2View = (TextView) view.findViewById(R.id.tv_option2);
            option3View = (TextView) view.findViewById(R.id.tv_option3);
            moveView = (TextView) view.findViewById(R.id.tvMove);
            messageView = (TextView) view.findViewById(R.id.tv_message);
        }
    }

    /**
     * Views of item_group used by bindGroup. optionsLayout is the strip measured by
     * measureGroupSwipe.
     */
    static class GroupHolder {
        View itemView;
        LinearLayout itemContainer;

        CheckBox checkBox;
        RelativeLayout avatarLayout;
        RoundedImageView avatarView;
        TextView messageTipView;
        TextView nameView;
        TextView contentView;
        TextView topicCountView;
        TextView tagView;
        ImageView tagImageView;
        View dividerView;
        TextView selfView;

        LinearLayout optionsLayout;
        TextView optionView;
        TextView option2View;
        TextView option3View;

        GroupHolder(View view) {
            itemView = view;
            itemContainer = (LinearLayout) view.findViewById(R.id.itemContainer);
            checkBox = (CheckBox) view.findViewById(R.id.cb_selector);
            avatarLayout = (RelativeLayout) view.findViewById(R.id.rl_avatar);
            avatarView = (RoundedImageView) view.findViewById(R.id.ga_avatar);
            messageTipView = (TextView) view.findViewById(R.id.tv_message_tip);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            topicCountView = (TextView) view.findViewById(R.id.tv_topic_count);
            tagView = (TextView) view.findViewById(R.id.tv_tag);
            tagImageView = (ImageView) view.findViewById(R.id.iv_tag2);
            dividerView = view.findViewById(R.id.divider);
            selfView = (TextView) view.findViewById(R.id.tv_self);

            optionsLayout = (LinearLayout) view.findViewById(R.id.ll_options);
            optionView = (TextView) view.findViewById(R.id.tv_option);
            option2View = (TextView) view.findViewById(R.id.tv_option2);
            option3View = (TextView) view.findViewById(R.id.tv_option3);
        }
    }

    /**
     * Callbacks for group actions, set through setGroupActionListener and kept in the
     * package-private groupListener field.
     */
    public interface GroupActionListener {
        void onEdit(Group group);

        void onDelete(Group group);

        void onMove(Group group);

        void onTop(Group group);

        void onUntop(Group group);

        void onQuit(Group group);

        void onDismiss(Group group);

        void onJoin(Group group);
    }

    /**
     * Single callback for a group click, kept in groupClickListener.
     */
    public interface GroupClickListener {
        void onGroupClick(Group group);
    }

    /**
     * Receives the IdTextPair of a clicked separator; kept in separatorListener.
     */
    public interface SeparatorClickListener {
        void onSeparatorClick(IdTextPair idTextPair);
    }

    /**
     * Reports a contact's new check state; kept in contactCheckListener.
     */
    public interface ContactCheckListener {
        void onCheckChanged(ContactPersonInfo info, boolean isChecked);
    }

    /**
     * Callbacks for resource swipe actions, kept in resourceActionListener.
     */
    public interface ResourceActionListener {
        void onOpen(Resource resource);

        void onShare(Resource resource);

        void onMove(Resource resource);

        void onDelete(Resource resource);
    }
}
