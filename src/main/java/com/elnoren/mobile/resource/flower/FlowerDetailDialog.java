/*
 * Shows a dialog listing four counts of one SubFlowerData: favorites, praises, comments and reads.
 * Each count sits beside an icon picked from that count's petal stage, and each row's icon is
 * rotated 90 degrees further than the one before. showSubFlower asks PetalRatioManager for the
 * four sub ratios and turns each into a map row in items. The inner adapter then renders those
 * rows into the list view. show does nothing until showSubFlower has added rows, so callers must
 * set data first; null data leaves the dialog empty and unshown.
 */
package com.elnoren.mobile.resource.flower;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowerDetailDialog extends Dialog {

    private static final String INTRO_URL = "http://learn.example/html/intro/flower/summer.html";
    private Context context;
    private ListView listView;
    private TextView titleView;
    private View loadingView;

    private PetalRatioManager petalManager;
    private UserInfo user;

    private List<HashMap<String, Object>> items;
    private DetailAdapter adapter;

    public FlowerDetailDialog(Context context) {
        super(context, R.style.customer_dialog);
        this.context = context;
        initViews();
    }

    /**
     * Unlike the public constructor, this one uses the default dialog style rather than
     * customer_dialog.
     */
    protected FlowerDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initViews();
    }

    /**
     * Must run before any showSubFlower call, since it creates items and the adapter and looks up
     * the views and the ratio manager singleton.
     */
    private void initViews() {
        super.setContentView(com.elnoren.mobile.wenhuatongchuan.R.layout.dialog_flower_suject_view);
        this.user = SessionManager.getInstance(context).getCurrentUser();
        this.items = new ArrayList<HashMap<String, Object>>();
        titleView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvDialogTitle);
        listView = (ListView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.lvDetail);
        loadingView = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.viewLoading);
        adapter = new DetailAdapter();
        listView.setAdapter(adapter);
        this.petalManager = PetalRatioManager.getInstance();
    }

    /**
     * Delegates unchanged to showSubFlower.
     */
    public void setData(String title, SubFlowerData data) {
        showSubFlower(title, data);
    }

    /**
     * Rows are appended, not replaced, so calling this twice on one dialog lists eight rows.
     */
    public void showSubFlower(String title, SubFlowerData data) {
        if (data != null) {
            titleView.setText(title);
            // Uses stage 0 for every row when getSubRatios returns null because no type 2 standards can be loaded.
            RatioData[] subRatios = petalManager.getSubRatios(getContext(), data);
            HashMap<String, Object> favItem = new HashMap<String, Object>();
            // Rows 0 to 3 follow getSubRatios' order of sub, praise, topic and read counts, so
            // each row takes the stage of its own count.
            favItem.put("drawable", iconForStage(stageAt(subRatios, 0)));
            favItem.put("value", data.getSubCount() + "人收藏");
            // Rotations are stored as float literals because the adapter casts them back with
            // (Float); a double here would fail when the row is bound.
            favItem.put("rotateDegree", 0.0f);

            HashMap<String, Object> praiseItem = new HashMap<String, Object>();
            praiseItem.put("drawable", iconForStage(stageAt(subRatios, 1)));
            praiseItem.put("value", data.getPraiseCount() + "人点赞");
            praiseItem.put("rotateDegree", 90.0f);

            HashMap<String, Object> noteTopicItem = new HashMap<String, Object>();
            noteTopicItem.put("drawable", iconForStage(stageAt(subRatios, 2)));
            noteTopicItem.put("value", data.getTopicCount() + "人评论");
            noteTopicItem.put("rotateDegree", 90.0f * 2);

            HashMap<String, Object> readItem = new HashMap<String, Object>();
            readItem.put("drawable", iconForStage(stageAt(subRatios, 3)));
            readItem.put("value", data.getReadCount() + "人阅读");
            readItem.put("rotateDegree", 90.0f * 3);
            items.add(favItem);
            items.add(praiseItem);
            items.add(noteTopicItem);
            items.add(readItem);
            adapter.notifyDataSetChanged();
        }
    }

    /** The stage of the ratio at the index, 0 when there are no ratios. */
    private static int stageAt(RatioData[] ratios, int index) {
        return ratios == null ? 0 : ratios[index].getStage();
    }

    /**
     * Stages 7, 8 and 9 select their own drawables; every other stage, including 1 to 6, 0,
     * negatives and anything above 9, keeps the praise drawable, e.g. stage 3 and stage 12 both
     * give it.
     */
    private int iconForStage(int stage) {
        int drawable = com.elnoren.mobile.wenhuatongchuan.R.drawable.dialog_flower_praise;
        if (stage > 6 || stage <= 0) {
            if (stage == 7) {
                drawable = com.elnoren.mobile.wenhuatongchuan.R.drawable.dialog_flower_sub;
            } else if (stage == 8) {
                drawable = com.elnoren.mobile.wenhuatongchuan.R.drawable.dialog_flower_read;
            } else if (stage == 9) {
                drawable = com.elnoren.mobile.wenhuatongchuan.R.drawable.dialog_flower_review;
            }
        }
        return drawable;
    }

    @Override
    public void show() {
        // Refuses to show an empty dialog, so calling showSubFlower with null data means nothing
        // appears.
        if (items == null || items.isEmpty()) {
            return;
        }
        super.show();
    }

    private void openIntro() {
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(0);
        params.setUrl(INTRO_URL);
        params.setTitle("说明");
        params.setUseClientTool(1);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }

    /**
     * Renders items as rows of icon, rotation and text, reading the map keys drawable,
     * rotateDegree and value set in showSubFlower.
     */
    private class DetailAdapter extends BaseAdapter {
        public class ViewHolder {
            TextView countText;
            ImageView icon;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given, and caches its two child views
            // in the tag so that reuse skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.item_detail_sub_flower, null);
                holder.countText = (TextView) convertView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.itemCount);
                holder.icon = (ImageView) convertView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.itemPic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, Object> item = items.get(position);
            // A null map skips binding and leaves the recycled view's old content in place.
            if (item != null) {
                // These casts rely on showSubFlower's value types: an Integer resource id, Float
                // degrees and String text.
                holder.icon.setImageResource((Integer) item.get("drawable"));
                holder.icon.setRotation((Float) item.get("rotateDegree"));
                holder.countText.setText((String) item.get("value"));
            }

            return convertView;
        }
    }
}
