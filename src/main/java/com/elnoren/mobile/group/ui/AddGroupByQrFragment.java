/*
 * Reads scanned QR text from the fragment arguments, decrypts the hex payload after "d=" into JSON
 * holding a circle id and a time, and asks the server to validate them through a loader. On
 * success it shows the group's avatar, name and member count. The add button then either opens a
 * join-request dialog, when the group requires checking, or runs a second loader that joins
 * directly. Both loaders share one LoaderManager under separate ids, and each result handler
 * destroys its loader so the next initLoader with that id starts a fresh request. handleScanResult
 * runs from onCreateView and uses the activity and loader manager that onAttach stored earlier in
 * the lifecycle.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * @description : 从二维码拉取群信息并加入群
 */
public class AddGroupByQrFragment extends Fragment implements View.OnClickListener {

    /**
     * The two ids must differ because both loaders live in the same LoaderManager.
     */
    private static final int JOIN_LOADER_ID = 9;
    private static final int VALIDATE_LOADER_ID = 10;
    /**
     * Package-private so GroupApplyCallback can show toasts against the host activity.
     */
    Activity activity;
    private LoaderManager loaderManager;

    // ui
    private TextView groupNameView;
    private TextView memberCountView;
    private GroupHead avatarView;
    private Button addButton;
    private Button backButton;
    private View loadingView;
    private TextView loadingText;
    private RelativeLayout contentLayout;
    private View containerView;

    /**
     * Filled in onCreateView and expected to carry the scan text under "CaptureIsbn".
     */
    private Bundle arguments;
    /**
     * Set only by a successful validation result; showGroupInfo, the join path and the join dialog
     * all read it.
     */
    private Group group;

    /**
     * Handles the validation request and builds a loader only for VALIDATE_LOADER_ID; any other id
     * gets null.
     */
    private class GroupInfoLoaderCallback implements LoaderManager.LoaderCallbacks<TData<Group>> {

        @Override
        public Loader<TData<Group>> onCreateLoader(int id, Bundle args) {
            if (id == VALIDATE_LOADER_ID) {
                // The loader reads its request address from the "url" entry that startValidation
                // puts in args, and parses the reply into a Group.
                return new DepDataLoader<Group>(activity, args, Group.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<Group>> loader, TData<Group> data) {
            onGroupInfoResult(loader, data);
        }

        public void onGroupInfoResult(Loader<TData<Group>> loader, TData<Group> data) {
            // The loader is destroyed on every result, so a later startValidation creates a new
            // request instead of getting this cached result again.
            loaderManager.destroyLoader(VALIDATE_LOADER_ID);
            // A result of 1 is success; every other value takes the failure branch.
            if (data.getResult() == 1) {
                group = data.getData();
                showGroupInfo();
            } else {
                String msg = data.getErrorMsg();
                // Falls back to a fixed message when the server sends none.
                if (StringUtils3.isEmpty(msg)) {
                    msg = "抱歉，验证失败了";
                }
                ToastUtils.show(activity, msg);
                // A failed validation closes the host activity, so the user never sees the empty
                // group screen.
                activity.finish();
            }
            // The spinner is hidden in both branches.
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader<TData<Group>> arg0) {

        }
    }

    /**
     * Handles the direct join request that joinGroup starts when the group needs no approval.
     */
    private class JoinGroupLoaderCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == JOIN_LOADER_ID) {
                return new DepDataLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onJoinResult(loader, data);
        }

        public void onJoinResult(Loader<TData<String>> loader, TData<String> data) {
            // Destroyed first so that tapping the add button again issues a new join request.
            getLoaderManager().destroyLoader(JOIN_LOADER_ID);
            loadingView.setVisibility(View.GONE);
            // On success the local group is updated before it is handed on: joined status becomes
            // 1 and the member count rises by one, for example 12 to 13.
            if (data.getResult() == 1) {
                group.setStatus_join(1);
                group.setMem_count(group.getMem_count() + 1);
                GroupNavigator.onGroupJoined(getActivity(), group);
                activity.finish();
                ToastUtils.show(activity, data.getMsg());
            } else {
                // On failure the screen stays open, so the user can tap the add button again.
                ToastUtils.show(activity, data.getErrorMsg());
            }
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> arg0) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before handleScanResult runs, because that method reads the scan text from it.
        arguments = getArguments();
        View view = inflater.inflate(R.layout.activity_add_group_byqrcode, container, false);
        bindViews(view);
        handleScanResult();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
    }

