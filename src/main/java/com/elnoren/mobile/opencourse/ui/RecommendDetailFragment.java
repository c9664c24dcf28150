/*
 * Shows one open-course recommendation. newInstance stores the info as a parcelable argument, and
 * onCreateView looks up the text views and the play button. onActivityCreated then reads the info
 * back, fills the labels and adds a cover-picture child fragment. Both the play button and a tap
 * on the cover start the video player with a bundle that describes the series. onActivityCreated
 * needs the views that onCreateView found, so it must run after it.
 */
package com.elnoren.mobile.opencourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.loadfragment.PictureFragment;
import com.elnoren.mobile.opencourse.OpenCourseRecommendInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;

public class RecommendDetailFragment extends Fragment implements View.OnClickListener {

	private final static String TAG = RecommendDetailFragment.class
			.getSimpleName();
	/**
	 * This argument key is shared by this fragment and its picture child, and both read the same
	 * recommendation from it.
	 */
	public final static String KEY_RECOMMEND_INFO = "recommendInfo";
	private TextView titleText;
	private TextView collegeText;
	private TextView lecturerText;
	private TextView periodText;
	private TextView summaryText;
	private Button playButton;
	private OpenCourseRecommendInfo recommendInfo;

	public static Fragment newInstance(OpenCourseRecommendInfo recommendInfo) {
		Fragment fragment = new RecommendDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable(KEY_RECOMMEND_INFO, recommendInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.opencourse_recommend_detail,
				container, false);

		titleText = (TextView) v.findViewById(R.id.tvRecommendTitle);

		collegeText = (TextView) v.findViewById(R.id.tvCollegeContent);

		lecturerText = (TextView) v.findViewById(R.id.tvLecturerContent);

		periodText = (TextView) v.findViewById(R.id.tvPeriodContent);

		summaryText = (TextView) v.findViewById(R.id.tvSummaryContent);

		playButton = (Button) v.findViewById(R.id.btnPlay);

		return v;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The fragment must be created through newInstance so that the arguments hold the info;
		// otherwise the lines below have nothing to read.
		recommendInfo = (OpenCourseRecommendInfo) getArguments().getParcelable(
				KEY_RECOMMEND_INFO);
		// recommendInfo must be assigned before loadPicture runs, because loadPicture copies it
		// into the child fragment's arguments.
		loadPicture(recommendInfo.getVideobigcover());

		titleText.setText(recommendInfo.getVideoname());

		collegeText.setText("学校：" + recommendInfo.getCollege());

		lecturerText.setText("讲师：" + recommendInfo.getLecturer());

		periodText.setText("讲时：" + recommendInfo.getPeriod());

		summaryText.setText("简介：" + recommendInfo.getSummary());

		playButton.setOnClickListener(this);
	}

	/**
	 * An empty URL adds nothing and leaves the picture area blank. A non-empty URL also serves as
	 * the child fragment's tag.
	 */
	private void loadPicture(String imageUrl) {
		if (!StringUtil.isEmpty(imageUrl)) {
			FragmentManager fm = getChildFragmentManager();
			PictureFragment newFm = PictureFragment.newInstance(
					new RecommendImageFragment(), imageUrl);
			// This relies on the child's arguments already existing, so the recommendation can sit
			// beside the image URL; the child's onClick reads it back.
			newFm.getArguments()
					.putParcelable(KEY_RECOMMEND_INFO, recommendInfo);
			fm.beginTransaction()
					.add(R.id.flPicture, newFm, imageUrl)
					.commit();
			Log.d(TAG, "showPicture");
		}
	}

	/**
	 * Because it is a static nested class, the system can re-create it, so it takes everything it
	 * needs from its arguments and nothing from the outer fragment.
	 */
	public static class RecommendImageFragment extends PictureFragment {
		@Override
		protected int getLayoutId() {
			return R.layout.fragment_image;
		}

		@Override
		public void onClick(View v) {
			VideoSeriesInfo info = new VideoSeriesInfo();
			OpenCourseRecommendInfo recommendInfo = (OpenCourseRecommendInfo)getArguments().getParcelable(
					KEY_RECOMMEND_INFO);
			int videoId = recommendInfo.getVideoid();

			// The series id is the numeric video id written as a string. The same id fills the
			// placeholder in the list URL format.
			info.setSerid("" + videoId);
			info.setTitle(recommendInfo.getVideoname());
			info.setAbstracts(recommendInfo.getSummary());
			info.setSpeakerIntroduction(recommendInfo.getInstructors());
			info.setKeySpeaker(recommendInfo.getLecturer());
			info.setSpeakerPosition(recommendInfo.getPosition());
			Intent intent = new Intent(getActivity(),
					SsvideoPlayerActivity.class);
			Bundle args = new Bundle();
			args.putSerializable("SeriesInfo", info);
			args.putInt("videoType", 1);
			args.putBoolean("canTraceAfter", true);
			args.putInt("moduleId", 1);
			args.putString("from", "opencource");
			args.putString("videoListUrl",
					String.format(AppUrls.VIDEO_LIST_URL, videoId));
			intent.putExtras(args);
			startActivity(intent);
		}
	}

	/**
	 * Each activity started through this method slides in from the right while the current screen
	 * holds.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		getActivity().overridePendingTransition(
				io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.hold);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		playVideo();
	}

	/**
	 * Only the id and title are sent here, while the cover-picture path also passes the summary
	 * and speaker fields; all other extras are the same on both paths.
	 */
	private void playVideo() {
		VideoSeriesInfo info = new VideoSeriesInfo();
		info.setSerid("" + recommendInfo.getVideoid());
		info.setTitle(recommendInfo.getVideoname());
		Intent intent = new Intent(getActivity(), SsvideoPlayerActivity.class);
		Bundle args = new Bundle();
		args.putSerializable("SeriesInfo", info);
		args.putInt("videoType", 1);
		args.putBoolean("canTraceAfter", true);
		args.putInt("moduleId", 1);
		args.putString("from", "opencource");
		args.putString("videoListUrl",
				String.format(AppUrls.VIDEO_LIST_URL, recommendInfo.getVideoid()));
		intent.putExtras(args);
		startActivity(intent);
	}

}
