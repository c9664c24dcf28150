/*
 * Handles a finished background load for MarketSearcher. An empty raw response is ignored; for
 * loader 30592 the result is parsed as a list of Group using the owner's context.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.Group;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;

class GroupListLoadListener implements DataLoader.OnCompleteListener
{
    final MarketSearcher owner;

    GroupListLoadListener(MarketSearcher owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result)
    {
        if (StringUtils3.isEmpty(result.getRawData())) return;

        // Any other loader id falls through without action.
        switch (loaderId) {
            case 30592:
                DataParser.parseList(owner.context, result, Group.class);
                break;
        }
    }
}
