/*
 * Shows a course's study and score web pages, with a dropdown for choosing which of the course's
 * classes they show. initViews takes the course from the arguments, preselects its first class and
 * shows the class row only when the course has two or more classes. The study and score buttons
 * set tabType and load the matching page. Picking a class in the popup stores selectedClazz and
 * reloads whichever of those two pages tabType names. Each page URL is built from the course id
 * and the selected class id, which is empty when there is none.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.aphone.ui.course.ClazzMenuAdapter;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

public class ClassSelectFragment extends TitledWebFragment {
    /**
     * Current page: 1 is study, 2 is score (loadRankPage also sets 2), and 3 is set by
     * loadDataPage. A class pick reloads only for 1 and 2.
     */
    int tabType = 1;

    public static ClassSelectFragment newInstance(WebViewerParams viewerParams){
        ClassSelectFragment  classSelectFragment = new ClassSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("webViewerParams", viewerParams);
        classSelectFragment.setArguments(bundle);
        return classSelectFragment;
    }

    private RelativeLayout classLayout;
    private Button studyButton, scoreButton;
    TextView classNameText;
    ImageView arrowImage;
    private LinearLayout statisticsLayout;
    private String requestUrl;
    private Course course;
    /**
     * Package-visible so the listener classes can read and replace it; null when the course has no
     * classes.
     */
    Clazz selectedClazz;
    private View anchorView;
    /**
     * Created lazily on the first showClassPopup, then reused.
     */
    PopupWindow classPopup;

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        Bundle bundle = getArguments();

        if(bundle != null){
            course = bundle.getParcelable("course");
            // The first class is the default selection, so the pages have a class id before the
            // user picks one.
            if(course.clazzList != null && !course.clazzList.isEmpty()) {
                selectedClazz = course.clazzList.get(0);
            }
        }

        statisticsLayout = (LinearLayout) rootView.findViewById(com.gartetor.core.R.id.ll_statistics);
        studyButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btn_study);
        scoreButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btn_score);
        statisticsLayout.setVisibility(View.VISIBLE);


        classLayout = (RelativeLayout) rootView.findViewById(R.id.rl_class);
        classNameText = (TextView) rootView.findViewById(R.id.class_checked);
        arrowImage = (ImageView) rootView.findViewById(com.elnoren.reader.R.id.iv_select);
        anchorView = rootView.findViewById(R.id.view_line);
        classLayout.setVisibility(View.VISIBLE);

        // A single class leaves nothing to choose, so the row is hidden and the popup cannot be
        // opened.
        if(course.clazzList != null && course.clazzList.size()>=2) {
            classLayout.setVisibility(View.VISIBLE);
        } else {
            classLayout.setVisibility(View.GONE);
        }

        if(selectedClazz != null) {
            classNameText.setText(selectedClazz.name);
        }
    }

    /**
     * Each listener holds this fragment and calls back into its package-visible members.
     */
    @Override
    protected void setupButtonListeners() {
        super.setupButtonListeners();
        studyButton.setOnClickListener(new StudyClickListener(this));
        scoreButton.setOnClickListener(new ScoreClickListener(this));
        classLayout.setOnClickListener(new ClassSelectClickListener(this));
    }

    final void showClassPopup() {
        if (classPopup == null) {
            initClassPopup();
        }
        classPopup.setFocusable(true);
        // Below API 24 the popup drops down under the divider view. From API 24 it is placed
        // explicitly at the anchor's bottom edge in screen coordinates.
        if (Build.VERSION.SDK_INT < 24) {
            classPopup.showAsDropDown(anchorView, 0, 0);
        } else {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int y = location[1];
            int bottom = y + anchorView.getHeight();
            // On API 25 the height is also capped to the space below the anchor. For example, a
            // 1920 px screen with the anchor ending at y 302 gives a 1618 px popup.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                int screenHeight = windowManager.getDefaultDisplay().getHeight();
                classPopup.setHeight(screenHeight - bottom);
            }
            classPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, bottom);
        }
        // Registers the shown popup with WindowTracker.
        WindowTracker.getInstance().onPopupShown(classPopup);
        // The highlighted name and the up arrow mark the open state; PopupDismissListener reverts
        // both.
        classNameText.setTextColor(getResources().getColor(R.color.bg_select_tv));
        arrowImage.setImageResource(R.drawable.select_up);
    }

    private void initClassPopup() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_class_menu, null);

        ListView lvMenu = (ListView) popupView.findViewById(R.id.lv_menu);
        // The adapter lists course.clazzList, so item positions match that list's indices.
        ClazzMenuAdapter clazzMenuAdapter = new ClazzMenuAdapter(getActivity(), course.clazzList);
        lvMenu.setAdapter(clazzMenuAdapter);
        lvMenu.setOnItemClickListener(new ClassItemClickListener2(this, clazzMenuAdapter));
        lvMenu.setOnKeyListener(new PopupKeyListener(this));

        classPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss the popup. The transparent background drawable lets the popup
        // handle those touches on older platform versions.
        classPopup.setOutsideTouchable(true);
        classPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        classPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Highlights the study button, then loads the study page for the current course and selected
     * class.
     */
    final void loadStudyPage() {
        studyButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
        studyButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
        scoreButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.white));
        scoreButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));

        // Stays empty when no class is selected or the selected class has an empty id.
        String clazzId = "";

        if(selectedClazz != null) {
            if(!StringUtils3.isEmpty(selectedClazz.id))
                clazzId = selectedClazz.id;
        }

        // The template receives the course id first and the class id second.
        requestUrl = String.format(ApiUrls.getStudyPageUrl(), course.id, clazzId);
        webClient.loadUrl(requestUrl, viewerParams.getTitle(), null);
    }

    final void loadScorePage() {
        studyButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.white));
        studyButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
        scoreButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
        scoreButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));

        String clazzId = "";

        if(selectedClazz != null) {
            if(!StringUtils3.isEmpty(selectedClazz.id))
                clazzId = selectedClazz.id;
        }

        requestUrl = String.format(ApiUrls.getScorePageUrl(), course.id, clazzId);
        webClient.loadUrl(requestUrl, viewerParams.getTitle(), null);
    }

    /**
     * Loads the rank page with both buttons in their unselected style. It sets tabType to 2, so a
     * later class pick reloads the score page rather than this one.
     */
    private void loadRankPage() {
        studyButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.white));
        studyButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
        scoreButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.white));
        scoreButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));

        String clazzId = "";

        if(selectedClazz != null) {
            if(!StringUtils3.isEmpty(selectedClazz.id))
                clazzId = selectedClazz.id;
        }

        requestUrl = String.format(ApiUrls.getRankPageUrl(), course.id, clazzId);
        webClient.loadUrl(requestUrl, viewerParams.getTitle(), null);

        tabType = 2;
    }

    /**
     * Loads the data page with the study button styled as selected. It sets tabType to 3, for
     * which a class pick only updates the selection and reloads nothing.
     */
    private void loadDataPage() {
        studyButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
        studyButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
        scoreButton.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.white));
        scoreButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));

        String clazzId = "";

        if(selectedClazz != null) {
            if(!StringUtils3.isEmpty(selectedClazz.id))
                clazzId = selectedClazz.id;
        }

        requestUrl = String.format(ApiUrls.getDataPageUrl(), course.id, clazzId);
        webClient.loadUrl(requestUrl, viewerParams.getTitle(), null);

        tabType = 3;
    }
}
