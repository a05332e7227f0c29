/*
 * Shows the calculation rules: a header with the formula, its explanation and value A, above a
 * list of participation records. onCreate binds the RecyclerView, initView attaches the header and
 * the adapter, and requestNet posts a Desc request. getDataFromNet parses the JSON reply with
 * Gson. On status "0", setData fills the header texts and puts a heading row in front of the
 * records before giving them to InstructionsAdapter. The adapter draws that heading row as column
 * titles and every other row as time, time digits and a masked phone.
 */
package com.garteno.jxqz.activity.yyg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.CalaulateData;
import com.garteno.jxqz.http.bean.CalculateListBean;
import com.garteno.jxqz.http.response.CalculateREsponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstructionsActivity extends BaseActivity {

    private TextView tv_gongshi;
    private TextView tv_info;
    private TextView tv_a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_instructions);
        // rvList must be bound before initView, because initView builds the adapter around it.
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        setTitle(getResources().getString(R.string.str_instructions));
        initView();
        requestNet();
    }

    private void initView() {
        adapter = new InstructionsAdapter(rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        View view = LayoutInflater.from(this).inflate(R.layout.head_ac_instructions, null);
        tv_gongshi = (TextView) view.findViewById(R.id.tv_gongshi);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        tv_a = (TextView) view.findViewById(R.id.tv_a);
        // The header is added before setAdapter. The RecyclerView is given the header-and-footer
        // wrapper instead of the plain adapter, so the header shows above the rows.
        adapter.addHeaderView(view);
        rvList.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    RecyclerView rvList;
    private InstructionsAdapter adapter;
    private List<CalculateListBean> list;

    public void requestNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "Desc");
        // Desc needs no user or paging parameters, only the fixed app and class values.
        map.put("sign", "123456");
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop-host.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String value) {
                getDataFromNet(value);
            }
        });
    }

    /**
     * Same reply handling as the order screens: null is shown as a timeout, status "0" is success,
     * and any other status toasts the server message.
     */
    private void getDataFromNet(String value) {
        if (value != null) {
            Gson gson = new Gson();
            CalculateREsponse response = gson.fromJson(value, new TypeToken<CalculateREsponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                setData(response.getData());
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    private void setData(CalaulateData calaulateData) {
        tv_gongshi.setText(calaulateData.getFormula());//公式
        tv_info.setText(calaulateData.getA_state());//说明
        tv_a.setText("数值A=" + calaulateData.getA_value());//数值
        // Rows are built only for a non-empty list. Otherwise the adapter gets nothing and only
        // the header texts show.
        if (calaulateData.getList() != null && calaulateData.getList().size() > 0) {
            list = new ArrayList<>();
            // The first row carries the column titles. bindData recognises it because its time
            // field equals "参与时间", and draws it as a heading instead of a record.
            list.add(new CalculateListBean("参与时间", "用户名"));
            list.addAll(calaulateData.getList());
            adapter.addNewData(list);
        }
    }

    private static class InstructionsAdapter extends BGARecyclerViewAdapter<CalculateListBean> {

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, CalculateListBean model) {
            // Delegates all row drawing to bindData.
            bindData(helper, position, model);
        }


        public InstructionsAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_instructions);
        }

        protected void bindData(BGAViewHolderHelper helper, int position, CalculateListBean item) {
            // The title check compares the time text, so a real record whose time equalled the
            // title would also be drawn as the heading.
            if (item.getPartin_time().equals("参与时间")) {
                helper.setText(R.id.tv_time, "参与时间").setText(R.id.tv_phone, "用户名");
            } else {
                helper.setText(R.id.tv_time, item.getPartin_time());
                // Drops the first 11 characters and then every colon to form the number column.
                // For example, if the characters from index 11 on are "09:15:42", the number
                // becomes "091542".
                String string = item.getPartin_time().substring(11, item.getPartin_time().length());
                String[] split = string.split(":");
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    str.append(split[i]);
                }
                helper.setText(R.id.tv_num, str);
                // Masks the phone as its first 3 and last 4 characters around "****", e.g.
                // "13912345678" becomes "139****5678".
                helper.setText(R.id.tv_phone, item.getPartin_phone().substring(0, 3) + "****" +
                        item.getPartin_phone().substring(item.getPartin_phone().length() - 4, item.getPartin_phone().length()));
            }
        }
    }
}
