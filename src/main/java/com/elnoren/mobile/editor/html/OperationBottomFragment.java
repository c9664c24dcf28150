/*
 * Bottom toolbar of the editor. It hosts an OperationFragment inside fl_footer_panel and owns a
 * popup that offers the photo taken most recently. Views are bound in onCreateView; the panel,
 * popup and preferences are built in onActivityCreated; pictureDao exists only from onResume to
 * onPause. A click on the icon may offer a recent photo and then passes the current state to
 * OnToggleListener. showPanel and hidePanel switch the panel and state, and in chat mode they also
 * post a VoiceStateEvent. A photo picked in the popup reaches OnInsertListener through
 * ToolPanelListener.
 */
package com.elnoren.mobile.editor.html;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.holder.VoiceStateEvent;
import com.elnoren.mobile.chat.ui.RecentImagePopup;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.group.dao.RecentPictureDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OperationBottomFragment extends com.elnoren.mobile.app.BaseFragment implements View.OnClickListener {
    /**
     * Panel states reported to OnToggleListener; only these two values are ever assigned.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 2;

    /**
     * Runs the delayed open, popup-show and popup-dismiss tasks on the thread that created the
     * fragment.
     */
    protected Handler handler = new Handler();

    View footerPanel;
    ImageView operationIcon;
    /**
     * Created in onActivityCreated; it is shown and dismissed only through ShowPopupTask and
     * DismissPopupTask.
     */
    protected RecentImagePopup toolPanel;
    OperationFragment panelFragment;
    private SharedPreferences prefs;
    /**
     * Opened in onResume and closed in onPause; sendRecentPicture depends on it being open.
     */
    private RecentPictureDao pictureDao;

    public int state = STATE_CLOSED;
    private List<String> toolList = new ArrayList<String>();
    /**
     * When chatMode is true and chatSent is false, showing or hiding the panel also posts a
     * VoiceStateEvent.
     */
    public boolean chatMode = false;
    public boolean chatSent = false;
    private SmileInputCallback chatData;
    OnInsertListener contentListener;
    private OnToggleListener toggleListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fra_operation_bottom, null);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        operationIcon = (ImageView) rootView.findViewById(R.id.iv_operation);
        footerPanel = rootView.findViewById(R.id.fl_footer_panel);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Holds the time of the last photo offered, read and written by getLastPictureTime and
        // saveLastPictureTime.
        prefs = getActivity().getSharedPreferences("recent_picture", 0);
        toolPanel = new RecentImagePopup(getActivity());
        panelFragment = new OperationFragment();
        // These arguments are replaced further down by a bundle that holds only list_tools.
        panelFragment.setArguments(this.getArguments());
        // Re-applies a listener given before the panel existed, because setChatData forwards only
        // to a non-null panelFragment.
        this.setChatData(chatData);
        // Needs fl_footer_panel, bound in onCreateView, to be in the view tree.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_footer_panel, panelFragment).commitAllowingStateLoss();
        operationIcon.setOnClickListener(this);
        footerPanel.setVisibility(View.GONE);
        toolPanel.setListener(new ToolPanelListener(this));

        // The fragment's arguments must be set and carry list_tools; without an arguments bundle
        // this line throws.
        toolList = getArguments().getStringArrayList("list_tools");
        if (panelFragment != null) {
            Bundle newargs = new Bundle();
            newargs.putStringArrayList("list_tools", (ArrayList<String>) toolList);
            panelFragment.setArguments(newargs);
        }
    }

    public void setChatData(SmileInputCallback chatData) {
        this.chatData = chatData;
        if (panelFragment != null) {
            panelFragment.setOperationListener(chatData);
        }
    }

    /**
     * Hides the keyboard first. The panel opens 50 ms later in OpenPanelTask, which is also where
     * state becomes STATE_OPEN.
     */
    public void showPanel() {
        CommonUtils2.hideSoftKeyboard(getActivity(), footerPanel);
        handler.postDelayed(new OpenPanelTask(this), 50);

        if (chatMode && !chatSent) {
            EventBus.getDefault().post(new VoiceStateEvent(true));
        }
    }

    /**
     * Undoes OpenPanelTask immediately: back to page 0, open icon, panel hidden, state closed.
     */
    public void hidePanel() {
        panelFragment.setCurrentPage(0);
        operationIcon.setImageResource(R.drawable.note_panel_open);
        footerPanel.setVisibility(View.GONE);
        state = STATE_CLOSED;

        if (chatMode && !chatSent) {
            EventBus.getDefault().post(new VoiceStateEvent(false));
        }
    }

    @Override
    public void onClick(View v) {
        // The click does not change state itself. The listener receives the state as it was before
        // the click.
        if (v == operationIcon) {
            sendRecentPicture();
            if (toggleListener != null) {
                toggleListener.onToggle(state);
            }
        }
    }

    protected long getLastPictureTime() {
        // Returns 0 when nothing has been saved, so any photo within the time window qualifies the
        // first time.
        return prefs.getLong("last_picture_time", 0);
    }

    protected void saveLastPictureTime(long time) {
        SharedPreferences.Editor pref = prefs.edit();
        pref.putLong("last_picture_time", time);
        pref.commit();
    }

    protected void sendRecentPicture() {
        // pictureDao is null before the first onResume, so this call needs the fragment to be
        // resumed.
        ImageItem pic = pictureDao.getLatestImage();
        if (pic != null) {
            long lastPictureTime = getLastPictureTime();
            // 只提示十分钟内新拍的图片
            boolean needSend =
                    (pic.getTokenTime() > lastPictureTime) && (System.currentTimeMillis() - pic.getTokenTime() <= 10 * 60 * 1000);
            // A photo is offered only if it is newer than the last one offered and at most 600,000
            // ms old. For example, with a saved time of 0, a token time of 500,000 and now at
            // 1,000,000, the age is 500,000, so the photo is offered and 500,000 is saved. A later
            // click then skips that photo.
            if (needSend) {
                // Saved before the path check, so a photo with a blank path is not offered again
                // either.
                saveLastPictureTime(pic.getTokenTime());
                final String path;
                if (StringUtils3.isBlank(pic.getImagePath())) {
                    path = pic.getImagePath();
                } else {
                    path = pic.getImagePath();
                }

                if (!StringUtils3.isBlank(path)) {
                    // The image loads into the popup before it appears. The popup shows after 300
                    // ms and is dismissed 5,000 ms later, at 5,300 ms.
                    Glide.with(getActivity()).load(path).into(toolPanel.imageView);
                    toolPanel.bindImagePath(path);
                    handler.postDelayed(new ShowPopupTask(this), 300);
                    handler.postDelayed(new DismissPopupTask(this), 300 + 5000);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh dao on each resume, matched by close in onPause.
        pictureDao = new RecentPictureDao();
        pictureDao.open(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        pictureDao.close();
    }

    public void setOnInsertListener(OnInsertListener listener) {
        contentListener = listener;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        toggleListener = listener;
    }

    /**
     * Called on each icon click with the state at that moment.
     */
    public interface OnToggleListener {
        void onToggle(int state);
    }

    /**
     * Receives image paths picked in the popup, through ToolPanelListener.
     */
    public interface OnInsertListener {
        void onInsert(String content);
    }
}
