/*
 * Footer for a user profile page with a hide switch and a report row. A caller inflates it, calls
 * bind with the profile, and may register a FooterActionListener through
 * setmFooterItemClickListener. The switch starts from the profile's shield flag, and each user
 * toggle is passed on to that listener. The rows are made visible only when the profile belongs to
 * someone other than the signed-in user from SessionManager.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.Switch;

public class AboutHisFooterView extends LinearLayout {

    private Context context;
    private View hideHimView;
    private Switch hideHimSwitch;
    private View reportView;
    /**
     * Receives shield toggles; it is null until setmFooterItemClickListener is called, and toggles
     * made before then are dropped.
     */
    FooterActionListener listener;

    public AboutHisFooterView(Context context) {
        super(context);
        init(context);
    }


    public AboutHisFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The footer layout is inflated without a parent, then added as a child that spans the
        // full width.
        View view = LayoutInflater.from(context).inflate(R.layout.footer_abouthis, null);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hideHimView = view.findViewById(R.id.rlHideHim);
        hideHimSwitch = (Switch) view.findViewById(R.id.cbHideHim);
        reportView = view.findViewById(R.id.rlReport);

        reportView.setOnClickListener(new MenuActionClickListener(this));
    }

    public void bind(UserProfile userProfile) {
        ContactManager cm = ContactManager.getInstance(context);
        int relation = cm.getRelationByPuid(userProfile.getPuid());

        if (relation > 0) {

        }

        // Visibility is only switched on here; on the user's own profile the rows keep whatever
        // visibility the layout gives them.
        if (!isOwnProfile(userProfile)) {
            reportView.setVisibility(VISIBLE);
            hideHimView.setVisibility(VISIBLE);
            bindShieldState(userProfile);
        }
    }

    public void bindShieldState(UserProfile userProfile) {
        // The listener is removed before setChecked so that loading the stored state is not
        // reported back as a user change. An isShield of 1 checks the switch; any other value
        // leaves it unchecked.
        hideHimSwitch.setOnCheckedChangeListener(null);
        hideHimSwitch.setChecked(userProfile.getIsShield() == 1);
        hideHimSwitch.setOnCheckedChangeListener(new ShieldCheckListener());
    }

    private boolean isOwnProfile(UserProfile userProfile) {
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();

        String uid = user.getId();
        String puid = user.getPuid();
        String userProfileUid = userProfile.getUid();
        String userProfilePuid = userProfile.getPuid();

        // A match on either the uid pair or the puid pair counts as the user's own profile.
        return (StringUtils3.areEqual(uid, userProfileUid)
                || StringUtils3.areEqual(puid, userProfilePuid));
    }

    public interface FooterActionListener {

        void onShieldChanged(boolean checked);

        void onReport();
    }

    private class ShieldCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (listener != null) {
                listener.onShieldChanged(isChecked);
            }
        }
    }

    public void setmFooterItemClickListener(FooterActionListener listener) {
        this.listener = listener;
    }
}
