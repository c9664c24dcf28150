/*
 * Shows a static help screen with a title and two tips on adding files to the computer-synced
 * cloud drive from a PC; the left button closes it.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.clouddisk.CloudTextView;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 文件说明页面
 */
public class CloudFileDescriptionActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Placed into the two CloudTextView fields by initViews; tvTip3 is looked up but gets no text
     * here, so it shows whatever the layout gives it.
     */
    private static final String TIP_TEXT_ONE = "在电脑端登录青禾网站个人空间（登录地址：www.qinghe.example），在“电脑同步云盘”页面上传文件";
    private static final String TIP_TEXT_TWO = "在电脑上下载安装“青禾云盘”客户端软件（下载地址：pan.qinghe.example），拷贝文件至“电脑同步云盘”文件夹";

    private Button leftButton;
    private TextView titleView;
    private CloudTextView tip1View;
    private CloudTextView tip2View;
    private TextView tip3View;
    private View descriptionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloud_file_description);

        initViews();
    }

    private void initViews() {

        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);

        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.bookCollections_PCSyncCloudDrive));

        tip1View = (CloudTextView) findViewById(R.id.tvTip1);
        tip2View = (CloudTextView) findViewById(R.id.tvTip2);
        tip3View = (TextView) findViewById(R.id.tvTip3);

        descriptionLayout = findViewById(R.id.description_layout);
        // Made visible in code whatever the layout's own visibility setting is.
        descriptionLayout.setVisibility(View.VISIBLE);


        tip1View.setText(TIP_TEXT_ONE);
        tip2View.setText(TIP_TEXT_TWO);

    }

    @Override
    public void onClick(View v) {
        // Only the left title-bar button is handled; it simply finishes the activity.
        if(com.gartetor.core.R.id.btnLeft == v.getId()) {
            finish();
        }
    }
}
