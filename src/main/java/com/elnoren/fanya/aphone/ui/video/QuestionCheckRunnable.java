/*
 * A polling loop for the video activity that runs once a second. Each run compares the current
 * playback second with each VideoTest's start time. On a match while the test layout is hidden, it
 * pauses, shows the question and its options, and records the right answers for later checking. It
 * then reposts itself on uiHandler one second later, but only while a cached mp4 exists, Wi-Fi is
 * connected or mobile data was allowed. Otherwise it pauses and shows a prompt whose two listeners
 * decide what happens next.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.ui.chapter.CardWebBridge;
import com.elnoren.fanya.common.model.VideoTest;
import com.elnoren.video.config.AppConfig;
import com.gartetor.core.R;
import com.gartetor.util.HttpUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

class QuestionCheckRunnable implements Runnable {
    final VideoPlayerActicity activity;

    QuestionCheckRunnable(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void run() {
        // Pause and show a question when playback reaches its start second
        if (!(this.activity.videoTests == null || this.activity.videoTests.size() == 0)) {
            // The position is in milliseconds; it is divided down to whole seconds below.
            int currentTime = this.activity.playerController.getCurrentPosition();
            for (int i = 0; i < this.activity.videoTests.size(); i++) {
                VideoTest test = this.activity.videoTests.get(i);
                // A start time of 0 is rewritten to 1 on the shared test object itself, so a
                // question set at the very start fires at second 1.
                if (test.startTime == 0) {
                    test.startTime = 1;
                }
                // Integer division drops the fraction before floor: 12999 ms gives 12. The
                // visibility check keeps a question already on screen from being rebuilt, and it
                // also means a second test with the same start second is skipped.
                if (Math.floor(currentTime / 1000) == test.startTime
                        && this.activity.testLayout.getVisibility() != View.VISIBLE) {
                    this.activity.currentTest = test;
                    this.activity.pausePlayback();
                    this.activity.testLayout.setVisibility(View.VISIBLE);
                    this.activity.testTitleText.setText(this.activity.currentTest.questionType + ":");
                    this.activity.testQuestionText.setText(this.activity.currentTest.description);
                    this.activity.setControlsVisible(0);
                    this.activity.getPlayPauseButton().setEnabled(false);
                    this.activity.getProgressSeekBar().setEnabled(false);
                    this.activity.getProgressSeekBar().setEnabled(false);
                    ArrayList<Map<String, String>> option = this.activity.currentTest.options;
                    // Each matched question gets a fresh QuestionAdapter over its own options
                    // list.
                    this.activity.questionAdapter = this.activity.new QuestionAdapter(option);
                    this.activity.testListView.setAdapter(this.activity.questionAdapter);
                    // For this question type, the first option marked "right" is kept as the
                    // single correct answer and the search stops there.
                    if ("\u5355\u9009\u9898".equals(this.activity.currentTest.questionType)) {
                        for (int j = 0; j < option.size(); j++) {
                            Map<String, String> map = option.get(j);
                            if ("right".equals(map.get("answer"))) {
                                this.activity.correctAnswer = map.get("name");
                                break;
                            }
                        }
                    } else if ("\u591a\u9009\u9898".equals(this.activity.currentTest.questionType)) {
                        // Both lists are recreated for each question, so answers from an earlier
                        // question do not carry over. Every option marked "right" is collected.
                        this.activity.correctAnswers = new ArrayList<>();
                        this.activity.selectedAnswers = new ArrayList<>();
                        for (int j = 0; j < option.size(); j++) {
                            Map<String, String> map = option.get(j);
                            if ("right".equals(map.get("answer"))) {
                                this.activity.correctAnswers.add(map.get("name"));
                            }
                        }
                    } else if ("\u5224\u65ad\u9898".equals(this.activity.currentTest.questionType)) {
                        // This type is handled like the first one: only the first "right" option
                        // becomes correctAnswer.
                        for (int j = 0; j < option.size(); j++) {
                            Map<String, String> map = option.get(j);
                            if ("right".equals(map.get("answer"))) {
                                this.activity.correctAnswer = map.get("name");
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Streaming without a local copy over mobile data needs the user's consent
        String objectid = this.activity.videoBean.getObjectid();
        // A local copy is looked for as <videoCachePath>/<objectid>.mp4 in the cache directory.
        File file = new File(AppConfig.videoCachePath + File.separator + objectid + ".mp4");
        if (file.exists() || HttpUtils2.isWifiConnected(this.activity.context) || CardWebBridge.mobileDataAllowed) {
            // Reposting is what keeps the loop alive. The prompt path below does not repost, so
            // polling stops there unless something else posts this runnable again.
            this.activity.uiHandler.postDelayed(this, 1000);
            return;
        }
        this.activity.pausePlayback();
        // AllowNetworkListener sets the shared flag and resumes; CancelNetworkListener leaves
        // through onBackPressed.
        CustomerDialog dialog = new CustomerDialog(this.activity.context);
        dialog.setMessage("\u5f53\u524d\u4e3a2G/3G/4G\u7f51\u7edc\uff0c\u662f\u5426\u5141\u8bb8\u7ee7\u7eed\u64ad\u653e\uff1f").setPositiveButton(R.string.dialog_network_allow, new AllowNetworkListener(this)).setNegativeButton(R.string.dialog_network_forbid, new CancelNetworkListener(this));
        dialog.show();
    }
}
