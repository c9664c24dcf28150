/*
 * Shows flower detail dialogs for CLIENT_SHOW_PETAL, with the JSON type field choosing the kind.
 * Type 1 needs a logged-in session and shows a user's flowers in FlowerDetailDialog2. Type 2 reads
 * the counts in petalInfo and shows them in FlowerDetailDialog. Any other type is ignored. Both
 * dialogs close on an outside touch and are reported to WindowTracker after show. Parse errors
 * anywhere are printed and swallowed.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.flower.FlowerDetailDialog;
import com.elnoren.mobile.resource.flower.FlowerDetailDialog2;
import com.elnoren.mobile.resource.flower.SubFlowerData;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

public class ShowPetalClient extends BaseJsProtocalExecutor {

    private Activity activity;

    /**
     * Values of the payload's type field; optInt gives 0 when type is absent, which matches
     * neither.
     */
    private static final int TYPE_LOGIN_PETAL = 1;
    private static final int TYPE_SUB_PETAL = 2;

    public ShowPetalClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_SHOW_PETAL";
        this.activity = activity;
    }

    @Override
    public void handle(String result) {
        if (StringUtils3.isEmpty(result)) {
            return;
        }

        /**专辑花朵和内登录用户花朵*/
        try {
            JSONObject obj = new JSONObject(result);
            int type = obj.optInt("type");
            if (type == TYPE_LOGIN_PETAL) {
                // Without a session only a toast is shown and no dialog opens.
                if (!SessionManager.getInstance(activity).isLoggedIn()) {
                    ToastUtils.showText(activity, "您还没有登录，请登录后再试试吧");
                    return;
                }

                showUserFlower(obj);
            } else if (type == TYPE_SUB_PETAL) {
                // If petalInfo is missing this is null, and the optString call below throws into
                // the outer catch, so nothing is shown.
                JSONObject petalInfo = obj.optJSONObject("petalInfo");

                String title = petalInfo.optString("title");

                SubFlowerData flowerData = parseSubFlowerData(petalInfo);
                if (flowerData != null) {
                    showSubFlowerDialog(title, flowerData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * petalInfo is read as a string and parsed three times: by JsonParser into UserFlower for the
     * counts, and twice as a JSONObject for userInfo and puid. A missing userInfo makes
     * userInfoModel null, so the first access throws and no dialog opens. Numeric ids become
     * strings, so a missing uid reads as 0.
     */
    private void showUserFlower(JSONObject obj) {
        // Stays -1 unless userInfo has a non-null isFriend, which is then read with optInt.
        int isFriend = -1;
        try {
            String petalInfo = obj.optString("petalInfo");
            if (!StringUtils3.isEmpty(petalInfo)) {
                UserFlower flower = JsonParser.getInstance().fromJson(petalInfo, UserFlower.class);

                JSONObject userInfoModel = new JSONObject(petalInfo).optJSONObject("userInfo");
                UserInfo userInfo = new UserInfo();
                userInfo.setId(userInfoModel.optInt("uid") + "");
                userInfo.setPuid(new JSONObject(petalInfo).optInt("puid") + "");
                userInfo.setRealName(userInfoModel.optString("name"));
                userInfo.setRights(userInfoModel.optInt("right"));
                // A missing sex reads as -1, not 0.
                userInfo.setSex(userInfoModel.optInt("sex", -1));
                if (!userInfoModel.isNull("isFriend")) {
                    isFriend = userInfoModel.optInt("isFriend");
                }

                // The title passed to the dialog is always empty here.
                String title = "";
                showUserFlowerDialog(title, flower.getCount(), userInfo, isFriend);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object exists before parsing starts, so a missing count object still returns a non-null
     * SubFlowerData with none of the counts set. The caller then shows the dialog with it. Within
     * a present count object, absent fields read as 0.
     */
    private SubFlowerData parseSubFlowerData(JSONObject petalInfo) {
        SubFlowerData flowerData = null;
        try {
            flowerData = new SubFlowerData();
            JSONObject objItem = petalInfo.optJSONObject("count");
            flowerData.setSubCount(objItem.optInt("subCount"));
            flowerData.setPraiseCount(objItem.optInt("praiseCount"));
            flowerData.setTopicCount(objItem.optInt("topicCount"));
            flowerData.setReadCount(objItem.optInt("readCount"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flowerData;
    }

    /**
     * setCanceledOnTouchOutside is set before the content is filled in and the dialog is shown.
     */
    private void showUserFlowerDialog(String title, UserFlowerData data, UserInfo userInfo, int isFriend) {
        FlowerDetailDialog2 dialog = new FlowerDetailDialog2(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showDetailAtIndex(title, data, userInfo, isFriend);
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }

    private void showSubFlowerDialog(String title, SubFlowerData data) {
        FlowerDetailDialog dialog = new FlowerDetailDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showSubFlower(title, data);
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }
}
