/*
 * Shows a web-app fragment for the URL in the intent's "url" extra. When onCreate finds no
 * fragment in the container, it builds one. When a restored fragment is found, that fragment is
 * reused. In both paths a new SegmentFragmentListener tied to this activity instance is attached.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class SegmentControlActivity extends BaseActivity3 {
    private String url;
    WebAppViewerFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_reader_rank);
        // A missing extra leaves url null, and that null is passed to the new fragment's
        // parameters.
        url = getIntent().getStringExtra("url");
        fragment = (WebAppViewerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment1);
        if (fragment == null) {
            loadFragment();
        } else {
            fragment.setFragmentListener(new SegmentFragmentListener(this));
        }


    }

    /**
     * The fragment is added when onCreate finds no restored one, and it is placed in the
     * R.id.fragment1 container.
     */
    private void loadFragment() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setUseClientTool(1);
        params.setTitle(" ");
        fragment = WebAppViewerFragment.newInstance(params);
        fragment.setFragmentListener(new SegmentFragmentListener(this));
        getSupportFragmentManager().beginTransaction().add(R.id.fragment1,fragment).commit();

    }




}
