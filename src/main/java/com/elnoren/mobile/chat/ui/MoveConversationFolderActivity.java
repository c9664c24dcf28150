/*
 * Builds a folder list whose first row is a name-only folder meaning no folder, followed by the
 * folders ConversationFolderManager returns under null. A tap hands the conversation and that
 * row's folder id to the manager, with a MoveFolderTask holding this activity as the callback.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a conversation ("conversationInfo") into one of the user's folders, or out of them (the
 * first row). The folder it is in ("curFolderId") shows grey; the screen closes once the server
 * has moved it.
 */
public class MoveConversationFolderActivity extends BaseActivity2 implements AdapterView.OnItemClickListener, View.OnClickListener {

    View loadingView;
    private ConversationInfo conversationInfo;
    private final List<ConversationFolder> folders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_conversation_folder);
        conversationInfo = getIntent().getParcelableExtra("conversationInfo");
        String curFolderId = getIntent().getStringExtra("curFolderId");
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.chat_move_to_folder);
        Button leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        loadingView = findViewById(R.id.viewLoading);
        loadingView.setVisibility(View.GONE);

        // Only a name is set, so this row has no folder id of its own; it is index 0 of folders,
        // matching list position 0.
        ConversationFolder root = new ConversationFolder();
        root.setName(getString(R.string.chat_not_in_folder));
        folders.add(root);
        folders.addAll(ConversationFolderManager.getInstance(this).getFoldersUnder(null));
        ConversationFolderAdapter adapter = new ConversationFolderAdapter(this, folders);
        // Marks the conversation's current folder; a missing "curFolderId" extra passes null.
        adapter.setSelectedId(curFolderId);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the left button registers this listener, so any click here means back.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without the "conversationInfo" extra taps do nothing, though the list still shows.
        if (conversationInfo == null) {
            return;
        }
        // Position indexes folders directly because the adapter is built over this same list and
        // no header rows are added; tapping the current folder still sends a move.
        ConversationFolder folder = folders.get(position);
        ConversationFolderManager.getInstance(this).moveItemToFolder(conversationInfo, folder.getId(), new MoveFolderTask(this));
    }
}
