/*
 * Adapter action listener for the search results. Only onMove does anything; edit, delete and top
 * are empty. It shows a confirmation dialog whose cancel button closes open rows and dismisses the
 * dialog, and whose confirm button passes the resource to the fragment's deleteResource.
 */
package com.elnoren.mobile.resource;

import com.elnoren.core.widget.CustomerDialog;

class SubjectItemListener implements ResSubjectAdapter.ActionListener {
    final SearchResourceFragment fragment;

    SubjectItemListener(SearchResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEdit(Resource resource) {

    }

    @Override
    public void onDelete(Resource resource) {

    }

    @Override
    public void onMove(final Resource resource) {
        final CustomerDialog dialog = new CustomerDialog(fragment.getActivity());
        dialog.setMessage("真的要删除专题吗(>\ufe4f<)");
        dialog.setNegativeButton("取消", new DeleteCancelListener(this, dialog));
        dialog.setPositiveButton("确定", new DeleteConfirmListener2(this, resource));
        dialog.show();
    }

    @Override
    public void onTop(Resource resource) {
    }
}
