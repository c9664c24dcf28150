/*
 * Screen that shows the signed-in user's QR code together with their avatar, nickname and unit
 * name. onAttach reads the current user and unit from SessionManager before any view exists.
 * onCreateView then takes one of two paths. With no user, it shows a toast and backs out.
 * Otherwise it inflates the layout, fills the header through initViews and renders the code
 * through showQrCode. The back button finishes the whole activity.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.group.QrCodeHelper;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

/**
 * 我的二维码
 */
public class QrCodeFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set in onAttach and used for toasts, dp conversion and finishing. It is null before attach.
	 */
	private Activity activity;
	private TextView titleText;
	private TextView nameText;
	private CircleProgressBar progressBar;
	private GroupHead groupHead;
	private TextView unitNameText;
	private ImageView qrImageView;
	private TextView tipText;
	private Button backButton;
	/**
	 * user and unit are snapshots taken in onAttach, so session changes made later are not seen by
	 * this fragment until it is attached again.
	 */
	private UserInfo user;
	private UnitInfo unit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no current user, the fragment requests back navigation and returns null, so it gets
		// no view.
		if (user == null) {
			Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
			activity.onBackPressed();
			return null;
		}
		View rootView = inflater.inflate(R.layout.view_group_qrcode, container, false);
		initViews(rootView);
		// The user's id is the value encoded into the QR bitmap.
		showQrCode(user.getId());
		return rootView;
	}

	private void showQrCode(String productId) {
		// 图片大小146dp
		int size = DisplayUtils.dp2px(activity, 146.0F);
		Bitmap viewMyQrBitmap = QrCodeHelper.createUserInfoQr(productId, size);
		// A null bitmap leaves the image view empty, but the loading spinner is hidden in both
		// cases.
		if (viewMyQrBitmap != null) {
			qrImageView.setImageBitmap(viewMyQrBitmap);
		}
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		user = SessionManager.getInstance(activity).getCurrentUser();
		unit = SessionManager.getInstance(activity).getCurrentUnit();
	}

	private void initViews(View rootView) {
		titleText = (TextView) rootView.findViewById(R.id.tvTitle);
		titleText.setText("我的二维码");

		groupHead = (GroupHead) rootView.findViewById(R.id.ivGroupAvatar);
		nameText = (TextView) rootView.findViewById(R.id.tvGroupName);

		backButton = (Button) rootView.findViewById(R.id.btnLeft);

		progressBar = (CircleProgressBar) rootView.findViewById(R.id.pbLoading);
		qrImageView = (ImageView) rootView.findViewById(R.id.ivQRCode);
		unitNameText = (TextView) rootView.findViewById(R.id.tvUnitName);
		tipText = (TextView) rootView.findViewById(R.id.tip_text);

		groupHead.setUrl(user.getAvatarUrl());
		nameText.setText(user.getNickName());
		unitNameText.setText(unit.getName());
		unitNameText.setVisibility(View.VISIBLE);
		tipText.setText(R.string.hint_scan_user_qrcode);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener.
		if (v.equals(backButton)) {
			// finish closes the hosting activity rather than popping just this fragment.
			activity.finish();
		}
	}
}
