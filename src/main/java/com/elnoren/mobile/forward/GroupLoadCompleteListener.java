/*
 * Loader completion hook for the group editor. For loader id 0x6801 it has DataParser parse the
 * result into a Group, with the activity as context. Results for any other id are left untouched.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.group.Group;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class GroupLoadCompleteListener implements DataLoader.OnCompleteListener {

    final ForwardToGroupEditorActivity activity;

    GroupLoadCompleteListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {

        switch (id) {
            case 0x6801:
                // DataParser receives the result and the target class; other ids fall through to
                // default and are ignored.
                DataParser.parseObject(activity, result, Group.class);
                break;
            default:
                break;
        }
    }
}
