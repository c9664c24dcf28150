/*
 * Person search screen built on TopicSearchActivity2. Each non-empty keyword stacks a new
 * SearchPersonFragment onto the back stack, fed the intent extras plus the keyword; an empty
 * keyword goes to showSearchFragment. In choice mode the submit button shows the selection count.
 * The count comes first from the 'selCount' extra and then from ContactSelectionEvent posts.
 * resetSearch returns the latest selected persons as the activity result.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.bean.ContactSelectionEvent;
import com.elnoren.mobile.contacts.ui.SearchPersonFragment;
import com.elnoren.mobile.group.TopicSearchActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class AddGroupMemberSearchActivity extends TopicSearchActivity2 {

    private boolean choiceMode = false;
    private int searchMode = 0;

    private SearchPersonFragment contactsFragment;
    private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();
    private int selectedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras and searchType are set before super.onCreate, so they are already in place
        // while the parent is created.
        getIntent().putExtra("isShowSearchHistory", true);
        getIntent().putExtra("isShowSearchButton", false);
        searchType = 10;
        super.onCreate(savedInstanceState);
        // Choice mode comes from the 'choiceModel' extra; only in that mode is the submit button
        // shown and counted.
        choiceMode = getIntent().getBooleanExtra("choiceModel", false);
        searchMode = getIntent().getIntExtra(FromConstants.EXTRA_FROM, 0);
        if (choiceMode) {
            submitButton.setVisibility(View.VISIBLE);
            updateConfirmButton();
        }
    }

    @Override
    public String getSearchHint() {
        // Reads the extra itself rather than the field, so the hint does not depend on whether
        // onCreate has assigned searchMode yet. TYPE_31 selects one hint text and every other
        // value selects the other.
        searchMode = getIntent().getIntExtra(FromConstants.EXTRA_FROM, 0);
        return searchMode == FromConstants.TYPE_31 ? "\u641c\u7d22" : "\u59d3\u540d/\u624b\u673a\u53f7/\u90ae\u7bb1";
    }

    @Override
    protected void onSearchKeyword(String keyword) {
        if (StringUtils3.isEmpty(keyword)) {
            showSearchFragment();
        } else {
            contactsFragment = new SearchPersonFragment();
            Bundle args = null;
            if (getIntent().getExtras() == null) {
                args = new Bundle();
            } else {
                args = getIntent().getExtras();
            }
            // The keyword travels under 'kw'. addToBackStack keeps earlier results underneath, so
            // back pops to the previous search.
            args.putString("kw", keyword);
            contactsFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, contactsFragment)
                    .addToBackStack(getClass().getName()).commit();
        }
    }

    @Subscribe
    public void onEventMainThread(ContactSelectionEvent event) {
        if (choiceMode) {
            selectedPersons = event.persons;
            selectedCount = event.count;
            if (selectedCount > 0) {
                submitButton.setText("\u786e\u5b9a(" + selectedCount + ")");
                submitButton.setClickable(true);
                submitButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
            } else {
                submitButton.setText("\u786e\u5b9a");
                submitButton.setClickable(false);
                submitButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
            }
        }
    }

    @Override
    public void resetSearch() {
        super.resetSearch();
        if (selectedCount <= 0) {
            ToastUtils.showText(this, "\u81f3\u5c11\u9009\u4e2d\u4e00\u4e2a\u8981\u6dfb\u52a0\u7684\u4eba");
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("selectedItems", selectedPersons);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void updateConfirmButton() {
        // The initial label comes from the 'selCount' extra, because selectedCount stays 0 until
        // the first selection event arrives.
        int selCount = getIntent().getIntExtra("selCount", 0);
        if (selCount > 0) {
            submitButton.setText("\u786e\u5b9a(" + selCount + ")");
            submitButton.setClickable(true);
            submitButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        } else {
            submitButton.setText("\u786e\u5b9a");
            submitButton.setClickable(false);
            submitButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
