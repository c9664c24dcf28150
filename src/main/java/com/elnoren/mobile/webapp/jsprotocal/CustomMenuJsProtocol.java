/*
 * Shows, hides and wires the two header buttons a web page controls through JSON: index 0 drives
 * the right button and index 1 the left. bindMenuItem puts either text or an icon on the chosen
 * button and attaches a MenuClickListener. That listener either runs the item's option through the
 * web client or opens a popup of its children, where MenuItemClickListener runs the picked child's
 * option. The popupWindow field is rebuilt per popup and read by MenuItemClickListener. The
 * fragment field is read by ImageEnableRunnable to re-enable an icon 200 ms after its load starts.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.webapp.AppMenuItem;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.core.R;
import com.gartetor.ui.WebClient;
import com.gartetor.util.CommonUtils;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 自定义左右菜单
 */
public class CustomMenuJsProtocol extends BaseJsProtocalExecutor {
    /**
     * Placeholder inside an icon URL that loadImageIntoView replaces with the icon's pixel size
     * written as width_height.
     */
    private final String ORIGIN_KEY = "origin";
    /**
     * Marker of icon paths that loadImageIntoView maps to a local file URL under the download or
     * offline directory.
     */
    private final String CHAPTERS_KEY = "chapters";
    private ImageView operIcon;
    private TextView operText;
    private View operLeftView;
    private ImageView operLeftIcon;
    private TextView operLeftText;
    private Handler handler = new Handler();
    private View operView;
    /**
     * Package-visible so ImageEnableRunnable can stop re-enabling icons once the fragment is
     * finishing. While it is null, icons are never loaded.
     */
    WebAppViewerFragment fragment;
    private Activity hostActivity;

