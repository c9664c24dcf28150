/*
 * Shows a proxy settings form and applies the OK button's result to the static ProxyConfig fields.
 * The form is prefilled from saved preferences, falling back to ProxyConfig's current values.
 * Enabling requires a non-empty address and a port from 1024 to 65535. When those checks pass, the
 * values are saved to preferences and the screen closes.
 */
package com.elnoren.mobile.devtools;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.chat.widget.TitleBarView;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.util.ToastUtils;

public class ProxyHelperFragment extends BaseFragment implements View.OnClickListener {

    private ProxyViewHolder proxyViewHolder;
    private TitleBarView titleBar;

    private static final String PROXY_ADDRESS_KEY = "sp_config_proxy_address";
    private static final String PROXY_PORT_KEY = "sp_config_proxy_port";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_proxy_helper, null);
        proxyViewHolder = new ProxyViewHolder(contentView);
        titleBar = (TitleBarView) AndroidUtils.findViewById(contentView, com.gartetor.core.R.id.viewTitleBar);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar.titleView.setText("设置代理");
        titleBar.leftButton.setVisibility(View.VISIBLE);
        // The defaults passed here, "" and 0, mark a missing saved value; either one then falls
        // back to the current ProxyConfig value.
        String address = (String) PrefsUtils.getValue(activity, PROXY_ADDRESS_KEY, "");
        int port = (int) PrefsUtils.getValue(activity, PROXY_PORT_KEY, 0);
        if (TextUtils.isEmpty(address)) {
            address = ProxyConfig.proxyAddress;
        }
        if (port == 0) {
            port = ProxyConfig.proxyPort;
        }
        proxyViewHolder.getAddressInput().setText(address);
        // The port is shown as text so the user can edit it in the EditText.
        proxyViewHolder.getPortInput().setText(port + "");
        proxyViewHolder.getOkButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == proxyViewHolder.getOkButton()) {
            boolean checked = proxyViewHolder.getProxyEnabledBox().isChecked();
            // Unchecking only turns the proxy off in memory; nothing is saved and the screen stays
            // open.
            if (!checked) {
                ProxyConfig.proxyEnabled = checked;
            } else {
                String address = proxyViewHolder.getAddressInput().getText().toString();
                // An empty address shows a toast and returns before the port is read, leaving
                // ProxyConfig unchanged.
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show(activity, "代理地址不能为空");
                    return;
                }

                String s = proxyViewHolder.getPortInput().getText().toString();
                int port;
                try {
                    port = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    port = 0;
                }
                // For example "8080" passes, while "80" or "70000" shows the range toast and keeps
                // the screen open.
                if (port < 1024 || port > 65535) {
                    ToastUtils.show(activity, "端口范围：1024-65535");
                    return;
                }
                // Preferences are written so the next visit prefills this address and port; the
                // enabled flag is only set on ProxyConfig and is not saved.
                PrefsUtils.putValue(activity, PROXY_ADDRESS_KEY, address);
                PrefsUtils.putValue(activity, PROXY_PORT_KEY, port);
                ProxyConfig.proxyEnabled = checked;
                ProxyConfig.proxyAddress = address;
                ProxyConfig.proxyPort = port;
                activity.finish();
            }
        }
    }
}
