/*
 * Collects a delivery address and posts it to one of two server endpoints, choosing the flow from
 * the "type" string passed in the launching Intent. With type "1", tapping the area row asks for
 * location permission through PermissionX, opens PoiSearchActivity for a result, and keeps the
 * returned latitude, longitude and place name, which the save request then sends with the contact
 * fields. With type "2", tapping the row fetches the store's community list, shows it as a grid in
 * a bottom dialog, and keeps the chosen area_id for the save request. Both saves check the phone
 * length and the required fields, show a loading dialog, and close the screen on success.
 */
package com.garteno.jxqz.activity.yjbl;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.PoiSearchActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.MapUtils;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.permissionx.guolindev.PermissionX;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private TextView activity_address_edit_save_textView;
    private CheckBox activity_address_edit_choose_checkbox;

    private TextView activity_address_edit_address_editText;
    private EditText activity_address_edit_name_editText;
    private EditText activity_address_edit_phone_editText;
    private EditText activity_address_edit_detail_editText;
    private TextView tv_select_area_name;
    private RelativeLayout rl_select_areas;
    /**
     * onCreate replaces this default with the Intent extra, so the launcher must supply "type".
     * The area row compares with "1".equals and does nothing when the extra is absent, but the
     * save click calls type.equals and would throw on null.
     */
    private String type = "1";

    /**
     * Mirrors the checkbox and is sent as default_or, "1" when checked and "0" otherwise.
     */
    private boolean isDefault = false;
    /**
     * Holds the most recent parsed AreaList response. It is replaced on every tap of the area row
     * in type "2".
     */
    private SurroudingAddressBean communitiesBean;

    private RecyclerView recyclerView;
    private CommonAdapter<SurroudingAddressBean.ListBean> commonAdapter;
    /**
     * Set only when a community cell is tapped, together with the area text. The non-empty area
     * check in requestAddBLDAddress therefore means a community was picked before this value is
     * sent.
     */
    private String area_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setTitle("新建地址");
        // getStringExtra returns null when the extra is missing, and that null overwrites the "1"
        // default.
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        rl_select_areas = (RelativeLayout) findViewById(R.id.rl_select_areas);
        activity_address_edit_name_editText = (EditText) findViewById(R.id.activity_address_edit_name_editText);
        tv_select_area_name = (TextView) findViewById(R.id.tv_select_area_name);
        activity_address_edit_phone_editText = (EditText) findViewById(R.id.activity_address_edit_phone_editText);
        activity_address_edit_address_editText = (TextView) findViewById(R.id.activity_address_edit_address_editText);
        activity_address_edit_detail_editText = (EditText) findViewById(R.id.activity_address_edit_detail_editText);
        activity_address_edit_save_textView = (TextView) findViewById(R.id.activity_address_edit_save_textView);
        activity_address_edit_choose_checkbox = (CheckBox) findViewById(R.id.activity_address_edit_choose_checkbox);

        // Only the hint differs between the two types here; the actual behaviour is chosen in the
        // click listeners below.
        if ("1".equals(type)) {
            tv_select_area_name.setHint("请在配送范围内选择地址");
        } else if ("2".equals(type)) {
            tv_select_area_name.setHint("请选择送达小区");
        }
        rl_select_areas.setOnClickListener(v -> {
            if ("1".equals(type)) {
                //验证权限
                checkAddressPermission();
            } else if ("2".equals(type)) {
                requestSurroudingAddress();
            }
        });
        activity_address_edit_save_textView.setOnClickListener(v -> {

            // Only the character count is checked, so any eleven characters pass, digits or not.
            // This check runs before the type-specific field checks.
            if (activity_address_edit_phone_editText.getText().toString().length() != 11) {
                ToastUtils.showToast("请输入十一位手机号");
            } else {
                if (type.equals("1")) {
                    requestAddSCAddress();
                } else if (type.equals("2")) {
                    requestAddBLDAddress();
                }
            }
        });

        activity_address_edit_choose_checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            isDefault = isChecked;
        });
    }

    /**
     * The explanation dialog is shown before the system prompt. If the user has permanently denied
     * access, a dialog offers to open the settings screen. The POI search starts only when both
     * location permissions are granted; a partial grant or a refusal does nothing further.
     */
    private void checkAddressPermission() {

        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(deniedList, "需要您允许使用位置权限，以便添加地址功能能够获得您的准确位置", "确定", "取消");
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "您已拒绝位置权限，如您需要继续添加地址，需要前往设置中心允许使用位置权限", "确定", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        startNext();
                    }
                });
    }

    private void startNext() {
        // Request code 1001 is matched in onActivityResult together with result code 1002 from the
        // search screen.
        startActivityForResult(new Intent(this, PoiSearchActivity.class), 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets onPermissionsGranted and onPermissionsDenied run for requests made
        // through EasyPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 保存收货地址
     */
    private void requestAddSCAddress() {
        // The checks run in order (area, name, then the house-number field) and stop at the first
        // empty one, showing its toast.
        if (tv_select_area_name.getText() == null || tv_select_area_name.getText().toString().equals("")) {
            ToastUtils.showToast("请先选择收货地址");
            return;
        }
        if (activity_address_edit_name_editText.getText() == null || activity_address_edit_name_editText.getText().toString().equals("")) {
            ToastUtils.showToast("请添加收货人姓名");
            return;
        }
        if (activity_address_edit_address_editText.getText() == null || activity_address_edit_address_editText.getText().toString().equals("")) {
            ToastUtils.showToast("请添加收货人门牌号等详细地址");
            return;
        }

        showLoadingDialog();
        // This request sends a constant sign rather than one computed from the map, unlike
        // requestAddBLDAddress.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("app", "Cas");
        map.put("class", "RecvAdd2");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("recv_name", activity_address_edit_name_editText.getText().toString());
        map.put("recv_phone", activity_address_edit_phone_editText.getText().toString());
        map.put("recv_tel", "");
        map.put("recv_area", tv_select_area_name.getText().toString());
        map.put("recv_addr", activity_address_edit_address_editText.getText().toString());
        // These are the values stored by onActivityResult. Concatenation turns them into strings
        // such as "0.0" when the search screen returned no coordinates.
        map.put("lng", lng + "");
        map.put("lat", lat + "");
        map.put("default_or", isDefault ? "1" : "0");


        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("添加成功");
                        // The screen closes without setting a result, so the caller learns of the
                        // new address only by reloading.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the loading dialog is hidden; the form stays filled so
                        // the user can tap save again.
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * Written by onActivityResult and read by requestAddSCAddress; both stay 0.0 until a POI
     * result arrives.
     */
    private double lng, lat;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A POI pick returns extras "lat", "lng" and "name", and 0 is used for a missing
        // coordinate. A missing name sets empty text, so the next save stops at the area check.
        if (requestCode == 1001 && resultCode == 1002) {
            if (data != null) {
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lng", 0);
                String outAddress = data.getStringExtra("name");
                tv_select_area_name.setText(outAddress);
            }
        }else if(resultCode==Activity.RESULT_OK){
            checkAddressPermission();
        }
    }

    /**
     * 保存收货地址
     */
    private void requestAddBLDAddress() {
        if (tv_select_area_name.getText() == null || tv_select_area_name.getText().toString().equals("")) {
            ToastUtils.showToast("请先选择收获小区");
            return;
        }
        if (activity_address_edit_name_editText.getText() == null || activity_address_edit_name_editText.getText().toString().equals("")) {
            ToastUtils.showToast("请添加收货人姓名");
            return;
        }
        if (activity_address_edit_address_editText.getText() == null || activity_address_edit_address_editText.getText().toString().equals("")) {
            ToastUtils.showToast("请添加收货人门牌号等详细地址");
            return;
        }
        showLoadingDialog();
        // TreeMap keeps the keys sorted for MapUtils.getSign. The sign is computed before the
        // "sign" key is added, so it must stay the last put, or it would be signed over itself or
        // miss a field.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("v", "CV1");
        map.put("m", "User");
        map.put("c", "RecvAdd2");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id", JxqzApplication.shopId);
        map.put("area_id", area_id);
        map.put("recv_name", activity_address_edit_name_editText.getText().toString());
        map.put("recv_phone", activity_address_edit_phone_editText.getText().toString());
        map.put("recv_tel", "");
        map.put("recv_addr", activity_address_edit_address_editText.getText().toString());
        map.put("default_or", isDefault ? "1" : "0");
        map.put("sign", MapUtils.getSign(map));
        mDataManager.loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("添加成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }


    //获取周边小区列表
    private void requestSurroudingAddress() {
        showLoadingDialog();
        // A HashMap works here because StringUtil.getSginString is given the key order explicitly:
        // v, m, c, store_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "User");
        map.put("c", "AreaList");
        map.put("store_id", JxqzApplication.shopId);
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "store_id",}, map));

        mDataManager.loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        // If parsing yields null, nothing is shown. The loading dialog is already
                        // dismissed at that point, so the tap appears to do nothing.
                        communitiesBean = JsonUtil.getModel(s, SurroudingAddressBean.class);
                        if (communitiesBean != null) {
                            showMonthPopupWindow(activity_address_edit_phone_editText, communitiesBean.getList());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * Each call inflates a new bottom dialog stretched to the display width and fills a
     * three-column grid from the list. Tapping a cell copies its name into the area field, stores
     * its area_id and dismisses the dialog. The view argument is not used for positioning.
     */
    public void showMonthPopupWindow(View view, List<SurroudingAddressBean.ListBean> list) {

        View layout = LayoutInflater.from(this).inflate(
                R.layout.select_bld_area, null);
        Dialog adv = new Dialog(this, R.style.ActionSheetDialogStyle);
        adv.setContentView(layout);
        Window dialogWindow = adv.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager mWindowManager = getWindow().getWindowManager();
        Display display = mWindowManager.getDefaultDisplay();
        // With bottom gravity, y = 0 keeps the dialog flush with the bottom edge, and the width
        // makes it span the whole screen.
        lp.y = 0;
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        adv.show();

        recyclerView = layout.findViewById(R.id.rv_bld_area);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The previous adapter, if any, is dropped; each dialog gets its own adapter over the list
        // it was given.
        commonAdapter = null;
        commonAdapter = new CommonAdapter<SurroudingAddressBean.ListBean>(this, R.layout.item_title_class, list) {

            @Override
            protected void convert(ViewHolder holder, SurroudingAddressBean.ListBean areasBean, int position) {
                holder.setText(R.id.item_group_list_one_TextView, areasBean.getArea_name());
                // The listener captures this cell's bean and this dialog instance, so a tap always
                // dismisses the dialog it belongs to.
                holder.setOnClickListener(R.id.item_group_list_one_TextView, v -> {
                    tv_select_area_name.setText(areasBean.getArea_name());
                    area_id = areasBean.getArea_id();
                    adv.dismiss();
                });
            }
        };

        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(commonAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 1721 is matched in both EasyPermissions callbacks. When it is granted, the same POI
        // search starts as after a PermissionX grant.
        if (1721 == requestCode) {
            startNext();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1721) {
            // The settings dialog appears only when some permission was denied with "don't ask
            // again"; a plain denial does nothing.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                //没有选择权限，并且不再提醒的权限
                new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("选择位置需要位置权限").build().show();
            }
        }
    }

    /**
     * Shape of the AreaList response that JsonUtil.getModel parses: a single "list" of
     * communities. The list may be null if the response lacks that key, and it is then passed to
     * the adapter unchanged.
     */
    class SurroudingAddressBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One community entry. area_name is what the grid cell and the area field show, and
         * area_id is what the type "2" save request sends.
         */
        public class ListBean {

            private String area_id;
            private String store_id;
            private String area_name;

            public String getArea_id() {
                return area_id;
            }

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }
        }
    }
}
