/*
 * Opens the course flower dialog for CLIENT_SHOW_COURSE_PETAL. The same JSON payload is parsed
 * separately for the petal items and for the isTeamTeacher flag. A dialog appears only when the
 * item parse succeeds. A score change inside the dialog reaches PetalRefreshCallback, which
 * triggers a refresh event in the page. The shown dialog is then registered with WindowTracker.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.fanya.flower.FlowerDialog;
import com.elnoren.mobile.fanya.flower.model.MoocStaticData;
import com.elnoren.mobile.fanya.flower.model.MoocStaticDataItem;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PetalClient extends BaseJsProtocalExecutor {
    /**
     * Holds the activity given to the constructor; it is the dialog's context.
     */
    private Activity activity;

    public PetalClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.activity = activity;
        clientName = "CLIENT_SHOW_COURSE_PETAL";
    }

    @Override
    public void handle(String result) {
        if (StringUtils3.isEmpty(result)) {
            return;
        }
        MoocStaticData petalData = parsePetalData(result);
        boolean isTeamTeacher = parseTeamTeacher(result);
        if (petalData != null) {
            showPetalDialog(petalData, isTeamTeacher);
        }
    }

    /**
     * Any exception discards the half-built object and yields null. Both a missing petalInfo array
     * (getJSONArray throws) and a missing userInfo object (the optString call on null throws) end
     * this way. Per item, absent numbers read as 0 and absent strings as empty. For example, an
     * item holding only score 5 becomes id 0, addScore 0, score 5, type 0 and empty uid and
     * classId.
     */
    private MoocStaticData parsePetalData(String result) {
        MoocStaticData data = null;
        try {
            JSONObject obj = new JSONObject(result);
            data = new MoocStaticData();
            JSONArray models = obj.getJSONArray("petalInfo");
            List<MoocStaticDataItem> list = new ArrayList<MoocStaticDataItem>();
            for (int i = 0; i < models.length(); i++) {
                MoocStaticDataItem item = new MoocStaticDataItem();
                JSONObject objItem = models.getJSONObject(i);
                item.setId(objItem.optInt("id"));
                item.setAddScore(objItem.optInt("addScore"));
                item.setScore(objItem.optInt("score"));
                item.setType(objItem.optInt("type"));
                item.setUid(objItem.optString("uid"));
                item.setClassId(objItem.optString("classId"));
                list.add(item);
            }
            data.setDataItems(list);

            JSONObject userInfoObj = obj.optJSONObject("userInfo");
            data.setUid(userInfoObj.optString("uid"));
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * Reads the flag on its own, so malformed JSON or a missing key simply gives false.
     */
    private boolean parseTeamTeacher(String result) {
        boolean isTeamTeacher = false;
        try {
            JSONObject obj = new JSONObject(result);
            isTeamTeacher = obj.optBoolean("isTeamTeacher");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTeamTeacher;
    }

    /**
     * The listener is set before show so score changes from the first display are delivered.
     */
    private void showPetalDialog(MoocStaticData data, boolean isTeamTeacher) {
        FlowerDialog dialog = new FlowerDialog(activity);
        dialog.setStaticData(data.getDataItems(), isTeamTeacher);
        dialog.setListener(new PetalRefreshCallback(this));
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }
}
