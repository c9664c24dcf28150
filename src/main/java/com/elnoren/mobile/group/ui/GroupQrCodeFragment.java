/*
 * Shows a group's name, avatar and a share QR code drawn on the device. onAttach stores the
 * activity, the loader manager and the current user. onCreateView then rejects a missing user or a
 * missing groupInfo argument, inflates the layout, fills the header and starts a loader. The
 * loader fetches group details, and GroupInfoLoaderCallbacks passes the result to showQrCode,
 * which builds a QR bitmap from the group id and server time. Long-pressing the QR image opens a
 * full-screen popup whose buttons save the bitmap to the gallery or dismiss it.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.AppConfig;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.QrCodeHelper;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupQrCodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Loader id shared by loadQrCode and onCreateLoader; onCreateLoader returns null for any other
     * id.
     */
    private static final int LOADER_ID = 8;

    private Activity activity;
    private UserInfo user;
    private LoaderManager loaderManager;
    private TextView titleView;
    private GroupHead groupHead;
    private TextView groupNameView;
    private Button backButton;
    private CircleProgressBar progressBar;
    private ImageView qrCodeView;
    private Bundle arguments;
    private Group group;
    private int DEFAULT_QR_SIZE = 16;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // onAttach runs before onCreateView, so user is already set here; with no logged-in user
        // the fragment shows a toast, goes back and returns a null view.
        if (user == null) {
            Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return  view;
        }


        // The group arrives as a Parcelable under the key groupInfo; without arguments group stays
        // null and the failure branch below runs.
        arguments = getArguments();
        if (arguments != null) {
            group = arguments.getParcelable("groupInfo");
        }

        if ( group == null) {
            Toast.makeText(activity, "获取小组信息失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return  view;
        }

        view = inflater.inflate(R.layout.view_group_qrcode, container, false);

        // initViews reads group and binds progressBar, which loadQrCode needs, so it must run
        // before the load starts.
        initViews(view);
        loadQrCode();

        return  view;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        // The loader manager is captured once here and reused by loadQrCode and the loader
        // callbacks.
        this.loaderManager = getLoaderManager();
        this.user = SessionManager.getInstance(this.activity).getCurrentUser();
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("小组信息");
        groupHead = (GroupHead) view.findViewById(R.id.ivGroupAvatar);
        groupNameView = (TextView) view.findViewById(R.id.tvGroupName);
        backButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);

        progressBar = (CircleProgressBar) view.findViewById(io.vov.vitamio.R.id.pbLoading);
        qrCodeView = (ImageView) view.findViewById(R.id.ivQRCode);

        // A group without a logo image shows a composite of member photos; otherwise the logo's
        // small-image URL is used.
        if (group.getLogo_img() == null) {
            groupHead.setPhotoList(group.getPhotoList());
        } else {
            groupHead.setUrl(group.getLogo_img().getLitimg());
        }
        groupNameView.setText(group.getName());
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, and it finishes the whole host
        // activity.
        if (view.equals(backButton)) {
            activity.finish();
        }
    }

    private void loadQrCode()  {
        // Destroying any earlier loader with this id first makes initLoader start a fresh request
        // rather than hand back an old result.
        loaderManager.destroyLoader(LOADER_ID);
        progressBar.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        ArrayList<NameValuePair> param = new ArrayList<>();
        // The request carries the group id, the current uid and maxW=100; the built URL reaches
        // DepDataLoader in the bundle under the key url.
        param.add(new BasicNameValuePair("circleId", group.getId()));
        param.add(new BasicNameValuePair("uid", AppConfig.getUid(activity)));
        param.add(new BasicNameValuePair("maxW", "100"));
        bundle.putString("url", AppConfig.getGroupInfoUrl(param));

        loaderManager.initLoader(LOADER_ID, bundle, new GroupInfoLoaderCallbacks());
    }

    private void showQrCode(Group group) {
        // A successful response can still hold no group; that case shows the same not-found
        // message as a failed load.
        if (group == null) {
            ToastUtils.showToast(activity,R.string.message_group_null);
        } else {
            // The QR is built on the device from the group id and server time, at 146dp converted
            // to pixels; a null bitmap leaves the image and its long-press handler unchanged.
            Bitmap qrBitmap = QrCodeHelper.createGroupShareQr(group.getId(), group.getNowTime(), DisplayUtils.dp2px( activity, 146.0F));
            if (qrBitmap != null) {
                qrCodeView.setImageBitmap(qrBitmap);
                qrCodeView.setOnLongClickListener(new QrCodeLongClickListener(this, qrBitmap));
            }
        }
    }

    /**
     * Builds a focusable, full-screen popup with a transparent background; a tap on its container,
     * the cancel button or the save button dismisses it, and save also writes the bitmap to the
     * gallery.
     */
    void showSavePopup(final Bitmap bitmap) {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.pw_group_qrcode_toolbar, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(io.vov.vitamio.R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);

        contentView.findViewById(com.elnoren.email.R.id.viewContainer).setOnClickListener(new PopupDismissListener6(this, popupWindow));

        // The popup is anchored to the fragment's viewContainer view and registered with
        // WindowTracker once it is shown.
        popupWindow.showAtLocation((View) findView(com.elnoren.email.R.id.viewContainer), Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);

        Button saveButton = (Button) contentView.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new SaveQrCodeListener(this, popupWindow, bitmap));


        Button identifyButton = (Button) contentView.findViewById(R.id.btnIdentify);
        Button cancelButton = (Button) contentView.findViewById(io.vov.vitamio.R.id.btnCancel);
        cancelButton.setOnClickListener(new CancelPopupListener(this, popupWindow));
    }

    /**
     * Callbacks for the group-info loader; every delivered result goes through handleLoadResult.
     */
    private class GroupInfoLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<Group>> {

        GroupInfoLoaderCallbacks() {

        }
        @Override
        public Loader<TData<Group>> onCreateLoader(int id, Bundle args) {

            if (id == LOADER_ID) {
                // args is the bundle from loadQrCode that carries the request url.
                return new DepDataLoader<>(activity, args, Group.class, false);
            }

            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<Group>> loader, TData<Group> data) {
            handleLoadResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<Group>> loader) {


        }

        public void handleLoadResult(Loader<TData<Group>> loader, TData<Group> data) {
            // The loader is destroyed as soon as its result arrives, so it is not kept to deliver
            // the same result again.
            loaderManager.destroyLoader(LOADER_ID);
            // A result code of 1 counts as success; any other code shows the server's error
            // message, or the group-not-found string when that message is empty.
            if (data.getResult() == 1) {
                showQrCode(data.getData());
            } else {
                String mes = data.getErrorMsg();
                if (StringUtils3.isEmpty(mes)) {
                    mes = getString(R.string.message_group_null);
                }
                ToastUtils.showToast(activity, mes);
            }
            // The spinner is hidden on both paths.
            progressBar.setVisibility(View.GONE);
        }
    }
}
