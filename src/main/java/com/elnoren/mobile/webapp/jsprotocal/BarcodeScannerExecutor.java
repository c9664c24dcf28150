/*
 * Opens the barcode capture screen when the web page asks for a scan, then reports the result back
 * to the page. handle passes the request JSON to startScanner. startScanner reads an optional
 * title and four flags, puts them on the intent and starts the capture activity for a result under
 * REQUEST_SCAN_CODE. onActivityResult matches that code and sends either the scanned text or a
 * cancel flag through triggerClient.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.gartetor.ui.WebClient;
import com.google.zxing.client.android.CaptureActivity2;

import io.vov.vitamio.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeScannerExecutor extends BaseJsProtocalExecutor {
    public static final int REQUEST_SCAN_CODE = 0x01;

    public BarcodeScannerExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_BARCODE_SCANNER";
    }

    @Override
    public void handle(String json) {
        startScanner(json);
    }

    public void startScanner(String jsonData) {

        // These defaults apply when the JSON is empty, malformed or has no config: a null title
        // and 0 for every flag. optInt also yields 0 for a missing key, so {"config":{}} produces
        // the same extras as having no config at all.
        String manualInputTitle = null;
        int inputUnable = 0;
        int lightUnable = 0;
        int albumUnable = 0;
        int cancleUnable = 0;

        // A malformed string is only logged, and the scanner still opens with the defaults above.
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject data = new JSONObject(jsonData);
                // optString returns an empty string, not null, for an absent key, so once parsing
                // succeeds the title extra is non-null.
                manualInputTitle = data.optString("manualInputTitle");
                JSONObject config = data.optJSONObject("config");
                if (config != null) {
                    inputUnable = config.optInt("inputUnable");
                    lightUnable = config.optInt("lightUnable");
                    albumUnable = config.optInt("albumUnable");
                    cancleUnable = config.optInt("cancleUnable");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(getActivity(), CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        intent.putExtra("manual_input_title", manualInputTitle);
        intent.putExtra("inputUnable", inputUnable);
        intent.putExtra("lightUnable", lightUnable);
        intent.putExtra("albumUnable", albumUnable);
        intent.putExtra("cancleUnable", cancleUnable);
        getActivity().startActivityForResult(intent, REQUEST_SCAN_CODE);
        // This runs right after the launch so the capture screen slides up from the bottom while
        // the current screen fades out.
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN_CODE) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                // String.valueOf turns a missing extra into the text null, and quote then emits it
                // as the JSON string "null".
                String code = data.getStringExtra("CaptureIsbn");
                // the scanned text is quoted so it cannot break out of the JSON string
                triggerClient(String.format("{\"message\" : %s}", JSONObject.quote(String.valueOf(code))));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Any other result code, or RESULT_OK with no data, sends nothing. A cancel sends
                // {"cancelFlag" : "1"}, with the 1 formatted into a quoted string.
                triggerClient(String.format("{\"cancelFlag\" : \"%s\"}", 1));
            }
        }
    }
}
