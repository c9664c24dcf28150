/*
 * Chooses which class list to show from the stored user's role and hosts it as a child fragment.
 * onCreateView inflates the container, hides its wait view and loads the user. It then adds the
 * teacher list when roleid is "1" or the student list otherwise, unless a child fragment is
 * already in the container.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class RoleClassFragment extends BaseFragment {
    private User user;
    private Fragment teacherFragment = new MyClassFragment();
    private Fragment studentFragment = new StudentClassFragment();
    private View rootView;
    private FragmentManager fragmentManager;

    public static Fragment newInstance() {
        return new RoleClassFragment();
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup,
                             @Nullable Bundle paramBundle) {
        View convertView = paramLayoutInflater.inflate(R.layout.activity_myfragment, null);
        this.rootView = convertView.findViewById(R.id.pgWait);
        this.rootView.setVisibility(View.GONE);
        this.user = UserPrefs.loadUser(getActivity());
        // When no user is stored, a new User is created so that the role check below has an object
        // to read.
        if (this.user == null) {
            this.user = new User();
        }
        this.fragmentManager = getChildFragmentManager();
        // After recreation the child manager already holds the restored list fragment, and adding
        // another here would put a second one in the same container.
        if (this.fragmentManager.findFragmentById(R.id.fragment_content) != null) {
            return convertView;
        }
        if ("1".equals(this.user.roleid)) {
            // Child fragments go into the child fragment manager, and are added only when none
            // is already there.
            this.fragmentManager.beginTransaction().add(R.id.fragment_content, this.teacherFragment).commit();
        } else {
            this.fragmentManager.beginTransaction().add(R.id.fragment_content, this.studentFragment).commit();
        }
        return convertView;
    }
}
