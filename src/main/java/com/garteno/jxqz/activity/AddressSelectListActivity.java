/*
 * Lists the user's delivery addresses from the server and returns the one the user picks to the
 * screen that opened it. Each onResume posts a request. A non-empty reply gets a fresh adapter
 * whose row binding selects the server's default entry until the user taps a row. The chosen row's
 * name, phone, address and recv_id are kept in fields that the row code and the confirm button
 * share. The confirm button hands them back through setResult, with the result code depending on
 * the "tag" extra.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.AddAddressActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.SCAddressListBean;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

public class AddressSelectListActivity extends BaseActivity {

    private RecyclerView listView;
    private TextView tv_sure_address;
    private CommonAdapter<SCAddressListBean.RecvListBean> recvListBeanCommonAdapter;
    private SCAddressListBean scAddressListBean;
    /**
     * Id of the selected address. Null or empty means nothing is selected yet, and the confirm
     * button then shows a toast instead of returning.
     */
    private String recv_id;
    private RelativeLayout addNewAddress;
    private boolean hasAddress = false;
    // 用户未手动选择前，自动选中默认地址
    boolean autoSelectDefault = true;
    private String mobile;
    private String name;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses);
        // Read before initData, which depends on it. If the extra is absent it defaults to false,
        // so the add-address screen opens at once.
        hasAddress = getIntent().getBooleanExtra("hasAddress", false);
        setTitle(getString(R.string.choose_address_title));
        init();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the list after returning from the add or
        // edit screens. It also covers the first load, since onResume follows onCreate.
        requestNet();
    }

    private void init() {
        listView = (RecyclerView) findViewById(R.id.rv_address);
        listView.setLayoutManager(new LinearLayoutManager(this));
        tv_sure_address = (TextView)findViewById(R.id.tv_sure_address);

        tv_sure_address.setOnClickListener((view) -> {
                if (recv_id == null || TextUtil.isEmpty(recv_id)){
                    ToastUtils.showToast("请选择添加的地址");
                }else {
                    backWithResult(name,mobile,address,recv_id);
                }

        });
        addNewAddress = findViewById(R.id.rl_content);
    }

    private void initData() {
        // With no saved address the add screen is pushed on top immediately. When it closes,
        // onResume fetches the list again.
        if (!hasAddress){
            Intent intent1 = new Intent(AddressSelectListActivity.this, AddAddressActivity.class);
            intent1.putExtra("type","1");
            startActivity(intent1);
        }

        addNewAddress.setOnClickListener((v) -> {
            Intent intent1 = new Intent(AddressSelectListActivity.this, AddAddressActivity.class);
            intent1.putExtra("type","1");
            startActivity(intent1);
        });
    }

    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "RecvList");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        getmDataManager().loadPostJsonInfo("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                try {
                    scAddressListBean = JsonUtil.getModel(s, SCAddressListBean.class);
                    // A null or empty list leaves any earlier adapter and the current selection
                    // fields untouched.
                    if (scAddressListBean != null && scAddressListBean.getRecv_list() != null && scAddressListBean.getRecv_list().size() > 0) {
                        recvListBeanCommonAdapter = null;
                        // A new adapter is built on every successful reply, so selection flags
                        // start from the freshly parsed beans. autoSelectDefault and the selection
                        // fields keep their values across reloads.
                        recvListBeanCommonAdapter = new CommonAdapter<SCAddressListBean.RecvListBean>(AddressSelectListActivity.this, R.layout.item_address_rv, scAddressListBean.getRecv_list()) {
                            @Override
                            protected void convert(ViewHolder holder, SCAddressListBean.RecvListBean recvListBean, int position) {
                                bindAddressItem(holder, recvListBean, position);
                            }

                            protected void bindAddressItem(ViewHolder holder, SCAddressListBean.RecvListBean item, int position) {
                                holder.setText(R.id.tv_rev_name, item.getRecv_name() + "  " + item.getRecv_phone());
                                holder.setText(R.id.tv_rev_address, item.getRecv_area() + item.getRecv_addr());
                                // default_or "1" marks the server's default address. While
                                // autoSelectDefault is true, binding that row flags it as selected
                                // and copies its data into the selection fields. The selection
                                // therefore happens when the row is bound, not when the reply is
                                // parsed.
                                if (item.getDefault_or().equals("1")) {
                                    if (autoSelectDefault) {
                                        scAddressListBean.getRecv_list().get(position).setDeafult(true);
                                        recv_id = item.getRecv_id();
                                        mobile = item.getRecv_phone();
                                        name = item.getRecv_name();
                                        address = item.getRecv_area() + item.getRecv_addr();
                                    }
                                    // The default badge depends only on default_or, not on which
                                    // row is currently selected.
                                    holder.setVisible(R.id.tv_address_default, true);
                                } else {
                                    holder.setVisible(R.id.tv_address_default, false);
                                }

                                // The check icon mirrors the bean's isDeafult flag, which the
                                // auto-selection above or a tap sets.
                                if (!item.isDeafult()) {
                                    holder.setImageDrawable(R.id.iv_address_select, getResources().getDrawable(R.drawable.red_no_selected));
                                } else {
                                    holder.setImageDrawable(R.id.iv_address_select, getResources().getDrawable(R.drawable.red_selected));
                                }

                                // A tap clears every flag, then sets this row's flag and copies
                                // its data into the selection fields. It turns autoSelectDefault
                                // off for the rest of this activity's life, so rebinding the
                                // default row no longer takes the selection back. Example: default
                                // at position 0, tap position 2 → flags false, false, true and
                                // recv_id of row 2. notifyDataSetChanged then rebinds every row so
                                // the icons update.
                                holder.setOnClickListener(R.id.rl_address_, (v) -> {
                                    for (SCAddressListBean.RecvListBean bean : scAddressListBean.getRecv_list()) {
                                        bean.setDeafult(false);
                                    }
                                    autoSelectDefault = false;
                                    recv_id = item.getRecv_id();
                                    mobile = item.getRecv_phone();
                                    name = item.getRecv_name();
                                    address = item.getRecv_area() + item.getRecv_addr();
                                    scAddressListBean.getRecv_list().get(position).setDeafult(true);
                                    notifyDataSetChanged();
                                });

                                // Sends all of this row's fields to the edit screen. Changes show
                                // up after return because onResume reloads the list.
                                holder.setOnClickListener(R.id.ll_edit_address, (v) -> {
                                    Intent intent = new Intent(AddressSelectListActivity.this, EditAddressActivity.class);
                                    intent.putExtra("recv_id",item.getRecv_id());
                                    intent.putExtra("type","1");
                                    intent.putExtra("area_name",item.getRecv_area());
                                    intent.putExtra("default_or",item.getDefault_or());
                                    intent.putExtra("recv_addr",item.getRecv_addr());
                                    intent.putExtra("recv_name",item.getRecv_name());
                                    intent.putExtra("recv_phone",item.getRecv_phone());
                                    intent.putExtra("lat",item.getLat());
                                    intent.putExtra("lng",item.getLng());
                                    startActivity(intent);
                                });
                            }
                        };
                        listView.setAdapter(recvListBeanCommonAdapter);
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
                // Closes the dialog on failure too; otherwise it would stay up, since onNext never
                // ran.
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * 传地址回去
     *
     * @param name
     * @param mobile
     * @param address
     * @param recv_id
     */
    private void backWithResult(String name, String mobile, String address, String recv_id) {
        // The tag picks the result code: "buy" gives 111, "car" gives 222, and "confirm" gives
        // RESULT_OK, all with the same four extras. With any other or missing tag, no result is
        // set and the activity stays open.
        String tag = getIntent().getStringExtra("tag");
        if ("buy".equals(tag)) {
            // The intent only carries result data for the caller. Naming an activity class in it
            // does not start that activity.
            Intent intent = new Intent(this, NewSureOrderActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("mobile", mobile);
            intent.putExtra("address", address);
            intent.putExtra("recv_id", recv_id);
            setResult(111, intent);
            finish();
        } else if ("car".equals(tag)) {
            Intent intent = new Intent(this, SureOrderActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("mobile", mobile);
            intent.putExtra("address", address);
            intent.putExtra("recv_id", recv_id);
            setResult(222, intent);
            finish();
        } else if ("confirm".equals(tag)) {//单独传值
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("mobile", mobile);
            intent.putExtra("address", address);
            intent.putExtra("recv_id", recv_id);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
