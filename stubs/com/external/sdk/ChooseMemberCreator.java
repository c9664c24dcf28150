// Stand-in for the leak watcher SDK the app installs at start (package com.external.sdk, not
// published). It installs nothing: create() hands back a watcher that keeps no references.
package com.external.sdk;

import android.app.Application;

public final class ChooseMemberCreator {

    private ChooseMemberCreator() {
    }

    public static AudioDataListener create(Application application) {
        return new AudioDataListener();
    }
}
