/*
 * Binds flower petal views to per-member statistics. loadStaticData asks FlowerManager for all
 * members' data, and FlowerStaticDataCallback replaces staticDataList on success. bindPetal has to
 * run after that: it looks up the member by uid, turns the items into three ratios and stages for
 * the view, and wires a click that opens a FlowerDialog. A score change in that dialog is passed
 * on through dataChangedListener.
 */
package com.elnoren.mobile.fanya.flower;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.elnoren.fanya.flower.ViewMoocPetal;
import com.elnoren.mobile.fanya.flower.model.MoocMemberItem;
import com.elnoren.mobile.fanya.flower.model.MoocStaticData;
import com.elnoren.mobile.fanya.flower.model.MoocStaticDataItem;
import com.elnoren.mobile.resource.flower.RatioData;

import java.util.ArrayList;
import java.util.List;

public class FlowerPetalManager {
    Context context;

    private PetalRatioCalculator ratioCalculator;
    private FlowerManager flowerManager;
    private LoaderManager loaderManager;

    /**
     * Replaced by each successful load.
     */
    List<MoocStaticData> staticDataList;
    /**
     * Read by PetalDialogListener when a dialog reports a score change.
     */
    DataChangedListener dataChangedListener;

    public FlowerPetalManager(Context context, LoaderManager loaderManager) {
        this.context = context;
        ratioCalculator = PetalRatioCalculator.getInstance(context);
        flowerManager = FlowerManager.getInstance();

        this.loaderManager = loaderManager;
        staticDataList = new ArrayList<MoocStaticData>();
    }

    /**
     * The callback runs after staticDataList has been replaced. A null list on success replaces
     * nothing and calls neither callback method.
     */
    public void loadStaticData(List<MoocMemberItem> members, LoadCallback callback) {
        flowerManager.loadStaticData(context, loaderManager, members, new FlowerStaticDataCallback(this, callback));
    }

    /**
     * Leaves the petal untouched when the uid has no data or no standards are stored, so a reused
     * view keeps its earlier visibility and drawing. Ratios and stages are passed in visit, note,
     * topic order.
     */
    public void bindPetal(ViewMoocPetal petal, String uid, boolean addScoreVisible) {
        List<MoocStaticDataItem> dataItems = findDataItems(uid);
        if (petal != null && dataItems != null) {
            RatioData[] datas = ratioCalculator.calculateRatios(dataItems);
            if (datas != null) {
                petal.setVisibility(View.VISIBLE);
                petal.render(new float[] { datas[0].getRatio(), datas[1].getRatio(), datas[2].getRatio() }, new int[] {
                        datas[0].getStage(), datas[1].getStage(), datas[2].getStage() });
                setPetalClickListener(petal, dataItems, addScoreVisible);
            }
        }
    }

    private void setPetalClickListener(ViewMoocPetal petal, List<MoocStaticDataItem> dataItems, boolean addScoreVisible) {
        petal.setOnClickListener(new PetalClickListener(this, dataItems, addScoreVisible));
    }

    /**
     * Linear search that returns the first member whose uid matches, or null when none does; each
     * stored entry's getUid() must be non-null, since equals is called on it.
     */
    private List<MoocStaticDataItem> findDataItems(String uid) {
        List<MoocStaticDataItem> dataItems = null;
        if (staticDataList != null && !staticDataList.isEmpty()) {
            for (int i = 0; i < staticDataList.size(); i++) {
                if (staticDataList.get(i).getUid().equals(uid)) {
                    dataItems = staticDataList.get(i).getDataItems();
                    break;
                }
            }
        }
        return dataItems;
    }

    public void setDataChangedListener(DataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    public interface LoadCallback {
        void onSuccess();

        void onFailure(String error);
    }

    public interface DataChangedListener {
        void onDataChanged();
    }

}
