/*
 * Background request that fetches a score URL and reports back through the controller's handler.
 * It posts MSG_START first, then a score or an error, then MSG_FINISH.
 */
package com.elnoren.mobile.group;

import com.elnoren.mobile.group.bean.ScoreItem;
import com.gartetor.common.JsonParser;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

class ScoreFetchTask implements Runnable {

	ScoreDialogController owner;
	String requestUrl;

	ScoreFetchTask(ScoreDialogController owner, String requestUrl) {
		this.owner = owner;
		this.requestUrl = requestUrl;
	}

	@Override
	public void run() {
		this.owner.handler.sendEmptyMessage(ScoreDialogController.ScoreHandler.MSG_START);
		String response = HttpUtils2.fetchString(requestUrl);
		ScoreItem item;

		// A blank response counts as a network failure and gets the generic error text.
		if (StringUtils3.isBlank(response)) {
			this.owner.sendErrorMessage("网络通信出现问题，获取数据失败，稍后再试试吧");
			this.owner.handler.sendEmptyMessage(ScoreDialogController.ScoreHandler.MSG_FINISH);
		} else {
			try {
				JSONObject json = new JSONObject(response);
				int result = json.getInt("result");
				String data;
				String msg;

				// On result 1 a blank "data" field sends no score message, so the listener only
				// sees the finish.
				if (result == 1) {
					data = json.optString("data");
					msg = json.optString("msg");
					if (!StringUtils3.isBlank(data)) {
						item = JsonParser.getInstance().fromJson(data, ScoreItem.class);
						this.owner.sendScoreResult(item, msg);
					}
				} else {
					// getString throws when "errorMsg" is missing; that case lands in the catch
					// and also yields the generic error.
					msg = json.getString("errorMsg");
					if (StringUtils3.isBlank(msg)) {
						this.owner.sendErrorMessage("网络通信出现问题，获取数据失败，稍后再试试吧");
					} else {
						this.owner.sendErrorMessage(msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.owner.sendErrorMessage("网络通信出现问题，获取数据失败，稍后再试试吧");
			}
			this.owner.handler.sendEmptyMessage(ScoreDialogController.ScoreHandler.MSG_FINISH);
		}
	}
}
