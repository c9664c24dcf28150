/*
 * Department picker that returns chosen departments under 'selectedDeptItems'. The top level lists
 * DepartmentDao's top-level departments. Tapping an unchecked department with children opens
 * another instance of this activity in nested mode (isChild 3), showing those children and a
 * select-all box. When a nested level confirms, it returns its own selection; each parent forwards
 * that data unchanged and finishes, so the chain closes back to the first caller. Leaving by back
 * or the left button returns RESULT_OK without data, which a parent level ignores while staying
 * open.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.dao.DepartmentDao;
import com.elnoren.mobile.contacts.widget.LieaveItemView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddLeaveGroupMemberActivity extends BaseActivity3 implements View.OnClickListener,
        AdapterView.OnItemClickListener, DepartmentAdapter.OnItemActionListener {

    /**
     * Request code for the nested picker; only results under this code are forwarded.
     */
    private static final int REQUEST_SELECT_DEPT = 0xFF32;

    protected TextView titleView;
    private Button leftButton;
    private Button rightButton;
    protected CheckBox selectAllBox;
    private ListView listView;
    private View progressBar;

    private DepartmentAdapter deptAdapter;

    private LinearLayout itemContainer;
    private DepartmentDao contactsManager;
    /**
     * 3 marks a nested instance built from the 'DeptItemsData' extra; any other value shows the
     * top level.
     */
    private int childMode = 0;

    private List<ContactsDepartmentInfo> departments = new ArrayList<ContactsDepartmentInfo>();
    /**
     * Children of the last tapped department, overwritten on every item tap.
     */
    private List<ContactsDepartmentInfo> childDepartments = new ArrayList<ContactsDepartmentInfo>();
    /**
     * Handed to the adapter through setSelectedItems and read by updateConfirmText for the button
     * count; entries are removed by matching id.
     */
    private ArrayList<ContactsDepartmentInfo> selectedDepts = new ArrayList<ContactsDepartmentInfo>();

    private String deptName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_add_group_member);
        contactsManager = DepartmentDao.getInstance(this);
        initViews();
        initData();
    }

    private void initViews() {
        itemContainer = (LinearLayout) findViewById(com.gartetor.bookstore.R.id.itemContainer);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_listview);
        listView.setOnItemClickListener(this);
        progressBar = findViewById(io.vov.vitamio.R.id.pbWait);
        progressBar.setVisibility(View.GONE);
        selectAllBox = (CheckBox) findViewById(R.id.btnAllSel);
        // Hidden unless initData switches to nested mode.
        selectAllBox.setVisibility(View.GONE);
        selectAllBox.setOnClickListener(this);
    }

    private void initData() {
        titleView.setText(getString(R.string.pcenter_contents_selectcontants));
        updateConfirmText();
        List<ContactsDepartmentInfo> PDatas = getIntent().getParcelableArrayListExtra("DeptItemsData");
        childMode = getIntent().getIntExtra("isChild", 0);
        // Nested mode needs a non-null, non-empty list and isChild 3; otherwise the top-level
        // departments are loaded, even when isChild is 3.
        if (PDatas != null && PDatas.size() > 0 && childMode == 3) {
            setSelectAll(true);
            selectAllBox.setVisibility(View.VISIBLE);
            itemContainer.setVisibility(View.GONE);
            deptName = getIntent().getStringExtra("departmentName");
            titleView.setText("" + deptName);
            deptAdapter = new DepartmentAdapter(this, PDatas);
        } else {
            departments = contactsManager.listTopLevel(true);
            deptAdapter = new DepartmentAdapter(this, departments);
        }

        deptAdapter.setListener(this);
        deptAdapter.setSelectedItems(selectedDepts);
        listView.setAdapter(deptAdapter);
    }

    /**
     * Counts the entries in selectedDepts and labels the button with that number, so two picks
     * give (2). initData calls it while the list is still empty, which gives (0).
     */
    private void updateConfirmText() {
        if (selectedDepts != null) {
            int count = 0;
            for (ContactsDepartmentInfo dept : selectedDepts) {
                count++;
            }
            String text = "\u786e\u5b9a(" + count + ")";
            rightButton.setText(text);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = deptAdapter.getItem(position);
        if (obj instanceof ContactsDepartmentInfo) {
            ContactsDepartmentInfo departmentInfo = (ContactsDepartmentInfo) obj;
            // Looked up on every tap, so whether a department opens a nested level depends on
            // DepartmentDao's current data.
            childDepartments = contactsManager.listByPid(departmentInfo.getId());
            CheckBox cbox = (CheckBox) view.findViewById(R.id.cb_selected);
            if (childDepartments.size() > 0) {
                // A department with children that is already checked is unchecked and removed
                // rather than opened again.
                if (cbox.isChecked()) {
                    cbox.setChecked(false);
                    removeDepartment(departmentInfo);
                } else {
                    // An unchecked parent opens a nested picker with its children; the outcome
                    // arrives in onActivityResult.
                    Intent intent = new Intent(this, AddLeaveGroupMemberActivity.class);
                    intent.putExtra("isChild", 3);
                    intent.putExtra("departmentName", "" + departmentInfo.getName());
                    intent.putParcelableArrayListExtra("DeptItemsData", (ArrayList<? extends Parcelable>) childDepartments);
                    startActivityForResult(intent, REQUEST_SELECT_DEPT);
                }
            } else {
                // A department without children just toggles its checkbox and its place in
                // selectedDepts.
                if (cbox.isChecked()) {
                    cbox.setChecked(false);
                    removeDepartment(departmentInfo);
                } else {
                    cbox.setChecked(true);
                    selectedDepts.add(departmentInfo);
                    updateConfirmText();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int idx = v.getId();
        switch (idx) {
            // Same as back: RESULT_OK with no data, which a parent level does not forward.
            case com.gartetor.core.R.id.btnLeft:
                setResult(RESULT_OK);
                finish();
                break;
            case com.gartetor.core.R.id.btnRight:
                // An empty selection only shows a toast and keeps the screen open.
                if (selectedDepts != null && selectedDepts.size() > 0) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selectedDeptItems", selectedDepts);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showText(this, "\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u90e8\u95e8!");
                }
                break;
            case R.id.btnAllSel:
                // The CheckBox has already toggled itself when onClick runs. From the initial
                // checked state, a tap leaves it unchecked, so all items are selected and the box
                // stays unchecked with the second label. The next tap checks it, deselects all and
                // restores the first label.
                if (!selectAllBox.isChecked()) {
                    deptAdapter.selectAll();
                    setSelectAll(false);
                } else {
                    deptAdapter.deselectAll();
                    setSelectAll(true);
                }
                // The adapter was handed selectedDepts, so the count is taken from that list again
                // after the bulk change.
                updateConfirmText();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only an OK result that carries data. A nested level left by back or the left
        // button sends no data, so this level stays open.
        if (requestCode == REQUEST_SELECT_DEPT && resultCode == RESULT_OK) {
            if (data != null) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemAction(int index, LieaveItemView view) {
        ContactsDepartmentInfo contact = view.getDepartmentInfo();
        if (!view.isChecked()) {
            for (int i = 0; i < selectedDepts.size(); i++) {
                String contentId = selectedDepts.get(i).getId();
                if (contact.getId().equals(contentId)) {
                    selectedDepts.remove(i);
                    break;
                }
            }
        } else {
            selectedDepts.add(contact);
        }
        updateConfirmText();
    }

    /**
     * Null is ignored. Only the first entry with a matching id is removed; ids are compared, not
     * object identity, so a separate copy of the same department still matches.
     */
    private void removeDepartment(ContactsDepartmentInfo contact) {
        if (contact == null) {
            return;
        }
        for (int i = 0; i < selectedDepts.size(); i++) {
            String contentId = selectedDepts.get(i).getId();
            if (contact.getId().equals(contentId)) {
                selectedDepts.remove(i);
                break;
            }
        }
        updateConfirmText();
    }

    /**
     * true checks the box and sets the first label; false unchecks it and sets the second.
     */
    private void setSelectAll(boolean isSelectAll) {
        if (isSelectAll) {
            selectAllBox.setChecked(true);
            selectAllBox.setText("\u5168\u9009");
        } else {
            selectAllBox.setChecked(false);
            selectAllBox.setText("\u53d6\u6d88\u5168\u9009");
        }
    }
}
