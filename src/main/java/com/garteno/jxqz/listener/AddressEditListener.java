/*
 * Handles the save, delete and commit buttons of the address edit screen, chosen by view id. Save
 * and commit each run a chain of TextJudgeUtil checks on the name, phone, region and detail
 * fields. Save then posts an Edit3 request for the existing consignee, and commit posts an Add3
 * request for a new one; both replies go through getDataFromNet. Delete opens a confirm dialog
 * whose OK button is an AddressDeleteListener. street_id can be replaced by setStreet_id after
 * construction and is read when each request is built.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AddressEditActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.response.NoResultResponse;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

public class AddressEditListener implements View.OnClickListener {
    private static final String TAG = "zpj";

    private AddressEditActivity activity;
    private EditText nameEditText, phoneEditText, addressEditText, detailEditText;
    private CheckBox defaultCheckbox;

    public AddressEditListener(AddressEditActivity activity, EditText nameEditText, EditText phoneEditText, EditText addressEditText, EditText detailEditText, CheckBox defaultCheckbox, String streetId) {
        this.activity = activity;
        this.nameEditText = nameEditText;
        this.phoneEditText = phoneEditText;
        this.addressEditText = addressEditText;
        this.detailEditText = detailEditText;
        this.defaultCheckbox = defaultCheckbox;
        street_id = streetId;
    }

    /**
     * Street id sent with both save and commit; set by the constructor and replaceable through
     * setStreet_id.
     */
    private String street_id;

    public void setStreet_id(String street_id) {
        this.street_id = street_id;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_address_edit_save_textView:
                // Each TextJudgeUtil call must return true for the next to run. The first one that
                // returns false ends the chain, and no request is sent.
                if (TextJudgeUtil.isEmpty(activity, nameEditText, activity.getString(R.string.address_hint_name))) {
                    // Save checks the phone with isMobile alone, while commit below first runs
                    // isEmpty on it and then isMobileDialog.
                    if (TextJudgeUtil.isMobile(activity, phoneEditText)) {
                        if (TextJudgeUtil.isEmpty(activity, addressEditText, activity.getString(R.string.province_city_area))) {
                            if (TextJudgeUtil.isEmpty(activity, detailEditText, activity.getString(R.string.address_detail_text))) {
                                saveRequest();
                            }
                        }
                    }
                }
                break;
            case R.id.activity_address_edit_delete_textView:
                // The dialog is passed into AddressDeleteListener so its OK handler can dismiss
                // it.
                NormalDialog dialog = new NormalDialog(activity);
                dialog.setContent(
                        activity.getString(R.string.delete_address_hint))
                        .addCancel().addOk(new AddressDeleteListener(activity, dialog)).show();
                break;
            case R.id.activity_address_edit_commit_textView:
                if (TextJudgeUtil.isEmpty(activity, nameEditText, activity.getString(R.string.address_hint_name))) {
                    if (TextJudgeUtil.isEmpty(activity, phoneEditText, "手机号")) {
                        if (TextJudgeUtil.isMobileDialog(activity, phoneEditText)) {
                            if (TextJudgeUtil.isEmpty(activity, addressEditText, activity.getString(R.string.province_city_area))) {
                                if (TextJudgeUtil.isEmpty(activity, detailEditText, activity.getString(R.string.address_detail_text))) {
                                    commitRequest();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Edit3 targets the consignee in the static AddressEditActivity.addressBean, so that field
     * must be set. The region field's text is checked but not sent; only street_id and the fixed
     * region_id and zipcode values go out.
     */
    private void saveRequest() {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "Edit3");
        map.put("app", "Consignee");
        map.put("sign", "123456");
        map.put("street_id", street_id);
        map.put("userid", User.getInstance().getUserid());
        map.put("consignee_id", AddressEditActivity.addressBean.getConsignee_id());
        map.put("name", nameEditText.getText().toString());
        map.put("mobile", phoneEditText.getText().toString());
        map.put("region_id", "309");
        map.put("zipcode", "030600");
        map.put("address", detailEditText.getText().toString());
        // When the default box is checked, User's cached receiving info is overwritten before the
        // request is sent. The cache is therefore updated whatever the reply.
        if (defaultCheckbox.isChecked()) {
            map.put("is_default", "1");
            editUserInfo();
        } else {
            map.put("is_default", "0");
        }
        DataManager dataManager = DataManager.getDataManager();
        dataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }


    /**
     * Add3 creates a new consignee and always sends is_default "0". Commit therefore ignores
     * defaultCheckbox and never updates User's cached info.
     */
    private void commitRequest() {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "Add3");
        map.put("app", "Consignee");
        map.put("sign", "123456");
        map.put("street_id", street_id);
        map.put("userid", User.getInstance().getUserid());
        map.put("name", nameEditText.getText().toString());
        map.put("mobile", phoneEditText.getText().toString());
        map.put("region_id", "309");
        map.put("zipcode", "030600");
        map.put("address", detailEditText.getText().toString());
        map.put("is_default", "0");
        DataManager dataManager = DataManager.getDataManager();
        dataManager.loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    /**
     * Status "0" with an empty msg shows the commit_successful text, and with a non-empty msg
     * shows that msg; both success dialogs use setOnDismiss(true, activity). Any other status
     * toasts msg, and a null reply toasts a timeout.
     */
    private void getDataFromNet(String s) {
        if (s == null) {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        NoResultResponse parser = new Gson().fromJson(s, new TypeToken<NoResultResponse>() {
        }.getType());
        if ("0".equals(parser.getStatus())) {
            if ("".equals(parser.getMsg())) {
                new AutoDialog(activity).setContent(activity.getString(R.string.commit_successful)).setOnDismiss(true, activity).show();
            } else {
                new AutoDialog(activity).setContent(parser.getMsg()).setOnDismiss(true, activity).show();
            }
        } else {
            Toast.makeText(activity, parser.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the four field texts into User's receiving info, with the region field's text stored
     * as recv_area.
     */
    private void editUserInfo() {
        User.getInstance().getRecvInfo().setRecv_name(nameEditText.getText().toString());
        User.getInstance().getRecvInfo().setRecv_phone(phoneEditText.getText().toString());
        User.getInstance().getRecvInfo().setRecv_area(addressEditText.getText().toString());
        User.getInstance().getRecvInfo().setRecv_addr(detailEditText.getText().toString());
    }
}
