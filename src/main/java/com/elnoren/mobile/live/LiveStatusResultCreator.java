/*
 * Parcelable.Creator that rebuilds LiveStatusResult objects through their Parcel constructor and
 * allocates LiveStatusResult arrays; the raw-typed newArray and createFromParcel overrides
 * delegate to the typed helpers.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveStatusResultCreator implements Parcelable.Creator {
    LiveStatusResultCreator() {
    }

    public LiveStatusResult createLiveStatusResult(Parcel source) {
        return new LiveStatusResult(source);
    }

    public LiveStatusResult[] createLiveStatusResultArray(int size) {
        return new LiveStatusResult[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createLiveStatusResultArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createLiveStatusResult(source);
    }
}
