/*
 * Shows how the result of one goods period was calculated. It reads goods_id and period_count from
 * the launching Intent and posts them in a CountDetail request. It parses the JSON reply into
 * CalaulateData and fills the lucky number, formula and value-A texts, plus a participation list.
 * A click on the details label shows or hides the panel holding that list.
 */
package com.garteno.jxqz.activity.yyg;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseFragmentActivity;
import com.garteno.jxqz.data.CalaulateData;
import com.garteno.jxqz.http.bean.CalculateListBean;
import com.garteno.jxqz.view.MyListView;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

/**
 *
 * @className AcCalculateDetails
 */
public class AcCalculateDetails extends BaseFragmentActivity {

    private String period_count;
    private String goods_id;
    private TextView tv_announced_time;
    private TextView tv_gongshi;
    private TextView tv_des;
    private TextView tv_des_child;
    private TextView tv_calculation_details;
    private MyListView lv_participation_record;
    private CommonAdapter<CalculateListBean> adapter;
    private RelativeLayout rl_list;
    /**
     * Click toggle for rl_list: true means the next click shows the panel, false means it hides
     * it; each click flips it.
     */
    private boolean isCan = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_calculate_details);
        // getStringExtra returns null for a missing key rather than throwing, so a missing extra
        // goes into the request map as null.
        try {
            goods_id = getIntent().getStringExtra("goods_id");
            period_count = getIntent().getStringExtra("period_count");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run before requestNet, because setData writes into the views that initView
        // looks up.
        initView();
        requestNet();

    }


    private void initView() {
        ((TextView) findViewById(R.id.head_title)).setText("计算详情");
        tv_announced_time = (TextView) findViewById(R.id.tv_announced_time);
        tv_gongshi = (TextView) findViewById(R.id.tv_gongshi);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_des_child = (TextView) findViewById(R.id.tv_des_child);
        tv_calculation_details = (TextView) findViewById(R.id.tv_calculation_details);
        lv_participation_record = (MyListView) findViewById(R.id.lv_participation_record);
        rl_list = (RelativeLayout) findViewById(R.id.rl_list);
    }

    public void requestNet() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();

        map.put("app", "Oybuy");
        map.put("class", "CountDetail");
        map.put("sign", "123456");
        map.put("goods_id", goods_id);
        map.put("period_count", period_count);

        // The reply arrives as a raw JSON string in onNext; failures go to onError.
        getmDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String data) {
                // Dismissed before parsing, so the dialog closes even when parsing or display
                // fails.
                cancelLoadingDialog();
                CalaulateData calaulateData = null;
                // Parsing and filling share one try: a bad reply or a null field stops filling
                // part way, and the error is only printed.
                try {
                    calaulateData = JsonUtil.getModel(data, CalaulateData.class);
                    setData(calaulateData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }

        });
    }

    private void setData(final CalaulateData calaulateData) {
        tv_announced_time.setText(calaulateData.getLucky_no());
        tv_gongshi.setText(calaulateData.getFormula());
        tv_des.setText(calaulateData.getA_state());
        tv_des_child.setText("数值A=" + calaulateData.getA_value());
        // The list is built only for a non-empty list; otherwise rl_list keeps whatever it had,
        // and toggling still works.
        if (calaulateData.getList() != null && calaulateData.getList().size() > 0) {
            setListView(calaulateData.getList());
        }
        // The listener is attached only once a reply has arrived, so before that, clicks on the
        // label do nothing here.
        tv_calculation_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //计算详情点击事件
                if (isCan) {
                    rl_list.setVisibility(View.VISIBLE);
                    isCan = false;
                } else {
                    rl_list.setVisibility(View.GONE);
                    isCan = true;
                }

            }
        });
    }


    public void setListView(List<CalculateListBean> datas) {
        // The adapter is created once, around the first list passed in; later calls only call
        // notifyDataSetChanged on it.
        if (adapter == null) {
            adapter = new CommonAdapter<CalculateListBean>(this, datas, R.layout.item_calculate_details) {

                @Override
                public void convert(ViewHolder helper, CalculateListBean item) {

                    TextView tv_participate_time = (TextView) helper.getView(R.id.tv_participate_time);
                    // Splits partin_time at fixed positions: characters 0 to 9 on the first line,
                    // and from index 11 on the second. A value shorter than 11 characters throws
                    // StringIndexOutOfBoundsException.
                    tv_participate_time.setText(item.getPartin_time().substring(0, 10) + "\n" + item.getPartin_time().substring(11, item.getPartin_time().length()));
                    TextView tv_participate_num = (TextView) helper.getView(R.id.tv_participate_num);
                    // Joins the time digits and drops the separators at indexes 13, 16 and 19. For
                    // example, a tail "12:34:56.789" starting at index 11 gives "123456789".
                    // Values shorter than 20 characters throw.
                    String partin_no = item.getPartin_time().substring(11, 13) + item.getPartin_time().substring(14, 16) + item.getPartin_time().substring(17, 19) + item.getPartin_time().substring(20, item.getPartin_time().length());
                    tv_participate_num.setText(partin_no);
                    TextView tv_participate_users = (TextView) helper.getView(R.id.tv_participate_users);
                    // Only values longer than 10 characters are masked as the first 3, "****" and
                    // the last 4, so "abcdefghijk" becomes "abc****hijk". Shorter values set no
                    // text.
                    if (item.getPartin_phone().length() > 10) {
                        tv_participate_users.setText(item.getPartin_phone().substring(0, 3) + "****" +
                                item.getPartin_phone().substring(item.getPartin_phone().length() - 4, item.getPartin_phone().length()));
                    }


                }
            };
            lv_participation_record.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }


}
