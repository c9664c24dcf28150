package com.elnoren.email.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the mail list fragments: a progress dialog over the list while mail loads.
 */
public abstract class BaseEmailFragment extends Fragment {

    private MessageDialogFragment loadingDialog;

    /** Shows the progress dialog with the message. */
    public void showOnly(int messageResId) {
        dismissLoading();
        if (isAdded() && !getActivity().isFinishing()) {
            loadingDialog = MessageDialogFragment.newInstance(messageResId);
            loadingDialog.showIn(getFragmentManager());
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissProgressDialog();
            if (loadingDialog.getFragmentManager() != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
            loadingDialog = null;
        }
    }

    /** A mail of the list was opened. */
    public void onEmailOpened() {
    }

    public void onLoadMore() {
    }

    public void onPullRefresh() {
    }
}
