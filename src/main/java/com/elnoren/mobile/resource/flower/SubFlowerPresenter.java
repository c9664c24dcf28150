/*
 * Loads sub flower data for resources under a fixed catalog id, binds it to petal views by key,
 * and opens a FlowerDetailDialog when a bound petal is clicked. Loading runs asynchronously
 * through FlowerManager and fills subFlowers via SubFlowerLoadCallback. For that reason,
 * bindSubPetal only finds data after that callback has run.
 */
package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.view.View;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *	子花数据的加载与绑定
 */
public class SubFlowerPresenter {

	private Context context;
	private PetalRatioManager petalManager;
	private FlowerManager loader;
	/**
	 * Package-visible so that SubFlowerLoadCallback can append to it; setSubFlowers replaces it
	 * outright.
	 */
	List<SubFlowerData> subFlowers;
	
	// 供花瓣点击监听器打开详情对话框
	static void openDetail(SubFlowerPresenter presenter, String title, SubFlowerData data) {
		presenter.showDetail(title, data);
	}
	
	public void setSubFlowers(List<SubFlowerData> subFlowers) {
		this.subFlowers = subFlowers;
	}

	public SubFlowerPresenter(Context context) {
		this.context = context;
		this.petalManager = PetalRatioManager.getInstance();
		this.loader = FlowerManager.getInstance();
		this.subFlowers = new ArrayList<SubFlowerData>();
	}
	
	/**
	 * 加载子花数据
	 */
	public void loadSubFlowers(List<Resource> resources,LoadCallback callback) {
		// Null or empty resources start no load and never call the callback.
		if(resources != null && !resources.isEmpty()) {
			loader.loadSubFlowers(context, "100000001", resources, new SubFlowerLoadCallback(this, callback));
			
		}
	}
	/**
	 * 绑定子花数据
	 * @param sid 子花数据的key
	 * @param extraPhase 详情对话框的标题
	 */
	public void bindSubPetal(ViewSubPetal view, String sid, String extraPhase, BindCallback callback) {
		SubFlowerData data = findSubFlower(sid);
		// Binding does nothing when the view is null, the key is unknown, or getSubRatios returns
		// null for lack of type 2 standards; the view's visibility is then left as it was.
		if(view != null && data != null) {
			RatioData[] subRatios = petalManager.getSubRatios(view.getContext(), data);
			if(subRatios != null) {
				view.setVisibility(View.VISIBLE);
				// The data is stored as the view tag because SubPetalClickListener reads it back
				// from there on click.
				view.setTag(data);
				view.updatePetals(new float[]{subRatios[0].getRatio(),subRatios[1].getRatio(),subRatios[2].getRatio(),subRatios[3].getRatio()}, new int[]{subRatios[0].getStage(),subRatios[1].getStage(),subRatios[2].getStage(),subRatios[3].getStage()});
				setPetalClick(view,extraPhase);
				if(callback != null) {
					callback.onBound();;
				}
			}
		}
	}
	
	private void setPetalClick(ViewSubPetal view, final String extraPhase) {
		view.setOnClickListener(new SubPetalClickListener(this, extraPhase));
	}
	
	/**
	 * Returns the first entry whose key equals the given one, so duplicate keys from repeated
	 * loads resolve to the earliest.
	 */
	private SubFlowerData findSubFlower(String key) {
		if (subFlowers != null && !subFlowers.isEmpty()) {
            for (int i = 0; i < subFlowers.size(); i++) {
				if(subFlowers.get(i).getKey().equals(key)) {
					return subFlowers.get(i);
				}
			}
        } else {
            return null;
        }
		return null;
	}
	
	private void showDetail(String title,SubFlowerData data) {
		FlowerDetailDialog dialog = new FlowerDetailDialog(context);
		dialog.setCanceledOnTouchOutside(true);
		dialog.showSubFlower(title,data);
		dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
	}
	
	
	public interface LoadCallback {
		void onLoaded(List<SubFlowerData> subFlowers);
		void onError(String msg);
	}
	
	public interface BindCallback {
		void onBound();
	}
}
