/*
 * Base activity that ties each screen into app-wide bookkeeping and shared behaviour. Lifecycle
 * callbacks register the activity in CoreApplication's created and resumed sets, report foreground
 * and background to AppStateMonitor, apply the saved window brightness and feed Umeng page
 * analytics. The overridden start and finish methods apply transition animations chosen by the
 * intent's "animType" extra, and startFragment wraps a fragment class in
 * FragmentContainerActivity. Results and back presses are passed to hosted fragments, and a
 * RESULT_TO_MAIN_PAGE result unwinds the stack to the main tab screen. Root-view layout changes
 * larger than keyHeight are reported as the soft keyboard showing or hiding.
 */
package com.elnoren.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.elnoren.core.util.AppConfig;
import com.elnoren.core.util.AppStateMonitor;
import com.elnoren.core.util.BrightnessUtil;
import com.elnoren.core.util.DisplayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import roboguice.activity.RoboFragmentActivity;

public class BaseActivity3 extends RoboFragmentActivity implements OnLayoutChangeListener {
	public static final int RESULT_TO_MAIN_PAGE = -3;//返回到到mainActivity对应的tab，value对应tag名字
	private AppStateMonitor appRunningInBackground = null;
	/**
	 * Smallest change in the root view's bottom edge, in pixels, that counts as the keyboard
	 * opening or closing; for example, a 1920-pixel-tall screen gives 480.
	 */
	protected int keyHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((CoreApplication) getApplication()).addCreatedActivity(this);
		// init is called on this instance once for every activity created.
		appRunningInBackground = AppStateMonitor.getInstance(getApplicationContext());
		/* 初始化App的状态监控管理Helper */
		appRunningInBackground.init();
		//软键盘弹出判定阈值，取屏幕高度的四分之一
		keyHeight = DisplayUtil.getScreenHeight(this) / 4;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((CoreApplication) getApplication()).removeCreatedActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A negative stored value leaves the window at the system brightness; zero or above is
		// passed to BrightnessUtil for this activity.
		float screenBrightness = AppConfig.getScreenBrightness(this);
		if (screenBrightness >= 0) BrightnessUtil.setWindowBrightnessPercent(this, screenBrightness);
		appRunningInBackground.notifyForeground();
		// Attached in onStart, after setContentView in onCreate has given the content frame a
		// child; when no layout was set, getRootView returns null and keyboard detection stays
		// off.
		View rootView = getRootView();
		if (rootView != null) rootView.addOnLayoutChangeListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		appRunningInBackground.notifyBackground();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every non-null top-level support fragment receives each result, whatever its request
		// code; BaseContainerFragment then passes it on to its own children.
		List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
		if (fragments != null) for (Fragment fragment : fragments) {
			if (fragment != null) fragment.onActivityResult(requestCode, resultCode,
					data);
		}

