/*
 * Fetches one page of the fragment's category on a background thread and reports back through the
 * fragment's handler. It builds the request URL, downloads the JSON, checks the result flag and
 * turns each object in msg.results into a MessageProfile. Each profile is stamped with the
 * category, the total count and the current user id. Failures post what 2 with a message text.
 * Success posts what 1 with the list, or with no list when the total count is zero or less.
 */
package com.elnoren.mobile.messagecenter;

import android.app.Activity;

import com.gartetor.bookstore.R;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadMessagesTask implements Runnable {

    final MessageCenterFragment fragment;
    final int page;

    LoadMessagesTask(MessageCenterFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            String url = fragment.fetchMessages(fragment.category.getId(), page);
            // fetchMessages returns null until the application has a first-launch time, so that
            // case also ends here as a load failure.
            if (url == null || url.trim().equals("")) {
                fragment.handler.obtainMessage(2,
                        fragment.getActivity().getString(R.string.loading_failed)).sendToTarget();
                return;
            }

            String json = HttpUtils2.fetchString(url);
            if (json == null || json.trim().equals("")) {
                fragment.handler.obtainMessage(2,
                        fragment.getActivity().getString(R.string.loading_failed)).sendToTarget();
                return;
            }
            JSONObject jsonObj = new JSONObject(json);
            // A missing result field counts as 0, so a response without it is treated as an error,
            // and errorMsg falls back to the generic loading-failed text.
            int result = jsonObj.optInt("result", 0);
            if (result == 0) {
                String errorMsg = jsonObj.optString("errorMsg", fragment.getActivity().getString(R.string.loading_failed));
                fragment.handler.obtainMessage(2, errorMsg).sendToTarget();
                return;
            }

            // A response without msg or without results makes the calls below throw, and the catch
            // turns that into a failure message.
            JSONObject resultObj = jsonObj.optJSONObject("msg");
            int total = resultObj.optInt("totalCount", 0);
            // An empty category still posts what 1, but with a null obj; the handler then falls
            // back to the database copy unless a refresh is running.
            if (total <= 0) {
                fragment.handler.obtainMessage(1).sendToTarget();
                return;
            }
            JSONArray array = resultObj.optJSONArray("results");
            List<MessageProfile> profiles = new ArrayList<MessageProfile>();
            // Entries that are not JSON objects are skipped; every profile carries the same total,
            // so the handler can compare it with the number of items it holds.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    MessageProfile r = new MessageProfile();
                    r.setCategory(fragment.category);
                    r.setTotalCount(total);
                    r.setUid(fragment.getUid());
                    r.setId(obj.optString("id"));
                    r.setCataid(obj.optInt("cataid"));
                    r.setTypeid(obj.optInt("typeid"));
                    r.setTypename(obj.optString("typename"));
                    r.setTitle(obj.optString("title"));
                    r.setSender(obj.optString("sender"));
                    r.setSendername(obj.optString("sendername"));
                    r.setSendtime(obj.optLong("sendtime"));
                    r.setEndtime(obj.optLong("endtime"));
                    r.setUpdatetime(obj.optLong("updatetime"));
                    r.setDescription(obj.optString("description"));
                    r.setBody(obj.optString("body"));
                    r.setLogoimg(obj.optString("logoimg"));
                    r.setInvaild(obj.optInt("invaild"));
                    // 阅读状态
                    r.setUnread(obj.optInt("unread"));
                    profiles.add(r);
                }
            }
            fragment.handler.obtainMessage(1, profiles).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            // If the fragment has been detached, getActivity() is null and the getString calls
            // above throw as well; this branch then sends nothing, because there is no screen to
            // report to.
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            fragment.handler.obtainMessage(2,
                    activity.getString(R.string.loading_failed)).sendToTarget();
        }
    }
}
