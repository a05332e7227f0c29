/*
 * Edits an existing delivery address that arrives through Intent extras and saves it to one of two
 * server endpoints, chosen by the type extra. onCreate copies every extra into a field before
 * initView, which fills the name, phone, address and area views and the default checkbox from
 * those fields. Both save controls share one click handler: it checks the phone length, then calls
 * editSCAddress for type "1" or editBldAddress for type "2". A contact picker can fill in the name
 * and phone when READ_CONTACTS is granted, and its result comes back through onActivityResult into
 * getPhoneContacts.
 */
package com.garteno.jxqz.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.MapUtils;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.vise.log.ViseLog;

import core.http.retrofit.HttpSubscriber;

import java.util.TreeMap;

import pub.devrel.easypermissions.EasyPermissions;

public class EditAddressActivity extends BaseActivity {

    private TextView tv_select_area_name;   //区域选择

    /**
     * Sent back as recv_id by both save requests, so the server knows which address record is
     * being edited.
     */
    private String recv_id;    //地址id

    private String area_name;   //所在的城市

    /**
     * "1" checks the default box. Any other value, including null, leaves it unchecked.
     */
    private String default_or;  //是否是默认地址

    private String recv_addr;   //详细地址

    private String recv_name;   //姓名

    /**
     * The phone number the screen was opened with. Both save requests send it as recv_tel, next to
     * the edited number in recv_phone.
     */
    private String recv_phone;  //手机号

    private EditText activity_address_edit_name_editText;  //姓名

    private EditText activity_address_edit_phone_editText; //手机号

    private EditText activity_address_edit_address_editText;   //地址

    /**
     * Kept in step with the checkbox and sent as "1" or "0" in default_or.
     */
    private boolean isDefault = false;  //是否是默认地址

    /**
     * A value other than "1" or "2", including null, makes the save handler do nothing after the
     * phone check.
     */
    private String type;    //1：社区，2：写字楼

    /**
     * Coordinates taken unchanged from the extras; only the community request sends them.
     */
    private String lng, lat;

    private RadioButton rb_company, rb_home, rb_school;

