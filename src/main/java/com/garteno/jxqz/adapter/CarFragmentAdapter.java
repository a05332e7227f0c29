/*
 * Drives a two-level shopping-cart list in which each group is a store and its children are that
 * store's cart items. Binding a group shows the store name, a flash-sale countdown and the group
 * checkbox. Binding a child shows the item, its quantity buttons and swipe-to-delete, and the last
 * child of a store also gets a footer with the store total and a settle button. The listeners
 * receive the same cartList object, change it, and post message 1 to handler. handler recomputes
 * the totals and passes them to mHandler, which updates the price view and each store's checked
 * count and then refreshes the list. Settling collects a store's checked items into intent extras
 * and opens the order confirmation screen.
 */
package com.garteno.jxqz.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.NewCarSureOrderActivity;
import com.garteno.jxqz.fragment.HomeCarFrgment;
import com.garteno.jxqz.http.bean.ImmediatelyBuyData;
import com.garteno.jxqz.http.bean.ShoppingCartCartBean;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.listener.CarFragmentChildCheckBoxListener;
import com.garteno.jxqz.listener.CarFragmentControlNumberListener;
import com.garteno.jxqz.listener.CarFragmentDeleteListener;
import com.garteno.jxqz.listener.CarFragmentGroupCheckBoxListener;
import com.garteno.jxqz.listener.CarFragmenttNumberListener;
import com.garteno.jxqz.listener.CartFragmentSwipeListener;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.SerializableMap;
import com.garteno.jxqz.view.SnapUpCountDownTimerView;
import com.garteno.jxqz.view.SwipeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车，适配器
 */
public class CarFragmentAdapter extends BaseExpandableListAdapter implements View.OnAttachStateChangeListener {


    /**
     * Built from the fragment's activity in the constructor, so the fragment must already be
     * attached when the adapter is created.
     */
    private LayoutInflater inflater;

    /**
     * This is the caller's list, not a copy. The listeners receive the same object, so their edits
     * and clear() are seen by every method here.
     */
    private List<ShoppingCartMerchantBean> cartList;

    /**
     * Used as the Android context (getActivity, getResources), as the starter of new screens, and
     * as the swipe status listener for every row.
     */
    private HomeCarFrgment context;

    private ExpandableListView listView;

    /**
     * Holds the content id of the item whose image was tapped most recently.
     */
    private String current_id;
    /**
     * Whatever value is set when a group is bound is the one handed to that group's checkbox
     * listener, so setIsCheck should be called before the list is first drawn.
     */
    private IsCheck isCheck;
    private boolean isNo = false;
    /**
     * Set each time a child row is bound. getTotalNumber uses it only as a key in its local map.
     */
    private int mygroupPosition;


    /**
     * A standalone TextView created in the constructor. Message 10 writes the formatted total
     * price into it.
     */
    private TextView totalPriceTextView;

    private RelativeLayout relativeLayout;

