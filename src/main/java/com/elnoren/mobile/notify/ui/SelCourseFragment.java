/*
 * Lists the user's courses from ClazzListManager so recipients can be picked through a course.
 * Selected persons and classes arrive in the fragment arguments. Tapping a course stores it in
 * CurrentSelection and opens SelClazzReceiverActivity with those arguments plus the current
 * selections; when that picker returns RESULT_OK its data becomes the host activity's result. The
 * right button returns the selections unchanged and the left one goes back.
 */
package com.elnoren.mobile.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.manager.ClazzListManager;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.fanya.ui.SelClazzReceiverActivity;
import com.elnoren.mobile.notify.widget.CourseAdapter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.PullToRefreshAndLoadListView;

import java.util.ArrayList;

public class SelCourseFragment extends BaseFragment implements View.OnClickListener, CourseAdapter.OnCourseSelectListener {
    public static final int REQUEST_SELECT_CLAZZ = 10;
    /**
     * Request code for the class receiver picker; onActivityResult acts only on this code.
     */
    public static final int REQUEST_SELECT_COURSE = 11;

    private Activity activity;
    private TextView titleView;
    private PullToRefreshAndLoadListView listView;
    private View loadingView;
    private ImageView refreshView;
    private Button leftButton;
    private Button rightButton;

    private int selectMode;
    /**
     * Start as empty lists so the result Intent carries empty lists, not null, when the arguments
     * lack these entries.
     */
    private ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();
    private ArrayList<Clazz> selectedClazzes = new ArrayList<Clazz>();
    public CourseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sel_mycourseist, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = this.getArguments();
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle.
        ArrayList<ContactPersonInfo> selectedItems = arguments.getParcelableArrayList("selectedItems");
        // Raw ArrayList, assigned unchecked to selectedClazzes below.
        ArrayList selectedClazzItems = arguments.getParcelableArrayList("selectedClazzItems");
        selectMode = arguments.getInt(FromConstants.EXTRA_FROM);

        if (selectedItems != null) {
            selectedPersons = selectedItems;
        }
        if (selectedClazzItems != null) {
            selectedClazzes = selectedClazzItems;
        }

        initViews(view);

        // Uses the activity saved in onAttach, which the fragment lifecycle runs before
        // onViewCreated.
        adapter = new CourseAdapter(ClazzListManager.getInstance(activity).getCourses());
        adapter.setOnCourseSelectListener(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initViews(View root) {
        // The title and loading view ids come from io.vov.vitamio's R class and the button ids
        // from com.gartetor.core's, so the layout must use those ids.
        titleView = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("课程");
        listView = (PullToRefreshAndLoadListView) root.findViewById(R.id.listView);
        // Pull-to-refresh is disabled; the list is filled once from ClazzListManager.
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new CourseItemClickListener(this));

        loadingView = root.findViewById(io.vov.vitamio.R.id.pbWait);
        loadingView.setVisibility(View.GONE);
        refreshView = (ImageView) root.findViewById(R.id.ivLoad);
        refreshView.setOnClickListener(this);
        leftButton = (Button) root.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        rightButton = (Button) root.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    /**
     * Called by CourseItemClickListener. Stores the course globally in
     * CurrentSelection.currentCourse, then reuses this fragment's own arguments Bundle,
     * overwriting its selection entries, as the Intent extras.
     */
    final void startClazzReceiver(final Course course) {
        CurrentSelection.currentCourse = course;

        Intent intent = new Intent(getActivity(), SelClazzReceiverActivity.class);
        Bundle arguments = this.getArguments();
        arguments.putParcelableArrayList("selectedItems", selectedPersons);
        // Classes go in as a Serializable and persons as a Parcelable list, the same shapes
        // onClick uses when returning them.
        arguments.putSerializable("selectedClazzItems", selectedClazzes);
        intent.putExtras(arguments);
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, REQUEST_SELECT_COURSE);
    }

    @Override
    public void onCourseSelected(Course course) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancels or other request codes leave this screen open; success finishes the host
        // activity and passes the picker's data through unchanged.
        if (requestCode == REQUEST_SELECT_COURSE && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            getActivity().onBackPressed();
        } else if (v == rightButton) {
            // Returns the selections as they arrived, under the same keys the arguments used.
            Intent data = new Intent();
            data.putExtra("selectedClazzItems", selectedClazzes);
            data.putParcelableArrayListExtra("selectedItems", selectedPersons);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
