/*
 * Hosts a single ResourceMarketFragment, built from the recommended-markets URL and the
 * subscription market title.
 */
package com.elnoren.mobile.resource.market;

import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The subscription market's top level: the recommended resources in a ResourceMarketFragment.
 */
public class ResourceMarketActivity extends BaseActivity3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // The fragment is added only when the container is empty, so after a recreation the
        // restored instance is kept instead of a second one being stacked on it.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) == null) {
            ResourceMarketFragment fragment = ResourceMarketFragment.newInstance(ApiUrls.recMarketsUrl(this, 0L),
                    getString(R.string.subscription_market_title));
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }
}
