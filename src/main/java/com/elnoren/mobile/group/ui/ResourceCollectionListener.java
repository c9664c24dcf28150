/*
 * Item actions for GroupResourceActivity's list. onItemOpen collects the resource through
 * ResourceManager with a CollectionCallback. onItemDelete asks for confirmation in a
 * CustomerDialog whose positive button hands the resource to ConfirmUncollectListener. Editing and
 * moving are never offered.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

class ResourceCollectionListener implements GroupResourceAdapter.ItemOptionListener {
    /**
     * Package-private so the dialog and callback classes can reach the activity's adapter and
     * changed flag.
     */
    final GroupResourceActivity activity;

    ResourceCollectionListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemOpen(Resource res) {
        ResourceManager.getInstance().collectResource(activity,
                res,
                new CollectionCallback(this));
    }

    @Override
    public void onItemDelete(Resource res) {
        // For cataid 100000001, an item authored by the current user is offered for deletion and
        // marked isDelete; any other item gets the remove-from-collection text.
        boolean isDelete = false;
        CustomerDialog dialog = new CustomerDialog(activity);
        if (StringUtils3.isEqual(res.getCataid(), "100000001")) {
            String uid = ResourceConverter.parseAuthorPuid(res.getContent());
            // The null test guards uid before equals is called; an item with no parsed author goes
            // to the remove branch.
            if (ResourceConverter.parseAuthorPuid(res.getContent()) != null && uid.equals(UserPrefs.getCurrentUserId(activity))) {
                dialog.setMessage(activity.getString(R.string.something_xuexitong_isdeleteclloction, "(>﹏<)"));
                isDelete = true;
            } else {
                dialog.setMessage(activity.getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
            }
        } else {
            dialog.setMessage(activity.getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
        }

        // Both buttons are set before show: cancel only dismisses, confirm sends the removal.
        dialog.setNegativeButton(activity.getString(R.string.something_xuexitong_cancle),
                new CancelDialogListener2(this, dialog));
        dialog.setPositiveButton(activity.getString(R.string.something_xuexitong_ok),
                new ConfirmUncollectListener(this, res, isDelete));
        dialog.show();
    }

    @Override
    public void onItemEdit(Resource res) {

    }

    @Override
    public boolean canMove(Resource res) {
        return false;
    }

    @Override
    public boolean canEdit(Resource res) {
        return false;
    }
}
