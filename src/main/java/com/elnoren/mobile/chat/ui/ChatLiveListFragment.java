/*
 * Shows a read-only list of live sessions handed over by the launching activity. The intent
 * supplies a parcelled ChatLiveList and a title; each entry is rendered by the inner adapter with
 * an avatar, a user name and a viewer name. Avatars come from a local image cache when one exists
 * there, otherwise from their URL. Item clicks go to a listener that receives this fragment and
 * the adapter.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.chat.ChatLiveInfo2;
import com.elnoren.mobile.chat.ChatLiveList;
import com.elnoren.mobile.common.DataListFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatLiveListFragment extends DataListFragment {
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private ChatLiveList chatLiveList;
    /**
     * Kept from onAttach so that onActivityCreated can read the launching intent and getView can
     * inflate rows; both run after attachment.
     */
    Activity activity7;
    private List<ChatLiveInfo2> liveInfos;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity7 = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title-bar buttons and the loading and reload views are all hidden, because the data
        // arrives complete in the intent and nothing is fetched here.
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.leftButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);

        Intent intent = activity7.getIntent();
        chatLiveList = intent.getParcelableExtra("chatLiveList");
        String title = intent.getStringExtra("title");
        titleBar.titleView.setText(title);
        // With a missing list, or a list whose getLiveList is null, no adapter is set and the
        // no-data tip is left as it was.
        if (chatLiveList != null) {
            liveInfos = chatLiveList.getLiveList();
            if (liveInfos != null) {
                LiveListAdapter adapter = new LiveListAdapter(liveInfos);
                listView.setAdapter(adapter);
                noDataTip.setVisibility(View.GONE);
                listView.setOnItemClickListener(new ChatLiveItemClickListener(this, adapter));
            }
        }
    }

    /**
     * Resolves one avatar: if the icon path maps to an existing cache file, that file's URI is
     * shown; otherwise the remote path is used.
     */
    private void loadAvatar(final ImageView icon, final String iconPath) {
        // The placeholder is set first so that a recycled row never keeps the previous row's
        // avatar while the new image loads, or when the path is empty.
        icon.setImageResource(R.drawable.ic_group_head_item);
        if (!StringUtils3.isEmpty(iconPath)) {
            final String path = CachePaths.getImagePath(iconPath);
            final File file = new File(path);
            String uri;
            boolean loaded;
            if (file.exists()) {
                uri = Uri.fromFile(file).toString();
                loaded = true;
            } else {
                uri = iconPath;
                loaded = false;
            }
            // The listener is given whether the cache file already existed and the cache path, so
            // it can tell a cache hit from a fresh download.
            imageLoader.displayImage(uri, icon, null, new BitmapSaveListener(this, loaded, path), null);
        }
    }

    /**
     * Adapts the ChatLiveInfo2 list into rows, using a view holder stored in each row's tag.
     */
    class LiveListAdapter extends BaseAdapter {
        private List<ChatLiveInfo2> items = new ArrayList<ChatLiveInfo2>();

        public LiveListAdapter(List<ChatLiveInfo2> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is never asked for an item in that case.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items == null ? null : items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports the same id, 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            LiveViewHolder holder = null;
            // A new row is inflated only when the list has none to recycle; a recycled row already
            // carries its holder in its tag.
            if (arg1 == null) {
                holder = new LiveViewHolder();
                arg1 = LayoutInflater.from(activity7)
                        .inflate(R.layout.chatlivelist_item, null);
                holder.avatarView = (ImageView) arg1.findViewById(R.id.ivAvatar);
                holder.nameView = (TextView) arg1.findViewById(R.id.tvName);
                holder.playView = (ImageView) arg1.findViewById(R.id.ivPlay);
                holder.titleView = (TextView) arg1.findViewById(io.vov.vitamio.R.id.tvTitle);
                arg1.setTag(holder);
            } else {
                holder = (LiveViewHolder) arg1.getTag();
            }
            ChatLiveInfo2 info = items.get(arg0);
            loadAvatar(holder.avatarView, info.getIconUrl());
            holder.nameView.setText(info.getUserName());
            holder.titleView.setText(info.getViewerName());
            return arg1;
        }
    }

    class LiveViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public ImageView playView;
        public TextView titleView;
    }
}
