/*
 * Builds a community repair-request screen. On start it fetches the user's houses, repair
 * categories and visit time slots for the given store, and binds them to an address dropdown and
 * two single-choice grids. The user can attach photos through an album or camera picker; photos
 * live in one list that ends with a camera placeholder entry while there is room, and both the
 * picker result and the crop callback insert new photos before that placeholder. Submitting checks
 * the form in a fixed order, compresses the photos and posts them with the fields as a multipart
 * request. It then decrypts the reply and, on status "0", shows a confirmation dialog that closes
 * the screen when dismissed.
 */
package com.garteno.jxqz.module.community.repair;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyRepairActivity;
import com.garteno.jxqz.adapter.PictureAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.dialog.RepairApplyDialog;
import com.garteno.jxqz.http.JXQZHttpResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.AesEncryptionUtil;
import com.garteno.jxqz.utils.SimpleRxGalleryFinal;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.UpdateApkUtil.AnimationUtil;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.vise.log.ViseLog;
import com.yalantis.ucrop.UCrop;
import com.zhuge.analysis.stat.ZhugeSDK;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener, crop listener for the gallery helper and EasyPermissions
 * callback target, so the activity itself is passed wherever those interfaces are needed.
 */
public class CommunityRepairActivity extends BaseActivity implements View.OnClickListener, SimpleRxGalleryFinal.RxGalleryFinalCropListener, EasyPermissions.PermissionCallbacks {

    private SimpleRxGalleryFinal mGalleryFinal;
    /**
     * Placeholder "add photo" entry, recognised by its camera drawable id; it is appended to or
     * removed from mPhotoList by reference as the photo count changes.
     */
    private PhotoInfo mInfo;
    /**
     * Becomes true once three photos are attached and the placeholder has been dropped; it is
     * always handed to the adapter together with the list.
     */
    private boolean isFull;
    private PictureAdapter mAdapter;
    /**
     * Created in initView, so initData, which seeds the placeholder into it, must run afterwards.
     */
    private List<PhotoInfo> mPhotoList;
    private RecyclerView rv_home_time, rvPop, rv_repair_project, rv_repair_picture;
    private CustomPopWindow popWindow;
    private View popView;
    /**
     * Taken from the launching intent and sent with both the category request and the final
     * submission.
     */
    private String store_id;
    private TextView et_address, tv_commit, head_tool;
    private EditText et_phone, et_name, et_repair_instructions, etRepairOther;
    /**
     * Free-text repair item, used only when the synthetic "其他" category is chosen.
     */
    private String other;
    /**
     * Chosen visit slot; stays null until the user taps one, and submission refuses to proceed
     * while it is null.
     */
    private CommunityRepairBean.TimeBean mTimeBean;
    /**
     * Chosen repair category; null until a tap, checked the same way as mTimeBean on submit.
     */
    private CommunityRepairBean.CategoryBean categoryData;

