/*
 * Dialog that lists one row per petal type (visit, note, topic) for a single member, built from
 * that member's static data items. setStaticData turns the items into row maps holding the
 * drawable, label, rotation and the ids needed for a submit, and DetailAdapter renders them. When
 * add-score buttons are enabled, a row click opens the score panel, the picker writes
 * selectedScore, and confirm calls submitScore; its callback updates the row and sets
 * scoreChanged, which the dismiss listener checks. show() does nothing until at least one row
 * exists, so setStaticData must run first.
 */
package com.elnoren.mobile.fanya.flower;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.fanya.flower.model.MoocStaticDataItem;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.flower.RatioData;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowerDialog extends Dialog {

    /**
     * Stored in each row map under "tag".
     */
    private static final String TAG_VISIT = "visit";
    private static final String TAG_NOTE = "note";
    private static final String TAG_TOPIC = "topic";
    @SuppressWarnings("unused")
    private static final String TAG_FRIEND = "friend";
    @SuppressWarnings("unused")
    private static final String TAG_SUBSCRIPT = "subscript";

    /**
     * Starting picker value, and the initial selectedScore.
     */
    private static final int DEFAULT_SCORE = 1;
    private static final int ZERO = 0;
    private static final int MINUS_ONE = -1;

    /**
     * Used for inflation, for starting the web viewer and by ScoreUpdateCallback for toasts.
     */
    Context context;
    private ListView listView;
    DetailAdapter adapter;
    private UserInfo currentUser;

    /**
     * Row maps in display order visit, note, topic. setStaticData only appends and nothing clears
     * the list, so a second call adds more rows.
     */
    private List<HashMap<String, Object>> items;
    /**
     * Overlay shown while a submit is in progress; ScoreUpdateCallback hides it on success and on
     * failure.
     */
    View loadingView;

    PetalRatioCalculator ratioCalculator;
    /**
     * The same list object passed to setStaticData; ScoreUpdateCallback adds submitted scores into
     * these items, so the caller's items change too.
     */
    List<MoocStaticDataItem> dataItems;

    /**
     * Score that confirm submits; updated by ScoreValueChangeListener.
     */
    int selectedScore = DEFAULT_SCORE;
    /**
     * Set by a successful submit and read on dismiss; nothing here resets it.
     */
    boolean scoreChanged = false;

    FlowerDialogListener listener;

    public FlowerDialog(Context context) {
        super(context, com.gartetor.core.R.style.customer_dialog_holo);
        this.context = context;
        init();
    }

    protected FlowerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    /**
     * Runs from both constructors; the layout must be set before any findViewById. The ratio
     * calculator is a process-wide singleton, so its cached standards are shared with the petal
     * views.
     */
    private void init() {
        super.setContentView(R.layout.dialog_mooc_flower_view);
        currentUser = SessionManager.getInstance(this.context).getCurrentUser();
        items = new ArrayList<HashMap<String, Object>>();
        listView = (ListView) findViewById(R.id.lvDetail);
        loadingView = findViewById(R.id.viewLoading);
        TextView infoView = (TextView) findViewById(R.id.ivInfo);
        infoView.setOnClickListener(new TraceClickListener(this));
        adapter = new DetailAdapter();
        listView.setAdapter(adapter);

        ratioCalculator = PetalRatioCalculator.getInstance(context);
    }

    /**
     * Does nothing when data is null or no standards are stored (calculateRatios then returns
     * null); no rows are added and show() stays a no-op. datas[0], [1] and [2] are the visit, note
     * and topic results, so each row takes its stage by type, not by its position in data. If data
     * holds two items of one type, the later item's row replaces the earlier one.
     */
    public void setStaticData(List<MoocStaticDataItem> data, boolean addScoreVisible) {
        if (data != null) {
            dataItems = data;

            RatioData[] datas = ratioCalculator.calculateRatios(data);
            if (datas != null) {
                HashMap<String, Object> visitMap = null, noteMap = null, topicMap = null;

                for (int i = 0; i < data.size(); i++) {
                    MoocStaticDataItem item = data.get(i);
                    if (item.getType() == PetalRatioCalculator.TYPE_VISIT) {
                        // 浏览小花瓣
                        visitMap = new HashMap<String, Object>();
                        visitMap.put("drawable", selectPetalDrawable(datas[0].getStage()));
                        visitMap.put("tag", TAG_VISIT);
                        visitMap.put("value", "积分：" + item.getScore() + "分");
                        visitMap.put("rotateDegree", ZERO);
                        visitMap.put("id", item.getId());
                        visitMap.put("type", item.getType());
                        visitMap.put("uid", item.getUid());
                        visitMap.put("classId", item.getClassId());
                    } else if (item.getType() == PetalRatioCalculator.TYPE_NOTE) {
                        // 笔记小花瓣
                        noteMap = new HashMap<String, Object>();
                        noteMap.put("drawable", selectPetalDrawable(datas[1].getStage()));
                        noteMap.put("tag", TAG_NOTE);
                        noteMap.put("value", "次数：" + item.getScore() + "次");
                        // Rotations of 0, 120 and 240 degrees place the three petals a third of a
                        // turn apart.
                        noteMap.put("rotateDegree", 120);
                        noteMap.put("id", item.getId());
                        noteMap.put("type", item.getType());
                        noteMap.put("uid", item.getUid());
                        noteMap.put("classId", item.getClassId());
                    } else if (item.getType() == PetalRatioCalculator.TYPE_TOPIC) {
                        // 讨论小花瓣
                        topicMap = new HashMap<String, Object>();
                        topicMap.put("drawable", selectPetalDrawable(datas[2].getStage()));
                        topicMap.put("tag", TAG_TOPIC);
                        // Topic scores are in seconds; integer division shows whole minutes, so
                        // 150 becomes 2.
                        topicMap.put("value", "时长：" + item.getScore() / 60 + "分钟");
                        topicMap.put("rotateDegree", 240);
                        topicMap.put("id", item.getId());
                        topicMap.put("type", item.getType());
                        topicMap.put("uid", item.getUid());
                        topicMap.put("classId", item.getClassId());
                    }
                }

                // Rows are added in the fixed order visit, note, topic whatever the input order,
                // and a missing type adds no row.
                if (visitMap != null) {
                    items.add(visitMap);
                }

                if (noteMap != null) {
                    items.add(noteMap);
                }

                if (topicMap != null) {
                    items.add(topicMap);
                }

                // The flag is set before notifyDataSetChanged so the rebuilt rows pick it up.
                adapter.setAddScoreVisible(addScoreVisible);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps a stage to a petal image. Stage 0 or below (findRatio gives -1 for a zero score and 0
     * when no range matches) shows the empty petal. Stages 1 to 6, and anything above 9, keep the
     * first image. Stages 7, 8 and 9 step through the second, third and fourth images, so stage 8
     * gives the third.
     */
    int selectPetalDrawable(int stage) {
        int drawableRes = R.drawable.dialog_mooc_flower_first;

        if (stage <= 0) {
            drawableRes = R.drawable.mooc_flower_null;
        } else if (stage < 6 && stage > 0) {
            // 默认资源
        } else if (stage == 6) {
            // 默认资源
        } else if (stage == 7) {
            drawableRes = R.drawable.dialog_mooc_flower_second;
        } else if (stage == 8) {
            drawableRes = R.drawable.dialog_mooc_flower_third;
        } else if (stage == 9) {
            drawableRes = R.drawable.dialog_mooc_flower_forth;
        }

        return drawableRes;
    }

    @Override
    public void show() {
        // With no rows the dialog is not shown, so callers can call show() without checking.
        if (items == null || items.isEmpty()) {
            return;
        }
        super.show();
    }

    /**
     * Runs on every add-score click and rewires the picker, both buttons and the dismiss listener
     * each time, so confirm is bound to the clicked row. The picker range is 0 to 9. Blocking
     * descendant focus keeps the picker's text field from taking focus.
     */
    public void showAddScore(HashMap<String, Object> data) {
        findViewById(R.id.rlAddScore).setVisibility(View.VISIBLE);

        NumberPickerEx scorePicker = (NumberPickerEx) findViewById(R.id.npScore);
        Button cancelBtn = (Button) findViewById(io.vov.vitamio.R.id.btnCancel);
        Button okBtn = (Button) findViewById(io.vov.vitamio.R.id.btnOk);

        // 默认分数为1
        scorePicker.setDescendantFocusability(NumberPickerEx.FOCUS_BLOCK_DESCENDANTS);
        scorePicker.setMinValue(0);
        scorePicker.setMaxValue(9);
        scorePicker.setValue(DEFAULT_SCORE);
        scorePicker.setOnValueChangedListener(new ScoreValueChangeListener(this));

        cancelBtn.setOnClickListener(new CancelClickListener(this));

        okBtn.setOnClickListener(new ConfirmClickListener(this, data));
        // The dismiss listener is installed only here, so a dialog whose score panel was never
        // opened reports nothing on dismiss; scoreChanged can only be set by a submit from that
        // panel anyway.
        setOnDismissListener(new DialogDismissListener(this));
    }

    /**
     * Reads the ids that setStaticData stored in the row map; the casts expect id and type as
     * Integer and uid and classId as String. After the loading overlay is shown,
     * FlowerManager.addScore reports back through ScoreUpdateCallback with this same row map and
     * score.
     */
    public void submitScore(final HashMap<String, Object> item, final int score) {
        int id = (Integer) item.get("id");
        int type = (Integer) item.get("type");
        String uid = (String) item.get("uid");
        String classId = (String) item.get("classId");

        ((TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading)).setText("正在设置分数...");
        loadingView.setVisibility(View.VISIBLE);
        FlowerManager flowerManager = FlowerManager.getInstance();
        flowerManager.addScore(context, id, score, type, uid, classId, new ScoreUpdateCallback(this, item, score));
    }

    /**
     * Renders items directly, so any change to the list or to a row map needs notifyDataSetChanged
     * to appear.
     */
    class DetailAdapter extends BaseAdapter {
        private boolean addScoreVisible = false;

        class ViewHolder {
            TextView countText;
            ImageView pic;
            ImageView addScoreButton;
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
            // Views are recycled through ViewHolder, so every field is reset on each call. The
            // add-score button is hidden first and shown again, with a listener for this row, only
            // when enabled.
            ViewHolder holder = null;
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_detail_mooc_flower, null);
                holder.countText = (TextView) view.findViewById(R.id.itemCount);
                holder.pic = (ImageView) view.findViewById(R.id.itemPic);
                holder.addScoreButton = (ImageView) view.findViewById(R.id.itemAddScore);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.addScoreButton.setVisibility(View.GONE);

            final HashMap<String, Object> item = items.get(position);
            if (item != null) {
                holder.pic.setImageResource((Integer) item.get("drawable"));
                // The row map must hold Integer values for drawable and rotateDegree.
                holder.pic.setRotation((Integer) item.get("rotateDegree"));
                holder.countText.setText((String) item.get("value"));
            }

            if (addScoreVisible) {
                holder.addScoreButton.setVisibility(View.VISIBLE);
                holder.addScoreButton.setOnClickListener(new AdapterScoreClickListener(FlowerDialog.this, item));
            }

            return view;
        }

        public void setAddScoreVisible(boolean visible) {
            addScoreVisible = visible;
        }
    }

    /**
     * Starts the web viewer on the student track URL, passing the params as the "webViewerParams"
     * extra; reached from the info view's click listener.
     */
    final void openTrace() {
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(0);
        params.setUrl(ApiUrls.stuTrackUrl());
        params.setTitle("轨迹");
        params.setUseClientTool(1);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }

    public void setListener(FlowerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Called on dismiss, and only after a successful submit in that dialog.
     */
    public interface FlowerDialogListener {
        void onScoreChanged();
    }

}
