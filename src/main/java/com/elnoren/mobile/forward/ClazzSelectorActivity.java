/*
 * Lets the user pick classes of one course and hands the picks back to the calling activity. The
 * course and its class list arrive as intent extras, and each class is linked back to the course
 * before the list adapter is built. selectedClazzes holds the current picks. It and updateButtons
 * are not private, so the item and check listeners built from this activity can reach them.
 * updateButtons must follow every change to keep the select-all label and the confirm count in
 * step. Confirming copies the picks, strips their course link and returns them with the course as
 * RESULT_OK.
 */
package com.elnoren.mobile.forward;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class ClazzSelectorActivity extends BaseActivity3 implements View.OnClickListener {

    private Button confirmButton;
    private Button leftButton;
    private Button selectAllButton;
    private TextView titleView;
    private ListView classListView;

    private List<Clazz> allClazzes;
    private ClazzCheckAdapter adapter;
    /**
     * Selection shared with the select-all button and the listener objects; isAllSelected compares
     * its size to allClazzes, so entries must not repeat.
     */
    ArrayList<Clazz> selectedClazzes = new ArrayList<Clazz>();

    private Course course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz_selector);
        Bundle bundle = getIntent().getExtras();
        // The caller must supply both "course" and "clazzList"; the loop below dereferences the
        // list directly.
        course = (Course) bundle.get("course");
        allClazzes = bundle.getParcelableArrayList("clazzList");
        // The link set here is removed again on the copies returned by submitSelection.
        for (Clazz clazz : allClazzes) {
            clazz.course = course;
        }
        initViews();
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("选择课程");
        leftButton = (Button) this.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        selectAllButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft2);
        selectAllButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        confirmButton.setOnClickListener(this);
        // updateButtons, called at the end of this method, always makes this button visible again.
        confirmButton.setVisibility(View.GONE);
        classListView = (ListView) findViewById(R.id.lv_class);
        adapter = new ClazzCheckAdapter(this, allClazzes);
        adapter.setListener(onSelectListener);
        classListView.setOnItemClickListener(onItemClickListener);
        classListView.setAdapter(adapter);
        updateButtons();
    }

    /**
     * Both branches keep select-all visible and only flip its label between select all and cancel
     * all. The confirm button shows a blue count, for example "确定(3)" for three picks, or a grey
     * plain label when nothing is picked.
     */
    final void updateButtons() {
        if (isAllSelected()) {
            selectAllButton.setText("取消全选");
            selectAllButton.setTextColor(Color.parseColor("#0099FF"));
            selectAllButton.setVisibility(View.VISIBLE);
        } else {
            selectAllButton.setText("全选");
            selectAllButton.setTextColor(Color.parseColor("#0099FF"));
            selectAllButton.setVisibility(View.VISIBLE);
        }
        if (selectedClazzes.size() > 0) {
            confirmButton.setText("确定(" + selectedClazzes.size() + ")");
            confirmButton.setTextColor(Color.parseColor("#0099FF"));
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setText("确定");
            confirmButton.setTextColor(Color.parseColor("#999999"));
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isAllSelected() {
        // The size check keeps an empty class list from counting as fully selected: 0 of 0 returns
        // false, so the button offers select all.
        return (selectedClazzes.size() > 0) && (selectedClazzes.size() == allClazzes.size());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnLeft2) {
            // Acts as a toggle; notifyDataSetChanged redraws the rows so their check marks follow
            // the new selection.
            if (isAllSelected()) {
                selectedClazzes.clear();
                adapter.notifyDataSetChanged();
            } else {
                selectedClazzes.clear();
                selectedClazzes.addAll(allClazzes);
                adapter.notifyDataSetChanged();
            }
            updateButtons();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            // The confirm button stays visible when nothing is picked, so this guard makes a tap
            // then do nothing.
            if (selectedClazzes.size() > 0) {
                submitSelection();
            }
        }
    }

    private void submitSelection() {
        Intent intent = new Intent();
        ArrayList<Clazz> list = new ArrayList<Clazz>();
        for (Clazz clazz : selectedClazzes){
            Clazz newClazz = clazz.copy();
            // Classes whose copy returns null are dropped, so the result may hold fewer entries
            // than the selection.
            if (newClazz != null){
                // Only the copy loses its course link; the course travels once, in its own extra,
                // rather than inside every class.
                newClazz.course = null;
                list.add(newClazz);
            }
        }
        // Empties the shared course object's own list, so the returned course carries no classes;
        // the picks travel only under "clazzList".
        course.clazzList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("clazzList", list);
        bundle.putParcelable("course", course);
        // The same bundle goes both under "data" and as flat extras, so the caller can read the
        // result either way.
        intent.putExtra("data", bundle);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Field initializers run before onCreate, so these listeners receive the activity before its
     * views exist.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new ClazzItemClickListener(this);

    private ClazzCheckAdapter.ClazzCheckListener onSelectListener =  new ClazzSelectorListener(this);
}