    private ImageView iv_connect_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Any exception while reading the extras or building the views is printed and swallowed,
        // and the activity stays open.
        try {
            //页面标题
            setTitle("编辑收货地址");

            type = getIntent().getStringExtra("type");
            recv_id = getIntent().getStringExtra("recv_id");
            area_name = getIntent().getStringExtra("area_name");
            default_or = getIntent().getStringExtra("default_or");
            recv_addr = getIntent().getStringExtra("recv_addr");
            recv_name = getIntent().getStringExtra("recv_name");
            recv_phone = getIntent().getStringExtra("recv_phone");
            lng = getIntent().getStringExtra("lng");
            lat = getIntent().getStringExtra("lat");
            //初始化视图
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化view
     */
    private void initView() {
        tv_select_area_name = (TextView) findViewById(R.id.tv_select_area_name);
        // The area shown here is read back by editSCAddress as recv_area.
        tv_select_area_name.setText(area_name);
        activity_address_edit_name_editText = (EditText) findViewById(R.id.activity_address_edit_name_editText);
        activity_address_edit_name_editText.setText(recv_name);
        activity_address_edit_phone_editText = (EditText) findViewById(R.id.activity_address_edit_phone_editText);
        activity_address_edit_phone_editText.setText(recv_phone);
        activity_address_edit_address_editText = (EditText) findViewById(R.id.activity_address_edit_address_editText);
        activity_address_edit_address_editText.setText(recv_addr);

        //默认地址checkbox监听
        CheckBox checkBox = (CheckBox) findViewById(R.id.activity_address_edit_choose_checkbox);
        //是否是默认地址
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> isDefault = isChecked);

        // setChecked notifies the listener set above only when the state changes, so isDefault is
        // also assigned directly to cover the case where it does not.
        if ("1".equals(default_or)) {
            checkBox.setChecked(true);
            isDefault = true;
        } else {
            checkBox.setChecked(false);
            isDefault = false;
        }

        TextView tv = (TextView) findViewById(R.id.activity_nearby_store_screen);
        tv.setText("保存");
        tv.setVisibility(View.VISIBLE);
        tv.setTextColor(getResources().getColor(R.color.font_red));
        View.OnClickListener save = v -> {
            // This checks length only. A 10-character entry such as "1380013800" is rejected with
            // a toast, and any 11-character text passes this check.
            if (activity_address_edit_phone_editText.getText().toString().length() != 11) {
                ToastUtils.showToast("请输入十一位手机号");
                return;
            }
            if ("1".equals(type)) {//社区收货地址调用社区的接口
                editSCAddress();
            } else if ("2".equals(type)) {//写字楼的调用写字楼的接口

                editBldAddress();
            }

        };
        // The same handler is attached to the header text and to the bottom save button.
        tv.setOnClickListener(save);

        //保存修改的收货地址
        TextView textView = (TextView) findViewById(R.id.activity_address_edit_save_textView);
        textView.setOnClickListener(save);
        rb_company = (RadioButton) findViewById(R.id.rb_company);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_home.setChecked(true);
        rb_school = (RadioButton) findViewById(R.id.rb_school);
        //通讯录
        iv_connect_phone = (ImageView) findViewById(R.id.iv_connect_phone);
        iv_connect_phone.setOnClickListener(v -> {
            // With the permission granted, the system contact picker opens under request code
            // 1118, which onActivityResult matches. Without it, the permission is requested under
            // code 118.
            if (EasyPermissions.hasPermissions(EditAddressActivity.this, android.Manifest.permission.READ_CONTACTS)) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1118);
            } else {
                //申请读取联系人权限，118为请求码
                EasyPermissions.requestPermissions(EditAddressActivity.this, "获取联系人", 118,
                        android.Manifest.permission.READ_CONTACTS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact-pick request is handled, and a null result Intent is ignored.
        switch (requestCode) {
            case 1118:
                if (data != null) {
                    Uri uri = data.getData();
                    String[] contact = getPhoneContacts(uri);

                    ViseLog.d(contact);

                    if (contact != null) {
                        // getPhoneContacts returns either null or a two-element array, so this
                        // test passes whenever contact is non-null. contact[1] is null when the
                        // contact has no number, and that empties the phone field.
                        if (contact.length > 1) {
                            activity_address_edit_phone_editText.setText(contact[1]);
                            activity_address_edit_name_editText.setText(contact[0]);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private String[] getPhoneContacts(Uri uri) {
        // Slot 0 holds the display name and slot 1 the first phone number. Either slot stays null
        // if nothing is found.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        // Null is returned only when the query gives back no cursor.
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Finds the phone rows for the picked contact's ID and takes the number from the first
            // row.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);

            if (phone != null) {
                //联系人没有电话号码时不读取
                if (phone.moveToFirst()) {
                    contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    //删除收货地址
    private void deleteAddress(String recv_id) {

        showLoadingDialog();
        map.clear();
        map.put("app", "Cas");
        map.put("class", "RecvDelete");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("recv_id", recv_id);
        mDataManager.loadPostJsonInfo("https://www.shop-api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        ToastUtils.showToast("删除成功");
                        finishActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 编辑社区
     * 保存修改的收货地址
     */
    private void editSCAddress() {
        // map is the shared one from BaseActivity and is cleared first so keys from earlier
        // requests do not carry over. This request sends a fixed sign, while editBldAddress
        // computes its sign.
        map.clear();
        map.put("app", "Cas");
        map.put("class", "RecvEdit");
        map.put("recv_id", recv_id);
        map.put("userid", User.getInstance().getUserid());
        map.put("recv_name", activity_address_edit_name_editText.getText().toString());
        map.put("recv_phone", activity_address_edit_phone_editText.getText().toString());
        // recv_tel carries the number the screen was opened with; recv_phone carries the edited
        // one.
        map.put("recv_tel", recv_phone);
        map.put("recv_area", tv_select_area_name.getText().toString());
        map.put("lng", lng);
        map.put("lat", lat);
        //详细地址
        map.put("recv_addr", activity_address_edit_address_editText.getText().toString());
        //是否是默认地址
        map.put("default_or", isDefault ? "1" : "0");
        map.put("sign", "123456");

        mDataManager.loadPostJsonInfo("https://www.shop-api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("修改成功");
                        // On success the edit screen closes.
                        finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 编辑写字楼
     * 保存修改的收货地址
     */
    private void editBldAddress() {
        showLoadingDialog();
        // A local TreeMap keeps the keys sorted. It is passed to MapUtils.getSign only after every
        // other entry has been put, so an entry put after the sign line would not be part of what
        // getSign received.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("v", "CV1");
        map.put("m", "User");
        map.put("c", "RecvEdit");
        map.put("recv_id", recv_id);
        map.put("userid", User.getInstance().getUserid());
        // The store ID comes from the application-wide JxqzApplication.shopId. This request sends
        // no area or coordinates.
        map.put("store_id", JxqzApplication.shopId);
        map.put("recv_name", activity_address_edit_name_editText.getText().toString());
        map.put("recv_phone", activity_address_edit_phone_editText.getText().toString());
        map.put("recv_tel", recv_phone);

        //详细地址
        map.put("recv_addr", activity_address_edit_address_editText.getText().toString());
        //是否是默认地址
        map.put("default_or", isDefault ? "1" : "0");
        map.put("sign", MapUtils.getSign(map));

        mDataManager.loadPostJsonInfo("https://www.shop-api.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        ToastUtils.showToast("修改成功");
                        finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }


}