    private void bindViews(View view) {
        groupNameView = (TextView) view.findViewById(R.id.tvGroupName);
        memberCountView = (TextView) view.findViewById(R.id.tvGroupMemb);
        avatarView = (GroupHead) view.findViewById(R.id.ivGroupAvatar);
        addButton = (Button) view.findViewById(R.id.btnAddGroup);
        // The back button and content layout come from ids in a shared library layout that this
        // screen's layout includes.
        backButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        loadingView = view.findViewById(R.id.vLoading);
        // The text view is looked up inside the loading view, not in the whole layout.
        loadingText = (TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
        contentLayout = (RelativeLayout) view.findViewById(com.gartetor.core.R.id.rlContent);
        // Anchor view passed to the join-request dialog in joinGroup.
        containerView = view.findViewById(com.elnoren.email.R.id.viewContainer);

        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void handleScanResult() {
        String url = arguments.getString("CaptureIsbn");

        // A blank scan only shows an error toast; the content stays hidden and no request starts.
        if (StringUtils3.isBlank(url)) {
            ToastUtils.show(activity, R.string.message_scan_error);
            return;
        }

        JSONObject innerJson = null;
        String str = null;

        // Keeps everything after the first "d=", so "...?d=AB12" becomes "AB12". Without "d=",
        // indexOf returns -1 and only the first character is dropped.
        url = url.substring(url.indexOf("d=") + 2);

        // Decoding failures are only logged here; the parse step below runs with whatever str
        // holds.
        try {
            byte[] bytes = CommonUtils2.hexToBytes(url);
            str = new String(CommonUtils2.decryptBytes("CHANGEME", bytes));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            innerJson = new JSONObject(str);
            // optString gives "" for a missing key, so validation still starts, with empty values.
            String circleId = innerJson.optString("c");
            String nowTime = innerJson.optString("t");

            startValidation(circleId, nowTime);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(activity, "二维码出错了");
        }
    }

    /**
     * Any earlier validation loader is dropped so that initLoader below builds a new one with this
     * bundle.
     */
    private void startValidation(String circleId, String nowTime) {
        loaderManager.destroyLoader(VALIDATE_LOADER_ID);
        loadingText.setText("正在验证二维码，请稍候…");
        loadingView.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("circleId", circleId));
        params.add(new BasicNameValuePair("uid", ApiUrls.currentUserId(activity)));
        params.add(new BasicNameValuePair("nowTime", nowTime));
        // Fixed request parameter sent unchanged with every validation.
        params.add(new BasicNameValuePair("maxW", "100"));
        String url = ApiUrls.getBarCircleUrl(params);
        bundle.putString("url", url);
        // The result arrives in GroupInfoLoaderCallback.onGroupInfoResult.
        loaderManager.initLoader(VALIDATE_LOADER_ID, bundle, new GroupInfoLoaderCallback());
    }

    private void showGroupInfo() {
        // Without a logo image the head view is built from the group's photo list.
        if (group.getLogo_img() == null) {
            avatarView.setPhotoList(group.getPhotoList());
        } else {
            avatarView.setUrl(group.getLogo_img().getLitimg());
        }
        groupNameView.setText(group.getName());
        // For example, a count of 8 shows as "（共8人）".
        memberCountView.setText("（共" + group.getMem_count() + "人）");

        // When the user is already a member, the button is made unclickable, grayed and relabeled.
        if (group.getStatus_join() == 1) {
            addButton.setClickable(false);
            addButton.setText(R.string.hasAddGroupTip);
            addButton.setBackgroundResource(R.drawable.gray_corner_bg_btn);
        }

        // The content area is revealed only here, after a successful validation.
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void joinGroup() {
        // Groups with isCheck 1 need approval. The dialog gets the same loader manager and join
        // id, and GroupApplyCallback reports its outcome.
        if (group.getIsCheck() == 1) {
            JoinRequestDialog dialog = new JoinRequestDialog(activity, group, loaderManager, JOIN_LOADER_ID);
            dialog.showDialog(containerView, new GroupApplyCallback(this));
        } else {
            // Same pattern as startValidation: destroy the old loader, show the spinner, then init
            // with a bundle holding "url".
            getLoaderManager().destroyLoader(JOIN_LOADER_ID);
            loadingText.setText(R.string.joining_group);
            loadingView.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            String url = ApiUrls.joinCircleWithTypeUrl(ApiUrls.currentUserId(activity), group.getId());
            bundle.putString("url", url);
            getLoaderManager().initLoader(JOIN_LOADER_ID, bundle, new JoinGroupLoaderCallback());
        }

    }

    @Override
    public void onClick(View v) {
        // The back button closes the host activity; the add button starts joinGroup.
        if (v.equals(backButton)) {
            activity.finish();
        } else if (v.equals(addButton)) {
            joinGroup();
        }
    }
}
