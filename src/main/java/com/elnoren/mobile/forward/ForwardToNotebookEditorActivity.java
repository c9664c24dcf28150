/*
 * Lets the user edit a title, body and images forwarded from elsewhere, then publish them as a
 * note into one or more chosen notebooks. onCreate reads forwardParams and selectedNotebooks from
 * the intent extras and sets up a NotebookPublisher whose callbacks come back to this activity. A
 * confirmed exit calls onExitConfirmed, which builds a FormParams4Notebook and hands it to the
 * publisher. Publisher callbacks switch the busy state on and off, and onSuccess forwards the
 * notebooks, sends attachments for the returned note cid, starts a sync and closes with RESULT_OK.
 */
package com.elnoren.mobile.forward;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.chat.ui.CreateRedPacketFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteSyncManager;
import com.elnoren.mobile.redpaper.RedPacketSender;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 处理从转发「发送到」的流程,进入笔记本编辑
 */

public class ForwardToNotebookEditorActivity extends ForwardEditActivity
        implements ForwardEditActivity.ExitListener,
        NotebookPublisher.NotebookPublishCallback {

    /**
     * Created in onCreate with this activity as its callback, so publish results come back through
     * onStart3, onStart2 and onSuccess.
     */
    private NotebookPublisher publisher;
    /**
     * Both this field and selectedNotebooks come from the intent extras in onCreate and are read
     * again when publishing.
     */
    private ForwardParams forwardParams;
    /**
     * onExitConfirmed changes elements of this list in place (a cid of "-1" becomes ""), and the
     * same list is later passed to ForwardManager on success.
     */
    private List<NoteBook> selectedNotebooks;
    /**
     * Filled lazily by getPanelItems; LinkedHashMap keeps insertion order, so panel entries appear
     * in the order they are put.
     */
    private LinkedHashMap<String, Integer> attachEntries = new LinkedHashMap<>();
    /**
     * Maps a notebook cid to the uuid sent with it, so a retry after a failed publish reuses the
     * same uuid per notebook.
     */
    private Map<String, String> uuidByCid = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent must carry both extras: getExtras returns null when an intent has none, and
        // the next line would then throw.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        forwardParams = bundle.getParcelable("forwardParams");
        selectedNotebooks = bundle.getParcelableArrayList("selectedNotebooks");
        // The fields are set before super.onCreate, so any overridden hook the base class calls
        // during creation, such as getInitialAttachments, already finds them set.
        super.onCreate(savedInstanceState);
        publisher = new NotebookPublisher(ForwardToNotebookEditorActivity.this);
        publisher.setCallback(this);
        // Registering as the exit listener is what routes a confirmed exit into onExitConfirmed
        // and so starts the publish.
        setExitListener(this);
    }

    /**
     * Sending is turned off before the request is built; it is turned back on only by the
     * null-source branch below or by the onStart2 callback.
     */
    @Override
    public void onExitConfirmed() {
        // 发送内容到笔记本列表
        setSendEnabled(false);
        showLoading();

        String title = getTitleText();
        String content = getContentText();
        FormParams4Notebook formParams = new FormParams4Notebook();
        formParams.setTitle(title);
        formParams.setContent(content);
        formParams.setImages(getImages());

        // A null result from the base class's buildSourceInfo aborts with a failure toast and
        // restores the send and loading state, so nothing is published.
        SourceInfo sinfo = buildSourceInfo(forwardParams, 2);
        if(sinfo != null) {
            formParams.setSourceInfo(sinfo);
        } else {
            ToastUtils.showText(this, "发表失败");
            setSendEnabled(true);
            hideLoading();
            return;
        }
        DestinationInfo4NoteBook dinfo = new DestinationInfo4NoteBook();
        dinfo.setSource_type(forwardParams.getSourceType());
        // The destination type is fixed at 2, the same value passed to buildSourceInfo above.
        dinfo.setType(2);
        List<SourceNotebook> notebooks = new ArrayList<>();
        for (NoteBook note : selectedNotebooks) {
            SourceNotebook snote = new SourceNotebook();
            // The rewrite changes the NoteBook itself, so it persists in selectedNotebooks; on a
            // retry the cid is already "" and finds the same uuid key.
            if("-1".equals(note.getCid())) {
                note.setCid("");
            }
            snote.setNotebookCid(note.getCid());
            // Example: a first attempt with cids "a" and "-1" stores "a" to U1 and "" to U2, and a
            // retry after failure sends U1 and U2 again. Two notebooks with the same cid share one
            // uuid.
            String uuid = uuidByCid.get(note.getCid());
            if(StringUtil.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                uuidByCid.put(note.getCid(), uuid);
            }
            snote.setUuid(uuid);
            notebooks.add(snote);
        }
        dinfo.setSource_circles(notebooks);
        formParams.setDestinationInfo(dinfo);
        // The result arrives asynchronously through the callback methods below.
        publisher.publishNotebook(formParams);
    }

    @Override
    public void onStart3() {
        setSendEnabled(false);
        showLoading();
    }

    /**
     * Restores the send button and hides loading but leaves the activity open, so the user can
     * send again and reuse the stored uuids.
     */
    @Override
    public void onStart2() {
        setSendEnabled(true);
        hideLoading();
    }

    /**
     * Notebook forwarding runs first, whatever the response body holds. Attachments are sent only
     * if body parses as JSON with a non-empty data.cid. Any exception from parsing or sending is
     * printed and swallowed, so the sync, RESULT_OK and finish still happen.
     */
    @Override
    public void onSuccess(String body) {
        ForwardManager manager = new ForwardManager();
        manager.forwardNoteBooks(ForwardToNotebookEditorActivity.this, selectedNotebooks);
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject json = jsonObject.optJSONObject("data");
            if(json != null) {
                // optString returns an empty string when cid is absent, and the check below then
                // skips sending attachments.
                String cid = json.optString("cid");
                if(!StringUtil.isEmpty(cid)) {
                    Note note = new Note();
                    note.setCid(cid);
                    // The title is taken from the editor again, not from the response.
                    note.setTitle(getTitleText());
                    RedPacketSender.sendNoteAttachments(note, getAttachments());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NoteSyncManager.getInstance(this).syncIfLoggedIn(true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The starting attachments come from forwardParams, and the returned list is null when
     * forwardParams holds none.
     */
    @Override
    protected List<Attachment> getInitialAttachments() {
        List<Attachment> attachmentList = forwardParams.getAttachmentList();
        List<Attachment> tmpattach = new ArrayList<>();
        if(attachmentList != null) {
            tmpattach.addAll(attachmentList);
        }
        return attachmentList;
    }

    @Override
    protected void styleTitleView(TextView tv) {
        tv.setText("写笔记");
    }

    @Override
    protected void styleActionButton(Button btn) {
        btn.setText(getResources().getString(R.string.topiclist_code_Sure));
        btn.setTextColor(Color.parseColor("#0099FF"));
        btn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void styleEditText(EditText titleEditText) {

    }

    @Override
    protected void styleContentEdit(EditText contentText) {

    }

    /**
     * The map is built only on the first call, with eight entries; later calls return the same
     * instance.
     */
    @Override
    protected LinkedHashMap<String, Integer> getPanelItems() {
        if (attachEntries.isEmpty()) {
            attachEntries.put(getString(R.string.attach_note), R.drawable.item_chat_note);
            attachEntries.put(getString(R.string.attach_my), R.drawable.item_chat_my);
            attachEntries.put(getString(R.string.attach_yun_pan), R.drawable.item_att_file);
            attachEntries.put(getString(R.string.attach_qa), R.drawable.item_chat_qa);
            attachEntries.put(getString(R.string.attach_red_packet), R.drawable.item_chat_red_packet);
            attachEntries.put(getString(R.string.attach_live), R.drawable.item_chat_live);
            attachEntries.put(getString(R.string.attach_chat_group), R.drawable.item_chat_chat_group);
            attachEntries.put(getString(R.string.attach_grouplist), R.drawable.item_chat_group);
        }
        return attachEntries;
    }

    /**
     * Does nothing, because all input comes from the intent extras read in onCreate.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Opens the red packet creation screen with stype "4" and FromConstants.TYPE_1 as its source
     * marker; its result comes back under request code 61589.
     */
    @Override
    protected void bindData() {
        Intent redPaperIntent = new Intent(this, CreateRedPacketFragment.class);
        RedPaperParam redPaperParam = new RedPaperParam();
        redPaperParam.setStype("4");
        redPaperIntent.putExtra("attachs", redPaperParam);
        redPaperIntent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_1);
        startFragmentForResult(redPaperIntent, 61589);
    }
}
