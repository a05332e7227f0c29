/*
 * Shows the user's receiving addresses grouped by store and lets the user set a default, edit or
 * delete each one. Each time the screen resumes, requestAddresses fetches the list and flattens it
 * into one list: a type "1" row for each store, followed by a type "2" row for each of that
 * store's addresses. onItemChildClick reads the tapped row from the adapter and sends it to
 * defaultAddress, editAddress or deleteAddress. Setting a default or deleting calls
 * requestAddresses again on success. Editing opens EditAddressActivity, and the onResume reload
 * picks up any change made there.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.EditAddressActivity;
import com.garteno.jxqz.activity.yjbl.adapter.AdapterAddressManager;
import com.garteno.jxqz.activity.yjbl.bean.AddressesBean;
import com.garteno.jxqz.activity.yjbl.bean.RecvAddressListBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.LogUtil;
import com.garteno.jxqz.utils.MapUtils;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 类描述：地址管理
 */
public class BlldAddressManagerActivity extends BaseActivity implements BGAOnItemChildClickListener {
    /**
     * Flat list bound to the adapter; each successful fetch clears it and refills it in place, so
     * the same list object is passed to setData every time.
     */
    private List<AddressesBean> addressBeans = new ArrayList<>();
    /**
     * Scratch holder for the row being built; it is set back to null after each row is added, so
     * it never keeps a reference between rows.
     */
    private AddressesBean addressBean;
    private RecvAddressListBean recvAddressListBean;
    private RecyclerView recyclerView;
    private AdapterAddressManager adapterAddressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blld_address_manager);
        setTitle("地址管理");

        recyclerView = findViewById(R.id.rv_bld_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterAddressManager = new AdapterAddressManager(recyclerView);
        adapterAddressManager.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapterAddressManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate makes the list load on first display and reload
        // whenever the user returns, for example from EditAddressActivity.
        requestAddresses();
    }

    /**
     * Posts the RecvList request with the current user id. The loading dialog shown here is
     * dismissed in either callback.
     */
    private void requestAddresses() {
        showLoadingDialog();
        TreeMap<String, String> param = new TreeMap<>();
        param.put("v", "CV1");
        param.put("m", "User");
        param.put("c", "RecvList");
        param.put("userid", User.getInstance().getUserid());
        param.put("store_id", "");
        // The signature is computed from the map as it stands at this point, so it must be put
        // last; any parameter added after this line would not be covered.
        param.put("sign", MapUtils.getSign(param));
        mDataManager.loadPostJsonResponse("https://api.shop.example:1343/apicontrol/CvsSafe2/", param)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        recvAddressListBean = JsonUtil.getModel(s, RecvAddressListBean.class);
                        // If the response cannot be parsed into a bean, the list and adapter keep
                        // their previous contents.
                        if (null != recvAddressListBean) {
                            addressBeans.clear();
                            // Example: store A with addresses A1 and A2, then store B with none,
                            // produces four rows in order: A (type 1), A1, A2 (type 2), B (type
                            // 1).
                            for (int i = 0; i < recvAddressListBean.getData().size(); i++) {
                                addressBean = new AddressesBean();
                                addressBean.setStore_name(recvAddressListBean.getData().get(i).getStore_name());
                                // Store rows get empty strings instead of nulls for every address
                                // field, so getters on any row return a non-null value.
                                addressBean.setRecv_addr("");
                                addressBean.setArea_name("");
                                addressBean.setDefault_or("");
                                addressBean.setRecv_id("");
                                addressBean.setRecv_name("");
                                addressBean.setRecv_phone("");
                                // The type value is the only field that tells store rows apart
                                // from address rows in the shared list.
                                addressBean.setType("1");
                                addressBean.setStore_id(recvAddressListBean.getData().get(i).getStore_id());
                                addressBeans.add(addressBean);
                                addressBean = null;

                                for (int j = 0; j < recvAddressListBean.getData().get(i).getRecv_list().size(); j++) {
                                    addressBean = new AddressesBean();
                                    addressBean.setStore_name("");
                                    // Each address row copies its store's id, so defaultAddress
                                    // can send store_id without looking back to the store row
                                    // above it.
                                    addressBean.setStore_id(recvAddressListBean.getData().get(i).getStore_id());
                                    addressBean.setRecv_addr(recvAddressListBean.getData().get(i).getRecv_list().get(j).getRecv_addr());
                                    addressBean.setArea_name(recvAddressListBean.getData().get(i).getRecv_list().get(j).getArea_name());
                                    addressBean.setDefault_or(recvAddressListBean.getData().get(i).getRecv_list().get(j).getDefault_or());
                                    addressBean.setRecv_id(recvAddressListBean.getData().get(i).getRecv_list().get(j).getRecv_id());
                                    addressBean.setRecv_name(recvAddressListBean.getData().get(i).getRecv_list().get(j).getRecv_name());
                                    addressBean.setRecv_phone(recvAddressListBean.getData().get(i).getRecv_list().get(j).getRecv_phone());
                                    addressBean.setType("2");
                                    addressBeans.add(addressBean);
                                    addressBean = null;
                                }
                            }

                            LogUtil.d(addressBeans);
                            adapterAddressManager.setData(addressBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The dialog is closed on failure too; otherwise it would stay on screen.
                        cancelLoadingDialog();
                    }
                });
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Child views are told apart by id; each case reads its fields from the adapter item at
        // the tapped position.
        switch (childView.getId()) {
            case R.id.tv_set_default:
                // Sends the row's own recv_id together with its store_id.
                defaultAddress(adapterAddressManager.getItem(position).getRecv_id(), adapterAddressManager.getItem(position).getStore_id());
                break;
            case R.id.tv_edit_address:
                editAddress(adapterAddressManager.getItem(position).getRecv_id(),
                        adapterAddressManager.getItem(position).getArea_name(),
                        adapterAddressManager.getItem(position).getDefault_or(),
                        adapterAddressManager.getItem(position).getRecv_name(),
                        adapterAddressManager.getItem(position).getRecv_phone(),
                        adapterAddressManager.getItem(position).getRecv_addr());
                break;
            case R.id.tv_delete_address:
                deleteAddress(adapterAddressManager.getItem(position).getRecv_id());
                break;
        }
    }

    /**
     * Posts RecvDefault with default_or fixed at "1" for the given address and store. On success
     * it reloads the list.
     */
    private void defaultAddress(String recv_id, String store_id) {
        showLoadingDialog();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("v", "CV1");
        map.put("m", "User");
        map.put("c", "RecvDefault");
        map.put("userid", User.getInstance().getUserid());
        map.put("recv_id", recv_id);
        map.put("default_or", "1");
        map.put("store_id", store_id);
        map.put("sign", MapUtils.getSign(map));
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // The loading dialog opened above stays up; requestAddresses shows it
                        // again and closes it when its own request finishes.
                        requestAddresses();
                        toast("设置默认成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * Opens EditAddressActivity with the row's fields as string extras and type "2"; store_id is
     * not among them.
     */
    private void editAddress(String recv_id, String area_name, String default_or, String recv_name, String recv_phone, String recv_addr) {
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("recv_id", recv_id);
        intent.putExtra("area_name", area_name);
        intent.putExtra("default_or", default_or);
        intent.putExtra("recv_name", recv_name);
        intent.putExtra("recv_phone", recv_phone);
        intent.putExtra("recv_addr", recv_addr);
        startActivity(intent);
    }

    /**
     * Posts RecvDelete for the given recv_id and reloads the list on success; on failure it only
     * closes the dialog.
     */
    private void deleteAddress(String recv_id) {
        showLoadingDialog();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("v", "CV1");
        map.put("m", "User");
        map.put("c", "RecvDelete");
        map.put("userid", User.getInstance().getUserid());
        map.put("recv_id", recv_id);
        map.put("sign", MapUtils.getSign(map));
        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        showLoadingDialog();
                        requestAddresses();
                        toast("删除成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the scratch row reference when the activity is destroyed.
        addressBean = null;
    }
}
