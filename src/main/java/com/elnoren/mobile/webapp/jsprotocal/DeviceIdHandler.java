/*
 * Answers CLIENT_DEVICE_ID requests with a JSON object holding a single uuid field and ignores the
 * request payload. The id is picked from telephony values and the secure settings, falling back to
 * an empty string when all are empty.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdHandler extends BaseJsProtocalExecutor {

    private Activity activity;

    public DeviceIdHandler(Activity activity, WebClient dispatcher) {
        super(activity, dispatcher);
        this.activity = activity;
        clientName = "CLIENT_DEVICE_ID";
    }

    @Override
    public void handle(String json) {
        sendDeviceInfo();
    }

    @Override
    public boolean accept(String clientName) {
        // Only the exact name CLIENT_DEVICE_ID is accepted.
        return StringUtils3.isEqual(this.clientName, clientName);
    }

    private void sendDeviceInfo() {
        String uuid = getDeviceId2();
        JSONObject jo = new JSONObject();
        try {
            // A null id becomes an empty string, so the uuid key is present in the normal path.
            if (uuid != null)
                jo.put("uuid", uuid);
            else
                jo.put("uuid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is sent even if put threw, carrying whatever had been added.
        triggerJs(getClientName(), jo.toString());
    }

    // IMEI first, then SIM serial, then Android ID
    private String getDeviceId2() {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Each value is concatenated onto an empty string, so none of these strings is null.
        String imei = "" + manager.getDeviceId();
        String simSerial = "" + manager.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Starting from the SIM serial keeps it when the IMEI is empty and the serial is not. If
        // both are empty, the Android ID is used, and if that is empty too, the result is "".
        String deviceId = simSerial;
        if (!StringUtils3.isEmpty(imei))
            deviceId = imei;
        else if (StringUtils3.isEmpty(simSerial)) {
            if (!StringUtils3.isEmpty(androidId)) {
                deviceId = androidId;
            } else {
                deviceId = "";
            }
        }
        return deviceId;
    }

    /**
     * Returns an empty string when the Wi-Fi service or its connection info is null, otherwise the
     * reported MAC address.
     */
    private String getWifiMacAddress() {
        String uuid = "";
        final WifiManager wifi = (WifiManager) activity.getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null)
            return uuid;
        final WifiInfo info = wifi.getConnectionInfo();
        if (info == null)
            return uuid;
        uuid = info.getMacAddress();
        return uuid;
    }

    /**
     * The raw device id from the telephony manager, which can be null.
     */
    private String getImei() {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }
}
