/*
 * Lists the user's saved receiving addresses, fetched from the server on each resume and shown
 * through AdapterSCAddressManager. Row buttons either set a default or delete an address, each
 * through a request that reloads the list on success. A third row button opens EditAddressActivity
 * with the row's fields as extras, and the create button opens AddAddressActivity. The delete and
 * set-default requests share the map field, so each clears it first.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.AddAddressActivity;
import com.garteno.jxqz.activity.yjbl.bean.AddressesBean;
import com.garteno.jxqz.activity.yjbl.bean.RecvAddressListBean;
import com.garteno.jxqz.adapter.AdapterSCAddressManager;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.SCAddressListBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址列表
 */
public class AddressListActivity extends BaseActivity implements BGAOnItemChildClickListener {
    private Button btn_create_address;
    private RecyclerView recyclerView;

    private AdapterSCAddressManager adapterAddressManager;
    private RecvAddressListBean recvAddressListBean;
    private List<AddressesBean> addressBeans = new ArrayList<AddressesBean>();
    private AddressesBean addressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blld_address_manager);
        setTitle(getString(R.string.choose_address_title));
        init();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void init() {
        btn_create_address = (Button) findViewById(R.id.btn_create_address);
        recyclerView = (RecyclerView) findViewById(R.id.rv_bld_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows use the adapter_address_manager_two layout, and child-view clicks inside a row come
        // back to onItemChildClick.
        adapterAddressManager = new AdapterSCAddressManager(recyclerView, R.layout.adapter_address_manager_two);
        adapterAddressManager.setOnItemChildClickListener(this);

        recyclerView.setAdapter(adapterAddressManager);

        btn_create_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes TYPE as the string "1", not an int, to AddAddressActivity.
                ABAppUtil.moveTo(AddressListActivity.this, AddAddressActivity.class
                        , com.garteno.jxqz.activity.AddressEditActivity.TYPE, "1");


            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so returning from the add or edit screens shows the current
        // server list.
        requestNet();


        MobclickAgent.onPageStart("地址列表"); //统计页面
        MobclickAgent.onResume(this);           //统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("地址列表"); //统计页面
        MobclickAgent.onPause(this);
    }

    /**
     * Fetches the address list for the current user id. The dialog is closed by onNext or onError,
     * and a successful parse either replaces the adapter's rows or clears them.
     */
    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "RecvList");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        showLoadingDialog();
        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();

                        try {
                            SCAddressListBean addressListBean = JsonUtil.getModel(s, SCAddressListBean.class);

                            // A null model leaves the adapter's current items as they are; an empty
                            // or missing recv_list clears them. Parse exceptions are swallowed after
                            // the dialog is closed.
                            if (addressListBean != null) {
                                if (addressListBean.getRecv_list() != null && addressListBean.getRecv_list().size() > 0) {
                                    adapterAddressManager.setData(addressListBean.getRecv_list());
                                } else {
                                    //没有结果
                                    adapterAddressManager.clear();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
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

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Each case reads the row at position from the adapter, and child ids other than these
        // three are ignored.
        switch (childView.getId()) {
            case R.id.tv_set_default:
                // 设置默认地址
                defaultAddress(adapterAddressManager.getItem(position).getRecv_id());
                break;
            case R.id.tv_edit_address:
                //编辑地址
                editAddress(adapterAddressManager.getItem(position).getRecv_id(),
                        adapterAddressManager.getItem(position).getRecv_area(),
                        adapterAddressManager.getItem(position).getDefault_or(),
                        adapterAddressManager.getItem(position).getRecv_name(),
                        adapterAddressManager.getItem(position).getRecv_phone(),
                        adapterAddressManager.getItem(position).getRecv_addr(),
                        adapterAddressManager.getItem(position).getLng(),
                        adapterAddressManager.getItem(position).getLat()
                );
                break;
            case R.id.tv_delete_address:
                //删除地址
                deleteAddress(adapterAddressManager.getItem(position).getRecv_id());
                break;
        }


    }

    /**
     * Clears the shared map first so that keys from an earlier request, such as default_or, are
     * not sent along. On success it toasts and reloads; the dialog opened here is closed by the
     * reload's callbacks, or by onError if the delete fails.
     */
    private void deleteAddress(String recv_id) {
        showLoadingDialog();

        map.clear();

        map.put("app", "Cas");
        map.put("class", "RecvDelete");
        map.put("sign", "123456");

        map.put("userid", User.getInstance().getUserid());
        map.put("recv_id", recv_id);

        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        ToastUtils.showToast("删除成功");
                        // 重新拉取一次数据
                        requestNet();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * Follows the same pattern as deleteAddress with default_or set to "1". Clearing map matters
     * because the field is shared, and this method opens no loading dialog of its own.
     */
    private void defaultAddress(String recv_id) {


        map.clear();

        map.put("app", "Cas");
        map.put("class", "RecvDefault");
        map.put("sign", "123456");

        map.put("userid", User.getInstance().getUserid());
        map.put("recv_id", recv_id);
        map.put("default_or", "1");

        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        ToastUtils.showToast("设置默认成功");
                        // 重新拉取一次数据
                        requestNet();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }

                });
    }

    /**
     * Sends each field of the row as a separate string extra, with type as the string "1". The
     * server is not contacted here; any change is saved by EditAddressActivity.
     */
    private void editAddress(String recv_id, String area_name, String defaultOr, String recv_name, String recv_phone, String recv_addr, String lng, String lat) {

        Intent intent2 = new Intent(this, EditAddressActivity.class);
        intent2.putExtra("recv_id", recv_id);
        intent2.putExtra("type", "1");
        intent2.putExtra("area_name", area_name);
        intent2.putExtra("default_or", defaultOr);
        intent2.putExtra("recv_name", recv_name);
        intent2.putExtra("recv_phone", recv_phone);
        intent2.putExtra("recv_addr", recv_addr);
        intent2.putExtra("lng", lng);
        intent2.putExtra("lat", lat);

        startActivity(intent2);
    }
}
