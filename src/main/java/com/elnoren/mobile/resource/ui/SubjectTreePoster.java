/*
 * Handler callback that passes the built tree, serialized to a JSON string, to the builder's
 * activity through createSubjectInFolder.
 */
package com.elnoren.mobile.resource.ui;

import org.json.JSONArray;

class SubjectTreePoster implements Runnable {

    final SubjectTreeBuilder builder;
    final JSONArray tree;

    SubjectTreePoster(SubjectTreeBuilder builder, JSONArray tree) {
        this.builder = builder;
        this.tree = tree;
    }

    @Override
    public void run() {
        builder.activity.createSubjectInFolder(tree.toString());
    }
}
