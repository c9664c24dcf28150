/*
 * Compound view that shows a reward button and a line naming who rewarded an item. bind or
 * bindWithType stores the target user and param, then inflates one of two layouts. Until one of
 * them runs, show and hide do nothing and the child views are null. requestRewardInfo starts a
 * RewardListLoadTask thread while no fetch is flagged. showRewardUsers fills the summary line in
 * the style chosen by the reward type.
 */
package com.elnoren.mobile.redpaper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class ViewReward extends RelativeLayout {

    /**
     * SELF and LIST use the red paper layout and a count-only summary; NORMAL uses the plain
     * layout and lists names.
     */
    public static final int REWARD_TYPE_NORMAL = 0;
    public static final int REWARD_TYPE_SELF = 1;
    public static final int REWARD_TYPE_LIST = 2;

    private View rewardView;
    private Button btnReward;
    private TextView tvContent;

    String uid;
    String puid;
    int rewardCount;
    RedPaperParam param;

    OnRewardListener listener;

    private int rewardType;
    /**
     * While true, fetchUserInfo starts no new load thread.
     */
    boolean fetching;

    Handler handler = new Handler();

    public ViewReward(Context context) {
        this(context, null);
    }

    public ViewReward(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewReward(Context context, AttributeSet attrs, int defStyle) {
        // The constructors inflate nothing; child views exist only after bindWithType.
        super(context, attrs, defStyle);
    }

    private void applyLayout(int rewardType, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (rewardType == REWARD_TYPE_SELF || rewardType == REWARD_TYPE_LIST) {
            rewardView = inflater.inflate(R.layout.view_reward_redpaper, this, true);
        } else {
            rewardView = inflater.inflate(R.layout.view_reward, this, true);
        }
        // Setting even a null listener makes the root clickable, so taps on empty space are
        // absorbed instead of reaching parent views.
        rewardView.setOnClickListener(null);

        btnReward = (Button) rewardView.findViewById(R.id.btn_reward);
        btnReward.setOnClickListener(new RewardCallbackClickListener(this));
        // For every type except SELF, the button is hidden when the signed-in user's puid equals
        // the bound puid. SELF keeps the layout's own visibility.
        if (rewardType != REWARD_TYPE_SELF) {
            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            if (user.getPuid().equals(puid)) {
                btnReward.setVisibility(GONE);
            } else {
                btnReward.setVisibility(VISIBLE);
            }
        }

        tvContent = (TextView) rewardView.findViewById(R.id.tv_content);
        // The summary stays hidden until showRewardUsers fills it.
        tvContent.setVisibility(GONE);
    }

    public void bind(String uid, String puid, int rewardCount, RedPaperParam param) {
        bindWithType(REWARD_TYPE_NORMAL, uid, puid, rewardCount, param);
    }

    public void bindWithType(int rewardType, String uid, String puid, int rewardCount, RedPaperParam param) {
        // The fields are stored before applyLayout because it compares the bound puid with the
        // current user.
        this.rewardType = rewardType;
        this.uid = uid;
        this.puid = puid;
        this.rewardCount = rewardCount;
        this.param = param;
        applyLayout(rewardType, getContext());
    }

    void showRewardUsers(List<RedPaper> redPapers, int totalCount) {
        // SELF and LIST show only the formatted total and differ only in their click handler. Both
        // return before the name list is built.
        if (rewardType == REWARD_TYPE_SELF) {
            String strPattern = getContext().getString(R.string.how_user_reward);
            String content = String.format(strPattern, totalCount);
            tvContent.setText(content);
            tvContent.setVisibility(VISIBLE);
            tvContent.setOnClickListener(new PetalClickListener(this, totalCount));
            return;
        } else if (rewardType == REWARD_TYPE_LIST) {
            String strPattern = getContext().getString(R.string.how_user_reward);
            String content = String.format(strPattern, totalCount);
            tvContent.setText(content);
            tvContent.setVisibility(VISIBLE);
            tvContent.setOnClickListener(new OthersNotesListener(this, totalCount));
            return;
        }

        if (!redPapers.isEmpty()) {
            // Up to two names separated by commas, then the last name
            String strFirstName = "";
            // Example: five records give the first and second names plus the last, so at most
            // three names appear. Two records give both names, and one record gives its own name.
            for (int i = 0; i < redPapers.size() - 1 && i < 2; ++i) {
                strFirstName += redPapers.get(i).getName() + ", ";
            }
            strFirstName += redPapers.get(redPapers.size() - 1).getName();

            String strReward = getContext().getString(R.string.user_reward);
            // Totals above three get a prefix word before the number; smaller totals show just the
            // number. The reward label follows either way.
            String strCount = (totalCount > 3) ? "等" + totalCount : totalCount + "";
            strCount = " " + strCount + strReward;
            SpannableString ss = new SpannableString(strFirstName + strCount);
            // Each span covers exactly the length of its part: names in dark grey, the count
            // suffix in blue.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, strFirstName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0099FF")), strFirstName.length(), strFirstName.length() + strCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvContent.setText(ss);
            tvContent.setVisibility(VISIBLE);
            tvContent.setOnClickListener(new BookInfoReader(this, totalCount));
        } else {
            // In NORMAL mode, an empty list hides the line.
            tvContent.setVisibility(GONE);
        }
    }

    public void requestRewardInfo() {
        // Nothing is fetched without a param that carries a sid.
        if (param == null
                || StringUtils3.isEmpty(param.getSid())) {
            return;
        }
        fetchUserInfo(getContext().getApplicationContext());
    }

    private void fetchUserInfo(final Context context) {
        // The flag allows only one load thread per view. The task receives the application
        // context.
        if (!fetching) {
            fetching = true;
            Context ctx = context.getApplicationContext();
            UserInfo user = SessionManager.getInstance(ctx).getCurrentUser();
            new Thread(new RewardListLoadTask(this, user, ctx)).start();
        }
    }

    public void hide() {
        // Does nothing before a bind has inflated the layout.
        if (rewardView != null) {
            rewardView.setVisibility(GONE);
        }
    }

    public void show() {
        if (rewardView != null) {
            rewardView.setVisibility(VISIBLE);
        }
    }

    public void setOnRewardListener(OnRewardListener listener) {
        this.listener = listener;
    }

    public interface OnRewardListener {
        void onReward();
    }

}
