/*
 * Builds a search screen whose keyword box drives a child SubscriptionFragment. onCreateView
 * inflates the layout, applies the argument switches, passes the same arguments on to the child
 * list and, when a starting key is given, puts it in the box. Each text change trims the text,
 * hands it to the child and asks it to search. afterTextChanged then shows the clear button only
 * while the box has text. The clear button empties the box, which runs the same search with an
 * empty keyword; any other click on this listener goes back.
 */
package com.elnoren.mobile.main.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.resource.ui.SubscriptionFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The search of the user's shelf (MySubDataSearchActivity): a keyword box over SubscriptionFragment,
 * which lists the shelf items whose name or author holds the keyword. Its callers' arguments:
 * "key" is searched at once, "showToolBar" 1 shows the title bar, "showSearchView" 1 hides the
 * header.
 */
public class MySubDataSearchFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private EditText keywordEdit;
    private View clearButton;
    private SubscriptionFragment resultFragment;

    public static MySubDataSearchFragment newInstance(Bundle args) {
        MySubDataSearchFragment fragment = new MySubDataSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // A missing argument bundle becomes an empty one, so every lookup below falls back to its
        // default: title bar hidden, header shown and no starting key.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        View titleBar = view.findViewById(com.gartetor.core.R.id.titleBar);
        titleBar.setVisibility(args.getInt("showToolBar", 0) == 1 ? View.VISIBLE : View.GONE);
        ((TextView) titleBar.findViewById(io.vov.vitamio.R.id.tvTitle)).setText(R.string.mine_title);
        view.findViewById(R.id.headerView).setVisibility(args.getInt("showSearchView", 0) == 1 ? View.GONE : View.VISIBLE);
        view.findViewById(com.gartetor.core.R.id.btnBack).setOnClickListener(this);
        view.findViewById(com.gartetor.core.R.id.btnLeft).setOnClickListener(this);
        clearButton = view.findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        // Starts hidden because only afterTextChanged changes it, and the box starts empty.
        clearButton.setVisibility(View.GONE);
        keywordEdit = (EditText) view.findViewById(R.id.edit_keyword);
        keywordEdit.setHint(R.string.elnoren_finding);
        keywordEdit.addTextChangedListener(this);

        // The child must exist before the key is put in the box below, because setText fires
        // onTextChanged, which calls resultFragment; calling it while the field is still null
        // would throw.
        resultFragment = (SubscriptionFragment) SubscriptionFragment.newInstance(args);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_search, resultFragment).commit();
        String key = args.getString("key");
        if (key != null) {
            keywordEdit.setText(key);
            // Puts the cursor after the preset key, so typing carries on from its end.
            keywordEdit.setSelection(keywordEdit.length());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            keywordEdit.setText("");
        } else {
            // Both btnBack and btnLeft land here, since every click other than the clear button is
            // treated as back.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The shelf is searched as the keyword is typed; the list searches again once it has loaded.
        resultFragment.setSearchKeyword(s.toString().trim());
        resultFragment.performSearch();
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
