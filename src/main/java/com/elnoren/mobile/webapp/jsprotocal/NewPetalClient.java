/*
 * Shows the course flower dialog for CLIENT_SHOW_COURSE_NEW_PETAL. The JSON payload is read twice:
 * once into MoocStaticData and once for the isTeamTeacher flag. The dialog only opens when the
 * first read succeeds. A PetalRefreshListener is attached so a score change in the dialog asks the
 * page to refresh, and the dialog is reported to WindowTracker once shown.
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

public class NewPetalClient extends BaseJsProtocalExecutor {

    /**
     * Holds the activity passed in; it is used as the dialog's context.
     */
    private Activity activity;

    public NewPetalClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.activity = activity;
        clientName = "CLIENT_SHOW_COURSE_NEW_PETAL";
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
     * Returns null rather than a partial object on any failure. A missing or non-array petalInfo
     * makes getJSONArray throw. A missing userInfo leaves userInfoObj null, so its optString call
     * throws. Absent item fields become 0 or an empty string through optInt and optString. For
     * example, a petalInfo of one item with only id 3, plus a userInfo with uid 7, gives one item
     * with id 3, every other field 0 or empty, and a data uid of 7.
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
     * False when the key is absent, cannot be read as a boolean, or the JSON does not parse.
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
     * The dialog is reported to WindowTracker only after show has been called.
     */
    private void showPetalDialog(MoocStaticData data, boolean isTeamTeacher) {
        FlowerDialog dialog = new FlowerDialog(activity);
        dialog.setStaticData(data.getDataItems(), isTeamTeacher);
        dialog.setListener(new PetalRefreshListener(this));
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }
}
