/*
 * A full-screen overlay view, added directly to the WindowManager, that lists audio items for the
 * user to pick. setup must run first. show, hide and the Back key only toggle visibility, while
 * dismiss removes the view from the window. updatePlaylist and clearPlaylist mutate audioList in
 * place, because the adapter uses it as its backing list, and then refresh the rows. playingIndex
 * is read by PlaylistSourceAdapter so the adapter can highlight the playing row, and row taps go
 * to playCallbacks.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistWindow extends FrameLayout {
    private WindowManager windowManager;
    private TextView titleView;
    private Button closeButton;
    private ListView listView;
    private PlaylistAdapter adapter;
    /**
     * Passed to PlaylistAdapter as its backing list, so it must be mutated in place and never
     * replaced.
     */
    private List<Audio> audioList = new ArrayList<>();

    /**
     * The layout is inflated with attachToRoot true, so this is the window view itself, and its
     * visibility shows or hides the whole overlay.
     */
    View contentView;

    PlaylistCallbacks playCallbacks;
    /**
     * Index of the playing row; -1 means none.
     */
    int playingIndex = -1;

    // 关闭按钮监听
    private OnClickListener closeClickListener = new CloseButtonListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new PlaylistItemClickListener(this);

    private PlaylistAdapter.PlaylistSource itemSourceAdapter = new PlaylistSourceAdapter(this);

    public PlaylistWindow(@NonNull Context context) {
        super(context);
        initViews();
    }


    public PlaylistWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlaylistWindow(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.playlist_window, this, true);
        // Any click that reaches the root view, rather than a child that consumes it, hides the
        // playlist.
        contentView.setOnClickListener(new BackgroundClickListener(this));

        titleView = ((TextView) contentView.findViewById(com.gartetor.bookstore.R.id.tv_title));
        closeButton = ((Button) contentView.findViewById(R.id.btn_close));
        closeButton.setOnClickListener( closeClickListener);

        //添加音频列表
        listView = ((ListView) contentView.findViewById(R.id.lv_playlist));
        adapter = new PlaylistAdapter(getContext(), audioList);
        // Wired before setAdapter, so the first layout already knows the playing index.
        adapter.setItemSource(itemSourceAdapter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }


    public void setup(boolean initiallyShow){
        windowManager = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE));
        // API levels 19 to 24 get TYPE_TOAST. All other levels, including those below 19, get
        // TYPE_PHONE.
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
                ? WindowManager.LayoutParams.TYPE_TOAST
                : WindowManager.LayoutParams.TYPE_PHONE;


        //将视图添加到窗口
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                windowType,
                0,
                PixelFormat.RGBA_8888);

        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // No window flags are set, so the window can take focus and key events such as Back reach
        // dispatchKeyEvent.
        windowManager.addView(this, params);

        // The view is added even when hidden, so a later show needs no second setup.
        if(!initiallyShow) {
            contentView.setVisibility(View.GONE);
        }
    }


    /**
     * 当按键被按下时
     *
     * @param event
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //返回键关闭播放列表窗口
        if( contentView.getVisibility() == VISIBLE
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            // Only the release of Back closes the list, and returning true marks the key consumed.
            contentView.setVisibility(GONE);
        return true;
        }
        // When the list is hidden, or for any other key, the event takes the normal dispatch path.
        return super.dispatchKeyEvent(event);
    }

    public void setPlayCallbacks(PlaylistCallbacks playCallbacks) {
        this.playCallbacks = playCallbacks;
    }

    public void show(){
        contentView.setVisibility(VISIBLE);
        // Selects the playing row so the list scrolls to it when shown.
        listView.setSelection(playingIndex);
    }

    public void hide(){
        contentView.setVisibility(GONE);
    }

    public boolean isShowing(){
        return (contentView.getVisibility() == VISIBLE);
    }

    /**
     * Replaces the whole list, and a null title falls back to the default heading. The elements of
     * newAudios are copied into audioList, so later changes to newAudios do not reach the window.
     */
    public void updatePlaylist(String title, int playingIndex, List<Audio> newAudios) {
        titleView.setText(title == null ? "播放列表" : title);
        this.playingIndex = playingIndex;
        audioList.clear();
        audioList.addAll(newAudios);
        adapter.notifyDataSetChanged();
    }

    /**
     * playingAudio is not used. Only the index changes, and the rows are redrawn with the new
     * highlight.
     */
    public void updatePlayingIndex(int playingIndex , Audio playingAudio){
        this.playingIndex = playingIndex;
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets to an empty list with no playing row and the default heading.
     */
    public void clearPlaylist(){
        playingIndex = -1;
        titleView.setText("播放列表");
        audioList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * windowManager is assigned only in setup, so this must be called after setup.
     */
    public void dismiss(){
        windowManager.removeView(this);
    }

}