    private int fatherPosition;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the adapter. Listeners get this handler and post message 1 after a change. Only
     * what == 1 is acted on.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Message 1 recomputes both totals and hands them to mHandler. Message 10 carries
                // the checked total price across all stores. One message 11 per group carries the
                // checked quantity of that group, with the group position in arg1.
                mHandler.sendMessage(mHandler.obtainMessage(10, getTotalPrice()));
                // Groups whose carts are null get no message 11, so their stored number keeps its
                // old value.
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).getCarts() != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(11, i, 0, getTotalNumber(i)));
                    }
                }
            }
        }
    };

    public void setIsCheck(IsCheck isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Runs on the same looper as handler. It receives the results of message 1 and applies them to
     * views and to cartList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // Caches the last total in the price field.
                price = (Float) msg.obj;
                // Formats to two decimals with no grouping: 1234.5 becomes "1234.50". A total of
                // zero or less is shown as a plain "0".
                DecimalFormat format = new DecimalFormat("###0.00");
                if (price > 0) {
                    totalPriceTextView.setText(format.format(price));
                } else {
                    totalPriceTextView.setText("0");
                }
            }
            if (msg.what == 11) {
                // The count is written into the group at arg1. The list is then refreshed so that
                // group's footer shows the new 结算(n) count and button state.
                int iPrint = (Integer) msg.obj;
                // Guards against a group index that has gone out of range, for example after
                // clear() emptied the list between posting and handling the message.
                if (msg.arg1 < cartList.size()) {
                    cartList.get(msg.arg1).setNumber(iPrint);
                }

                // Refreshes the list even when the index was out of range.
                notifyDataSetChanged();
            }
        }
    };
    /**
     * The most recent total price delivered by message 10; it is null until the first one arrives.
     */
    private Float price;

    public CarFragmentAdapter(HomeCarFrgment context, List<ShoppingCartMerchantBean> cartList, ExpandableListView listView) {
        this.inflater = LayoutInflater.from(context.getActivity());
        this.cartList = cartList;
        this.context = context;
        totalPriceTextView = new TextView(context.getActivity());
        this.listView = listView;
    }

    /**
     * Holds the group row's views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    public class ViewHolderGroup {
        private CheckBox checkBox;

        private TextView textView;

        private SnapUpCountDownTimerView timerView;
    }

    /**
     * Cached in the tag of each child row. The footer views exist in every row but are shown only
     * on a store's last item.
     */
    public class ViewHolderChild {
        /**
         * 商品图片
         */
        private ImageView image;
        /**
         * 商品名称
         */
        private TextView nameTextView;
        /**
         * 商品规格
         */
        private TextView tv_size;
        /**
         * 商品价格
         */
        private TextView priceTextView;
        /**
         * 商品选中框
         */
        private CheckBox checkBox;
        /**
         * 减
         */
        private ImageView reduceNumber;
        /**
         * 商品数量
         */
        private TextView number;
        /**
         * 加
         */
        private ImageView addNumber;

        /**
         * 删除
         */
        private ImageView delete;
        /**
         * 滑动所需控件
         */
        private RelativeLayout frontView;
        /**
         * 脚注
         */
        private RelativeLayout countRelativeLayout;
        /**
         * 总金额
         */
        private TextView totalMoneyTextView;
        /**
         * 融信返现
         */
        private TextView tvRxMoney;
        /**
         * 结算按钮
         */
        private Button settleAccountsButton;
        /**
         * 滑动控件
         */
        private SwipeView swipeView;
    }

    /**
     * Callback handed to each group checkbox listener together with that group's position.
     */
    public interface IsCheck {
        void isCheckGroup(int groupPosition, boolean isChecked);
    }

    // 获得父项的数量
    @Override
    public int getGroupCount() {
        return cartList == null ? 0 : cartList.size();
    }

    // 获得某个父项的子项数目
    @Override
    public int getChildrenCount(int groupPosition) {
        // A store whose carts are null counts as having no children. getChild, getChildView and
        // getTotalNumber do not make this null check.
        if (cartList.get(groupPosition).getCarts() == null) {
            return 0;
        } else {
            return cartList.get(groupPosition).getCarts().size();
        }
    }

    // 获得某个父项
    @Override
    public Object getGroup(int groupPosition) {
        return cartList.get(groupPosition);
    }

    // 获得某个父项的某个子项
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return cartList.get(groupPosition).getCarts().get(childPosition);
    }

    // 获得父项的ID
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not treat ids
        // as stable across data changes.
        return groupPosition;
    }

    // 获得子项的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // 如果复用的convertView布局发生变化,hasStableIds应当返回false
    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 获得父项布局
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        ViewHolderGroup vg = null;

        View view = null;

        // Inflates and caches the views only for new rows. A recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {

            vg = new ViewHolderGroup();

            //获得父项的布局
            view = inflater.inflate(R.layout.item_shopping_car_group, parent, false);

            vg.textView = (TextView) view.findViewById(R.id.item_shopping_car_group_textView);

            vg.checkBox = (CheckBox) view.findViewById(R.id.item_shopping_car_group_checkBox);

            vg.timerView = (SnapUpCountDownTimerView) view.findViewById(R.id.time_view);

            view.setTag(vg);

        } else {

            view = convertView;

            vg = (ViewHolderGroup) view.getTag();

        }

        // The position of the group header bound most recently.
        this.fatherPosition = groupPosition;
        // Every binding below fully rewrites the name, the timer visibility and the checkbox,
        // because a recycled row may show another store.
        vg.textView.setText(cartList.get(groupPosition).getStore_name());

        if (cartList.get(groupPosition).isSpike()) {
            if (cartList.get(groupPosition) == null
                    || cartList.get(groupPosition).getCountdown() <= 0) {
                vg.timerView.setVisibility(View.INVISIBLE);
            } else {
                vg.timerView.setVisibility(View.VISIBLE);
                int countdown = cartList.get(groupPosition).getCountdown();
                int hor;
                int min;
                // 不足一小时的余数（秒）
                int sec = countdown % 3600;
                if (countdown > 3600) {
                    hor = countdown / 3600;
                    if (sec != 0) {
                        if (sec > 60) {
                            min = sec / 60;
                            sec = sec % 60;
                        } else {
                            min = 0;
                        }
                    } else {
                        min = 0;
                        sec = 0;
                    }
                } else {
                    hor = 0;
                    min = countdown / 60;
                    sec = countdown % 60;
                }
                // The timer is given its time, style and start call on every group binding, so
                // each redraw of the header restarts it from the current countdown value.
                vg.timerView.setTime(hor, min, sec);
                vg.timerView.setLayoutBackground(R.drawable.good_time_bg);
                vg.timerView.setFontColor("#e43b3b");
                vg.timerView.start();
            }
        } else {
            vg.timerView.setVisibility(View.INVISIBLE);
        }


        // The checkbox shows the group's isCheck flag from the bean, not the state left over from
        // a recycled view.
        if (cartList.get(groupPosition).isCheck()) {

            vg.checkBox.setChecked(true);

        } else {

            vg.checkBox.setChecked(false);

        }
        //父亲选择框 选中切换监听器
        vg.checkBox.setOnClickListener(new CarFragmentGroupCheckBoxListener(isCheck, handler, groupPosition));

        return view;
    }

    // 获得子项布局
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderChild vg;

        View view;

        if (convertView == null) {

            vg = new ViewHolderChild();

            //获得子项的布局
            view = inflater.inflate(R.layout.item_shopping_car_child, parent, false);

            vg.frontView = (RelativeLayout) view.findViewById(R.id.item_shopping_car_child_front);

            vg.swipeView = (SwipeView) view.findViewById(R.id.item_shopping_car_child_swipeView);

            vg.nameTextView = (TextView) view.findViewById(R.id.item_shopping_car_child_name);

            vg.priceTextView = (TextView) view.findViewById(R.id.item_shopping_car_child_price);

            vg.tv_size = (TextView) view.findViewById(R.id.tv_size);

            vg.image = (ImageView) view.findViewById(R.id.item_shopping_car_child_image);

            vg.checkBox = (CheckBox) view.findViewById(R.id.item_shopping_car_child_checkBox);

            vg.reduceNumber = (ImageView) view.findViewById(R.id.item_shopping_car_child_reduce_number);

            vg.addNumber = (ImageView) view.findViewById(R.id.item_shopping_car_child_add_number);

            vg.number = (TextView) view.findViewById(R.id.item_shopping_car_child_print_number);

            vg.delete = (ImageView) view.findViewById(R.id.item_shopping_car_child_delete);

            vg.countRelativeLayout = (RelativeLayout) view.findViewById(R.id.activity_shopping_car_foot);

            vg.totalMoneyTextView = (TextView) view.findViewById(R.id.item_shopping_car_total_price);

            vg.tvRxMoney = (TextView) view.findViewById(R.id.tv_rx_reduce);

            vg.settleAccountsButton = (Button) view.findViewById(R.id.item_shopping_car_settle_accounts_button);

            view.setTag(vg);

        } else {

            view = convertView;

            vg = (ViewHolderChild) view.getTag();

        }

        // The item bean is looked up again by position for each field. getCarts() must not be null
        // here, because getChildrenCount returns 0 for null carts.
        if (cartList.get(groupPosition).getCarts().get(childPosition).getImage_default() != null && !cartList.get(groupPosition).getCarts().get(childPosition).getImage_default().equals("")) {

            ImageLoader.displayImage(cartList.get(groupPosition).getCarts().get(childPosition).getImage_default(), vg.image);
        }

        if (cartList.get(groupPosition).getCarts().get(childPosition).getName() != null && !cartList.get(groupPosition).getCarts().get(childPosition).getName().equals("")) {
            vg.nameTextView.setText(cartList.get(groupPosition).getCarts().get(childPosition).getName());
        }

        //设置商品规格

        String attribute = cartList.get(groupPosition).getCarts().get(childPosition).getAttribute();
        // An empty or null attribute hides the size line entirely with GONE, so it takes no space.
        if (!TextUtils.isEmpty(attribute)) {
            vg.tv_size.setText(attribute);
            vg.tv_size.setVisibility(View.VISIBLE);
        } else {
            vg.tv_size.setVisibility(View.GONE);
        }

        DecimalFormat format = new DecimalFormat("###0.00");
        String price = cartList.get(groupPosition).getCarts().get(childPosition).getPrice();
        // A price that is present must parse as a number, or parseDouble throws during binding.
        // "12.5" is shown as "¥12.50".
        if (!TextUtils.isEmpty(price)) {
            double priceD = Double.parseDouble(price);
            vg.priceTextView.setText("¥" + format.format(priceD));
        }

        //改变CheckBox的状态为实际状态（实际状态详见Bean层）
        vg.checkBox.setChecked(cartList.get(groupPosition).getCarts().get(childPosition).isCheck());
        // 减号监听器

        vg.reduceNumber.setOnClickListener(new CarFragmentControlNumberListener(cartList, groupPosition, childPosition, 0, vg.number, this, vg.swipeView, context, handler, vg.addNumber, vg.reduceNumber));
        // 加号监听器

        vg.addNumber.setOnClickListener(new CarFragmentControlNumberListener(cartList, groupPosition, childPosition, 1, vg.number, this, vg.swipeView, context, handler, vg.addNumber, vg.reduceNumber));

        // 私自修改数量监听器
        vg.number.setText(cartList.get(groupPosition).getCarts().get(childPosition).getQuantity());

        // The quantity text is set just before, so the number listener and the icon update below
        // see the current quantity.
        vg.number.setOnClickListener(new CarFragmenttNumberListener(cartList, groupPosition, context, vg.number, cartList.get(groupPosition).getCarts().get(childPosition), this));

        // A non-empty quantity text must be a whole number, or parseInt throws while the row is
        // being bound.
        String numberText = vg.number.getText().toString();
        changeColorNumber(vg.addNumber, vg.reduceNumber, TextUtils.isEmpty(numberText) ? 0 : Integer.parseInt(numberText));

        //增加监听器，控制子项的选中状态
        vg.checkBox.setOnClickListener(new CarFragmentChildCheckBoxListener(cartList, handler, groupPosition, childPosition, this, relativeLayout, context.getActivity(), listView));
        // The group of the child row bound most recently.
        mygroupPosition = groupPosition;

        // A delete listener is created for this exact group and child position pair and is given
        // the row's swipe view.
        vg.delete.setOnClickListener(new CarFragmentDeleteListener(cartList, this, childPosition, groupPosition, context, vg.swipeView));

        //滑动监听
        vg.frontView.setOnClickListener(new CartFragmentSwipeListener(this, context, vg.swipeView));
        // The fragment itself receives swipe status changes for every row.
        vg.swipeView.setOnSwipeStatusChangeListener(context);


        vg.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the content id when the tap happens, not at binding time, and stores it in
                // current_id before opening the item detail screen.
                current_id = cartList.get(groupPosition).getCarts().get(childPosition).getContent_id();
                Intent intent = new Intent(context.getContext(), NewGoodActivity.class);
                intent.putExtra("ID", current_id);    //传递商品的id
                context.startActivity(intent);
            }
        });

        // Only a store's last item shows the footer. Other rows hide it with GONE so it takes no
        // space.
        if (childPosition == cartList.get(groupPosition).getCarts().size() - 1) {
            vg.countRelativeLayout.setVisibility(View.VISIBLE);

            // The store's number is the checked quantity written by message 11. Zero gives the
            // disabled background and a non-clickable button.
            if (cartList.get(groupPosition).getNumber() == 0) {
                vg.settleAccountsButton.setClickable(false);
                vg.settleAccountsButton.setOnClickListener(null);
                vg.settleAccountsButton.setBackgroundResource(R.drawable.verification_button_style_false);

            } else {
                vg.settleAccountsButton.setBackgroundResource(R.drawable.verification_button_style);
                vg.settleAccountsButton.setClickable(true);
            }

            // The label shows the checked quantity. For example, two checked items with quantities
            // 1 and 3 give 结算(4).
            vg.settleAccountsButton.setText("结算(" + cartList.get(groupPosition).getNumber() + ")");
            // Formats the store's price with the save_2 string resource and appends 元.
            vg.totalMoneyTextView.setText(context.getResources().getString(R.string.save_2, cartList.get(groupPosition).getPrice()) + "元");
            // The 融信 discount line is shown only when the store's rxReduce is positive. Otherwise
            // it is made INVISIBLE, so it still keeps its space.
            if (cartList.get(groupPosition).getRxReduce() > 0f) {
                vg.tvRxMoney.setVisibility(View.VISIBLE);
                vg.tvRxMoney.setText("融信支付可减" + cartList.get(groupPosition).getRxReduce() + "元");
            } else {
                vg.tvRxMoney.setVisibility(View.INVISIBLE);
            }

        } else {

            vg.countRelativeLayout.setVisibility(View.GONE);
        }

        // This listener is attached on every row, but the button can only be seen on a store's
        // last row. It replaces the null listener set above when the number is 0.
        vg.settleAccountsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception thrown here, for example from parsing a quantity or from a null
                // goods type, is printed, and the order screen is not opened.
                try {


                    // The number is checked again when tapped, since it may have changed after the
                    // row was bound.
                    if (cartList.get(groupPosition).getNumber() == 0) {
                        return;
                    } else {
                        v.setEnabled(true);
                        // The map has a single key, the store id. Its value is the list of this
                        // store's checked items.
                        Map<String, List<ImmediatelyBuyData>> map = new HashMap<String, List<ImmediatelyBuyData>>();
                        List<ImmediatelyBuyData> immediatelyBuyDatas = new ArrayList<ImmediatelyBuyData>();
                        for (int i = 0; i < cartList.get(groupPosition).getCarts().size(); i++) {


                            if (cartList.get(groupPosition).getCarts().get(i).isCheck() == true) {
                                ImmediatelyBuyData data = new ImmediatelyBuyData();

                                data.setID(cartList.get(groupPosition).getCarts().get(i).getCart_id());
                                data.setTitle(cartList.get(groupPosition).getCarts().get(i).getName());
                                data.setImage(cartList.get(groupPosition).getCarts().get(i).getImage_default());
                                data.setPrice(cartList.get(groupPosition).getCarts().get(i).getPrice());
                                data.setShopName(cartList.get(groupPosition).getStore_name());
                                data.setShopId(cartList.get(groupPosition).getStore_id());
                                data.setNumber(cartList.get(groupPosition).getCarts().get(i).getQuantity());
                                data.setCurrent_id(cartList.get(groupPosition).getCarts().get(i).getContent_id());
                                immediatelyBuyDatas.add(data);
                                map.put(cartList.get(groupPosition).getStore_id(), immediatelyBuyDatas);
                                map.size();
                            }
                        }

                        Intent intent = new Intent();
                        intent.setClass(context.getActivity(), NewCarSureOrderActivity.class);
                        // The goods type of the row whose button was tapped decides whether the
                        // extra good_type "7" is added.
                        if (cartList.get(groupPosition).getCarts().get(childPosition).getGoods_type().equals("7")) {

                            intent.putExtra("store_id", cartList.get(groupPosition).getStore_id());
                            intent.putExtra("good_type", "7");

                        } else {

                            intent.putExtra("store_id", cartList.get(groupPosition).getStore_id());


                        }

                        Double rxTotal = 0.0;
                        DecimalFormat format = new DecimalFormat("###0.00");
                        SerializableMap serializableMap = null;
                        Bundle bundle = null;
                        boolean isSeckill = false;
                        for (int i = 0; i < cartList.get(groupPosition).getCarts().size(); i++) {
                            ShoppingCartCartBean bean = cartList.get(groupPosition).getCarts().get(i);
                            if (bean.isCheck()) {
                                if (bean.getRx_reduce() != null) {
                                    // For each checked item, a non-null rx_reduce is used first
                                    // and reduce_amount is the fallback, each multiplied by the
                                    // quantity. Quantity "2" with rx_reduce "1.5" adds 3.0, which
                                    // is sent as "3.00".
                                    rxTotal = rxTotal + Double.parseDouble(bean.getQuantity()) * Double.parseDouble(bean.getRx_reduce());
                                } else if (bean.getReduce_amount() != null) {
                                    rxTotal = rxTotal + Double.parseDouble(bean.getQuantity()) * Double.parseDouble(bean.getReduce_amount());
                                }

                                // isSeckill becomes true when the store is a flash sale and at
                                // least one of its items is checked.
                                if (cartList.get(groupPosition).isSpike()) {
                                    isSeckill = true;
                                }

                            }
                        }

                        serializableMap = new SerializableMap();
                        serializableMap.setMap(map);
                        bundle = new Bundle();
                        bundle.putSerializable("map", serializableMap);
                        // totalPrice is the footer's displayed text, including the 元 suffix, not a
                        // bare number.
                        intent.putExtra("totalPrice", vg.totalMoneyTextView.getText().toString());
                        intent.putExtras(bundle);
                        intent.putExtra("Type", 1);
                        intent.putExtra("tag", "car");
                        intent.putExtra("isRongXin", "" + format.format(rxTotal));
                        // The checked beans themselves are sent as a Parcelable list, in cart
                        // order.
                        ArrayList<ShoppingCartCartBean> commedity = new ArrayList<>();
                        for (int i = 0; i < cartList.get(groupPosition).getCarts().size(); i++) {
                            if (cartList.get(groupPosition).getCarts().get(i).isCheck() == true) {
                                commedity.add(cartList.get(groupPosition).getCarts().get(i));
                            }
                        }
                        intent.putParcelableArrayListExtra("commedity", commedity);
                        intent.putExtra("store_name", cartList.get(groupPosition).getStore_name());
                        // Puts the same store_id key again with the same value as above.
                        intent.putExtra("store_id", cartList.get(groupPosition).getStore_id());
                        StringBuilder attid = new StringBuilder();
                        for (int i = 0; i < commedity.size(); i++) {
                            if (commedity.get(i).isCheck() == true) {
                                // Attribute ids are joined with no separator.
                                attid.append(commedity.get(i).getAtt_id());
                            }
                        }
                        intent.putExtra("attid", attid.toString());
                        intent.putExtra("isSeckill", isSeckill);
                        StringBuilder contentid = new StringBuilder();
                        for (int i = 0; i < commedity.size(); i++) {
                            // Content ids are joined with commas and no trailing comma: ids 12 and
                            // 15 give "12,15".
                            if (i != commedity.size() - 1) {
                                contentid.append(commedity.get(i).getContent_id() + ",");
                            } else {
                                contentid.append(commedity.get(i).getContent_id());
                            }


                        }
                        intent.putExtra("content_id", contentid.toString());


                        context.startActivity(intent);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows are not selectable as list items. All interaction goes through the listeners
        // attached to each row's views.
        return false;
    }

    // 清空列表
    public void clear() {

        // Empties the shared list itself, so every listener holding it sees it empty too.
        cartList.clear();

        notifyDataSetChanged();

    }

    @Override
    public void notifyDataSetChanged() {

        // Only delegates to the base class, which redraws the rows.
        super.notifyDataSetChanged();

    }

    /**
     * 获得所选商品的总价
     */
    public float getTotalPrice() {
        // An empty list returns 0 at once.
        if (cartList != null && cartList.size() == 0) {
            return 0f;
        }
        // 价格
        float totalPrice = 0;
        for (int i = 0; i < cartList.size(); i++) {
            // Stores with null carts are skipped.
            if (cartList.get(i).getCarts() == null) {
                continue;
            } else {

                for (int j = 0; j < cartList.get(i).getCarts().size(); j++) {
                    ShoppingCartCartBean bean = cartList.get(i).getCarts().get(j);
                    if (bean.isCheck()) {
                        // A null quantity is written back into the bean as "0", which changes the
                        // cart data as a side effect.
                        if (bean.getQuantity() == null) {
                            bean.setQuantity("0");
                        }
                        // Items with an empty price are skipped. Otherwise quantity times price is
                        // added as a float: quantity "3" at "9.90" adds about 29.7.
                        if (!"".equals(bean.getPrice())) {
                            totalPrice += Integer.parseInt(bean.getQuantity()) * Float.parseFloat(bean.getPrice());
                        }
                    }

                }

            }

        }

        return totalPrice;
    }

    /**
     * 获取融信可减金额
     *
     * @param groupPosition
     * @return
     */
    public float getRxReduce(int groupPosition) {
        if (cartList != null && cartList.size() == 0) {
            return 0f;
        }
        // 价格
        float totalPrice = 0;
        // Sums only this store's checked items.
        List<ShoppingCartCartBean> carts = cartList.get(groupPosition).getCarts();
        for (ShoppingCartCartBean bean : carts) {
            if (bean.isCheck()) {
                // reduce_amount is used first when it is non-null and not the string "0".
                // Otherwise rx_reduce is used under the same test. Quantity "2" with reduce_amount
                // "0" and rx_reduce "1.5" adds 3.0.
                if (bean.getReduce_amount() != null && !"0".equals(bean.getReduce_amount())) {
                    totalPrice += Integer.parseInt(bean.getQuantity()) * Float.parseFloat(bean.getReduce_amount());
                } else if (bean.getRx_reduce() != null && !"0".equals(bean.getRx_reduce())) {
                    totalPrice += Integer.parseInt(bean.getQuantity()) * Float.parseFloat(bean.getRx_reduce());
                }
            }

        }
        return totalPrice;
    }

    /**
     * 获得每个店铺的总价
     */
    public float getTotalPrice(int groupPosition) {
        if (cartList != null && cartList.size() == 0) {
            return 0f;
        }
        // 价格
        float totalPrice = 0;
        // Unlike the all-stores total, this assumes the store's carts are not null.
        for (int j = 0; j < cartList.get(groupPosition).getCarts().size(); j++) {
            ShoppingCartCartBean bean = cartList.get(groupPosition).getCarts().get(j);
            if (bean.isCheck()) {
                // An empty price adds zero, but the quantity is still parsed, so it must be
                // numeric.
                if (!bean.getPrice().equals("")) {//将价格为空的商品剔除
                    totalPrice += Integer.parseInt(bean.getQuantity()) * Float.parseFloat(bean.getPrice());
                } else {
                    totalPrice += Integer.parseInt(bean.getQuantity()) * 0;
                }

            }

        }
        return totalPrice;
    }


    /**
     * 获得某个店铺选中商品的总数量
     */
    public int getTotalNumber(int groupPosition) {
        HashMap<Integer, List<ShoppingCartCartBean>> map = new HashMap<Integer, List<ShoppingCartCartBean>>();
        List<ShoppingCartCartBean> ccartlist = new ArrayList<>();
        int PrintNumber = 0;
        // An empty list returns 0.
        if (cartList != null && cartList.size() == 0) {
            return 0;
        }
        for (int i = 0; i < cartList.get(groupPosition).getCarts().size(); i++) {
            ShoppingCartCartBean bean = cartList.get(groupPosition).getCarts().get(i);
            if (bean.isCheck()) {
                // As in getTotalPrice, a null quantity is written back as "0" before parsing.
                if (bean.getQuantity() == null) {
                    bean.setQuantity("0");
                }
                ccartlist.add(bean);
                // Adds up the quantities of the checked items, not the number of checked rows:
                // quantities 1 and 3 give 4.
                PrintNumber += Integer.parseInt(bean.getQuantity());
                map.put(mygroupPosition, ccartlist);
            }
        }
        return PrintNumber;
    }


    /**
     * Posts an empty message with the given what value. Only 1 leads to a recompute.
     */
    public void sendMessage(int tag) {
        handler.sendEmptyMessage(tag);
    }


    /**
     * 改变增加、减少按钮的颜色
     *
     * @param addNumber
     * @param reduceNumber
     * @param num
     */
    public void changeColorNumber(ImageView addNumber, ImageView reduceNumber, int num) {

        // Sets the button icons from the current count. From 2 to 98 both buttons look active. At
        // 1 the minus icon changes and minus is made non-clickable. At 999 the plus icon turns
        // gray and plus is made non-clickable. Any other count, such as 0, 99 or 1000, leaves both
        // icons unchanged.
        if (num < 99 && num > 1) {
            addNumber.setImageResource(R.drawable.shopping_car_add_number);
            reduceNumber.setImageResource(R.drawable.reduce_red);

        } else if (num == 1) {
            addNumber.setImageResource(R.drawable.shopping_car_add_number);
            reduceNumber.setImageResource(R.drawable.shopping_car_reduce_number);
            reduceNumber.setClickable(false);
        } else if (num == 999) {
            addNumber.setImageResource(R.drawable.shopping_car_add_number_gray);
            reduceNumber.setImageResource(R.drawable.reduce_red);
            addNumber.setClickable(false);
        }

    }

    /**
     * Attaching a view to the window does nothing.
     */
    @Override
    public void onViewAttachedToWindow(View v) {

    }

    /**
     * Detaching a view from the window does nothing.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
