/*
 * Shows the current user's avatar, name and account in a header. The constructor inflates the
 * views, takes the shared image loader and session manager, reads the current user and calls
 * refresh; setUserInfo swaps the user and refreshes again. The avatar comes from the image cache
 * when present. Otherwise it comes from an asynchronous load whose AvatarLoadListener fills
 * avatarView and saves the bitmap to the same cache path.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.StringUtils;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;

public class UserInfoHeaderView extends FrameLayout {
	private ImageLoader2 imageLoader;
	private SessionManager loginManager;
	private UserInfo userInfo;
	ImageView avatarView;
	private Context context;
	private TextView nameView;
	private TextView accountView;
	private ImageSize imageSize;
	public UserInfoHeaderView(Context context) {
		this(context, null);
	}
	
	public UserInfoHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context =context;
		// These integers size both the cache lookup and the network load.
		int avatarWidth = getResources().getInteger(R.integer.avatar_width);
		int avatarHeight = getResources().getInteger(R.integer.avatar_height);
		imageSize = new ImageSize(avatarWidth, avatarHeight);
		initViews(context);
		imageLoader = ImageLoader2.getInstance();
		loginManager = SessionManager.getInstance(context);
		userInfo = loginManager.getCurrentUser();
		// refresh has to come last, since it writes into the views from initViews and reads
		// loginManager and userInfo.
		refresh();
	}

	private void initViews(Context context) {
		inflate(context, R.layout.user_info_header, this);
		avatarView = (ImageView) findViewById(R.id.ivPhoto);
		nameView = (TextView) findViewById(R.id.tvName);
		accountView = (TextView) findViewById(R.id.tvAccount);
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		refresh();
	}

	public void refresh() {
		updateAvatar();
		updateUserTexts();
	}

	private void updateUserTexts() {
		if (loginManager.isLoggedIn()) {
			// The nickname wins when non-empty, else the real name. A main type of 1 shows the
			// email, and any other value shows the phone.
			if (! StringUtils.isEmpty(userInfo.getNickName())) {
				nameView.setText(userInfo.getNickName());
			} else {
				nameView.setText(userInfo.getRealName());
			}
			if (userInfo.getMainType() == 1) {
				accountView.setText(userInfo.getEmail());
			} else {
				accountView.setText(userInfo.getPhone());
			}
		} else {
			nameView.setText(R.string.unlogin);
			accountView.setText("");
		}
	}

	protected void updateAvatar() {
		if (loginManager.isLoggedIn()) {
			String avatarUrl = userInfo.getAvatarUrl();
			if (avatarUrl != null && !avatarUrl.trim().equals("")) {
				String url;
				// URLs containing photo.example get a large variant from ImageUrlUtils. Any other
				// URL gets w=256&h=256 appended with no separator added, so a/b.jpg? becomes
				// a/b.jpg?w=256&h=256.
				if(avatarUrl.contains("photo.example"))
				{
					url = ImageUrlUtils.getLargeUrl(this.context, avatarUrl) ;
				}
				else
				{
					url =avatarUrl+ "w=256&h=256";
				}
				// The cache path is derived from the final URL, which is the same path
				// AvatarLoadListener saves a downloaded bitmap under.
				String path = CachePaths.getImagePath(url);
				Bitmap avatar = imageLoader.getCachedBitmap(path, imageSize);
				if (avatar != null) {
					avatarView.setImageBitmap(avatar);
				} else {
					imageLoader.load(url, imageSize, null,
							new AvatarLoadListener(this, path), null);
				}
			} else {
				avatarView.setImageResource(R.drawable.icon_user_head_portrait);
			}
		} else {
			avatarView.setImageResource(R.drawable.icon_user_head_portrait);
		}

	}
}
