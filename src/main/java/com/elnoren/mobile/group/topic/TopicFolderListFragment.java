/*
 * Screen for choosing which folder of a group a topic should be filed into. onCreateView reads the
 * topic, group and current folder from the arguments, then asks the shared manager for the folder
 * tree; the result comes back through the load listener into showFolder. Tapping a row submits the
 * topic to that folder through the op listener, which closes the screen on success. Entering a
 * folder and the back button move down and up the tree via parent links. A folder created in a
 * separate screen is inserted into the level being shown when that screen returns.
 */
package com.elnoren.mobile.group.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class TopicFolderListFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Host activity, saved in onAttach and used by the listeners for toasts.
     */
    Activity activity;
    /**
     * Topic being filed, from the "topic" argument; a missing topic closes the screen.
     */
    Topic topic;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private RecyclerView folderList;
    /**
     * Backing list shared with the adapter; showFolder refills it in place, so the adapter never
     * needs a new list.
     */
    private List<TopicFolder> folderItems = new ArrayList<>();
    private TopicFolderAdapter adapter;
    /**
     * Level whose children are listed. Id 0 marks the top level, which decides whether back goes
     * up a level or closes the screen.
     */
    private TopicFolder currentFolder;
    private UserInfo userInfo;
    /**
     * Folder the topic is in now, from "mfolder" or a fresh root. Rows with its id are reported
     * disabled, and it is passed as the old folder to change listeners.
     */
    TopicFolder mainFolder;
    private Group group;
    /**
     * Progress view, shown by the listeners' start callbacks and hidden when results arrive.
     */
    View loadingView;

    /**
     * Shared singleton, fetched in onAttach; it holds only one load and one op listener at a time,
     * so onDestroy releases them.
     */
    TopicFolderManager folderManager;
    /**
     * Created per fragment instance, so each callback refers back to this fragment.
     */
    private TopicFolderManager.FolderLoadListener loadCallback = new FragmentFolderLoadListener(this);
    private TopicFolderManager.FolderOpListener opCallback = new FragmentFolderOpListener(this);

    /**
     * Request code that onActivityResult matches to recognise the create-folder reply.
     */
    private static final int REQUEST_CREATE_FOLDER = 0xf0;

    /**
     * The arguments must carry "topic" and "group" parcelables and may carry "mfolder". Without
     * the first two, onCreateView closes the screen.
     */
    public static TopicFolderListFragment newInstance(Bundle args) {
        TopicFolderListFragment fragment = new TopicFolderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        folderManager = TopicFolderManager.getInstance();
        userInfo = SessionManager.getInstance(activity).getCurrentUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topicfolder_list, null);
        // When the arguments are unusable the host activity is finished and no view is set up or
        // returned.
        if (!readArguments()) {
            getActivity().finish();
        } else {
            initViews(view);
            loadFolders();
            return view;
        }
        return null;
    }

    /**
     * Starts the background tree request; the outcome is delivered later to loadCallback.
     */
    private void loadFolders() {
        folderManager.loadFolders(activity.getApplicationContext(), group, loadCallback);
    }

    /**
     * Returns false if there are no arguments or the topic or group is missing. mainFolder falls
     * back to a root with id 0 before that check. On success currentFolder starts as an empty root
     * until the tree arrives.
     */
    private boolean readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        topic = arguments.getParcelable("topic");
        group = arguments.getParcelable("group");
        mainFolder = arguments.getParcelable("mfolder");
        if (mainFolder == null) {
            mainFolder = folderManager.createRootFolder();
        }
        if (topic == null || group == null) {
            return false;
        }
        currentFolder = folderManager.createRootFolder();
        return true;
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    private void initViews(View view) {
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        folderList = (RecyclerView) view.findViewById(R.id.rvTopicFolderList);
        loadingView = view.findViewById(R.id.loadView);

        // The adapter wraps folderItems itself, which is why showFolder can refresh with
        // notifyDataSetChanged.
        adapter = new TopicFolderAdapter(folderItems);
        adapter.setListener(new FolderActionHandler());
        folderList.setLayoutManager(new LinearLayoutManager(activity));
        folderList.setAdapter(adapter);
        // The title shows the group name until the first folder is displayed; showFolder then
        // replaces it with the folder's name.
        setTitle(group.getName());

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton.setBackgroundResource(R.drawable.note_create_folder);
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btnRight) {
            openCreateFolder();
        }
    }

    /**
     * Opens the create-folder screen in create mode for this group. Its reply returns through
     * onActivityResult under REQUEST_CREATE_FOLDER.
     */
    private void openCreateFolder() {
        Intent intent = new Intent(getActivity(), TopicCreateFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreate", true);
        bundle.putParcelable("groupInfo", group);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CREATE_FOLDER);
    }

    /**
     * Makes folder the current level and rebuilds the rows from its children, treating a null
     * child list as empty. Example: at the root with children A and B the rows become root, A, B;
     * entering A with child C gives just C.
     */
    void showFolder(TopicFolder folder) {
        currentFolder = folder;
        setTitle(folder.getName());
        List<TopicFolder> displayedFolders = folder.getFolders();
        if (displayedFolders == null) {
            displayedFolders = new ArrayList<>();
        }
        folderItems.clear();
        // At the top level the root itself is listed as a selectable target
        if (currentFolder.getId() == 0) {
            folderItems.add(folderManager.createRootFolder());
        }
        folderItems.addAll(displayedFolders);
        adapter.notifyDataSetChanged();
    }

    /**
     * release clears the manager's load and op listeners, so results finishing after this are not
     * posted to this fragment's callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        folderManager.release();
    }

    /**
     * Below the top level, moves up through the parent link set when the tree was parsed or a
     * folder was created; at id 0 it finishes the activity. It returns false either way.
     */
    @Override
    public boolean onBackPressed() {
        if (currentFolder.getId() != 0) {
            showFolder(currentFolder.getParentFolder());
        } else {
            getActivity().finish();
        }
        return false;
    }

    /**
     * Only a reply with folderType 1 and a "topicFolder" parcelable is applied. The group id must
     * be a decimal integer string for Integer.parseInt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CREATE_FOLDER && data != null) {
            Bundle extras = data.getExtras();
            int folderType = extras.getInt("folderType");
            if (folderType == 1) {
                TopicFolder createdFolder = extras.getParcelable("topicFolder");
                if (createdFolder != null) {
                    createdFolder.setCircleId(Integer.parseInt(group.getId()));
                    // Parent link and pid tie the new folder to the level shown. Example: inside
                    // folder 7 the new folder gets pid 7 and back returns to folder 7.
                    createdFolder.setParentFolder(currentFolder);
                    createdFolder.setPid(currentFolder.getId());
                    // A leaf folder has no child list yet, so one is created before the insert.
                    if (currentFolder.getFolders() == null) {
                        currentFolder.setFolders(new ArrayList<TopicFolder>());
                    }
                    // Index 0 puts the new folder first in the current level.
                    currentFolder.getFolders().add(0, createdFolder);
                    showFolder(currentFolder);
                }
            }
        }
    }

    /**
     * Adapter callbacks for a folder row. A tap files the topic into that folder. Entering is
     * offered only for folders with at least one child. The topic's current folder is reported
     * disabled.
     */
    private class FolderActionHandler implements TopicFolderAdapter.FolderListener2 {

        @Override
        public void onFolderClick(TopicFolder folder) {
            // On success FragmentFolderOpListener notifies change listeners and finishes the
            // activity.
            folderManager.submitFolder(activity, userInfo, folder, topic, opCallback);
        }

        @Override
        public boolean canEnter(TopicFolder folder) {
            List<TopicFolder> subFolders = folder.getFolders();
            return subFolders != null && !subFolders.isEmpty();
        }

        @Override
        public void onEnterClick(TopicFolder folder) {
            showFolder(folder);
        }

        @Override
        public boolean isDisabled(TopicFolder folder) {
            // Ids are compared rather than references, so when mainFolder is the default root it
            // matches any root row with id 0.
            return mainFolder.getId() == folder.getId();
        }
    }

}
