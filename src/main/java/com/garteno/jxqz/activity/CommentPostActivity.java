/*
 * Lets the user write a comment on the item whose id arrives in the "toId" extra, with up to three
 * attached pictures. Each picture the user picks is uploaded at once. The returned attachment id
 * is kept in roadList and in attachmentIds under the picture's path, and deleting the picture
 * removes both. On commit the text is checked and posted together with the comma-joined ids. The
 * isSend flag blocks a second post while one is pending or after one has succeeded, and a
 * successful post moves on to InvitationDetailActivity with the returned score.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.PictureAdapter;
import com.garteno.jxqz.adapter.PostReplayAddPictureAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.http.response.SendCommentResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageUtil;
import com.garteno.jxqz.utils.User;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.umeng.analytics.MobclickAgent;
import com.vise.log.ViseLog;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class CommentPostActivity extends BaseActivity implements View.OnClickListener{

	private RecyclerView recyclerView;
	private PostReplayAddPictureAdapter addPictureAdapter;
	private TextView headCancel,headCommit;
		/**
		 * toId stays "" when the extra is missing; only toId and content are ever assigned here.
		 */
		private String toId = "", title = "", content = "";
	/**
	 * Set when a comment request starts and cleared on every failure path, so a repeated tap
	 * cannot post twice.
	 */
	private boolean isSend;
	private static final int REQUEST_CODE = 17;
	private FunctionConfig functionConfig;
	private EditText et_content;
	/**
	 * Attachment ids in upload order; getImages joins them for the comment request, and
	 * removeRoadList removes them by index.
	 */
	private ArrayList<String> roadList;
	/**
	 * Maps a local picture path to its attachment id, so deletePicture can find the id to drop
	 * from roadList.
	 */
	private HashMap<String, String> attachmentIds = new HashMap<>();
	private Bundle bundle;
	private boolean isFirstPersions = true;


		@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_post);
		setTitle("评论");
			try {
				bundle = getIntent().getExtras();
				// If the intent has no extras, getExtras returns null and the call throws; the
				// catch swallows it and toId keeps its default.
				toId= bundle.getString("toId");
			} catch (Exception e) {
				e.printStackTrace();
			}
		initView();
		main();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("帖子评论");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帖子评论");
		MobclickAgent.onPause(this);
	}

	private void initView(){
		recyclerView = findViewById(R.id.recycleview);
		headCancel = findViewById(R.id.tv_cancel_comment);
		headCancel.setOnClickListener(this);
		headCommit = findViewById(R.id.tv_sure_comment);
		headCommit.setOnClickListener(this);
		et_content = findViewById(R.id.et_content);
	}

	/**
	 * Backing list for the grid: picked photos first, then the add-button placeholder mInfo while
	 * fewer than three photos are shown.
	 */
	private List<PhotoInfo> mPhotoList;
	private PictureAdapter mAdapter;
	private PhotoInfo mInfo;
	private void main(){
			//设置RecyclerView
		mPhotoList = new ArrayList<>();
		mAdapter = new PictureAdapter((ArrayList<PhotoInfo>) mPhotoList);

			// Consumes every move so the grid does not scroll, and on release it consumes the
			// event only if the finger moved, so a drag is not taken as a tap.
			recyclerView.setOnTouchListener(new View.OnTouchListener() {
					private float y;        //记住按下的时候的y坐标

					@Override
					public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:
											y = event.getY();
											break;
									case MotionEvent.ACTION_MOVE:
											return true;
									case MotionEvent.ACTION_UP:
											return event.getY() - y != 0;//抬起时y值有变化则拦截
							}
							return false;
					}
			});

			mAdapter.setCallback(new PictureAdapter.Callback() {
			@Override
			public void onItemClick(PhotoInfo photoInfo) {
				// Only the placeholder, recognised by its drawable id, opens the picker; taps on
				// real photos do nothing here.
				if (photoInfo.getPhotoId() == R.drawable.background_image) {
					showSelect();
				}
			}
		});
		mAdapter.setDeleteCallback(new PictureAdapter.DeleteCallback() {
			@Override
			public void onItemViewClick(PhotoInfo mData) {
				deletePicture(mData);
			}
		});
		// The placeholder carries only a drawable id and no path, so isPhotoShown never matches
		// it.
		mInfo = new PhotoInfo();
		mInfo.setPhotoId(R.drawable.background_image);
		mPhotoList.add(mInfo);

		setupRecyclerView();
		roadList = new ArrayList<>();

	}
	/**
	 * Passed to the adapter; it is true only while three photos fill the grid and the placeholder
	 * is hidden.
	 */
	private boolean isFull;
	private void setupRecyclerView() {
		GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(manager);

			recyclerView.setAdapter(mAdapter);
		mAdapter.setData(mPhotoList, false);
	}

	private void deletePicture(PhotoInfo photoInfo) {
		// The attachment id uploaded for this photo's path, if any, is removed from roadList.
		int delIndex = mPhotoList.indexOf(photoInfo);
		mPhotoList.remove(delIndex);
		String attachmentId = attachmentIds.remove(photoInfo.getPhotoPath());
		if (attachmentId != null) {
			removeRoadList(roadList.indexOf(attachmentId));
		}
		// When the grid was full the placeholder had been removed, so deleting a photo brings the
		// add button back at the end.
		if (!mPhotoList.contains(mInfo)) {
			mPhotoList.add(mInfo);
		}
		mAdapter.setData(mPhotoList, false);
		// num is raised only by a successful upload.
		num -= 1;
		mAdapter.notifyDataSetChanged();
	}

  private void showSelect() {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
			.setCancelButtonTitle("取消")
			.setOtherButtonTitles("打开相册", "拍照")
			.setCancelableOnTouchOutside(true)
			.setListener(new ActionSheet.ActionSheetListener() {
				@Override
				public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

				}

				@Override
				public void onOtherButtonClick(ActionSheet actionSheet, int index) {
					select(index);
				}
			}).show();
  }

	private final int REQUEST_CODE_CAMERA = 1000;
	private final int REQUEST_CODE_GALLERY = 1001;
	/**
	 * Index 0 is the gallery button, which needs storage permission; index 1 is the camera button,
	 * which needs camera permission. Both open ImageSelector only if every requested permission is
	 * granted.
	 */
	private void select(int index) {
		switch (index) {
			case 0:
				PermissionX.init(this)
						.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.explainReasonBeforeRequest()
						.onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
							scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启存储权限方可正常使用相册功能！", deniedList));
						})
						.onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
							scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启存储权限方可正常使用相册功能,请您前往设置中心允许该权限！", "确定", "取消");
						})
						.request((allGranted, grantedList, deniedList) -> {
							if (allGranted) {
								ImageSelector.builder()
										.useCamera(true) // 设置是否使用拍照
										.setSingle(true)  //设置是否单选
										.canPreview(true) //是否可以预览图片
										.start(this, REQUEST_CODE); // 打开相册
							}
						});
				break;
			case 1:
				PermissionX.init(this)
						.permissions(Manifest.permission.CAMERA)
						.explainReasonBeforeRequest()
						.onExplainRequestReason((ExplainScope scope, List<String> deniedList) -> {
							scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
						})
						.onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
							scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消");
						})
						.request((allGranted, grantedList, deniedList) -> {
							if (allGranted) {
								ImageSelector.builder()
										.onlyTakePhoto(true)  // 仅拍照，不打开相册
										.start(this, REQUEST_CODE);
							}
						});
				break;
		}
	}

	int num = 0;
	ArrayList<File> imageFiles = new ArrayList<>();

 //上传图片
	private void requestNetImage(final String s) {
		// Uploads the picture at path s as the "attachment" part of a multipart post; the server's
		// attachment_id is recorded only if the photo is still in the grid when the response is
		// handled.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("class", "AddAtachment2");
		paramMap.put("app", "Bbs");
		paramMap.put("sign", "123456");
		paramMap.put("userid", User.getInstance().getUserid());
		paramMap.put("url", "https://api.service.example/api/");
		// The picture is read through ImageUtil into bytes before the post; the path s itself is
		// what later keys attachmentIds.
		byte[] file = ImageUtil.bitmapToByte(this, s);
		DataManager.getDataManager().
				postFile("https://api.service.example/api/", paramMap, "attachment", file).
				safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String result) {
						ViseLog.d(result);
						try {
							JSONObject object = new JSONObject(result);
							// Status "0" stores the id (dropped when its photo was deleted
							// meanwhile), "1" shows the server message, and any other status is
							// silently ignored.
							if ("0".equals(object.getString("status"))) {
								JSONObject jsonObject = new JSONObject(object.getString("data"));
								String imageroad = jsonObject.getString("attachment_id");
								if (!isPhotoShown(s)) {
									return;
								}
								attachmentIds.put(s, imageroad);
								roadList.add(imageroad);
								num++;
								ViseLog.d(roadList);
								toast("图片上传成功");
								try {
									File file = new File(s);
									if (file.exists() && file.isFile()) {
										// deleteOnExit only marks the local file for deletion when
										// the JVM exits; the path stays valid for the grid.
										file.deleteOnExit();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if ("1".equals(object.getString("status"))) {
								toast(JsonUtil.getString(result,"msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}



	/**
	 * Joins the ids with commas and no trailing separator, e.g. ["a1","a2","a3"] gives "a1,a2,a3"
	 * and ["a1"] gives "a1".
	 */
	private String getImages() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < roadList.size(); i++) {
			sb.append(roadList.get(i));
			if (i == roadList.size() - 1) {
			} else {
				sb.append(",");
			}
		}
		return sb.toString();
	}


	/**
	 * Compares by path, so the placeholder and photos without a path never match.
	 */
	private boolean isPhotoShown(String path) {
		for (PhotoInfo info : mPhotoList) {
			if (path.equals(info.getPhotoPath())) {
				return true;
			}
		}
		return false;
	}

  public void removeRoadList(int position)
  {
	  roadList.remove(position);
  }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel_comment:
				finish();
				break;
			case R.id.tv_sure_comment:
				// A userStatus of "0" blocks commenting with a toast before the text is even read.
				if ("0".equals(JxqzApplication.userStatus)) {
					Toast.makeText(getApplicationContext(), "您已被封号，无权操作", Toast.LENGTH_LONG).show();
				} else {
					content = et_content.getText().toString();
					if (TextUtils.isEmpty(content)) {
						Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_LONG).show();
					} else {
						// Text that is empty or contains emoji never reaches the network.
						if (!Util.containsEmoji(content)) {
							requestNetSendComment(toId,content);
						} else {
							Toast.makeText(getApplicationContext(), "暂不支持Emoji表情", Toast.LENGTH_LONG).show();
						}
					}
				}
		}
	}

	private void requestNetSendComment(String showid, String content) {
		// A pending or already successful send makes further taps no-ops.
		if (isSend) {
			return;
		}
		isSend = true;
		showLoadingDialog();
		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("app", "Comment");
		paramMap.put("class", "Add2");
		paramMap.put("sign", "123456");
		paramMap.put("userid", User.getInstance().getUserid());
		paramMap.put("category_id", "5");
		paramMap.put("pid", "0");
		paramMap.put("to_id", showid);
		paramMap.put("rank_base", "0");
		paramMap.put("content", content);
		String allimage = getImages();
		paramMap.put("img_content", allimage);
		mDataManager.
				loadPostJsonResponse("https://api.service.example/apiSafe2/", paramMap)
				.safeSubscribe(new HttpSubscriber<String>() {
					@Override
					public void onNext(String data) {
						cancelLoadingDialog();
						try {
							getDataFromNetSendComment(data);
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure resets the flag so the user can retry.
							isSend = false;
						}
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					public void onError(Throwable e) {
						// Network errors also reset the flag and close the dialog before the base
						// subscriber handles the error.
						isSend = false;
						cancelLoadingDialog();
						super.onError(e);
					}
				});
	}
	private void getDataFromNetSendComment(String data) {
		cancelLoadingDialog();
		if (data != null) {
			SendCommentResponse sendCommentResponse = new SendCommentResponse();
			Gson gson = new Gson();
			sendCommentResponse = gson.fromJson(data, new TypeToken<SendCommentResponse>() {
			}.getType());
			// On success isSend stays true, so the screen cannot post again while it moves to the
			// detail page.
			if ("0".equals(sendCommentResponse.getStatus())) {
				try {
					ABAppUtil.moveTo(CommentPostActivity.this, InvitationDetailActivity.class, "score", sendCommentResponse.getData().getScore());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A non-zero status shows the server's msg and allows another attempt.
				isSend = false;
				Toast.makeText(getApplicationContext(), sendCommentResponse.getMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			isSend = false;
			Toast.makeText(getApplicationContext(), "发送失败，请检查您的网络", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results are also forwarded to EasyPermissions.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ViseLog.d(data);
		// Both picker launches arrive here with REQUEST_CODE; a result without data is ignored.
		if (requestCode == REQUEST_CODE && data != null) {
			ArrayList<String> result = data.getStringArrayListExtra("select_result");
			boolean isCameraImage = data.getBooleanExtra("is_camera_image", false);
			// Only a single selected path is handled, matching setSingle(true) in the gallery
			// builder.
			if (result != null && result.size() == 1) {
				// The upload starts before the photo is added below, and its callback checks the
				// grid for this path.
				requestNetImage(result.get(0));
				for (String path : result) {
					PhotoInfo photoInfo = new PhotoInfo();
					photoInfo.setPhotoPath(path);
					// Inserts before the last element, which is the placeholder while the grid is
					// not full.
					mPhotoList.add(mPhotoList.size() - 1, photoInfo);
					// Example: [p1, p2, placeholder] plus p3 gives size 4, so the placeholder is
					// dropped, leaving three photos and isFull true; from [placeholder] one photo
					// gives size 2 and isFull false.
					if (mPhotoList.size() > 3) {
						mPhotoList.remove(mInfo);
						isFull = true;
					} else {
						if (!mPhotoList.contains(mInfo)) {
							mPhotoList.add(mInfo);
							isFull = false;
						}
					}
					if (mPhotoList.size() < 3) {
						isFull = false;
					}
				}
				mAdapter.setData(mPhotoList, isFull);
			}
		}
	}
}
