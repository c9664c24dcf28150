/*
 * Shows a course's mission list and turns a pick in the mission picker (MissionListFragment2) into
 * a launch of another screen. onCreate reads the course from the intent extras and the signed-in
 * user, and builds the picker with MissionPickListener as its listener. Most open methods build a
 * URL from course.id and often the user's puid, then start a web viewer with it. One open method
 * starts the task editor for a result, and one opens the personal mission library. Each open
 * method first removes the picker, and the back key also closes the picker before it leaves the
 * screen. So course and userInfo must be set in onCreate before any pick is handled.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;

import com.elnoren.fanya.common.api.FanyaApiUrls;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.editor.html.TaskEditFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class CourseMissionActivity extends BaseActivity2 {

    /**
     * Request code that openMissionEditor passes to startFragmentForResult when it opens the task
     * editor.
     */
    private static final int REQUEST_CODE_MISSIONS = 34817;

    /**
     * The picker. It is built in onCreate with the intent bundle as its arguments. The open
     * methods, onDismissRequested and onBackPressed remove it, and its isAdded state decides what
     * the back key does.
     */
    MissionListFragment2 missionFragment;
	
	private Course course;
    private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_mission_activity);
		
		// Read once here. Most web URLs below take the puid from this user.
		userInfo = SessionManager.getInstance(this).getCurrentUser();
		
		missionFragment = new MissionListFragment2();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
		    // If the intent has no extras, course stays null, and every open method reads
		    // course.id.
		    course = bundle.getParcelable("course");
		    // type 0 goes into the same bundle that both the picker and the list fragment get as
		    // arguments, so both see type 0.
		    bundle.putInt("type", 0);
		}
		// A null bundle gives the picker null arguments.
		missionFragment.setArguments(bundle);
		missionFragment.setListener(new MissionPickListener());

		LinearLayout missionAdd = (LinearLayout) findViewById(R.id.mission_add);
		missionAdd.setOnClickListener(new OperationTabClickListener(this));
        // The visible list is a separate MissionListFragment built from the same bundle, added
        // only on first creation; commitAllowingStateLoss lets the commit run even after state is
        // saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flMission,
                    MissionListFragment.newInstance(bundle))
                    .commitAllowingStateLoss();
        }
	}
    
	/**
	 * Removes the picker, then opens the library with only the course as an extra.
	 */
	private void openPersonalMissionLibrary() {
	    FragmentManager fm = getSupportFragmentManager();
	    // The removal is committed before the new screen starts, so the picker is no longer
	    // attached when the user returns.
	    fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();
	    
	    Intent intent = new Intent(this, PersonalMissionLibrary.class);
	    Bundle bundle = new Bundle();
	    bundle.putParcelable("course", course);
	    intent.putExtras(bundle);
	    startActivity(intent);
	}
	
	private void openMissionEditor() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();
        
        // The intent targets TaskEditFragment and goes through BaseActivity2's
        // startFragmentForResult, not startActivity. The result comes back under
        // REQUEST_CODE_MISSIONS.
        Intent intent = new Intent(this, TaskEditFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", course.id);
        bundle.putInt("from", 0);
        bundle.putInt("mode", 0);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_CODE_MISSIONS);
	}
	
	private void openTestMission() {
	    FragmentManager fm = getSupportFragmentManager();
	    fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();
	    
	    WebViewerParams params = new WebViewerParams();
        // String.format fills the template's placeholders in order, so the order of arguments must
        // match the template from FanyaApiUrls. Unused extra arguments are ignored, and a missing
        // one throws MissingFormatArgumentException.
        params.setUrl(String.format(FanyaApiUrls.getTestMissionUrl(), course.id, ""));
        // All web launches in this class pass the same useClientTool 1 and toolbarType 2.
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);       
	}
	
	private void openDatum() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();
        
        WebViewerParams params = new WebViewerParams();
        // Arguments are course id, empty string, 0, puid. openKnowledge uses the order id, empty
        // string, puid, 0, so each template needs its own order.
        params.setUrl(String.format(FanyaApiUrls.getDatumUrl(), course.id, "", 0, userInfo.getPuid()));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        // Datum and knowledge open in FanYaWebAppActivity, the PPT screen opens in
        // WebAppViewerActivity, and the rest open in WebAppCommonViewer.
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);       
	}

	private void openKnowledge() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();

        WebViewerParams params = new WebViewerParams();
        params.setUrl(String.format(FanyaApiUrls.getKnowledgeUrl(), course.id, "", userInfo.getPuid(), 0));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
	}
	
	private void openThesis() {
	    FragmentManager fm = getSupportFragmentManager();
	    fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();
	    
	    WebViewerParams params = new WebViewerParams();
        params.setUrl(String.format(FanyaApiUrls.getThesisUrl(), course.id, "", 0, userInfo.getPuid(), ""));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);	    
	}
	
	private void openMissionPpt() {
	    FragmentManager fm = getSupportFragmentManager();
	    fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();
	    
	    WebViewerParams params = new WebViewerParams();
        params.setUrl(String.format(FanyaApiUrls.getMissionPptUrl(), course.id, "", userInfo.getPuid(), 0));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);    
	}
	
	private void openGrade() {
	    FragmentManager fm = getSupportFragmentManager();
	    fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();
	    
	    WebViewerParams params = new WebViewerParams();
        params.setUrl(String.format(FanyaApiUrls.getGradeUrl(), course.id, "", 0, userInfo.getPuid(), ""));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);	    
	}
	
	private void openGroupMission() {
	    FragmentManager fm = getSupportFragmentManager();
	    fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();
	    
	    WebViewerParams params = new WebViewerParams();
        // Passes 1 in the last slot, where the similar sign-in and PPT URLs pass 0.
        params.setUrl(String.format(FanyaApiUrls.getGroupMissionUrl(), course.id, "", userInfo.getPuid(), 1));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);    
	}
	
	private void openSelPerson() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();
        
        WebViewerParams params = new WebViewerParams();
        params.setUrl(String.format(FanyaApiUrls.getSelectPersonUrl(), course.id, "", 0, userInfo.getPuid(), ""));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);    
	}

	private void openDiscussMission() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();

        WebViewerParams params = new WebViewerParams();
        // This template takes six values: id, empty string, puid, 2, empty string, 0.
        params.setUrl(String.format(FanyaApiUrls.getDiscussMissionUrl(), course.id, "", userInfo.getPuid(), 2, "", 0));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
	}

	private void openPreemptiveAnswer() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();

        WebViewerParams params = new WebViewerParams();
        params.setUrl(String.format(FanyaApiUrls.getPreemptiveAnswerUrl(), course.id, "", 0, userInfo.getPuid(), ""));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
	}

    private void openSignIn() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();

        WebViewerParams params = new WebViewerParams();
        params.setUrl(String.format(FanyaApiUrls.getSignInUrl(), course.id, "", userInfo.getPuid(), 0));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    private void openLive() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();

        WebViewerParams params = new WebViewerParams();
        // Built by ApiUrls.getLiveUrl, not by formatting a FanyaApiUrls template.
        params.setUrl(ApiUrls.getLiveUrl(course.id, "", userInfo.getPuid(), 0));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    private void openVoteQuestion() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(missionFragment).commitAllowingStateLoss();

        WebViewerParams params = new WebViewerParams();
        // The only URL here that takes both the puid and the user id.
        params.setUrl(String.format(FanyaApiUrls.getVoteUrl(), course.id, "", userInfo.getPuid(), userInfo.getId(),0));
        params.setUseClientTool(1);
        params.setToolbarType(2);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * Maps the string resource id of the picked item to one open method. Ids listed in the empty
     * branches, and any id not listed, do nothing, and the picker stays shown for them.
     */
    class MissionPickListener implements MissionListFragment2.OperationListener {

        @Override
        public void onPageSelected(int resId) {
            // Picture, camera and note items get no action in this activity.
            if (resId == R.string.attach_take_pic
                    || resId == R.string.attach_picture
                    || resId == R.string.attach_note) {
                // not handled here
            } else if (resId == R.string.attach_vote_question) {
                openVoteQuestion();
            } else if (resId == R.string.attach_my
                    || resId == R.string.attach_qa
                    || resId == R.string.attach_topic) {
                // not handled here
            } else if (resId == R.string.attach_live) {
                openLive();
            } else if (resId == R.string.attach_sign_in) {
                openSignIn();
            } else if (resId == R.string.attach_preemptive_answer) {
                openPreemptiveAnswer();
            } else if (resId == R.string.attach_sel_person) {
                openSelPerson();
            } else if (resId == R.string.attach_red_packet
                    || resId == R.string.attach_grouplist
                    || resId == R.string.attach_wechat
                    || resId == R.string.attach_yun_pan) {
                // not handled here
            } else if (resId == R.string.attach_discuss_mission) {
                openDiscussMission();
            } else if (resId == R.string.attach_group_mission) {
                openGroupMission();
            } else if (resId == R.string.attach_grade) {
                openGrade();
            } else if (resId == R.string.attach_mission_ppt) {
                openMissionPpt();
            } else if (resId == R.string.attach_thesis) {
                openThesis();
            } else if (resId == R.string.attach_knowledge) {
                openKnowledge();
            } else if (resId == R.string.attach_datum) {
                openDatum();
            } else if (resId == R.string.attach_test_mission) {
                openTestMission();
            } else if (resId == R.string.attach_missions) {
                // Attach missions opens the task editor instead of a web page.
                openMissionEditor();
            }
        }

        @Override
        public void onLibraryRequested() {
            // Library request: removes the picker and opens the personal mission library.
            openPersonalMissionLibrary();
        }

        @Override
        public void onDismissRequested() {
            // Dismiss only removes the picker and stays on this screen.
            getSupportFragmentManager().beginTransaction().remove(missionFragment).commitAllowingStateLoss();
        }
    }
    
    @Override
    public void onBackPressed() {
        // While the picker is attached, the first back press only removes it, and a later press
        // finishes the activity.
        if (missionFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(missionFragment).commitAllowingStateLoss();
            return;
        }
        super.onBackPressed();
    };
}
