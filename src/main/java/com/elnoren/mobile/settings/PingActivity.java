/*
 * Developer-aid screen that pings two fixed media hosts and shows the resolved host, IP, loss and
 * delay for each; it also opens a print web page, proxy settings and developer tools. startPing
 * clears the shared pingLog and pingErrors lists, shows a waiting overlay and runs a PingTask on a
 * new thread. ResultHandler receives messages whose obj is a Ping. It hides the overlay and fills
 * the row of whichever host the Ping names. Back first dismisses the overlay before leaving the
 * screen.
 */
package com.elnoren.mobile.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.devtools.DevToolsFragment;
import com.elnoren.mobile.devtools.ProxyHelperFragment;
import com.elnoren.mobile.group.ui.SwipeBackActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发辅助
 */
public class PingActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * -c 1 sends a single echo request and -w 10 sets a 10-second deadline; the host name is
     * appended after the trailing space.
     */
    private static final String PING_COMMAND_PREFIX = "ping -c 1 -w 10 ";
    private static final String PRINT_URL = "http://portal.example/html/printAll.html";
    private static final String HOST1 = "s1.media.example";
    private static final String HOST2 = "s2.media.example";
    /**
     * Message "what" codes: MSG_HOST_PING carries the resolve result and MSG_LOSS_DELAY carries
     * loss and delay.
     */
    private static final int MSG_HOST_PING = 0;
    private static final int MSG_LOSS_DELAY = 1;

    private Button backButton;
    private TextView titleView;
    private Button host1Button;
    private Button host2Button;

    private TextView realHost1View;
    private TextView realHost2View;
    private TextView ip1View;
    private TextView ip2View;
    private TextView webView;

    private TextView host1View;
    private TextView host2View;
    private TextView miss1View;
    private TextView miss2View;
    private TextView average1View;
    private TextView average2View;
    private View waitingView;    // waiting...

    private View webLayout;  // 打印页面

    private TextView setProxyView;  // 设置代理
    private TextView devToolsView;  // 开发者工具


    /**
     * Created with no looper argument on the main thread, so handleMessage runs there and may
     * update views.
     */
    Handler handler = new ResultHandler();
    /**
     * Shared with the ping thread; cleared before each run and when the activity is destroyed.
     */
    List<String> pingLog = new ArrayList<>();
    List<String> pingErrors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping);
        initViews();
    }

    private void initViews() {
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(this);

        host1Button = (Button) findViewById(R.id.btn_host1);
        host1Button.setOnClickListener(this);
        host2Button = (Button) findViewById(R.id.btn_host2);
        host2Button.setOnClickListener(this);

        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("开发辅助");

        realHost1View = (TextView) findViewById(R.id.tv_real_host1);
        realHost2View = (TextView) findViewById(R.id.tv_real_host2);
        ip1View = (TextView) findViewById(R.id.tv_ip1);
        ip2View = (TextView) findViewById(R.id.tv_ip2);
        webView = (TextView) findViewById(R.id.tv_web);
        webLayout = findViewById(R.id.ll_web);
        webLayout.setOnClickListener(this);

        host1View = (TextView) findViewById(R.id.tv_host1);
        host1View.setText(HOST1);
        host2View = (TextView) findViewById(R.id.tv_host2);
        host2View.setText(HOST2);
        miss1View = (TextView) findViewById(R.id.tv_miss1);
        miss2View = (TextView) findViewById(R.id.tv_miss2);
        average1View = (TextView) findViewById(R.id.tv_average1);
        average2View = (TextView) findViewById(R.id.tv_average2);

        waitingView = findViewById(R.id.vWaiting);

        setProxyView = (TextView) findViewById(R.id.tv_set_proxy);
        setProxyView.setOnClickListener(this);
        devToolsView = (TextView) findViewById(R.id.tv_dev_tools);
        devToolsView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The first four branches match by view id; the proxy and dev-tools branches match by view
        // instance.
        if (id == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
            // The transition runs after onBackPressed, so it only shows when that press actually
            // closes the screen.
            overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);

        } else if (id == R.id.btn_host1) {
            startPing(HOST1);
        } else if (id == R.id.btn_host2) {
            startPing(HOST2);
        } else if (id == R.id.ll_web) {
            openPrintPage();

        } else if (v == setProxyView) {
            openProxyFragment();

        } else if (v == devToolsView) {
            openDevTools();
        }
    }

    private void startPing(String host) {
        pingErrors.clear();
        pingLog.clear();
        waitingView.setVisibility(View.VISIBLE);
        // Each tap starts its own thread.
        new Thread(new PingTask(this, host)).start();
    }

    @Override
    public void onBackPressed() {
        // Back only hides the overlay while a ping is pending; the ping thread keeps running.
        if (waitingView.getVisibility() == View.VISIBLE) {
            waitingView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void openPrintPage() {
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl(PRINT_URL);
        Intent it = new Intent(this, WebAppViewerActivity.class);
        it.putExtra("webViewerParams", params);
        startActivity(it);
    }

    private void openProxyFragment() {
        Intent intent = new Intent(this, ProxyHelperFragment.class);
        startFragment(intent);
    }

    private void openDevTools() {
        Intent intent = new Intent(this, DevToolsFragment.class);
        startFragment(intent);
    }

    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String ip = null;
            String host = null;
            String realHost = null;
            String lost = null;
            String delay = null;
            // A message without a Ping leaves every field null, so all the checks below fail and
            // only the overlay is hidden.
            Ping ping = (Ping) msg.obj;
            if (ping != null) {
                ip = ping.getIp();
                host = ping.getHost();
                realHost = ping.getRealHost();
                lost = ping.getLost();
                delay = ping.getDelay();
            }
            // The overlay is hidden for any message, whatever its "what" code.
            waitingView.setVisibility(View.GONE);
            switch (msg.what) {
                // Needs a non-empty real host and IP; for HOST1 only the host and IP views are
                // set, while HOST2 also gets loss and delay.
                case MSG_HOST_PING:
                    if (!StringUtils3.isEmpty(host) && StringUtils3.isEqual(HOST1, host)) {
                        if (!StringUtils3.isEmpty(realHost) && !StringUtils3.isEmpty(ip)) {
                            realHost1View.setText(realHost);
                            ip1View.setText(ip);
                        }
                    } else if (!StringUtils3.isEmpty(host) && StringUtils3.isEqual(HOST2, host)) {
                        if (!StringUtils3.isEmpty(realHost) && !StringUtils3.isEmpty(ip)) {
                            realHost2View.setText(realHost);
                            ip2View.setText(ip);
                            miss2View.setText(lost);
                            average2View.setText(delay);
                        }
                    }
                    break;
                case MSG_LOSS_DELAY:
                    // Needs a non-empty delay; the host name decides which row's loss and delay
                    // views are updated.
                    if (!StringUtils3.isEmpty(delay) && StringUtils3.isEqual(HOST1, host)) {
                        miss1View.setText(lost);
                        average1View.setText(delay);
                    } else if (!StringUtils3.isEmpty(delay) && StringUtils3.isEqual(HOST2, host)) {
                        miss2View.setText(lost);
                        average2View.setText(delay);
                    }
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        pingErrors.clear();
        pingLog.clear();
        super.onDestroy();
    }
}
