/*
 * Opens a tapped homework in FanYaWebAppActivity, passing its title, its task URL and a
 * client-tool value of 2 in WebViewerParams. The activity is started for a result with
 * REQUEST_VIEW_HOMEWORK. The homework id is stored first so the fragment can refresh that
 * homework's status when the activity returns.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.DateUtils;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.gartetor.util.ToastUtils;

class HomeworkItemClickListener implements AdapterView.OnItemClickListener {
    final HomeworkListFragment fragment;

    HomeworkItemClickListener(HomeworkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final HomeworkInfo homeworkInfo = (HomeworkInfo) adapterView.getItemAtPosition(position);
        // Homeworks without a task URL ignore the tap.
        if (!TextUtils.isEmpty(homeworkInfo.getDotaskurl())) {
            // Both values are epoch milliseconds. Before the opening time, the tap only shows a
            // toast with the formatted opening time.
            if (System.currentTimeMillis() < homeworkInfo.getTaskopentime()) {
                ToastUtils.show(fragment.getActivity(), "该作业未开始，\n将于" + DateUtils.getDateTimeStr(homeworkInfo.getTaskopentime()) + "开放");
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), FanYaWebAppActivity.class);
            WebViewerParams params = new WebViewerParams();
            params.setTitle(homeworkInfo.getTitle());
            params.setUseClientTool(2);
            params.setUrl(homeworkInfo.getDotaskurl());
            intent.putExtra("webViewerParams", params);
            // Static and single-valued, so only the most recently opened homework gets its status
            // refreshed.
            HomeworkListFragment.pendingHomeworkId = "" + homeworkInfo.getId();
            fragment.getActivity().startActivityForResult(intent, HomeworkListFragment.REQUEST_VIEW_HOMEWORK);
        }
    }
}
