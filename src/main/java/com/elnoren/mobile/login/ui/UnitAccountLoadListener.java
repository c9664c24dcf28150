/*
 * Background completion hook for the unit-account loader. On a non-empty response it parses the
 * raw text into a UnitAccountData object and marks the result as success (status 1). Otherwise it
 * marks the result as failure (status 0) and supplies a fallback message.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.login.personalInfo.UnitAccountData;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;

class UnitAccountLoadListener implements DataLoader.OnCompleteListener {
    final LoginFragment2.UnitAccountLoaderCallbacks callback;

    UnitAccountLoadListener(LoginFragment2.UnitAccountLoaderCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        String rawData = result.getRawData();
        // Any non-empty body counts as success, whatever its content. Parsing here, on the
        // loader's background thread, hands the UI side a ready-made object.
        if (!StringUtils3.isEmpty(rawData)) {
            UnitAccountData data = JsonParser.getInstance().fromJson(rawData, UnitAccountData.class);
            result.setStatus(1);
            result.setData(data);
        } else {
            result.setStatus(0);
            String message = result.getMessage();
            // A message already set on the result is kept, and the default text is filled in only
            // when none exists.
            if (StringUtils3.isEmpty(message)) {
                result.setMessage("获取账号信息失败了");
            }
        }
    }
}
