/*
 * Captcha screen that shows an image fetched from the "imgUrl" extra, lets the user type the code,
 * and submits it with the "name" and "path" extras. The refresh link only reloads the image.
 * Submit shows a wait view and runs SubmitCodeTask. A success result sets RESULT_OK and finishes;
 * any other result shows a failure toast, reloads the image and clears the input. Responses
 * delivered to the callback go through CaptchaCallback and CaptchaResultTask.
 */
package com.elnoren.fanya.aphone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.fanya.common.api.CourseApi;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

/*******************************************************************************
 * 输入wap,web,app验证码
 ******************************************************************************/
public class VerifyCodeActivity extends BaseActivity2 implements View.OnClickListener {

	private Context context;
	private String name;
    private String imageUrl;
    private String path;
	private TextView refreshText;
	private Button submitButton;
	private EditText codeInput;
    ImageView captchaImage;
	private LinearLayout waitView;
	/**
	 * Cleared to null in onVerifyResult; a new task is created for each submit click.
	 */
	private SubmitCodeTask submitTask;

    /**
     * Created on the main thread during construction; CaptchaCallback posts responses through it
     * so they are handled there.
     */
    Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_code);

		context = this;
		initViews();
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
        intent.getStringExtra("description");
        imageUrl = intent.getStringExtra("imgUrl");
        path = intent.getStringExtra("path");

		// Views must be initialised first, since resetCaptcha clears codeInput.
		resetCaptcha();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideKeyboard(codeInput);
	}

	private void resetCaptcha() {
        loadCaptcha(imageUrl);
		codeInput.setText("");
	}

	private void initViews() {
		refreshText = (TextView) findViewById(R.id.tvRefresh);
		submitButton = (Button) findViewById(R.id.btnVerifyCode);
		codeInput = (EditText) findViewById(R.id.etVerifyCode);
        captchaImage = (ImageView) findViewById(R.id.ivVerifyCode);
		waitView = (LinearLayout) findViewById(io.vov.vitamio.R.id.pbWait);
		waitView.setVisibility(View.GONE);

		refreshText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

    private void loadCaptcha(String url) {
        new CaptchaImageTask(VerifyCodeActivity.this, url).execute(new Void[0]);
    }

    /**
	 * 提交验证码的异步任务
	 */
	private class SubmitCodeTask extends AsyncLoader {

		@Override
		protected Object doInBackground(Object[] params) {
			return requestVerify((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onVerifyResult((String) result);
		}

		protected String requestVerify(String... params) {
			try {
                // Params are positional (name, typed code, path), matching the array built in
                // onClick; any exception becomes a null result, which onVerifyResult treats as
                // failure.
                return CourseApi.verifyCode(context, params[0], params[1], params[2], callback);
            } catch (Exception e) {
                LogUtils.e(e.toString(), e);
            }
			return null;
		}

		@Override
		protected boolean onPreExecute() {
			// Returns true only when the screen is not finishing, no submission is running and a
			// network is available; without a network the failure path runs at once.
			if (isFinishing()) {
				LogUtils.d("isFinishing()");
			} else if (isRunning()) {
				LogUtils.d("isRunning");
			} else if (!NetworkUtils.isNetworkAvailable(context)) {
				LogUtils.d("无网络");
                onVerifyResult(null);
			} else {
				return true;
			}
			return false;
		}

		protected void onVerifyResult(String result) {
			waitView.setVisibility(View.GONE);
			submitTask = null;
			// Only the exact string "success" counts; null or any other text takes the failure
			// path.
			if ("success".equals(result)) {
				Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				hideKeyboard(codeInput);
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
				resetCaptcha();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRefresh:
            loadCaptcha(imageUrl);
			break;
		case R.id.btnVerifyCode:
			waitView.setVisibility(View.VISIBLE);
			String code = codeInput.getText().toString();
			submitTask = new SubmitCodeTask();
			submitTask.execute(new String[]{name, code, path});
			break;
		default:
			break;
		}
	}

    /**
     * Field initialisers run before onCreate, so this callback exists before any submission uses
     * it.
     */
    private FanyaApi.OnResponseListener callback = new CaptchaCallback(this);

	private void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
