/*
 * Callback for a config request that only acts when the result code is 1. It reads
 * curUserConfig.industry.noMoney from the returned JSON and turns the global
 * ProxyConfig.enableMoneyPay flag off when that value is 1, on otherwise. The raw value is also
 * stored in preferences under sp_no_money through the loader's context.
 */
package com.elnoren.mobile.pay.config;

import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.ProxyConfig;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class NoMoneyConfigTask extends AsyncTaskBase {

    final ConfigLoader configLoader;

    NoMoneyConfigTask(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    @Override
    public void onPostExecute(Object result) {
        TData<JsonObject> resultData = (TData<JsonObject>) result;
        if (resultData.getResult() == 1) {
            JsonObject config = resultData.getData();
            if (config != null) {
                JsonObject data = config.getAsJsonObject("curUserConfig");
                if (data != null) {
                    JsonObject industry = data.getAsJsonObject("industry");
                    if (industry != null) {
                        JsonPrimitive typeEle = industry.getAsJsonPrimitive("noMoney");
                        // A missing noMoney key counts as 0, so the flag becomes true; noMoney 1
                        // stores 1 and disables money payment.
                        int type = typeEle == null ? 0 : typeEle.getAsInt();
                        ProxyConfig.enableMoneyPay = type != 1;
                        PrefsUtils.putValue(configLoader.context, "sp_no_money", type);
                    }
                }
            }
        }
    }

}
