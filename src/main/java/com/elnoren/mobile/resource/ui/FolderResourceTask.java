/*
 * Handles completion of the folder page request started by
 * SubscriptionFolderFragment.loadFolderResources. On status 0 it shows the error and switches
 * load-more off. On status 1 it stamps each resource with the current user's id and unit, requests
 * star data, appends the page to the fragment's shared resources list and refreshes the adapter.
 * It then either marks the list fully loaded or sets load-more from pageIndex and pageCount.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.core.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.ResDataList;
import com.gartetor.util.ToastUtils;

import java.util.List;

/**
 * 加载目录下资源异步任务
 */
class FolderResourceTask extends AsyncTaskBase {
    final SubscriptionFolderFragment owner;

    FolderResourceTask(SubscriptionFolderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result, or a status other than 0 or 1, goes straight to finishLoad at the end.
        if (null != result) {
            //获取解析结果
            ResDataList resultList = (ResDataList) result;
            //获取请求状态
            int con = resultList.getResult();
            if (con == 0) {
                //显示请求失败信息
                if (owner.isAdded()) ToastUtils.showToast(owner.hostActivity, resultList.getErrorMsg());
                //重置加载更多状态
                owner.updateLoadMoreState(false);
            } else if (con == 1) {
                //设置最大页数
                owner.pageCount = resultList.getData().getPageCount();
                //获取时间
                owner.lastRequestTime = resultList.getData().getLastRequestTime();

                //设置用户和单位信息
                for (Resource r : (List<Resource>) resultList.getData().getList()) {
                    r.setOwner(owner.getCurrentUser().getId());
                    r.setUnitId(owner.getCurrentUser().getUnitId());
                }
                //加载星星
                owner.loadSubFlowers(resultList.getData().getList());

                //添加到结果集
                owner.resources.addAll(resultList.getData().getList());
                //刷新列表
                owner.adapter.notifyDataSetChanged();

                //判断是否可以显示加载处加载界面
                if (owner.pageIndex == owner.pageCount && !owner.isUnavailable()) {
                    //显示加载完毕动画
                    owner.listView.showLoadComplete(true, owner.getString(R.string.load_complete_subject));
                    //设置是否有更多数据
                    owner.listView.setHasMoreData(false);
                    // Returning here skips the final finishLoad. When the last page arrives but
                    // isUnavailable() is true, the else branch runs instead and passes pageCount >
                    // pageIndex, e.g. 3 > 3, which is false.
                    return;
                } else {
                    //更新加载更多状态
                    owner.updateLoadMoreState(owner.pageCount > owner.pageIndex);
                }
            }
        }
        //重置推拉列表
        owner.listView.finishLoad();
    }
}
