/*
 * Screen that shows a progress text view and gets the database, channel, folder and RSS manager
 * instances. It then starts a PlayerListener on a static executor, passing it this activity, whose
 * managers and progress view are package-visible.
 */
package com.elnoren.mobile.main.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.database.ChannelDbManager;
import com.elnoren.mobile.database.DatabaseManager;
import com.elnoren.mobile.database.FolderDbManager;
import com.elnoren.mobile.database.RssDbManager;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.concurrent.Executor;

public class DbDataMoveActivity extends BaseActivity3 {

    public final static String DB_MOVE_SUCCESS_KEY = "SP_DB_DATA_MOVE_SUCCESS";

    /**
     * Static, so every instance of this activity hands its PlayerListener to the same executor.
     */
    private static Executor executor = ThreadPools.SINGLE_THREAD_EXECUTOR;

    DatabaseManager databaseManager;
    ChannelDbManager channelDbManager;
    RssDbManager rssDbManager;
    FolderDbManager folderDbManager;

    TextView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_data_move);

        progressView = (TextView) AndroidUtils.findView(this, R.id.tvProgress);
        databaseManager = DatabaseManager.getInstance(this);
        channelDbManager = ChannelDbManager.getInstance(this);
        folderDbManager = FolderDbManager.getInstance(this);
        rssDbManager = RssDbManager.getInstance(this);
        // The managers and the progress view are set before the task starts, since the task
        // receives this activity.
        startDataMove();
    }

    private void startDataMove() {
        new PlayerListener(this).executeOnExecutor(executor);
    }

}
