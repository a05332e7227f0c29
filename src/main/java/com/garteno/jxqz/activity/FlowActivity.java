/*
 * Lets the user buy a mobile data package for a phone number. Typing in the phone field filters
 * the device contacts. Once the field reaches 11 characters, an area lookup runs, and if it
 * succeeds the package list is loaded into a grid. Tapping a package writes its price, index and
 * discount into shared fields, and the bean-entry watcher and the discount toggle recompute the
 * displayed total from those same fields. The bean balance fetched at creation caps what can be
 * entered. Submitting posts an order and opens the payment screen with the returned order number.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.FlowNoMoneyAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.ContactBean;
import com.garteno.jxqz.http.bean.FlowBean;
import com.garteno.jxqz.http.response.FlowResponse;
import com.garteno.jxqz.http.response.NewSetOrderResponse;
import com.garteno.jxqz.http.response.PhoneAreaResponse;
import com.garteno.jxqz.http.response.UserPropertyResponse;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 流量充值
 */
public class FlowActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private TextView tv_jinXiangDou, tv_all_total_price, tv_area, tv_name, tv_flow_name;
    private Button bt_sure_submit_order;
    private ImageView iv_people, iv_flow_pay, iv_rongxinlijian;
    private GridView gv_phone_money, gv_no_money;
    private LinearLayout ll_flow, ll_rongxinlijian, ll_add_rongxinlijian;
    private RelativeLayout rl_rongxinlijian;
    private TextView tv_rongxin_reduce;
    private List<FlowBean> list;
    private FlowAdapter adapter;
    private ListView lv_pay_flow;
    private EditText et_print_jinXiangDou;
    private String market;
    private TextView tvFlowHistory;

    /**
     * Set true when the area lookup returns data and false whenever the phone text is shorter than
     * 11 characters.
     */
    private boolean isPhone = false;
    /**
     * Becomes true on the first package tap and stays true; both the submit button and the bean
     * watcher refuse to price anything until it is set.
     */
    private boolean isSelect = false;

    /**
     * Holds the last contacts filter URI built by setData from the typed digits.
     */
    private String mUris;

    /**
     * Guards against submitting twice: set when an order request is sent, and cleared by the
     * request's onError or at the start of getDataFromNetBuy.
     */
    private boolean isButton = false;
    /**
     * Whether the discount row is ticked; every package tap resets it to false, and tapping
     * rl_rongxinlijian flips it.
     */
    private boolean isRongXin = false;
    /**
     * Price of the tapped package, parsed from its price string; every total shown on screen
     * starts from this value.
     */
    private double pay_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow);
        setTitle("流量充值");
        // Underlined link that opens the payment record screen with project "flow", so only data
        // recharges are listed there.
        tvFlowHistory = findViewById(R.id.tv_phone_history);
        tvFlowHistory.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvFlowHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlowActivity.this, PaymentRecordActivity.class);
                intent.putExtra("project","flow");
                startActivity(intent);
            }
        });
        et_phone = (EditText) findViewById(R.id.et_phone);
        // Created before any server response arrives, because getDataFlow appends to it and
        // FlowAdapter.getView reads it by position.
        chooseList = new ArrayList<>();
        rv_contacts = (ListView) findViewById(R.id.rv_contacts);
        // Each edit of the phone number drives both the contacts suggestions and the area lookup
        // through textWatcher.
        et_phone.addTextChangedListener(textWatcher);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_people = (ImageView) findViewById(R.id.iv_people);
        iv_people.setOnClickListener(this);
        gv_phone_money = (GridView) findViewById(R.id.gv_phone_money);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_flow = (LinearLayout) findViewById(R.id.ll_flow);
        tv_flow_name = (TextView) findViewById(R.id.tv_flow_name);
        iv_flow_pay = (ImageView) findViewById(R.id.iv_flow_pay);
        tv_jinXiangDou = (TextView) findViewById(R.id.tv_jinXiangDou);
        et_print_jinXiangDou = (EditText) findViewById(R.id.et_print_jinXiangDou);
        // Each edit of the bean amount recomputes the payable total through textWatcher2.
        et_print_jinXiangDou.addTextChangedListener(textWatcher2);
        tv_all_total_price = (TextView) findViewById(R.id.tv_all_total_price);
        bt_sure_submit_order = (Button) findViewById(R.id.bt_sure_submit_order);
        bt_sure_submit_order.setOnClickListener(this);

        // GridView内容
        gv_no_money = (GridView) findViewById(R.id.gv_no_money);
        // Fixed sizes shown as a placeholder grid; getDataPhoneArea hides it once a number's area
        // is known and the real list is requested.
        final List<String> data = new ArrayList<>();
        data.add("30M");
        data.add("70M");
        data.add("100M");
        data.add("300M");
        data.add("500M");
        data.add("1G");
        gv_no_money.setAdapter(new FlowNoMoneyAdapter(this, data));

        ll_rongxinlijian = (LinearLayout) findViewById(R.id.ll_rongxinlijian);
        ll_add_rongxinlijian = (LinearLayout) findViewById(R.id.ll_add_rongxinlijian);
        rl_rongxinlijian = (RelativeLayout) findViewById(R.id.rl_rongxinlijian);
        rl_rongxinlijian.setOnClickListener(this);
        tv_rongxin_reduce = (TextView) findViewById(R.id.tv_rongxin_reduce);
        iv_rongxinlijian = (ImageView) findViewById(R.id.iv_rongxinlijian);
        // Fetches the bean balance with a loading dialog; the balance later caps what textWatcher2
        // accepts.
        requestNet();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start and resume to the analytics SDK so time spent on this screen is
        // measured; onPause closes both.
        MobclickAgent.onPageStart("流量充值");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("流量充值");
        MobclickAgent.onPause(this);
    }

    /**
     * Reacts only in afterTextChanged. From 5 characters it stores the text and filters contacts;
     * from 11 it asks the server for the number's area.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // More than 4 characters starts contact matching; for example "13800" filters
                // contacts, while "1380" hides the suggestion list.
                if (s.length() > 4) {
                    phoneNumber = s.toString();
                    // If contacts permission is missing, only the permission request is made on
                    // this keystroke; the query runs on a later edit after permission is granted.
                    if (ContextCompat.checkSelfPermission(FlowActivity.this, Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FlowActivity.this, new String[]{
                                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1);
                    } else {
                        // Any exception from the contacts query is printed and swallowed, so
                        // typing never crashes and the list keeps its previous contents.
                        try {
                            setData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The suggestion list is made visible whenever more than 4 characters are
                    // present, even if the query did not run.
                    rv_contacts.setVisibility(View.VISIBLE);
                } else {
                    rv_contacts.setVisibility(View.GONE);
                }

            }
            // The length is counted on the raw text, spaces included, so "138 0013 8000" (13
            // characters) qualifies. phoneArea strips the spaces before sending, and each further
            // keystroke at 11 or more characters sends another lookup.
            if (!TextUtils.isEmpty(et_phone.getText().toString()) &&
                    et_phone.getText().toString().length() >= 11) {
                phoneArea();
            } else {
                tv_area.setVisibility(View.INVISIBLE);
                isPhone = false;
            }
        }
    };
    /**
     * Shows the contacts matched by setData.
     */
    private ListView rv_contacts;
    private CommonAdapter commonAdapter;
    /**
     * Refilled by setData on each qualifying keystroke; the initial capacity of 3 does not limit
     * how many matches are stored.
     */
    List<ContactBean> contacts = new ArrayList<>(3);         //存放联系人信息
    private String phoneNumber;      //输入的电话号码

    /**
     * Parses the bean entry as both double and int: et_bean feeds the total and et_bean_int is
     * sent as bean_count. An empty field counts as 0. Because Integer.parseInt is used, the text
     * has to be whole digits, otherwise it throws.
     */
    public TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                et_bean = Double.parseDouble("0");
                et_bean_int = Integer.parseInt("0");
                tv_all_total_price.setText(pay_money + "");
            } else {
                et_bean = Double.parseDouble(s.toString());
                et_bean_int = Integer.parseInt(s.toString());

                // An amount above the fetched balance is rejected by resetting the field to "0".
                // That re-enters this watcher and recomputes the total with zero beans.
                if(Integer.parseInt(s.toString()) > surplusBeanNumber)
                {
                    Toast.makeText(getApplicationContext(), "您的晋享豆不足", Toast.LENGTH_LONG).show();
                    et_print_jinXiangDou.setText("0");
                }
            }
            // The remainder is price minus beans, minus the discount when it is ticked. For
            // example, price 10, beans 3 and discount 2 give dou 5 and "5.00"; beans 10 with no
            // discount give 0 and "0.01"; beans 12 give a negative value, so the field is reset to
            // 0.
            if (isSelect) {
                if(isRongXin == false)
                {
                    dou = pay_money - et_bean;
                }
                else
                {
                    dou = pay_money - et_bean - Double.parseDouble(rongxin_money);
                }

                if (dou < 0) {
                    Toast.makeText(getApplicationContext(), "晋享豆不能高于商品金额", Toast.LENGTH_LONG).show();
                    tv_all_total_price.setText(pay_money+"");
                    et_print_jinXiangDou.setText("0");
                }
                else if(dou == 0.00)
                {
                    tv_all_total_price.setText("0.01");
                }
                else {
                    // The unformatted value set here is always replaced by one of the formatted
                    // branches just below.
                    tv_all_total_price.setText((pay_money - et_bean) + "");
                    NumberFormat nf = new DecimalFormat("###0.00");
                    // The displayed total never drops below 0.01; any remainder of zero or less is
                    // shown as "0.01".
                    if(isRongXin == false)
                    {
                        if(pay_money - et_bean >0)
                        {
                            tv_all_total_price.setText(nf.format(pay_money - et_bean));
                        }
                        else
                        {
                            tv_all_total_price.setText("0.01");
                        }

                    }
                    else
                    {
                        if((pay_money - et_bean-Double.parseDouble(rongxin_money))<= 0.00)
                        {
                            tv_all_total_price.setText("0.01");
                        }
                        else
                        {
                            tv_all_total_price.setText(nf.format(pay_money - et_bean-Double.parseDouble(rongxin_money)) + "");
                        }

                    }



                }
            }
        }
    };

    /**
     * Queries the contacts phone filter with the typed text; columns 0 and 1 are name and number,
     * in the order of the projection. A null cursor would throw and is caught by textWatcher.
     */
    private void setData() {
        contacts.clear();
        mUris = "content://com.android.contacts/data/phones/filter/" + phoneNumber;
        Cursor cursor = getBaseContext().getContentResolver()
                .query(Uri.parse(mUris), new String[]{
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, null);

        while (cursor.moveToNext()) {
            ContactBean contact = new ContactBean();
            contact.setName(cursor.getString(0));
            contact.setPhone(cursor.getString(1));
            contacts.add(contact);
        }
        // The list is refreshed only when commonAdapter has been assigned; otherwise contacts is
        // filled but nothing is redrawn.
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
            rv_contacts.setAdapter(commonAdapter);
        }
    }

    /**
     * Asks the server for the area of the number with spaces removed; the reply goes to
     * getDataPhoneArea.
     */
    public void phoneArea() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "MobilePayment");
        params.put("class", "PhoneArea");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("phone", et_phone.getText().toString().replaceAll(" ", "").trim());
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataPhoneArea(result);
            }
        });
    }

    /**
     * 判断手机
     */
    private void getDataPhoneArea(String strResult) {
        // Status "0" with data marks the number as valid, hides the placeholder grid, shows the
        // area in parentheses and chains into requestFlow. Status "0" without data does nothing,
        // any other status shows the server message, and a null result is reported as a timeout.
        if (strResult != null) {
            Gson gson = new Gson();
            PhoneAreaResponse phoneAreaResponse = gson.fromJson(strResult, new TypeToken<PhoneAreaResponse>() {
            }.getType());
            if ("0".equals(phoneAreaResponse.getStatus())) {
                if (phoneAreaResponse.getData() != null) {
                    isPhone = true;
                    gv_no_money.setVisibility(View.GONE);
                    tv_area.setVisibility(View.VISIBLE);
                    // This bracketed text is reused when a package is tapped, to build the title
                    // such as "(area) 100M流量包".
                    tv_area.setText("(" + phoneAreaResponse.getData().getGame_area() + ")");
                    requestFlow();
                }
            } else {
                Toast.makeText(FlowActivity.this, phoneAreaResponse.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(FlowActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Selection flags by package index: "1" means not selected and "2" means selected. getView
     * reads entry position, so it needs at least as many entries as the package list.
     */
    private List<String> chooseList;

    /**
     * Requests the package list for the same stripped number with type 4; the reply goes to
     * getDataFlow.
     */
    public void requestFlow() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "Goods");
        params.put("class", "RechargeList4");
        params.put("sign", "123456");
        params.put("type", "4");
        params.put("phone", et_phone.getText().toString().replaceAll(" ", "").trim());
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFlow(result);
            }
        });
    }

    /**
     * 流量列表
     */
    private void getDataFlow(String strResult) {
        // On success a new FlowAdapter is bound before the null check; its getCount treats a null
        // list as empty. Then one "1" flag per package is appended and the discount banner is
        // built.
        if (strResult != null) {
            Gson gson = new Gson();
            FlowResponse flowResponse = gson.fromJson(strResult, new TypeToken<FlowResponse>() {
            }.getType());
            if ("0".equals(flowResponse.getStatus())) {
                if (flowResponse.getData() != null) {
                    gv_phone_money.setVisibility(View.VISIBLE);
                    list = flowResponse.getData().getList();
                    adapter = new FlowAdapter(this, list);
                    gv_phone_money.setAdapter(adapter);

                    if (list == null) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        chooseList.add("1");
                    }

                    boolean isRXVisible = false;
                    for (int i = 0; i < list.size(); i++) {


                        // Each package's reduction string must parse as a number. A positive
                        // value, such as "2" on "100M", adds the line "充值100M 立减2元" to the banner.
                        double reduceNum = Double.parseDouble(list.get(i).getRx_reduce());
                        if (reduceNum > 0) {
                            View view = LayoutInflater.from(this).inflate(R.layout.item_rongxinlijian, null);
                            TextView textView = (TextView) view.findViewById(R.id.tv_rongxin_money);
                            textView.setText("充值" + list.get(i).getName() + " 立减" + list.get(i).getRx_reduce() + "元");
                            ll_add_rongxinlijian.addView(view);
                            isRXVisible = true;
                        }

                    }

                    // The banner section is shown only if at least one package has a positive
                    // reduction.
                    if (isRXVisible) {
                        ll_rongxinlijian.setVisibility(View.VISIBLE);
                    } else {
                        ll_rongxinlijian.setVisibility(View.GONE);
                    }
                }
            } else {
                Toast.makeText(FlowActivity.this, flowResponse.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(FlowActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Last remainder computed by textWatcher2: price minus beans, minus the discount when ticked.
     */
    private double dou;

    /**
     * Handles the contacts icon, the submit button and the discount toggle; the grid tap handler
     * lives in FlowAdapter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 通讯录
            case R.id.iv_people:

                // Picking a contact requires both read and write contacts permission; otherwise
                // the same pair is requested with code 1.
                if (ContextCompat.checkSelfPermission(FlowActivity.this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(FlowActivity.this, android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FlowActivity.this, new String[]{
                            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1);
                } else {
                    // The picked contact returns to onActivityResult under request code 1.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
                }

                break;
            case R.id.bt_sure_submit_order:

                // Checks run in order: a valid mobile number, then a chosen package, then no order
                // already in flight. Only the first failing check shows its message.
                if (TextUtils.isEmpty(et_phone.getText().toString())
                        || TextJudgeUtil.isMobile(FlowActivity.this, et_phone) == false
                        ){
                    Toast.makeText(getApplicationContext(), "请正确填写手机号", Toast.LENGTH_LONG).show();
                } else
                if (isSelect == false) {
                    Toast.makeText(getApplicationContext(), "请选择充值金额", Toast.LENGTH_LONG).show();
                } else
                if(!isButton)
                {
                    // Sends the package at pos from the last tap, and the raw phone text with its
                    // spaces kept, as the recipient.
                    requestNetImmediateBuy(list.get(pos).getContent_id(),et_phone.getText().toString());
                    isButton = true;
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "请勿重复下单", Toast.LENGTH_LONG).show();

                }
                break;
            // Flips the discount tick and recomputes the total from pay_money, et_bean and
            // rongxin_money, with a floor of 0.01. For example, price 10, beans 0 and discount 2
            // show "8.00" when ticked and "10.00" when not.
            case R.id.rl_rongxinlijian:
                NumberFormat nf = new DecimalFormat("###0.00");
                if (isRongXin) {
                    iv_rongxinlijian.setImageResource(R.drawable.select_white);
                    isRongXin = false;
                    if (pay_money - et_bean <= 0.00)
                    {
                        tv_all_total_price.setText("0.01");
                    }
                    else
                    {
                        tv_all_total_price.setText(nf.format(pay_money - et_bean) + "");
                    }

                } else {
                    iv_rongxinlijian.setImageResource(R.drawable.select_red);
                    isRongXin = true;
                    // rongxin_money comes from the last tapped package with a positive reduction;
                    // the row is visible only after such a tap.
                    if ((pay_money - et_bean - Double.parseDouble(rongxin_money)) <= 0.00)
                    {
                        tv_all_total_price.setText("0.01");
                    }
                    else
                    {
                        tv_all_total_price.setText(nf.format(pay_money - et_bean - Double.parseDouble(rongxin_money)) + "");
                    }
                }
                break;
        }
    }

    /**
     * Set to the tapped package's content id; the order request reads the id again from list at
     * pos.
     */
    private String specificationId;
    /**
     * Discount amount of the selected package as text, parsed each time a total is computed.
     */
    private String rongxin_money;

    /**
     * Index of the last tapped package in list, read when the order is submitted.
     */
    private int pos;

    /**
     * Inner adapter for the package grid, so its tap handler can write the activity's selection
     * and pricing fields directly.
     */
    public class FlowAdapter extends BaseAdapter {

        private Context context;
        private List<FlowBean> list;

        public FlowAdapter(Context context, List<FlowBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero cells, which lets getDataFlow bind the adapter before
            // checking for null.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled cells through the ViewHolder stored as the view tag, and rebinds the
         * label, tap handler and colours on every call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_flow_gv, null);
                holder.llPhoneMoney = (LinearLayout) convertView.findViewById(R.id.ll_phone_money);
                holder.tv_real_money = (TextView) convertView.findViewById(R.id.tv_real_money);
                convertView.setTag(holder);
            }
            holder.tv_real_money.setText((list.get(position)).getName());

            // A fresh listener captures this position on each bind, so a recycled cell always acts
            // for the package it now shows.
            holder.llPhoneMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A positive reduction shows the discount row with its amount. Both branches
                    // untick it and reset isRongXin, so a discount chosen for one package never
                    // carries over to the next.
                    double reduceNum = Double.parseDouble(list.get(position).getRx_reduce());
                    if (reduceNum > 0) {
                        rl_rongxinlijian.setVisibility(View.VISIBLE);
                        tv_rongxin_reduce.setVisibility(View.VISIBLE);
                        iv_rongxinlijian.setVisibility(View.VISIBLE);
                        iv_rongxinlijian.setImageResource(R.drawable.select_white);
                        tv_rongxin_reduce.setText("融信支付立减" + list.get(position).getRx_reduce() + "元");
                        rongxin_money = list.get(position).getRx_reduce();
                        isRongXin = false;
                    } else {
                        rl_rongxinlijian.setVisibility(View.GONE);
                        tv_rongxin_reduce.setVisibility(View.GONE);
                        iv_rongxinlijian.setVisibility(View.GONE);
                        iv_rongxinlijian.setImageResource(R.drawable.select_white);
                        isRongXin = false;
                    }
                    tv_name.setVisibility(View.VISIBLE);
                    // The title combines the bracketed area, the package name and a fixed suffix.
                    tv_name.setText(tv_area.getText().toString() + " " + list.get(position).getName() + "流量包");
                    ll_flow.setVisibility(View.VISIBLE);
                    tv_flow_name.setText(list.get(position).getPrice() + "元");
                    pos = position;

                    // Only the tapped index is flagged "2"; all others go back to "1", so at most
                    // one cell is drawn as selected.
                    for (int i = 0; i < chooseList.size(); i++) {

                        if (i == position) {
                            chooseList.set(i, "2");
                        } else {
                            chooseList.set(i, "1");
                        }
                    }
                    isSelect = true;
                    // Reprices with beans only, because the discount was just reset. For example,
                    // price 5 with 8 beans goes negative: the total shows "5.00" and the bean
                    // field is reset, which fires textWatcher2 again.
                    pay_money = Double.parseDouble(list.get(position).getPrice());
                    NumberFormat nf = new DecimalFormat("###0.00");
                    if (pay_money - et_bean < 0) {
                        Toast.makeText(getApplicationContext(), "晋享豆不能高于商品金额", Toast.LENGTH_LONG).show();
                        tv_all_total_price.setText(nf.format(pay_money)+"");
                        et_print_jinXiangDou.setText("0");
                    }
                    else if(pay_money - et_bean == 0.00)
                    {
                        tv_all_total_price.setText("0.01");
                    }
                    else {
                        tv_all_total_price.setText((nf.format(pay_money - et_bean)) + "");
                    }
                    specificationId = list.get(position).getContent_id();
                    market = list.get(position).getPrice_market();
                    // Redraws the grid so the colours follow the updated chooseList.
                    adapter.notifyDataSetChanged();
                }
            });
            // An unselected cell gets the plain background with black text; the selected cell gets
            // the red background with white text.
            if (chooseList.get(position).equals("1")) {
                holder.llPhoneMoney.setBackgroundResource(R.drawable.phone_money_bg);
                holder.tv_real_money.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.llPhoneMoney.setBackgroundResource(R.drawable.phone_money_red);
                holder.tv_real_money.setTextColor(Color.parseColor("#ffffff"));
            }

            return convertView;
        }

        /**
         * Caches the two views of a cell so getView avoids repeated lookups.
         */
        class ViewHolder {
            LinearLayout llPhoneMoney;
            TextView tv_real_money;
        }
    }

    /**
     * For a successful pick under code 1, reads the contact row and puts its number, without
     * spaces, into the phone field. That fires textWatcher, which runs the contacts filter and the
     * area lookup. Any exception, such as a null intent or an empty cursor, shows the permission
     * message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                cursor.moveToFirst();
                String contactNumber = getContactPhone(cursor).replaceAll(" ", "");
                et_phone.setText(contactNumber);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(FlowActivity.this, "获取联系人失败，可能您没有给予权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns "" when the contact has no phone. Otherwise it walks all Phone rows for the contact
     * id, overwriting result each time, so the last row the provider returns wins.
     */
    private String getContactPhone(Cursor cursor) {
        // 取得电话号码(可能存在多个号码)
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人ID后，根据该ID就可以取到此联系人下的所有电话号码
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int column = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeColumn = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phoneType = phone.getInt(typeColumn);
                    result = phone.getString(column);
                }

                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }

        return result;
    }

    /**
     * Fetches the user's bean balance and shows a loading dialog, which getDataFromNet closes.
     */
    private void requestNet() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "Cas");
        params.put("class", "Credit");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        showLoadingDialog();
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFromNet(result);
            }
        });
    }

    /**
     * 晋享豆余额
     */
    private void getDataFromNet(String strResult) {
        // The balance must parse as an int. On any failure surplusBeanNumber keeps its last value,
        // 0 if never set, so any positive bean entry is then refused.
        if (strResult != null) {
            Gson gson = new Gson();
            UserPropertyResponse userPropertyResponse = new UserPropertyResponse();
            userPropertyResponse = gson.fromJson(strResult, new TypeToken<UserPropertyResponse>() {
            }.getType());
            if ("0".equals(userPropertyResponse.getStatus())) {
                if (userPropertyResponse.getData() != null) {
                    surplusBeanNumber = Integer.parseInt(userPropertyResponse.getData().getBts_bean());
                    tv_jinXiangDou.setText(getString(R.string.bean_surplus_number) + surplusBeanNumber
                            + getString(R.string.right_bracket));
                } else {
                    tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
                }
            } else {
                Toast.makeText(FlowActivity.this, userPropertyResponse.getMsg(), Toast.LENGTH_LONG).show();
                tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
            }

        } else {
            Toast.makeText(FlowActivity.this, "连接超时", Toast.LENGTH_LONG).show();
            tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
        }
        // Runs after every branch, so the dialog opened by requestNet is always closed once a
        // result is handled.
        cancelLoadingDialog();
    }

    //每次改变后的值存储
    private double et_bean;
    /**
     * Upper bound for the bean entry, checked in textWatcher2.
     */
    private int surplusBeanNumber;  //余额
    /**
     * Whole-number copy of the bean entry, sent as bean_count.
     */
    private int et_bean_int;

    /**
     * Builds the order: rx_pay is "1" only while the discount is ticked, and the second argument
     * is sent as toPhone. onError clears isButton so the user can submit again after a network
     * failure.
     */
    private void requestNetImmediateBuy(String content_id, String position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "Order");
        params.put("class", "FeeCreate3");
        params.put("sign", "123456");
        params.put("type", "1");
        params.put("userid", User.getInstance().getUserid());
        params.put("content_id", content_id); // 套餐ID

        params.put("bean_count", et_bean_int + "");

        if (isRongXin) {
            params.put("rx_pay", "1");
        } else {
            params.put("rx_pay", "0");
        }
        params.put("fee_type", "4");

        params.put("toPhone", position);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFromNetBuy(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isButton = false;
            }
        });
    }

    /***
     * 数据处理
     *
     * @param strResult
     */
    private void getDataFromNetBuy(String strResult) {
        // Clearing isButton first means every handled reply, success or failure, allows another
        // submit.
        isButton = false;
        if (strResult != null) {
            Gson gson = new Gson();

            NewSetOrderResponse mNewSetOrderResponse = gson.fromJson(strResult, new TypeToken<NewSetOrderResponse>() {
            }.getType());

            if ("0".equals(mNewSetOrderResponse.getStatus())) {
                if (mNewSetOrderResponse.getData() != null) {
                    // The success path stores the order source in the application and opens the
                    // payment screen with the order number, tag "flow" and the server's payment
                    // amount as price_market. isButton ends false.
                    isButton = true;
                    //上传下单来源
                    JxqzApplication.road = "2";

                    Intent intent = new Intent(this, NewZaiXianModeOfPaymentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNumber", mNewSetOrderResponse.getData().getOrder_number());
                    bundle.putString("tag", "flow");
                    String wodetigong = mNewSetOrderResponse.getData().getPayment_amount()+"";

                    bundle.putString("price_market", wodetigong);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    isButton = false;

                }
            } else {
                Toast.makeText(getApplicationContext(), mNewSetOrderResponse.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "连接超时,生成订单失败", Toast.LENGTH_LONG).show();
        }

    }

}
