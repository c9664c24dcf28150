/*
 * Lets the user choose a share range either by group or by person group, by launching the matching
 * picker screen for a result. A positive result with data is tagged with isFromGroup (true for the
 * group picker, false for the person picker) and passed to the host activity, which then finishes;
 * the left button finishes with RESULT_CANCELED. Cancelled or empty picker results leave this
 * screen open.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ui.PersonGroupFragment;
import com.elnoren.mobile.notify.ui.SelGroupReceiverActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class NoteShareRangeFragment extends BaseFragment implements View.OnClickListener {

    private static final int REQUEST_SELECT_GROUP = 0x2656;
    private static final int REQUEST_SELECT_PERSON = 0x2657;
    protected Button rightButton;
    protected TextView titleView;
    protected Button leftButton;
    protected View personGroupView;
    protected View groupView;
    private Activity hostActivity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notebook_select_contact_fragment, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        rightButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(R.string.pcenter_notes_share_range);
        titleView.setVisibility(View.VISIBLE);
        leftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        personGroupView = view.findViewById(R.id.rlpersonGroup);
        groupView = view.findViewById(R.id.rlGroup);
        personGroupView.setOnClickListener(this);
        groupView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            hostActivity.setResult(Activity.RESULT_CANCELED);
            hostActivity.finish();
        } else if (id == R.id.rlGroup) {
            // The flags are written into the bundle returned by getArguments, so they also remain
            // in this fragment's arguments.
            Bundle args = this.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            Intent intent = new Intent(hostActivity, SelGroupReceiverActivity.class);
            intent.putExtra("title", hostActivity.getString(R.string.pcenter_message_SendWeChat_SelectGroup));
            args.putBoolean("choiceModel", true);
            args.putBoolean("onlyChoiceGroup", true);
            intent.putExtras(args);
            // Started through the activity, so the result is reported to the activity under
            // REQUEST_SELECT_GROUP.
            this.getActivity()
                    .startActivityForResult(intent, REQUEST_SELECT_GROUP);
        } else if (id == R.id.rlpersonGroup) {
            Bundle args = this.getArguments();
            // Copied first, so the changes below do not touch this fragment's arguments.
            args = args == null ? new Bundle() : new Bundle(args);
            args.putBoolean("showDeptList", false);
            args.putBoolean("showSearchHeader", false);
            args.putBoolean("choiceModel", true);
            args.putString("title", hostActivity.getString(R.string.pcenter_message_my_Persongroup));
            // The EXTRA_FROM3 entry is removed from the copy so the person group screen is not
            // launched with it.
            args.remove(FromConstants.EXTRA_FROM3);
            Intent intent = new Intent(hostActivity, PersonGroupFragment.class);
            intent.putExtras(args);

            // PersonGroupFragment is a fragment class, so it is opened inside a container
            // activity.
            ActivityLauncher.startContainerActivityForResult(hostActivity, intent, REQUEST_SELECT_PERSON);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_GROUP) {
            // Results with RESULT_OK but null data are ignored and the screen stays.
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.putExtra("isFromGroup", true);
                hostActivity.setResult(Activity.RESULT_OK, data);
                hostActivity.finish();
            }
        } else if (requestCode == REQUEST_SELECT_PERSON) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.putExtra("isFromGroup", false);
                hostActivity.setResult(Activity.RESULT_OK, data);
                hostActivity.finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
