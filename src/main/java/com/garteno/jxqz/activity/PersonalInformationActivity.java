/*
 * Shows the signed-in user's profile from the shared User singleton and lets the user edit the
 * nickname, gender and avatar, with the phone and address rows opening other screens. A header
 * button toggles between view and edit mode; saving posts the nickname and gender, and the User
 * singleton is updated only after the server reports status "0". The avatar flow runs from an
 * action sheet to a runtime permission request, then to an image selector started with
 * REQUEST_CODE, then to compression in onActivityResult, and finally to a multipart upload.
 * Analytics page tracking starts in onResume and ends in onPause.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.http.response.HeadImageResponse;
import com.garteno.jxqz.http.response.UserInformationEditResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ImageUtil;
import com.garteno.jxqz.utils.SimpleRxGalleryFinal;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.umeng.analytics.MobclickAgent;
import com.vise.log.ViseLog;
import com.yalantis.ucrop.UCrop;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Besides clicks, the activity receives crop callbacks from SimpleRxGalleryFinal, button callbacks
 * from the avatar action sheet, and EasyPermissions grant or deny callbacks, which
 * onRequestPermissionsResult forwards to it.
 */
public class PersonalInformationActivity extends BaseActivity implements
        View.OnClickListener, SimpleRxGalleryFinal.RxGalleryFinalCropListener,
        ActionSheet.ActionSheetListener,
        EasyPermissions.PermissionCallbacks {

    private ImageView headImageView;
    private TextView nickNameTextView; // 用户昵称
    private EditText nicknameEditText;

    private TextView genderTextView; // 性别
    private RadioGroup genderRadioGroup;
    private RadioButton maleRadioButton, femaleRadioButton;

    private TextView phoneTextView; // 手机号
    private TextView addressTextView;// 地址

    private TextView editTextView; // 编辑\保存

    private SimpleRxGalleryFinal mGalleryFinal;

    /**
     * Only onPermissionsGranted and onPermissionsDenied check this code; the gallery code below is
     * declared but not compared anywhere in this class.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    public String TAG = "InformationActivity";
    /**
     * Created on the first startGallery call and cleared on each later call, so it never holds
     * photos from an earlier pick.
     */
    private List<PhotoInfo> mPhotoList;
    /**
     * Built lazily on the first avatar tap and reused, so later taps show the same sheet and
     * listener.
     */
    private ActionSheet.Builder builder;
    private String photoPath;
    /**
     * Both the album and the camera launches in startGallery use this code, so onActivityResult
     * handles their results in one branch.
     */
    private static final int REQUEST_CODE = 17;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing on every resume picks up phone or address changes made in
        // ChangeMobileActivity or AddressListActivity, but it also resets the nickname field and
        // the radio buttons to the stored values.
        showData();
        initListener();
        MobclickAgent.onPageStart("个人资料");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人资料");
        MobclickAgent.onPause(this);
    }

    private void showData() {
        User u = User.getInstance();
        // An empty avatar string falls back to the bundled default head image.
        if (!u.getAvatar().isEmpty()) {
            ImageLoader.displayImage(u.getAvatar(),headImageView,30);
        } else {
            ImageLoader.displayImage(R.drawable.home_my_head,headImageView,1);
        }
        nickNameTextView.setText(u.getNickname());
        nicknameEditText.setText(u.getNickname());
        // Gender "1" means male and "2" means female; for any other value the label and the radio
        // buttons keep whatever they already showed.
        if ("1".equals(u.getGender())) {
            genderTextView.setText(getResources().getString(R.string.male));
            maleRadioButton.setChecked(true);
        } else if ("2".equals(u.getGender())) {
            genderTextView.setText(getResources().getString(R.string.female));
            femaleRadioButton.setChecked(true);
        }

        // Shown masked, for example "13812345678" becomes "138****5678".
        phoneTextView.setText(setPhoneNum(u.getUsername()));
        User.RecvInfoBean recvInfo = u.getRecvInfo();
        // The address block is filled only when a receiver name exists, as name, tab, phone,
        // newline, then area followed by street.
        if (recvInfo != null && recvInfo.getRecv_name() != null) {
            String phone = u.getRecvInfo().getRecv_phone();
            String addressInfo = recvInfo.getRecv_area() + recvInfo.getRecv_addr();
            String address = u.getRecvInfo().getRecv_name() + "\t" + (phone == null
                    ? "":phone) + "\n" + (addressInfo == null ? "":addressInfo);
            addressTextView.setText(address);
        }


    }

    private void initListener() {
        headImageView.setOnClickListener(this);
        editTextView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
    }

    private void initView() {
        setTitle(getResources().getString(R.string.information_title));
        // The gallery helper is bound to this activity before any crop or camera callback can
        // arrive.
        mGalleryFinal = SimpleRxGalleryFinal.get().init(this);
        mGalleryFinal.init(this);
        editTextView = (TextView) findViewById(R.id.head_commit);
        // The click handler decides between entering edit mode and saving by comparing the button
        // text with this edit string, so the label doubles as the mode flag.
        editTextView.setText(getResources().getString(R.string.edit));

        headImageView = (ImageView) findViewById(R.id.activity_information_image_imageView); // [1]：头像

        nickNameTextView = (TextView) findViewById(R.id.activity_information_name_show_textView); // [2]：昵称
        // View mode is the starting state: the read-only nickname and gender views are visible and
        // the editors are hidden.
        nickNameTextView.setVisibility(View.VISIBLE);
        nicknameEditText = (EditText) findViewById(R.id.activity_information_name_show_editText);
        nicknameEditText.setVisibility(View.GONE);

        genderTextView = (TextView) findViewById(R.id.activity_information_gender_show_textView);// [3]：性别
        genderTextView.setVisibility(View.VISIBLE);
        genderRadioGroup = (RadioGroup) findViewById(R.id.activity_information_gender_radioGroup);
        genderRadioGroup.setVisibility(View.GONE);
        // The code assumes the radio group's first child is male and its second child is female;
        // reordering the layout would swap the saved gender.
        maleRadioButton = (RadioButton) genderRadioGroup.getChildAt(0);
        femaleRadioButton = (RadioButton) genderRadioGroup.getChildAt(1);

        phoneTextView = (TextView) findViewById(R.id.activity_information_id_show_textView);// [4]：手机号

        addressTextView = (TextView) findViewById(R.id.activity_information_address_show_textView);

    }

    // 进行该条目的逻辑选择
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_information_image_imageView:
                onActionSheet();
                return;

            case R.id.activity_information_id_show_textView:
                // The masked number is still non-empty, so type "0" is sent when a phone number is
                // shown and type "1" when there is none.
                if (!TextUtils.isEmpty(phoneTextView.getText())) {
                    ABAppUtil.moveTo(this, ChangeMobileActivity.class, "type", "0");
                } else {
                    ABAppUtil.moveTo(this, ChangeMobileActivity.class, "type", "1");
                }


                break;
            case R.id.activity_information_address_show_textView:
                ABAppUtil.moveTo(this, AddressListActivity.class);
                return;

            // Any other registered view reaching this branch is the edit/save button; in this
            // class that is the only one left.
            default:
                String string_e = getResources().getString(R.string.edit);
                String string_s = getResources().getString(R.string.btn_save);
                // In edit mode the button reads "save", and the read-only views swap with the
                // EditText and RadioGroup.
                if (string_e.equals(editTextView.getText())) {
                    editTextView.setText(string_s);
                    nickNameTextView.setVisibility(View.GONE);
                    nicknameEditText.setVisibility(View.VISIBLE);
                    genderTextView.setVisibility(View.GONE);
                    genderRadioGroup.setVisibility(View.VISIBLE);

                } else {
                    // Saving restores view mode and updates the visible labels at once, before the
                    // server answers; User is changed later only on success.
                    editTextView.setText(string_e);
                    String nickname = nicknameEditText.getText().toString();
                    nickNameTextView.setVisibility(View.VISIBLE);
                    nickNameTextView.setText(nicknameEditText.getText());
                    nicknameEditText.setVisibility(View.GONE);
                    genderTextView.setVisibility(View.VISIBLE);

                    // If neither button is checked, the stored gender is sent unchanged instead of
                    // the default "1".
                    String gender = "1";
                    if (maleRadioButton.isChecked()) {
                        genderTextView.setText(getResources().getString(R.string.male));
                    } else if (femaleRadioButton.isChecked()) {
                        genderTextView.setText(getResources().getString(R.string.female));
                        gender = "2";
                    } else {
                        gender = User.getInstance().getGender();
                    }
                    genderRadioGroup.setVisibility(View.GONE);

                    requestNetEditInfo(nickname, gender);
                }
                break;
        }
    }

    private void onActionSheet(){
        if (builder == null){
            // The sheet's other buttons are indexed in order, album as 0 and camera as 1, which
            // startGallery switches on.
            builder = ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("手机相册", "拍照")
                    .setCancelableOnTouchOutside(true)
                    .setListener(this);
        }
        builder.show();
    }

    private void requestNetEditInfo(String nickname, String gender) {
        HashMap<String, String> map = new HashMap<>();

        // The request identifies the server operation through the class and app fields alongside
        // the user id; nickname and gender carry the edited values.
        map.put("class", "UpdateInfo");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());

        map.put("nickname", nickname); // 昵称
        map.put("gender", gender);

        mDataManager.loadPostJsonResponse("https://shop.example/apiSafe2/",map)
                .safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String  s) {
                // The lambda captures nickname and gender so the success handler can store exactly
                // the values that were sent.
                getDataFromNet(s, nickname, gender);
            }
        });
    }

    private void getDataFromNet(String s, String nickname, String gender) {
        // A null body is reported as a connection timeout and leaves User untouched.
        if (s == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<UserInformationEditResponse>() {
        }.getType();
        UserInformationEditResponse informationEditResponse = gson.fromJson(s, type);
        // Status "0" marks success; any other status shows the server's message and leaves the
        // local User unchanged.
        if ("0".equals(informationEditResponse.getStatus())) {
            User.getInstance().setNickname(nickname);
            User.getInstance().setGender(gender);
           new AutoDialog(this).setContent("修改成功").show();
        } else {
            Toast.makeText(this, informationEditResponse.getMsg(), Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * bitmap转为Byte
     */

    public byte[] Bitmap2Bytes(Bitmap bm) {
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
    // 更换头像
    private void requestNetEditAvatar(String url) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("class", "UpdateAvatar");
        params.put("app", "Cas");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("url", "https://shop.example/api/");
        // The image file at the given path is read into bytes and sent as the "avatar" part of a
        // multipart post together with the form fields.
        byte[] picture = ImageUtil.bitmapToByte(this, url);
        DataManager.getDataManager().postFile("https://shop.example/api/",
                params, "avatar", picture)
                .safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
              ViseLog.d(s);
                try{
                    // A body starting with "<" is taken to be an HTML page rather than JSON and is
                    // reported as a network error.
                    if(s.length()>0 && s.substring(0,1).equals("<")){
                        showToast("网络错误");
                    }else{
                        Gson gson = new Gson();

                        Type type = new TypeToken<HeadImageResponse>() {
                        }.getType();
                        final HeadImageResponse headImageResponse = gson.fromJson(s, type);
                        if ("0".equals(headImageResponse.getStatus())) {
                            // On success the server's avatar URL becomes the stored avatar, so the
                            // next showData loads it instead of the local file.
                            User.getInstance().setAvatar(headImageResponse.getData().getAvatar());
                            ImageLoader.displayImage(headImageResponse.getData().getAvatar(),
                                    headImageView,1);
                            new AutoDialog(PersonalInformationActivity.this).setContent("图片上传成功").show();
                            try{
                                // The uploaded compressed file is marked for deletion when the VM
                                // exits, not removed right away.
                                File file=new File(url);
                                if(file.exists() && file.isFile()){
                                    file.deleteOnExit();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        } else {
                            showToast(headImageResponse.getMsg());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        });
    }



    public static String setPhoneNum(String num) {
        try {
            // Keeps the first three digits and digits 8 to 11; any characters after the eleventh
            // are dropped.
            String modifyPhoneNum = num.substring(0, 3) + "****"
                    + num.substring(7, 11);
            return modifyPhoneNum;
        } catch (Exception e) {
            return num;
        }
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The action sheet index is passed straight through, so the sheet's button order has to
        // match the cases in startGallery.
        startGallery(false,index);
    }
    private void startGallery(boolean openCamera,int index) {
        if (mPhotoList == null) {
            mPhotoList = new ArrayList<>();
        } else {
            mPhotoList.clear();
        }
        switch (index) {
            case 0:
                // The album path asks only for storage write permission, first shows an
                // explanation dialog, and offers a settings redirect if the permission is
                // permanently denied.
                PermissionX.init(this)
                        .permissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).explainReasonBeforeRequest()
                        .onExplainRequestReason((scope, deniedList) -> {
                            scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启存储权限方可正常使用相册功能！", deniedList));
                        })
                        .onForwardToSettings((scope, deniedList) -> {
                            scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启存储权限方可正常使用相册功能,请您前往设置中心允许该权限！", "确定", "取消");
                        })
                        .request((allGranted, grantedList, deniedList) -> {
                            // The selector opens only when every requested permission is granted;
                            // on a denial nothing opens and no message is shown here.
                            if (allGranted) {
                                    // Single selection with a camera entry and preview allowed;
                                    // the chosen path comes back through onActivityResult under
                                    // REQUEST_CODE.
                                    ImageSelector.builder()
                                            .useCamera(true)//设置是否使用拍照
                                            .setSingle(true)  //设置是否单选
                                            .canPreview(true) //是否可以预览图片
                                            .start(this, REQUEST_CODE);
                            }
                        });
                break;
            case 1:
                VersionUtils.isAndroidQ();
                  // The camera path asks only for CAMERA and opens the selector in photo-only
                  // mode, with the same request code as the album.
                  PermissionX.init(this)
                          .permissions(
                          Manifest.permission.CAMERA)
                          .explainReasonBeforeRequest()
                          .onExplainRequestReason((scope, deniedList) -> {
                              scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                          })
                          .onForwardToSettings((scope, deniedList) -> {
                              scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消");
                          })
                          .request((allGranted, grantedList, deniedList) -> {
                              if (allGranted) {
                                  ImageSelector.builder()
                                          .onlyTakePhoto(true)  //仅拍照，不打开相册
                                          .start(this, REQUEST_CODE);
                              }
                          });
                break;
        }
    }
    private void checkPermissions() {
        // Asks for camera permission with the same dialogs and opens the helper's camera directly
        // when it is granted, skipping the selector.
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.CAMERA
                ).explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(new CustomDialog(this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        mGalleryFinal.openCamera();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //检查是否存在相机权限
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // Only REQUEST_CODE_CAMERA is handled; grants for other codes are ignored.
                mGalleryFinal.openCamera();
                break;
        }
    }
    boolean isFirstPersions = true;
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                //用户勾选了'不再提示'时，提示前往设置开启权限
                if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                    // The flag is cleared here but not read anywhere in this class.
                    isFirstPersions = false;
                    new AppSettingsDialog.Builder(this)
                            .setTitle("权限提示")
                            .setRationale("拍照需要相机权限，否则无法打开相机")
                            .setPositiveButton("申请")
                            .build()
                            .show();
                }
                break;
        }
    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or with no data such as a cancelled pick, are ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            // 图片选择结果回调
            ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
            // With single selection only the first path matters; the image is compressed
            // asynchronously and the upload starts in the callback.
            if(resultList!=null && resultList.size()>0){
                UploadUtil.compressImage1(resultList.get(0), file -> {
                    // The compressed file's path is stored before the upload, so imgPath keeps the
                    // last image sent.
                    imgPath=file.getPath();
                    requestNetEditAvatar(imgPath); // 上传头像
                });
            }

        }
    }
    String imgPath = "";

    @Override
    public UCrop.Options getCropOptions() {
        UCrop.Options options = new UCrop.Options();
        // A 1:1 ratio gives a square crop for the avatar, and hiding the bottom controls leaves
        // the user no way to change it.
        options.withAspectRatio(1, 1);
        options.setHideBottomControls(true);
        return options;
    }
    @Override
    public void onCropSuccess(Uri uri) {
        // 图片裁剪成功
        PhotoInfo model = new PhotoInfo();
        // The cropped image is shown from its local path right away; the compressed file is only
        // checked for null and is not uploaded from here.
        model.setPhotoPath(uri.getPath());
        photoPath = model.getPhotoPath();
        ImageLoader.displayImage(photoPath,headImageView,1);

        File outFile = new File(uri.getPath());
        File file = UploadUtil.compressImage(outFile);
        if (file == null) {
            ToastUtils.showToast("压缩失败");
        }


    }
    @Override
    public void onCropError(String errorMsg) {
        // The crop library's error message is shown as is.
        ToastUtil.showShort(this,errorMsg);
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public Activity getSimpleActivity() {
        // Gives SimpleRxGalleryFinal this activity as its host for launching camera and crop
        // screens.
        return this;
    }
}
