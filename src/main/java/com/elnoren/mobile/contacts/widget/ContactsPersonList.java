/*
 * Expandable pull-to-refresh list that shows contacts as ContactPersonGroup sections and keeps an
 * optional side letter bar in step with them. The caller sets an adapter, then passes people to
 * setListPerson. That method groups them, refills the groups list in place, refreshes the list,
 * expands every group and rebuilds the bar's letters. A letter tap returns through scrollToLetter,
 * which maps the letter to a group index shifted by the adapter's header rows.
 */
package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elnoren.mobile.contacts.ContactGrouper2;
import com.elnoren.mobile.contacts.ContactPersonGroup;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.ContactListAdapter;
import com.gartetor.widget.RefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ContactsPersonList extends RefreshExpandableListView {
    /**
     * This list is only ever cleared and refilled, never reassigned, so the instance handed to the
     * adapter in setAdapter stays the one that changes.
     */
    protected ArrayList<ContactPersonGroup> groups = new ArrayList();

    /**
     * Passed to the grouper when people are grouped. It also decides whether the letter bar is
     * shown.
     */
    protected boolean groupByLetter = true;

    private LetterBar vBarLetter;

    protected ContactListAdapter adapter;
    private Handler handler = new Handler();
    OnSelectedItemUpdateListener selectedItemListener;


    public ContactsPersonList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactsPersonList(Context context) {
        super(context);
        init();
    }

    /**
     * Both constructors call this. It removes the default group indicator, installs a group-click
     * listener and a scroll listener built on this view, and starts in the empty state until data
     * arrives.
     */
    public void init() {
        PersonItemView.enabled = true;
        super.setGroupIndicator(null);
        setOnGroupClickListener(new ExpandGroupClickBlocker(this));
        setOnScrollListener(new PersonListScrollListener(this));
        showEmptyView();
    }


    /**
     * Replaces the groups but does not redraw, so refreshList must follow. A null list is ignored
     * and the current groups stay.
     */
    public void setList_group(List<ContactPersonGroup> groups) {
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
        }
    }

    public void setGroupByLetter(boolean groupByLetter) {
        this.groupByLetter = groupByLetter;
        updateLetterBarVisibility();
    }

    /**
     * The adapter must not be null. It receives this view's groups list before it is attached, and
     * its selection callback goes to a forwarder built on this view.
     */
    public void setAdapter(ContactListAdapter adapter) {
        this.adapter = adapter;
        adapter.setPersonGroups(groups);
        super.setAdapter(this.adapter);
        adapter.setOnSelectionChangedListener(new PersonCallbackForwarder(this));
    }

    /**
     * The bar must not be null. Visibility is applied at once, so this works in either order with
     * setGroupByLetter.
     */
    public void setLetterBar(LetterBar vBar) {
        this.vBarLetter = vBar;
        vBarLetter.setClickListener(new LetterClickListener(this));
        updateLetterBarVisibility();
    }

    private void updateLetterBarVisibility() {
        if (vBarLetter != null) {
            //根据是否分组显示字母侧栏
            if (groupByLetter) {
                vBarLetter.setVisibility(View.VISIBLE);
            } else {
                vBarLetter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null list only notifies the adapter and keeps the old groups. Otherwise the bar gets one
     * letter per group, in group order, so a bar index matches the group index that
     * findLetterPosition searches.
     */
    public void setListPerson(List<ContactPersonInfo> persons) {
        if (persons == null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        ArrayList<ContactPersonGroup> groups = ContactGrouper2.getInstance().groupContacts(persons, groupByLetter); //分组
        this.groups.clear();
        this.groups.addAll(groups);
        refreshList();//刷新列表

        //设置侧边栏
        ArrayList<String> letters = new ArrayList<String>();
        for (ContactPersonGroup group : this.groups) {
            String headPinyin = group.getHeadPinyin();
            letters.add(headPinyin);
        }
        if (vBarLetter != null) {
            vBarLetter.setListLetter(letters);
        }
    }

    public List<ContactPersonInfo> getList_person() {
        List<ContactPersonInfo> info = new ArrayList<>();
        for (ContactPersonGroup group : this.groups) {
            info.addAll(group.getPersonList());
        }
        return info;
    }

    public ArrayList<ContactPersonGroup> getListGroup() {
        return groups;
    }


    /**
     * Ends the refresh indicator first. Without an adapter nothing else happens. With zero groups
     * the empty view is shown; otherwise NetworkCheckTask is posted 50 ms later on this view's
     * handler.
     */
    public void refreshList() {
        onRefreshComplete();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandGroup(i);
            }
            if (adapter.getGroupCount() == 0) {
                showEmptyView();
            } else {
                handler.postDelayed(new NetworkCheckTask(this), 50);
            }
        }
    }


    @Override
    public ContactListAdapter getExpandableListAdapter() {
        return adapter;
    }

    /**
     * 滑动字母跳转
     * <p>
     * @param letter 字母
     */
    void scrollToLetter(String letter) {
        // A letter with no group falls back to the first group. Header rows come before the
        // groups, so their count is added. For example, a letter at index 2 with one header
        // selects group position 3.
        int sectionPos = findLetterPosition(letter);
        if (sectionPos < 0) {
            sectionPos = 0;
        }

        int groupPos = sectionPos + adapter.getHeaderCount();
        setSelectedGroup(groupPos);
    }

    private int findLetterPosition(String letter) {
        // Needs the adapter to be set. An empty adapter or an empty letter gives -1.
        if (adapter.isEmpty() || TextUtils.isEmpty(letter)) {
            return -1;
        }

        int ix = letter.charAt(0);
        // Characters below 'A' are shifted up by 100 so they sort after letters. '#' (35) becomes
        // 135, which is above 'Z' (90). The char cast leaves values this small unchanged.
        if (ix < 'A') {// 如果不是字母头（可能为#），则排到字母之后
            ix += 100;
            ix = (char) ix;

        }
        // Returns the first exact match, or else the first group whose shifted key is at or past
        // the target. This assumes the groups are in ascending key order. For example, "C" with
        // groups A, B, D returns D's index 2.
        for (int i = 0, size = groups.size(); i < size; i++) {
            ContactPersonGroup group = groups.get(i);
            String headPinyin = group.getHeadPinyin();

            if (letter.equals(headPinyin)) {
                return i;
            }

            if (!TextUtils.isEmpty(headPinyin)) {
                int groupKey = headPinyin.charAt(0);
                if (groupKey < 'A') {
                    groupKey += 100;
                    groupKey = (char) groupKey;
                }
                if (groupKey >= ix) {
                    return i;
                }
            }
        }
        // Reached when every group key is below the target or every head is empty.
        return -1;
    }

    public void setOnSelectedItemUpdateListener(OnSelectedItemUpdateListener listener) {
        this.selectedItemListener = listener;
    }

    /**
     * Callback that receives the full list of currently selected people.
     */
    public interface OnSelectedItemUpdateListener {
        void onSelectedItemUpdate(List<ContactPersonInfo> selectedItem);
    }

}
