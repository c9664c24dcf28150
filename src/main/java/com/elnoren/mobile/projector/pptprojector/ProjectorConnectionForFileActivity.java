/*
 * Screen that projects a file on a chosen device and lets the user page through rendered images.
 * onCreate stores the device IP in PptProjectorConfig.ip and starts a FileSender to upload the
 * file. A ProjectorConnection carries page-turn and stop commands, and it is closed after every
 * reply, so each command reconnects. queueCommand keeps the command in pendingCmd and either sends
 * it or connects first, after which ConnectionCallback.onConnected sends it. Page images are read
 * from the ppt_temp folder under AppPaths.baseDir, which onDestroy deletes.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.projector.Device;
import com.elnoren.mobile.projector.pptprojector.bean.Cmd;
import com.elnoren.mobile.projector.pptprojector.ui.MyImageView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.util.ToastUtils;

import java.io.File;

public class ProjectorConnectionForFileActivity extends Activity implements View.OnClickListener{
    private ProjectorConnection connection;
    private TextView  stopView;
    private Cmd pendingCmd;
    private MyImageView pageImage ;  //显示投屏内容
    private TextView pageText;   //显示页数
    /**
     * Moved up or down by one on each page-turn reply with result 259 in onResponse.
     */
    int currentPage=1 ;   //当前页
    /**
     * Reset to 0 in onConnected when a command is pending; onConnectFailed shows the dialog only
     * when it is above 1.
     */
    int failCount=0;
    LinearLayout processLayout;
    /**
     * Upper bound used by showPage and showPageNumber, and the count handed to PageImageLoader.
     */
    int pageCount;
    Bundle extras;
    FileSender fileSender;
    PageImageLoader imageLoader;
  
	MyImageView.OnSwipeListener nextPageListener=new PageTouchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectorconnection_ppt);
        extras=getIntent().getExtras();
        // ConnectTask reads this static IP when it opens the command socket, so it must be set
        // before any connection starts; a missing "device" extra makes this line throw.
        PptProjectorConfig.ip=((Device)this.extras.getParcelable("device")).getIp();
        initViews();    //初始化界面
	    //连接设备
        connection = new ProjectorConnection(
                PptProjectorConfig.ip,
                PptProjectorConfig.port);
        connection.setListener(new ConnectionCallback());
        // The file channel uses the same ip and port as the command channel.
        startFileSender();
    }

    public void startFileSender(){
    	  //连接设备，发送远端电脑准备
    		fileSender=new FileSender(PptProjectorConfig.ip,
    				PptProjectorConfig.port,this);
    		fileSender.setListener(new FileSenderCallback(this));
    		fileSender.start2(); 
    }
    
   /**
    * Passes the current pageCount, so it should run only after the count is known.
    */
   final void startImageLoader(){
	 imageLoader=new PageImageLoader(this,
			 pageCount);
	 imageLoader.setListener(new ImageLoaderListener(this));
	 imageLoader.start();
	}
    
    /**
     * 初始化控件
     */
    private void initViews() {
        pageImage = (MyImageView) findViewById(R.id.image_projector_show);
        pageText = (TextView) findViewById(R.id.tv_projector_page);
        processLayout = (LinearLayout) findViewById(R.id.projector_process);
        stopView = (TextView) findViewById(R.id.projector_stop);
        stopView.setOnClickListener(this);
        pageImage.setOnMotionToNextPageListener(nextPageListener);
        
    }
    
    /**
     * 显示页数信息
     * @param page
     */
    public void showPageNumber(int page){
    	// For example, page 3 with pageCount 10 shows "下一页:  3/10".
    	pageText.setText("下一页:  "+page+"/"+pageCount);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.projector_stop:
			stopProjection();
			break;

		default:
			break;
		}
	}
    
    /**
     * 退出
     */
    private void stopProjection(){
        // Command 23 is queued and the activity finishes at once without waiting; onResponse also
        // calls finish when 23 comes back with result 257.
        Cmd cmd = new Cmd();
        cmd.setCmd(23);
        queueCommand(cmd);
        finish();
    }
 
    /**
     * 提交命令到服务器
     * @param cmd
     */
    private void sendCommand(Cmd cmd) {
        // Sends only when connected; otherwise the command is dropped with no callback.
        if (connection.isConnected())
            connection.sendCommand(cmd);
    }

    /**
     * 执行翻页
     * @param page
     */
    public void showPage(int page){
        // Image files are named from 0 and the counter shows one more. showPage(2) loads "2.jpg"
        // and shows 3 of pageCount. When page reaches pageCount, only the counter and a toast are
        // shown; with pageCount 5, showPage(5) shows 5/5 and loads no image.
        if(page>=pageCount){      //页数到了最后一页
           showPageNumber(pageCount);
           Toast.makeText(this, " 已到达最后一页", Toast.LENGTH_SHORT).show();
        }else{
        	showPageNumber(page+1);      //显示页数
        	
            String filePath=AppPaths.baseDir+"/ppt_temp/";
        	Bitmap bitmap = BitmapFactory.decodeFile(filePath+page+".jpg");
        	// A missing or unreadable image leaves the current picture on screen.
        	if(bitmap!=null){
            pageImage.setImageBitmap(bitmap);
        	}
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopProjection() calls finish() again while the activity is already being destroyed, then the
        // temporary page folder is removed.
        stopProjection();
        deleteDir(new File(AppPaths.baseDir,"ppt_temp"));
    }

    /**
     * 清空临时文件夹
     * @param file
     */
    public void deleteDir(File file){
    	// Subfolders are emptied first because File.delete only removes empty folders.
    	if(file.exists()){
    	  for(File sub:file.listFiles()){
              if(sub.isDirectory()){
            	  deleteDir(sub);
              }else{
            	  sub.delete();
              }
          }
    	  file.delete();
    	}
    }
    
    @Override
    public void onBackPressed() {
        // super is not called; Back goes through stopProjection, which queues the stop command and
        // finishes.
        stopProjection();
    }

    /**
     * Only the newest command is kept: a second call while connecting replaces pendingCmd, and
     * onConnected sends whichever is stored. While a send is running, the command is stored but
     * not sent here.
     */
    void queueCommand(Cmd cmd) {
        pendingCmd = cmd;
        if (connection.isConnected()) {
            if (!connection.isSending()) {
                connection.sendCommand(cmd);
            }
        } else {
            if (!connection.isConnecting()) {
                connection.connect();
            }
        }
    }

    class ConnectionCallback implements
            ProjectorConnection.ConnectionListener2 {
        final ProjectorConnectionForFileActivity activity = ProjectorConnectionForFileActivity.this;

        ConnectionCallback(){}

        @Override
        public void onConnectFailed() {
          // Clearing pendingCmd drops the command that started this connection attempt.
          pendingCmd = null;
          ToastUtils.showToast(ProjectorConnectionForFileActivity.this, "连接失败");
          if(failCount>1){
              CustomerDialog cd = new CustomerDialog(ProjectorConnectionForFileActivity.this);
              cd.setMessage("亲，连接失败！是否回设备列表页面??");
              cd.setPositiveButton("确定", new ConnectionSuccessClickListener(this)).setNegativeButton("取消", new ConnectionCloseListener(this)).show();
          }
            Toast.makeText(ProjectorConnectionForFileActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onConnected() {
        	
            // Only a pending command is sent, and failCount is reset only in that case.
            if (pendingCmd != null) {
                ProjectorConnectionForFileActivity.this.sendCommand(pendingCmd);
                failCount=0;
            }
        }

        @Override
        public void onResponse(Cmd cmd) {
            // The connection is closed after every reply, so the next queueCommand reconnects.
            pendingCmd = null;
            connection.close();
            int result = cmd.getResult();
            
            // With result 259, a reply to command 19 moves forward one page and 20 moves back one.
            // From currentPage 1, a 19 reply makes it 2 and showPage(2) loads "2.jpg".
            if (result == 259) {		 
               if (cmd.getCmd() == 19) {
                    ProjectorConnectionForFileActivity.this.showPage(++currentPage);
                } else if (cmd.getCmd() == 20) {
                    ProjectorConnectionForFileActivity.this.showPage(--currentPage);
                }
            }
            if (result == 257 && cmd.getCmd() == 23) {
                finish();
            } 
            
        }

        @Override
        public void onSendFailed(Cmd cmd) {
            // The failed command is dropped and not retried; the closed socket makes the next
            // queueCommand connect again.
            pendingCmd = null;
            connection.close();
        }
    }
}
