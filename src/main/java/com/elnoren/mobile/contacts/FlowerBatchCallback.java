/*
 * Collects the answers to the parallel flower requests that FriendFlowerUpdater starts for one
 * loadFlowers call. Each batch's list is merged into the shared BatchState, and the outer listener
 * is called when the received count reaches the requested count.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;

import java.util.List;

class FlowerBatchCallback extends AsyncTaskBase {

	final FriendFlowerUpdater owner;
	final TaskCallback listener;
	final FriendFlowerUpdater.BatchState state;
	
	FlowerBatchCallback(FriendFlowerUpdater ffu, TaskCallback cb, FriendFlowerUpdater.BatchState state) {
		owner = ffu;
		listener = cb;
		this.state = state;
	}
	
	@Override
	public void onPreExecute() {
		
	}
	
	
	@Override
	public void onUpdateProgress(Object result) {
	
	}
	
	// the listener is notified once every batch has answered
	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object result) {
		// Completion is judged by the counters. For example, 1,200 ids start three batches, and
		// the third answer reaches the listener with the merged list of all three put into its
		// data.
		if (listener != null) {
			state.received++;
			TDataList<FriendFlowerData> tdl = (TDataList<FriendFlowerData>) result;
			if (tdl.getData() != null) {
				List<FriendFlowerData> flowerList = tdl.getData().getList();
				if (flowerList != null) {
					state.flowers.addAll(flowerList);
				}
				if (state.received >= state.requested) {
					tdl.getData().setList(state.flowers);
						listener.onPostExecute(result);
				}
			} else if (state.received >= state.requested) {
				listener.onPostExecute(result);
			}
		}
	}

}
