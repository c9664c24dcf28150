/*
 * Listener for the removal request. It shows the loading text before the request runs and hides it
 * afterwards. A result of Integer 1 triggers, in this order: the library update, a status 1
 * message to the page, a viewer refresh, then the local file deletion. Any other value only sends
 * status 0.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.task.AsyncTaskBase;

class RemoveTask extends AsyncTaskBase {
	final RemoveResourceProtocol owner;
	final String loadingMessage;
	final String cataId;
	final String key;

	RemoveTask(RemoveResourceProtocol owner, String loadingMessage, String cataId, String key) {
		this.owner = owner;
		this.loadingMessage = loadingMessage;
		this.cataId = cataId;
		this.key = key;
	}

	@Override
	public void onPreExecute() {
		owner.webClient.showLoading(loadingMessage);
	}


	@Override
	public void onPostExecute(Object result) {
		owner.webClient.hideLoading();
		if (((Integer) result).intValue() == 1) {

			owner.removeFromLibrary(this.cataId, this.key);
			// For example, key "k" and cataid "c" send {"key":"k", "cataid":"c", "status":1}.
			owner.triggerClient(
					String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", this.key, this.cataId, 1));
			FragmentRegistry.getInstance().refreshViewers(1);
			owner.removeLocalFiles(this.cataId, this.key);
		} else {
			owner.triggerClient(
					String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", this.key, this.cataId, 0));
		}
	}
}
