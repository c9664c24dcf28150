/*
 * Vertical layout that lists a group's resource folders inside one inflated header, which stays at
 * height 0 until setFolders fills it. Each row shows a folder name and, depending on the GroupAuth
 * rights, slide-out update and delete buttons. Taps go to the listener set with
 * setOnTopicResFolderListener, along with the folder and currentItem.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class TopicFolderListLayout extends LinearLayout {

    private Context context;
    private RelativeLayout rootLayout;
    private LinearLayout headerLayout;
    private LinearLayout itemsLayout;
    /**
     * Must be set before any row is tapped, since the click handlers call it without a null check.
     */
    TopicFolderListener listener;
    private LayoutInflater inflater;
    /**
     * Holds the row most recently inflated by setFolders; click handlers read it at click time, so
     * every row reports the last row built.
     */
    TopicFolderListItem currentItem;
    private View divider;
    private static ArrayList<TopicFolderListItem> folderItems = new ArrayList<TopicFolderListItem>();

    public TopicFolderListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TopicFolderListLayout(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * 初始化布局
     */
    private void initLayout(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);

        inflater = LayoutInflater.from(this.context);
        // Inflated without a parent, so its layout params come from the addView call below.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.header_group_res_folder, null);
        itemsLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_items);

        // Width MATCH_PARENT (-1) and height 0, which keeps the header hidden until setFolders
        // lists folders.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
        this.addView(headerLayout, params);
    }

    public void setFolders(List<Resource> folders, final GroupAuth auth) {
        // Rows from the previous call are removed first, so each call rebuilds the list.
        itemsLayout.removeAllViews();
        // Null or empty input shrinks the header back to height 0.
        if (folders == null || folders.isEmpty()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            layoutParams.height = 0;
            headerLayout.setLayoutParams(layoutParams);
        } else {
            // With a null auth no rows are built and the header keeps its previous height, which
            // is 0 on first use.
            if (auth != null) {


                for (int i = 0; i < folders.size(); i++) {
                    final Resource resource = folders.get(i);
                    currentItem = (TopicFolderListItem) inflater.inflate(R.layout.item_topiclist_folder, null);
                    View viewLine = currentItem.findViewById(com.elnoren.reader.R.id.line);
                    // The separator line is hidden only on the first row, so lines fall between
                    // rows: three folders give rows 0, 1 and 2, with lines on 1 and 2.
                    if (i == 0) {
                        viewLine.setVisibility(GONE);
                    } else {
                        viewLine.setVisibility(VISIBLE);
                    }
                    TextView tvFolderName = (TextView) currentItem.findViewById(com.elnoren.email.R.id.tv_name);
                    ImageView ivResFolderLogo = (ImageView) currentItem.findViewById(R.id.ivFolder);
                    ivResFolderLogo.setImageResource(R.drawable.group_res_collection);
                    final TextView tvDelete = (TextView) currentItem.findViewById(R.id.tv_topicfolder_delete);
                    final TextView tvUpdate = (TextView) currentItem.findViewById(R.id.tv_topicfolder_updata);
                    // Both action buttons start hidden and are shown by the rights checks below;
                    // the red tag stays hidden.
                    tvDelete.setVisibility(View.GONE);
                    tvUpdate.setVisibility(View.GONE);
                    ImageView ivRed = (ImageView) currentItem.findViewById(R.id.ivRedTag);
                    ivRed.setVisibility(View.GONE);

                    View mainView = currentItem.findViewById(R.id.mainview);

                    tvFolderName.setText(ResourceUtils.getFolderInfo(resource).getFolderName());
                    // A right counts only when its value is exactly 1. Either right lets the row
                    // slide; for example, modify 1 and delete 0 shows only the update button.
                    if ((auth.getModifyDataFolder() == 1) || (auth.getDelDataFolder() == 1)) {

                        if (auth.getModifyDataFolder() == 1) {
                            tvUpdate.setVisibility(View.VISIBLE);
                        }
                        if (auth.getDelDataFolder() == 1) {
                            tvDelete.setVisibility(View.VISIBLE);
                        }
                        currentItem.setCanSlide(true);
                    } else {
                        currentItem.setCanSlide(false);
                    }
                    mainView.setOnClickListener(new FolderItemClickListener(this, resource));
                    tvDelete.setOnClickListener(new FolderDeleteClickListener(this, resource));
                    tvUpdate.setOnClickListener(new FolderUpdateClickListener(this, resource));
                    itemsLayout.addView(currentItem);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
                // WRAP_CONTENT (-2) lets the header grow to fit the rows.
                layoutParams.height = -2;
                headerLayout.setLayoutParams(layoutParams);
            }
        }
    }

    public void setOnTopicResFolderListener(TopicFolderListener listener) {
        this.listener = listener;
    }

    public interface TopicFolderListener {
        void onItemClick(Resource res, TopicFolderListItem view);

        void onDelete(Resource res, TopicFolderListItem view);

        void onUpdate(Resource res, TopicFolderListItem view);
    }
}
