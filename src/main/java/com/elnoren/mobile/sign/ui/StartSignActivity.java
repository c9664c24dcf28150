/*
 * onCreate takes the user id from the User_Id extra, or from the session's current user when the
 * extra is empty. It starts the shared LocationManager and registers this activity as a callback
 * that waits. A fix is stored and enables the sign button. A click sends the uid and coordinates
 * as query parameters through a DataLoader, and the answer's status decides between the success
 * text and re-enabling the button. Leaving the screen stops the location manager.
 */
package com.elnoren.mobile.sign.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.sign.location.LocationManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;

/**
 * Sign-in (attendance): locates the device, then signs the user in at that place and shows the
 * server's answer.
 */
public class StartSignActivity extends com.elnoren.core.BaseActivity3 implements View.OnClickListener,
        LocationManager.LocationCallback {
    /**
     * The loader is destroyed before each initLoader, because initLoader with a live id would
     * reuse the old loader and ignore the new arguments.
     */
    private static final int LOADER_SIGN = 0x5101;
    private TextView statusView;
    private Button signButton;
    private String userId;
    /**
     * Null until the first fix arrives; the sign button stays disabled until then.
     */
    private BDLocation location;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_sign);
        userId = getIntent().getStringExtra("User_Id");
        if (StringUtils3.isEmpty(userId)) {
            userId = SessionManager.getInstance(this).getCurrentUid();
        }
        statusView = (TextView) findViewById(R.id.tvSignStatus);
        signButton = (Button) findViewById(R.id.btnSign);
        signButton.setOnClickListener(this);
        signButton.setEnabled(false);
        findViewById(R.id.btnBack).setOnClickListener(this);
        statusView.setText(R.string.sign_locating);
        locationManager = LocationManager.getInstance(this);
        locationManager.start();
        locationManager.requestLocation(this);
    }

    @Override
    public void onReceiveLocation(BDLocation fix) {
        // shouldStopLocating() keeps its default of true, so this runs for the first fix only,
        // which may be the last known one, and the callback is then dropped.
        location = fix;
        statusView.setText(getString(R.string.sign_located, fix.getLatitude(), fix.getLongitude()));
        signButton.setEnabled(true);
    }

    @Override
    public void onLocationFailed(BDLocation fix) {
        statusView.setText(R.string.sign_no_location);
    }

    @Override
    public boolean shouldWait() {
        // requestLocation() therefore keeps this screen registered even when no provider is
        // enabled, and the status keeps its locating text until a fix comes.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == signButton && location != null) {
            // Disabled while the request runs so that repeated taps do not send it twice;
            // onLoadFinished turns it back on only when signing fails.
            signButton.setEnabled(false);
            Bundle args = new Bundle();
            args.putString("apiUrl", ApiUrls.MOBILE_HOST + "apis/sign?uid=" + userId
                    + "&latitude=" + location.getLatitude() + "&longitude=" + location.getLongitude());
            getSupportLoaderManager().destroyLoader(LOADER_SIGN);
            getSupportLoaderManager().initLoader(LOADER_SIGN, args, new SignLoaderCallbacks());
        } else if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        locationManager.stop();
        super.onDestroy();
    }

    private class SignLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return new DataLoader(StartSignActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // The finished loader is dropped once its result is read, so the next click starts a
            // fresh one.
            getSupportLoaderManager().destroyLoader(LOADER_SIGN);
            DataParser.parseResultStatus(StartSignActivity.this, result);
            String message = result.getMessage();
            // Status 1 counts as success. The server's message is shown when it is not empty;
            // otherwise the local success or failure text is shown.
            if (result.getStatus() == 1) {
                statusView.setText(StringUtils3.isEmpty(message) ? getString(R.string.sign_done) : message);
            } else {
                signButton.setEnabled(true);
                statusView.setText(StringUtils3.isEmpty(message) ? getString(R.string.sign_failed) : message);
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
