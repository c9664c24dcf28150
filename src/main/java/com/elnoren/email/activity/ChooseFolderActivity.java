/*
 * Lets the user pick a target folder for moving a mail and returns it to the caller. initView
 * builds the folder DAO and the list adapter, and initListener then loads the folders into that
 * adapter, so the two must run in that order. The OK button returns the selection under
 * "folderInfo" with result code 1. It refuses when the selection equals the folder the mail is
 * already in.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.FolderChooseAdapter;
import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.dao.EmailDao;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.ToastUtil;

import java.util.List;

public class ChooseFolderActivity extends BaseActivity3 implements View.OnClickListener {

    private ListView folderListView;
    FolderChooseAdapter folderAdapter;
    private List<FolderBean> folders;
    private TextView backButton;
    private TextView okButton;
    EmailDao folderRepository;
    /**
     * Starts at AppConstants.defaultFolder, read when the activity object is created; OK returns
     * whatever this field holds at that moment.
     */
    String selectedFolder = AppConstants.defaultFolder;
    AdapterView.OnItemClickListener itemClickListener = new FolderSelectListener(this);
    private String emailType;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        initListener();
    }

    @Override
    protected int initSwipeLayout() {
        return R.layout.activity_choose_folder;
    }

    @Override
    protected void initListener() {
        //加载文件夹列表
        folders = folderRepository.getFolders();
        folderAdapter.setFolders(folders);
    }

    @Override
    public void initView() {

        folderListView = (ListView) findViewById(R.id.lv_folder_choose);
        backButton = (TextView) findViewById(R.id.tv_choose_folder_back);
        okButton = (TextView) findViewById(R.id.tv_choose_folder_ok);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        Intent intent = getIntent();
        folderRepository = new EmailDao(this);
        // Folder the mail currently sits in; OK will not return a folder equal to it.
        emailType = intent.getStringExtra("emailType");

        folderAdapter = new FolderChooseAdapter(this);
        folderListView.setAdapter(folderAdapter);
        folderListView.setOnItemClickListener(itemClickListener);
        // The first row starts out highlighted.
        folderAdapter.setSelectedPosition(0);
        folderAdapter.notifyDataSetChanged(); //刷新列表数据
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_choose_folder_back) {
            finish();
        } else if (id == R.id.tv_choose_folder_ok) {
            // An empty selection skips the comparison and is returned as is.
            if (!TextUtils.isEmpty(selectedFolder) && selectedFolder.equals(emailType)) {
                ToastUtil.show(this, ResourceHelper.getString2(this, R.string.move_email_equals_hint));
            } else {
                Intent intentResult = new Intent();
                intentResult.putExtra("folderInfo", selectedFolder);
                // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller
                // must test for 1.
                setResult(1, intentResult);
                finish();
            }
        }
    }
}