		// Any activity other than <package>.main.ui.MainTabActivity sends the same code and data
		// back to its caller and finishes, so a chain A→B→C unwinds until the main tab activity
		// reads the "tag" extra and calls setCurTab.
		if (resultCode == RESULT_TO_MAIN_PAGE) { //返回到主页面中
			if (!(getPackageName() + ".main.ui.MainTabActivity").equals(getClass().getName())) {
				setResult(resultCode, data);
				finish();
			} else {
				if (data != null) {
					String curTab = data.getStringExtra("tag");
					if (!TextUtils.isEmpty(curTab)) {
						setCurTab(curTab);
					}
				}
			}
		}
	}

	/**
	 * Called with the non-empty "tag" extra of a RESULT_TO_MAIN_PAGE result; it does nothing here,
	 * so a subclass has to override it to switch tabs.
	 */
	public void setCurTab(String curTab) {

	}

	@Override
	public void onBackPressed() {
		List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
		if (fragments != null) for (Fragment fragment : fragments) {
			// The first BaseFragment with its own back stack pops it and consumes the back press,
			// so super.onBackPressed only runs when no fragment handled it.
			if (fragment != null && fragment instanceof BaseFragment) {
				BaseFragment navFragment = (BaseFragment) fragment;
				if (navFragment.isBackHandled()) {
					navFragment.onBackPressed2();
					return;
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation only takes effect when set right after super.finish(); "animType"
		// defaults to 2, and a null pair from TransitionAnims keeps the default transition.
		TransitionAnims.AnimPair anims = TransitionAnims.getExitAnim(getIntent().getIntExtra("animType", 2));
		if (anims != null) overridePendingTransition(anims.enterAnim, anims.exitAnim);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((CoreApplication) getApplication()).addResumedActivity(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		((CoreApplication) getApplication()).removeResumedActivity(this);
		// Closes any open soft keyboard whenever the activity leaves the foreground.
		hideKeyboard();
		MobclickAgent.onPause(this);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// overridePendingTransition has to follow the start call, so the animation lookup comes
		// after super; "animType" defaults to 2.
		int animType = intent.getIntExtra("animType", 2);
		TransitionAnims.AnimPair anims = TransitionAnims.getEnterAnim(animType);
		if (anims != null) overridePendingTransition(anims.enterAnim, anims.exitAnim);
	}

	@Override
	public void startActivity(Intent intent) {
		// Calls the base startActivityForResult with request code 0, bypassing this class's
		// override, so the enter animation is applied only once; any result the started activity
		// sets arrives in onActivityResult with requestCode 0.
		super.startActivityForResult(intent, 0);
		int animType = intent.getIntExtra("animType", 2);
		TransitionAnims.AnimPair anims = TransitionAnims.getEnterAnim(animType);
		if (anims != null) overridePendingTransition(anims.enterAnim, anims.exitAnim);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		super.startActivityFromFragment(fragment, intent, requestCode);
		int animType = intent.getIntExtra("animType", 2);
		TransitionAnims.AnimPair anims = TransitionAnims.getEnterAnim(animType);
		if (anims != null) overridePendingTransition(anims.enterAnim, anims.exitAnim);
	}

	/**
	 * Rewrites an intent whose component names a Fragment class so that it starts
	 * FragmentContainerActivity in the same package, with the fragment's class name in the
	 * "fragment" extra; other extras such as "animType" are kept. An intent without a component
	 * throws IllegalArgumentException.
	 */
	public void startFragment(Intent intent) {//这种intent写法让人费解
		ComponentName componentName=intent.getComponent();
		if(componentName==null){
			throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
		}
		intent.setClassName(componentName.getPackageName(), FragmentContainerActivity.class.getName());
		intent.putExtra("fragment", componentName.getClassName());
		startActivity(intent);
	}

	/**
	 * Same rewrite as startFragment, but started for a result with the given request code.
	 */
	public void startFragmentForResult(Intent intent,int requestCode) {
		ComponentName componentName=intent.getComponent();
		if(componentName==null){
			throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
		}
		intent.setClassName(componentName.getPackageName(), FragmentContainerActivity.class.getName());
		intent.putExtra("fragment", componentName.getClassName());
		startActivityForResult(intent,requestCode);
	}

	/**
	 * The focused view's window token is needed; with nothing focused, this does nothing.
	 */
	public void hideKeyboard() {
		if (this.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void showKeyboard(View focus) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Returns the first child of the android.R.id.content frame, which is the layout given to
	 * setContentView, or null when none is set.
	 */
	private View getRootView() {
		return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Each of these lookups resolves a resource identifier from its name through ResourceHelper,
	 * with this activity as the context.
	 */
	public int getId(String str) {
		return ResourceHelper.getId(this, str);
	}

	public int getLayoutId(String str) {
		return ResourceHelper.getLayoutId(this, str);
	}

	public int getStringId(String str) {
		return ResourceHelper.getStringId(this, str);
	}

	public int getDrawableId(String str) {
		return ResourceHelper.getDrawableId(this, str);
	}

	public int getAnimId(String str) {
		return ResourceHelper.getAnimId(this, str);
	}

	public int getColorId(String str) {
		return ResourceHelper.getColorId(this, str);
	}

	public int getDimenId(String str) {
		return ResourceHelper.getDimenId(this, str);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
							   int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A zero bottom means a first layout pass and is ignored. With keyHeight 480, a bottom
		// going from 1920 to 1100 (a shrink of 820) reports the keyboard as shown, and going back
		// from 1100 to 1920 reports it as hidden; smaller changes report nothing.
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
			onKeyboardShow();
		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
			onKeyboardHiden();
		}
	}

	/**
	 * Hooks for subclasses; both are empty here.
	 */
	protected void onKeyboardShow() {

	}

	protected void onKeyboardHiden() {

	}
}
