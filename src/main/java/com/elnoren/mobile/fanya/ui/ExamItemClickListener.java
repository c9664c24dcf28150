/*
 * Routes a tap on an exam row. Rows without a dotaskurl do nothing, and the rest go through checks
 * in a fixed order that stops at the first match. Client-only exams (clientExam 1) and exams whose
 * open time, in epoch milliseconds, is still ahead get an explanatory toast. A missing completion
 * standard gets a not-found toast.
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

class ExamItemClickListener implements AdapterView.OnItemClickListener {
    private final ExamListFragment fragment;

    ExamItemClickListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        HomeworkInfo homework = (HomeworkInfo) list.getItemAtPosition(position);
        if (!TextUtils.isEmpty(homework.getDotaskurl())) {
            if (homework.getClientExam() == 1) {
                ToastUtils.showToast(fragment.getActivity(), "该试卷只允许在电脑客户端考试");
            } else if (System.currentTimeMillis() < homework.getTaskopentime()) {

                ToastUtils.showToast(fragment.getActivity(),
                        "该考试未开始，\n将于" + DateUtils.getDateTimeStr(homework.getTaskopentime()) + "开放");
            } else if (homework.getFinishstandard() == null) {
                ToastUtils.showToast(fragment.getActivity(), "试卷找不到啦， \n休息一下再来吧");
            } else if ("0".equals(homework.getFinishstandard())) {
                Intent intent = new Intent(fragment.getActivity(), FanYaWebAppActivity.class);
                final WebViewerParams params = new WebViewerParams();
                params.setTitle(homework.getTitle());
                params.setUseClientTool(2);
                params.setUrl(homework.getDotaskurl());
                intent.putExtra("webViewerParams", params);
                // Stored in the static pendingWorkId so that onActivityResult knows which row to
                // refresh when the web page returns RESULT_OK.
                ExamListFragment.pendingWorkId = "" + homework.getId();
                fragment.getActivity().startActivityForResult(intent, ExamListFragment.REQUEST_CODE_WEB);
            } else {
                fragment.checkExam(homework);
            }
        }
    }
}
