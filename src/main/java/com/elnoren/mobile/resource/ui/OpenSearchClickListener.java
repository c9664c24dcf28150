/*
 * Opens MyAndOtherSubjectSearchActivity, passing the fragment's puid and hisUid as hisPuid and
 * hisUid in a Bundle stored under the "args" extra. The host activity starts it with request code
 * 65450, so the result is delivered to that activity.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** 打开搜索界面 */
class OpenSearchClickListener implements View.OnClickListener {
    final SubjectListFragment owner;

    OpenSearchClickListener(SubjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, MyAndOtherSubjectSearchActivity.class);
        Bundle args = new Bundle();
        args.putString("hisPuid", owner.puid);
        args.putString("hisUid", owner.hisUid);
        intent.putExtra("args", args);
        owner.getActivity().startActivityForResult(intent, 65450);
    }
}
