/*
 * Feeds an expandable contact list. Up to two header groups come first, a department list and a
 * single person, followed by the letter-grouped person sections. Each group's children are
 * departments or persons. updateHeaders rebuilds the header slots from departments and person. It
 * runs on setDepartments, setCreator and every notifyDataSetChanged, so the count, group and child
 * methods treat positions below headerCount as headers and shift the rest by headerCount into
 * personGroups. getChildView binds department rows itself and hands person rows to getPersonView,
 * which sets the friend button through bindPersonButtons. The selection lists, listener and
 * actionListener are read directly by the click listener classes.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactGrouper;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonGroup;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.widget.DeptItemView;
import com.elnoren.mobile.contacts.widget.PersonItemView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactListAdapter extends BaseExpandableListAdapter {
    /**
     * Letter-grouped person sections shown after the headers. It must be non-null before the list
     * asks for counts, since getGroupCount calls size on it. Setting it does not rebuild the
     * headers, so hasDeptAndPersons only reflects a new value after the next updateHeaders run.
     */
    private ArrayList<ContactPersonGroup> personGroups;
    private List<ContactsDepartmentInfo> departments;
    /**
     * Single person shown as its own header group with exactly one child, set through setCreator.
     * selectAll, deselectAll and isAllSelected also count this person.
     */
    private ContactPersonInfo person;
    /**
     * When true, department rows show no checkbox even in selectable mode; person rows ignore this
     * flag.
     */
    private boolean selectionLocked = false;
    /**
     * Number of filled header slots, from 0 to 2; group positions below it are headers.
     */
    private int headerCount = 0;
    // header sections placed before the person groups: the department list and/or the single person
    private Object[] headers = new Object[2];
    protected Context context;
    protected ContactManager contactManager;
    protected String currentUid;
    protected boolean selectable;
    /**
     * Compared against FromConstants values to change which row buttons, counts and checkboxes
     * appear.
     */
    protected int mode;
    protected int viewType;
    protected OnSelectionChangedListener listener;
    protected OnItemActionListener actionListener;
    /**
     * Shared selection list that PersonCheckListener edits in place and passes to listener, so a
     * list given to setSelectedPersons is the one the callbacks see.
     */
    protected ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();
    private ArrayList<ContactsDepartmentInfo> selectedDepartments = new ArrayList<>();
    /**
     * True when departments and personGroups were both non-empty at the last updateHeaders run
     * that had departments; it decides whether section labels are shown.
     */
    private boolean hasDeptAndPersons = false;
    private boolean showDeptHeader = true;
    /**
     * When set, supplies the relation state by puid as returned; when null, getPersonView derives
     * the state from contactManager instead.
     */
    protected AttentionManager roleResolver;
    private boolean showPersonHeader = true;
    private boolean canDelete = false;
    public int headerMode = 0;

    public void setHeaderMode(int mode) {
        this.headerMode = mode;
    }

    public void setCreator(ContactPersonInfo info) {
        this.person = info;
        updateHeaders();
    }

    public void setAttentionManager(AttentionManager resolver) {
        this.roleResolver = resolver;
    }

    public void setShowDeptHeader(boolean isShowDeptHeader) {
        this.showDeptHeader = isShowDeptHeader;
    }

    public void setShowPersonHeader(boolean isShowPersonHeader) {
        this.showPersonHeader = isShowPersonHeader;
    }

    public void setDepartments(List<ContactsDepartmentInfo> departments) {
        this.departments = departments;
        updateHeaders();
    }

    public List<ContactsDepartmentInfo> getDepartments() {
        return this.departments;
    }

    public void setPersonGroups(ArrayList<ContactPersonGroup> personGroups) {
        this.personGroups = personGroups;
    }

    public ArrayList<ContactPersonGroup> getPersonGroups() {
        return this.personGroups;
    }

    /**
     * Clears both slots, then fills them in the order departments then person, so a non-empty
     * department list is always group 0. Example: three departments plus a creator give headers
     * [departments, person] and headerCount 2, making personGroups[0] group 2. With no
     * departments, the creator alone sits at group 0. hasDeptAndPersons is written only when
     * departments is non-empty.
     */
    private void updateHeaders() {
        boolean isOK = false;
        this.headerCount = 0;
        for (int i = 0; i < this.headers.length; ++i) {
            this.headers[i] = null;
        }

        if (this.departments != null && !this.departments.isEmpty()) {
            this.headers[this.headerCount] = this.departments;
            ++this.headerCount;
            if (this.personGroups != null && !this.personGroups.isEmpty()) {
                isOK = true;
            }

            this.hasDeptAndPersons = isOK;
        }

        if (this.person != null) {
            this.headers[this.headerCount] = this.person;
            ++this.headerCount;
        }
    }

    public int getHeaderCount() {
        return this.headerCount;
    }

    /**
     * Resolves the contact manager and current user id once. getPersonView later calls equals on
     * currentUid to hide the friend button on the user's own row.
     */
    public ContactListAdapter(Context context) {
        this.context = context;
        this.contactManager = ContactManager.getInstance(context);
        this.currentUid = ApiUrls.currentUserId(context);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectionLocked(boolean lock) {
        this.selectionLocked = lock;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Headers plus person groups; for example, two headers and five letter groups give seven
     * groups.
     */
    public int getGroupCount() {
        return this.personGroups.size() + this.headerCount;
    }

    /**
     * A department header has one child per department, the person header exactly one child, and a
     * person group one child per person in its list.
     */
    public int getChildrenCount(int groupPosition) {
        return groupPosition < this.headerCount ? (this.headers[groupPosition] == this.departments ? this.departments.size() : 1) : this.personGroups.get(groupPosition - this.headerCount).getPersonList().size();
    }

    public Object getGroup(int groupPosition) {
        return groupPosition < this.headerCount ? this.headers[groupPosition] : this.personGroups.get(groupPosition - this.headerCount);
    }

    /**
     * Mirrors getChildrenCount. The person header returns the single person whatever the child
     * position; other headers index departments, and person groups index their person list after
     * shifting by headerCount.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return groupPosition < this.headerCount ? (this.headers[groupPosition] == this.departments ? this.departments.get(childPosition) : this.person) : this.personGroups.get(groupPosition - this.headerCount).getPersonList().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Packs both positions into one number; for example, group 2 child 5 gives 2005. Ids stay
     * distinct only while every group holds fewer than 1000 children.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return (long) (groupPosition * 1000 + childPosition);
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates a new row on every call without using convertView. A header group gets a
     * department-group row whose container stays hidden unless three things hold: it is the
     * department header, showDeptHeader is on, and both departments and persons exist.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View itemView;
        if (groupPosition < this.headerCount) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dept_group, (ViewGroup) null);
            View container = itemView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            container.setVisibility(View.GONE);
            if (this.viewType == FromConstants.TYPE_20) {
                TextView tvLabel = (TextView) AndroidUtils.findViewById(itemView, R.id.tv_label);
            }
            if (this.showDeptHeader && this.hasDeptAndPersons && this.headers[groupPosition] == this.departments) {
                container.setVisibility(View.VISIBLE);
            } else if (this.showPersonHeader && this.hasDeptAndPersons && this.headers[groupPosition] == this.personGroups) {
                container.setVisibility(View.VISIBLE);
            }
        } else {
            // Person groups show their head pinyin as the letter label. Only the first person
            // group, at position headerCount, shows the ll_label0 section label, and only when
            // departments also exist and showPersonHeader is on. There an empty pinyin hides just
            // the letter; elsewhere it hides the whole row.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_group, (ViewGroup) null);
            View container = itemView.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            container.setVisibility(View.VISIBLE);
            TextView tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            ContactPersonGroup group = (ContactPersonGroup) this.getGroup(groupPosition);
            tvLabel.setText(group.getHeadPinyin());
            View labelLayout = itemView.findViewById(R.id.ll_label0);
            if (this.hasDeptAndPersons && this.showPersonHeader && groupPosition == this.headerCount) {
                labelLayout.setVisibility(View.VISIBLE);
                if (StringUtils3.isEmpty(group.getHeadPinyin())) {
                    tvLabel.setVisibility(View.GONE);
                }
            } else if (StringUtils3.isEmpty(group.getHeadPinyin())) {
                container.setVisibility(View.GONE);
            } else {
                labelLayout.setVisibility(View.GONE);
            }
        }

        return itemView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Department children are bound here; any other child is cast to a person and handed to
        // getPersonView.
        Object object = this.getChild(groupPosition, childPosition);
        if (object instanceof ContactsDepartmentInfo) {
            ContactsDepartmentInfo info = (ContactsDepartmentInfo) object;
            // Reuses convertView only when it is already a DeptItemView, because the recycled view
            // may be a person row.
            DeptItemView deptItemView = convertView == null || !(convertView instanceof DeptItemView) ? (DeptItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_dept, (ViewGroup) null) : (DeptItemView) convertView;
            deptItemView.setDepartmentInfo(info);
            this.setDeptClickListeners(deptItemView, info);
            // Tapping the left area reports the row for editing only when rows are selectable and
            // the mode is neither TYPE_7 nor TYPE_10. The same two modes also suppress the
            // checkbox further down.
            if (this.selectable && this.mode != FromConstants.TYPE_7 && this.mode != FromConstants.TYPE_10) {
                deptItemView.leftArea.setOnClickListener(new DeptItemClickListener(this, deptItemView));
            }

            if (this.mode == FromConstants.TYPE_8) {
                deptItemView.countView.setVisibility(View.GONE);
            } else {
                deptItemView.countView.setVisibility(View.VISIBLE);
            }

            // Button visibility is set in sequence, and each later call overrides the earlier one.
            // Deletable departments show all three buttons with the delete label, custom value 1
            // shows the exit label, and others show only the third button. TYPE_5 mode then forces
            // that last case, and canDelete finally turns the first two buttons on and the third
            // off.
            if (info.isCanDel()) {
                deptItemView.updateButtonsVisibility(true, true, true);
                deptItemView.deleteView.setText("删除");
            } else if (info.getCustom() == 1) {
                deptItemView.updateButtonsVisibility(false, true, true);
                deptItemView.deleteView.setText("退出");
            } else {
                deptItemView.updateButtonsVisibility(false, false, true);
            }

            if (this.mode == FromConstants.TYPE_5) {
                deptItemView.updateButtonsVisibility(false, false, true);
            }

            if (this.canDelete) {
                deptItemView.updateButtonsVisibility(true, true, false);
                deptItemView.deleteView.setText("删除");
            }

            // Checked is first reset to false because a recycled view may keep the previous row's
            // state. It is then set if any selected department's id, concatenated into a string,
            // equals this row's id.
            if (this.selectable && !this.selectionLocked && this.mode != FromConstants.TYPE_7 && this.mode != FromConstants.TYPE_10) {
                deptItemView.setSelect(true);
                deptItemView.setChecked(false);
                if (this.selectedDepartments != null) {
                    Iterator iterator = this.selectedDepartments.iterator();

                    while (iterator.hasNext()) {
                        ContactsDepartmentInfo selected = (ContactsDepartmentInfo) iterator.next();
                        if (("" + selected.getId()).equals(info.getId())) {
                            deptItemView.setChecked(true);
                            break;
                        }
                    }
                }
            } else {
                deptItemView.setSelect(false);
            }

            return deptItemView;
        } else {
            ContactPersonInfo info = (ContactPersonInfo) object;
            return this.getPersonView(info, convertView);
        }
    }

    /**
     * Builds a person row: action buttons, friend button, checkbox and data. It reuses convertView
     * only if that is already a PersonItemView and otherwise inflates with the adapter's context.
     */
    protected View getPersonView(ContactPersonInfo info, View convertView) {
        PersonItemView personItemView = convertView == null || !(convertView instanceof PersonItemView) ? (PersonItemView) LayoutInflater.from(this.context).inflate(R.layout.item_person, (ViewGroup) null) : (PersonItemView) convertView;
        personItemView.setActionButtons(false, info.isCanDel());
        setPersonClickListeners(personItemView, info);
        int relation;
        // Taken from contactManager, a relation of 1 becomes 2, 2 becomes 3 and anything else 0.
        // That path therefore never yields 1, so bindPersonButtons hides attentionMeView for it.
        if (roleResolver != null) {
            relation = roleResolver.getStateByPuid(info.getPuid());
        } else {
            relation = contactManager.getRelation(info.getUid());
            if (relation == 1) {
                relation = 2;
            } else if (relation == 2) {
                relation = 3;
            } else {
                relation = 0;
            }
        }
        // friendState is 1 for relations 2 and 3 and 0 otherwise, and is passed to bindData.
        int friendState = relation != 2 && relation != 3 ? 0 : 1;


        // The friend area appears only outside TYPE_11 mode, when rows are not selectable and the
        // row is not the current user.
        if (this.mode != FromConstants.TYPE_11 && !this.selectable && !this.currentUid.equals(info.getUid())) {
            personItemView.attentionView.setVisibility(View.VISIBLE);
            personItemView.attentionLayout.setVisibility(View.VISIBLE);
            // Status 2 rows get an invite button instead of add or remove; it is hidden when both
            // phone and email are empty.
            if (info.getStatus() == 2) {
                if (StringUtils3.isEmpty(info.getPhone()) && StringUtils3.isEmpty(info.getEmail())) {
                    personItemView.attentionView.setVisibility(View.GONE);
                    personItemView.attentionLayout.setVisibility(View.GONE);
                } else {
                    personItemView.attentionView.setBackgroundResource(com.gartetor.scholarship.R.drawable.blue_btn_border_5);
                    personItemView.attentionView.setTextColor(this.context.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                    personItemView.attentionView.setText(this.context.getString(R.string.pcenter_message_addfirend_invite));
                    personItemView.attentionView.setOnClickListener(new PersonInviteClickListener(this, info));
                    personItemView.attentionLayout.setOnClickListener(new PersonInviteRetryClickListener(this, info));
                }
            } else {
                this.bindPersonButtons(personItemView, info, relation);
            }


            // TYPE_5 mode overrides everything set above, hiding both action buttons and the
            // friend area.
            if (this.mode == FromConstants.TYPE_5) {
                personItemView.setActionButtons(false, false);
                personItemView.attentionView.setVisibility(View.GONE);
                personItemView.attentionLayout.setVisibility(View.GONE);
            }
        } else {
            personItemView.attentionView.setVisibility(View.GONE);
            personItemView.attentionLayout.setVisibility(View.GONE);
        }

        personItemView.setSelect(this.selectable);
        personItemView.setPersonItemListener(new PersonCheckListener(this));
        personItemView.bindData(info, friendState);
        // Reset before the lookup because a recycled view may still be checked from its previous
        // person.
        personItemView.setChecked(false);
        if (this.isPersonSelected(info.getUid())) {
            personItemView.setChecked(true);
        }

        return personItemView;
    }

    /**
     * Relations 2 and 3 show a gray already-added button whose taps report onPersonChecked with
     * false; the two relations differ only in text. Any other value shows a blue add button whose
     * taps report true. attentionMeView is shown only for relation 1, which only a roleResolver
     * can supply.
     */
    protected void bindPersonButtons(PersonItemView personItemView, ContactPersonInfo info, int relation) {
        if (relation == 2 || relation == 3) {
            if (relation == 2) {
                personItemView.attentionView.setText(this.context.getString(R.string.pcenter_message_addfirend_Added));
            } else {
                personItemView.attentionView.setText(R.string.persioninfo_added_friend);
            }
            personItemView.attentionView.setOnClickListener(new PersonRemoveFriendClickListener(this, info));
            personItemView.attentionLayout.setOnClickListener(new PersonRemoveClickListener(this, info));

            personItemView.attentionView.setBackgroundResource(R.drawable.gray_btn_border_5);
            personItemView.attentionView.setTextColor(this.context.getResources().getColor(com.gartetor.core.R.color.account_gray));
        } else {
            personItemView.attentionView.setText(this.context.getString(R.string.pcenter_message_addfirend_addFriend));
            personItemView.attentionView.setOnClickListener(new PersonAddFriendClickListener(this, info));
            personItemView.attentionLayout.setOnClickListener(new PersonAddClickListener(this, info));

            personItemView.attentionView.setBackgroundResource(com.gartetor.scholarship.R.drawable.blue_btn_border_5);
            personItemView.attentionView.setTextColor(this.context.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        }
        if (relation == 1) {
            personItemView.attentionMeView.setVisibility(View.VISIBLE);
        } else {
            personItemView.attentionMeView.setVisibility(View.GONE);
        }
    }

    /**
     * inviteView taps go to onPersonDeleted and deleteView taps go to onPersonMore, through the
     * listener classes created here.
     */
    private void setPersonClickListeners(PersonItemView pivM, final ContactPersonInfo info) {
        pivM.inviteView.setOnClickListener(new PersonDeleteClickListener(this, info));
        pivM.deleteView.setOnClickListener(new PersonMoreClickListener(this, info));
    }

    /**
     * Wires the five department buttons to their callbacks. The checkbox reports the whole row
     * view rather than the department data.
     */
    private void setDeptClickListeners(DeptItemView divM, final ContactsDepartmentInfo info) {
        divM.editView.setOnClickListener(new DeptSelectClickListener(this, info));
        divM.deleteView.setOnClickListener(new DeptDeleteClickListener(this, info));
        divM.checkBox.setOnClickListener(new DeptItemViewClickListener(this, divM));
        divM.chatGroupView.setOnClickListener(new DeptCheckClickListener(this, info));
        divM.groupView.setOnClickListener(new DeptExitClickListener(this, info));
    }

    /**
     * Linear scan by uid; an empty uid or a null list counts as not selected.
     */
    protected boolean isPersonSelected(String uid) {
        if (!TextUtils.isEmpty(uid) && this.selectedPersons != null) {
            Iterator iterator = this.selectedPersons.iterator();

            ContactPersonInfo info;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                info = (ContactPersonInfo) iterator.next();
            } while (!uid.equals(info.getUid()));

            return true;
        } else {
            return false;
        }
    }

    /**
     * Every shown department must match a selected department by id, and every person, including
     * the creator, must match a selected person by uid. A non-empty department list with no
     * selected departments fails at once, and with no persons at all the result is true. Example:
     * departments A and B with only A selected return false when B is reached.
     */
    public boolean isAllSelected() {
        boolean isSelected = false;
        Iterator<ContactsDepartmentInfo> deptIterator;
        ContactsDepartmentInfo deptInfo;
        ContactsDepartmentInfo selectedDept;
        if (this.departments != null && !this.departments.isEmpty()) {
            if (this.selectedDepartments == null || this.selectedDepartments.isEmpty()) {
                return false;
            }

            deptIterator = this.departments.iterator();

            while (deptIterator.hasNext()) {
                deptInfo = deptIterator.next();
                isSelected = false;
                Iterator selectedIterator = this.selectedDepartments.iterator();

                while (selectedIterator.hasNext()) {
                    selectedDept = (ContactsDepartmentInfo) selectedIterator.next();
                    if (("" + selectedDept.getId()).equals(deptInfo.getId())) {
                        isSelected = true;
                        break;
                    }
                }

                if (!isSelected) {
                    return false;
                }
            }
        }

        // Persons from all groups plus the creator form the set that the selection must cover.
        List<ContactPersonInfo> personInfos = ContactGrouper.flattenPersons(this.personGroups);
        if (this.person != null) {
            personInfos.add(this.person);
        }

        if (!personInfos.isEmpty()) {
            if (this.selectedPersons != null && !this.selectedPersons.isEmpty()) {
                Iterator personIterator = personInfos.iterator();

                while (personIterator.hasNext()) {
                    ContactPersonInfo personInfo = (ContactPersonInfo) personIterator.next();
                    isSelected = false;
                    Iterator selectedIterator = this.selectedPersons.iterator();

                    while (selectedIterator.hasNext()) {
                        ContactPersonInfo selectedPersonInfo = (ContactPersonInfo) selectedIterator.next();
                        if (selectedPersonInfo.getUid().equals(personInfo.getUid())) {
                            isSelected = true;
                            break;
                        }
                    }

                    if (!isSelected) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Adds each department and person not yet present, matched by id or uid, so a second call adds
     * no new copies. Both selection lists must be non-null here. It refreshes the list but does
     * not call the selection listener.
     */
    public void selectAll() {
        if (this.departments != null && !this.departments.isEmpty()) {
            Iterator deptIterator = this.departments.iterator();

            while (deptIterator.hasNext()) {
                ContactsDepartmentInfo deptInfo = (ContactsDepartmentInfo) deptIterator.next();
                boolean found = false;
                Iterator selectedIterator = this.selectedDepartments.iterator();

                while (selectedIterator.hasNext()) {
                    ContactsDepartmentInfo selectedDept = (ContactsDepartmentInfo) selectedIterator.next();
                    if (("" + selectedDept.getId()).equals(deptInfo.getId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    this.selectedDepartments.add(deptInfo);
                }
            }
        }

        List<ContactPersonInfo> personInfos = ContactGrouper.flattenPersons(this.personGroups);
        if (this.person != null) {
            personInfos.add(this.person);
        }

        if (!personInfos.isEmpty()) {
            Iterator personIterator = personInfos.iterator();

            while (personIterator.hasNext()) {
                ContactPersonInfo personInfo = (ContactPersonInfo) personIterator.next();
                boolean found = false;
                Iterator selectedIterator = this.selectedPersons.iterator();

                while (selectedIterator.hasNext()) {
                    ContactPersonInfo selectedPerson = (ContactPersonInfo) selectedIterator.next();
                    if (selectedPerson.getUid().equals(personInfo.getUid())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    this.selectedPersons.add(personInfo);
                }
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * For each shown department and person, removes the first selected entry with the same id or
     * uid. The break right after remove is needed because the iterator must not advance over a
     * list that was just changed. Selected entries that are not shown stay selected.
     */
    public void deselectAll() {
        if (this.departments != null && !this.departments.isEmpty()) {
            Iterator deptIterator = this.departments.iterator();

            while (deptIterator.hasNext()) {
                ContactsDepartmentInfo deptInfo = (ContactsDepartmentInfo) deptIterator.next();
                Iterator selectedIterator = this.selectedDepartments.iterator();

                while (selectedIterator.hasNext()) {
                    ContactsDepartmentInfo selectedDept = (ContactsDepartmentInfo) selectedIterator.next();
                    if (("" + selectedDept.getId()).equals(deptInfo.getId())) {
                        this.selectedDepartments.remove(selectedDept);
                        break;
                    }
                }
            }
        }

        List<ContactPersonInfo> personInfos = ContactGrouper.flattenPersons(this.personGroups);
        if (this.person != null) {
            personInfos.add(this.person);
        }

        if (!personInfos.isEmpty()) {
            Iterator personIterator = personInfos.iterator();

            while (personIterator.hasNext()) {
                ContactPersonInfo personInfo = (ContactPersonInfo) personIterator.next();
                Iterator selectedIterator = this.selectedPersons.iterator();

                while (selectedIterator.hasNext()) {
                    ContactPersonInfo selectedPerson = (ContactPersonInfo) selectedIterator.next();
                    if (selectedPerson.getUid().equals(personInfo.getUid())) {
                        this.selectedPersons.remove(selectedPerson);
                        break;
                    }
                }
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Headers are rebuilt before the base class notifies observers, so the list reads counts that
     * already match the current departments, person and person groups.
     */
    public void notifyDataSetChanged() {
        this.updateHeaders();
        super.notifyDataSetChanged();
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stores the caller's list itself; PersonCheckListener later edits that same list in place.
     */
    public void setSelectedPersons(ArrayList<ContactPersonInfo> selectedPersons) {
        this.selectedPersons = selectedPersons;
    }

    public void setSelectedDepartments(ArrayList<ContactsDepartmentInfo> selectedDepartments) {
        this.selectedDepartments = selectedDepartments;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Callbacks for row buttons. Each listener class in this package calls one of these, and only
     * when actionListener is set.
     */
    public interface OnItemActionListener {
        void onPersonChecked(ContactPersonInfo info, boolean checked);

        void onDeptSelected(ContactsDepartmentInfo info);

        void onDeptItemEdit(DeptItemView view);

        void onPersonDeleted(ContactPersonInfo info);

        void onPersonFriendToggled(ContactPersonInfo info, boolean checked);

        void onDeptDeleted(ContactsDepartmentInfo info);

        void onPersonMore(ContactPersonInfo info);

        void onDeptCheck(ContactsDepartmentInfo info);

        void onPersonInvite(ContactPersonInfo info);

        void onDeptExit(ContactsDepartmentInfo info);
    }

    /**
     * Receives the live selectedPersons list after each person checkbox change.
     */
    public interface OnSelectionChangedListener {
        void onSelectedPersonsChanged(List<ContactPersonInfo> persons);
    }
}