    /**
     * The category adapter holds this same list, so selection flags changed in place appear after
     * notifyDataSetChanged.
     */
    private List<CommunityRepairBean.CategoryBean> categoryBeans = new ArrayList<>();
    private List<CommunityRepairBean.TimeBean> timeBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_reair);
        // Read before initView because initView already fires requestRepair, which puts store_id
        // into the request.
        store_id = getIntent().getStringExtra("store_id");
        // initView must precede initData: it creates mPhotoList and the adapter that initData
        // fills and attaches.
        initView();
        initData();
        setTitle("申请报修");
    }

    private void initData() {
        mGalleryFinal = SimpleRxGalleryFinal.get().init(this);
        mInfo = new PhotoInfo();
        // The placeholder is seeded as the only entry, so the photo grid first shows just the add
        // cell.
        mInfo.setPhotoId(R.drawable.community_careme);
        mPhotoList.add(mInfo);
        setupRecyclerView();
    }

    private void initView() {
        head_tool = findViewById(R.id.head_tool);
        head_tool.setVisibility(View.VISIBLE);
        head_tool.setText("我的报修");
        head_tool.setTextColor(getResources().getColor(R.color.lingqu));
        head_tool.setOnClickListener(this);
        et_address = findViewById(R.id.et_address);
        et_address.setOnClickListener(this);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_name = findViewById(R.id.et_name);
        et_phone.setOnClickListener(this);
        et_repair_instructions = findViewById(R.id.et_repair_instructions);
        rv_repair_picture = findViewById(R.id.rv_repair_picture);
        mPhotoList = new ArrayList<>();
        mAdapter = new PictureAdapter(mPhotoList);
        mAdapter.setCallback(new PictureAdapter.Callback() {
            @Override
            public void onItemClick(PhotoInfo info) {
                // Only the placeholder opens the picker; taps on photos that are already attached
                // do nothing here.
                if (info.getPhotoId() == R.drawable.community_careme) {
                    showSelect();
                }
            }
        });
        mAdapter.setDeleteCallback(new PictureAdapter.DeleteCallback() {
            @Override
            public void onItemViewClick(PhotoInfo info) {
                deletePicture(info);
            }
        });
        rv_repair_project = findViewById(R.id.rv_repair_project);
        rv_home_time = findViewById(R.id.rv_home_time);
        // The popup view is inflated once up front; its list adapter is attached only when the
        // category request succeeds.
        popView = LayoutInflater.from(this).inflate(R.layout.pop_account_list, null);
        rvPop = popView.findViewById(R.id.rv_account_info);
        rvPop.setLayoutManager(new LinearLayoutManager(this));
        otherPopView = LayoutInflater.from(CommunityRepairActivity.this).inflate(R.layout.pop_community_repair_edit_ohter, null);
        etRepairOther = findViewById(R.id.et_repair_other);
        // Fired during view setup, so the address popup and both grids stay empty until the
        // response arrives.
        requestRepair();
    }

    private void requestRepair() {
        // The shared request map is cleared first so keys from an earlier request are not sent
        // again.
        map.clear();
        map.put("app", "repair");
        map.put("class", "Category3");
        map.put("store_id", store_id);
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonInfo("https://api.service.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // If parsing yields null nothing is bound and popWindow stays null, so taps on the
                // address field do nothing.
                CommunityRepairBean model = JsonUtil.getModel(s, CommunityRepairBean.class);
                if (null != model) {
                    categoryBeans.addAll(model.getCategory());
                    timeBeans.addAll(model.getTime());
                    rvPop.setAdapter(new CommonAdapter<CommunityRepairBean.HouseBean>(CommunityRepairActivity.this, R.layout.pop_adapter_title, model.getHouse()) {
                        @Override
                        protected void convert(ViewHolder holder, CommunityRepairBean.HouseBean bean, int position) {
                            bindHouse(holder, bean, position);
                        }

                        protected void bindHouse(ViewHolder holder, CommunityRepairBean.HouseBean bean, int position) {
                            // The label joins store, floor, unit and house with no separators;
                            // tapping it copies that exact text into the address field, which is
                            // what submission sends.
                            String storeSelectInfo = bean.getStore_name() + bean.getFloor_number() + bean.getUnit_number() + bean.getHouse_number();
                            holder.setText(R.id.tv_info,  storeSelectInfo);
                            holder.setOnClickListener(R.id.tv_info, view-> {
                                et_address.setText(storeSelectInfo);
                                popWindow.dissmiss();
                            });
                        }
                    });
                    // The popup is built only here, after its list has an adapter.
                    popWindow = new CustomPopWindow.PopupWindowBuilder(CommunityRepairActivity.this)
                            .setView(popView)
                            .create();
                    rv_repair_project.setLayoutManager(new GridLayoutManager(CommunityRepairActivity.this, 3));
                    // A synthetic "其他" entry with id "0" is appended after the server categories,
                    // so it is always the last cell; choosing it reveals the free-text field, and
                    // submission then requires that field to be non-empty.
                    CommunityRepairBean.CategoryBean e = new CommunityRepairBean.CategoryBean();
                    e.setSelected(false);
                    e.setCategory_name("其他");
                    e.setId("0");
                    categoryBeans.add(e);

                    rv_repair_project.setAdapter(new CommonAdapter<CommunityRepairBean.CategoryBean>(CommunityRepairActivity.this, R.layout.pop_adapter_title, categoryBeans) {
                        @Override
                        protected void convert(ViewHolder holder, CommunityRepairBean.CategoryBean bean, int position) {
                            bindCategory(holder, bean, position);
                        }

                        protected void bindCategory(ViewHolder holder, CommunityRepairBean.CategoryBean bean, int position) {
                            holder.setText(R.id.tv_info, bean.getCategory_name());
                            holder.setOnClickListener(R.id.tv_info, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Single choice: the loop clears every flag except the tapped
                                    // one, e.g. tapping position 2 of 5 leaves only index 2
                                    // selected and stores it as categoryData.
                                    for (int i = 0; i < categoryBeans.size(); i++) {
                                        if (i == position) {
                                            categoryBeans.get(i).setSelected(true);
                                            categoryData = categoryBeans.get(i);
                                        } else {
                                            categoryBeans.get(i).setSelected(false);
                                        }
                                    }
                                    ViseLog.d(categoryBeans);
                                    notifyDataSetChanged();


                                    // Shows the free-text field for id "0"; for other ids it hides
                                    // it only when it is not already GONE, so the hide animation
                                    // does not replay on every tap.
                                    if (categoryBeans.get(position).getId().equals("0")) {
                                        etRepairOther.setVisibility(View.VISIBLE);
                                        etRepairOther.setAnimation(AnimationUtil.moveTopToViewLoction());
                                    } else {
                                        if (etRepairOther.getVisibility() != View.GONE) {
                                            etRepairOther.setVisibility(View.GONE);
                                            etRepairOther.setAnimation(AnimationUtil.moveToViewTop());
                                        }
                                    }
                                }
                            });
                            // The background is picked from the flag on each bind, so the rebind
                            // caused by notifyDataSetChanged is what moves the highlight.
                            if (bean.isSelected()) {
                                holder.setBackgroundRes(R.id.tv_info, R.drawable.bg_community_blue);
                            } else {
                                holder.setBackgroundRes(R.id.tv_info, R.drawable.bg_community_black_stoke);
                            }
                        }
                    });


                    // Time slots use the same single-choice pattern as categories, in two columns
                    // and with no extra entry.
                    rv_home_time.setLayoutManager(new GridLayoutManager(CommunityRepairActivity.this, 2));
                    rv_home_time.setAdapter(new CommonAdapter<CommunityRepairBean.TimeBean>(CommunityRepairActivity.this, R.layout.pop_adapter_title, timeBeans) {
                        @Override
                        protected void convert(ViewHolder holder, CommunityRepairBean.TimeBean bean, int position) {
                            bindTime(holder, bean, position);
                        }

                        protected void bindTime(ViewHolder holder, CommunityRepairBean.TimeBean bean, int position) {
                            holder.setText(R.id.tv_info, bean.getTitle());
                            holder.setOnClickListener(R.id.tv_info, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for (int i = 0; i < timeBeans.size(); i++) {
                                        if (i == position) {
                                            timeBeans.get(i).setSelected(true);
                                            mTimeBean = timeBeans.get(position);
                                        } else {
                                            timeBeans.get(i).setSelected(false);
                                        }
                                    }
                                    ViseLog.d(timeBeans);
                                    notifyDataSetChanged();
                                }
                            });
                            if (bean.isSelected()) {
                                holder.setBackgroundRes(R.id.tv_info, R.drawable.bg_community_blue);
                            } else {
                                holder.setBackgroundRes(R.id.tv_info, R.drawable.bg_community_black_stoke);
                            }

                        }
                    });
                }
            }
        });

    }

    private void deletePicture(PhotoInfo info) {
        // After removing the photo the placeholder is put back at the end if it was missing, since
        // the list now has room again, e.g. [p1,p2,p3] minus p2 gives [p1,p3,placeholder].
        mPhotoList.remove(info);
        if (!mPhotoList.contains(mInfo))
            mPhotoList.add(mInfo);
        isFull = false;
        // isFull is reset before the adapter gets the list, so the add cell is treated as
        // available again.
        mAdapter.setData(mPhotoList, isFull);
        num--;
        mAdapter.notifyDataSetChanged();
    }

    private void showSelect() {
        // The two extra buttons map to indices 0 (album) and 1 (camera), which are forwarded
        // unchanged to select.
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("打开相册", "拍照").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                select(index);
            }
        }).show();
    }

    private void select(int position) {
        switch (position) {
            case 0:
                // The album needs storage permission: an explanation dialog is shown before
                // asking, and a settings prompt appears if it was denied for good. The picker
                // opens only when everything is granted; otherwise nothing happens.
                PermissionX.init(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason((scope, deniedList) -> {
                            CustomDialog dialog = new CustomDialog(this, "需要您同意并开启存储权限方可正常使用相册功能！", deniedList);
                            scope.showRequestReasonDialog(dialog);
                        })
                        .onForwardToSettings((scope, deniedList) -> {
                            String message = "需要您同意并开启存储权限方可正常使用相册功能,请您前往设置中心允许该权限！";
                            scope.showForwardToSettingsDialog(deniedList, message, "确定", "取消");
                        }).request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        ImageSelector.builder().useCamera(true).setSingle(true).canPreview(true).start(this, REQUEST_CODE); // 开启相册选择
                    }
                });
                break;
            case 1:
                // Camera-only capture uses the same REQUEST_CODE, so its result goes through the
                // same branch of onActivityResult as an album pick.
                PermissionX.init(this).permissions(Manifest.permission.CAMERA)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason((scope, deniedList) -> {
                            CustomDialog dialog = new CustomDialog(this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList);
                            scope.showRequestReasonDialog(dialog);
                        })
                        .onForwardToSettings((scope, deniedList) -> {
                            String message = "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！";
                            scope.showForwardToSettingsDialog(deniedList, message, "确定", "取消");
                        }).request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        ImageSelector.builder().onlyTakePhoto(true).start(this, REQUEST_CODE); // 拍照
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_address:
                // 地址列表在请求返回后才创建
                if (popWindow != null) {
                    popWindow.showAsDropDown(et_address, 0, 0);
                }
                break;
            case R.id.tv_commit:
                applyForRepair();
                break;
            case R.id.head_tool:
                ABAppUtil.moveTo(CommunityRepairActivity.this, MyRepairActivity.class);
                break;
        }
    }

    private CustomPopWindow etRepairPop;

    private void applyForRepair() {
        // Checks run in order: address, phone present, phone exactly 11 characters long (length
        // only, not digits), name, category, free text when the id is "0", then time slot. The
        // first failure shows a toast and returns before any loading dialog appears.
        if (TextUtils.isEmpty(et_address.getText())) {
            toast("请选择一个报修地址");
            return;
        }
        String address = et_address.getText().toString();
        if (TextUtils.isEmpty(et_phone.getText())) {
            toast("请输入联系人电话");
            return;
        }
        if (et_phone.getText().length() != 11) {
            toast("请输入11位手机号码");
            return;
        }
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(et_name.getText())) {
            toast("请输入联系人姓名");
            return;
        }
        String name = et_name.getText().toString();
        String instructions = TextUtils.isEmpty(et_repair_instructions.getText()) ? "" : et_repair_instructions.getText().toString();
        // Read even when a regular category is chosen; in that case whatever was typed, or an
        // empty string, is still sent as "other".
        other = TextUtils.isEmpty(etRepairOther.getText()) ? "" : etRepairOther.getText().toString();
        if (null == categoryData) {
            toast("请选择一个报修项目");
            return;
        }
        if ("0".equals(categoryData.getId()) && "".equals(other)) {
            toast("您选择了其它，需要输入一个报修项目");
            return;
        }

        if (null == mTimeBean) {
            toast("请选择报修时间");
            return;
        }

        // The loading dialog appears only after every check has passed, and it is cancelled in
        // both onNext and onError.
        showLoadingDialog();
        List<String> mList = new ArrayList<>();
        // Only entries with a path are uploaded, and the placeholder was given just a drawable id.
        // Each photo is compressed first, and the path of the compressed file is what gets sent.
        for (PhotoInfo info : mPhotoList) {
            if (!StringUtil.isEmpty(info.getPhotoPath())) {
                File file = UploadUtil.compressImage(new File(info.getPhotoPath()));
                mList.add(file.getPath());
            }
        }

        map.clear();
        map.put("app", "repair");
        map.put("class", "Apply");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", store_id);
        map.put("address", address);
        map.put("mobile", phone);
        map.put("category_id", categoryData.getId());
        map.put("other", other);
        map.put("name", name);
        map.put("explain", instructions);
        map.put("repair_time", mTimeBean.getId());

        // Computed before the request for use in the success dialog: the typed text for the "0"
        // category, otherwise the category name.
        String title = categoryData.getId().equals("0") ? other :  categoryData.getCategory_name();

        // The photo files go under the multipart field name "images[]", next to the map fields.
        mDataManager.postFile("https://api.service.example/apiSafe2/", map, "images[]", mList).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // The first character of the reply is dropped, and only the rest is passed to AES
                // decryption.
                String temp = s.substring(1);
                String realResult = AesEncryptionUtil.decrypt(temp, "YOUR_AES_KEY", "YOUR_AES_IV");
                ViseLog.d(realResult);
                cancelLoadingDialog();
                // A null decryption result leads only to a generic error toast, with no parsing.
                if (null != realResult) {
                    JXQZHttpResponse response = new Gson().fromJson(realResult, new TypeToken<JXQZHttpResponse>() {
                    }.getType());
                    // Status "0" means success; any other status shows the server's msg instead.
                    if ("0".equals(response.getStatus())) {
                        RepairApplyDialog repairApplyDialog = new RepairApplyDialog(CommunityRepairActivity.this, store_id, title);
                        // The screen closes only when the user dismisses the confirmation dialog,
                        // not when the request completes.
                        repairApplyDialog.setOnDismissListener(dialog -> {
                            finishActivity();
                        });
                        repairApplyDialog.show();

                        try {
                            JSONObject object = new JSONObject();
                            object.put("手机号码", phone);
                            object.put("联系人", name);
                            // Analytics records the category name, so for the "0" entry it logs
                            // "其他" rather than the typed text used as the dialog title.
                            object.put("报修项目", categoryData.getCategory_name());
                            object.put("时间", mTimeBean.getTitle());
                            object.put("说明", instructions);
                            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "社区报修提交", object);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        toast(response.getMsg());
                    }
                } else {
                    toast("请求错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                // The loading dialog is closed before the base subscriber handles the error.
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    private View otherPopView;

    private void setupRecyclerView() {
        // The photo grid has three columns, so up to three photos fit in one row.
        rv_repair_picture.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        rv_repair_picture.setAdapter(mAdapter);
        mAdapter.setData(mPhotoList, isFull);
    }

    /**
     * 在 Activity 中重写onRequestPermissionsResult() 方法, 然后调用 EasyPermissions 的回调方法 EasyPermissions.onRequestPermissionsResult(), 将结果传到 EasyPermissions 当中
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what makes onPermissionsGranted and
        // onPermissionsDenied fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The callback can report any granted set, so the camera opens only if CAMERA itself is
        // granted now.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Capturing through the gallery helper leads into its crop flow, which reports back
        // through onCropSuccess or onCropError.
        mGalleryFinal.openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showToast("相机权限获取失败");
    }

    int num = 0;
    /**
     * One request code is shared by the album and camera picks started in select.
     */
    private static final int REQUEST_CODE = 17;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE://照相图片的返回，循环add到list集合
                if (data != null) {
                    ArrayList<String> select = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                    boolean isCameraImage = data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
                    // Only single-item results are handled; both pickers run in single-selection
                    // mode, and anything else is ignored.
                    if (select != null && select.size() == 1) {
                        for (String mPath : select) {
                            PhotoInfo info = new PhotoInfo();
                            info.setPhotoPath(mPath);
                            // Inserting at size-1 keeps the placeholder last. Trace: [ph] then
                            // [p1,ph] then [p1,p2,ph] then [p1,p2,p3,ph]; at size 4 the
                            // placeholder is removed and isFull set, leaving [p1,p2,p3].
                            mPhotoList.add(mPhotoList.size() - 1, info);
                            if (mPhotoList.size() > 3) {
                                mPhotoList.remove(mInfo);
                                isFull = true;
                            } else if (!mPhotoList.contains(mInfo)) {
                                mPhotoList.add(mInfo);
                                isFull = false;
                            }
                            // A size below 3 means at most one photo plus the placeholder, so the
                            // list is never full in that case.
                            if(mPhotoList.size()<3){
                                isFull = false;
                            }
                        }
                        mAdapter.setData(mPhotoList, isFull);
                    }
                }
                break;
        }
    }

    @Override
    public UCrop.Options getCropOptions() {
        UCrop.Options options = new UCrop.Options();
        // Crops are forced to a square, with the bottom control bar hidden.
        options.withAspectRatio(1, 1);
        options.setHideBottomControls(true);
        return options;
    }

    @Override
    public void onCropSuccess(Uri fileUri) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(fileUri.getPath());
        // Uses the same insertion-before-placeholder rule and full-state update as the picker
        // result in onActivityResult.
        mPhotoList.add(mPhotoList.size() - 1, info);
        if (mPhotoList.size() > 3) {
            mPhotoList.remove(mInfo);
            isFull = true;
        } else if (!mPhotoList.contains(mInfo)) {
            mPhotoList.add(mInfo);
            isFull = false;
        }
        if(mPhotoList.size()<3){
            isFull =  false;
        }
        mAdapter.setData(mPhotoList, isFull);
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropError(String errorMsg) {
        // The crop library's error message is shown to the user as it is.
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public Activity getSimpleActivity() {
        // Supplies this activity as the host the gallery helper needs for opening the camera and
        // crop screens.
        return this;
    }
}
