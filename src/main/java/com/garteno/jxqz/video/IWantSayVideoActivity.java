/*
 * Lets the user either pick a recent MP4 from the lb/video folder on external storage or record a
 * short clip by holding a button, and hands the chosen path back through setResult(100) under the
 * "text" extra. onCreate opens the default camera, binds it to the recorder and preview, makes
 * sure the folder exists, and scans it, deleting clips older than 14 days. onTouch drives
 * recording through the flag state (1 idle, 2 recording, 3 cancel armed) together with a
 * one-second Timer. stopRecord then returns or discards the file. onPause stops any recording,
 * deletes the partial file, releases the camera and finishes.
 */
package com.garteno.jxqz.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ReleaseVideoActiveActivity;
import com.garteno.jxqz.base.BaseActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import sz.itguy.utils.FileUtil;
import sz.itguy.wxlikevideo.camera.CameraHelper;
import sz.itguy.wxlikevideo.recorder.WXLikeVideoRecorder;
import sz.itguy.wxlikevideo.views.CameraPreviewView;
import sz.itguy.wxlikevideo.views.RecordProgressBar;

public class IWantSayVideoActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	private ImageView iv_back;
	private ImageView iv_video_say;
	private CameraPreviewView preview;// 摄像头展示
	private Camera mCamera;
	private TextView tv_tis;
	private RecordProgressBar pb_video;
	private boolean success = false;
	private WXLikeVideoRecorder mRecorder;
	private Timer mTimer;
	private boolean isFinish = true;
	private GridView gv_videos;
	private ArrayList<String> filelist;
	private RelativeLayout rl_slelectvideo;
	private LinearLayout ll_recordervideo;
	/**
	 * Touch state: 1 means idle, 2 means recording, and 3 means recording with the finger slid up
	 * so that release discards the clip.
	 */
	private int flag = 1;
	private float mDownX;
	private float mDownY;
	private final String TAG = "NewRecordVideoActivity";
	private final int OUTPUT_WIDTH = 320;
	private final int OUTPUT_HEIGHT = 240;
	/**
	 * 320 / 240 gives about 1.333; the float cast keeps this from becoming integer division.
	 */
	private final float RATIO = OUTPUT_WIDTH / (float) OUTPUT_HEIGHT;
	private final int CANCEL_RECORD_OFFSET = -100;
	private boolean isCancelRecord = false;
	private float startY;
	private float endY;
	/**
	 * Counts ticks of the one-second timer. It is written on the Timer thread and read in onTouch
	 * on the UI thread.
	 */
	int recordSeconds = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int camId = CameraHelper.getDefaultCameraID();
		mCamera = CameraHelper.getCameraInstance(camId);
		// Without a camera the activity finishes and returns before the layout is inflated, so no
		// view field is ever set.
		if (null == mCamera) {
			Toast.makeText(this, "打开相机失败！", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		mRecorder = new WXLikeVideoRecorder(this, "/lb/video");
		mRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);

		setContentView(R.layout.ac_iwantsayvideo);
		preview = (CameraPreviewView) findViewById(R.id.camera_preview);
		preview.setCamera(mCamera, camId);
		// The recorder takes its frames from this preview, so the camera must already be attached
		// to the preview.
		mRecorder.setCameraPreviewView(preview); // 给Recorder指定相机预览视图

		iv_video_say = (ImageView) findViewById(R.id.iv_video_say);
		tv_tis = (TextView) findViewById(R.id.tv_tis);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		pb_video = (RecordProgressBar) findViewById(R.id.pb_video);
		gv_videos = (GridView) findViewById(R.id.gv_videos);
		rl_slelectvideo = (RelativeLayout) findViewById(R.id.rl_slelectvideo);
		ll_recordervideo = (LinearLayout) findViewById(R.id.ll_recordervideo);
		gv_videos = (GridView) findViewById(R.id.gv_videos);
		File destDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "lb/video/");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		// The folder is created first so that listFiles runs on an existing directory.
		filelist = GetVideoFileName(destDir.getAbsolutePath());
		// Item 0 switches to the recorder panel; every later item maps to filelist at position -
		// 1.
		gv_videos.setOnItemClickListener(this);

		iv_video_say.setOnTouchListener(this);
		iv_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the list of .mp4 paths in the folder and prunes old clips as it goes. Only files
	 * ending in .mp4, in any letter case, are considered; subfolders and other files are left
	 * untouched.
	 */
	private ArrayList<String> GetVideoFileName(String fileAbsolutePath) {
		ArrayList<String> vecFile = new ArrayList<String>();
		File file = new File(fileAbsolutePath);
		File[] subFile = file.listFiles();

		for (int i = 0; i < subFile.length; i++) {
			// 判断是否为文件夹
			if (!subFile[i].isDirectory()) {
				String filename = subFile[i].getAbsolutePath();
				String onlyfilename = subFile[i].getName();
				if (filename.trim().toLowerCase().endsWith(".mp4")) {
					// 文件名以时间戳开头，超过14天的视频删除
					String[] str = onlyfilename.split("_");
					try {
						// The text before the first "_" must be a millisecond timestamp. A name
						// such as "123.mp4" has no "_", so the whole name fails to parse, and the
						// catch deletes the file.
						long time = Long.valueOf(str[0]);
						Long diffence = (System.currentTimeMillis() - time);
						// Integer division truncates to whole days. An age of 1,300,000,000 ms
						// gives 1,300,000 s, 21,666 min, 361 h and 15 days, so that file is
						// deleted.
						long days = diffence / 1000 / 60 / 60 / 24;
						if (days < 14) {
							vecFile.add(filename);
						} else {
							FileUtil.deleteFile(filename);
						}
					} catch (Exception e) {
						FileUtil.deleteFile(filename);
					}

				}
			}
		}
		return vecFile;
	}

	public Bitmap getVideoThumbnail(String videoPath) throws IOException {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			// 1 ms converts to 1000 µs, so the frame near the start of the clip is taken. An
			// IllegalArgumentException from the data source leaves the result null.
			bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS
					.toMicros(1));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			// release runs in finally, so the retriever is freed even when frame extraction fails.
			try {
				retriever.release();
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Re-encodes until the JPEG is at most 100 KB. The first pass in the loop still uses
		// quality 100; quality drops to 90 only on the second pass, then 80, and so on.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片


		return bitmap;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (position == 0) {
			rl_slelectvideo.setVisibility(View.GONE);
			ll_recordervideo.setVisibility(View.VISIBLE);
		} else {

			Intent intent = new Intent(this, ReleaseVideoActiveActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("text", filelist.get(position - 1));
			intent.putExtras(bundle);
			// Result code 100 with the "text" extra is the same contract that stopRecord uses for
			// a freshly recorded clip.
			setResult(100, intent);
			finish();
		}

	}

	private void releaseCamera() {
		if (null != mCamera) {
			// The preview callback is cleared before stopping and releasing, so no frame callback
			// reaches a released camera. Nulling the field makes repeat calls no-ops.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startRecord() {

		// Guards against a second start while a recording is running.
		if (mRecorder.isRecording()) {
			Toast.makeText(this, "正在录制中…", Toast.LENGTH_LONG).show();
			return;
		}
		if (!prepareVideoRecorder()) {
			return; // 准备工作没有完成还不能开始录制
		}

		if (!mRecorder.startRecording()) {
			Toast.makeText(this, "录制失败…", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * The only precondition checked before recording is a mounted SD card.
	 */
	private boolean prepareVideoRecorder() {

		if (!FileUtil.isSDCardMounted()) {
			Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void stopRecord() {

		mRecorder.stopRecording();
		String filePath = mRecorder.getFilePath();
		// A null path means nothing was recorded, so there is no file to delete or return.
		if (null == filePath) {
			return; // 未录制任何有效内容。
		}
		if (isCancelRecord) {
			FileUtil.deleteFile(filePath); // 放弃这个文件。
		} else {
			Intent intent = new Intent(this, ReleaseVideoActiveActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("text", filePath);
			intent.putExtras(bundle);
			setResult(100, intent);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (null != mRecorder) {
			// isRecording is captured before stopRecording, which would otherwise already report
			// false, so only a clip cut off mid-recording is deleted.
			boolean r = mRecorder.isRecording();
			mRecorder.stopRecording();
			if (r) {
				FileUtil.deleteFile(mRecorder.getFilePath());
			}
		}

		releaseCamera();
		// Leaving the screen ends it, so the camera opened in onCreate is never reused after a
		// pause.
		finish();
	}

	/**
	 * Holds the activity weakly so a pending runnable does not keep it alive. If it has been
	 * collected, run does nothing.
	 */
	public static class StopRecordCallbackRunnable implements Runnable {
		private WeakReference<IWantSayVideoActivity> mIWantSayVideoActivityWeakReference;

		public StopRecordCallbackRunnable(IWantSayVideoActivity activity) {
			mIWantSayVideoActivityWeakReference = new WeakReference<IWantSayVideoActivity>(
					activity);
		}

		@Override
		public void run() {
			IWantSayVideoActivity activity = mIWantSayVideoActivityWeakReference
					.get();
			if (null == activity) {
				return;
			}

			// --->>> 录制结束回调
			String filePath = activity.mRecorder.getFilePath();
			if (!TextUtils.isEmpty(filePath)) {
				if (activity.isCancelRecord) {
					FileUtil.deleteFile(filePath); // 放弃这个文件。
				} else {
					Toast.makeText(activity, "Video file path: " + filePath,
							Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	/**
	 * On a failed start it removes any file the recorder had created and shows a toast. It skips
	 * the work when the path is empty.
	 */
	public static class StartRecordFailCallbackRunnable implements Runnable {

		private WeakReference<IWantSayVideoActivity> mIWantSayVideoActivityWeakReference;

		public StartRecordFailCallbackRunnable(IWantSayVideoActivity activity) {
			mIWantSayVideoActivityWeakReference = new WeakReference<IWantSayVideoActivity>(
					activity);
		}

		@Override
		public void run() {
			IWantSayVideoActivity activity = mIWantSayVideoActivityWeakReference
					.get();
			if (null == activity) {
				return;
			}

			// --->>> 录制失败回调
			String filePath = activity.mRecorder.getFilePath();
			if (!TextUtils.isEmpty(filePath)) {
				FileUtil.deleteFile(filePath);
				Toast.makeText(activity, "Start record failed.",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// On a press from idle, the cancel state is reset and the progress bar and recorder are
		// started before the timer begins counting.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (flag == 1) {
				startY = event.getRawY();
				tv_tis.setVisibility(View.VISIBLE);
				flag = 2;
				isCancelRecord = false;
				pb_video.start();
				pb_video.invalidate();
				startRecord();
				recordSeconds = 0;
				mTimer = new Timer();// 录制时间检测
				// With delay 0 and period 1000 the first tick runs at once, so recordSeconds
				// reaches 6 about 5 seconds after the press. The automatic stop is then posted to
				// the UI thread because it touches views and the recorder.
				mTimer.schedule(new TimerTask() {
					public void run() {
						recordSeconds++;
						if (recordSeconds == 6) {
							runOnUiThread(new Runnable() {
								public void run() {
									stopRecord();
									mTimer.cancel();
									pb_video.stop();
								}
							});
						}
					}
				}, 0, 1000);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (flag == 2) {
				mTimer.cancel();
				flag = 1;
				tv_tis.setVisibility(View.GONE);
				// recordSeconds > 2 means at least three ticks, so the finger was held for about 2
				// seconds or more. A shorter press stops the recorder, deletes its file and warns
				// that the clip is too short.
				if (recordSeconds > 2) {
					pb_video.stop();
					stopRecord();
				} else if (recordSeconds <= 2) {
					mRecorder.stopRecording();
					pb_video.stop();
					pb_video.cancel();
					FileUtil.deleteFile(mRecorder.getFilePath());
					Toast.makeText(this, "视频录制时间太短", Toast.LENGTH_LONG).show();
				}
			} else if (flag == 3) {
				// Releasing while cancel is armed discards the clip and resets the hint colour and
				// the state to idle.
				mTimer.cancel();
				tv_tis.setVisibility(View.GONE);
				tv_tis.setTextColor(Color.WHITE);
				success = false;
				mRecorder.stopRecording();
				pb_video.stop();
				FileUtil.deleteFile(mRecorder.getFilePath());
				flag = 1;
			}
		}

		// Checked separately from the DOWN/UP branch. Raw Y decreases as the finger moves up, so
		// from 900 to 840 the difference is 60, which is above 50 and arms cancel.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			endY = event.getRawY();

			if (startY - endY > 50) {
				tv_tis.setText("手指松开 取消发送");
				pb_video.cancel();
				tv_tis.setTextColor(Color.RED);
				flag = 3;
				isCancelRecord = true;
			} else if (endY > startY) {
				// Moving back below the starting point resumes normal recording. Upward moves of
				// 50 px or less leave the state as it is.
				tv_tis.setText("手指上滑 取消发送");
				tv_tis.setTextColor(Color.WHITE);
				pb_video.resumeRunning();
				flag = 2;
				isCancelRecord = false;
			}

		}

		// The touch is always consumed, so this view keeps receiving the MOVE and UP events of the
		// gesture.
		return true;
	}

	public Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		try {
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()));
			// The corner radius is 14 pixels of the output bitmap and does not depend on screen
			// density.
			final float roundPx = 14;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps source pixels only where the black rounded rectangle was drawn, so the
			// corners stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()), rect, paint);
			return output;
		} catch (Exception exp) {
			return bitmap;
		}
	}

}
