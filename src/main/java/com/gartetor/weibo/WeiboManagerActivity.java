/*
 * Shows one row per entry of PLATFORMS with the bound account's name or an unbound label, rebuilt
 * by refresh from WeiboUserDao. bound keeps, for row i, the bound account of PLATFORMS[i] or null,
 * so the click listener maps a tapped position straight to it. A tap on a bound row deletes that
 * account through the DAO, sets RESULT_OK and rebuilds the list; a tap on an unbound row only
 * shows a toast.
 */
package com.gartetor.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.gartetor.weibo.store.WeiboUserDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The weibo accounts of the app: each platform with the account bound to it; a tap on a bound
 * one unbinds it. Binding needs the platform's own sign-in, which this app does not have.
 */
public class WeiboManagerActivity extends Activity {

    /**
     * Parallel to NAMES: NAMES[i] labels platform PLATFORMS[i], so both arrays must keep the same
     * length and order.
     */
    private static final int[] PLATFORMS = {1, 2, 3};
    private static final String[] NAMES = {"新浪微博", "腾讯微博", "人人网"};

    private ListView listView;
    /**
     * Same size and order as the list rows; null marks a platform with no bound account.
     */
    private final List<WeiboUserInfo> bound = new ArrayList<WeiboUserInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiboUserInfo user = bound.get(position);
                if (user != null) {
                    WeiboUserDao.getInstance(WeiboManagerActivity.this).deleteByPlatform(user.getOwner(), user.getPlatform());
                    // RESULT_OK tells the calling screen that the set of accounts changed.
                    setResult(RESULT_OK);
                    refresh();
                } else {
                    Toast.makeText(WeiboManagerActivity.this, "暂不支持绑定" + NAMES[position], Toast.LENGTH_SHORT).show();
                }
            }
        });
        refresh();
    }

    private void refresh() {
        List<WeiboUserInfo> users = WeiboUserDao.getInstance(this).getAllUsers();
        bound.clear();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < PLATFORMS.length; i++) {
            WeiboUserInfo found = null;
            if (users != null) {
                for (WeiboUserInfo user : users) {
                    // When several bound accounts share a platform, the last one in the DAO's
                    // order wins.
                    if (user.getPlatform() == PLATFORMS[i] && user.isBinded()) {
                        found = user;
                    }
                }
            }
            // Null is added as well so that index i stays aligned with row i.
            bound.add(found);
            rows.add(NAMES[i] + (found != null ? "：" + found.getUsername() + "（点按解除绑定）" : "：未绑定"));
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
