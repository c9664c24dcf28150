/*
 * Handles the MineFragment list adapter's callbacks: confirm dialogs for clearing or hiding recent
 * records, switching between two list tabs held in fragment.loadType, reloading, opening a shared
 * user's subscriptions, and collecting resources. It reads and writes the fragment's
 * package-visible fields directly, so all of its state lives on MineFragment. The dialog buttons
 * are small listener classes that call back into fragment.deleteLog and fragment.toggleTopSign.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.resource.ui.ResourceLog;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

/** 
 * 我的 - 适配器回调
 */
class MineActionHandler implements MineAdapter.MineCallback {

    final MineFragment fragment;

    MineActionHandler(MineFragment f) {
        this.fragment = f;
    }

    @Override
    public void onRefresh() {
        CustomerDialog dialog = new CustomerDialog(fragment.getActivity());
        dialog.setMessage(fragment.getString(R.string.bookCollections_Clearallherecords));
        dialog.setPositiveButton(fragment.getString(R.string.validate_listview_Sure), new ClearRecordsConfirmListener(this));
        dialog.setNegativeButton(fragment.getString(R.string.validate_listview_Cancel), new ClearRecordsCancelListener(this));
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onRecentClick(ResourceLog item) {
        CustomerDialog dialog = new CustomerDialog(fragment.getActivity());
        dialog.setMessage("真的要取消显示这条记录吗");
        dialog.setPositiveButton(fragment.getString(R.string.validate_listview_Sure), new HideRecordConfirmListener(this, item));
        dialog.setNegativeButton(fragment.getString(R.string.validate_listview_Cancel), new HideRecordCancelListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public int getDisplayMode() {
        return fragment.loadType;
    }

    @Override
    public void onTabSelected(int index) {
        // Selecting the tab already shown does nothing. Otherwise the other tab's loader is
        // destroyed, load-more is re-enabled and reset, and the list is redrawn. Only the switch
        // away from tab 0 sets talentLoading.
        if (fragment.loadType != index) {
            fragment.loadType = index;

            if (fragment.loadType == 0) {
                fragment.getLoaderManager().destroyLoader(3846);
                fragment.loadMoreView.setLoadEnable(true);
                fragment.loadMoreView.reset();
            } else {
                fragment.getLoaderManager().destroyLoader(3843);
                fragment.talentLoading = true;
                fragment.loadMoreView.setLoadEnable(true);
                fragment.loadMoreView.reset();
            }

            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReload() {
        // Any loadType other than 0 is treated as the friends tab. The loading flag is set before
        // loading starts, so isEditing reports true meanwhile.
        if (fragment.loadType == 0) {
            fragment.recommendLoading = true;
            fragment.loadRecommend(true);
        } else {
            fragment.friendLoading = true;
            fragment.loadFriends(true);
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEditing() {
        // True only while the shown tab's loading flag is set, and a loadType other than 0 or 1
        // always gives false.
        if (fragment.loadType == 0 && fragment.recommendLoading) {
            return true;
        }
        if (fragment.loadType == 1 && fragment.friendLoading) {
            return true;
        }
        return false;
    }

    @Override
    public void onSharedDataClick(SharedData item) {
        Intent intent = new Intent(fragment.activity, ContainerFragmentActivity.class);
        intent.putExtra("class", SubscriptionTabFragment.class.getName());
        Bundle bundle = new Bundle();
        // The uid is sent as a string, so uid 42 becomes "42".
        bundle.putString("uid", "" + item.getUid());
        bundle.putString("name", item.getUname());
        intent.putExtra("data", bundle);
        fragment.startActivity(intent);
    }

    @Override
    public int getFollowCount(String uid) {
        Integer count = fragment.subscribeCounts.get(uid);
        // A uid with no entry counts as 0.
        return count == null ? 0 : count;
    }

    @Override
    public void onRecentHide(ResourceLog item) {
        fragment.listView.dismissPopup();
        // Only a record whose topSign is 1 asks for confirmation, and any other value is toggled
        // at once.
        if (item.getTopSign() == 1) {
            CustomerDialog dialog = new CustomerDialog(fragment.getActivity());
            dialog.setTitleText("提示");
            dialog.setMessage("确定要取消常用吗？");
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.ok, new RemoveCommonConfirmListener(this, item));
            dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, new RemoveCommonCancelListener(this));
            dialog.show();
        } else {
            fragment.toggleTopSign(item);
        }
    }

    @Override
    public void onResourceClick(Resource item) {
        // onResourceClick calls collect and onResourceCollect calls cancelCollect, and both show
        // the loading view through their callbacks.
        new ResourceCollectionHelper().collect(fragment.getActivity(), item,
                new AddResourceCallback(this));
    }

    @Override
    public void onResourceCollect(Resource item) {
        new ResourceCollectionHelper().cancelCollect(fragment.getActivity(), item,
                new RemoveResourceCallback(this));
    }

}
