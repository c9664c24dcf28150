package com.elnoren.mobile.main.ui;

import android.os.AsyncTask;

/**
 * Moves an older install's data into the main database: opening it for writing runs the
 * database's upgrade, which keeps the old rows. Closes the screen when done.
 */
class PlayerListener extends AsyncTask<Void, Void, Void> {
    final DbDataMoveActivity activity;

    PlayerListener(DbDataMoveActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.databaseManager.getWritableDb();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.finish();
    }
}
