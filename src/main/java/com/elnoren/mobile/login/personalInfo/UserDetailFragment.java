/*
 * Shows a user's profile, read as a serialized UserProfile from the fragment arguments. It lets
 * the viewer call, text, mail or copy the user's details, as far as the profile's hidden flags
 * allow. When the contact manager reports a nonzero relation for another user, a switch lets the
 * viewer shield that user. Toggling the switch sends a request through a loader. On success, the
 * new flag is stored and the chat blacklist is updated on a background thread; on failure, the
 * switch is reset. When the view is torn down, a shield flag that changed is announced with a
 * NoteSavedEvent.
 */
package com.elnoren.mobile.login.personalInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.model.NoteSavedEvent;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.MsgLoader;
import com.gartetor.to.TMsg;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.Switch;

import org.greenrobot.eventbus.EventBus;

public class UserDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Id of the single shield-request loader. It is destroyed before every request and again after
     * every result, so each initLoader call builds a new loader.
     */
    private static final int SHIELD_LOADER_ID = 2;

    /**
     * Set from the arguments in onViewCreated. Click handlers and the shield flow read it without
     * a null check, so it must be set before they run.
     */
    UserProfile profile;
    private LoaderManager loaderManager;
    /**
     * True when the contact manager reports a nonzero relation for the profile's puid. Only then
     * is the hide-him row shown.
     */
    private boolean inBlacklist;
    /**
     * The shield flag the switch showed when it was first filled. onDestroyView compares it with
     * the profile's final flag.
     */
    private boolean hideHimState = false;

    //Widget
    private View realNameView;
    private TextView schoolNameView;
    private TextView departmentView;
    private View departmentLayout;
    private TextView emailView;
    private TextView phoneView;
    private ImageView sendEmailButton;
    private ImageView phoneCallButton;
    private ImageView phoneMessageButton;
    private TextView hideHimLabel;
    private View hideHimLayout;
    private Switch hideHimSwitch;
    private View progressView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept from attach time so the shield request and its result handler use the same loader
        // manager.
        loaderManager = getLoaderManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from a container are applied to the root.
        View view = inflater.inflate(R.layout.fragment_user_detail, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires a "user" argument. A null profile leaves the views with the texts set in
        // initViews.
        profile = (UserProfile) getArguments().getSerializable("user");
        if (profile != null) {
            refreshProfileViews();
        }
    }

    /**
     * Finds each row's views, sets the labels of the shared label and item rows, wires the
     * listeners, and finally shows or hides the school and department rows.
     */
    private void initViews(View container) {
        // 姓名
        realNameView = container.findViewById(R.id.infoRealName);
        ((TextView) realNameView.findViewById(R.id.labelInfo)).setText(R.string.name_label);
        ((TextView) realNameView.findViewById(R.id.itemInfo)).setText("");

        // 学校名称
        RelativeLayout infoSchoolName = (RelativeLayout) container.findViewById(R.id.infoSchoolName);
        ((TextView) infoSchoolName.findViewById(R.id.labelInfo)).setText(R.string.school_name_label);
        // School and department reuse one row layout, so the same ids are looked up inside each
        // row.
        schoolNameView = (TextView) infoSchoolName.findViewById(R.id.itemInfo);

        // 院系
        departmentLayout = container.findViewById(R.id.infoDepartment);
        departmentView = (TextView) departmentLayout.findViewById(R.id.itemInfo);
        ((TextView) departmentLayout.findViewById(R.id.labelInfo)).setText(R.string.department_label);

        // 手机
        View infoPhone = container.findViewById(R.id.infoPhone);
        phoneView = (TextView) infoPhone.findViewById(R.id.tv_phone);
        // The text itself is filled later from the profile.
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);

        phoneCallButton = (ImageView) infoPhone.findViewById(R.id.btnPhoneCall);
        phoneMessageButton = (ImageView) infoPhone.findViewById(R.id.btnPhoneMessage);

        // 邮箱
        View infoEmail = container.findViewById(R.id.infoEmail);
        emailView = (TextView) infoEmail.findViewById(R.id.tv_email);
        // Looked up in the whole container rather than in the email row.
        sendEmailButton = (ImageView) container.findViewById(R.id.btnSendEmail);

        hideHimLabel = (TextView) container.findViewById(R.id.tvHideHim);
        hideHimLayout = container.findViewById(R.id.rlHideHim);
        hideHimSwitch = (Switch) container.findViewById(R.id.cbHideHim);

        progressView = container.findViewById(R.id.pbWaiting);

        // The email text's click and the phone's copy listener are added later, in
        // refreshProfileViews, and only when the profile allows contact.
        bindClickListeners();
        bindLongClickListeners();

        Bundle bundle = getArguments();
        // Missing arguments count as 0. Example: showUnit 1 hides both rows, and 0 shows them.
        int flag = bundle != null ? bundle.getInt("showUnit") : 0;
        if (flag == 0) {
            infoSchoolName.setVisibility(View.VISIBLE);
            departmentLayout.setVisibility(View.VISIBLE);
        } else {
            infoSchoolName.setVisibility(View.GONE);
            departmentLayout.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        phoneView.setOnClickListener(this);

        phoneCallButton.setOnClickListener(this);
        phoneMessageButton.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);

    }

    private void bindLongClickListeners() {
        // A string resource id makes the copy toast start with that row's label.
        schoolNameView.setOnLongClickListener(new CopyLongClickListener(R.string.school_name_label));
        departmentView.setOnLongClickListener(new CopyLongClickListener(R.string.department_label));
    }

    /**
     * Copies the long-pressed view's text. The constructor used decides whether label or
     * labelResId is set.
     */
    private class CopyLongClickListener implements View.OnLongClickListener {
        private String label;
        private int labelResId;

        public CopyLongClickListener(String label) {
            this.label = label;
        }

        public CopyLongClickListener(int labelResId) {
            this.labelResId = labelResId;
        }

        @Override
        public boolean onLongClick(View v) {
            copyToClipboard(v, label, labelResId);
            // Returning true marks the long press as consumed.
            return true;
        }
    }

    /**
     * Copies the view's text to the clipboard, then shows a toast of the label followed by the
     * copy tip. A positive resource id takes precedence over the string label.
     */
    private void copyToClipboard(View v, String label, int labelResId) {
        ClipboardManager cbm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = "";
        // EditText is tested before TextView because it is a subclass. Any other view copies an
        // empty string.
        if (v instanceof EditText) {
            text = ((EditText) v).getText().toString();
        } else if (v instanceof TextView) {
            text = ((TextView) v).getText().toString();
        }

        cbm.setText(text);

        String name = "";
        // Resources are read only while the fragment is attached. Otherwise the name stays empty
        // and the toast falls back to the copy tip alone.
        if (isAdded()) {
            if (labelResId > 0) {
                name = getResources().getString(labelResId) + getResources().getString(R.string.copy_tip);
            } else if (!StringUtils3.isEmpty(label)) {
                name = label + getResources().getString(R.string.copy_tip);
            }
        }
        // Example: the phone row, built with a string label, shows that label followed by the copy
        // tip.
        if (!StringUtils3.isEmpty(name)) {
            ToastUtils.showToast(activity, name);
        } else {
            ToastUtils.showToast(activity, R.string.copy_tip);
        }
    }

    /**
     * Fills the views from the profile and decides which contact actions are offered, based on the
     * hidden flags, whether the profile is the viewer's own, and whether the values are blank.
     */
    private void refreshProfileViews() {

        boolean isOwnProfile = isOwnProfile(profile);

        phoneView.setText(profile.getPhone());

        // The phone text stays disabled unless the branch that shows the call and SMS buttons is
        // taken.
        phoneView.setEnabled(false);
        // Example: a hidden flag of 1 removes both buttons even when a number is present. A blank
        // number removes them too.
        if (profile.getHiddenPhone() == 1 || isOwnProfile) {
            phoneCallButton.setVisibility(View.GONE);
            phoneMessageButton.setVisibility(View.GONE);
        } else if (StringUtils3.isBlank(profile.getPhone())) {
            phoneCallButton.setVisibility(View.GONE);
            phoneMessageButton.setVisibility(View.GONE);
        } else {
            phoneView.setEnabled(true);
            // Copy on long press is added only in the contactable branch.
            phoneView.setOnLongClickListener(new CopyLongClickListener("手机号码"));
            phoneCallButton.setVisibility(View.VISIBLE);
            phoneMessageButton.setVisibility(View.VISIBLE);
        }

        emailView.setText(profile.getEmail());

        // A hidden flag of 1, or the viewer's own profile, disables the email text and removes its
        // button.
        if (profile.getHiddenEmail() == 1 || isOwnProfile) {
            emailView.setEnabled(false);
            sendEmailButton.setVisibility(View.GONE);
        } else {
            emailView.setEnabled(true);
            emailView.setOnClickListener(this);
            emailView.setOnLongClickListener(new CopyLongClickListener("邮箱地址"));
            if (StringUtils3.isBlank(profile.getEmail())) {
                sendEmailButton.setVisibility(View.GONE);
            } else {
                sendEmailButton.setVisibility(View.GONE);
            }
        }

        // An empty school name shows a fixed fallback text. An empty department leaves the row's
        // text as it was.
        if (!StringUtils3.isEmpty(profile.getSchoolname())) {
            schoolNameView.setText(profile.getSchoolname());
        } else {
            schoolNameView.setText("未认证");
        }

        if (!StringUtils3.isEmpty(profile.getDept())) {
            departmentView.setText(profile.getDept());
        }

        // The hide-him row appears only for another user's profile that has a nonzero relation.
        inBlacklist = ContactManager.getInstance(activity).getRelationByPuid(profile.getPuid()) != 0;
        if (!isOwnProfile(profile) && inBlacklist) {
            refreshHideHim();
        }
    }

    private void refreshHideHim() {
        String hidehimLabel = getString(R.string.person_hidehim_label);
        hideHimLabel.setText(hidehimLabel);

        hideHimLayout.setVisibility(View.VISIBLE);

        // The listener is detached while the switch is set from the profile, so this programmatic
        // change sends no shield request.
        hideHimSwitch.setOnCheckedChangeListener(null);
        hideHimSwitch.setChecked(profile.getIsShield() == 1);
        hideHimSwitch.setOnCheckedChangeListener(new HideHimCheckedListener());
        // Records the starting flag that onDestroyView compares against.
        hideHimState = profile.getIsShield() == 1;
    }

    private class HideHimCheckedListener implements CompoundButton.OnCheckedChangeListener {
        public HideHimCheckedListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Example: turning the switch on requests shield 1, and turning it off requests 0.
            updateShieldState(profile.getUid(), isChecked ? 1 : 0);
        }
    }

    private void updateShieldState(String uid, int shield) {
        // Dropping any earlier shield loader makes initLoader call onCreateLoader with the new
        // URL, instead of handing back the old loader and its result.
        loaderManager.destroyLoader(SHIELD_LOADER_ID);
        // The progress view stays visible until handleShieldResult hides it.
        progressView.setVisibility(View.VISIBLE);
        ((TextView) progressView.findViewById(io.vov.vitamio.R.id.tvLoading)).setText("正在设置，请稍候");

        // The URL carries the viewer's id, the target's uid and puid, and the requested flag.
        String url = ApiUrls.updateShieldingUserUrl(
                currentUserInfo().getId(), uid, profile.getPuid(), shield);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(SHIELD_LOADER_ID, args, new ShieldLoaderCallbacks());
    }

    private class ShieldLoaderCallbacks implements LoaderManager.LoaderCallbacks<TMsg<String>> {

        @Override
        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            Loader<TMsg<String>> loader = null;
            if (id == SHIELD_LOADER_ID) {
                // Any other id returns null.
                loader = new MsgLoader<>(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TMsg<String>> loader, TMsg<String> data) {
            handleShieldResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TMsg<String>> loader) {
        }

        /**
         * A success stores the shield state currently shown by the switch, which is the requested value.
         */
        public void handleShieldResult(Loader<TMsg<String>> loader, TMsg<String> msg) {
            // Destroying the loader after use stops a later initLoader from redelivering this
            // result.
            loaderManager.destroyLoader(SHIELD_LOADER_ID);
            progressView.setVisibility(View.GONE);

            if (msg.getResult() == 1) {
                // Example: the switch is on and the request succeeded, so the flag becomes 1 and the
                // chat blacklist adds the user.
                profile.setIsShield(hideHimSwitch.isChecked() ? 1 : 0);
                updateBlacklist(profile.getIsShield());
            } else {
                // On failure, the switch is set back to the stored flag with the listener
                // detached, so the revert sends no new request.
                hideHimSwitch.setOnCheckedChangeListener(null);
                hideHimSwitch.setChecked(profile.getIsShield() == 1);
                hideHimSwitch.setOnCheckedChangeListener(new HideHimCheckedListener());

                String errorMsg = msg.getErrorMsg();
                // An empty error message is replaced with a fixed failure text.
                if (StringUtils3.isEmpty(errorMsg)) {
                    errorMsg = "设置失败了";
                }
                ToastUtils.showToast(activity, errorMsg);
            }
        }
    }

    private void updateBlacklist(int shield) {
        // The chat SDK call runs on a new thread, away from the UI thread.
        BlacklistUpdateThread blackUpdateThread = new BlacklistUpdateThread(UserDetailFragment.this, shield);
        blackUpdateThread.start();
    }

    @Override
    public void onClick(View v) {
        // Tapping the phone text or the call button dials the number, and the SMS button opens
        // messaging. The email check is a separate if, not part of this chain.
        if (v == phoneCallButton || v == phoneView) {
            callPhone(profile.getPhone());
        } else if (v == phoneMessageButton) {
            sendSms(profile.getPhone());
        }
        if (v == sendEmailButton || v == emailView) {
            sendEmail(profile.getEmail());
        }
    }

    private void callPhone(String phone) {
        // ACTION_CALL dials at once and needs the call-phone permission; without it the dialer
        // opens instead.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // ACTION_CALL dials at once and needs the call-phone permission. When that permission is
        // refused, the dialer opens with the number filled in instead.
        try {
            activity.startActivity(intent);
        } catch (SecurityException e) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    private void sendSms(String phone) {
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        activity.startActivity(intent);
    }

    private void sendEmail(String email) {
        // The message/rfc822 type asks for apps that handle email messages.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // The mail intent is started only while the fragment is attached.
        if (isAdded()) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only profiles with a uid or a puid are checked. Example: a switch first shown at 0 whose
        // request later succeeds at 1 posts one event.
        if (profile != null && (!StringUtils3.isEmpty(profile.getUid())
                || !StringUtils3.isEmpty(profile.getPuid()))) {
            boolean hidehim = profile.getIsShield() == 1;
            if (hideHimState != hidehim) {
                EventBus.getDefault().post(new NoteSavedEvent());
            }
        }
    }

    private UserInfo currentUserInfo() {
        return SessionManager.getInstance(activity).getCurrentUser();
    }

    private boolean isOwnProfile(UserProfile profile) {
        UserInfo userInfo = currentUserInfo();
        // A match on either id to uid or puid to puid counts as the viewer's own profile.
        return StringUtils3.isEqual(userInfo.getId(), profile.getUid())
                || StringUtils3.isEqual(userInfo.getPuid(), profile.getPuid());
    }
}
