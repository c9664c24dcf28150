package com.elnoren.fanya.aphone.ui.chapter;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Shows the chapter set in ChapterPagerFragment.pendingChapterId. Extras: "from" (teacher,
 * student, review or watch), "comes" (2 from a class activity) and "role".
 */
public class KnowledgePagerActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_pager);
        if (savedInstanceState == null) {
            ChapterPagerFragment fragment = ChapterPagerFragment.newInstance(getIntent().getStringExtra("from"));
            fragment.getArguments().putInt("comes", getIntent().getIntExtra("comes", 0));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_knowledge_pager, fragment).commit();
        }
    }
}
