/*
 * Background task that copies .db files from a source folder into a target folder, sending each
 * through DatabaseMigrator.copyIfMatched so the name filter applies.
 */
package com.elnoren.mobile.util;

import android.os.AsyncTask;

import java.io.File;

final class DbCopyTask extends AsyncTask<Void, Void, Void> {

    final File sourceDir;
    final File targetDir;
    final String nameFilter;

    DbCopyTask(File sourceDir, File targetDir, String nameFilter) {
        this.sourceDir = sourceDir;
        this.targetDir = targetDir;
        this.nameFilter = nameFilter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return copyDatabases(params);
    }

    protected Void copyDatabases(Void... params) {
        if (sourceDir.isDirectory()) {
            for (File f : sourceDir.listFiles()) {
                if (f.getName().endsWith(".db")) {
                    DatabaseMigrator.copyIfMatched(f, new File(targetDir, f.getName()), nameFilter);
                }
            }
            // With the source from DatabaseMigrator, the first getParentFile drops the trailing
            // "." and the second reaches the folder above the databases directory, whose files
            // subfolder holds a second set of databases.
            File dbf = new File(sourceDir.getParentFile().getParentFile(), "files/easemobDB");
            if (dbf.isDirectory()) {
                for (File f : dbf.listFiles()) {
                    if (f.getName().endsWith(".db")) {
                        // The "new_" prefix keeps these copies from overwriting same-named files
                        // from the first folder; the filter still matches the unprefixed name.
                        DatabaseMigrator.copyIfMatched(f, new File(targetDir, "new_" + f.getName()), nameFilter);
                    }
                }
            }
        }
        return null;
    }
}
