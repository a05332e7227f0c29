/*
 * Runs a phone top-up screen: at start it fetches the top-up denominations and the user's bean
 * balance from the server, shows the denominations in a grid, and recomputes the amount to pay
 * whenever a denomination, the typed bean count or the discount toggle changes. Typing a number
 * searches the device contacts once READ_CONTACTS is held, and an 11-character number that passes
 * the mobile check triggers a region lookup whose success sets isPhone. The fields pay_money,
 * et_bean, rongxin_money, isSelect, isRongXin and realMoney are shared by the grid click handler,
 * both TextWatchers, the discount quota callback and onClick, so each of them recomputes the total
 * from the same state. Submitting needs a valid number, a chosen denomination and isPhone; it then
 * creates an order and opens the payment screen with the order number and realMoney.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.ContactBean;
import com.garteno.jxqz.http.bean.PhoneAreaBean;
import com.garteno.jxqz.http.bean.PhoneMoneyBean;
import com.garteno.jxqz.http.response.NewSetOrderResponse;
import com.garteno.jxqz.http.response.PhoneAreaResponse;
import com.garteno.jxqz.http.response.PhoneMoneyResponse;
import com.garteno.jxqz.http.response.UserPropertyResponse;
import com.garteno.jxqz.utils.ButtonUtil;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.abslistview.CommonAdapter;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描述：手机充值
 */
