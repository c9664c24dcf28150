/*
 * Builds the request URLs of the app's HTTP endpoints as plain strings and does no network work
 * itself. Most public methods join one host constant, the path apis/ plus an endpoint name, and a
 * query made from their arguments. Text and object arguments go through encode, which URL-encodes
 * them as UTF-8 and turns null into an empty value, while int, long and boolean arguments are
 * appended by Java's own string conversion. Methods that need the signed-in user take a Context
 * and read that user from SessionManager on each call. Methods that take a NameValuePair list hand
 * the whole query to URLEncodedUtils.
 */
package com.elnoren.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * URLs of the maker's server, one method a request: the arguments go into the query. The hosts
 * are placeholders; the server stand-in serves these paths.
 */
public class ApiUrls {
    /**
     * Each host ends in a slash and each path below starts with apis/ and no slash, so plain
     * concatenation gives exactly one slash between them, as in MOBILE_HOST + "apis/login". A new
     * host constant must keep that trailing slash, or every URL built on it loses its separator.
     */
    public static final String MOBILE_HOST = "http://mobile.learning.example/";
    public static final String GROUP_HOST = "http://group.learning.example/";
    public static final String NOTE_HOST = "http://notes.learning.example/";
    public static final String NOTICE_HOST = "http://notice.learning.example/";
    public static final String CONTACTS_HOST = "http://contacts.learning.example/";
    public static final String IM_HOST = "http://im.learning.example/";
    public static final String CLOUD_HOST = "http://cloud.learning.example/";
    public static final String COURSE_HOST = "http://mooc1-api.learning.example/";
    public static final String PAY_HOST = "http://pay.learning.example/";