    public CustomMenuJsProtocol(Activity activity, View root, final WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient);
        operView = root.findViewById(R.id.btnOper);
        operIcon = (ImageView) root.findViewById(R.id.ivOper);
        operText = (TextView) root.findViewById(R.id.tvOper);
        operLeftView = root.findViewById(R.id.btnOperLeft);
        operLeftIcon = (ImageView) root.findViewById(R.id.ivOperLeft);
        operLeftText = (TextView) root.findViewById(R.id.tvOperLeft);
        hostActivity = activity;
        clientName = "CLIENT_CUSTOM_MENU";
        this.fragment = fragment;
    }

    @Override
    public void handle(String request) {
        showCustomMenu(request);
    }

    /**
     * Null from AppMenuItem.fromJsonString is ignored. Positions other than 0 or 1 are ignored too.
     */
    public void showCustomMenu(String request) {
        AppMenuItem menu = AppMenuItem.fromJsonString(request);
        if (menu != null) {
            // 位置 0 为右侧菜单，1 为左侧菜单；类型 0 表示隐藏
            if (menu.getIndex() == 0) {
                if (menu.getShow() == 0) {
                    operView.setVisibility(View.GONE);
                } else {
                    bindMenuItem(menu, operView, operText, operIcon);
                }
            } else if (menu.getIndex() == 1) {
                if (menu.getShow() == 0) {
                    operLeftView.setVisibility(View.GONE);
                } else {
                    bindMenuItem(menu, operLeftView, operLeftText, operLeftIcon);
                }
            }
        }
    }

    private void bindMenuItem(AppMenuItem menu, View view, TextView textView, final ImageView imageView) {
        // Text takes priority over an icon. With neither, the button just made visible is hidden
        // again and its image view is reset to the default icon.
        view.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(menu.getMenuText())) {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView.setText(menu.getMenuText());
        } else {
            if (!StringUtils.isEmpty(menu.getIcon())) {
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                loadImageIntoView(menu, imageView);
            } else {
                view.setVisibility(View.GONE);
                imageView.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_default_webapp);
            }
        }
        // The old listener is cleared first, so rebinding an item that has neither an option nor
        // children leaves the button inert instead of running the previous item's action.
        view.setOnClickListener(null);
        if (!StringUtil.isEmpty(menu.getOption()) || (menu.getChildren() != null && !menu.getChildren().isEmpty())) {
            view.setOnClickListener(new MenuClickListener(this, menu, view));
        }
    }

    PopupWindow popupWindow;

    void showPopupMenu(AppMenuItem menu, View v) {
        buildPopupMenu(menu);
        // showAtLocation uses v only for its window. The popup sits at the window's top-right, 5
        // dp in from the right edge and 64 dp down.
        popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, DisplayUtils.dp2px(hostActivity, 5.0f), DisplayUtils.dp2px(hostActivity, 64.0f));
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    private void buildPopupMenu(AppMenuItem menu) {
        View container = LayoutInflater.from(hostActivity).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.group_popupwindow, null);
        popupWindow = new PopupWindow(container, DisplayUtils.dp2px(hostActivity, 116.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) container.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.listView);
        MenuAdapter adapter = new MenuAdapter(menu.getChildren());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MenuItemClickListener(this, menu));
        // A background is set along with the outside-touch and focus flags. On older platform
        // versions, a PopupWindow without a background is not dismissed by outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }


    /**
     * Reached from MenuClickListener only when the children list is non-empty, so items is not
     * null there. Every row reports id 0, and clicks are resolved by position instead.
     */
    private class MenuAdapter extends BaseAdapter {
        private List<AppMenuItem> items;

        private MenuAdapter(List<AppMenuItem> items) {
            this.items = items;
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(hostActivity).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.group_popupwindow_item, null);
            }
            ((TextView) convertView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.home_tv)).setText(items.get(position).getMenuText());
            return convertView;
        }
    }

    /**
     * Runs only while the image view is enabled. It is disabled for 200 ms after each load starts,
     * so repeated binds in that window skip the icon. Sizes are converted from dp to pixels and
     * written back into the item, so the item afterwards holds pixel sizes.
     */
    private void loadImageIntoView(AppMenuItem menu, ImageView imageView) {
        try {
            if (imageView.isEnabled()) {
                String imageUrl = null;
                int ivWidth = DisplayUtils.dp2px(hostActivity, (float) menu.getWidth());
                int ivHeight = DisplayUtils.dp2px(hostActivity, (float) menu.getHeight());

                menu.setWidth(ivWidth);
                menu.setHeight(ivHeight);
                if (menu.getIcon().contains(ORIGIN_KEY)) {
                    menu.setIcon(menu.getIcon().replace(ORIGIN_KEY, ivWidth + "_" + ivHeight));
                } else if (!menu.getIcon().startsWith("http://")) {
                    if (menu.getIcon().contains(CHAPTERS_KEY)) {
                        // When offlineMode is false, the whole icon path is appended to the
                        // download directory. Otherwise only the part after "chapters" goes under
                        // the offline directory.
                        if (!ZhuantiTurnPageHandler.offlineMode) {
                            imageUrl = "file://" + DownloadPaths.DOWNLOAD_DIR + menu.getIcon();
                        } else {
                            String relativePath = null;
                            int index = menu.getIcon().indexOf(CHAPTERS_KEY);
                            // "a/chapters/x.png" has the marker at index 2 and yields "/x.png".
                            // "chapters/x.png" has it at index 0, so the full path is kept, marker
                            // included.
                            if (index > 0) {
                                relativePath = menu.getIcon().substring(index + CHAPTERS_KEY.length());
                            } else {
                                relativePath = menu.getIcon().substring(0);
                            }
                            imageUrl = "file://" + DownloadPaths.OFFLINE_DIR + File.separator + relativePath;
                        }
                        menu.setIcon(imageUrl);
                    }
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = ivWidth;
                params.height = ivHeight;
                imageView.setLayoutParams(params);

                if (fragment != null && !fragment.isFinishing()) {
                    imageView.setEnabled(false);
                    CommonUtils.loadGlideImage(hostActivity, menu.getIcon(), imageView, 0);
                    handler.postDelayed(new ImageEnableRunnable(this, imageView), 200);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
