/*
 * Click handler that opens the topic search screen, passing the group, topic and topic body as
 * parcelables in a bundle stored under the "args" extra.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenBodySearchClickListener implements View.OnClickListener {
    
    final TopicBodyFragment host;

    OpenBodySearchClickListener(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.activity, TopicBodySearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", host.group);
        bundle.putParcelable("topic", host.topic);
        bundle.putParcelable("topicBody", host.topicBody);
        intent.putExtra("args", bundle);
        // Started for a result with request code 65448, so the fragment's result handling must
        // check that same code.
        host.startActivityForResult(intent, 65448);
    }
}
