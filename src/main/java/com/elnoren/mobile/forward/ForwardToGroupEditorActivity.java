/*
 * Reuses the forward editor to post forwarded content as a group topic. onCreate reads the extras,
 * then the base editor builds itself with the attachments from forwardParams. Confirming runs
 * onExitConfirmed, which builds a FormParams4Group from the editor fields and forwardParams and
 * hands it to GroupPublisher. The publisher's callbacks lock the send button while the post runs.
 * On success they finish with a result; on failure they show a toast and leave the editor open for
 * another try. Retries reuse uuidByCircle.
 */
package com.elnoren.mobile.forward;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 处理从转发「发送到」的流程,进入小组话题编辑: the forwarded content is posted as a topic into the
 * selected groups (extra "selectedGroups"), or into the course group named by the extra "bbsid".
 */
public class ForwardToGroupEditorActivity extends ForwardEditActivity
        implements ForwardEditActivity.ExitListener,
        GroupPublisher.GroupPublishCallback {

    private GroupPublisher publisher;
    private ForwardParams forwardParams;
    private List<Group> selectedGroups;
    private String bbsid;
    /**
     * Filled lazily by getPanelItems; insertion order sets the order of the attachment panel
     * entries.
     */
    private LinkedHashMap<String, Integer> attachEntries = new LinkedHashMap<>();
    /**
     * One uuid per group, kept for a retry after a failed publish.
     */
    private Map<String, String> uuidByCircle = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which asks getInitialAttachments for forwardParams.
        Bundle bundle = getIntent().getExtras();
        forwardParams = bundle.getParcelable("forwardParams");
        // May be null; then the single bbsid extra names the target group.
        selectedGroups = bundle.getParcelableArrayList("selectedGroups");
        bbsid = bundle.getString("bbsid");
        super.onCreate(savedInstanceState);
        publisher = new GroupPublisher(this);
        publisher.setCallback(this);
        setExitListener(this);
    }

    /**
     * The groups are named by their bbsid.
     */
    private List<String> getCircleIds() {
        // selectedGroups takes precedence: if it is set, bbsid is ignored. With neither, the list
        // is empty and the form names no circle.
        List<String> ids = new ArrayList<>();
        if (selectedGroups != null) {
            for (Group group : selectedGroups) {
                ids.add(group.getBbsid());
            }
        } else if (!StringUtil.isEmpty(bbsid)) {
            ids.add(bbsid);
        }
        return ids;
    }

    @Override
    public void onExitConfirmed() {
        FormParams4Group formParams = new FormParams4Group();
        formParams.setTitle(getTitleText());
        formParams.setContent(getContentText());
        formParams.setImages(getImages());
        // When no source can be built, only a toast is shown: nothing is published and
        // uuidByCircle is unchanged.
        SourceInfo sinfo = buildSourceInfo(forwardParams, 1);
        if (sinfo == null) {
            ToastUtils.showText(this, "发表失败");
            return;
        }
        formParams.setSourceInfo(sinfo);
        DestinationInfo4Group dinfo = new DestinationInfo4Group();
        dinfo.setSource_type(forwardParams.getSourceType());
        dinfo.setType(1);
        List<SourceCircle> circles = new ArrayList<>();
        // The first attempt stores a fresh uuid per circle, and a later attempt reuses it.
        // Example: groups g1 and g2 get u1 and u2; after a failure, confirming again sends u1 and
        // u2 again, while a new circle g3 would get a new uuid.
        for (String circleId : getCircleIds()) {
            SourceCircle circle = new SourceCircle();
            circle.setCircleId(circleId);
            String uuid = uuidByCircle.get(circleId);
            if (StringUtil.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                uuidByCircle.put(circleId, uuid);
            }
            circle.setUuid(uuid);
            circles.add(circle);
        }
        dinfo.setSource_circles(circles);
        formParams.setDestinationInfo(dinfo);
        // The result comes back through the callbacks registered on the publisher in onCreate.
        publisher.publishGroup(formParams);
    }

    @Override
    public void onStart2() {
        // Disabling send keeps a second publish from starting while one is running; onEnd enables
        // it again.
        setSendEnabled(false);
        showLoading();
    }

    @Override
    public void onSuccess(Result result) {
        // Only the selectedGroups path passes the groups to ForwardManager; a post to the bbsid
        // group skips it.
        if (selectedGroups != null) {
            new ForwardManager().forwardGroups(this, selectedGroups);
        }
        String msg = result.getMessage();
        Intent data = new Intent();
        // The caller gets the server's message under "success", or the default text when the
        // message is empty.
        data.putExtra("success", StringUtil.isEmpty(msg) ? "发表成功" : msg);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onFailure(Result result) {
        String msg = result.getMessage();
        // The activity stays open, so confirming again re-sends the same uuids per circle.
        ToastUtils.showText(this, StringUtil.isEmpty(msg) ? "发表失败" : msg);
    }

    @Override
    public void onEnd() {
        setSendEnabled(true);
        hideLoading();
    }

    @Override
    protected List<Attachment> getInitialAttachments() {
        // Hands the base editor the list stored in forwardParams itself, so the editor starts with
        // the attachments built for this forward.
        return forwardParams.getAttachmentList();
    }

    @Override
    protected void styleTitleView(TextView tv) {
        tv.setText("发话题");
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

    @Override
    protected LinkedHashMap<String, Integer> getPanelItems() {
        // Filled on the first call only; later calls return the same map without adding
        // duplicates.
        if (attachEntries.isEmpty()) {
            attachEntries.put(getString(R.string.attach_note), R.drawable.item_chat_note);
            attachEntries.put(getString(R.string.attach_my), R.drawable.item_chat_my);
            attachEntries.put(getString(R.string.attach_yun_pan), R.drawable.item_att_file);
            attachEntries.put(getString(R.string.attach_grouplist), R.drawable.item_chat_group);
        }
        return attachEntries;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void bindData() {
    }
}
