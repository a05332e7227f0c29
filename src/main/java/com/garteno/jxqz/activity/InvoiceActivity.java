/*
 * Lets the user pick an invoice header type, personal or company, and one invoice content item
 * from a list fetched for a store, then hands the choice back to the caller. onCreate reads
 * store_id from the intent, wires the header rows and confirm button, and requests the store's
 * content items. The reply fills data, a parallel list of selection flags in color, and the
 * adapter. Row clicks keep exactly one flag true and record that row's title. Confirm validates
 * the choices and finishes with result code 10 and the choices as extras.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.InvoiceData;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.response.InvoiceResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout ll_head_one;
    private LinearLayout ll_head_two;
    private TextView tv_sure;
    private ImageView iv_head_one;
    private ImageView iv_head_two;
    private EditText et_invoice_title;


    private ListView lv_add_content;
    /**
     * Parallel to data: entry i is true when row i is selected, and getView reads it to pick the
     * red or white icon, so both lists must stay the same length.
     */
    private List<Boolean> color = new ArrayList<Boolean>();
    private List<InvoiceData> data = new ArrayList<InvoiceData>();
    public MyTestAdapter adapter;

    /**
     * Empty until a header row is tapped; onClick then sets it to the personal or company label,
     * and confirm refuses to continue while it is empty.
     */
    private String text_invoice = "";//获取用户选择的发票抬头

    /**
     * Title of the chosen content row; stays empty until a list row is tapped.
     */
    private String text_name = "";//获取添加发票的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_invoice);
        setTitle("发票信息");

        try {
            // getStringExtra returns null when the extra is absent, so store_id can be null when
            // it is put into the request map.
            store_id = getIntent().getStringExtra("store_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_head_one = (LinearLayout) findViewById(R.id.ll_head_one);
        ll_head_one.setOnClickListener(this);

        ll_head_two = (LinearLayout) findViewById(R.id.ll_head_two);
        ll_head_two.setOnClickListener(this);

        iv_head_one = (ImageView) findViewById(R.id.iv_head_one);
        iv_head_two = (ImageView) findViewById(R.id.iv_head_two);

        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);

        et_invoice_title = (EditText) findViewById(R.id.et_invoice_title);

        //添加发票内容
        lv_add_content = (ListView) findViewById(R.id.lv_add_content);
        lv_add_content.setOnItemClickListener(this);
        // Called last because the reply handler sets the adapter on lv_add_content, which must
        // already be found.
        requestNet();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_one:
                text_invoice = "个人";
                iv_head_one.setImageResource(R.drawable.select_red);
                iv_head_two.setImageResource(R.drawable.select_white);
                // The personal header hides the title field, and confirm then ignores whatever
                // text it holds.
                et_invoice_title.setVisibility(View.GONE);

                break;

            case R.id.ll_head_two:
                text_invoice = "公司";
                iv_head_one.setImageResource(R.drawable.select_white);
                iv_head_two.setImageResource(R.drawable.select_red);
                // The company header shows the field, because a typed header name is required for
                // that choice.
                et_invoice_title.setVisibility(View.VISIBLE);

                break;

            case R.id.tv_sure:
                // Confirm checks in order: a header is chosen, a non-empty title for company, then
                // a content item. The first failing check shows a toast and returns without
                // finishing.
                if (TextUtils.isEmpty(text_invoice)) {
                    Toast.makeText(this, "请选择发票抬头", Toast.LENGTH_LONG).show();
                    return;
                }

                if (text_invoice.equals("公司")) {
                    if (TextUtils.isEmpty(et_invoice_title.getText().toString())) {
                        Toast.makeText(this, "请输入发票抬头", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (TextUtils.isEmpty(text_name)) {
                        Toast.makeText(this, "请选择发票内容", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // setResult hands these extras back to the activity that started this one,
                    // with result code 10. For company, title_content carries the typed title.
                    Intent intent_baodan = new Intent(this, NewCarSureOrderActivity.class);
                    intent_baodan.putExtra("text_invoice", text_invoice);
                    intent_baodan.putExtra("type", "增值税");
                    intent_baodan.putExtra("title", "公司");
                    intent_baodan.putExtra("title_content", et_invoice_title.getText().toString());
                    intent_baodan.putExtra("invoice", text_name);
                    setResult(10, intent_baodan);
                    finish();
                } else if (text_invoice.equals("个人")) {
                    if (TextUtils.isEmpty(text_name)) {
                        Toast.makeText(this, "请选择发票内容", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Intent intent_injuries = new Intent(this, NewCarSureOrderActivity.class);
                    intent_injuries.putExtra("text_invoice", text_invoice);
                    intent_injuries.putExtra("type", "增值税");
                    intent_injuries.putExtra("title", "个人");
                    // Personal has no typed title, so title_content is sent as an empty string.
                    intent_injuries.putExtra("title_content", "");
                    intent_injuries.putExtra("invoice", text_name);
                    setResult(10, intent_injuries);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every flag and then sets the tapped one, which keeps the selection single. For
        // example, flags [false, true, false] with a tap on row 2 become [false, false, true].
        for (int i = 0; i < color.size(); i++) {
            if (color.get(i)) {
                color.set(i, false);
            }
        }

        // Rows exist only after the adapter is set, and by then color and data hold an entry for
        // every position.
        color.set(position, true);
        text_name = data.get(position).getTitle();
        // Redraws the rows so each icon matches the new flags.
        adapter.notifyDataSetChanged();
    }

    private String store_id;

    /**
     * Posts the store id with app and class parameters, and passes the reply string on to
     * getDataFromNet.
     */
    public void requestNet() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Goods");
        map.put("class", "InvoiceInfo");
        map.put("sign", "123456");
        map.put("store_id", store_id);

        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    /**
     * A null reply shows a timeout toast. Status "0" with a non-empty list fills the screen.
     * Status "0" with an empty or missing list opens a dialog saying the store has no invoices.
     * Any other status shows the server's message.
     */
    private void getDataFromNet(String json) {

        //判断是否含有正确数据
        if (json == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }

        InvoiceResponse invoiceResponse = new Gson().fromJson(json, new TypeToken<InvoiceResponse>() {
        }.getType());
        if ("0".equals(invoiceResponse.getStatus())) {
            if (invoiceResponse.getData() != null && invoiceResponse.getData().size() > 0) {
                // One false flag is appended per item, so every row starts unselected and color
                // matches data in length.
                data = invoiceResponse.getData();
                for (int i = 0; i < invoiceResponse.getData().size(); i++) {
                    color.add(false);
                }

                // The adapter gets the same list that is stored in data, so a row position indexes
                // both.
                adapter = new MyTestAdapter(invoiceResponse.getData());
                lv_add_content.setAdapter(adapter);
            } else {
                //没有数据
                new AutoDialog(this).setContent("该店铺暂无发票").setOnDismiss(true, this).show();
            }
        } else {
            Toast.makeText(this, invoiceResponse.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the list view reference and swaps in an empty layout before super.onDestroy, which
        // detaches the inflated views from the window.
        lv_add_content = null;
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

    /**
     * Draws one row per item: its title, plus a red or white icon taken from color at the same
     * position.
     */
    public class MyTestAdapter extends BaseAdapter {

        private List<InvoiceData> list = new ArrayList<InvoiceData>();

        public MyTestAdapter(List<InvoiceData> list) {
            super();
            this.list = list;
        }

        public int getCount() {
            // A null list yields zero rows rather than an exception.
            return list == null ? 0 : list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A recycled row already carries its ViewHolder in its tag. A new row is inflated and
            // tagged once, so findViewById runs only on inflation.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(InvoiceActivity.this).inflate(R.layout.item_add_invoice, null);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_add_content);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_add_content);
                convertView.setTag(holder);
            }

            holder.contentText.setText(list.get(position).getTitle());

            // Depends on color having an entry for every position in the list.
            if (color.get(position)) {
                holder.selectIcon.setImageResource(R.drawable.select_red);
            } else {
                holder.selectIcon.setImageResource(R.drawable.select_white);
            }
            return convertView;
        }

        /**
         * Caches a row's icon and text views so a recycled row skips the lookups.
         */
        class ViewHolder {
            ImageView selectIcon;
            /**
             * 文字说明
             */
            TextView contentText;
        }
    }
}
