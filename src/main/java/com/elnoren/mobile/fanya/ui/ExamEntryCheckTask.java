/*
 * Decides whether an exam can be entered. A background GET to the exam-check URL is read into a
 * SyncState; checkExam supplies the task ref id, course id and class id as the three URL
 * parameters. The fields selected, checked and label carry the reply's status, pass and msg. On
 * the UI thread the loading view shown by checkExam is hidden, and then exactly one outcome
 * follows: a toast with the server text when status is false, WebAppActivity started for result
 * when pass is true, a full-screen tip about required completion when pass is false, or a failure
 * toast when no state was built.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.aphone.ui.webapp.WebAppActivity;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.api.SyncState;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

class ExamEntryCheckTask extends AsyncTask<String, Void, SyncState> {
    private final ExamListFragment fragment;
    private final HomeworkInfo homework;

    ExamEntryCheckTask(ExamListFragment fragment, HomeworkInfo homework) {
        this.fragment = fragment;
        this.homework = homework;
    }

    @Override
    protected SyncState doInBackground(String... params) {
        return requestCheck(params);
    }

    protected SyncState requestCheck(String... params) {
        // Placeholders are filled in parameter order, so callers must pass task ref id, course id,
        // then class id.
        String url = String.format(ApiUrls.getExamCheckUrl(), params[0], params[1], params[2]);
        SyncState state = null;
        try {
            String json = HttpUtils2.httpGet(url);
            JSONObject object = new JSONObject(json);
            FanyaApi.checkError(object, fragment.getActivity(), fragment.apiCallback);
            // The state is created only after the reply has parsed and checkError has returned. An
            // exception before this line leaves it null, which showCheckResult reports as a fetch
            // failure.
            state = new SyncState();
            state.selected = object.optBoolean("status");
            state.checked = object.optBoolean("pass");
            state.label = object.optString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    protected void onPostExecute(SyncState result) {
        showCheckResult(result);
    }

    protected void showCheckResult(SyncState result) {
        super.onPostExecute(result);
        fragment.loadingView.setVisibility(View.GONE);
        if (result != null) {
            // When status is false, the server's msg text is shown and nothing opens.
            if (!result.selected) {
                ToastUtils.showToast(fragment.getActivity(), result.label);
            } else if (result.checked) {
                Intent intent = new Intent(fragment.getActivity(), WebAppActivity.class);
                intent.putExtra("title", homework.getTitle());
                intent.putExtra("url", homework.getDotaskurl());
                intent.putExtra("workId", "" + homework.getId());
                // Launched for result with REQUEST_CODE_WEB, the code that
                // ExamListFragment.onActivityResult treats as a returning exam page.
                fragment.getActivity().startActivityForResult(intent, ExamListFragment.REQUEST_CODE_WEB);
            } else {
                // The completion standard gets a percent sign appended, so a standard of "80"
                // makes the message read 80%.
                String tip = String.format("须完成任务点%s方可参加该考试，请继续学习完成规定任务点再来吧！", homework.getFinishstandard() + "%");
                View popView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.pw_exam_tip, null);
                // Full-screen and focusable (last argument true), so the tip covers the list until
                // it is dismissed.
                final PopupWindow popup = new PopupWindow(popView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
                popup.setAnimationStyle(com.elnoren.email.R.style.popup_window);
                popup.showAtLocation(fragment.getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                WindowTracker.getInstance().onPopupShown(popup);
                // The text is filled in after the popup is already showing; the exam_know button's
                // listener only dismisses it.
                TextView tipView = (TextView) popView.findViewById(R.id.exam_tip);
                tipView.setText(tip);
                ((Button) popView.findViewById(R.id.exam_know)).setOnClickListener(new ExamTipDismissListener(this, popup));
            }
        } else {
            ToastUtils.showToast(fragment.getActivity(), "获取信息失败...");
        }
    }
}
