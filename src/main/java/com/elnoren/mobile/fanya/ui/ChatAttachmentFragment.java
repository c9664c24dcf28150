/*
 * Shows a web tab for one chat and opens that chat's course attachments in a separate web viewer.
 * When its view is created it reads clazzId, courseId and chatId from the viewer params' JSON
 * extras and fetches the attachment list through a DataLoader, whose background parser flattens
 * the response. Attachments also arrive as EventBus events whose chat id matches. Both paths share
 * pendingAttachments and the resumed flag: an attachment opens at once while the fragment is
 * resumed; otherwise it waits for onResume, which opens one queued attachment per resume.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.event.AttachmentEvent;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppTabFragment;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAttachmentFragment extends WebAppTabFragment {
    private static final int LOADER_ID = 0x8002;

    public static ChatAttachmentFragment newInstance(WebViewerParams viewerParams){
        ChatAttachmentFragment  chatAttachmentFragment = new ChatAttachmentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("webViewerParams", viewerParams);
        chatAttachmentFragment.setArguments(bundle);
        return chatAttachmentFragment;
    }

    /**
     * Filled by loadAttachments from the extras JSON; optString gives an empty string for a
     * missing key.
     */
    private String clazzId;
    private String courseId;
    private String chatId;
    private WebViewerParams viewerParams2;
    /**
     * True between onResume and onPause; decides whether an attachment opens now or is queued.
     */
    private boolean resumed;
    /**
     * Attachments waiting for the fragment to be resumed, filled by the loader result and by
     * events, and drained from the front.
     */
    private List<Attachment> pendingAttachments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again on the same instance when its view is rebuilt, and EventBus
        // throws if a subscriber that is already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewerParams2 = (WebViewerParams) getArguments().get("webViewerParams");
        loadAttachments();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadAttachments() {
        if (viewerParams2 != null) {
            try {
                String  extras = viewerParams2.getExtras();

                // Extras that are null or not JSON throw here; the catch below only logs, so the
                // ids stay unset and no load starts.
                JSONObject jsonObject = new JSONObject(extras);
                clazzId = jsonObject.optString("clazzId");
                courseId = jsonObject.optString("courseId");
                chatId = jsonObject.optString("chatId");
                // initLoader reuses an existing loader with the same id and ignores the new
                // bundle, so the old loader is destroyed first to make the request use the current
                // URL.
                getLoaderManager().destroyLoader(LOADER_ID);
                Bundle bundle = new Bundle();
                String currentUid = SessionManager.getInstance(getActivity()).getCurrentUid();
                // The URL template receives chatId, the current uid, courseId and clazzId, in that
                // order.
                bundle.putString("apiUrl", String.format(ApiUrls.getChatAttachmentUrl(), chatId, currentUid , courseId, clazzId));
                getLoaderManager().initLoader(LOADER_ID, bundle, new AttachmentLoaderCallback());
                // Hidden again in deliverResult once the loader reports.
                webClient.showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResume() {
        resumed = true;
        if (pendingAttachments.size() > 0) {
            Attachment attachment = pendingAttachments.get(0);
            pendingAttachments.remove(0);
            openAttachment(attachment);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AttachmentEvent event) {
        if(StringUtils3.isEqual(event.getChatId(), chatId)){
            Attachment attachment = Attachment.getAttachmentFromJson(event.getAttachmentJson());
            if (resumed) {
                openAttachment(attachment);
            } else {
                pendingAttachments.add(attachment);
            }
        }

    }

    /**
     * Only attachments with a course part and a non-blank URL are opened; all others are dropped
     * without notice.
     */
    private void openAttachment(Attachment attachment){
        if (attachment.getAtt_chat_course() != null) {
            SessionManager sessionManager = SessionManager.getInstance(getActivity());
            String uid = sessionManager.getCurrentUid();
            String puid = sessionManager.getPuid2();
            AttChatCourse attChatCourse = attachment.getAtt_chat_course();
            WebViewerParams viewerParams = new WebViewerParams();
            viewerParams.setUseClientTool(2);
            String url = attChatCourse.getUrl();
            if(!StringUtils3.isBlank(url)){
                // Appends the session parameters with the right separator. For example,
                // 'page?id=1' becomes 'page?id=1&tid=U&uid=P&appTypeSk=9' and 'page' becomes
                // 'page?tid=U&uid=P&appTypeSk=9', where U is the current uid and P the puid.
                if (url.contains("?")){
                    url+="&";
                }else {
                    url+="?";
                }
                //tid              用户id
                //uid              用户uid
                //appTypeSk        客户端类型
                url += ("tid="+uid+"&uid="+puid+"&appTypeSk=9");
                viewerParams.setUrl(url);
                viewerParams.setTitle("");
                Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
                intent.putExtra("webViewerParams", viewerParams);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(io.vov.vitamio.R.anim.slide_in_bottom, io.vov.vitamio.R.anim.hold);
            }

        }
    }

    private final class AttachmentLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader dataLoader = new DataLoader(getActivity(), args);
            dataLoader.setOnCompleteListener(new AttachmentResultParser());
            return dataLoader;
        }

        /**
         * Called from onLoadFinished on the main thread. Status 1, which AttachmentResultParser
         * copies from the response's result field, means the data is the parsed list. The list is
         * appended to the queue, and its head opens if the fragment is resumed; otherwise it is
         * left for onResume.
         */
        public void deliverResult(Loader<Result> loader, Result result){
            webClient.hideLoading();
            if(result.getStatus() == 1){
                pendingAttachments.addAll((List<Attachment>)result.getData());
                if(pendingAttachments.size()>0){
                    Attachment attachment = pendingAttachments.get(0);
                    if(attachment!=null && resumed){
                        pendingAttachments.remove(0);
                        openAttachment(attachment);
                    }
                }

            }
            // Destroyed after every result so the next loadAttachments starts a fresh request.
            getLoaderManager().destroyLoader(LOADER_ID);
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            deliverResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }

    /**
     * Runs off the main thread before the result reaches deliverResult, and replaces the result's
     * status and data with values taken from the raw JSON.
     */
    class AttachmentResultParser implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int id, Result result) {
            try {
                String json = result.getRawData();
                JSONObject jsonObject = new JSONObject(json);
                Gson gson = JsonParser.getGson();
                // Example: data [{message:[a,b]}, {message:[c]}] yields [a, b, c], in response
                // order.
                List<Attachment> attachmentList = new ArrayList<>();
                // A missing result field gives 0, which deliverResult treats as failure.
                int status = jsonObject.optInt("result");
                result.setStatus(status);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // A missing "data" array, or an item without a "message" array, adds nothing.
                for(int i=0; jsonArray != null && i<jsonArray.length(); i++){
                    JSONObject jObj = jsonArray.optJSONObject(i);
                    JSONArray messages = jObj == null ? null : jObj.optJSONArray("message");
                    if (messages == null) {
                        continue;
                    }
                    // The token subclass keeps the generic ArrayList<Attachment> type for Gson.
                    Type type = new AttachmentListTypeToken(this).getType();
                    List<Attachment> list = gson.fromJson(messages.toString(), type);
                    attachmentList.addAll(list);
                }
                result.setData(attachmentList);
            } catch (JSONException e) {
                // Only the initial parse can throw a JSONException, before status or data are
                // touched, so the result keeps the values the loader gave it.
                e.printStackTrace();
            }
        }
    }


}
