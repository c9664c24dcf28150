/*
 * Static helpers that build intents for the group screens and start them: group lists for folders,
 * topic lists for groups, the group resource browser, topic search and group info. Groups travel
 * as parcelables, while ids travel as strings under groupId, bbsId and name. Every starter that
 * opens a topic list resets the group's unread count through GroupManager after startActivity.
 * Several public methods only forward to startTopicList or startGroupList, so a change to those
 * two reaches all of them.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.ui.GroupInfoActivity;
import com.elnoren.mobile.group.ui.GroupResourceActivity;
import com.elnoren.mobile.group.ui.TopicSearchActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils;

public class GroupNavigator {

    /**
     * Puts the folder under "folder" and starts GroupListActivity, then records the visit with
     * ResourceRecorder.
     */
    public static void startGroupList(Context context, Group group) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("folder", group);
        Intent intent = new Intent(context, GroupListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ResourceRecorder.getInstance().recordGroup(context, group);
    }

    /**
     * Starts the TopicListActivity of the group.ui package with the group under "group", then
     * resets its unread count. The group must be non-null because its id is read.
     */
    public static void openGroupTopics(Context context, Group group) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        Intent intent = new Intent(context, com.elnoren.mobile.group.ui.TopicListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        GroupManager.getInstance(context).resetUnread(group.getId());
    }

    /**
     * Same as openGroupTopics, but the unqualified TopicListActivity here is this package's class.
     */
    public static void openTopicList(Context context, Group group) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        GroupManager.getInstance(context).resetUnread(group.getId());
    }

    /**
     * Passes ids and title as strings instead of a Group. The unread reset is skipped when
     * StringUtils.isEmpty(groupId) is true, so the list still opens with only bbsId.
     */
    public static void startTopicList(Context context, String groupId, String bbsId, String title) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("bbsId", bbsId);
        bundle.putString("name", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (!StringUtils.isEmpty(groupId)) {
            GroupManager.getInstance(context).resetUnread(groupId);
        }
    }

    /**
     * Uses the same extras as startTopicList plus validateMsgId.
     */
    public static void startTopicListWithMsg(Context context, String groupId,
                                             String bbsId, String title, String validateMsgId) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("bbsId", bbsId);
        bundle.putString("name", title);
        bundle.putString("validateMsgId", validateMsgId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (!StringUtils.isEmpty(groupId)) {
            GroupManager.getInstance(context).resetUnread(groupId);
        }
    }

    /**
     * Builds the same intent as openTopicList without starting it and without touching unread
     * counts.
     */
    public static Intent createTopicIntent(Context context, Group group) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Id-based counterpart of createTopicIntent, using the same extra keys as startTopicList.
     */
    public static Intent createTopicIntentFromIds(Context context, String groupId, String bbsId, String title) {
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("bbsId", bbsId);
        bundle.putString("name", title);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * A result is requested only when requestCode is nonzero and the caller is this package's
     * TopicListActivity; that branch adds aboutResourceCount 1 and uses startActivityForResult. A
     * requestCode of 0, or any other caller, gets a plain start with no result.
     */
    public static void openGroupResource(Activity activity, Group group, Resource folder, int requestCode) {
        Intent intent = new Intent(activity, GroupResourceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        bundle.putParcelable("folder", folder);
        intent.putExtras(bundle);
        if (requestCode != 0 && activity instanceof TopicListActivity) {
            intent.putExtra("aboutResourceCount", 1);
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Branches the same way as openGroupResource. The folder here is the root resource from
     * createRootResource, which needs a logged-in user.
     */
    public static void openGroupResourceById(Activity activity, String groupId, String bbsId, int requestCode) {
        Intent intent = new Intent(activity, GroupResourceActivity.class);
        Resource resource = createRootResource(activity);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("bbsId", bbsId);
        bundle.putParcelable("folder", resource);
        intent.putExtras(bundle);
        if (requestCode != 0 && activity instanceof TopicListActivity) {
            intent.putExtra("aboutResourceCount", 1);
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Group and folder are nested in a Bundle under "args" rather than placed in the top-level
     * extras. animType 4 is a separate extra.
     */
    public static void openTopicSearch(Context context, Group group, TopicFolder folder) {
        Intent intent = new Intent(context, TopicSearchActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        args.putParcelable("folder", folder);
        intent.putExtra("args", args);
        intent.putExtra("animType", 4);
        context.startActivity(intent);
    }

    /** Opens a group: its topic list. */
    public static void openGroup(Context context, Group group) {
        openTopicList(context, group);
    }

    /** Opens a group known only by its ids and name. */
    public static void openGroup(Context context, String groupId, String bbsId, String title) {
        startTopicList(context, groupId, bbsId, title);
    }

    public static void openGroupById(Activity activity, String groupId, String bbsId, String title) {
        startTopicList(activity, groupId, bbsId, title);
    }

    public static void openGroupHome(Activity activity, String groupId, String bbsId, String title) {
        startTopicList(activity, groupId, bbsId, title);
    }

    /** Opens a folder of groups: the group list inside it. */
    public static void openFolder(Activity activity, Group folder) {
        startGroupList(activity, folder);
    }

    public static void openGroupFolder(Activity activity, Group folder) {
        startGroupList(activity, folder);
    }

    /** Opens the group's topic list on the group validation message validateMsgId. */
    public static void openCommentDetail(Context context, String groupId, String bbsId, String title,
                                         String validateMsgId) {
        startTopicListWithMsg(context, groupId, bbsId, title, validateMsgId);
    }

    /**
     * Nests the group in an "args" Bundle, the same way openTopicSearch does.
     */
    public static void showGroupInfo(Activity activity, Group group) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }

    /** After joining a group: the group list is fetched again and the group opens. */
    public static void onGroupJoined(Activity activity, Group group) {
        // The refresh load is only started before the topic list opens; navigation does not wait
        // for it.
        GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
        openTopicList(activity, group);
    }

    /**
     * Returns 0 for an empty id. Any other id must be a decimal long, or Long.parseLong throws
     * NumberFormatException; e.g. "42" gives 42, and the selector's root folder id "0" also maps
     * to 0.
     */
    public static long parseGroupId(Group group) {
        return StringUtils.isEmpty(group.getId()) ? 0 : Long.parseLong(group.getId());
    }

    /**
     * Builds a root folder Resource owned by the current user. Both the resource and its
     * FolderInfo get cfid -1, the resource gets the fixed cataid, and the FolderInfo goes into the
     * content as JSON. The current user must be non-null because its id is read.
     */
    public static Resource createRootResource(Context context) {
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        Resource resource = new Resource();
        resource.setCfid(-1);
        resource.setOwner(userInfo.getId());
        resource.setCataid("100000017");
        //content
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setFolderName("根目录");
        folderInfo.setUid(userInfo.getId());
        folderInfo.setCfid(-1);
        // The content is the serialized JSON string, so later changes to folderInfo do not reach
        // the resource.
        resource.setContent(JsonParser.getInstance().toJson(folderInfo));
        return resource;
    }

}
