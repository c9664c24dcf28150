/*
 * Lists the forward options handed in by the caller. A tap returns that option, and a long press
 * moves an option to the front. The adapter and the returned result share the same options list,
 * so a reorder changes that list in place and then refreshes the adapter. The current order goes
 * back with every tap, but on back only after at least one reorder.
 */
package com.elnoren.mobile.forward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

/**
 * All forward options (extra "args" holds "forwardOptionList"). A tap runs that option; a long
 * press moves it to the front, so it is among the options shown first. The result holds the
 * order under "forwardOptionList" and a tapped option under "option".
 */
public class ForwardOptionSortActivity extends SwipeBackActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Backs the adapter directly, so each change to it must be followed by notifyDataSetChanged
     * for the list to redraw.
     */
    private ArrayList<ForwardOption> options = new ArrayList<>();
    private ForwardOptionAdapter adapter;
    private Button leftButton;
    /**
     * Set by the first long press that moves an option; onBackPressed returns the order only when
     * it is true.
     */
    private boolean sorted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_option_sort);
        Bundle args = getIntent().getBundleExtra("args");
        // With no "args" bundle or no list in it, the screen opens with an empty list.
        if (args != null && args.getParcelableArrayList("forwardOptionList") != null) {
            options.addAll(args.<ForwardOption>getParcelableArrayList("forwardOptionList"));
        }
        TextView titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getString(R.string.forward_more));
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lvOptions);
        adapter = new ForwardOptionAdapter(this, options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ForwardOption option = (ForwardOption) parent.getItemAtPosition(position);
        // Null items and options whose isAvailable is false are ignored, and the screen stays
        // open.
        if (option == null || !option.isAvailable()) {
            return;
        }
        Intent data = new Intent();
        // The order goes back with every accepted tap, sorted or not, so the caller can store it
        // together with the chosen option.
        data.putParcelableArrayListExtra("forwardOptionList", options);
        data.putExtra("option", option);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ForwardOption option = (ForwardOption) parent.getItemAtPosition(position);
        // remove matches by ForwardOption.equals and returns false when nothing matches; then
        // nothing moves. Example: for [A, B, C], a long press on C gives [A, B] after remove, then
        // [C, A, B] after add(0).
        if (option != null && options.remove(option)) {
            options.add(0, option);
            sorted = true;
            adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press, so no item click is fired for the same touch.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a reorder no result is set, so the caller gets the default RESULT_CANCELED with
        // no data.
        if (sorted) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("forwardOptionList", options);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }
}
