/*
 * Shows the conversations inside one folder by reusing ConversationListFragment's views. Content
 * arrives through updateMessageInFolder, which receives sticky FolderCacheSearcher events on the
 * main thread: it finds this folder's cache, sorts a copy and replaces the adapter's list.
 * loadData shows the last sticky searcher at once and then posts a ChatRefreshEvent; this class's
 * own updateConversation ignores that event. The right button marks the folder read and is enabled
 * only when openSortedList finds unread items or a red point.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.chat.holder.FolderCacheSearcher;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.chat.widget.PopupMenuHelper;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderConversationFragment extends ConversationListFragment {

    ConversationFolder folder;
    public ConversationFolderManager.FolderCache folderCache;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // The arguments must hold a ConversationFolder under "folder"; later code reads folder
        // without null checks.
        folder = args.getParcelable("folder");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        topBar.setVisibility(View.VISIBLE);
        titleView.setText(folder.getName());
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setText(R.string.clear_red_point);
        emptyArrowView.setVisibility(View.GONE);
        emptyTipView.setText("文件夹还没有内容哦！");
        // folderCache is usually still null at this point, so the right button starts grey and not
        // clickable.
        openSortedList();
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void addHeader(View headerView) {
    }

    @Override
    protected void addSearchHeader() {
        conversationList.addHeaderView(searchBar);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateMessageInFolder(FolderCacheSearcher searcher) {
        loadingView.setVisibility(View.GONE);
        // A missing cache for this folder id leaves the list empty.
        folderCache = searcher.findFolderCache(folder.getId());
        if (folderCache != null) {
            // Sorts a copy, so the order of the cache's own list is left unchanged.
            List<ConversationInfo> folderConversations = new ArrayList<>();
            folderConversations.addAll(folderCache.conversionInfoList);
            conversationManager.sortConversations(folderConversations);
            conversations.clear();
            conversations.addAll(folderConversations);
        } else {
            conversations.clear();
        }
        conversationAdapter.notifyDataSetChanged();
        // The folder is shown in one load: an empty list hides the load-more footer, and a
        // non-empty one is marked as having no further pages.
        if (conversations.isEmpty()) {
            emptyTipContainer.setVisibility(View.VISIBLE);
            conversationList.hideLoadMoreFooter();
        } else {
            emptyTipContainer.setVisibility(View.GONE);
            conversationList.setHasMoreData(false);
            conversationList.loadFinished(true, null);
        }

        openSortedList();
        if (searchListener == null) {
            conversationList.refreshFinished();
        }
    }

    @Override
    public void updateConversation(ChatRefreshEvent refreshEvent) {
    }

    @Override
    public void refreshConversations() {
        // Only posts the event; this fragment's list changes when the next FolderCacheSearcher
        // reaches updateMessageInFolder.
        ChatRefreshEvent refreshEvent = new ChatRefreshEvent();
        EventBus.getDefault().post(refreshEvent);
    }

    @Override
    public void onEditClick(ConversationInfo conversationInfo) {
        // Type 21 edits the nested folder stored as the row's tag object. Types 1, 2 and 11 open
        // the move screen with this folder's id. Other types act only inside SYSTEM_MSG_FOLDER,
        // starting with request code 4, which onActivityResult handles.
        if (conversationInfo.getType() == 21) {
            ConversationFolderManager.FolderCache tagObj = (ConversationFolderManager.FolderCache)conversationInfo.getTagObj();
            if (tagObj != null) {
                Intent intent = new Intent(hostActivity, CreateConversationFolderActivity.class);
                intent.putExtra("conversationFolder", tagObj.folder);
                startActivity(intent);
            }
            conversationList.closeSwipeMenu();
        } else if (conversationInfo.getType() == 1
                || conversationInfo.getType() == 2
                || conversationInfo.getType() == 11) {
            Intent intent =
                    new Intent(hostActivity, MoveConversationFolderActivity.class);
            intent.putExtra("conversationInfo", conversationInfo);
            ConversationFolder conversationFolder = folder;
            intent.putExtra("curFolderId", conversationFolder.getId());
            startActivity(intent);
        } else {
            if ("SYSTEM_MSG_FOLDER".equals(folder.getId())) {
                Intent intent = new Intent(hostActivity, MoveToFolderFragment.class);
                intent.putExtra("in", false);
                intent.putExtra("conversationInfo", conversationInfo);
                startFragmentForResult(intent, 4);
                conversationList.closeSwipeMenu();
            }
        }
        conversationList.closeSwipeMenu();
    }

    @Override
    protected void initFolders() {
        folderManager = ConversationFolderManager.getInstance(hostActivity);
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            // The system folder has its own mark-read method. Every other folder uses the general
            // one, with the current cache.
            if ("SYSTEM_MSG_FOLDER".equals(folder.getId())) {
                markSystemFolderRead(folderCache);
            } else {
                markFolderRead(folderCache);
            }
        } else {
            super.onClick(v);
        }
    }

    public void openSortedList() {
        // Example: a cache holding 3 conversations with unReadCount 0 and redPointStatus 0 gives a
        // grey, unclickable button; an unReadCount of 1 turns it blue and clickable.
        if (folderCache != null && folderCache.conversionInfoList != null
                && !folderCache.conversionInfoList.isEmpty()
                && (folderCache.unReadCount > 0
                || folderCache.redPointStatus != 0)) {
            rightButton.setTextColor(0xff0099ff);
            rightButton.setClickable(true);
        } else {
            rightButton.setTextColor(0xff999999);
            rightButton.setClickable(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 4 matches the start in onEditClick. An OK result that carries the conversation
        // moves it to the root folder, and the view then refreshes.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ConversationInfo conversationInfo = data.getParcelableExtra("conversationInfo");
                if (conversationInfo != null) {
                    folderManager.moveToRootFolder(conversationInfo);
                    refreshConversations();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void deleteConversation2(ConversationInfo conversationInfo) {
        super.deleteConversation2(conversationInfo);
        // After the base delete, types 1, 2 and 11 are also passed to the folder manager's
        // clearFolder.
        if (conversationInfo.getType() == 1
                || conversationInfo.getType() == 2
                || conversationInfo.getType() == 11) {
            folderManager.clearFolder(conversationInfo);
        }
    }

    @Override
    protected void loadData(String where) {
        if (folderManager == null) {
            folderManager = ConversationFolderManager.getInstance(hostActivity);
        }
        reloadFolder();
        updateFolderView();
        refreshConversations();
    }

    /**
     * Shows the folder from the last sticky FolderCacheSearcher at once, before the refresh
     * posted by loadData brings a fresh one.
     */
    void reloadFolder() {
        FolderCacheSearcher searcher = EventBus.getDefault().getStickyEvent(FolderCacheSearcher.class);
        if (searcher != null) {
            updateMessageInFolder(searcher);
        }
    }

    void updateFolderView() {
        openSortedList();
    }

    @Override
    protected void showPopupMenu(View anchor) {
        PopupMenuHelper helper = new PopupMenuHelper();
        helper.setMenuCallback(new GroupFolderMenuListener(this));
        // The popup is single unless this is the system folder or the folder level is 5 or more.
        // For example, a normal folder at level 3 gives true.
        boolean single = !"SYSTEM_MSG_FOLDER".equals(folder.getId()) && folder.getLevel()<5;
        PopupWindow popupWindow = helper.buildClearMenu(hostActivity, single);
        // The popup is placed at the screen's top right, 8dp in from the side and 64dp down, and
        // registered with WindowTracker.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT,
                DisplayUtils.dp2px(hostActivity, 8.0F),
                DisplayUtils.dp2px(hostActivity, 64.0F));
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }
}
