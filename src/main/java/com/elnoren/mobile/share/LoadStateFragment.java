/*
 * Overlay fragment that shows a loading, error or retry state inside a container. The static
 * helpers either add a new instance, whose arguments carry an icon id and a background flag, or
 * re-place the instance already found by TAG. onActivityCreated applies those arguments. showError
 * and showRetry change the text and icons afterwards and need the views bound by onCreateView.
 * Tapping the wait layout restores the loading text and calls the retry listener.
 */
package com.elnoren.mobile.share;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.Logger2;

/**
 * An instance re-created through the no-argument constructor has no listener, and onClick checks
 * for that.
 */
@SuppressLint("ValidFragment")
public class LoadStateFragment extends Fragment implements View.OnClickListener,
		LoadStateView {

	/* 显示何种Progressbar的键 */
	private static final String KEY_STATE_LOADING = "key_state_loading";
	private static final String KEY_STATE_WHITECOLOR = "key_state_whitecolor";

	/* 此Fragment的TAG */
	public final static String TAG = LoadStateFragment.class.getSimpleName();

	/* Progressbar 布局容器 */
	private RelativeLayout waitLayout;
	/* 加载过程的布局 */
	private View loadContainer;
	/* 加载过程的progressbar */
	private View progressBar;
	/* 提示加载的文字 */
	private TextView loadingText;
	/* 显示状态的图标 */
	private ImageView icon;
	/* 显示的文字信息 */
	private TextView messageText;
	/**
	 * Called on each tap of the wait layout; it is null when the no-argument constructor was used.
	 */
	private RetryListener listener;
	/**
	 * Custom text that replaces the default loading string; it may be set before the view exists.
	 */
	private String loadingMessage;

	public LoadStateFragment() {
		super();
	}

	public LoadStateFragment(RetryListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * 显示LoadStateFragment
	 * 
	 * @param layoutId
	 *            :fragment所依附的layout标记
	 */
	public static Fragment show(RetryListener listener,
			FragmentManager fragmentManager, int layoutId) {
		// Passes iconId 0, so the plain progress bar is shown.
		return showWithLoading(listener, fragmentManager, layoutId, 0);
	}

	/**
	 * 显示LoadStateFragment
	 * 
	 * @param layoutId
	 *            :fragment所依附的layout标记 iconId
	 *            :progressbar显示的图标。iconId为0时，显示为单纯的ProgressBar。反之显示为带图标的
	 */
	public static Fragment showWithLoading(RetryListener listener,
			FragmentManager fragmentManager, int layoutId, int iconId) {
		// If a fragment with TAG already exists, it is re-placed into layoutId as it is; the
		// bundle and listener built here go only to a newly created instance.
		Fragment fragment = fragmentManager.findFragmentByTag(TAG);
		Bundle bundle = new Bundle();
		// KEY_STATE_WHITECOLOR is not stored here, so it reads back as 0 and the white background
		// is applied.
		bundle.putInt(KEY_STATE_LOADING, iconId);
		if (fragment == null) {
			fragment = new LoadStateFragment(listener);
			fragment.setArguments(bundle);
			Logger2.log(TAG, "newInstanceAndCommit add");
			fragmentManager.beginTransaction()
					.add(layoutId, fragment, TAG).commitAllowingStateLoss();
		} else {
			Logger2.log(TAG, "newInstanceAndCommit replace");
			fragmentManager.beginTransaction()
					.replace(layoutId, fragment, TAG)
					.commitAllowingStateLoss();
		}
		return fragment;
	}

	/**
	 * 显示LoadStateFragment
	 * 
	 * @param layoutId
	 *            :fragment所依附的layout标记 iconId
	 *            :progressbar显示的图标。iconId为0时，显示为单纯的ProgressBar。反之显示为带图标的
	 *            color ：progressbar背景。color为0时背景为color里的white值，非0时不设置背景
	 */
	public static Fragment showWithLoadingAndColor(RetryListener listener,
			FragmentManager fragmentManager, int layoutId, int iconId, int color) {
		Fragment fragment = fragmentManager.findFragmentByTag(TAG);
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_STATE_LOADING, iconId);
		// Any non-zero color keeps the layout's own background instead of white.
		bundle.putInt(KEY_STATE_WHITECOLOR, color);
		if (fragment == null) {
			fragment = new LoadStateFragment(listener);
			fragment.setArguments(bundle);
			Logger2.log(TAG, "newInstanceAndCommit add");
			fragmentManager.beginTransaction()
					.add(layoutId, fragment, TAG).commitAllowingStateLoss();
		} else {
			Logger2.log(TAG, "newInstanceAndCommit replace");
			fragmentManager.beginTransaction()
					.replace(layoutId, fragment, TAG)
					.commitAllowingStateLoss();
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_load_state, container,
				false);
		waitLayout = (RelativeLayout) view.findViewById(R.id.rlPbWait);
		loadContainer = view.findViewById(R.id.loadContainer);
		progressBar = view.findViewById(io.vov.vitamio.R.id.pbWait);
		loadingText = (TextView) view.findViewById(io.vov.vitamio.R.id.tvLoading);
		icon = (ImageView) view.findViewById(R.id.ivLoad);
		messageText = (TextView) view.findViewById(R.id.tvLoad);
		// Applies a message that setLoadingMessage stored before the view existed.
		if(this.loadingMessage!=null){
			loadingText.setText(loadingMessage);
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int iconId = getArguments().getInt(KEY_STATE_LOADING);
		// A non-zero icon id replaces the plain progress bar with the icon container showing that
		// drawable.
		if (iconId != 0) {
			progressBar.setVisibility(View.GONE);
			loadContainer.setVisibility(View.VISIBLE);
			icon.setImageResource(getArguments().getInt(KEY_STATE_LOADING));
		}
		int whiteColor = getArguments().getInt(KEY_STATE_WHITECOLOR);
		if (whiteColor == 0) {
			waitLayout.setBackgroundResource(com.gartetor.core.R.color.white);
		}
		waitLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Puts the loading text back before the retry is requested, so the previous error text no
		// longer shows.
		if(loadingMessage!=null){
			messageText.setText(loadingMessage);
			loadingText.setText(loadingMessage);
		}else{
			messageText.setText(R.string.isLoading);
			loadingText.setText(R.string.isLoading);
		}
		if (listener != null) {
			listener.onRetry();
		}
	}

	/**
	 * 显示加载等待框
	 */
	@Override
	public void showError(String errorMessage, int iconId) {
		if (errorMessage != null) {
			messageText.setText(errorMessage);
			loadingText.setText(errorMessage);
		} else {
			// When both the error message and the custom loading message are null, only
			// messageText is reset to the default string.
			if(loadingMessage!=null){
				loadingText.setText(loadingMessage);
				messageText.setText(loadingMessage);
			}else{
				messageText.setText(R.string.isLoading);
			}
			
		}

		// Icon id 0 sets the failure drawable but hides its container and shows the progress bar.
		// A non-zero id changes only the icon and leaves visibility as it is.
		if (iconId == 0) {
			icon.setImageResource(com.gartetor.core.R.drawable.state_loading_fail);
			loadContainer.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			icon.setImageResource(iconId);
		}
		// Disables taps so that onClick cannot trigger a retry in this state.
		waitLayout.setEnabled(false);
	}

	/**
	 * 显示加载错误信息
	 */
	@Override
	public void showRetry(String message, int iconId) {
		if (message != null) {
			messageText.setText(message);
		} else {
			messageText.setText(R.string.retry_load);
		}

		// Shows the icon container and hides the progress bar whatever the icon id is.
		loadContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		if (iconId == 0) {
			icon.setImageResource(com.gartetor.core.R.drawable.state_loading_fail);
		} else {
			icon.setImageResource(iconId);
		}
		// Re-enables taps so that the next click reaches onClick and the retry listener.
		waitLayout.setEnabled(true);
	}

	/**
	 * 移除此Fragment
	 */
	@Override
	public void dismiss(FragmentManager fragmentManager) {
		fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
	}

	public interface RetryListener {
		public void onRetry();
	}

	@Override
	public void setLoadingMessage(String message) {
		this.loadingMessage = message;
		// loadingText is null before onCreateView, so the message is only stored here and applied
		// there.
		if(loadingText!=null){
			loadingText.setText(loadingMessage);
		}	
	}

}
