package com.elnoren.mobile.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.util.HttpUtils2;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The proxy screen (Mine > settings > version > network check > proxy) points the app's HTTP at a proxy. */
@RunWith(RobolectricTestRunner.class)
public class ProxyHelperFragmentTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        // The app starts without a proxy; the screen sets it.
        ProxyConfig.proxyEnabled = false;
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theProxyTypedOnTheScreenCarriesTheAppsRequests() {
        int port = ProxyConfig.proxyPort;
        ProxyConfig.proxyAddress = "";
        ProxyConfig.proxyPort = 0;
        FragmentContainerActivity host = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent().putExtra("fragment", ProxyHelperFragment.class.getName())).setup().get();
        ((CheckBox) host.findViewById(R.id.cb_checked)).setChecked(true);
        ((EditText) host.findViewById(R.id.et_address)).setText("127.0.0.1");

        // A port below 1024 is refused and the screen stays.
        ((EditText) host.findViewById(R.id.et_port)).setText("80");
        host.findViewById(R.id.btn_ok).performClick();
        assertFalse(ProxyConfig.proxyEnabled);
        assertFalse(host.isFinishing());

        ((EditText) host.findViewById(R.id.et_port)).setText(String.valueOf(port));
        host.findViewById(R.id.btn_ok).performClick();
        assertTrue(ProxyConfig.proxyEnabled);
        assertEquals("127.0.0.1", ProxyConfig.proxyAddress);
        assertEquals(port, ProxyConfig.proxyPort);
        assertTrue(host.isFinishing());

        // The maker's server is reached only through the proxy (the stand-in answers for it).
        assertTrue(HttpUtils2.fetchString("http://mobile.learning.example/apis/update").contains("\"result\":1"));

        // Opened again, the screen shows the saved proxy.
        FragmentContainerActivity again = Robolectric.buildActivity(FragmentContainerActivity.class,
                new Intent().putExtra("fragment", ProxyHelperFragment.class.getName())).setup().get();
        assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.et_address)).getText().toString());
        assertEquals(String.valueOf(port), ((EditText) again.findViewById(R.id.et_port)).getText().toString());
    }
}
