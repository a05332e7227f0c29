/*
 * Payment screen for one store. On create it loads the user's house accounts into a three-column
 * grid, and on every resume it refreshes the default bank card number. Tapping an account marks it
 * selected, stores its house_id and fills the lower list with its charge items. Tapping a pay
 * button checks for a card and then for a chosen or typed amount before it opens the password
 * dialog. The header button opens the payment records for the same store.
 */
package com.garteno.jxqz.module.community.payment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.FaceAddBankActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.RongxinCardBean;
import com.garteno.jxqz.module.community.pay.CommunitylPasswordDialog;
import com.garteno.jxqz.module.community.record.CommunityPaymentRecordActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class PaymentLifeActivity extends BaseActivity implements BGAOnItemChildClickListener{

    private RecyclerView rv_account;
    private CommunityAccountAdapter communityAccountAdapter;

    private RecyclerView rv_payment;
    private CommunityPaymentAdapter communityPaymentAdapter;

    /**
     * Read from the launching intent. Both requests and the records screen depend on it.
     */
    private String store_id;
    /**
     * Stays null until the card request returns a default card, and pay taps before that ask the
     * user to bind one.
     */
    private String card_no;
    /**
     * Set when an account is tapped and passed to the password dialog.
     */
    private String house_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_life);
        store_id=getIntent().getStringExtra("store_id");
        initView();
        setTitle("生活缴费");
    }

    private void initView(){
        rv_account=findViewById(R.id.rv_account_number);
        rv_account.setLayoutManager(new GridLayoutManager(this,3));
        communityAccountAdapter=new CommunityAccountAdapter(rv_account,R.layout.adapter_payment_account_number);
        rv_account.setAdapter(communityAccountAdapter);
        communityAccountAdapter.setOnItemChildClickListener(this);

        TextView tv_head_tool=findViewById(R.id.head_tool);
        tv_head_tool.setText("缴费记录");
        tv_head_tool.setVisibility(View.VISIBLE);
        tv_head_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ABAppUtil.moveTo(PaymentLifeActivity.this,CommunityPaymentRecordActivity.class,"store_id",store_id);
            }
        });

        // The request starts before the payment adapter exists. Its callback only touches the
        // account adapter, so this order works.
        requestPaymentData();

        rv_payment=findViewById(R.id.rv_payment);
        rv_payment.setLayoutManager(new LinearLayoutManager(this));
        communityPaymentAdapter=new CommunityPaymentAdapter(rv_payment,R.layout.adapter_payment_community_item);
        // Both adapters report to this activity, and the handler branches only on the id of the
        // clicked child view.
        communityPaymentAdapter.setOnItemChildClickListener(this);
        rv_payment.setAdapter(communityPaymentAdapter);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The lookup runs on every resume, so a card bound in another screen is seen when the user
        // returns.
        requestNetCard();
    }

    /**
     * 生活缴费
     */
    private void requestPaymentData() {
        showLoadingDialog();
        // The shared map is cleared so that no keys from an earlier request are sent.
        map.clear();
        map.put("app", "Community");
        map.put("class", "Payment");
        map.put("userid", User.getInstance().getUserid());
        map.put("store_id",store_id);
        mDataManager.loadPostJsonInfo("https://www.api-server.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
               cancelLoadingDialog();
                List<CommunityPaymentBean> list = JsonUtil.getListModel(s, CommunityPaymentBean[].class);
                // An empty or unparseable reply leaves the account grid as it was. The loading
                // dialog is already closed by then.
                if (list == null || list.size() == 0) {
                    return;
                }
                communityAccountAdapter.setData(list);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }



    public void requestNetCard(){
        //请求参数
        final HashMap<String, String> map = new HashMap<>();
        map.put("app", "RxCard");
        map.put("class", "List");
        map.put("sign", "123456");
        DataManager.getDataManager().
                loadPostJsonInfo("https://www.api-server.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        //银行卡的返回实体
                        RongxinCardBean rongxinCardBean = null;
                        rongxinCardBean = JsonUtil.getModel(s, RongxinCardBean.class);
                        // With no default card, card_no keeps its previous value, which is null on
                        // first load. A failed request also leaves it unchanged.
                        if (null == rongxinCardBean||rongxinCardBean.getDefaultCard()==null) {
                            return;
                        }
                        card_no= rongxinCardBean.getDefaultCard().getCard_no();
                    }
                });

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if(childView.getId() == R.id.content){
            // The charge list is replaced with the tapped account's items. house_id is kept for a
            // later payment.
            communityPaymentAdapter.setData(communityAccountAdapter.getData().get(position).getPay());
            house_id=communityAccountAdapter.getData().get(position).getHouse_id();
            // Exactly one account is flagged as selected, and the refresh moves the highlight.
            for(int i=0;i<communityAccountAdapter.getData().size();i++){
                if(i==position){
                    communityAccountAdapter.getData().get(i).setSelected(true);
                }else{
                    communityAccountAdapter.getData().get(i).setSelected(false);
                }
            }
            communityAccountAdapter.notifyDataSetChanged();
        }else if(childView.getId() == R.id.tv_pay){
                    // Without a card number, the dialog offers the card-binding screen and no
                    // payment is attempted.
                    if (card_no == null) {
                        new AlertDialog.Builder(PaymentLifeActivity.this)
                                .setTitle("绑卡")
                                .setMessage("您还未绑卡，是否去绑卡")
                                .setNegativeButton("取消", (dialog, which) -> {
                                }).setPositiveButton("确定", (dialog, which) -> {
                            ABAppUtil.moveTo(PaymentLifeActivity.this, FaceAddBankActivity.class);
                        }).create().show();
                    } else {
                        String real_amount = communityPaymentAdapter.getData().get(position).getReal_amount();
                        // A null amount or the exact text "0" counts as nothing chosen. For
                        // example, a mode "1" item with no option tapped has a null amount and
                        // gets the select-item message. A text such as "0.00" is not caught here.
                        if(real_amount!=null&& !real_amount.equals("0")){
                            new CommunitylPasswordDialog(PaymentLifeActivity.this,house_id,store_id,communityPaymentAdapter.getData().get(position).getCosts_id(),communityPaymentAdapter.getData().get(position).getReal_amount(),card_no,true).show();
                        }else{
                            // Type "1" asks the user to pick an option and type "2" asks for an
                            // amount. Any other type gets no message.
                            if(communityPaymentAdapter.getData().get(position).getCosts_type().equals("1")){
                                toast("请选择要支付的项目");
                            }else if(communityPaymentAdapter.getData().get(position).getCosts_type().equals("2")){
                                toast("请输入要支付的金额");
                            }
                        }
                    }

        }
    }
}
