package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Searches the groups the user has joined: the group list in its search mode under a search box.
 * The extras may hold a first "keyword" and "showFooterTrigger" for the list.
 */
public class GroupSearchActivity extends SwipeBackActivity {
    private EditText searchEdit;
    private GroupListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search);
        Bundle extras = getIntent().getExtras();
        String keyword = extras == null ? null : extras.getString("keyword");
        if (keyword == null) {
            keyword = "";
        }
        Bundle args = new Bundle();
        args.putInt("from", 1);
        args.putString("keyword", keyword);
        args.putInt("showFooterTrigger", extras == null ? 0 : extras.getInt("showFooterTrigger"));
        args.putInt(GroupListFragment.TOOLBAR_STYLE_KEY, GroupListFragment.ToolbarStyle.HIDE.ordinal());
        listFragment = GroupListFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, listFragment).commit();

        searchEdit = (EditText) findViewById(R.id.etSearch);
        searchEdit.setText(keyword);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(new GroupSearchClickListener(this));
        findViewById(com.gartetor.core.R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    final void submitSearch() {
        listFragment.setKeyword(searchEdit.getText().toString());
    }
}
