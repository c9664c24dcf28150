/*
 * Loads a red packet's status and shows the open-packet card for it. The packet id and source are
 * read from the arguments in onAttach, and the layout is bound in onCreateView. onActivityCreated
 * starts the load on a single-thread executor, and RedPacketLoadTask calls back into
 * showRedPacket. The packet's status and type decide between an open button and a tip, and the
 * click handlers lead to the packet web page, the sender's profile or closing the page.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.RedPacketForOpen;
import com.elnoren.mobile.chat.widget.RedPacketViewHolder2;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.LoadDataTask;
import com.gartetor.util.CommonUtils2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RedPacketOpenFragment extends BaseFragment{
    /**
     * Set in onAttach; the listeners and the load callback use it to start screens and to finish
     * the page.
     */
    Activity hostActivity;
    RedPacketViewHolder2 viewHolder;
    private String redPacketId;
    private int sourceType;
    /**
     * A single thread runs loads one at a time; it is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Static bridge that lets the load callback reach the private showRedPacket.
     */
    static void showRedPacket(RedPacketOpenFragment fragment, RedPacketForOpen redPacket) {
        fragment.showRedPacket(redPacket);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = getActivity();
        // The arguments must be set and must carry "redPacketId" and the source key; getArguments
        // returning null would throw here.
        Bundle arguments = getArguments();
        redPacketId = arguments.getString("redPacketId");
        sourceType = arguments.getInt(FromConstants.EXTRA_FROM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_open_red_packet, null);
        viewHolder = new RedPacketViewHolder2(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewHolder and hostActivity are both set by this point, and loadRedPacket needs both of
        // them.
        loadRedPacket(redPacketId);
    }

    private void loadRedPacket(String packetId){
        viewHolder.loadingLayout.setVisibility(View.VISIBLE);
        String url = ApiUrls.packetStatusUrl(packetId);
        // The task gets the application context, while its result comes back through
        // RedPacketLoadTask bound to this fragment.
        LoadDataTask<RedPacketForOpen> packetOpenTask = new LoadDataTask<>(
                hostActivity.getApplicationContext(), url, RedPacketForOpen.class, new RedPacketLoadTask(this));
        // Once onDestroy has shut the executor down, the load is skipped instead of being
        // rejected.
        if (!executor.isShutdown()){
            packetOpenTask.executeOnExecutor(executor, new String[0]);
        }
    }

    private void showRedPacket(RedPacketForOpen redPacket){
        // Status -1 skips the card and goes straight to the detail page in mode 0, which also
        // finishes the host.
        if (redPacket.getStatus() == -1){
            openPacketWeb(redPacket.getId(), false);
            return;
        }

        viewHolder.mainLayout.setVisibility(View.VISIBLE);

        bindPacketImage(redPacket);

        viewHolder.userNameView.setText(redPacket.getName());

        // Status 1 shows the title and an open icon that leads to mode 1; any other status hides
        // the open icon, the send text and the title and shows the packet's content as a tip.
        if (redPacket.getStatus() == 1){
            viewHolder.packetTitleView.setText(redPacket.getTitle());
            viewHolder.openIconView.setOnClickListener(new OpenPacketClickListener(this, redPacket));
        }else{
            viewHolder.openIconView.setVisibility(View.GONE);
            viewHolder.sendDescView.setVisibility(View.GONE);
            viewHolder.packetTitleView.setVisibility(View.GONE);
            viewHolder.packetTipView.setVisibility(View.VISIBLE);
            viewHolder.packetTipView.setText(redPacket.getContent());
        }

        // Type 3 hides the more-info link but keeps its space; other types link it to the detail
        // page, and type 1 also sets the send text, which stays hidden when the status is not 1.
        if (redPacket.getPacketType() == 3){
            viewHolder.moreInfoView.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.moreInfoView.setOnClickListener(new PacketDetailClickListener(this, redPacket));
            if (redPacket.getPacketType() == 1){
                viewHolder.sendDescView.setText("发了一个拼手气红包");
            }
        }

        viewHolder.closeButton.setOnClickListener(new ClosePageClickListener(this));
    }

    private void bindPacketImage(RedPacketForOpen redPacket) {
        //加载头像
        CommonUtils2.loadGlideImage(hostActivity, redPacket.getPicture(), viewHolder.avatarView, R.drawable.icon_user_head_portrait);
        //点击头像
        viewHolder.avatarView.setOnClickListener(new SenderInfoClickListener(this, redPacket));
    }

    /**
     * Builds the split URL from the id, with mode 1 when isWeb is true and 0 otherwise. It opens
     * that URL in the web viewer with client tool 3 and pull enabled, then finishes the host.
     */
    final void openPacketWeb(String redPacketId, boolean isWeb){
        WebViewerParams params = new WebViewerParams();
        String url = ApiUrls.redpacketSplitUrl(redPacketId, isWeb ? 1 : 0);
        params.setUrl(url);
        params.setUseClientTool(3);
        params.setCanPull(true);
        Intent webIntent = new Intent(hostActivity, WebAppViewerActivity.class);
        webIntent.putExtra("webViewerParams", params);
        hostActivity.startActivity(webIntent);
        hostActivity.finish();
    }

    @Override
    public void onDestroy() {
        // shutdownNow also tries to interrupt a running load; a result that still arrives is
        // checked by RedPacketLoadTask before it touches any views.
        executor.shutdownNow();
        super.onDestroy();
    }
}