    /**
     * Encodes one query value. A null becomes an empty value, and any other object becomes its
     * toString, URL-encoded as UTF-8. Every Object or String argument below that is passed through
     * this method is therefore safe to contain spaces, ampersands or equals signs.
     */
    private static String encode(Object value) {
        // With a null argument the key is still written, followed by nothing: addChoiceUrl(12,
        // null) ends in "&uid=". The key is not dropped.
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder keeps letters, digits and the characters . - * _ as they are, turns a
            // space into +, and writes every other character as %XX of its UTF-8 bytes. So "a b&c"
            // becomes "a+b%26c", "é" becomes "%C3%A9", and an Integer 42 becomes "42".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch runs only if that guarantee
            // fails. In that case the raw, unencoded text is returned instead of throwing.
            return String.valueOf(value);
        }
    }

    /**
     * The user is looked up again on every call and nothing is cached here. A URL built after a
     * change of session therefore carries the new user's ids. A URL with both uid and puid makes
     * two separate lookups.
     */
    private static UserInfo currentUser(Context context) {
        return SessionManager.getInstance(context).getCurrentUser();
    }

    /**
     * Callers append this id straight into query strings without encode, so the id goes into the
     * URL exactly as the session holds it.
     */
    public static String currentUserId(Context context) {
        return currentUser(context).getId();
    }

    public static String currentUserPuid(Context context) {
        return currentUser(context).getPuid();
    }

    public static String currentUnitId(Context context) {
        return currentUser(context).getUnitId();
    }

    /**
     * This method and the next two are aliases that all return currentUserId(context). They differ
     * only in name, so the callers of any one of them get the same id.
     */
    public static String getCurrentUid(Context context) {
        return currentUserId(context);
    }

    public static String getUid(Context context) {
        return currentUserId(context);
    }

    public static String getUserId(Context context) {
        return currentUserId(context);
    }

    /**
     * getPuid forwards to currentUserPuid, and getUnitId below forwards to currentUnitId, so
     * either name gives the same value.
     */
    public static String getPuid(Context context) {
        return currentUserPuid(context);
    }

    public static String getUnitId(Context context) {
        return currentUnitId(context);
    }

    /**
     * The session token of the signed-in user, from the user JSON of the login; "" when it has none.
     */
    public static String getToken(Context context) {
        // The token is not a field of the user object here. It is read out of the JSON text that
        // the user object keeps from the login.
        String json = currentUser(context).getJsonString();
        // TextUtils.isEmpty is true for both null and "", so in either case no parsing is tried
        // and the method falls through to return "".
        if (!TextUtils.isEmpty(json)) {
            try {
                // optString gives "" when the key is absent, so valid JSON without a token key
                // also yields an empty token rather than an exception.
                return new JSONObject(json).optString("token");
            } catch (JSONException e) {
                // Malformed JSON only prints a stack trace. The method does not throw and falls
                // through to the empty result below.
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Pairs names[i] with values[i], for a POST body.
     */
    public static ArrayList<NameValuePair> buildNameValuePairs(String[] names, Object[] values) {
        // The list is built from fresh objects on each call, so callers may add to it or change it
        // freely. No encoding happens here; the pairs hold raw text until the list is formatted or
        // sent.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The loop is bounded by names alone, so names decides how many pairs come out. Extra
        // entries in values are ignored.
        for (int i = 0; i < names.length; i++) {
            // A values array shorter than names is allowed: the missing positions count as null.
            // For names {"a","b","c"} and values {1, null}, the result is a=1, b="" and c="".
            Object value = i < values.length ? values[i] : null;
            // A null value becomes an empty string rather than the text "null". Any other value
            // becomes its toString, so the Integer 7 gives "7".
            pairs.add(new BasicNameValuePair(names[i], value == null ? "" : String.valueOf(value)));
        }
        return pairs;
    }

    /**
     * A NameValuePair list picks this overload, because a List parameter is more specific than the
     * Object one further down. A list held in a variable typed Object would instead go to the
     * Object overload and be encoded as its toString.
     */
    public static String groupInfoUrl(List<? extends NameValuePair> params) {
        // URLEncodedUtils joins the pairs as name=value with & between them and form-encodes each
        // part as UTF-8, so [groupId="7", name="a b"] gives "groupId=7&name=a+b". An empty list
        // leaves the URL ending in "?".
        return GROUP_HOST + "apis/groupInfo?" + URLEncodedUtils.format(params, "UTF-8");
    }

    /**
     * With a session uid of u1, puid p1, type "all", itemSize 3, searchContent null, bbsId "b 2",
     * pageIndex 1 and pageSize 20, this gives
     * "apis/topicList?uid=u1&puid=p1&type=all&itemSize=3&searchContent=&bbsId=b+2&pageIndex=1&pageSize=20".
     */
    public static String getTopicListUrl(Context context, String type, int itemSize, String searchContent, String bbsId, int pageIndex, int pageSize) {
        return GROUP_HOST + "apis/topicList?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&type=" + encode(type) + "&itemSize=" + itemSize + "&searchContent=" + encode(searchContent) + "&bbsId=" + encode(bbsId) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
    }

    /**
     * Every argument except sign goes through encode. sign is concatenated directly, so its
     * toString is used unescaped, and a null reference appends the four letters null.
     */
    public static String acEventUrl(int isOpen, String puid, String itemId, String date, Object sign) {
        return MOBILE_HOST + "apis/acEvent?isOpen=" + isOpen + "&puid=" + encode(puid) + "&itemId=" + encode(itemId) + "&date=" + encode(date) + "&sign=" + sign;
    }

    /**
     * activitysAll, activitysAttention and activitysMe build the same query and differ only in
     * path. activitysFriendsGroup adds currentGroupId after puid. Null keyword or cursor values
     * are sent as empty values.
     */
    public static String activitysAllUrl(Context context, int defaultPageSize, String searchKeyword, int width, String lastUpdateTime, String lastIndexId) {
        return NOTE_HOST + "apis/activitysAll?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&defaultPageSize=" + defaultPageSize + "&searchKeyword=" + encode(searchKeyword) + "&width=" + width + "&lastUpdateTime=" + encode(lastUpdateTime) + "&lastIndexId=" + encode(lastIndexId);
    }

    public static String activitysAttentionUrl(Context context, int defaultPageSize, String searchKeyword, int width, String lastUpdateTime, String lastIndexId) {
        return NOTE_HOST + "apis/activitysAttention?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&defaultPageSize=" + defaultPageSize + "&searchKeyword=" + encode(searchKeyword) + "&width=" + width + "&lastUpdateTime=" + encode(lastUpdateTime) + "&lastIndexId=" + encode(lastIndexId);
    }

    /**
     * currentGroupId sits between the session ids and the paging values. Changing the order of the
     * arguments does not change the key names, since each value carries its own key.
     */
    public static String activitysFriendsGroupUrl(Context context, String currentGroupId, int defaultPageSize, String searchKeyword, int width, String lastUpdateTime, String lastIndexId) {
        return NOTE_HOST + "apis/activitysFriendsGroup?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&currentGroupId=" + encode(currentGroupId) + "&defaultPageSize=" + defaultPageSize + "&searchKeyword=" + encode(searchKeyword) + "&width=" + width + "&lastUpdateTime=" + encode(lastUpdateTime) + "&lastIndexId=" + encode(lastIndexId);
    }

    public static String activitysMeUrl(Context context, int defaultPageSize, String searchKeyword, int width, String lastUpdateTime, String lastIndexId) {
        return NOTE_HOST + "apis/activitysMe?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&defaultPageSize=" + defaultPageSize + "&searchKeyword=" + encode(searchKeyword) + "&width=" + width + "&lastUpdateTime=" + encode(lastUpdateTime) + "&lastIndexId=" + encode(lastIndexId);
    }

    /**
     * All three values are Objects and pass through encode, so a Long group id 5 and a String "5"
     * produce the same "groupId=5".
     */
    public static String addCgUrl(Object groupId, Object groupName, Object listPic) {
        return MOBILE_HOST + "apis/addCg?groupId=" + encode(groupId) + "&groupName=" + encode(groupName) + "&listPic=" + encode(listPic);
    }

    /**
     * For example, addChoiceUrl(12, "u 1") returns GROUP_HOST +
     * "apis/addChoice?topicId=12&uid=u+1". A negative topicId such as -1 is written as "-1".
     */
    public static String addChoiceUrl(int topicId, Object uid) {
        return GROUP_HOST + "apis/addChoice?topicId=" + topicId + "&uid=" + encode(uid);
    }

    /**
     * uid and groupTitle are encoded, while groupType and p4 are ints written in decimal. A title
     * such as "A&B" travels as "A%26B" and so cannot split the query.
     */
    public static String addCircleDefaultUrl(String uid, String groupTitle, int groupType, int p4) {
        return GROUP_HOST + "apis/addCircleDefault?uid=" + encode(uid) + "&groupTitle=" + encode(groupTitle) + "&groupType=" + groupType + "&p4=" + p4;
    }

    public static String addCircleFolderUrl(Object uid, String text) {
        return GROUP_HOST + "apis/addCircleFolder?uid=" + encode(uid) + "&text=" + encode(text);
    }

    /**
     * This is the same as addCircleFolderUrl with a folderId added at the end. folderId is an
     * Object, so any type works as long as its toString is the id text.
     */
    public static String addCircleFolderWithParentUrl(Object uid, String text, Object folderId) {
        return GROUP_HOST + "apis/addCircleFolderWithParent?uid=" + encode(uid) + "&text=" + encode(text) + "&folderId=" + encode(folderId);
    }

    /**
     * folderId is a long and is written in full decimal, for example 9000000000, with no overflow
     * or truncation from string conversion.
     */
    public static String addCircleToFolderByIdUrl(Object uid, String groupId, long folderId) {
        return GROUP_HOST + "apis/addCircleToFolderById?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&folderId=" + folderId;
    }

    /**
     * intro is encoded, so free text with line breaks is kept: "hi\nall" becomes "hi%0Aall". The
     * two int flags are written as plain numbers.
     */
    public static String addCircleUrl(String puid, String name, int openGroupDynamic, int openGroupMember, String folderId, String intro) {
        return GROUP_HOST + "apis/addCircle?puid=" + encode(puid) + "&name=" + encode(name) + "&openGroupDynamic=" + openGroupDynamic + "&openGroupMember=" + openGroupMember + "&folderId=" + encode(folderId) + "&intro=" + encode(intro);
    }

    /**
     * The session uid and puid are appended unencoded, but unitId, typeSingle and token pass
     * through encode. A null token therefore gives "token=".
     */
    public static String addClientUrl(Context context, Object unitId, String typeSingle, String token) {
        return MOBILE_HOST + "apis/addClient?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&unitId=" + encode(unitId) + "&typeSingle=" + encode(typeSingle) + "&token=" + encode(token);
    }

    /**
     * Returns the path alone, with no "?". Any arguments must reach the server by some other means
     * that the caller chooses. The same holds for the other methods here that take no parameters.
     */
    public static String addClsMultiMemberFystatUrl() {
        return COURSE_HOST + "apis/addClsMultiMemberFystat";
    }

    public static String addClsMultiMemberUrl() {
        return COURSE_HOST + "apis/addClsMultiMember";
    }

    public static String addCmemsUrl() {
        return GROUP_HOST + "apis/addCmems";
    }

    /**
     * noteInfoCid, parentReplyId and pendingRequestId are encoded, and resultImageWidth goes in as
     * a number. With no parent reply, a null gives "parentReplyId=".
     */
    public static String addCommonReplyUrl(Object puid, String noteInfoCid, String parentReplyId, int resultImageWidth, String pendingRequestId) {
        return NOTE_HOST + "apis/addCommonReply?puid=" + encode(puid) + "&noteInfoCid=" + encode(noteInfoCid) + "&parentReplyId=" + encode(parentReplyId) + "&resultImageWidth=" + resultImageWidth + "&pendingRequestId=" + encode(pendingRequestId);
    }

    /**
     * The Context comes last here, and the session ids are placed at the end of the query, after
     * shareType, rather than at the start. Key order in a query does not change the parameters
     * that are sent.
     */
    public static String addCustomFolderWithShareUrl(String currentFolderId, String folderName, int shareType, Context context) {
        return MOBILE_HOST + "apis/addCustomFolderWithShare?currentFolderId=" + encode(currentFolderId) + "&folderName=" + encode(folderName) + "&shareType=" + shareType + "&uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * parentId and name are Objects passed through encode. A department name containing spaces is
     * sent with + in their place.
     */
    public static String addDeptUrl(Context context, Object parentId, Object name) {
        return CONTACTS_HOST + "apis/addDept?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&parentId=" + encode(parentId) + "&name=" + encode(name);
    }

    /**
     * cfid is a long written in decimal and source an int. Only uid is encoded.
     */
    public static String addExternalSubscribeUrl(String uid, long cfid, int source) {
        return MOBILE_HOST + "apis/addExternalSubscribe?uid=" + encode(uid) + "&cfid=" + cfid + "&source=" + source;
    }

    /**
     * checked is an int, not a boolean, so callers pass a number such as 0 or 1 and it appears as
     * "checked=1".
     */
    public static String addFolderUrl(Context context, String name, String parentId, int checked) {
        return MOBILE_HOST + "apis/addFolder?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&name=" + encode(name) + "&parentId=" + encode(parentId) + "&checked=" + checked;
    }

    public static String addMyCourseUrl() {
        return COURSE_HOST + "apis/addMyCourse";
    }

    /**
     * addNotePraiseUrl and cancelNotePraiseUrl further down build identical queries and differ
     * only in path. The same holds for the reply pair addNoteReplyPraiseUrl and
     * cancelNoteReplyPraiseUrl.
     */
    public static String addNotePraiseUrl(Context context, String noteCid) {
        return NOTE_HOST + "apis/addNotePraise?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noteCid=" + encode(noteCid);
    }

    public static String addNoteReplyPraiseUrl(Context context, String replyId) {
        return NOTE_HOST + "apis/addNoteReplyPraise?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&replyId=" + encode(replyId);
    }

    public static String addNoteResourceUrl() {
        return NOTE_HOST + "apis/addNoteResource";
    }

    /**
     * p2 and isPraise are ints and noticeId is encoded. Both adding and cancelling use this one
     * path; only the numbers passed decide between them.
     */
    public static String addOrCancelNoticePraiseUrl(Context context, int p2, String noticeId, int isPraise) {
        return NOTICE_HOST + "apis/addOrCancelNoticePraise?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2 + "&noticeId=" + encode(noticeId) + "&isPraise=" + isPraise;
    }

    public static String addOrUpdateFolderUrl() {
        return MOBILE_HOST + "apis/addOrUpdateFolder";
    }

    public static String addPersonGroupUrl(Context context, String groupId) {
        return CONTACTS_HOST + "apis/addPersonGroup?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&groupId=" + encode(groupId);
    }

    /**
     * addPraiseUrl, addTopicPraiseUrl and addChoiceUrl share the shape topicId then uid and differ
     * only in path. Their cancel methods below mirror them one for one.
     */
    public static String addPraiseUrl(int topicId, Object uid) {
        return GROUP_HOST + "apis/addPraise?topicId=" + topicId + "&uid=" + encode(uid);
    }

    public static String addRecommendUrl() {
        return MOBILE_HOST + "apis/addRecommend";
    }

    /**
     * The order here is uid first, then replyId, unlike the topic methods that put topicId first.
     * The argument order of the method follows the same pattern.
     */
    public static String addReplyPraiseUrl(Object uid, int replyId) {
        return GROUP_HOST + "apis/addReplyPraise?uid=" + encode(uid) + "&replyId=" + replyId;
    }

    public static String addReportUrl() {
        return MOBILE_HOST + "apis/addReport";
    }

    /**
     * This endpoint names its user key userId rather than uid. The value is encoded, while cfid
     * and p3 are numbers.
     */
    public static String addResourceUrl(String userId, long cfid, int p3) {
        return MOBILE_HOST + "apis/addResource?userId=" + encode(userId) + "&cfid=" + cfid + "&p3=" + p3;
    }

    public static String addScoreUrl() {
        return MOBILE_HOST + "apis/addScore";
    }

    /**
     * addScribeUrl and cancelScribeUrl build the same query, differing only in path, so the same
     * four values can be reused for the undo.
     */
    public static String addScribeUrl(Context context, int type, String resourceId, String dxid) {
        return MOBILE_HOST + "apis/addScribe?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&type=" + type + "&resourceId=" + encode(resourceId) + "&dxid=" + encode(dxid);
    }

    public static String addShareUrl(String uid, int p2) {
        return MOBILE_HOST + "apis/addShare?uid=" + encode(uid) + "&p2=" + p2;
    }

    public static String addSpecialSubscribeUrl() {
        return MOBILE_HOST + "apis/addSpecialSubscribe";
    }

    public static String addSubscribeBatchUrl() {
        return MOBILE_HOST + "apis/addSubscribeBatch";
    }

    public static String addSubscribeUrl() {
        return MOBILE_HOST + "apis/addSubscribe";
    }

    /**
     * All values except type are Objects passed through encode. cfid is an Object here, unlike the
     * long cfid of addExternalSubscribeUrl.
     */
    public static String addSubscribeWithSourceUrl(Object owner, Object cataid, Object resourceKey, Object cfid, int type) {
        return MOBILE_HOST + "apis/addSubscribeWithSource?owner=" + encode(owner) + "&cataid=" + encode(cataid) + "&resourceKey=" + encode(resourceKey) + "&cfid=" + encode(cfid) + "&type=" + type;
    }

    public static String addToFolderUrl(Context context, String folderId, String id, int type) {
        return MOBILE_HOST + "apis/addToFolder?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&folderId=" + encode(folderId) + "&id=" + encode(id) + "&type=" + type;
    }

    /**
     * groupId is an Object and folderName a String, and both are encoded. The session uid and puid
     * come first.
     */
    public static String addTopicFolderUrl(Context context, Object groupId, String folderName) {
        return GROUP_HOST + "apis/addTopicFolder?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&groupId=" + encode(groupId) + "&folderName=" + encode(folderName);
    }

    public static String addTopicPraiseUrl(int topicId, Object uid) {
        return GROUP_HOST + "apis/addTopicPraise?topicId=" + topicId + "&uid=" + encode(uid);
    }

    public static String addTopicToFolderUrl(Object uid, String topicId, String folderId) {
        return GROUP_HOST + "apis/addTopicToFolder?uid=" + encode(uid) + "&topicId=" + encode(topicId) + "&folderId=" + encode(folderId);
    }

    /**
     * The caller owns every key of the query. Nothing from the session is added, so a uid must be
     * put in the list if the endpoint needs one.
     */
    public static String addTopicUrl(List<? extends NameValuePair> params) {
        return GROUP_HOST + "apis/addTopic?" + URLEncodedUtils.format(params, "UTF-8");
    }

    /**
     * Only the group name is sent, and it is encoded, so names with spaces or symbols keep their
     * text.
     */
    public static String addUser2ChatgroupUrl(String groupName) {
        return IM_HOST + "apis/addUser2Chatgroup?groupName=" + encode(groupName);
    }

    /**
     * contactUid, currentPPuid and reason are encoded after the session ids. A null reason gives
     * "reason=".
     */
    public static String addUserFollowUrl(Context context, String contactUid, String currentPPuid, String reason) {
        return CONTACTS_HOST + "apis/addUserFollow?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&contactUid=" + encode(contactUid) + "&currentPPuid=" + encode(currentPPuid) + "&reason=" + encode(reason);
    }

    /**
     * The id lists travel as single encoded strings, so commas are escaped: "1,2,3" becomes
     * "1%2C2%2C3". The empty string or null both give an empty value.
     */
    public static String addUserFriendGroupFidsUrl(Context context, String gid, String fidsToAdd, String fidsToRemove) {
        return CONTACTS_HOST + "apis/addUserFriendGroupFids?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&gid=" + encode(gid) + "&fidsToAdd=" + encode(fidsToAdd) + "&fidsToRemove=" + encode(fidsToRemove);
    }

    public static String addUserToPersonGroupUrl() {
        return CONTACTS_HOST + "apis/addUserToPersonGroup";
    }

    public static String addUsersToGroupBatchUrl(String uid) {
        return IM_HOST + "apis/addUsersToGroupBatch?uid=" + encode(uid);
    }

    public static String alipayNotifyUrl() {
        return PAY_HOST + "apis/alipayNotify";
    }

    /**
     * All three values are encoded. A signString that itself contains = or & is escaped, as %3D
     * and %26.
     */
    public static String analysisTabUrl(Object puid, String tabTag, String signString) {
        return MOBILE_HOST + "apis/analysisTab?puid=" + encode(puid) + "&tabTag=" + encode(tabTag) + "&signString=" + encode(signString);
    }

    public static String ananasStatusUrl(String url) {
        return MOBILE_HOST + "apis/ananasStatus?url=" + encode(url);
    }

    public static String apkInfosUrl(String productId) {
        return MOBILE_HOST + "apis/apkInfos?productId=" + encode(productId);
    }

    public static String appCataInfoUrl(String p1) {
        return MOBILE_HOST + "apis/appCataInfo?p1=" + encode(p1);
    }

    public static String appInfosUrl(Context context, String cataId) {
        return MOBILE_HOST + "apis/appInfos?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&cataId=" + encode(cataId);
    }

    /**
     * appMarketUrl and getAppMarketUrl share a path. Here p2 is a long in plain decimal, while
     * getAppMarketUrl takes a String and encodes it.
     */
    public static String appMarketUrl(Context context, long p2) {
        return MOBILE_HOST + "apis/appMarket?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String atToMesUrl(String personId) {
        return GROUP_HOST + "apis/atToMes?personId=" + encode(personId);
    }

    /**
     * The same query shape as getAttentionUrl, but on GROUP_HOST with path attentionCircle instead
     * of MOBILE_HOST with attention.
     */
    public static String attentionCircleUrl(Object id, Object uid, int attention) {
        return GROUP_HOST + "apis/attentionCircle?id=" + encode(id) + "&uid=" + encode(uid) + "&attention=" + attention;
    }

    public static String backSortUrl() {
        return MOBILE_HOST + "apis/backSort";
    }

    public static String batchDeleteSelfBuiltUrl() {
        return MOBILE_HOST + "apis/batchDeleteSelfBuilt";
    }

    public static String batchStatusUrl() {
        return MOBILE_HOST + "apis/batchStatus";
    }

    /**
     * bindAppUrl sends classId. unbindAppUrl further down sends cataid and classId, so the two
     * calls do not carry the same keys.
     */
    public static String bindAppUrl(Context context, String classId) {
        return MOBILE_HOST + "apis/bindApp?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&classId=" + encode(classId);
    }

    public static String boundAppsDefaultUrl(Context context, String dxid) {
        return MOBILE_HOST + "apis/boundAppsDefault?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&dxid=" + encode(dxid);
    }

    /**
     * This is the undo of addChoiceUrl, with the same topicId and uid keys in the same order.
     */
    public static String cancelChoiceUrl(int topicId, Object uid) {
        return GROUP_HOST + "apis/cancelChoice?topicId=" + topicId + "&uid=" + encode(uid);
    }

    /**
     * cancelClientUrl matches addClientUrl except for the last key: p4 instead of token.
     */
    public static String cancelClientUrl(Context context, Object unitId, String typeSingle, String p4) {
        return MOBILE_HOST + "apis/cancelClient?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&unitId=" + encode(unitId) + "&typeSingle=" + encode(typeSingle) + "&p4=" + encode(p4);
    }

    public static String cancelNotePraiseUrl(Context context, String noteCid) {
        return NOTE_HOST + "apis/cancelNotePraise?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noteCid=" + encode(noteCid);
    }

    public static String cancelNoteReplyPraiseUrl(Context context, String replyId) {
        return NOTE_HOST + "apis/cancelNoteReplyPraise?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&replyId=" + encode(replyId);
    }

    /**
     * cancelNoticeTopUrl and setNoticeTopUrl below differ only in path, and both take noticeInfoId
     * as an int.
     */
    public static String cancelNoticeTopUrl(Context context, int noticeInfoId) {
        return NOTICE_HOST + "apis/cancelNoticeTop?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noticeInfoId=" + noticeInfoId;
    }

    /**
     * This builds the same path as getCancelPraiseUrl, but with topicId and uid keys rather than
     * topic4NewestId and puid, so the two calls send different parameter names to one endpoint.
     */
    public static String cancelPraiseUrl(int topicId, Object uid) {
        return GROUP_HOST + "apis/cancelPraise?topicId=" + topicId + "&uid=" + encode(uid);
    }

    public static String cancelReplyPraiseUrl(Object uid, int replyId) {
        return GROUP_HOST + "apis/cancelReplyPraise?uid=" + encode(uid) + "&replyId=" + replyId;
    }

    public static String cancelScribeUrl(Context context, int type, String resourceId, String dxid) {
        return MOBILE_HOST + "apis/cancelScribe?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&type=" + type + "&resourceId=" + encode(resourceId) + "&dxid=" + encode(dxid);
    }

    /**
     * cancelStickSubscribeUrl and stickSubscribeUrl build identical queries that differ only in
     * path.
     */
    public static String cancelStickSubscribeUrl(String userId, Object resourceKey, Object cataid, Object cfid) {
        return MOBILE_HOST + "apis/cancelStickSubscribe?userId=" + encode(userId) + "&resourceKey=" + encode(resourceKey) + "&cataid=" + encode(cataid) + "&cfid=" + encode(cfid);
    }

    public static String cancelSubscribeByUidUrl(Object uid) {
        return MOBILE_HOST + "apis/cancelSubscribeByUid?uid=" + encode(uid);
    }

    public static String cancelSubscribeUrl() {
        return MOBILE_HOST + "apis/cancelSubscribe";
    }

    public static String cancelSubscribeWithKeyUrl(Object uid, String resourceKey, String cataid) {
        return MOBILE_HOST + "apis/cancelSubscribeWithKey?uid=" + encode(uid) + "&resourceKey=" + encode(resourceKey) + "&cataid=" + encode(cataid);
    }

    /**
     * The two cancelTopUrl overloads differ in argument count, so the compiler picks them by
     * arity. Both hit apis/cancelTop on MOBILE_HOST, with different keys.
     */
    public static String cancelTopUrl(int topicId, Object uid) {
        return MOBILE_HOST + "apis/cancelTop?topicId=" + topicId + "&uid=" + encode(uid);
    }

    /**
     * This is the four-argument form. Apart from the first argument, resourceKey, cataid and cfid
     * are Objects passed through encode, the same keys that setTopUrl(String, Object, Object,
     * Object) uses.
     */
    public static String cancelTopUrl(String uid, Object resourceKey, Object cataid, Object cfid) {
        return MOBILE_HOST + "apis/cancelTop?uid=" + encode(uid) + "&resourceKey=" + encode(resourceKey) + "&cataid=" + encode(cataid) + "&cfid=" + encode(cfid);
    }

    public static String cancelTopicPraiseUrl(int topicId, Object uid) {
        return GROUP_HOST + "apis/cancelTopicPraise?topicId=" + topicId + "&uid=" + encode(uid);
    }

    public static String cancelTopsignUrl() {
        return MOBILE_HOST + "apis/cancelTopsign";
    }

    public static String catalogRenameUrl() {
        return COURSE_HOST + "apis/catalogRename";
    }

    /**
     * All four values after the session ids are encoded. puids is one string, so a list of ids
     * must be joined by the caller first.
     */
    public static String changeUserFriendGroupUrl(Context context, String personId, String groupId, String p4, String puids) {
        return CONTACTS_HOST + "apis/changeUserFriendGroup?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&personId=" + encode(personId) + "&groupId=" + encode(groupId) + "&p4=" + encode(p4) + "&puids=" + encode(puids);
    }

    /**
     * p2 and pageSize are ints. deleteChapterBookmarkUrl below uses the same uid and p2 keys
     * without a page size.
     */
    public static String chapterBookmarksUrl(Object uid, int p2, int pageSize) {
        return COURSE_HOST + "apis/chapterBookmarks?uid=" + encode(uid) + "&p2=" + p2 + "&pageSize=" + pageSize;
    }

    public static String chatroomUrl(String streamName, String puid, String vdoid) {
        return IM_HOST + "apis/chatroom?streamName=" + encode(streamName) + "&puid=" + encode(puid) + "&vdoid=" + encode(vdoid);
    }

    /**
     * Both values are encoded. An invite code with letters only is sent unchanged.
     */
    public static String checkCircleUrl(String inviteCode, String extra) {
        return GROUP_HOST + "apis/checkCircle?inviteCode=" + encode(inviteCode) + "&extra=" + encode(extra);
    }

    public static String checkResdataRightsUrl(Object resourceKey, Object cataid) {
        return MOBILE_HOST + "apis/checkResdataRights?resourceKey=" + encode(resourceKey) + "&cataid=" + encode(cataid);
    }

    public static String circleActivityUrl(String uid, int page, int pageSize) {
        return GROUP_HOST + "apis/circleActivity?uid=" + encode(uid) + "&page=" + page + "&pageSize=" + pageSize;
    }

    /**
     * p2 and p3 are Objects here, so they are encoded even when they hold numbers.
     */
    public static String circleCategoryListUrl(String uid, Object p2, Object p3) {
        return GROUP_HOST + "apis/circleCategoryList?uid=" + encode(uid) + "&p2=" + encode(p2) + "&p3=" + encode(p3);
    }

    /**
     * All four values are strings passed through encode, so a null key or group name gives an
     * empty value.
     */
    public static String circleGroupChat2Url(String key, String gid, String gn, String invite) {
        return IM_HOST + "apis/circleGroupChat2?key=" + encode(key) + "&gid=" + encode(gid) + "&gn=" + encode(gn) + "&invite=" + encode(invite);
    }

    public static String circleGroupChat3AltUrl(Object puid, Object groupId) {
        return IM_HOST + "apis/circleGroupChat3Alt?puid=" + encode(puid) + "&groupId=" + encode(groupId);
    }

    /**
     * pageIndex, p4 and sortMode are ints and the rest are encoded. A null keyword gives
     * "keyword=".
     */
    public static String circleListFullUrl(Object uid, Object unitId, int pageIndex, int p4, String keyword, int sortMode, Object p7) {
        return GROUP_HOST + "apis/circleListFull?uid=" + encode(uid) + "&unitId=" + encode(unitId) + "&pageIndex=" + pageIndex + "&p4=" + p4 + "&keyword=" + encode(keyword) + "&sortMode=" + sortMode + "&p7=" + encode(p7);
    }

    /**
     * Here keyword sits third, before the ints, while circleListFullUrl puts it after pageIndex
     * and p4. Callers must match each method's own argument order.
     */
    public static String circleListUrl(Object uid, Object unitId, String keyword, int searchType, int p5, int pageSize) {
        return GROUP_HOST + "apis/circleList?uid=" + encode(uid) + "&unitId=" + encode(unitId) + "&keyword=" + encode(keyword) + "&searchType=" + searchType + "&p5=" + p5 + "&pageSize=" + pageSize;
    }

    public static String circleListWithKwUrl(Object uid, Object unitId, int pageIndex, int p4, int sortMode, String categoryId) {
        return GROUP_HOST + "apis/circleListWithKw?uid=" + encode(uid) + "&unitId=" + encode(unitId) + "&pageIndex=" + pageIndex + "&p4=" + p4 + "&sortMode=" + sortMode + "&categoryId=" + encode(categoryId);
    }

    /**
     * This is the member list filtered by searchContent. circleMemsUrl below takes an order int in
     * the same place and no search text.
     */
    public static String circleMemsByNameUrl(Object groupId, Object bbsid, Object uid, String searchContent, int p5, int pageIndex, int pageSize) {
        return GROUP_HOST + "apis/circleMemsByName?groupId=" + encode(groupId) + "&bbsid=" + encode(bbsid) + "&uid=" + encode(uid) + "&searchContent=" + encode(searchContent) + "&p5=" + p5 + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
    }

    public static String circleMemsUrl(String groupId, String bbsid, String uid, int order, int pageIndex, int pageSize) {
        return GROUP_HOST + "apis/circleMems?groupId=" + encode(groupId) + "&bbsid=" + encode(bbsid) + "&uid=" + encode(uid) + "&order=" + order + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
    }

    /**
     * circlesByGroupChatUrl and circlesGroupChatUrl differ only in path. Both send just the
     * session uid and puid.
     */
    public static String circlesByGroupChatUrl(Context context) {
        return IM_HOST + "apis/circlesByGroupChat?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    public static String circlesGroupChatUrl(Context context) {
        return IM_HOST + "apis/circlesGroupChat?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    public static String clearNoReadUrl(Object uid, Object groupId) {
        return MOBILE_HOST + "apis/clearNoRead?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String cloudCpUrl() {
        return CLOUD_HOST + "apis/cloudCp";
    }

    /**
     * path is appended as given, not through encode, so it must already be in query form. A path
     * containing & or a space would not be escaped here. The same holds for the path arguments of
     * cloudDelFileUrl, cloudDeleteUrl, cloudFileListUrl, cloudStatusUrl and getCloudFolderListUrl.
     */
    public static String cloudDelFileCrcUrl(String puid, String path, String id) {
        return CLOUD_HOST + "apis/cloudDelFileCrc?puid=" + encode(puid) + "&path=" + path + "&id=" + encode(id);
    }

    public static String cloudDelFileUrl(String puid, String path) {
        return CLOUD_HOST + "apis/cloudDelFile?puid=" + encode(puid) + "&path=" + path;
    }

    public static String cloudDeleteByIdUrl(Object objectId) {
        return CLOUD_HOST + "apis/cloudDeleteById?objectId=" + encode(objectId);
    }

    /**
     * userToken is encoded but deletePath is appended as given.
     */
    public static String cloudDeleteUrl(String userToken, String deletePath) {
        return CLOUD_HOST + "apis/cloudDelete?userToken=" + encode(userToken) + "&deletePath=" + deletePath;
    }

    public static String cloudDiskWebUrl() {
        return CLOUD_HOST + "apis/cloudDiskWeb";
    }

    /**
     * puid and uid are encoded, while parentPath goes in raw.
     */
    public static String cloudFileListUrl(String puid, Object uid, String parentPath) {
        return CLOUD_HOST + "apis/cloudFileList?puid=" + encode(puid) + "&uid=" + encode(uid) + "&parentPath=" + parentPath;
    }

    public static String cloudFolderHierarchyUrl(int p1, Object groupId) {
        return CLOUD_HOST + "apis/cloudFolderHierarchy?p1=" + p1 + "&groupId=" + encode(groupId);
    }

    /**
     * The three-argument overload sends groupId. The four-argument one below sends folderGroupId
     * plus p4, so the choice of overload also changes the key name.
     */
    public static String cloudRecsUrl(int p1, Object groupId, long cfid) {
        return CLOUD_HOST + "apis/cloudRecs?p1=" + p1 + "&groupId=" + encode(groupId) + "&cfid=" + cfid;
    }

    public static String cloudRecsUrl(int p1, Object folderGroupId, long cfid, int p4) {
        return CLOUD_HOST + "apis/cloudRecs?p1=" + p1 + "&folderGroupId=" + encode(folderGroupId) + "&cfid=" + cfid + "&p4=" + p4;
    }

    /**
     * p3 is a long and p4 an int, and both are written in decimal. Only groupId is encoded.
     */
    public static String cloudRecsV2Url(int p1, Object groupId, long p3, int p4) {
        return CLOUD_HOST + "apis/cloudRecsV2?p1=" + p1 + "&groupId=" + encode(groupId) + "&p3=" + p3 + "&p4=" + p4;
    }

    /**
     * Unlike the other cloud path values, targetPath passes through encode here, so "/a b" becomes
     * "%2Fa+b".
     */
    public static String cloudSaveUrl(Object objectId, String targetPath) {
        return CLOUD_HOST + "apis/cloudSave?objectId=" + encode(objectId) + "&targetPath=" + encode(targetPath);
    }

    /**
     * userToken is encoded and path is appended as given.
     */
    public static String cloudStatusUrl(String userToken, String path) {
        return CLOUD_HOST + "apis/cloudStatus?userToken=" + encode(userToken) + "&path=" + path;
    }

    public static String cloudUploadUrl() {
        return CLOUD_HOST + "apis/cloudUpload";
    }

    /**
     * A JSON array passed as text is escaped whole: "[1,2]" becomes "%5B1%2C2%5D", so it stays one
     * parameter.
     */
    public static String cntForPubSubUrl(String array) {
        return MOBILE_HOST + "apis/cntForPubSub?array=" + encode(array);
    }

    /**
     * orders is an Object whose toString is encoded. The session ids come first and
     * resultImageWidth last.
     */
    public static String commonReplysUrl(Context context, String noteId, int pageNum, int pageSize, Object orders, int resultImageWidth) {
        return NOTE_HOST + "apis/commonReplys?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noteId=" + encode(noteId) + "&pageNum=" + pageNum + "&pageSize=" + pageSize + "&orders=" + encode(orders) + "&resultImageWidth=" + resultImageWidth;
    }

    public static String contactsPageUrl(int p1, int p2, int pageNo, int pageSize) {
        return CONTACTS_HOST + "apis/contactsPage?p1=" + p1 + "&p2=" + p2 + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    public static String copyActiveUrl() {
        return COURSE_HOST + "apis/copyActive";
    }

    /**
     * All four values are strings passed through encode, including the ones named length, so
     * numbers must be given as text.
     */
    public static String courseActiveListUrl(String p1, String length, String length3, String length4) {
        return COURSE_HOST + "apis/courseActiveList?p1=" + encode(p1) + "&length=" + encode(length) + "&length3=" + encode(length3) + "&length4=" + encode(length4);
    }

    public static String courseGasUrl(String courseId) {
        return COURSE_HOST + "apis/courseGas?courseId=" + encode(courseId);
    }

    /**
     * Both values are encoded strings. A null deviceType gives "deviceType=".
     */
    public static String crcStatusUrl(String crc, String deviceType) {
        return CLOUD_HOST + "apis/crcStatus?crc=" + encode(crc) + "&deviceType=" + encode(deviceType);
    }

    public static String createCatalogUrl() {
        return COURSE_HOST + "apis/createCatalog";
    }

    /**
     * picList is an Object, so a list passed here is sent as its encoded toString, for example
     * "[a, b]" as "%5Ba%2C+b%5D".
     */
    public static String createChatGroupIncodeUrl(Object groupId, String groupName, Object picList, int verifyType) {
        return IM_HOST + "apis/createChatGroupIncode?groupId=" + encode(groupId) + "&groupName=" + encode(groupName) + "&picList=" + encode(picList) + "&verifyType=" + verifyType;
    }

    public static String createChatGroupsUrl(String key, String p2) {
        return IM_HOST + "apis/createChatGroups?key=" + encode(key) + "&p2=" + encode(p2);
    }

    public static String createCloudFolderUrl() {
        return CLOUD_HOST + "apis/createCloudFolder";
    }

    public static String createCourseUrl() {
        return COURSE_HOST + "apis/createCourse";
    }

    /**
     * All five values are encoded. extraInfo may carry free text, since encode escapes it.
     */
    public static String createDeptChatGroupUrl(String key, String lastDeptId, String fid, String deptAddr, String extraInfo) {
        return IM_HOST + "apis/createDeptChatGroup?key=" + encode(key) + "&lastDeptId=" + encode(lastDeptId) + "&fid=" + encode(fid) + "&deptAddr=" + encode(deptAddr) + "&extraInfo=" + encode(extraInfo);
    }

    public static String curDataRecordUrl(Object uid, int targetReplyId) {
        return MOBILE_HOST + "apis/curDataRecord?uid=" + encode(uid) + "&targetReplyId=" + targetReplyId;
    }

    /**
     * targetReplyId is an int and the other values are encoded. noticeCurDataRecordUrl below is
     * the notice form with noticeId instead of the note ids.
     */
    public static String curNoteReplyUrl(Object puid, int targetReplyId, String noteId, String noteInfoCid) {
        return NOTE_HOST + "apis/curNoteReply?puid=" + encode(puid) + "&targetReplyId=" + targetReplyId + "&noteId=" + encode(noteId) + "&noteInfoCid=" + encode(noteInfoCid);
    }

    public static String currentBalanceUrl() {
        return PAY_HOST + "apis/currentBalance";
    }

    public static String customRosterUrl(Context context) {
        return CONTACTS_HOST + "apis/customRoster?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    public static String dataActivityUrl(String uid, int page, int pageSize) {
        return MOBILE_HOST + "apis/dataActivity?uid=" + encode(uid) + "&page=" + page + "&pageSize=" + pageSize;
    }

    public static String defaultNotebooksUrl(Context context) {
        return NOTE_HOST + "apis/defaultNotebooks?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * uid3 is a second user value next to uid. Both are encoded, and groupId is an Object.
     */
    public static String delCmemsUrl(Object groupId, Object uid, String uid3) {
        return GROUP_HOST + "apis/delCmems?groupId=" + encode(groupId) + "&uid=" + encode(uid) + "&uid3=" + encode(uid3);
    }

    public static String delFolderUrl(Context context, String folderId) {
        return MOBILE_HOST + "apis/delFolder?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&folderId=" + encode(folderId);
    }

    /**
     * There are no session ids here. oldFolderId and id are encoded and type is an int.
     */
    public static String delFromFolderUrl(String oldFolderId, String id, int type) {
        return MOBILE_HOST + "apis/delFromFolder?oldFolderId=" + encode(oldFolderId) + "&id=" + encode(id) + "&type=" + type;
    }

    /**
     * contactUid and newName are encoded after the session ids, the same order as addUserFollowUrl
     * but with a different third key.
     */
    public static String delUserFollowUrl(Context context, String contactUid, String newName) {
        return CONTACTS_HOST + "apis/delUserFollow?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&contactUid=" + encode(contactUid) + "&newName=" + encode(newName);
    }

    public static String delUserFriendGroupUrl(Context context, String gid) {
        return CONTACTS_HOST + "apis/delUserFriendGroup?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&gid=" + encode(gid);
    }

    public static String delUserValidateMsgOpUrl(Context context) {
        return CONTACTS_HOST + "apis/delUserValidateMsgOp?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * validateMsgId is encoded. delUserValidateMsgOpUrl above sends only the session ids.
     */
    public static String delUserValidateMsgUrl(Context context, String validateMsgId) {
        return CONTACTS_HOST + "apis/delUserValidateMsg?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&validateMsgId=" + encode(validateMsgId);
    }

    /**
     * This sends a puid key, while deleteChapterBookmarkUrl sends uid.
     */
    public static String deleteAllChapterBookmarksUrl(Object puid) {
        return COURSE_HOST + "apis/deleteAllChapterBookmarks?puid=" + encode(puid);
    }

    public static String deleteChapterBookmarkUrl(Object uid, int p2) {
        return COURSE_HOST + "apis/deleteChapterBookmark?uid=" + encode(uid) + "&p2=" + p2;
    }

    public static String deleteCloudRecsBaseUrl() {
        return CLOUD_HOST + "apis/deleteCloudRecsBase";
    }

    /**
     * topicReplyId is an int, so a reply id that does not fit in an int cannot be passed here.
     */
    public static String deleteCommonReplyUrl(Context context, int topicReplyId) {
        return NOTE_HOST + "apis/deleteCommonReply?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&topicReplyId=" + topicReplyId;
    }

    public static String deleteDeptUrl(Object deptInfoId) {
        return CONTACTS_HOST + "apis/deleteDept?deptInfoId=" + encode(deptInfoId);
    }

    /**
     * resourceKey is an Object passed through encode.
     */
    public static String deleteFolderOrSubjectUrl(Object resourceKey) {
        return MOBILE_HOST + "apis/deleteFolderOrSubject?resourceKey=" + encode(resourceKey);
    }

    /**
     * deleteFolderUrl sends the session ids, and getDeleteFolderUrl sends p1 instead. Both use
     * apis/deleteFolder on MOBILE_HOST with groupId, folderId and p4.
     */
    public static String deleteFolderUrl(Context context, Object groupId, String folderId, int p4) {
        return MOBILE_HOST + "apis/deleteFolder?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&groupId=" + encode(groupId) + "&folderId=" + encode(folderId) + "&p4=" + p4;
    }

    public static String deleteMyCourseUrl() {
        return COURSE_HOST + "apis/deleteMyCourse";
    }

    public static String deleteNoteUrl(Context context, String noteId) {
        return NOTE_HOST + "apis/deleteNote?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noteId=" + encode(noteId);
    }

    public static String deleteNoticeUrl(Context context, int noticeId) {
        return NOTICE_HOST + "apis/deleteNotice?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noticeId=" + noticeId;
    }

    /**
     * groupIds is one encoded string, so several ids must be joined by the caller first.
     */
    public static String deletePersonGroupUrl(Context context, String personId, String groupIds) {
        return CONTACTS_HOST + "apis/deletePersonGroup?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&personId=" + encode(personId) + "&groupIds=" + encode(groupIds);
    }

    /**
     * topicBodyId and replyId are ints and uid is encoded.
     */
    public static String deleteReplyUrl(int topicBodyId, int replyId, Object uid) {
        return GROUP_HOST + "apis/deleteReply?topicBodyId=" + topicBodyId + "&replyId=" + replyId + "&uid=" + encode(uid);
    }

    public static String deleteResourcesUrl(String resourceKey, String cataid) {
        return MOBILE_HOST + "apis/deleteResources?resourceKey=" + encode(resourceKey) + "&cataid=" + encode(cataid);
    }

    public static String deleteTopicFolderUrl(Context context, Object groupId, String folderId, int p4) {
        return GROUP_HOST + "apis/deleteTopicFolder?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&groupId=" + encode(groupId) + "&folderId=" + encode(folderId) + "&p4=" + p4;
    }

    /**
     * circleId and topicId are ints. The String uid is still encoded.
     */
    public static String deleteTopicUrl(String uid, int circleId, int topicId) {
        return GROUP_HOST + "apis/deleteTopic?uid=" + encode(uid) + "&circleId=" + circleId + "&topicId=" + topicId;
    }

    public static String deleteUserDeptUrl(String deptInfoId) {
        return CONTACTS_HOST + "apis/deleteUserDept?deptInfoId=" + encode(deptInfoId);
    }

    /**
     * deptInfoId is an encoded Object and p3 an int.
     */
    public static String deptsByUidUrl(Context context, Object deptInfoId, int p3) {
        return CONTACTS_HOST + "apis/deptsByUid?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&deptInfoId=" + encode(deptInfoId) + "&p3=" + p3;
    }

    public static String disbandCircleByIdUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/disbandCircleById?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    /**
     * This gives exactly the same string as getDismissGroupUrl, so either method may be called.
     */
    public static String dismissGroupUrl(Object puid, Object groupId) {
        return GROUP_HOST + "apis/dismissGroup?puid=" + encode(puid) + "&groupId=" + encode(groupId);
    }

    /**
     * courseId is an Object, so a numeric id is written as its decimal text.
     */
    public static String editCatalogUrl(Object courseId) {
        return COURSE_HOST + "apis/editCatalog?courseId=" + encode(courseId);
    }

    public static String editCloudFolderUrl() {
        return CLOUD_HOST + "apis/editCloudFolder";
    }

    public static String editPhoneSaveBaseUrl() {
        return MOBILE_HOST + "apis/editPhoneSaveBase";
    }

    public static String epubBookDetailUrl(String dxid) {
        return MOBILE_HOST + "apis/epubBookDetail?dxid=" + encode(dxid);
    }

    public static String exitGroupUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/exitGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    /**
     * This endpoint uses lowercase classid and courseid keys, while fetchStuDetailUrl below writes
     * classId and courseId. The keys must stay as the server reads them.
     */
    public static String fetchClsDetailUrl(String classid, String courseid) {
        return COURSE_HOST + "apis/fetchClsDetail?classid=" + encode(classid) + "&courseid=" + encode(courseid);
    }

    public static String fetchStuDetailUrl(String classId, String courseId, String puid) {
        return COURSE_HOST + "apis/fetchStuDetail?classId=" + encode(classId) + "&courseId=" + encode(courseId) + "&puid=" + encode(puid);
    }

    public static String foldersUrl(Context context) {
        return MOBILE_HOST + "apis/folders?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * followerType, p2, nextPage and pageSize are ints. Only puid is encoded.
     */
    public static String followersByPuidUrl(int followerType, int p2, Object puid, int nextPage, int pageSize) {
        return CONTACTS_HOST + "apis/followersByPuid?followerType=" + followerType + "&p2=" + p2 + "&puid=" + encode(puid) + "&nextPage=" + nextPage + "&pageSize=" + pageSize;
    }

    public static String followersUrl(int p1, int p2) {
        return CONTACTS_HOST + "apis/followers?p1=" + p1 + "&p2=" + p2;
    }

    /**
     * puidsList is one encoded string, so commas in it travel as %2C.
     */
    public static String friendFollowStatusByPuidsUrl(String puidsList, Object uid) {
        return CONTACTS_HOST + "apis/friendFollowStatusByPuids?puidsList=" + encode(puidsList) + "&uid=" + encode(uid);
    }

    public static String friendFollowStatusUrl(Object uid) {
        return CONTACTS_HOST + "apis/friendFollowStatus?uid=" + encode(uid);
    }

    /**
     * gid is encoded, and p3 and p4 are ints.
     */
    public static String friendPersonsUrl(Context context, String gid, int p3, int p4) {
        return CONTACTS_HOST + "apis/friendPersons?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&gid=" + encode(gid) + "&p3=" + p3 + "&p4=" + p4;
    }

    public static String gasClazzFieldsUrl(Context context, String classid) {
        return COURSE_HOST + "apis/gasClazzFields?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&classid=" + encode(classid);
    }

    /**
     * id is an encoded Object, and p2 and pageSize are ints.
     */
    public static String gasClazzUrl(Object id, int p2, int pageSize) {
        return COURSE_HOST + "apis/gasClazz?id=" + encode(id) + "&p2=" + p2 + "&pageSize=" + pageSize;
    }

    /**
     * Two user values go as uid and uid2, both encoded, with the paging ints after them.
     */
    public static String getActivityUrl(String uid, String uid2, String puid, String p4, int page, int pageSize) {
        return MOBILE_HOST + "apis/activity?uid=" + encode(uid) + "&uid2=" + encode(uid2) + "&puid=" + encode(puid) + "&p4=" + encode(p4) + "&page=" + page + "&pageSize=" + pageSize;
    }

    /**
     * getAddFriendUrl and getApplyFriendUrl share their first three keys. The apply form adds an
     * encoded msg.
     */
    public static String getAddFriendUrl(String uid, String friendUid, String friendPuid) {
        return CONTACTS_HOST + "apis/addFriend?uid=" + encode(uid) + "&friendUid=" + encode(friendUid) + "&friendPuid=" + encode(friendPuid);
    }

    /**
     * As with the other list methods, the pairs become the whole query. Nothing from the session
     * is added.
     */
    public static String getAddNoticeReplyUrl(List<? extends NameValuePair> params) {
        return NOTICE_HOST + "apis/addNoticeReply?" + URLEncodedUtils.format(params, "UTF-8");
    }

    public static String getAddPersonUrl(String groupId) {
        return CONTACTS_HOST + "apis/addPerson?groupId=" + encode(groupId);
    }

    /**
     * puid is a String and groupId an Object, and both are encoded.
     */
    public static String getAnnouncementUrl(String puid, Object groupId) {
        return GROUP_HOST + "apis/announcement?puid=" + encode(puid) + "&groupId=" + encode(groupId);
    }

    public static String getAppMarketUrl(Context context, String p2) {
        return MOBILE_HOST + "apis/appMarket?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + encode(p2);
    }

    public static String getApplyFriendUrl(String uid, String friendUid, String friendPuid, String msg) {
        return CONTACTS_HOST + "apis/applyFriend?uid=" + encode(uid) + "&friendUid=" + encode(friendUid) + "&friendPuid=" + encode(friendPuid) + "&msg=" + encode(msg);
    }

    /**
     * p3 is an int between the encoded ids and extraId.
     */
    public static String getApplyJoinGroupUrl(Object uid, Object groupId, int p3, String extraId) {
        return GROUP_HOST + "apis/applyJoinGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&p3=" + p3 + "&extraId=" + encode(extraId);
    }

    /**
     * p3 is a String and p4 an Object, and both are encoded. currentpage is written with a
     * lowercase p.
     */
    public static String getAtMeListUrl(Object uid, int p2, String p3, Object p4, int currentpage, int pageSize) {
        return GROUP_HOST + "apis/atMeList?uid=" + encode(uid) + "&p2=" + p2 + "&p3=" + encode(p3) + "&p4=" + encode(p4) + "&currentpage=" + currentpage + "&pageSize=" + pageSize;
    }

    /**
     * The same query shape as attentionCircleUrl, but on MOBILE_HOST and path attention.
     */
    public static String getAttentionUrl(Object id, Object uid, int attention) {
        return MOBILE_HOST + "apis/attention?id=" + encode(id) + "&uid=" + encode(uid) + "&attention=" + attention;
    }

    public static String getBarCircleUrl(List<? extends NameValuePair> params) {
        return GROUP_HOST + "apis/barCircle?" + URLEncodedUtils.format(params, "UTF-8");
    }

    /**
     * bbsid and groupId are encoded Objects after p2. getGroupWebUrl and produceSignViewWithBbsUrl
     * use the same query shape.
     */
    public static String getBbsAppsUrl(Context context, int p2, Object bbsid, Object groupId) {
        return GROUP_HOST + "apis/bbsApps?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2 + "&bbsid=" + encode(bbsid) + "&groupId=" + encode(groupId);
    }

    public static String getBetaDownloadUrl() {
        return MOBILE_HOST + "apis/betaDownload";
    }

    /**
     * This uses the same path as cancelPraiseUrl, with the keys topic4NewestId and puid.
     * getPraiseUrl below is its counterpart on apis/praise.
     */
    public static String getCancelPraiseUrl(Object topic4NewestId, Object puid) {
        return GROUP_HOST + "apis/cancelPraise?topic4NewestId=" + encode(topic4NewestId) + "&puid=" + encode(puid);
    }

    /**
     * This is a third URL on apis/cancelTop, with keys uid and groupId. getSetTopUrl is the
     * matching set call and adds top.
     */
    public static String getCancelTopUrl(Object uid, Object groupId) {
        return MOBILE_HOST + "apis/cancelTop?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String getCategoryUrl(int p1) {
        return MOBILE_HOST + "apis/category?p1=" + p1;
    }

    /**
     * page and pageSize are ints and puid is encoded.
     */
    public static String getChannelListUrl(String puid, int page, int pageSize) {
        return COURSE_HOST + "apis/channelList?puid=" + encode(puid) + "&page=" + page + "&pageSize=" + pageSize;
    }

    public static String getCheckFriendUrl(String friendUid, String friendPuid) {
        return CONTACTS_HOST + "apis/checkFriend?friendUid=" + encode(friendUid) + "&friendPuid=" + encode(friendPuid);
    }

    /**
     * stype and sinfo are encoded Objects after the int p3.
     */
    public static String getCircle2Url(Object groupId, Object uid, int p3, Object stype, Object sinfo) {
        return GROUP_HOST + "apis/circle2?groupId=" + encode(groupId) + "&uid=" + encode(uid) + "&p3=" + p3 + "&stype=" + encode(stype) + "&sinfo=" + encode(sinfo);
    }

    /**
     * circleDetail and getCircleUrl's circle path take the same keys. Here the ids are Objects,
     * there Strings, and both are encoded.
     */
    public static String getCircleDetailUrl(Object groupId, Object bbsid, Object uid, int p4) {
        return GROUP_HOST + "apis/circleDetail?groupId=" + encode(groupId) + "&bbsid=" + encode(bbsid) + "&uid=" + encode(uid) + "&p4=" + p4;
    }

    public static String getCircleUrl(String groupId, String bbsid, String uid, int p4) {
        return GROUP_HOST + "apis/circle?groupId=" + encode(groupId) + "&bbsid=" + encode(bbsid) + "&uid=" + encode(uid) + "&p4=" + p4;
    }

    /**
     * groupid is written in lowercase here, with showTab as an int between it and classid.
     */
    public static String getClassThemeUrl(Context context, String groupid, int showTab, String classid) {
        return MOBILE_HOST + "apis/classTheme?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&groupid=" + encode(groupid) + "&showTab=" + showTab + "&classid=" + encode(classid);
    }

    public static String getCloudCopyUrl() {
        return CLOUD_HOST + "apis/cloudCopy";
    }

    /**
     * This returns the same string as cloudDiskWebUrl, so either method may be called.
     */
    public static String getCloudDiskWebUrl() {
        return CLOUD_HOST + "apis/cloudDiskWeb";
    }

    /**
     * parentPath is appended as given and only token is encoded, so parentPath must already be in
     * query form.
     */
    public static String getCloudFolderListUrl(String parentPath, String token) {
        return CLOUD_HOST + "apis/cloudFolderList?parentPath=" + parentPath + "&token=" + encode(token);
    }

    public static String getCloudMoveUrl() {
        return CLOUD_HOST + "apis/cloudMove";
    }

    /**
     * puid is an Object, so it is encoded via its toString.
     */
    public static String getCloudTokenUrl(Object puid) {
        return CLOUD_HOST + "apis/cloudToken?puid=" + encode(puid);
    }

    public static String getCourseHomeworkUrl(String courseId) {
        return COURSE_HOST + "apis/courseHomework?courseId=" + encode(courseId);
    }

    public static String getCoursesUrl() {
        return COURSE_HOST + "apis/courses";
    }

    public static String getCreateGroupChatUrl(Object puid, Object groupId) {
        return IM_HOST + "apis/createGroupChat?puid=" + encode(puid) + "&groupId=" + encode(groupId);
    }

    /**
     * The user key here is currentUserId, a caller-supplied String. It does not come from the
     * session.
     */
    public static String getCreateGroupFolderUrl(String currentUserId, String name) {
        return GROUP_HOST + "apis/createGroupFolder?currentUserId=" + encode(currentUserId) + "&name=" + encode(name);
    }

    /**
     * cfid and name are encoded, and the session ids come after them at the end.
     */
    public static String getCreateSubFolderUrl(String cfid, String name, Context context) {
        return MOBILE_HOST + "apis/createSubFolder?cfid=" + encode(cfid) + "&name=" + encode(name) + "&uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    public static String getDefaultMarketUrl(Context context) {
        return MOBILE_HOST + "apis/defaultMarket?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * getDeleteFolderUrl and getDeleteResourceUrl below build the same query and differ only in
     * path.
     */
    public static String getDeleteFolderUrl(int p1, Object groupId, Object folderId, int p4) {
        return MOBILE_HOST + "apis/deleteFolder?p1=" + p1 + "&groupId=" + encode(groupId) + "&folderId=" + encode(folderId) + "&p4=" + p4;
    }

    public static String getDeleteGroupUrl(Object uid, Object resultId) {
        return GROUP_HOST + "apis/deleteGroup?uid=" + encode(uid) + "&resultId=" + encode(resultId);
    }

    public static String getDeleteInviteUnitUrl(String dwcode) {
        return MOBILE_HOST + "apis/deleteInviteUnit?dwcode=" + encode(dwcode);
    }

    public static String getDeleteResourceUrl(int p1, Object groupId, Object folderId, int p4) {
        return MOBILE_HOST + "apis/deleteResource?p1=" + p1 + "&groupId=" + encode(groupId) + "&folderId=" + encode(folderId) + "&p4=" + p4;
    }

    public static String getDismissGroupUrl(Object puid, Object groupId) {
        return GROUP_HOST + "apis/dismissGroup?puid=" + encode(puid) + "&groupId=" + encode(groupId);
    }

    /**
     * With twelve arguments the order matters. The ints p2, p5, pageSize and itemWidth are written
     * in decimal, and the eight Object or String values pass through encode, so null ones become
     * empty values.
     */
    public static String getDynamicListUrl(Context context, int p2, Object p3, Object p4, int p5, int pageSize, Object p7, Object p8, String groupId, int itemWidth, String pageTimestamp, String pageId) {
        return NOTE_HOST + "apis/dynamicList?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2 + "&p3=" + encode(p3) + "&p4=" + encode(p4) + "&p5=" + p5 + "&pageSize=" + pageSize + "&p7=" + encode(p7) + "&p8=" + encode(p8) + "&groupId=" + encode(groupId) + "&itemWidth=" + itemWidth + "&pageTimestamp=" + encode(pageTimestamp) + "&pageId=" + encode(pageId);
    }

    /**
     * maxUserCount is an int here, while updateChatGroupsInfoUrl takes it as an encoded Object.
     */
    public static String getEditGroupUrl(String groupId, String groupName, String description, int maxUserCount) {
        return GROUP_HOST + "apis/editGroup?groupId=" + encode(groupId) + "&groupName=" + encode(groupName) + "&description=" + encode(description) + "&maxUserCount=" + maxUserCount;
    }

    /**
     * The caller's list is the whole query. getEditReplyUrl builds the same form on GROUP_HOST
     * with path editReply.
     */
    public static String getEditNoticeReplyUrl(List<? extends NameValuePair> params) {
        return NOTICE_HOST + "apis/editNoticeReply?" + URLEncodedUtils.format(params, "UTF-8");
    }

    public static String getEditReplyUrl(List<? extends NameValuePair> params) {
        return GROUP_HOST + "apis/editReply?" + URLEncodedUtils.format(params, "UTF-8");
    }

    public static String getFanYaAppsUrl(Context context, int p2) {
        return COURSE_HOST + "apis/fanYaApps?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getFanYaAttachmentUrl(Context context, int p2) {
        return COURSE_HOST + "apis/fanYaAttachment?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getFanyaCourseUrl(Context context, int p2) {
        return COURSE_HOST + "apis/fanyaCourse?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getFaqUrl() {
        return MOBILE_HOST + "apis/faq";
    }

    /**
     * This is sent to COURSE_HOST, while cloudRecsUrl sends the same p1, groupId and cfid keys to
     * CLOUD_HOST.
     */
    public static String getFolderResourceListUrl(int p1, Object groupId, long cfid) {
        return COURSE_HOST + "apis/folderResourceList?p1=" + p1 + "&groupId=" + encode(groupId) + "&cfid=" + cfid;
    }

    /**
     * folderId and lastRequestTime are longs in decimal and p3 and p4 are ints. Nothing is encoded
     * because every value is numeric.
     */
    public static String getFolderResourceUrl(long folderId, long lastRequestTime, int p3, int p4) {
        return MOBILE_HOST + "apis/folderResource?folderId=" + folderId + "&lastRequestTime=" + lastRequestTime + "&p3=" + p3 + "&p4=" + p4;
    }

    /**
     * getFollowStateUrl and getFollowStatusUrl below differ only in path, apis/followState against
     * apis/followStatus.
     */
    public static String getFollowStateUrl(Object uid, Object puid) {
        return CONTACTS_HOST + "apis/followState?uid=" + encode(uid) + "&puid=" + encode(puid);
    }

    public static String getFollowStatusUrl(Object uid, Object puid) {
        return CONTACTS_HOST + "apis/followStatus?uid=" + encode(uid) + "&puid=" + encode(puid);
    }

    /**
     * validateMsgId and type are encoded strings. updateValidateMsgStatusUrl takes msgId and
     * action in the same places.
     */
    public static String getFriendValidateUrl(Context context, String validateMsgId, String type) {
        return CONTACTS_HOST + "apis/friendValidate?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&validateMsgId=" + encode(validateMsgId) + "&type=" + encode(type);
    }

    public static String getGradeUrl(Context context) {
        return COURSE_HOST + "apis/grade?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    public static String getGroupChatIdUrl(Object puid, Object groupId) {
        return IM_HOST + "apis/groupChatId?puid=" + encode(puid) + "&groupId=" + encode(groupId);
    }

    /**
     * This shares apis/groupInfo with both groupInfoUrl overloads but writes its own keys.
     * folderIdParam is the literal key name.
     */
    public static String getGroupInfoUrl(String groupId, String folderIdParam, Object uid, int p4) {
        return GROUP_HOST + "apis/groupInfo?groupId=" + encode(groupId) + "&folderIdParam=" + encode(folderIdParam) + "&uid=" + encode(uid) + "&p4=" + p4;
    }

    public static String getGroupLiveUrl() {
        return GROUP_HOST + "apis/groupLive";
    }

    public static String getGroupOfficeUrl() {
        return GROUP_HOST + "apis/groupOffice";
    }

    /**
     * This has the same query shape as getBbsAppsUrl, but path groupWeb.
     */
    public static String getGroupWebUrl(Context context, int p2, Object bbsid, Object groupId) {
        return GROUP_HOST + "apis/groupWeb?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2 + "&bbsid=" + encode(bbsid) + "&groupId=" + encode(groupId);
    }

    public static String getHideGroupUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/hideGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    /**
     * The Kw variant goes to MOBILE_HOST and adds searchKeyword. getHisSpecialListUrl below goes
     * to COURSE_HOST without it.
     */
    public static String getHisSpecialListKwUrl(String code, String puid, String hisUid, int page, int pageSize, String searchKeyword) {
        return MOBILE_HOST + "apis/hisSpecialListKw?code=" + encode(code) + "&puid=" + encode(puid) + "&hisUid=" + encode(hisUid) + "&page=" + page + "&pageSize=" + pageSize + "&searchKeyword=" + encode(searchKeyword);
    }

    public static String getHisSpecialListUrl(String code, String puid, String hisUid, int page, int pageSize) {
        return COURSE_HOST + "apis/hisSpecialList?code=" + encode(code) + "&puid=" + encode(puid) + "&hisUid=" + encode(hisUid) + "&page=" + page + "&pageSize=" + pageSize;
    }

    public static String getInviteUnitListUrl(Object uid) {
        return COURSE_HOST + "apis/inviteUnitList?uid=" + encode(uid);
    }

    /**
     * Two getJoinGroupUrl overloads exist and differ in arity. The two-argument form builds the
     * same string as joinGroupUrl, and the three-argument one adds extraId.
     */
    public static String getJoinGroupUrl(String uid, Object groupId) {
        return GROUP_HOST + "apis/joinGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String getJoinGroupUrl(Object uid, Object groupId, String extraId) {
        return GROUP_HOST + "apis/joinGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&extraId=" + encode(extraId);
    }

    public static String getLeaveGroupUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/leaveGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    /**
     * The overload with a Context sends the session ids and p2. The four-argument form sends id,
     * p2 as an encoded string, puid and p4.
     */
    public static String getLiveUrl(Context context, int p2) {
        return COURSE_HOST + "apis/live?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getLiveUrl(Object id, String p2, Object puid, int p4) {
        return COURSE_HOST + "apis/live?id=" + encode(id) + "&p2=" + encode(p2) + "&puid=" + encode(puid) + "&p4=" + p4;
    }

    /**
     * Both credentials pass through encode, so "p@ss word" is sent as "p%40ss+word". loginUrl
     * further down uses the same path with other keys.
     */
    public static String getLoginUrl(Object name, Object password, int p3) {
        return MOBILE_HOST + "apis/login?name=" + encode(name) + "&password=" + encode(password) + "&p3=" + p3;
    }

    public static String getMediaUrl(String crc) {
        return MOBILE_HOST + "apis/media?crc=" + encode(crc);
    }

    public static String getMobileLibraryUrl(Object dxfid) {
        return MOBILE_HOST + "apis/mobileLibrary?dxfid=" + encode(dxfid);
    }

    public static String getMuteGroupUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/muteGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    /**
     * The list becomes the whole query, and any ordering in it is kept in the output.
     */
    public static String getNewReplyUrl(List<? extends NameValuePair> params) {
        return GROUP_HOST + "apis/newReply?" + URLEncodedUtils.format(params, "UTF-8");
    }

    public static String getNoticeInfoUrl(Context context, int noticeId, int p3) {
        return NOTICE_HOST + "apis/noticeInfo?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noticeId=" + noticeId + "&p3=" + p3;
    }

    /**
     * p2, p4 and tag are encoded strings, and p3, p6, p7 and p8 are ints.
     */
    public static String getNoticeListUrl(Context context, String p2, int p3, String p4, String tag, int p6, int p7, int p8) {
        return NOTICE_HOST + "apis/noticeList?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + encode(p2) + "&p3=" + p3 + "&p4=" + encode(p4) + "&tag=" + encode(tag) + "&p6=" + p6 + "&p7=" + p7 + "&p8=" + p8;
    }

    /**
     * contentWidth is an int. getNoticeInfoUrl above uses the same noticeId key followed by p3.
     */
    public static String getNoticeUrl(Context context, int noticeId, int contentWidth) {
        return NOTICE_HOST + "apis/notice?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noticeId=" + noticeId + "&contentWidth=" + contentWidth;
    }

    public static String getPraiseInfoUrl(String puid, int p2) {
        return GROUP_HOST + "apis/praiseInfo?puid=" + encode(puid) + "&p2=" + p2;
    }

    public static String getPraiseUrl(Object topic4NewestId, Object puid) {
        return GROUP_HOST + "apis/praise?topic4NewestId=" + encode(topic4NewestId) + "&puid=" + encode(puid);
    }

    /**
     * Every value here is an int, so no encoding is needed and any negative value appears with its
     * minus sign.
     */
    public static String getPraisesUrl(int topicId, int pageNo, int pageSize, int sortType) {
        return GROUP_HOST + "apis/praises?topicId=" + topicId + "&pageNo=" + pageNo + "&pageSize=" + pageSize + "&sortType=" + sortType;
    }

    public static String getPreemptiveAnswerUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/preemptiveAnswer?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    /**
     * pList is one encoded string. getPrivacyUrl below uses MOBILE_HOST with uid, puid and p3.
     */
    public static String getPrivacyListUrl(Object uid, String p2, String pList) {
        return COURSE_HOST + "apis/privacyList?uid=" + encode(uid) + "&p2=" + encode(p2) + "&pList=" + encode(pList);
    }

    public static String getPrivacyUrl(Object uid, Object puid, String p3) {
        return MOBILE_HOST + "apis/privacy?uid=" + encode(uid) + "&puid=" + encode(puid) + "&p3=" + encode(p3);
    }

    /**
     * cfid is a long. This is the only value sent.
     */
    public static String getPublishCircleUrl(long cfid) {
        return GROUP_HOST + "apis/publishCircle?cfid=" + cfid;
    }

    public static String getQaSelectUrl(Context context, int p2) {
        return COURSE_HOST + "apis/qaSelect?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getQaUrl(Context context, int p2) {
        return COURSE_HOST + "apis/qa?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getQuitGroupUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/quitGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String getReadTimeUrl() {
        return MOBILE_HOST + "apis/readTime";
    }

    public static String getRecDatasCntsUrl(String cataid) {
        return MOBILE_HOST + "apis/recDatasCnts?cataid=" + encode(cataid);
    }

    /**
     * The value named builder is encoded as a whole, so any & or = inside it is escaped.
     */
    public static String getRecommendSubscripUrl(String builder) {
        return MOBILE_HOST + "apis/recommendSubscrip?builder=" + encode(builder);
    }

    public static String getRedPacketStatusUrl(String attachmentId) {
        return PAY_HOST + "apis/redPacketStatus?attachmentId=" + encode(attachmentId);
    }

    public static String getReleaseDownloadUrl() {
        return MOBILE_HOST + "apis/releaseDownload";
    }

    /**
     * groupFolderId is an encoded Object between the user and the new name.
     */
    public static String getRenameGroupFolderUrl(String currentUserId, Object groupFolderId, String name) {
        return GROUP_HOST + "apis/renameGroupFolder?currentUserId=" + encode(currentUserId) + "&groupFolderId=" + encode(groupFolderId) + "&name=" + encode(name);
    }

    public static String getReplayUrl(String streamName) {
        return GROUP_HOST + "apis/replay?streamName=" + encode(streamName);
    }

    /**
     * p2 and thirdValue are ints that surround the encoded searchContent.
     */
    public static String getReplyMeUrl(Object uid, int p2, String searchContent, int thirdValue, int page, int pageSize) {
        return GROUP_HOST + "apis/replyMe?uid=" + encode(uid) + "&p2=" + p2 + "&searchContent=" + encode(searchContent) + "&thirdValue=" + thirdValue + "&page=" + page + "&pageSize=" + pageSize;
    }

    public static String getResourceDataUrl(Object resKey, Object cataid) {
        return MOBILE_HOST + "apis/resourceData?resKey=" + encode(resKey) + "&cataid=" + encode(cataid);
    }

    public static String getResourceUrl(Context context, String appCataId) {
        return MOBILE_HOST + "apis/resource?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&appCataId=" + encode(appCataId);
    }

    public static String getRssMarketUrl() {
        return MOBILE_HOST + "apis/rssMarket";
    }

    public static String getSaveFolderUrl(Object cfid, String name, int shareType, Context context) {
        return MOBILE_HOST + "apis/saveFolder?cfid=" + encode(cfid) + "&name=" + encode(name) + "&shareType=" + shareType + "&uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * pageNum is used here, while circleListUrl uses p5 and pageSize with the same leading keys on
     * path circleList.
     */
    public static String getSearchGroupUrl(Object uid, Object unitId, String keyword, int searchType, int pageNum, int pageSize) {
        return GROUP_HOST + "apis/searchGroup?uid=" + encode(uid) + "&unitId=" + encode(unitId) + "&keyword=" + encode(keyword) + "&searchType=" + searchType + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    /**
     * encodeKw is appended as given, without encode, so the caller must pass text already encoded
     * for a query. An unescaped & in it would start a new parameter.
     */
    public static String getSearchUrl(String encodeKw) {
        return MOBILE_HOST + "apis/search?encodeKw=" + encodeKw;
    }

    public static String getSelectPersonUrl(Context context, int p2) {
        return CONTACTS_HOST + "apis/selectPerson?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    /**
     * getSetTopUrl sends uid, groupId and top. The two setTopUrl overloads below send topic or
     * resource keys to the same apis/setTop path.
     */
    public static String getSetTopUrl(Object uid, Object groupId, int top) {
        return MOBILE_HOST + "apis/setTop?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&top=" + top;
    }

    public static String getShareExistsUrl(String uid, String puid) {
        return MOBILE_HOST + "apis/shareExists?uid=" + encode(uid) + "&puid=" + encode(puid);
    }

    public static String getShareFileCheckUrl(Object uid, Object puid) {
        return MOBILE_HOST + "apis/shareFileCheck?uid=" + encode(uid) + "&puid=" + encode(puid);
    }

    /**
     * refresh is an int, so a flag is passed as a number.
     */
    public static String getSharedDataListUrl(Object uid, int refresh, int pageSize) {
        return COURSE_HOST + "apis/sharedDataList?uid=" + encode(uid) + "&refresh=" + refresh + "&pageSize=" + pageSize;
    }

    /**
     * circleId is an int and uid an encoded Object.
     */
    public static String getShieldCircleUrl(int circleId, Object uid, int p3) {
        return GROUP_HOST + "apis/shieldCircle?circleId=" + circleId + "&uid=" + encode(uid) + "&p3=" + p3;
    }

    /**
     * Two user values go as puid and puid3. The first is a String and the second an Object, and
     * both are encoded.
     */
    public static String getShieldUrl(Object uid, String puid, Object puid3, int isShield) {
        return GROUP_HOST + "apis/shield?uid=" + encode(uid) + "&puid=" + encode(puid) + "&puid3=" + encode(puid3) + "&isShield=" + isShield;
    }

    public static String getSignBanUrl(Object uid, String status) {
        return MOBILE_HOST + "apis/signBan?uid=" + encode(uid) + "&status=" + encode(status);
    }

    public static String getSignInUrl(Context context, int p2) {
        return COURSE_HOST + "apis/signIn?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getSpecialChapterListUrl(String specialId) {
        return COURSE_HOST + "apis/specialChapterList?specialId=" + encode(specialId);
    }

    /**
     * starred is an int flag after the two encoded user values.
     */
    public static String getStarUserUrl(Object uid, Object uid2, int starred) {
        return MOBILE_HOST + "apis/starUser?uid=" + encode(uid) + "&uid2=" + encode(uid2) + "&starred=" + starred;
    }

    public static String getSubjectWebUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/subjectWeb?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    /**
     * A JSON array text is escaped whole, as in cntForPubSubUrl.
     */
    public static String getSubscribeCountUrl(String jsonArray) {
        return MOBILE_HOST + "apis/subscribeCount?jsonArray=" + encode(jsonArray);
    }

    public static String getSubscribeResourceUrl(Object uid, long cfid2, int source) {
        return MOBILE_HOST + "apis/subscribeResource?uid=" + encode(uid) + "&cfid2=" + cfid2 + "&source=" + source;
    }

    /**
     * chatType is an int. to and msgId are encoded Objects.
     */
    public static String getSyncMessageUrl(Context context, int chatType, Object to, Object msgId) {
        return IM_HOST + "apis/syncMessage?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&chatType=" + chatType + "&to=" + encode(to) + "&msgId=" + encode(msgId);
    }

    public static String getTalentListUrl(int page, int pageSize, int p3) {
        return COURSE_HOST + "apis/talentList?page=" + page + "&pageSize=" + pageSize + "&p3=" + p3;
    }

    public static String getThesisUrl(Context context, int p2) {
        return COURSE_HOST + "apis/thesis?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getTopGroupUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/topGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    /**
     * getTopicMarketUrl and topicMarketUrl share apis/topicMarket. The second key is unitId here
     * and lastAccountId there.
     */
    public static String getTopicMarketUrl(String p1, Object unitId) {
        return GROUP_HOST + "apis/topicMarket?p1=" + encode(p1) + "&unitId=" + encode(unitId);
    }

    public static String getTopicWebUrl(Context context, int p2) {
        return GROUP_HOST + "apis/topicWeb?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    /**
     * addCode is a long written in decimal.
     */
    public static String getUpdatePrivacyUrl(Object uid, long addCode) {
        return MOBILE_HOST + "apis/updatePrivacy?uid=" + encode(uid) + "&addCode=" + addCode;
    }

    public static String getUpdateUrl(String appCode) {
        return MOBILE_HOST + "apis/update?appCode=" + encode(appCode);
    }

    public static String getUploadResourceUrl() {
        return MOBILE_HOST + "apis/uploadResource";
    }

    public static String getUser4CByEmailOrPhoneUrl() {
        return CONTACTS_HOST + "apis/user4CByEmailOrPhone";
    }

    public static String getUser4CUrl() {
        return CONTACTS_HOST + "apis/user4C";
    }

    /**
     * getUserFieldsUrl, getUserVersionUrl and the first two keys of getUserProfileUrl all use uid
     * and uid2.
     */
    public static String getUserFieldsUrl(Object uid, Object uid2) {
        return MOBILE_HOST + "apis/userFields?uid=" + encode(uid) + "&uid2=" + encode(uid2);
    }

    public static String getUserOperLogSectionUrl(String uid, Object aid, Object cataId) {
        return MOBILE_HOST + "apis/userOperLogSection?uid=" + encode(uid) + "&aid=" + encode(aid) + "&cataId=" + encode(cataId);
    }

    public static String getUserProfileUrl(Object uid, Object uid2, Object puid) {
        return MOBILE_HOST + "apis/userProfile?uid=" + encode(uid) + "&uid2=" + encode(uid2) + "&puid=" + encode(puid);
    }

    public static String getUserRightsUrl(Object uid, String puid, String p3) {
        return MOBILE_HOST + "apis/userRights?uid=" + encode(uid) + "&puid=" + encode(puid) + "&p3=" + encode(p3);
    }

    public static String getUserTongUrl(String url) {
        return MOBILE_HOST + "apis/userTong?url=" + encode(url);
    }

    /**
     * url, param and p3 are each encoded, so a URL given as the value keeps its own slashes and
     * query escaped inside this parameter.
     */
    public static String getUserUrl(String url, String param, Object p3) {
        return MOBILE_HOST + "apis/user?url=" + encode(url) + "&param=" + encode(param) + "&p3=" + encode(p3);
    }

    public static String getUserVersionUrl(Object uid, Object uid2) {
        return MOBILE_HOST + "apis/userVersion?uid=" + encode(uid) + "&uid2=" + encode(uid2);
    }

    public static String getVoiceConvertStatusUrl(Object objectId2) {
        return MOBILE_HOST + "apis/voiceConvertStatus?objectId2=" + encode(objectId2);
    }

    public static String getVoiceFileUrl(Object objectId) {
        return MOBILE_HOST + "apis/voiceFile?objectId=" + encode(objectId);
    }

    public static String getVoteSelectUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/voteSelect?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getVoteUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/vote?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getWebAppAttachmentUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/webAppAttachment?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getWebAppUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/webApp?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String getWebAttachmentUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/webAttachment?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    /**
     * This overload takes any object and sends its encoded toString under one key, params. A
     * NameValuePair list typed as a List picks the other groupInfoUrl overload instead.
     */
    public static String groupInfoUrl(Object params) {
        return GROUP_HOST + "apis/groupInfo?params=" + encode(params);
    }

    public static String groupListUrl(Object uid, Object puid) {
        return GROUP_HOST + "apis/groupList?uid=" + encode(uid) + "&puid=" + encode(puid);
    }

    public static String groupMessageDetailUrl(String unitId, Object profileId) {
        return GROUP_HOST + "apis/groupMessageDetail?unitId=" + encode(unitId) + "&profileId=" + encode(profileId);
    }

    /**
     * praise and p4 are int flags after the encoded group and user.
     */
    public static String groupPraiseUrl(Object groupId, Object uid, int praise, int p4) {
        return GROUP_HOST + "apis/groupPraise?groupId=" + encode(groupId) + "&uid=" + encode(uid) + "&praise=" + praise + "&p4=" + p4;
    }

    public static String haveElectiveCourseUrl() {
        return COURSE_HOST + "apis/haveElectiveCourse";
    }

    public static String helloInfoUrl(String groupId) {
        return MOBILE_HOST + "apis/helloInfo?groupId=" + encode(groupId);
    }

    /**
     * pageIndex, pageSize and p4 are ints after the session ids.
     */
    public static String hideActivityCirclesUrl(Context context, int pageIndex, int pageSize, int p4) {
        return GROUP_HOST + "apis/hideActivityCircles?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&p4=" + p4;
    }

    public static String hideGroupUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/hideGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String homeConfigUrl(Object uid) {
        return MOBILE_HOST + "apis/homeConfig?uid=" + encode(uid);
    }

    public static String homePageUrl() {
        return MOBILE_HOST + "apis/homePage";
    }

    public static String insertCloudRecsUrl() {
        return CLOUD_HOST + "apis/insertCloudRecs";
    }

    /**
     * p2 and p3 are ints after the encoded puid.
     */
    public static String inviteUserUrl(Object puid, int p2, int p3) {
        return MOBILE_HOST + "apis/inviteUser?puid=" + encode(puid) + "&p2=" + p2 + "&p3=" + p3;
    }

    public static String isFollowerUrl(Object infoId, Object puid) {
        return CONTACTS_HOST + "apis/isFollower?infoId=" + encode(infoId) + "&puid=" + encode(puid);
    }

    /**
     * typeAccept and pageSize are ints.
     */
    public static String joinCheckUrl(Object uid, int typeAccept, int pageSize) {
        return MOBILE_HOST + "apis/joinCheck?uid=" + encode(uid) + "&typeAccept=" + typeAccept + "&pageSize=" + pageSize;
    }

    public static String joinCircleWithTypeUrl(String uid, Object groupId) {
        return GROUP_HOST + "apis/joinCircleWithType?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String joinGroupUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/joinGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String knowledgeUrl(String knowledgeId, String courseId) {
        return MOBILE_HOST + "apis/knowledge?knowledgeId=" + encode(knowledgeId) + "&courseId=" + encode(courseId);
    }

    /**
     * cfid is a long and type an int. courseId and classId are encoded.
     */
    public static String leftSlipUrl(String courseId, String classId, long cfid, int type) {
        return MOBILE_HOST + "apis/leftSlip?courseId=" + encode(courseId) + "&classId=" + encode(classId) + "&cfid=" + cfid + "&type=" + type;
    }

    public static String liveLogoUrl() {
        return COURSE_HOST + "apis/liveLogo";
    }

    public static String livePraiseCountUrl(Object streamName, Object vdoid) {
        return GROUP_HOST + "apis/livePraiseCount?streamName=" + encode(streamName) + "&vdoid=" + encode(vdoid);
    }

    public static String liveReviewUrl(String streamName) {
        return COURSE_HOST + "apis/liveReview?streamName=" + encode(streamName);
    }

    public static String liveStatusListUrl() {
        return COURSE_HOST + "apis/liveStatusList";
    }

    public static String liveStatusUrl(String streamName, String vdoid) {
        return COURSE_HOST + "apis/liveStatus?streamName=" + encode(streamName) + "&vdoid=" + encode(vdoid);
    }

    public static String liveTelecastUrl() {
        return COURSE_HOST + "apis/liveTelecast";
    }

    /**
     * This shares apis/login with getLoginUrl but sends unitInfo, userInfo and loginType instead
     * of name, password and p3.
     */
    public static String loginUrl(Object unitInfo, Object userInfo, int loginType) {
        return MOBILE_HOST + "apis/login?unitInfo=" + encode(unitInfo) + "&userInfo=" + encode(userInfo) + "&loginType=" + loginType;
    }

    /**
     * currPage and pageSize are ints after the encoded ids.
     */
    public static String managersUrl(Object groupId, Object uid, int currPage, int pageSize) {
        return MOBILE_HOST + "apis/managers?groupId=" + encode(groupId) + "&uid=" + encode(uid) + "&currPage=" + currPage + "&pageSize=" + pageSize;
    }

    /**
     * p2 is a String here, encoded, and order, page and pageSize are ints.
     */
    public static String memberListUrl(String groupId, String p2, String uid, String keyword, int order, int page, int pageSize) {
        return COURSE_HOST + "apis/memberList?groupId=" + encode(groupId) + "&p2=" + encode(p2) + "&uid=" + encode(uid) + "&keyword=" + encode(keyword) + "&order=" + order + "&page=" + page + "&pageSize=" + pageSize;
    }

    public static String messageDetailByUidUrl(Context context, String messageId) {
        return MOBILE_HOST + "apis/messageDetailByUid?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&messageId=" + encode(messageId);
    }

    public static String messageDetailUrl(Context context, Object msgProfileId, String deviceId) {
        return MOBILE_HOST + "apis/messageDetail?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&msgProfileId=" + encode(msgProfileId) + "&deviceId=" + encode(deviceId);
    }

    /**
     * firstLaunchTime is a long in decimal. uniqueId is encoded.
     */
    public static String messageListUrl(Context context, int categoryId, String uniqueId, long firstLaunchTime, int page, int pageSize) {
        return COURSE_HOST + "apis/messageList?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&categoryId=" + categoryId + "&uniqueId=" + encode(uniqueId) + "&firstLaunchTime=" + firstLaunchTime + "&page=" + page + "&pageSize=" + pageSize;
    }

    public static String messageMenusUrl(Context context) {
        return MOBILE_HOST + "apis/messageMenus?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * extend_param is the literal key, with its underscore. speciesId, pageNum and pageSize are
     * ints.
     */
    public static String messageSpeciesListUrl(Context context, int speciesId, String extend_param, String extraKey, int pageNum, int pageSize) {
        return COURSE_HOST + "apis/messageSpeciesList?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&speciesId=" + speciesId + "&extend_param=" + encode(extend_param) + "&extraKey=" + encode(extraKey) + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    public static String mkdirUrl() {
        return MOBILE_HOST + "apis/mkdir";
    }

    public static String moddirUrl() {
        return MOBILE_HOST + "apis/moddir";
    }

    public static String moocInfoUrl(Object courseId) {
        return MOBILE_HOST + "apis/moocInfo?courseId=" + encode(courseId);
    }

    public static String moveCirclesToFolderUrl() {
        return GROUP_HOST + "apis/moveCirclesToFolder";
    }

    public static String moveCloudRecsUrl() {
        return CLOUD_HOST + "apis/moveCloudRecs";
    }

    public static String moveFolderUserSubsDefaultUrl() {
        return MOBILE_HOST + "apis/moveFolderUserSubsDefault";
    }

    /**
     * cataid is a long in decimal here, while cataid4 is an Object passed through encode.
     */
    public static String moveFolderUserSubsUrl(Context context, long cataid, Object pendingResourceKey, Object cataid4) {
        return MOBILE_HOST + "apis/moveFolderUserSubs?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&cataid=" + cataid + "&pendingResourceKey=" + encode(pendingResourceKey) + "&cataid4=" + encode(cataid4);
    }

    public static String moveMyCourseUrl() {
        return COURSE_HOST + "apis/moveMyCourse";
    }

    public static String movePersonsToGroupUrl() {
        return CONTACTS_HOST + "apis/movePersonsToGroup";
    }

    public static String moveSubscribeOrderUrl() {
        return MOBILE_HOST + "apis/moveSubscribeOrder";
    }

    /**
     * moveSubscribeUrl takes cfid as an encoded Object. moveToFolderUrl below takes it as a long,
     * with otherwise the same keys.
     */
    public static String moveSubscribeUrl(Context context, Object cfid, Object pendingResourceKey, Object cataid) {
        return MOBILE_HOST + "apis/moveSubscribe?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&cfid=" + encode(cfid) + "&pendingResourceKey=" + encode(pendingResourceKey) + "&cataid=" + encode(cataid);
    }

    public static String moveToFolderUrl(Context context, long cfid, Object pendingResourceKey, Object cataid) {
        return MOBILE_HOST + "apis/moveToFolder?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&cfid=" + cfid + "&pendingResourceKey=" + encode(pendingResourceKey) + "&cataid=" + encode(cataid);
    }

    /**
     * keyword is appended as given, without encode, so it must already be in query form. A space
     * or & in it is not escaped here.
     */
    public static String msearchUrl(String keyword) {
        return MOBILE_HOST + "apis/msearch?keyword=" + keyword;
    }

    public static String msgListUrl(String url, int loadMode) {
        return COURSE_HOST + "apis/msgList?url=" + encode(url) + "&loadMode=" + loadMode;
    }

    public static String muteGroupUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/muteGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String myCircleListUrl(Object uid, Object puid) {
        return GROUP_HOST + "apis/myCircleList?uid=" + encode(uid) + "&puid=" + encode(puid);
    }

    public static String myCourseRssUrl(String mcode) {
        return COURSE_HOST + "apis/myCourseRss?mcode=" + encode(mcode);
    }

    public static String myFiledCourseUrl() {
        return COURSE_HOST + "apis/myFiledCourse";
    }

    /**
     * p1 is an encoded Object. p2, p3, p5 and p6 are ints around the encoded keyword.
     */
    public static String myManageCirclesUrl(Object p1, int p2, int p3, String keyword, int p5, int p6) {
        return GROUP_HOST + "apis/myManageCircles?p1=" + encode(p1) + "&p2=" + p2 + "&p3=" + p3 + "&keyword=" + encode(keyword) + "&p5=" + p5 + "&p6=" + p6;
    }

    /**
     * With ten arguments the order matters. p2, keyword5, p5 and p7 are encoded, and p3, p6,
     * pageIndex, pageSize and lastGetId are ints.
     */
    public static String myNoticesV2FullUrl(Context context, Object p2, int p3, String keyword5, String p5, int p6, Object p7, int pageIndex, int pageSize, int lastGetId) {
        return NOTICE_HOST + "apis/myNoticesV2Full?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + encode(p2) + "&p3=" + p3 + "&keyword5=" + encode(keyword5) + "&p5=" + encode(p5) + "&p6=" + p6 + "&p7=" + encode(p7) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&lastGetId=" + lastGetId;
    }

    public static String myNoticesV2MsgShowUrl(Context context, String userId5, int p3, String keyword5, String tag, int p6, Object p7, int pageIndex, int pageSize, int lastGetId) {
        return NOTICE_HOST + "apis/myNoticesV2MsgShow?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&userId5=" + encode(userId5) + "&p3=" + p3 + "&keyword5=" + encode(keyword5) + "&tag=" + encode(tag) + "&p6=" + p6 + "&p7=" + encode(p7) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&lastGetId=" + lastGetId;
    }

    /**
     * The two trailing text values are encoded, and lastGetId is an int.
     */
    public static String myNoticesV2TagUrl(Context context, String p2, String p3, int lastGetId) {
        return NOTICE_HOST + "apis/myNoticesV2Tag?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + encode(p2) + "&p3=" + encode(p3) + "&lastGetId=" + lastGetId;
    }

    /**
     * This is the shortest notice list form, with only the session ids and lastGetId.
     */
    public static String myNoticesV2Url(Context context, int lastGetId) {
        return NOTICE_HOST + "apis/myNoticesV2?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&lastGetId=" + lastGetId;
    }

    public static String myPurseUrl() {
        return PAY_HOST + "apis/myPurse";
    }

    /**
     * myReplys2 uses searchText, currentPage and defaultPageSize, while myReplysUrl below uses
     * searchContent, page, pageSize and adds imageSize.
     */
    public static String myReplys2Url(String uid, String searchText, int currentPage, int defaultPageSize) {
        return GROUP_HOST + "apis/myReplys2?uid=" + encode(uid) + "&searchText=" + encode(searchText) + "&currentPage=" + currentPage + "&defaultPageSize=" + defaultPageSize;
    }

    public static String myReplysUrl(Object uid, String searchContent, int page, int pageSize, int imageSize) {
        return GROUP_HOST + "apis/myReplys?uid=" + encode(uid) + "&searchContent=" + encode(searchContent) + "&page=" + page + "&pageSize=" + pageSize + "&imageSize=" + imageSize;
    }

    /**
     * p6 is a String appended as given, not through encode, so it must already be in query form.
     * The ints before it are written in decimal.
     */
    public static String myTopicsUrl(Object uid, int itemWidth, int p3, int pageNumber, int pageSize, String p6) {
        return GROUP_HOST + "apis/myTopics?uid=" + encode(uid) + "&itemWidth=" + itemWidth + "&p3=" + p3 + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize + "&p6=" + p6;
    }

    /**
     * With twelve arguments the order matters. The ints p2, noteRange, defaultPageSize and width
     * are written in decimal, and the string and object values pass through encode.
     */
    public static String newestNoteUrl(Context context, int p2, String p3, String puid, int noteRange, int defaultPageSize, String searchKeyword, String currentGroupId, Object p9, int width, String lastUpdateTime, String lastIndexId) {
        return NOTE_HOST + "apis/newestNote?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2 + "&p3=" + encode(p3) + "&puid=" + encode(puid) + "&noteRange=" + noteRange + "&defaultPageSize=" + defaultPageSize + "&searchKeyword=" + encode(searchKeyword) + "&currentGroupId=" + encode(currentGroupId) + "&p9=" + encode(p9) + "&width=" + width + "&lastUpdateTime=" + encode(lastUpdateTime) + "&lastIndexId=" + encode(lastIndexId);
    }

    /**
     * keyword4 and p4 are encoded. p6, imageWidth, page and pageSize are ints.
     */
    public static String noteActivityUrl(Context context, String fuid, String noteBookCid, Object p4, String keyword4, int p6, int imageWidth, int page, int pageSize) {
        return NOTE_HOST + "apis/noteActivity?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&fuid=" + encode(fuid) + "&noteBookCid=" + encode(noteBookCid) + "&p4=" + encode(p4) + "&keyword4=" + encode(keyword4) + "&p6=" + p6 + "&imageWidth=" + imageWidth + "&page=" + page + "&pageSize=" + pageSize;
    }

    public static String noteListUrl(Context context, String folderId) {
        return NOTE_HOST + "apis/noteList?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&folderId=" + encode(folderId);
    }

    public static String noteLiveUrl(Context context, int p2) {
        return NOTE_HOST + "apis/noteLive?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    /**
     * pageTotal and pageSize are ints after the encoded noteId.
     */
    public static String notePraisesUrl(String noteId, int pageTotal, int pageSize) {
        return NOTE_HOST + "apis/notePraises?noteId=" + encode(noteId) + "&pageTotal=" + pageTotal + "&pageSize=" + pageSize;
    }

    public static String noteReadPersonsUrl(Context context, String noteId, int pageNum, int pageSize) {
        return NOTE_HOST + "apis/noteReadPersons?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noteId=" + encode(noteId) + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    /**
     * pageNum is a String here and is encoded, unlike the int page numbers elsewhere.
     */
    public static String notebookListUrl(Context context, String lastUpdateTime, String pageNum, String p4) {
        return NOTE_HOST + "apis/notebookList?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&lastUpdateTime=" + encode(lastUpdateTime) + "&pageNum=" + encode(pageNum) + "&p4=" + encode(p4);
    }

    public static String notesVersionUrl(Context context, String timeStamp, String page, String p4) {
        return NOTE_HOST + "apis/notesVersion?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&timeStamp=" + encode(timeStamp) + "&page=" + encode(page) + "&p4=" + encode(p4);
    }

    /**
     * This is the notice form of curNoteReplyUrl, with noticeId encoded and targetReplyId an int.
     */
    public static String noticeCurDataRecordUrl(Object puid, String noticeId, int targetReplyId) {
        return NOTICE_HOST + "apis/noticeCurDataRecord?puid=" + encode(puid) + "&noticeId=" + encode(noticeId) + "&targetReplyId=" + targetReplyId;
    }

    public static String noticePraisesUrl(Context context, String noticeId, int pageNumber, int pageSize, int startIndex) {
        return NOTICE_HOST + "apis/noticePraises?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noticeId=" + encode(noticeId) + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize + "&startIndex=" + startIndex;
    }

    /**
     * isRead is a boolean and appears as the text "true" or "false".
     */
    public static String noticeReadersUrl(Context context, int noticeId, boolean isRead, String keyword, int page, int pageSize) {
        return NOTICE_HOST + "apis/noticeReaders?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noticeId=" + noticeId + "&isRead=" + isRead + "&keyword=" + encode(keyword) + "&page=" + page + "&pageSize=" + pageSize;
    }

    /**
     * orders is an Object passed through encode, and noticeId and imageWidth are ints.
     */
    public static String noticeRepliesUrl(int noticeId, Object uid, Object puid, int page, int pageSize, Object orders, int imageWidth) {
        return NOTICE_HOST + "apis/noticeReplies?noticeId=" + noticeId + "&uid=" + encode(uid) + "&puid=" + encode(puid) + "&page=" + page + "&pageSize=" + pageSize + "&orders=" + encode(orders) + "&imageWidth=" + imageWidth;
    }

    public static String onlineCountByPuidUrl(String puid, Object vdoid, Object streamName) {
        return MOBILE_HOST + "apis/onlineCountByPuid?puid=" + encode(puid) + "&vdoid=" + encode(vdoid) + "&streamName=" + encode(streamName);
    }

    public static String openedNoteListUrl(Context context, String uid, String noteBookCid, String p4, int p5, Object p6, int p7, int itemWidth, int p9, int p10) {
        return NOTE_HOST + "apis/openedNoteList?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&uid=" + encode(uid) + "&noteBookCid=" + encode(noteBookCid) + "&p4=" + encode(p4) + "&p5=" + p5 + "&p6=" + encode(p6) + "&p7=" + p7 + "&itemWidth=" + itemWidth + "&p9=" + p9 + "&p10=" + p10;
    }

    public static String openedNoteUrl(Context context, String noteId, int loadImageWidth) {
        return NOTE_HOST + "apis/openedNote?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noteId=" + encode(noteId) + "&loadImageWidth=" + loadImageWidth;
    }

    public static String orgAllCityUrl() {
        return MOBILE_HOST + "apis/orgAllCity";
    }

    /**
     * Both ids are encoded strings.
     */
    public static String orgFromsUrl(String cityId, String pid) {
        return MOBILE_HOST + "apis/orgFroms?cityId=" + encode(cityId) + "&pid=" + encode(pid);
    }

    public static String packetSendUrl() {
        return MOBILE_HOST + "apis/packetSend";
    }

    public static String packetStatusUrl(String packetId) {
        return MOBILE_HOST + "apis/packetStatus?packetId=" + encode(packetId);
    }

    public static String panUserValidUrl(String puid) {
        return MOBILE_HOST + "apis/panUserValid?puid=" + encode(puid);
    }

    /**
     * Both values are encoded, so symbols in a password are escaped, as in getLoginUrl.
     */
    public static String passwordLoginUrl(String text, String text2) {
        return MOBILE_HOST + "apis/passwordLogin?text=" + encode(text) + "&text2=" + encode(text2);
    }

    public static String personGasUrl(Context context, String puid) {
        return CONTACTS_HOST + "apis/personGas?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&puid=" + encode(puid);
    }

    /**
     * personGroupUrl and personUserGroupUrl below differ only in path.
     */
    public static String personGroupUrl(Context context, String p2, String p3) {
        return CONTACTS_HOST + "apis/personGroup?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + encode(p2) + "&p3=" + encode(p3);
    }

    public static String personUserGroupUrl(Context context, String p2, String p3) {
        return CONTACTS_HOST + "apis/personUserGroup?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + encode(p2) + "&p3=" + encode(p3);
    }

    public static String personalActiveLibraryBaseUrl() {
        return CONTACTS_HOST + "apis/personalActiveLibraryBase";
    }

    /**
     * id and id5 are encoded Objects, and pageSize and currentPage are ints.
     */
    public static String personalActiveLibraryUrl(Object puid, int pageSize, int currentPage, Object id, Object id5) {
        return CONTACTS_HOST + "apis/personalActiveLibrary?puid=" + encode(puid) + "&pageSize=" + pageSize + "&currentPage=" + currentPage + "&id=" + encode(id) + "&id5=" + encode(id5);
    }

    public static String personalUploadUrl() {
        return CONTACTS_HOST + "apis/personalUpload";
    }

    public static String phoneCoursesUrl() {
        return COURSE_HOST + "apis/phoneCourses";
    }

    /**
     * p2 is an int after the encoded groupId.
     */
    public static String phoneTimeListByChatUrl(Object groupId, int p2) {
        return MOBILE_HOST + "apis/phoneTimeListByChat?groupId=" + encode(groupId) + "&p2=" + p2;
    }

    /**
     * courseid and classid are written in lowercase, as in fetchClsDetailUrl.
     */
    public static String phoneTimeListUrl(String courseid, String classid, int p3) {
        return COURSE_HOST + "apis/phoneTimeList?courseid=" + encode(courseid) + "&classid=" + encode(classid) + "&p3=" + p3;
    }

    /**
     * This is like preAddQuestionUrl with a courseId added.
     */
    public static String pptPreAddQuestionUrl(Context context, int p2, String courseId) {
        return MOBILE_HOST + "apis/pptPreAddQuestion?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2 + "&courseId=" + encode(courseId);
    }

    public static String preAddQuestionUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/preAddQuestion?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String preAddTestQuestionUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/preAddTestQuestion?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String preAddVoteUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/preAddVote?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String produceSignViewUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/produceSignView?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    /**
     * This has the same query shape as getBbsAppsUrl, on path produceSignViewWithBbs.
     */
    public static String produceSignViewWithBbsUrl(Context context, int p2, Object bbsid, Object groupId) {
        return GROUP_HOST + "apis/produceSignViewWithBbs?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2 + "&bbsid=" + encode(bbsid) + "&groupId=" + encode(groupId);
    }

    public static String produceViewUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/produceView?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String productAnswerViewUrl(Context context, int p2) {
        return MOBILE_HOST + "apis/productAnswerView?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String publishActiveNoticeUrl() {
        return NOTICE_HOST + "apis/publishActiveNotice";
    }

    public static String publishWorkUrl() {
        return MOBILE_HOST + "apis/publishWork";
    }

    /**
     * Only the session ids are sent. The same holds for redPacketBlessUrl and vipRedPacketCfgUrl.
     */
    public static String purseUrl(Context context) {
        return PAY_HOST + "apis/purse?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    public static String qlfileListUrl(Context context, String classid, String courseid) {
        return COURSE_HOST + "apis/qlfileList?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&classid=" + encode(classid) + "&courseid=" + encode(courseid);
    }

    /**
     * All seven values are encoded strings, so null ones become empty values.
     */
    public static String qqLoginUrl(String accessToken, String expiresIn, String p3, String p4, String openId, String p6, String sign) {
        return MOBILE_HOST + "apis/qqLogin?accessToken=" + encode(accessToken) + "&expiresIn=" + encode(expiresIn) + "&p3=" + encode(p3) + "&p4=" + encode(p4) + "&openId=" + encode(openId) + "&p6=" + encode(p6) + "&sign=" + encode(sign);
    }

    public static String quitCircleByIdUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/quitCircleById?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String quitCircleToCreaterUrl(Object puid, Object groupId) {
        return GROUP_HOST + "apis/quitCircleToCreater?puid=" + encode(puid) + "&groupId=" + encode(groupId);
    }

    public static String quitGridCodeUrl(Object uid) {
        return MOBILE_HOST + "apis/quitGridCode?uid=" + encode(uid);
    }

    /**
     * This builds the same string as getQuitGroupUrl.
     */
    public static String quitGroupUrl(Object uid, Object groupId) {
        return GROUP_HOST + "apis/quitGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String rankListUrl() {
        return COURSE_HOST + "apis/rankList";
    }

    public static String readNoticeUrl(Context context, int noticeId) {
        return NOTICE_HOST + "apis/readNotice?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noticeId=" + noticeId;
    }

    /**
     * p1 is an encoded Object. content is encoded too, so free text is kept.
     */
    public static String readReceiptsUrl(Object p1, String uniqueId, String content) {
        return MOBILE_HOST + "apis/readReceipts?p1=" + encode(p1) + "&uniqueId=" + encode(uniqueId) + "&content=" + encode(content);
    }

    public static String readReportUrl() {
        return MOBILE_HOST + "apis/readReport";
    }

    public static String recMarketsUrl(Context context, long p2) {
        return MOBILE_HOST + "apis/recMarkets?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2;
    }

    public static String recallNoticeUrl(Context context, int noticeId) {
        return NOTICE_HOST + "apis/recallNotice?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noticeId=" + noticeId;
    }

    public static String recommend2Url(Object puid, int page, int pageSize) {
        return MOBILE_HOST + "apis/recommend2?puid=" + encode(puid) + "&page=" + page + "&pageSize=" + pageSize;
    }

    public static String recommendGroupsUrl(Object puid) {
        return GROUP_HOST + "apis/recommendGroups?puid=" + encode(puid);
    }

    public static String recommendUrl(Object puid, int page, int pageSize) {
        return MOBILE_HOST + "apis/recommend?puid=" + encode(puid) + "&page=" + page + "&pageSize=" + pageSize;
    }

    public static String redPacketBlessUrl(Context context) {
        return PAY_HOST + "apis/redPacketBless?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * web is an int flag after the encoded id.
     */
    public static String redpacketSplitUrl(String redPacketId, int web) {
        return PAY_HOST + "apis/redpacketSplit?redPacketId=" + encode(redPacketId) + "&web=" + web;
    }

    /**
     * modifyMode is an int and every other value is encoded, including both passwords.
     */
    public static String renewPwdUrl(String name, String newPwd, String oldPwd, int modifyMode, String deviceUniqueId) {
        return MOBILE_HOST + "apis/renewPwd?name=" + encode(name) + "&newPwd=" + encode(newPwd) + "&oldPwd=" + encode(oldPwd) + "&modifyMode=" + modifyMode + "&deviceUniqueId=" + encode(deviceUniqueId);
    }

    /**
     * replyAddUrl and replyUpdateUrl take a list that becomes the whole query, differing only in
     * path.
     */
    public static String replyAddUrl(List<? extends NameValuePair> pairList) {
        return GROUP_HOST + "apis/replyAdd?" + URLEncodedUtils.format(pairList, "UTF-8");
    }

    public static String replyCancelTopUrl(Object uid, int replyId, Object puid) {
        return GROUP_HOST + "apis/replyCancelTop?uid=" + encode(uid) + "&replyId=" + replyId + "&puid=" + encode(puid);
    }

    /**
     * noticeId and targetReplyId are ints, even though the path is on GROUP_HOST.
     */
    public static String replyDeleteUrl(int noticeId, int targetReplyId, Object puid) {
        return GROUP_HOST + "apis/replyDelete?noticeId=" + noticeId + "&targetReplyId=" + targetReplyId + "&puid=" + encode(puid);
    }

    public static String replyScoreUrl(String name, String sid, String score) {
        return GROUP_HOST + "apis/replyScore?name=" + encode(name) + "&sid=" + encode(sid) + "&score=" + encode(score);
    }

    /**
     * replySetTopNoticeUrl sends puid as its third key, while replySetTopUrl below sends an int
     * p3.
     */
    public static String replySetTopNoticeUrl(Object uid, int replyId, Object puid) {
        return NOTICE_HOST + "apis/replySetTopNotice?uid=" + encode(uid) + "&replyId=" + replyId + "&puid=" + encode(puid);
    }

    public static String replySetTopUrl(Object uid, int replyId, int p3) {
        return GROUP_HOST + "apis/replySetTop?uid=" + encode(uid) + "&replyId=" + replyId + "&p3=" + p3;
    }

    public static String replyUpdateUrl(List<? extends NameValuePair> pairList) {
        return GROUP_HOST + "apis/replyUpdate?" + URLEncodedUtils.format(pairList, "UTF-8");
    }

    /**
     * orders and searchContent are encoded, and the other numbers are ints.
     */
    public static String replysUrl(int topicId, Object uid, int pageIndex, int pageSize, Object orders, int imageWidth, String searchContent) {
        return GROUP_HOST + "apis/replys?topicId=" + topicId + "&uid=" + encode(uid) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&orders=" + encode(orders) + "&imageWidth=" + imageWidth + "&searchContent=" + encode(searchContent);
    }

    public static String resourceCatasUrl(Context context) {
        return MOBILE_HOST + "apis/resourceCatas?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    public static String resourceLibraryUrl() {
        return MOBILE_HOST + "apis/resourceLibrary";
    }

    /**
     * p2 and topicId are encoded strings here, and p4 and p5 are ints.
     */
    public static String rewardUserList2Url(Object uid, String p2, String topicId, int p4, int p5) {
        return PAY_HOST + "apis/rewardUserList2?uid=" + encode(uid) + "&p2=" + encode(p2) + "&topicId=" + encode(topicId) + "&p4=" + p4 + "&p5=" + p5;
    }

    /**
     * rewardCount, page and pageSize are ints, and pfileId is encoded.
     */
    public static String rewardUserListUrl(Object uid, int rewardCount, String pfileId, int page, int pageSize) {
        return PAY_HOST + "apis/rewardUserList?uid=" + encode(uid) + "&rewardCount=" + rewardCount + "&pfileId=" + encode(pfileId) + "&page=" + page + "&pageSize=" + pageSize;
    }

    public static String rmdirsUrl() {
        return MOBILE_HOST + "apis/rmdirs";
    }

    public static String schoolCircleUrl(Context context) {
        return GROUP_HOST + "apis/schoolCircle?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /** The course flowers' petal standards; type 1 asks only for their version. */
    public static String flowerScoreStatusUrl(int type) {
        // The type is the only value sent and is written in decimal, negatives included.
        return COURSE_HOST + "apis/flowerScoreStatus?type=" + type;
    }

    public static String scoreListUrl() {
        return COURSE_HOST + "apis/scoreList";
    }

    /**
     * pageNumber is an int and the search word is encoded.
     */
    public static String scribeAudioSearchUrl(String keyWord, int pageNumber) {
        return MOBILE_HOST + "apis/scribeAudioSearch?keyWord=" + encode(keyWord) + "&pageNumber=" + pageNumber;
    }

    /**
     * p2 and page are ints after the encoded cataId.
     */
    public static String scribeCataResUrl(String cataId, int p2, int page) {
        return MOBILE_HOST + "apis/scribeCataRes?cataId=" + encode(cataId) + "&p2=" + p2 + "&page=" + page;
    }

    public static String scribeCatasUrl(int p1) {
        return MOBILE_HOST + "apis/scribeCatas?p1=" + p1;
    }

    public static String scribeNpRecsUrl() {
        return MOBILE_HOST + "apis/scribeNpRecs";
    }

    public static String scribeNpSearchUrl(String p1, int curPage) {
        return MOBILE_HOST + "apis/scribeNpSearch?p1=" + encode(p1) + "&curPage=" + curPage;
    }

    public static String scribeRssRecommUrl() {
        return MOBILE_HOST + "apis/scribeRssRecomm";
    }

    /**
     * pageNum and pageSize are ints after the encoded keyword.
     */
    public static String searchUserWithCntUrl(String keyword, int pageNum, int pageSize) {
        return MOBILE_HOST + "apis/searchUserWithCnt?keyword=" + encode(keyword) + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    public static String selectMoneyUrl() {
        return MOBILE_HOST + "apis/selectMoney";
    }

    public static String selfBuiltBatchMoveUrl() {
        return MOBILE_HOST + "apis/selfBuiltBatchMove";
    }

    public static String selfBuiltIndexUrl(Object puid) {
        return MOBILE_HOST + "apis/selfBuiltIndex?puid=" + encode(puid);
    }

    public static String sendCodeUrl(String phoneNumber) {
        return MOBILE_HOST + "apis/sendCode?phoneNumber=" + encode(phoneNumber);
    }

    /**
     * phone and email are encoded, so + in a phone number becomes %2B and @ in an email becomes
     * %40.
     */
    public static String sendInviteMsgUrl(String uid, String phone, String email) {
        return MOBILE_HOST + "apis/sendInviteMsg?uid=" + encode(uid) + "&phone=" + encode(phone) + "&email=" + encode(email);
    }

    /**
     * userName and streamName are Objects and nickName a String, and all are encoded.
     */
    public static String sendLiveMessageUrl(String puid, Object userName, String nickName, Object streamName) {
        return COURSE_HOST + "apis/sendLiveMessage?puid=" + encode(puid) + "&userName=" + encode(userName) + "&nickName=" + encode(nickName) + "&streamName=" + encode(streamName);
    }

    public static String sendNoticeAttachmentUrl(String puid, String tocircles, String uuid) {
        return NOTICE_HOST + "apis/sendNoticeAttachment?puid=" + encode(puid) + "&tocircles=" + encode(tocircles) + "&uuid=" + encode(uuid);
    }

    public static String sendNoticePageUrl() {
        return NOTICE_HOST + "apis/sendNoticePage";
    }

    public static String sendNoticeUrl(String puid, String uuid) {
        return NOTICE_HOST + "apis/sendNotice?puid=" + encode(puid) + "&uuid=" + encode(uuid);
    }

    /**
     * editType is an int after the encoded value.
     */
    public static String sendRandomPwd4UpdateUrl(String value, int editType) {
        return MOBILE_HOST + "apis/sendRandomPwd4Update?value=" + encode(value) + "&editType=" + editType;
    }

    public static String setLivePraiseCountUrl(Object streamName, Object vdoid, String puid) {
        return GROUP_HOST + "apis/setLivePraiseCount?streamName=" + encode(streamName) + "&vdoid=" + encode(vdoid) + "&puid=" + encode(puid);
    }

    /**
     * setManagerMode is an int. uid3 is a second encoded user value.
     */
    public static String setManagerUrl(Object groupId, Object uid, String uid3, int setManagerMode) {
        return MOBILE_HOST + "apis/setManager?groupId=" + encode(groupId) + "&uid=" + encode(uid) + "&uid3=" + encode(uid3) + "&setManagerMode=" + setManagerMode;
    }

    public static String setNoticeTopUrl(Context context, int noticeInfoId) {
        return NOTICE_HOST + "apis/setNoticeTop?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&noticeInfoId=" + noticeInfoId;
    }

    /**
     * The two setTopUrl overloads differ in arity. This one sends topicId and uid, and the other
     * sends resource keys.
     */
    public static String setTopUrl(int topicId, Object uid) {
        return MOBILE_HOST + "apis/setTop?topicId=" + topicId + "&uid=" + encode(uid);
    }

    public static String setTopUrl(String uid, Object resourceKey, Object cataid, Object cfid) {
        return MOBILE_HOST + "apis/setTop?uid=" + encode(uid) + "&resourceKey=" + encode(resourceKey) + "&cataid=" + encode(cataid) + "&cfid=" + encode(cfid);
    }

    public static String shieldingUsersUrl(Context context, int page, int pageSize) {
        return GROUP_HOST + "apis/shieldingUsers?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&page=" + page + "&pageSize=" + pageSize;
    }

    /**
     * circleId and optType are ints around the encoded uid.
     */
    public static String showCircleActivityByIdUrl(int circleId, String uid, int optType) {
        return GROUP_HOST + "apis/showCircleActivityById?circleId=" + circleId + "&uid=" + encode(uid) + "&optType=" + optType;
    }

    public static String showCircleActivityUrl(Object groupId, Object uid, int newState) {
        return GROUP_HOST + "apis/showCircleActivity?groupId=" + encode(groupId) + "&uid=" + encode(uid) + "&newState=" + newState;
    }

    public static String signatureUrl() {
        return MOBILE_HOST + "apis/signature";
    }

    public static String sourcesByUidUrl(long cfid) {
        return MOBILE_HOST + "apis/sourcesByUid?cfid=" + cfid;
    }

    public static String specialBaseUrl() {
        return MOBILE_HOST + "apis/specialBase";
    }

    public static String specialHelpUrl() {
        return MOBILE_HOST + "apis/specialHelp";
    }

    /**
     * The same query as cancelStickSubscribeUrl on path stickSubscribe.
     */
    public static String stickSubscribeUrl(String userId, Object resourceKey, Object cataid, Object cfid) {
        return MOBILE_HOST + "apis/stickSubscribe?userId=" + encode(userId) + "&resourceKey=" + encode(resourceKey) + "&cataid=" + encode(cataid) + "&cfid=" + encode(cfid);
    }

    public static String stuTrackUrl() {
        return COURSE_HOST + "apis/stuTrack";
    }

    /**
     * result is appended as given, not through encode, so it must already be in query form. puid
     * is encoded.
     */
    public static String studentSignUrl(String result, Object puid) {
        return COURSE_HOST + "apis/studentSign?result=" + result + "&puid=" + encode(puid);
    }

    public static String subscribeByUidUrl(String uid, String classid) {
        return MOBILE_HOST + "apis/subscribeByUid?uid=" + encode(uid) + "&classid=" + encode(classid);
    }

    public static String subscribeIncrementUrl(String timestamp) {
        return MOBILE_HOST + "apis/subscribeIncrement?timestamp=" + encode(timestamp);
    }

    /**
     * All three values are ints, so none needs encoding.
     */
    public static String superFlowerConfigsUrl(int p1, int p2, int currentVersion) {
        return MOBILE_HOST + "apis/superFlowerConfigs?p1=" + p1 + "&p2=" + p2 + "&currentVersion=" + currentVersion;
    }

    public static String tcsCloudsMobileUrl() {
        return CLOUD_HOST + "apis/tcsCloudsMobile";
    }

    /**
     * The list becomes the whole query, as in the other list methods.
     */
    public static String thirdLoginUrl(List<? extends NameValuePair> vps) {
        return MOBILE_HOST + "apis/thirdLogin?" + URLEncodedUtils.format(vps, "UTF-8");
    }

    /**
     * topGroupUrl adds a top int, while getTopGroupUrl sends only uid and groupId to the same
     * path.
     */
    public static String topGroupUrl(Object uid, Object groupId, int top) {
        return GROUP_HOST + "apis/topGroup?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&top=" + top;
    }

    /**
     * folderId is an int here, while topicListUrl below takes folderId as an encoded String.
     */
    public static String topTopicListUrl(Object groupId, Object uid, String p3, int itemSize, int p5, int folderId) {
        return GROUP_HOST + "apis/topTopicList?groupId=" + encode(groupId) + "&uid=" + encode(uid) + "&p3=" + encode(p3) + "&itemSize=" + itemSize + "&p5=" + p5 + "&folderId=" + folderId;
    }

    public static String topicChoiceCancelUrl(int topicId, Object uid) {
        return GROUP_HOST + "apis/topicChoiceCancel?topicId=" + topicId + "&uid=" + encode(uid);
    }

    public static String topicChoiceSetUrl(int topicId, Object uid) {
        return GROUP_HOST + "apis/topicChoiceSet?topicId=" + topicId + "&uid=" + encode(uid);
    }

    public static String topicFolderTreeUrl(Object groupId) {
        return GROUP_HOST + "apis/topicFolderTree?groupId=" + encode(groupId);
    }

    /**
     * p1, itemSize, p5, pageIndex and pageSize are ints, and the other values are encoded.
     */
    public static String topicListUrl(int p1, Object uid, String searchContent, int itemSize, int p5, int pageIndex, int pageSize, String folderId) {
        return GROUP_HOST + "apis/topicList?p1=" + p1 + "&uid=" + encode(uid) + "&searchContent=" + encode(searchContent) + "&itemSize=" + itemSize + "&p5=" + p5 + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&folderId=" + encode(folderId);
    }

    public static String topicMarketUrl(String p1, String lastAccountId) {
        return GROUP_HOST + "apis/topicMarket?p1=" + encode(p1) + "&lastAccountId=" + encode(lastAccountId);
    }

    /**
     * This endpoint uses the lowercase key pagesize.
     */
    public static String topicReadPersonUrl(Context context, String topicId, int page, int pagesize) {
        return CONTACTS_HOST + "apis/topicReadPerson?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&topicId=" + encode(topicId) + "&page=" + page + "&pagesize=" + pagesize;
    }

    public static String topicReplyScoreUrl(String name, String sid, String score) {
        return GROUP_HOST + "apis/topicReplyScore?name=" + encode(name) + "&sid=" + encode(sid) + "&score=" + encode(score);
    }

    /**
     * imageWidth and p4 are ints after topicId and the encoded uid.
     */
    public static String topicReplysUrl(int topicId, Object uid, int imageWidth, int p4) {
        return GROUP_HOST + "apis/topicReplys?topicId=" + topicId + "&uid=" + encode(uid) + "&imageWidth=" + imageWidth + "&p4=" + p4;
    }

    public static String topicTopCancelUrl(int topicBodyId, Object uid) {
        return GROUP_HOST + "apis/topicTopCancel?topicBodyId=" + topicBodyId + "&uid=" + encode(uid);
    }

    public static String topicTopSetUrl(int topicBodyId, Object uid) {
        return GROUP_HOST + "apis/topicTopSet?topicBodyId=" + topicBodyId + "&uid=" + encode(uid);
    }

    /**
     * contentWidth is an int after topicId and the encoded uid.
     */
    public static String topicUrl(int topicId, Object uid, int contentWidth) {
        return GROUP_HOST + "apis/topic?topicId=" + topicId + "&uid=" + encode(uid) + "&contentWidth=" + contentWidth;
    }

    public static String topsignUrl() {
        return MOBILE_HOST + "apis/topsign";
    }

    /**
     * p7 is a String appended as given, not through encode, so it must already be in query form.
     */
    public static String uidTopicListUrl(Object uid, Object uid2, int itemWidth, int p4, int pageNumber, int pageSize, String p7) {
        return GROUP_HOST + "apis/uidTopicList?uid=" + encode(uid) + "&uid2=" + encode(uid2) + "&itemWidth=" + itemWidth + "&p4=" + p4 + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize + "&p7=" + p7;
    }

    /**
     * cataid and classId are encoded strings after the session ids.
     */
    public static String unbindAppUrl(Context context, String cataid, String classId) {
        return MOBILE_HOST + "apis/unbindApp?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&cataid=" + encode(cataid) + "&classId=" + encode(classId);
    }

    public static String unitRosterUrl(Context context) {
        return CONTACTS_HOST + "apis/unitRoster?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    public static String updateAttachsUrl() {
        return MOBILE_HOST + "apis/updateAttachs";
    }

    public static String updateAuthUserQrUrl(Object uid, int action) {
        return MOBILE_HOST + "apis/updateAuthUserQr?uid=" + encode(uid) + "&action=" + action;
    }

    /**
     * expiryDate is encoded text and expireTime a long in decimal.
     */
    public static String updateChatGroupIncodeUrl(Object groupId, String expiryDate, long expireTime) {
        return IM_HOST + "apis/updateChatGroupIncode?groupId=" + encode(groupId) + "&expiryDate=" + encode(expiryDate) + "&expireTime=" + expireTime;
    }

    /**
     * groupName and maxUserCount are Objects and pass through encode.
     */
    public static String updateChatGroupsInfoUrl(String groupId, Object groupName, String reason, Object maxUserCount) {
        return IM_HOST + "apis/updateChatGroupsInfo?groupId=" + encode(groupId) + "&groupName=" + encode(groupName) + "&reason=" + encode(reason) + "&maxUserCount=" + encode(maxUserCount);
    }

    public static String updateCircleBaseUrl() {
        return GROUP_HOST + "apis/updateCircleBase";
    }

    public static String updateCircleCheckAltUrl(Object uid, Object groupId, int mode) {
        return GROUP_HOST + "apis/updateCircleCheckAlt?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&mode=" + mode;
    }

    public static String updateCircleCheckUrl(Object uid, Object groupId, int newState) {
        return GROUP_HOST + "apis/updateCircleCheck?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&newState=" + newState;
    }

    /**
     * flag is a long here, while the similar updateCircle methods take an int.
     */
    public static String updateCircleExpireUrl(Object uid, Object groupId, long flag) {
        return GROUP_HOST + "apis/updateCircleExpire?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&flag=" + flag;
    }

    public static String updateCircleExtendGroupChatUrl(String puid, Object groupId, int flag) {
        return IM_HOST + "apis/updateCircleExtendGroupChat?puid=" + encode(puid) + "&groupId=" + encode(groupId) + "&flag=" + flag;
    }

    public static String updateCircleExtendPicUrl(String uid, Object groupId, int newState) {
        return GROUP_HOST + "apis/updateCircleExtendPic?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&newState=" + newState;
    }

    public static String updateCircleExtendTopicUrl(Object puid, String extId, int p3) {
        return GROUP_HOST + "apis/updateCircleExtendTopic?puid=" + encode(puid) + "&extId=" + encode(extId) + "&p3=" + p3;
    }

    /**
     * folderIds is one encoded string, so commas are escaped.
     */
    public static String updateCircleFolderOrderUrl(String uid, String folderIds) {
        return GROUP_HOST + "apis/updateCircleFolderOrder?uid=" + encode(uid) + "&folderIds=" + encode(folderIds);
    }

    public static String updateCircleFolderUrl(Object uid, Object folderId, Object text) {
        return GROUP_HOST + "apis/updateCircleFolder?uid=" + encode(uid) + "&folderId=" + encode(folderId) + "&text=" + encode(text);
    }

    /**
     * paramsList is an Object whose toString is sent as a single encoded value. It is not expanded
     * into separate keys.
     */
    public static String updateCircleFromListUrl(Object paramsList) {
        return GROUP_HOST + "apis/updateCircleFromList?paramsList=" + encode(paramsList);
    }

    public static String updateCircleIsShowUrl(Object uid, Object groupId, int newState) {
        return GROUP_HOST + "apis/updateCircleIsShow?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&newState=" + newState;
    }

    public static String updateCircleLockAddUrl(Object uid, Object groupId, int newState) {
        return GROUP_HOST + "apis/updateCircleLockAdd?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&newState=" + newState;
    }

    public static String updateCircleMemberVisibleUrl(Object uid, Object groupId, int newState) {
        return GROUP_HOST + "apis/updateCircleMemberVisible?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&newState=" + newState;
    }

    public static String updateCircleShowQrcodeUrl(Object uid, Object groupId, int flag) {
        return GROUP_HOST + "apis/updateCircleShowQrcode?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&flag=" + flag;
    }

    public static String updateCircleSortUrl(Context context) {
        return GROUP_HOST + "apis/updateCircleSort?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * nvps becomes the whole query, with each name and value form-encoded.
     */
    public static String updateCircleUrl(List<? extends NameValuePair> nvps) {
        return GROUP_HOST + "apis/updateCircle?" + URLEncodedUtils.format(nvps, "UTF-8");
    }

    public static String updateClassFieldUrl() {
        return MOBILE_HOST + "apis/updateClassField";
    }

    public static String updateCloudNorderUrl() {
        return CLOUD_HOST + "apis/updateCloudNorder";
    }

    /**
     * editReplyId and parentReplyId are encoded and resultImageWidth is an int.
     */
    public static String updateCommonReplyUrl(Object puid, String editReplyId, String parentReplyId, int resultImageWidth) {
        return NOTE_HOST + "apis/updateCommonReply?puid=" + encode(puid) + "&editReplyId=" + encode(editReplyId) + "&parentReplyId=" + encode(parentReplyId) + "&resultImageWidth=" + resultImageWidth;
    }

    public static String updateDeptNameUrl(Context context, Object departmentId, Object name) {
        return CONTACTS_HOST + "apis/updateDeptName?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&departmentId=" + encode(departmentId) + "&name=" + encode(name);
    }

    public static String updateFolderUrl(Object folderId, String name, int checked) {
        return MOBILE_HOST + "apis/updateFolder?folderId=" + encode(folderId) + "&name=" + encode(name) + "&checked=" + checked;
    }

    /**
     * All values except topsign are encoded strings.
     */
    public static String updateFollowTopsignUrl(String userfid, String utoken, String activeid, String friendUid, int topsign) {
        return CONTACTS_HOST + "apis/updateFollowTopsign?userfid=" + encode(userfid) + "&utoken=" + encode(utoken) + "&activeid=" + encode(activeid) + "&friendUid=" + encode(friendUid) + "&topsign=" + topsign;
    }

    public static String updateFriendTopsignUrl(String puid, String uid, String p3, String uid4, int top) {
        return CONTACTS_HOST + "apis/updateFriendTopsign?puid=" + encode(puid) + "&uid=" + encode(uid) + "&p3=" + encode(p3) + "&uid4=" + encode(uid4) + "&top=" + top;
    }

    public static String updateImPassUrl(Context context) {
        return MOBILE_HOST + "apis/updateImPass?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * p3 and type are ints after the encoded stream values.
     */
    public static String updateLiveStatusUrl(String streamName, String vdoid, int p3, int type) {
        return COURSE_HOST + "apis/updateLiveStatus?streamName=" + encode(streamName) + "&vdoid=" + encode(vdoid) + "&p3=" + p3 + "&type=" + type;
    }

    /**
     * i is an int and str an encoded string.
     */
    public static String updateMessageReadStatusUrl(String str, int i) {
        return MOBILE_HOST + "apis/updateMessageReadStatus?str=" + encode(str) + "&i=" + i;
    }

    public static String updateMyCircleSortUrl(String cpi) {
        return GROUP_HOST + "apis/updateMyCircleSort?cpi=" + encode(cpi);
    }

    public static String updateNoteUrl(Context context, String newNoteCid, int p3, int p4) {
        return NOTE_HOST + "apis/updateNote?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&newNoteCid=" + encode(newNoteCid) + "&p3=" + p3 + "&p4=" + p4;
    }

    public static String updateNoticeUrl(Context context) {
        return NOTICE_HOST + "apis/updateNotice?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    public static String updateOnlineCountUrl() {
        return MOBILE_HOST + "apis/updateOnlineCount";
    }

    public static String updatePersonGroupNameUrl(Context context, String groupId, String groupNewName) {
        return CONTACTS_HOST + "apis/updatePersonGroupName?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&groupId=" + encode(groupId) + "&groupNewName=" + encode(groupNewName);
    }

    public static String updatePersonGroupNorderUrl(Context context, String groupIdes) {
        return CONTACTS_HOST + "apis/updatePersonGroupNorder?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&groupIdes=" + encode(groupIdes);
    }

    /**
     * state is an int after three encoded values.
     */
    public static String updateShieldingUserUrl(Object uid, String uid2, String puid, int state) {
        return GROUP_HOST + "apis/updateShieldingUser?uid=" + encode(uid) + "&uid2=" + encode(uid2) + "&puid=" + encode(puid) + "&state=" + state;
    }

    public static String updateTopicFolderUrl(Context context, String folderId, String folderName, Object groupId) {
        return GROUP_HOST + "apis/updateTopicFolder?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&folderId=" + encode(folderId) + "&folderName=" + encode(folderName) + "&groupId=" + encode(groupId);
    }

    public static String updateUserFollowAliasUrl() {
        return CONTACTS_HOST + "apis/updateUserFollowAlias";
    }

    /**
     * privacyCode is a long in decimal.
     */
    public static String updateUserRightsUrl(Object uid, long privacyCode) {
        return MOBILE_HOST + "apis/updateUserRights?uid=" + encode(uid) + "&privacyCode=" + privacyCode;
    }

    /**
     * The list becomes the whole query, as in updateCircleUrl.
     */
    public static String updateUserUrl(List<? extends NameValuePair> params) {
        return MOBILE_HOST + "apis/updateUser?" + URLEncodedUtils.format(params, "UTF-8");
    }

    public static String updateValidateMsgStatusUrl(Context context, String msgId, String action) {
        return CONTACTS_HOST + "apis/updateValidateMsgStatus?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&msgId=" + encode(msgId) + "&action=" + encode(action);
    }

    public static String uploadCircleLogoUrl(String uid, Object groupId) {
        return GROUP_HOST + "apis/uploadCircleLogo?uid=" + encode(uid) + "&groupId=" + encode(groupId);
    }

    public static String uploadFileUrl(Context context) {
        return MOBILE_HOST + "apis/uploadFile?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    public static String uploadHeadUrl(String uid) {
        return MOBILE_HOST + "apis/uploadHead?uid=" + encode(uid);
    }

    public static String uploadKeyUrl() {
        return MOBILE_HOST + "apis/uploadKey";
    }

    public static String uploadMediaUrl(Context context) {
        return MOBILE_HOST + "apis/uploadMedia?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * Returns the path with a trailing "?" and no parameters. Anything appended to the result goes
     * straight after that "?".
     */
    public static String uploadNoteUrl() {
        return NOTE_HOST + "apis/uploadNote?";
    }

    /**
     * With twelve arguments the order matters. p8 is a boolean written as "true" or "false",
     * openedState, top and version are ints, and the rest pass through encode.
     */
    public static String uploadNotebookUrl(Context context, String notebookCid, String name, String pcid, int openedState, int top, Object sort, boolean p8, String friendsGroupIds, String circleGroupIds, int version, String introduce) {
        return NOTE_HOST + "apis/uploadNotebook?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&notebookCid=" + encode(notebookCid) + "&name=" + encode(name) + "&pcid=" + encode(pcid) + "&openedState=" + openedState + "&top=" + top + "&sort=" + encode(sort) + "&p8=" + p8 + "&friendsGroupIds=" + encode(friendsGroupIds) + "&circleGroupIds=" + encode(circleGroupIds) + "&version=" + version + "&introduce=" + encode(introduce);
    }

    /**
     * topicId is an int after the two encoded ids.
     */
    public static String userAuthUrl(Object uid, Object groupId, int topicId) {
        return MOBILE_HOST + "apis/userAuth?uid=" + encode(uid) + "&groupId=" + encode(groupId) + "&topicId=" + topicId;
    }

    public static String userFriendGroupByUidUrl(Context context, int p2, int p3) {
        return CONTACTS_HOST + "apis/userFriendGroupByUid?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + p2 + "&p3=" + p3;
    }

    /**
     * p3, currentPage and p5 are ints after two encoded puids.
     */
    public static String userJoinCirclesTypeUrl(Object puid, Object puid2, int p3, int currentPage, int p5) {
        return GROUP_HOST + "apis/userJoinCirclesType?puid=" + encode(puid) + "&puid2=" + encode(puid2) + "&p3=" + p3 + "&currentPage=" + currentPage + "&p5=" + p5;
    }

    public static String userJoinCirclesUrl(Object uid, Object currentId) {
        return GROUP_HOST + "apis/userJoinCircles?uid=" + encode(uid) + "&currentId=" + encode(currentId);
    }

    public static String userLoginBaseUrl() {
        return MOBILE_HOST + "apis/userLoginBase";
    }

    /**
     * state is an int and both credentials are encoded.
     */
    public static String userLoginUrl(Object name, Object password, int state) {
        return MOBILE_HOST + "apis/userLogin?name=" + encode(name) + "&password=" + encode(password) + "&state=" + state;
    }

    public static String userScribesUrl(Context context, int rt) {
        return MOBILE_HOST + "apis/userScribes?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&rt=" + rt;
    }

    public static String userStatusUrl(int p1) {
        return MOBILE_HOST + "apis/userStatus?p1=" + p1;
    }

    public static String userTalentsUrl(int page, int pageSize, int p3) {
        return MOBILE_HOST + "apis/userTalents?page=" + page + "&pageSize=" + pageSize + "&p3=" + p3;
    }

    /**
     * currentPage and p3 are ints, and p4 is encoded.
     */
    public static String userValidateMsgsUrl(Context context, int currentPage, int p3, String p4) {
        return CONTACTS_HOST + "apis/userValidateMsgs?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&currentPage=" + currentPage + "&p3=" + p3 + "&p4=" + encode(p4);
    }

    /**
     * p3 is a String and is encoded here.
     */
    public static String usersByUidUrl(Context context, Object deptInfoId, String p3) {
        return MOBILE_HOST + "apis/usersByUid?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&deptInfoId=" + encode(deptInfoId) + "&p3=" + encode(p3);
    }

    public static String usersInCataUrl(Context context, Object p2, Object p3, String sign) {
        return MOBILE_HOST + "apis/usersInCata?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&p2=" + encode(p2) + "&p3=" + encode(p3) + "&sign=" + encode(sign);
    }

    /**
     * p3 is appended as given, not through encode, while parentId and p4 are encoded.
     */
    public static String usersInDeptUrl(Context context, String parentId, String p3, String p4) {
        return CONTACTS_HOST + "apis/usersInDept?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context) + "&parentId=" + encode(parentId) + "&p3=" + p3 + "&p4=" + encode(p4);
    }

    /**
     * The list becomes the whole query.
     */
    public static String verifyIncodeUrl(List<? extends NameValuePair> nameValuePairs) {
        return MOBILE_HOST + "apis/verifyIncode?" + URLEncodedUtils.format(nameValuePairs, "UTF-8");
    }

    public static String vipRedPacketCfgUrl(Context context) {
        return PAY_HOST + "apis/vipRedPacketCfg?uid=" + currentUserId(context) + "&puid=" + currentUserPuid(context);
    }

    /**
     * Both stream values are encoded strings.
     */
    public static String webLiveUrl(String streamName, String vdoid) {
        return COURSE_HOST + "apis/webLive?streamName=" + encode(streamName) + "&vdoid=" + encode(vdoid);
    }

    /**
     * All five values are encoded strings.
     */
    public static String weixinLoginUrl(String accessToken, String unionId, String p3, String p4, String sign) {
        return MOBILE_HOST + "apis/weixinLogin?accessToken=" + encode(accessToken) + "&unionId=" + encode(unionId) + "&p3=" + encode(p3) + "&p4=" + encode(p4) + "&sign=" + encode(sign);
    }

    /**
     * Returns the path alone, with no query.
     */
    public static String zhexueTopicUrl() {
        return GROUP_HOST + "apis/zhexueTopic";
    }
}
