/*
 * Fetches follow status from the isFollower endpoint on a MyAsyncTask and delivers the outcome to
 * a callback as a Result. loadFollowStatus builds the URL from the UserInfo id and puid. The task
 * requests and checks the JSON in doInBackground, and onPostExecute hands the Result to the
 * callback. A success carries the raw response text for the callback to parse. A failure carries
 * status 0 and a message.
 */
package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.Result;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

public class FollowStatusLoader {

    /**
     * Each call creates its own task, so overlapping calls run independently and each one reports
     * to its own callback.
     */
    public void loadFollowStatus(UserInfo info, FollowStatusCallback callback) {
        FollowStatusTask mTask = new FollowStatusTask(callback);
        mTask.execute(new String[]{ApiUrls.isFollowerUrl(info.getId(), info.getPuid())});
    }

    private class FollowStatusTask extends MyAsyncTask {

        private FollowStatusCallback callback;

        public FollowStatusTask(FollowStatusCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] parameters) {
            // The parameters array holds the single URL passed to execute, and only index 0 is
            // read.
            return fetchFollowStatus((String[]) parameters);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverResult((Result) result);
        }

        /**
         * If the callback is null, the result is discarded.
         */
        protected void deliverResult(Result result) {
            if (this.callback != null) {
                this.callback.onFollowStatusLoaded(result);
            }
        }

        /**
         * The result has status 1 only when the response is non-empty and its result field is 1;
         * in that case the whole response, not just its data object, is stored as raw data. An
         * empty response, a result other than 1 (which uses the server's errorMsg), or any
         * exception during the request or parsing gives status 0 with a message.
         */
        protected Result fetchFollowStatus(String... parameters) {
            Result result = new Result();
            try {
                String apiUrl = parameters[0];
                String response = HttpUtils2.requestString(apiUrl);
                if (StringUtils3.isEmpty(response)) {
                    result.setStatus(0);
                    result.setMessage("数据加载失败了");
                } else {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("result") == 1) {
                        result.setStatus(1);
                        result.setRawData(response);
                    } else {
                        result.setStatus(0);
                        result.setMessage(jsonObject.optString("errorMsg"));
                    }
                }
            } catch (Exception e) {
                result.setStatus(0);
                result.setMessage("数据解析失败");
            }
            return result;
        }
    }

    /**
     * Called once per load after the task finishes. On status 1, getRawData returns the full JSON
     * response.
     */
    public interface FollowStatusCallback {
        void onFollowStatusLoaded(Result result);
    }
}
