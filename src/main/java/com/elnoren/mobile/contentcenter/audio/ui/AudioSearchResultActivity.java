/*
 * Shows search results for the keyword in the launching intent by hosting an AudioContentFragment
 * in search mode. The keyword and an isSearch flag go into the fragment's arguments, and the
 * fragment starts its first load from them.
 */
package com.elnoren.mobile.contentcenter.audio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

public class AudioSearchResultActivity extends BaseActivity3 implements
        View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private AudioContentFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_search_result);

        backButton = (ImageView) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("\u641c\u7d22\u7ed3\u679c");
        backButton.setOnClickListener(this);

        // After recreation the fragment manager restores the earlier fragment with its arguments,
        // so adding one again would stack a second copy; contentFragment stays null in that case.
        if (savedInstanceState == null) {
            addSearchFragment();
        }
    }

    private void addSearchFragment() {
        String keyWord = getIntent().getStringExtra("keyWord");
        contentFragment = new AudioContentFragment();
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        args.putBoolean("isSearch", true);
        contentFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().
            add(R.id.fg_audio, contentFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBack:
            finish();
            break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default one.
        overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
    }
}
