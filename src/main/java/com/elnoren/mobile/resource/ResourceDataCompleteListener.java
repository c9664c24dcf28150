/*
 * Routes finished DataLoader results by action code in the loader's background callback. Two codes
 * hand parsing to the fragment, and three parse the result with DataParser into SharedData,
 * TalentData or RecommendSubscripData lists. Unknown codes are ignored.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.attention.model.SharedData;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class ResourceDataCompleteListener implements DataLoader.OnCompleteListener {
    final ResourceFragment fragment;

    ResourceDataCompleteListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleteInBackground(int action, Result result) {
        switch (action) {
            // These codes must match the ones used when the loads were started; a code that is not
            // listed here leaves its result unparsed.
            case 12336:
                fragment.parseSubscribeResult(result);
                break;
            case 12337:
                DataParser.parseList(fragment.getContext(), result, SharedData.class);
                break;
            case 12338:
                DataParser.parseList(fragment.getContext(), result, TalentData.class);
                break;
            case 12339:
                DataParser.parseList3(fragment.getContext(), result, RecommendSubscripData.class);
                break;
            case 12340:
                fragment.parseChannelResult(result);
                break;
            default:
                break;
        }
    }
}
