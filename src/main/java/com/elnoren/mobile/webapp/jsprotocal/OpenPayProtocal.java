/*
 * Opens the payment screen for a CLIENT_OPEN_PAY call and reacts when it returns. openPay reads
 * money, order text, category and returntype from the JSON message. It keeps category and
 * returnType in fields, and onActivityResult later uses them to choose between updating the page
 * and closing the host activity. A second call before the result arrives overwrites those fields.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.pay.ui.PayFragment;
import com.gartetor.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开支付界面
 * 
 *
 */
public class OpenPayProtocal extends BaseJsProtocalExecutor {

	/**
	 * Derived from a string's hash. String.hashCode is fixed by the language, so the code is the
	 * same on every run.
	 */
	public final static int REQUEST_CODE_PAY = "OpenPayJsProtocalExecutor".hashCode() >> 17;
	private int category;
	private int returnType; //支付完成返回类型，1=代表执行js所固定的js方法，其他=代表finish当前界面

	public OpenPayProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_OPEN_PAY";
	}

	@Override
	public void handle(String message) {
		openPay(message);
	}

	private void openPay(String message) {
		if (!TextUtils.isEmpty(message)) {
			JSONObject json;
			try {
				json = new JSONObject(message);
				int money = json.optInt("money");
				String orderInfo = json.optString("orderInfo");
				String orderTitle = json.optString("orderTitle");
				// Stored for onActivityResult, since the pay screen's result does not carry it
				// back here.
				category = json.optInt("category");
				returnType = json.optInt("returntype"); //不传此参数的时候为0，即finish当前界面

				Intent intent = new Intent(activity, PayFragment.class);
				Bundle bundle = new Bundle();
				bundle.putInt("money", money);
				bundle.putString("orderInfo", orderInfo);
				bundle.putString("orderTitle", orderTitle);
				bundle.putInt("category", category);
				intent.putExtras(bundle);
				// Started through the base-class helper, so the outcome is expected back under
				// REQUEST_CODE_PAY.
				startFragmentActivityForResult(intent, REQUEST_CODE_PAY);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled payments and other request codes change nothing.
		if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
			// Example: returntype 1 with category 100 reruns the page with reload(). Returntype 1
			// with any other category fires the page's CLIENT_OPEN_PAY callback.
			if (returnType == 1) {
				if (category == 100) { 
					//需要重新加载webview
					webClient.loadJavaScript("reload()");
				} else {
					webClient.invokeCallback("CLIENT_OPEN_PAY");
				}
			} else {
				// Any returntype other than 1 closes the host activity. For every category except
				// 3, it first hands paySuccess=true back to the caller.
				if (category != 3) {
					Intent intent = new Intent();
					intent.putExtra("paySuccess", true);
					activity.setResult(Activity.RESULT_OK, intent);	//category为3时不设置RESULT_OK
				}
				activity.finish();
			}
		}
	}

}