public class PhoneMoneyActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Underlined link that opens the payment record screen with project "phone".
     */
    private TextView tvHistoryOfPhone;
    /**
     * Holds one marker per denomination, in the same order as list: "1" for unselected and "2" for
     * the tile last clicked. getView reads it by position to pick the tile colours.
     */
    private List<String> chooseList;
    /**
     * Bean count typed by the user, as a double, which is subtracted from pay_money; it is set to
     * 0 when the bean field is empty.
     */
    private double et_bean;
    /**
     * The same bean count as an int; it is sent as bean_count when the order is created.
     */
    private int et_bean_int;
    /**
     * Selling price (getPrice) of the clicked denomination. It stays 0 until a tile is clicked.
     */
    private double pay_money;
    /**
     * Amount to pay as shown in tv_all_total_price, usually formatted with two decimals; it is
     * passed to the payment screen as price_market.
     */
    private String realMoney;
    /**
     * content_id of the clicked denomination, sent as content_id when the order is created.
     */
    private String specificationId;
    /**
     * Face value (getPrice_market) of the clicked denomination, assigned in the tile click
     * handler.
     */
    private String market;
    /**
     * Last phone text longer than 4 characters; setData appends it to the contacts filter URI.
     */
    private String phoneNumber;
    private ListView lvContacts;
    /**
     * Set true only when the region lookup returns a parsed bean. requestNetImmediateBuy refuses
     * to submit while it is false, and the phone watcher clears it when the text is shorter than
     * 11 characters.
     */
    private boolean isPhone = false;
    /**
     * Becomes true on the first tile click. It gates submission and the recalculation in
     * textWatcher2.
     */
    private boolean isSelect = false;
    /**
     * Whether the discount is applied to the total. A successful quota check sets it, the discount
     * row click toggles it, and clicking a denomination without a discount clears it. It is sent
     * as rx_pay "1" or "0".
     */
    private boolean isRongXin = false;
    /**
     * Discount amount as text, set only by a successful quota check in requestRXReduce. It is
     * parsed wherever isRongXin is true.
     */
    private String rongxin_money;


    /**
     * Binds every view and listener before starting the two requests, because their callbacks
     * write into gv_phone_money, tv_jinXiangDou and the discount layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_money);
        setTitle("手机充值");

        tvHistoryOfPhone = (TextView) findViewById(R.id.tv_phone_history);
        tvHistoryOfPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvHistoryOfPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhoneMoneyActivity.this, PaymentRecordActivity.class);
                intent.putExtra("project", "phone");
                startActivity(intent);
            }
        });
        // Must exist before the denomination response arrives, because getDataFromNetClassify
        // appends to it.
        chooseList = new ArrayList<>();
        lvContacts = (ListView) findViewById(R.id.lv_phone_contacts);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // textWatcher is a field initializer, so it already exists when onCreate runs.
        et_phone.addTextChangedListener(textWatcher);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_people = (ImageView) findViewById(R.id.iv_people);
        iv_people.setOnClickListener(this);

        gv_phone_money = (GridView) findViewById(R.id.gv_phone_money);
        tv_jinXiangDou = (TextView) findViewById(R.id.tv_jinXiangDou);
        et_print_jinXiangDou = (EditText) findViewById(R.id.et_print_jinXiangDou);
        // textWatcher2 recomputes the total on each edit of the bean field.
        et_print_jinXiangDou.addTextChangedListener(textWatcher2);
        tv_all_total_price = (TextView) findViewById(R.id.tv_all_total_price);
        bt_sure_submit_order = (Button) findViewById(R.id.bt_sure_submit_order);
        bt_sure_submit_order.setOnClickListener(this);

        ll_rongxinlijian = (LinearLayout) findViewById(R.id.ll_rongxinlijian);
        ll_add_rongxinlijian = (LinearLayout) findViewById(R.id.ll_add_rongxinlijian);
        rl_rongxinlijian = (RelativeLayout) findViewById(R.id.rl_rongxinlijian);
        rl_rongxinlijian.setOnClickListener(this);
        tv_rongxin_reduce = (TextView) findViewById(R.id.tv_rongxin_reduce);
        iv_rongxinlijian = (ImageView) findViewById(R.id.iv_rongxinlijian);


        //请求网络获取面值列表
        requestPhoneMoney();
        //请求网络获取晋享豆数量
        requestNet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end use the same page name, so the analytics library can pair them
        // into one page visit.
        MobclickAgent.onPageStart("话费充值");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("话费充值");
        MobclickAgent.onPause(this);

    }

    /**
     * 通过输入号码得到联系人数据
     */
    List<ContactBean> contactList = new ArrayList<>(3);
    private Cursor cursor;
    private String mUris;

    /**
     * Fuzzy-searches the phone contacts with the typed digits and shows the matches under the
     * input field. For example, typing "13800" queries ".../phones/filter/13800", and each
     * matching row adds a ContactBean built from display_name and data1 (the number).
     */
    private void setData() {

        contactList.clear();
        //模糊查询
        mUris = "content://com.android.contacts/data/phones/filter/"
                + phoneNumber;

        // A missing READ_CONTACTS permission makes this query throw; the caller in textWatcher
        // catches it and calls setData only after checking the permission.
        cursor = this.getBaseContext().getContentResolver().query(Uri.parse(mUris),
                new String[]{"display_name", "data1"}, null, null, null);
        // On a fresh cursor, moveToNext moves to the first row. The do/while reads that row before
        // advancing, so an empty result adds nothing.
        if (cursor.moveToNext()) {
            do {
                ContactBean contactBean = new ContactBean();
                contactBean.setName(cursor.getString(0));
                contactBean.setPhone(cursor.getString(1));
                contactList.add(contactBean);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The adapter is created once and bound to contactList. Later calls only notify it that
        // the list content changed.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<ContactBean>(PhoneMoneyActivity.this, R.layout.item_contacts, contactList) {
                @Override
                protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, ContactBean contactBean, int position) {

                    bindContactView(holder, contactBean, position);
                }

                protected void bindContactView(final com.zhy.adapter.abslistview.ViewHolder holder, ContactBean contactBean, int position) {

                    holder.setText(R.id.item_contact_name, contactBean.getName());
                    holder.setText(R.id.item_contact_phone, contactBean.getPhone());
                    // The item click listener is set again each time a row is bound. It reads
                    // contactList by position, so it always uses the current results.
                    lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Removes spaces and then dashes, so "138 0013-8000" becomes
                            // "13800138000". Setting et_phone fires textWatcher again with the
                            // cleaned number.
                            String phone = contactList.get(position).getPhone().replace(" ", "");
                            String phone2 = phone.replace("-", "");
                            et_phone.setText(phone2);
                        }
                    });
                }

            };
            lvContacts.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
            lvContacts.setAdapter(commonAdapter);
        }

    }

    /**
     * 授权结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to EasyPermissions so that onPermissionsGranted or
        // onPermissionsDenied is called on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //授权
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * 请求手机充值的面值列表
     */
    private void requestPhoneMoney() {

        // Requests the denomination list (app Goods, class RechargeList4, type 1). The raw
        // response string goes to getDataFromNetClassify; errors get only HttpSubscriber's default
        // handling.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("sign", "123456");
        stringStringHashMap.put("class", "RechargeList4");
        stringStringHashMap.put("app", "Goods");
        stringStringHashMap.put("type", "1");
        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", stringStringHashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String dataModle) {
                        getDataFromNetClassify(dataModle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    private PhoneMoneyAdapter adapter;
    private List<PhoneMoneyBean> list;
    private Button bt_sure_submit_order;
    private String payMoney;
    //余额(京享豆)数量
    private int surplusBeanNumber;
    private GridView gv_phone_money;
    private TextView tv_jinXiangDou;
    private EditText et_phone, et_print_jinXiangDou;
    private TextView tv_all_total_price;
    private TextView tv_area;
    private ImageView iv_people, iv_rongxinlijian;
    /**
     * Amount left after subtracting beans, and the discount when it is on, computed in
     * textWatcher2.
     */
    private double dou;
    private LinearLayout ll_rongxinlijian, ll_add_rongxinlijian;
    private RelativeLayout rl_rongxinlijian;
    private TextView tv_rongxin_reduce;
    /**
     * Created lazily in setData, on the first contact search.
     */
    private CommonAdapter commonAdapter;


    /**
     * 解析手机充值列表
     *
     * @param data 数据
     */
    private void getDataFromNetClassify(String data) {
        // A status of "0" means success. On success the grid, the selection markers and the
        // discount promo rows are built from the same data list.
        if (data != null) {
            PhoneMoneyResponse phoneMoneyResponse = new Gson().fromJson(data, new TypeToken<PhoneMoneyResponse>() {
            }.getType());
            if ("0".equals(phoneMoneyResponse.getStatus())) {
                if (phoneMoneyResponse.getData() != null) {
                    list = phoneMoneyResponse.getData();
                    adapter = new PhoneMoneyAdapter(PhoneMoneyActivity.this, list);
                    gv_phone_money.setAdapter(adapter);

                    // Appends one unselected marker per denomination, so chooseList.get(position)
                    // in getView is valid for every tile.
                    for (int i = 0; i < list.size(); i++) {
                        chooseList.add("1");
                    }

                    // For each denomination whose rx_reduce is above 0, inflates a promo line such
                    // as "monthly first top-up 50 yuan, minus 5 yuan". A rx_reduce that is not
                    // numeric makes parseDouble throw.
                    boolean isDisplay = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (Double.parseDouble(list.get(i).getRx_reduce()) > 0) {
                            isDisplay = true;
                            View view = LayoutInflater.from(PhoneMoneyActivity.this).inflate(R.layout.item_rongxinlijian, null);
                            TextView viewById = (TextView) view.findViewById(R.id.tv_rongxin_money);
                            viewById.setText("每月首次充值" + list.get(i).getPrice() + "元 立减" + list.get(i).getRx_reduce() + "元");
                            ll_add_rongxinlijian.addView(view);
                        }
                    }
                    // The promo section is shown only when at least one denomination has a
                    // discount.
                    if (isDisplay) {
                        ll_rongxinlijian.setVisibility(View.VISIBLE);
                    } else {
                        ll_rongxinlijian.setVisibility(View.GONE);
                    }
                }

            } else {
                // A non-zero status shows the server's message, and the grid stays empty.
                Toast.makeText(PhoneMoneyActivity.this, phoneMoneyResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(PhoneMoneyActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Grid adapter over the denomination list. It reads the outer chooseList to colour the tiles,
     * and its click handler writes the selection and price state into the outer activity fields.
     */
    public class PhoneMoneyAdapter extends BaseAdapter {

        private Context context;
        private List<PhoneMoneyBean> list;

        public PhoneMoneyAdapter(Context context, List<PhoneMoneyBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses the holder stored in the view's tag when Android passes back a recycled view,
            // so findViewById runs only for newly inflated tiles.
            ViewHolder viewHolder;
            //使用ViewHolder重用布局
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_money, null);

                viewHolder.llPhoneMoney = (LinearLayout) convertView.findViewById(R.id.ll_phone_money);
                viewHolder.tv_real_money = (TextView) convertView.findViewById(R.id.tv_real_money);
                viewHolder.tvPayMoney = (TextView) convertView.findViewById(R.id.tv_pay_money);
                convertView.setTag(viewHolder);
            }

            // The large text shows the face value (price_market); the second line shows the
            // selling price that is actually charged.
            viewHolder.tv_real_money.setText(list.get(position).getPrice_market() + "元");
            viewHolder.tvPayMoney.setText("售价：" + list.get(position).getPrice() + "元");

            // Handles a tile click: it starts the discount check or clears the discount, marks
            // this tile as selected, and recomputes the total from the tile price minus beans.
            viewHolder.llPhoneMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A denomination with a positive rx_reduce triggers a server quota check. Any
                    // other denomination hides the discount row and clears isRongXin.
                    if (Double.parseDouble(list.get(position).getRx_reduce()) > 0) {
                        try {

                            // Any exception, including a parse failure of rx_reduce, is only
                            // printed, and the rest of the click still runs.
                            requestRXReduce(Double.parseDouble(list.get(position).getRx_reduce()), list.get(position).getContent_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        rl_rongxinlijian.setVisibility(View.GONE);
                        tv_rongxin_reduce.setVisibility(View.GONE);
                        iv_rongxinlijian.setVisibility(View.GONE);
                        iv_rongxinlijian.setImageResource(R.drawable.select_white);
                        isRongXin = false;
                    }
                    //该选项被点击，则变红
                    for (int j = 0; j < chooseList.size(); j++) {
                        if (j == position) {
                            chooseList.set(j, "2");
                        } else {
                            chooseList.set(j, "1");
                        }
                    }
                    isSelect = true;
                    pay_money = Double.parseDouble(list.get(position).getPrice());
                    // "###0.00" always prints two decimals, for example 39.5 becomes "39.50".
                    NumberFormat nf = new DecimalFormat("###0.00");
                    // Example with price 49.50: beans 10 give "39.50"; beans 60 show a warning,
                    // display "49.50" and reset the bean field to "0", which fires textWatcher2
                    // again; beans of exactly 49.50 display the minimum "0.01". The discount is
                    // not subtracted here. When the quota response arrives, its callback replaces
                    // this total with one that includes the discount.
                    if (pay_money - et_bean < 0) {
                        Toast.makeText(getApplicationContext(), "晋享豆不能高于商品金额", Toast.LENGTH_LONG).show();
                        realMoney = pay_money + "";
                        realMoney = nf.format(Double.parseDouble(realMoney));
                        tv_all_total_price.setText(realMoney);
                        et_print_jinXiangDou.setText("0");
                    } else if (pay_money - et_bean == 0) {
                        realMoney = "0.01";
                        tv_all_total_price.setText(realMoney);
                    } else {
                        realMoney = (pay_money - et_bean) + "";
                        realMoney = nf.format(Double.parseDouble(realMoney));
                        tv_all_total_price.setText(realMoney);
                    }
                    specificationId = list.get(position).getContent_id();
                    market = list.get(position).getPrice_market();
                    // Redraws every tile so that the colours follow the updated chooseList.
                    adapter.notifyDataSetChanged();
                }
            });

            //判断被点击的颜色
            if (chooseList.get(position).equals("1")) {
                viewHolder.llPhoneMoney.setBackgroundResource(R.drawable.phone_money_bg);
                viewHolder.tv_real_money.setTextColor(Color.parseColor("#000000"));
                viewHolder.tvPayMoney.setTextColor(Color.parseColor("#000000"));
            } else {
                viewHolder.llPhoneMoney.setBackgroundResource(R.drawable.phone_money_red);
                viewHolder.tv_real_money.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.tvPayMoney.setTextColor(Color.parseColor("#ffffff"));
            }

            return convertView;
        }

        /**
         * Caches the three views of a tile so that reused views skip findViewById.
         */
        class ViewHolder {
            LinearLayout llPhoneMoney;
            TextView tv_real_money;
            TextView tvPayMoney;
        }
    }

    //edittext的监听事件，输入手机号
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // More than 4 characters shows the contact suggestions and may search the contacts; 4
            // or fewer hides them.
            if (s != null) {
                if (s.length() > 4) {
                    phoneNumber = s.toString();
                    // If permission is already held, every edit searches. Otherwise the first edit
                    // asks for permission and sets isFirst to false, so later edits stop searching
                    // here, and onPermissionsGranted runs one search after the grant.
                    if (isFirst) {
                        if (EasyPermissions.hasPermissions(PhoneMoneyActivity.this, Manifest.permission.READ_CONTACTS)) {
                            try {
                                setData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isFirst = false;
                            // Request code 10086 is the code that onPermissionsGranted checks for.
                            EasyPermissions.requestPermissions(PhoneMoneyActivity.this, "获取通讯录权限,可防止充值错误", 10086,
                                    Manifest.permission.READ_CONTACTS);
                        }
                    }
                    // The list is shown even when no search ran, so it keeps the previous results.
                    lvContacts.setVisibility(View.VISIBLE);
                } else {
                    lvContacts.setVisibility(View.GONE);
                }
            }

            //判断手机号是否可进行充值
            if (TextUtils.isEmpty(et_phone.getText().toString()) || et_phone.getText().toString().length() < 11) {
                tv_area.setVisibility(View.INVISIBLE);
                isPhone = false;
            } else {

                if (TextJudgeUtil.isMobile(PhoneMoneyActivity.this, et_phone)) {
                    phoneArea();
                }
            }
        }
    };

    /**
     * 请求网络查询手机号的归属地
     */

    public void phoneArea() {
        showLoadingDialog();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("app", "MobilePayment");
        stringStringHashMap.put("class", "PhoneArea");
        stringStringHashMap.put("sign", "123456");
        stringStringHashMap.put("userid", User.getInstance().getUserid());
        stringStringHashMap.put("phone", et_phone.getText().toString().replaceAll(" ", "").trim());
        mDataManager.loadPostJsonInfo("https://www.shop.example/apiSafe2/", stringStringHashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String model) {
                        cancelLoadingDialog();

                        // If JsonUtil.getModel returns null, isPhone and the region label are left
                        // as they were.
                        PhoneAreaBean phoneBean = JsonUtil.getModel(model, PhoneAreaBean.class);
                        if (phoneBean != null) {
                            isPhone = true;
                            tv_area.setVisibility(View.VISIBLE);
                            tv_area.setText("(" + phoneBean.getGame_area() + ")");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });

    }


    /**
     * 解析手机归属地
     *
     * @param data 网络返回的数据
     */
    private void getDataPhoneArea(String data) {
        if (data != null) {
            PhoneAreaResponse phoneAreaResponse = new Gson().fromJson(data, new TypeToken<PhoneAreaResponse>() {
            }.getType());
            if ("0".equals(phoneAreaResponse.getStatus())) {
                if (phoneAreaResponse.getData() != null) {
                    isPhone = true;
                    tv_area.setVisibility(View.VISIBLE);
                    tv_area.setText("(" + phoneAreaResponse.getData().getGame_area() + ")");
                }
            } else {
                Toast.makeText(PhoneMoneyActivity.this, phoneAreaResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(PhoneMoneyActivity.this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stays true until the contacts permission is first requested from textWatcher.
     */
    private boolean isFirst = true;

    /**
     * 查询融信立减额度
     */
    private void requestRXReduce(double rx, String contentId) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Order");
        params.put("class", "CheckRxQuota");
        params.put("userid", User.getUser().getUserid());
        params.put("rx_reduce_money", rx + "");
        params.put("type", "1");
        params.put("content_id", contentId);
        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String dataModle) {
                        cancelLoadingDialog();

                        PayActivity.RxReduce rxReduce = JsonUtil.getModel(dataModle, PayActivity.RxReduce.class);
                        // An unparseable response returns early and leaves the discount state
                        // unchanged.
                        if (rxReduce == null) {
                            return;
                        }
                        if (rxReduce.getStatus() == 0) {
                            rl_rongxinlijian.setVisibility(View.VISIBLE);
                            tv_rongxin_reduce.setVisibility(View.VISIBLE);
                            iv_rongxinlijian.setVisibility(View.VISIBLE);
                            iv_rongxinlijian.setImageResource(R.drawable.select_red);
                            tv_rongxin_reduce.setText("融信支付立减" + rx + "元");
                            // Stores the discount that the toggle in onClick and textWatcher2
                            // later subtract.
                            rongxin_money = rx + "";
                            isRongXin = true;


                            NumberFormat nf = new DecimalFormat("###0.00");
                            realMoney = (pay_money - et_bean) - Double.parseDouble(rongxin_money) + "";
                            realMoney = nf.format(Double.parseDouble(realMoney));
                            tv_all_total_price.setText(realMoney);

                        } else if (rxReduce.getStatus() != 0) {
                            // INVISIBLE hides the discount row but keeps its space in the layout,
                            // unlike the GONE used when a tile without a discount is clicked.
                            rl_rongxinlijian.setVisibility(View.INVISIBLE);
                            tv_rongxin_reduce.setVisibility(View.INVISIBLE);
                            iv_rongxinlijian.setVisibility(View.INVISIBLE);
                            isRongXin = false;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Handles three targets: the submit button, the contact picker icon and the discount row.
        switch (v.getId()) {
            case R.id.bt_sure_submit_order:

                //判断电话号码是否正确
                if (TextUtils.isEmpty(et_phone.getText().toString()) || !TextJudgeUtil.isMobile(PhoneMoneyActivity.this, et_phone)) {
                    Toast.makeText(getApplicationContext(), "请正确填写手机号", Toast.LENGTH_LONG).show();
                } else if (!isSelect) {
                    Toast.makeText(getApplicationContext(), "请选择充值金额", Toast.LENGTH_LONG).show();
                } else {
                    // A click that ButtonUtil reports as a fast double click is ignored, so only
                    // one order request starts.
                    if (ButtonUtil.isFastDoubleClick()) {
                    } else
                        //请求网络生成订单
                        requestNetImmediateBuy(specificationId);

                }
                break;

            case R.id.iv_people:

                // Opens the system contact picker. Request code 1 is matched in onActivityResult.
                Intent bookIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(bookIntent, 1);

                break;
            //切换融信立减
            case R.id.rl_rongxinlijian:
                // Toggles the discount and recomputes the total, showing "0.01" when nothing would
                // be left to pay. For example, with price 49.50, beans 10 and discount 5, turning
                // it on shows "34.50" and turning it off shows "39.50".
                NumberFormat nf = new DecimalFormat("###0.00");
                if (isRongXin) {
                    iv_rongxinlijian.setImageResource(R.drawable.select_white);
                    isRongXin = false;
                    if (pay_money - et_bean <= 0) {
                        tv_all_total_price.setText("0.01");
                    } else {
                        realMoney = (pay_money - et_bean) + "";
                        realMoney = nf.format(Double.parseDouble(realMoney));
                        tv_all_total_price.setText(realMoney);
                    }

                } else {
                    iv_rongxinlijian.setImageResource(R.drawable.select_red);
                    isRongXin = true;
                    if (pay_money - et_bean - Double.parseDouble(rongxin_money) <= 0) {
                        tv_all_total_price.setText("0.01");
                    } else {
                        realMoney = (pay_money - et_bean) - Double.parseDouble(rongxin_money) + "";
                        realMoney = nf.format(Double.parseDouble(realMoney));
                        tv_all_total_price.setText(realMoney);
                    }
                }
                break;

        }
    }

    //    edittext金香豆的监听事件  京享豆添加的监听文件
    public TextWatcher textWatcher2 = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //输入金香豆
            if (!TextUtils.isEmpty(s.toString())) {
                //判断京享豆数量
                et_bean = Double.parseDouble(s.toString());
                et_bean_int = Integer.parseInt(s.toString());
                // A count above the balance shows a warning and resets the field to "0". That
                // reset re-enters this watcher, which then sets the beans to 0.
                if (Integer.parseInt(s.toString()) > surplusBeanNumber) {
                    Toast.makeText(getApplicationContext(), "您的晋享豆不足", Toast.LENGTH_LONG).show();
                    et_print_jinXiangDou.setText("0");
                }
            } else {
                // An empty field sets the beans to zero and shows the unformatted price, for
                // example "49.5". If a tile is selected, the code below then reformats it.
                et_bean = Double.parseDouble("0");
                et_bean_int = Integer.parseInt("0");
                realMoney = pay_money + "";
                tv_all_total_price.setText(realMoney);
            }

            // Before any denomination is chosen, only the bean fields are updated.
            if (!isSelect) {
            } else {

                // Subtracts the discount only while isRongXin is true.
                if (!isRongXin) {
                    dou = pay_money - et_bean;
                } else {
                    dou = pay_money - et_bean - Double.parseDouble(rongxin_money);
                }
                // Example: price 30 with beans 40 gives dou −10, so the code shows a warning,
                // displays "30.0" and resets the bean field to "0".
                if (dou < 0) {
                    Toast.makeText(getApplicationContext(), "晋享豆不能高于商品金额", Toast.LENGTH_LONG).show();
                    realMoney = pay_money + "";
                    tv_all_total_price.setText(realMoney);
                    et_print_jinXiangDou.setText("0");

                } else if (dou == 0) {
                    realMoney = "0.01";
                    tv_all_total_price.setText(realMoney);
                } else {
                    // This unformatted value is replaced right below by the formatted one that
                    // matches the discount state.
                    realMoney = (pay_money - et_bean) + "";
                    tv_all_total_price.setText(realMoney);

                    NumberFormat nf = new DecimalFormat("###0.00");
                    if (!isRongXin) {
                        if (pay_money - et_bean > 0) {
                            realMoney = (pay_money - et_bean) + "";
                            realMoney = nf.format(Double.parseDouble(realMoney));
                            tv_all_total_price.setText(realMoney);
                        } else {
                            realMoney = "0.01";
                            tv_all_total_price.setText(realMoney);
                        }
                    } else {
                        // A non-positive result after the discount falls back to the "0.01"
                        // minimum.
                        if ((pay_money - et_bean - Double.parseDouble(rongxin_money)) <= 0) {
                            realMoney = "0.01";
                            tv_all_total_price.setText(realMoney);
                        } else {
                            realMoney = (pay_money - et_bean) - Double.parseDouble(rongxin_money) + "";
                            realMoney = nf.format(Double.parseDouble(realMoney));
                            tv_all_total_price.setText(realMoney);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Cursor cursor = this.managedQuery(data.getData(), null, null, null, null); // 获得用户手机通讯录
                cursor.moveToFirst(); // 游标移动到第一项

                // 调用方法,获得联系人电话号码
                String phone = getContactPhone(cursor).replaceAll(" ", "");
                et_phone.setText(phone);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "获取联系人失败，可能您没有给予权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 获得用户手机通讯手机号码
    private String getContactPhone(Cursor cursor) {

        String num = "";

        int phoneColumn = cursor
                .getColumnIndex(PhoneLookup.HAS_PHONE_NUMBER); // 联系人电话
        int phoneNum = cursor.getInt(phoneColumn);
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(PhoneLookup._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人的电话号码列表
            Cursor phone = getContentResolver().query(Phone.CONTENT_URI, null,
                    Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            if (phone.moveToFirst()) {
                // Each row overwrites num, so for a contact with several numbers the last row in
                // the cursor is returned.
                for (; !phone.isAfterLast(); phone.moveToNext()) {

                    int index = phone.getColumnIndex(Phone.DATA1);
                    int typeindex = phone.getColumnIndex(Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    num = phoneNumber;
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return num;

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs the contact search only for the code used in textWatcher. It uses the last stored
        // phoneNumber.
        if (requestCode == 10086) {
            setData();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * 请求网络，生成立即购买的订单
     */
    private void requestNetImmediateBuy(String specificationId) {
        // Creates the order (app Order, class FeeCreate3) only after the region lookup has set
        // isPhone. It sends the denomination, the int bean count, rx_pay "1" or "0", and the raw
        // phone text as toPhone.
        if (isPhone) {
            showLoadingDialog();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("app", "Order");
            stringStringHashMap.put("class", "FeeCreate3");
            stringStringHashMap.put("sign", "123456");
            stringStringHashMap.put("type", "1");
            stringStringHashMap.put("userid", User.getInstance().getUserid());
            stringStringHashMap.put("content_id", specificationId);
            stringStringHashMap.put("bean_count", et_bean_int + "");
            stringStringHashMap.put("fee_type", "1");
            if (isRongXin) {
                stringStringHashMap.put("rx_pay", "1");
            } else {
                stringStringHashMap.put("rx_pay", "0");
            }

            stringStringHashMap.put("toPhone", et_phone.getText().toString());
            DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", stringStringHashMap)
                    .safeSubscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onNext(String dataModle) {
                            // getDataFromNetBuy closes the loading dialog that was opened above.
                            getDataFromNetBuy(dataModle);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            cancelLoadingDialog();
                            Toast.makeText(getApplicationContext(), "连接超时,生成订单失败", Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "暂未获取到手机号所属区域！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 将请求网络生成的订单的数据进行解析
     *
     * @param data 网络返回数据
     */
    private void getDataFromNetBuy(String data) {
        // The dialog is closed first, so every outcome below dismisses it.
        cancelLoadingDialog();
        if (data != null) {
            NewSetOrderResponse setOrderResponse = new Gson().fromJson(data, new TypeToken<NewSetOrderResponse>() {
            }.getType());
            if ("0".equals(setOrderResponse.getStatus())) {
                if (setOrderResponse.getData() != null) {
                    // Sets the shared JxqzApplication.road flag to "2" before opening the payment
                    // screen.
                    JxqzApplication.road = "2";
                    Intent intent = new Intent(PhoneMoneyActivity.this, NewZaiXianModeOfPaymentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNumber", setOrderResponse.getData().getOrder_number());
                    bundle.putString("tag", "phone");
                    // isRongXin travels as the text "true" or "false", and price_market carries
                    // realMoney, the computed amount to pay.
                    bundle.putString("isRongXin", isRongXin + "");
                    bundle.putString("price_market", realMoney);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getApplicationContext(), setOrderResponse.getMsg(), Toast.LENGTH_LONG).show();

            }
        } else {
            Toast.makeText(getApplicationContext(), "连接超时,生成订单失败", Toast.LENGTH_LONG).show();

        }
    }

    // 请求网络，获取晋享豆数量
    private void requestNet() {

        // Fetches the user's bean balance (app Cas, class Credit). getDataFromNet closes the
        // loading dialog after parsing.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("app", "Cas");
        stringStringHashMap.put("class", "Credit");
        stringStringHashMap.put("sign", "123456");
        stringStringHashMap.put("userid", User.getInstance().getUserid());
        showLoadingDialog();
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", stringStringHashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String dataModle) {
                        getDataFromNet(dataModle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });

    }

    /**
     * 将网络数据进行解析，判断京享豆数量
     *
     * @param data
     */

    private void getDataFromNet(String data) {
        // On status "0" with data, surplusBeanNumber is parsed from getBts_bean and shown in the
        // balance label. Missing data, a failed status or a null response shows the zero-balance
        // text and leaves surplusBeanNumber at 0, so any positive bean input is then rejected as
        // insufficient.
        if (data != null) {
            UserPropertyResponse userPropertyResponse = new UserPropertyResponse();
            // The parsed response replaces the empty instance created on the line above.
            userPropertyResponse = new Gson().fromJson(data, new TypeToken<UserPropertyResponse>() {
            }.getType());
            if ("0".equals(userPropertyResponse.getStatus())) {
                if (userPropertyResponse.getData() != null) {
                    surplusBeanNumber = Integer.parseInt(userPropertyResponse.getData().getBts_bean());
                    tv_jinXiangDou.setText(getString(R.string.bean_surplus_number) + surplusBeanNumber + getString(R.string.right_bracket));
                } else {
                    tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
                }
            } else {
                Toast.makeText(PhoneMoneyActivity.this, userPropertyResponse.getMsg(), Toast.LENGTH_LONG).show();
                tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
            }
        } else {
            Toast.makeText(PhoneMoneyActivity.this, "连接超时", Toast.LENGTH_LONG).show();
            tv_jinXiangDou.setText(R.string.bean_surplus_number_zero);
        }
        // Runs after every branch, closing the dialog opened in requestNet.
        cancelLoadingDialog();
    }
}
