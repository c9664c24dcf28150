/*
 * Reuses BuildPersonActivity's person picker to add members to one contact group. The PersonGroup
 * arrives in the "personGroup" extra, and extra source rows are hidden. submitPersons sends the
 * chosen persons to ContactManager with the group's name and id. The search bar is shown only when
 * the "falg" extra is 101.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 向联系人分组添加成员
 */
public class AddPersonGroupMemberActivity extends BuildPersonActivity {

    private PersonGroup personGroup;// 组

    private ContactManager groupService;// 通讯录分组操作

    private int groupFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // submitPersons dereferences this group, so the launcher must supply the "personGroup"
        // extra.
        personGroup = (PersonGroup) getIntent().getParcelableExtra("personGroup");
        groupService = ContactManager.getInstance(this);
        // The extra key is read exactly as "falg"; callers must use the same key.
        groupFlag = getIntent().getIntExtra("falg", 0);
        if (groupFlag == 101) {
            searchBar.setVisibility(View.VISIBLE);
        } else {
            searchBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        // The superclass builds the views first, so the lookups below find them before hiding the
        // source rows.
        super.initViews();
        findViewById(R.id.llcontainer).setVisibility(View.GONE);
        findViewById(R.id.v_from_sys_contacts).setVisibility(View.GONE);
        findViewById(R.id.v_from_Person_group).setVisibility(View.GONE);
        findViewById(R.id.my_attentionline).setVisibility(View.GONE);
        findViewById(R.id.sysline).setVisibility(View.GONE);
    }


    @Override
    protected void submitPersons(List<ContactPersonInfo> persons) {
        // The numeric group id is turned into a string by concatenating it with "".
        groupService.addPersonsToGroup(personGroup.getName(), personGroup.getId() + "",
                persons, new AddMemberCallback(this));
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first. A tap on the search bar then opens the person
        // search with showContacts and choiceModel both true, under request code 1.
        super.onClick(v);
        if (v == searchBar) {
            Intent intent = new Intent(this, AllPersonSearchActivity.class);
            Bundle bundle = new Bundle();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("showContacts", true);
            bundle.putBoolean("choiceModel", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }
}
