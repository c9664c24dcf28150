/*
 * Handles the row actions of the home search list. Open and move go straight to the fragment, and
 * share acts only for catalog id 100000017, where it calls editFolder. Delete builds a
 * confirmation dialog whose text and outcome depend on the resource's kind. The dialog's buttons,
 * CancelDialogListener and ConfirmDialogListener, reach the fragment through this object's field.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils3;

class ResourceActionCallback implements HomeSearchAdapter.ResourceActionListener {

    final NewHomeSearchFragment fragment;

    ResourceActionCallback(NewHomeSearchFragment newhomesearchfragment) {
        fragment = newhomesearchfragment;
    }

    @Override
    public void onOpen(Resource resource) {
        fragment.openResource(resource);
    }

    @Override
    public void onDelete(Resource resource) {
        // A resource the fragment refuses to delete gets no dialog; the opened row is just closed.
        if (!fragment.canDeleteResource(resource)) {
            fragment.listView.closeOpenedItems();
            return;
        }
        CustomerDialog customerdialog = new CustomerDialog(fragment.getActivity());
        // The flag tells ConfirmDialogListener whether confirming deletes. It stays false only for
        // a Clazz whose isretire is 0, where the dialog merely informs that the teacher does not
        // allow withdrawal.
        boolean flag = false;
        String message;
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            message = "真的要删除文件夹吗(>﹏<)";
            flag = true;
        } else {
            Object obj = resource.getContents();
            if (obj instanceof Course) {
                message = "结课后学生将无法学习课程，确认结课？";
                flag = true;
            } else if (obj instanceof Clazz) {
                if (((Clazz) (obj)).isretire == 0) {
                    message = "教师不允许退课";
                } else {
                    message = "确认要退课吗？";
                    flag = true;
                }
            } else {
                message = "真的要删除课程吗(>﹏<)";
                flag = true;
            }
        }
        customerdialog.setTitleText("提示");
        customerdialog.setMessage(message);
        customerdialog.setNegativeButton("取消", new CancelDialogListener(this));
        customerdialog.setPositiveButton("确定", new ConfirmDialogListener(this, flag, resource));
        customerdialog.show();
    }

    @Override
    public void onShare(Resource resource) {
        // Any catalog id other than 100000017 is ignored.
        if (!StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            return;
        } else {
            fragment.editFolder(resource);
            return;
        }
    }

    @Override
    public void onMove(Resource resource) {
        fragment.moveResource(resource);
    }


}
