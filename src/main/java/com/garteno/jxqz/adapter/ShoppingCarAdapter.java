/*
 * Binds a store-grouped shopping cart to an ExpandableListView: each group is a
 * ShoppingCartMerchantBean and each child is one of its ShoppingCartCartBean items. Group rows
 * show the store name, a countdown for spike groups and a group checkbox. Child rows show the item
 * with quantity, delete and swipe controls, and the last child of each group adds a footer with
 * the checked count, price, reduction and a settle button that opens NewCarSureOrderActivity. The
 * listeners built on each bind share cartList and `handler`. Sending message 1 makes `handler`
 * post the overall total and then one checked-item count per group to mHandler, which stores each
 * count on its group and rebinds the list, so the footers only show new counts after that
 * round-trip.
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
import com.garteno.jxqz.activity.ShoppingCarActivity;
import com.garteno.jxqz.http.bean.ImmediatelyBuyData;
import com.garteno.jxqz.http.bean.ShoppingCartCartBean;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.listener.ShoppingCarChildCheckBoxListener;
import com.garteno.jxqz.listener.ShoppingCarControlNumberListener;
import com.garteno.jxqz.listener.ShoppingCarDeleteListener;
import com.garteno.jxqz.listener.ShoppingCarGroupCheckBoxListener;
import com.garteno.jxqz.listener.ShoppingCartNumberListener;
import com.garteno.jxqz.listener.ShoppingCartSwipeListener;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.SerializableMap;
import com.garteno.jxqz.view.SnapUpCountDownTimerView;
import com.garteno.jxqz.view.SwipeView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车adapter
 */
public class ShoppingCarAdapter extends BaseExpandableListAdapter implements View.OnAttachStateChangeListener {
    /**
     * Activity that hosts the list. It is passed to the listeners, used to start activities and
     * registered as the swipe-status listener of every child row.
     */
    private ShoppingCarActivity context;
    /**
     * Shared list of store groups. The constructor keeps the caller's reference, so the row
     * listeners and clear() all change the caller's list.
     */
    private List<ShoppingCartMerchantBean> cartList;
    private LayoutInflater inflater;
    /**
     * Label that mHandler writes the overall total into. The constructor creates it from the
     * context.
     */
    private TextView totalPriceTextView;
    /**
     * This is the group of the child row bound most recently in getChildView.
     */
    private int mygroupPosition;
    /**
     * This is the group bound most recently in getGroupView.
     */
    private int fatherPosition;
    /**
     * Last overall total received through message 10.
     */
    private Float price;
    private RelativeLayout relativeLayout;
    private ExpandableListView listView;
    /**
     * Content id of the item whose image was tapped most recently. It is sent as the "ID" extra.
     */
    private String current_id;
    private boolean isNo = false;
    /**
     * Callback set through setIsCheck and handed to every group checkbox listener when its row is
     * bound.
     */
    private IsCheck isCheck;
    private static final String TAG = "ShoppingCarAdapter";

    /**
     * Message 1 recomputes both totals. One message 11 per group carries the checked count of
     * that group, with the group position in arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored. The loop reads cartList.size() when the message is
            // handled, so each group present at that moment gets its own count message.
            if (msg.what == 1) {
                mHandler.sendMessage(mHandler.obtainMessage(10, getTotalPrice()));
                for (int i = 0; i < cartList.size(); i++) {
                    mHandler.sendMessage(mHandler.obtainMessage(11, i, 0, getTotalNumber(i)));
                }
            }
        }
    };

    /**
     * Second stage of the recompute. Message 10 carries a Float total and message 11 carries an
     * Integer count for the group in arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                price = (Float) msg.obj;
                // Gives two decimals with no grouping, so 1234.5 is shown as "1234.50".
                NumberFormat nf = new DecimalFormat("###0.00");
                // A total of zero or less is shown as "0" rather than "0.00".
                if (price > 0) {
                    totalPriceTextView.setText(nf.format(price));
                } else {
                    totalPriceTextView.setText("0");
                }
            }
            if (msg.what == 11) {
                int number = (int) msg.obj;
                // Groups can be removed while messages are still queued, so a position that no
                // longer exists is skipped and not indexed.
                if (msg.arg1 < cartList.size()) {
                    //获取全局组的位置
                    cartList.get(msg.arg1).setNumber(number);
                }
                // Runs once per count message, so a recompute over n groups rebinds the list n
                // times.
                notifyDataSetChanged();
            }
        }
    };


    /**
     * Must be called before group rows are bound, because each bind passes the current value to
     * the listener it creates.
     */
    public void setIsCheck(IsCheck isCheck) {
        this.isCheck = isCheck;
    }

    public ShoppingCarAdapter(ShoppingCarActivity context,
                              final List<ShoppingCartMerchantBean> cartList, ExpandableListView listView) {
        inflater = LayoutInflater.from(context);
        this.cartList = cartList;
        this.context = context;
        this.totalPriceTextView = new TextView(context);
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        // A null list reports no groups.
        return cartList == null ? 0 : cartList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose carts list is null reports no children.
        return cartList.get(groupPosition).getCarts() == null ? 0 : cartList
                .get(groupPosition).getCarts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cartList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cartList.get(groupPosition).getCarts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. hasStableIds returns false, so the list does not rely on them
        // staying with the same item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within a group, so the same id appears in different groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses convertView through the ViewHolderGroup kept in its tag and inflates a new row only
     * when there is nothing to recycle.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;
        if (convertView == null) {
            viewHolderGroup = new ViewHolderGroup();
            convertView = inflater.inflate(R.layout.item_shopping_car_group, parent, false);

            viewHolderGroup.textView = (TextView) convertView.findViewById(R.id.item_shopping_car_group_textView);
            viewHolderGroup.checkBox = (CheckBox) convertView.findViewById(R.id.item_shopping_car_group_checkBox);
            viewHolderGroup.timerView = (SnapUpCountDownTimerView) convertView.findViewById(R.id.time_view);

            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }


        // Records the group bound most recently. The value is not used by this bind.
        this.fatherPosition = groupPosition;
        viewHolderGroup.textView.setText(cartList.get(groupPosition)
                .getStore_name());

        //处理时间倒计时
        if (cartList.get(groupPosition).isSpike()) {
            if (cartList.get(groupPosition) != null && cartList.get(groupPosition).getCountdown() > 0) {
                // Remaining seconds are split into hours, minutes and seconds. For example, c =
                // 3725 gives c_h = 125, so hour = 1, minute = 2 and second = 5. A value of 3600 or
                // less skips the hour branch: c = 125 gives minute = 2 and second = 5.
                int c = cartList.get(groupPosition).getCountdown();
                viewHolderGroup.timerView.setVisibility(View.VISIBLE);
                int hour = 0;
                int minute = 0;
                int second = 0;
                int c_h = c % 3600;
                if (c > 3600) {
                    hour = c / 3600;
                    if (c_h != 0) {
                        if (c_h > 60) {
                            minute = c_h / 60;
                            int c_m_s = c_h % 60;
                            if (c_m_s != 0) {
                                second = c_m_s;
                            }
                        } else {
                            second = c_h;
                        }
                    }
                } else {
                    minute = c / 60;
                    int c_s = c % 60;
                    if (c_s != 0) {
                        second = c_s;
                    }
                }
                // The timer is set up and started on every bind of a spike group that still has
                // time left, including when the row view is recycled.
                viewHolderGroup.timerView.setTime(hour, minute, second);
                viewHolderGroup.timerView.setLayoutBackground(R.drawable.good_time_bg);
                viewHolderGroup.timerView.setFontColor("#e43b3b");
                viewHolderGroup.timerView.start();

            } else {
                // INVISIBLE rather than GONE keeps the header the same height whether or not a
                // countdown is shown.
                viewHolderGroup.timerView.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolderGroup.timerView.setVisibility(View.INVISIBLE);
        }


        // The check state is always set in both directions, so a recycled row never keeps the
        // previous group's state.
        if (cartList.get(groupPosition).isCheck()) {
            viewHolderGroup.checkBox.setChecked(true);
        } else {
            viewHolderGroup.checkBox.setChecked(false);
        }

        // A new listener is created on each bind so that it captures this row's group position and
        // not the position of the recycled view's earlier group.
        viewHolderGroup.checkBox.setOnClickListener(new ShoppingCarGroupCheckBoxListener(isCheck, handler, groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild;
        // Reuses convertView through the ViewHolderChild kept in its tag. This includes the footer
        // views, which are hidden or shown further down.
        if (convertView == null) {
            viewHolderChild = new ViewHolderChild();
            convertView = inflater.inflate(R.layout.item_shopping_car_child,
                    parent, false);
            viewHolderChild.frontView = (RelativeLayout) convertView
                    .findViewById(R.id.item_shopping_car_child_front);
            viewHolderChild.swipeView = (SwipeView) convertView
                    .findViewById(R.id.item_shopping_car_child_swipeView);
            viewHolderChild.nameTextView = (TextView) convertView
                    .findViewById(R.id.item_shopping_car_child_name);
            viewHolderChild.priceTextView = (TextView) convertView
                    .findViewById(R.id.item_shopping_car_child_price);
            viewHolderChild.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            viewHolderChild.image = (ImageView) convertView
                    .findViewById(R.id.item_shopping_car_child_image);
            viewHolderChild.checkBox = (CheckBox) convertView
                    .findViewById(R.id.item_shopping_car_child_checkBox);
            viewHolderChild.reduceNumber = (ImageView) convertView
                    .findViewById(R.id.item_shopping_car_child_reduce_number);
            viewHolderChild.addNumber = (ImageView) convertView
                    .findViewById(R.id.item_shopping_car_child_add_number);
            viewHolderChild.number = (TextView) convertView
                    .findViewById(R.id.item_shopping_car_child_print_number);
            viewHolderChild.delete = (ImageView) convertView
                    .findViewById(R.id.item_shopping_car_child_delete);
            viewHolderChild.countRelativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.activity_shopping_car_foot);
            viewHolderChild.totalMoneyTextView = (TextView) convertView
                    .findViewById(R.id.item_shopping_car_total_price);
            viewHolderChild.tvRxMoney = (TextView) convertView.findViewById(R.id.tv_rx_reduce);
            viewHolderChild.settleAccountsButton = (Button) convertView.findViewById(R.id.item_shopping_car_settle_accounts_button);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }

        // The image is loaded only when the URL is neither null nor empty.
        if (!(cartList.get(groupPosition).getCarts().get(childPosition)
                .getImage_default() == null || cartList
                .get(groupPosition).getCarts().get(childPosition)
                .getImage_default().equals(""))) {
            ImageLoader.displayImage(cartList.get(groupPosition).getCarts()
                    .get(childPosition).getImage_default(), viewHolderChild.image);

        }
        if (!(cartList.get(groupPosition).getCarts().get(childPosition)
                .getName() == null || cartList
                .get(groupPosition).getCarts().get(childPosition).getName()
                .equals(""))) {
            viewHolderChild.nameTextView.setText(cartList.get(groupPosition)
                    .getCarts().get(childPosition).getName());
        }

        // 显示规格
        String attr = cartList
                .get(groupPosition).getCarts().get(childPosition)
                .getAttribute();
        if (!TextUtils.isEmpty(attr)) {
            viewHolderChild.tv_size.setText(attr);
            viewHolderChild.tv_size.setVisibility(View.VISIBLE);
        } else {
            viewHolderChild.tv_size.setVisibility(View.GONE);
        }

        NumberFormat nf = new DecimalFormat("###0.00");
        // An empty price string is shown as ¥0.00, and "12.5" is shown as ¥12.50.
        double price = cartList.get(groupPosition).getCarts()
                .get(childPosition).getPrice().equals("") ? 0.00 : Double.parseDouble(cartList.get(groupPosition).getCarts().get(childPosition).getPrice());
        viewHolderChild.priceTextView.setText("¥" + nf.format(price));

        // The checkbox mirrors the item's own check flag, and the click listener below changes
        // that flag.
        viewHolderChild.checkBox.setChecked(cartList.get(groupPosition)
                .getCarts().get(childPosition).isCheck());
        // The fourth argument selects the operation: 0 for the reduce button and 1 for the add
        // button. Both buttons get the same row data, views and handler.
        viewHolderChild.reduceNumber
                .setOnClickListener(new ShoppingCarControlNumberListener(cartList, groupPosition, childPosition, 0, viewHolderChild.number, this, viewHolderChild.swipeView, context, handler, viewHolderChild.addNumber, viewHolderChild.reduceNumber));

        viewHolderChild.addNumber
                .setOnClickListener(new ShoppingCarControlNumberListener(cartList, groupPosition, childPosition, 1, viewHolderChild.number, this, viewHolderChild.swipeView, context, handler, viewHolderChild.addNumber, viewHolderChild.reduceNumber));

        //显示数量
        viewHolderChild.number.setText(cartList.get(groupPosition).getCarts().get(childPosition).getQuantity());
        // Receives this child's bean so that the quantity can be edited directly from the number
        // view.
        viewHolderChild.number.setOnClickListener(new ShoppingCartNumberListener(cartList, groupPosition, context, viewHolderChild.number, cartList.get(groupPosition).getCarts().get(childPosition), this));
        // The quantity is parsed back from the text just set, so a non-empty, non-numeric quantity
        // throws NumberFormatException here.
        String numberText = viewHolderChild.number.getText().toString();
        // Icons and clickability follow the quantity shown. An empty quantity counts as 0.
        changeColorNumber(viewHolderChild.addNumber, viewHolderChild.reduceNumber, TextUtils.isEmpty(numberText) ? 0 : Integer.parseInt(numberText));

        //点击每一个商品item选中商品
        viewHolderChild.checkBox.setOnClickListener(new ShoppingCarChildCheckBoxListener(cartList, handler, groupPosition, childPosition, this, relativeLayout, context, listView));

        // The group of the child row bound most recently.
        mygroupPosition = groupPosition;

        // The delete listener removes items by group and child position, using the positions
        // captured at this bind.
        viewHolderChild.delete
                .setOnClickListener(new ShoppingCarDeleteListener(cartList,
                        this, childPosition, groupPosition, context, viewHolderChild.swipeView));
        // The front part of the swipe row gets its own listener, and the hosting activity receives
        // swipe status changes.
        viewHolderChild.frontView.setOnClickListener(new ShoppingCartSwipeListener(this, context, viewHolderChild.swipeView));
        viewHolderChild.swipeView.setOnSwipeStatusChangeListener(context);

        //点击查看商品详情
        viewHolderChild.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at tap time, using the positions captured at this bind, and opens
                // NewGoodActivity with its content id.
                current_id = cartList.get(groupPosition).getCarts().get(childPosition).getContent_id();
                Intent intent = new Intent(context, NewGoodActivity.class);
                intent.putExtra("ID", current_id);
                context.startActivity(intent);
            }
        });


        //merchants的最后一个显示总统计,及结算
        if (childPosition == cartList.get(groupPosition).getCarts().size() - 1) {
            viewHolderChild.countRelativeLayout.setVisibility(View.VISIBLE);
            //当选中商品为0时，button设置为不可点击，
            if (cartList.get(groupPosition).getNumber() == 0) {
                viewHolderChild.settleAccountsButton.setClickable(false);
                viewHolderChild.settleAccountsButton.setOnClickListener(null);
                viewHolderChild.settleAccountsButton.setBackgroundResource(R.drawable.verification_button_style_false);
            } else {
                viewHolderChild.settleAccountsButton.setBackgroundResource(R.drawable.verification_button_style);
                viewHolderChild.settleAccountsButton.setClickable(true);
            }
            //按钮上的文字
            viewHolderChild.settleAccountsButton.setText("结算(" + cartList.get(groupPosition).getNumber() + ")");
            // The group price is formatted with the R.string.save_2 pattern and followed by the
            // currency character.
            viewHolderChild.totalMoneyTextView.setText(context.getResources().getString(R.string.save_2, cartList.get(groupPosition).getPrice()) + "元");

            // Shows the reduction hint only when the group reports a positive reduction amount.
            if (cartList.get(groupPosition).getRxReduce() > 0) {
                viewHolderChild.tvRxMoney.setVisibility(View.VISIBLE);
                viewHolderChild.tvRxMoney.setText("融信支付可减" + cartList.get(groupPosition).getRxReduce() + "元");
            } else {
                viewHolderChild.tvRxMoney.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolderChild.countRelativeLayout.setVisibility(View.GONE);
        }

        // Set for every child row, including rows whose footer is hidden. This replaces the null
        // listener set above when the count is zero.
        viewHolderChild.settleAccountsButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                try {
                    // Because the listener is always attached, this check is what stops checkout
                    // when nothing in the group is checked.
                    if (cartList.get(groupPosition).getNumber() == 0) {
                        return;
                    }
                    v.setEnabled(true);
                    Map<String, List<ImmediatelyBuyData>> map = new HashMap<>();
                    List<ImmediatelyBuyData> list = new ArrayList<ImmediatelyBuyData>();
                    // Copies each checked item of the group into an ImmediatelyBuyData. Every put
                    // uses the same store id and the same list, so the map ends up with at most
                    // one entry, holding all the checked items.
                    for (int grop = 0; grop < cartList.get(groupPosition).getCarts().size(); grop++) {
                        if (cartList.get(groupPosition).getCarts().get(grop).isCheck()) {
                            ImmediatelyBuyData bean = new ImmediatelyBuyData();
                            bean.setID(cartList.get(groupPosition).getCarts().get(grop).getCart_id());
                            bean.setTitle(cartList.get(groupPosition).getCarts().get(grop).getName());
                            bean.setImage(cartList.get(groupPosition).getCarts().get(grop).getImage_default());
                            bean.setPrice(cartList.get(groupPosition).getCarts().get(grop).getPrice());
                            bean.setShopName(cartList.get(groupPosition).getStore_name());
                            bean.setShopId(cartList.get(groupPosition).getStore_id());
                            bean.setNumber(cartList.get(groupPosition).getCarts().get(grop).getQuantity());
                            bean.setCurrent_id(cartList.get(groupPosition).getCarts().get(grop).getContent_id());
                            list.add(bean);
                            map.put(cartList.get(groupPosition).getStore_id(), list);
                            map.size();
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, NewCarSureOrderActivity.class);
                    // The goods type comes from the child at childPosition. That is the last
                    // child, because only its footer button is visible.
                    if ("7".equals(cartList.get(groupPosition).getCarts().get(childPosition).getGoods_type())) {
                        intent.putExtra("store_id", cartList.get(groupPosition).getStore_id());
                        intent.putExtra("good_type", "7");
                    } else {
                        intent.putExtra("store_id", cartList.get(groupPosition).getStore_id());
                    }
                    //计算融信减的钱
                    NumberFormat nf = new DecimalFormat("###0.00");
                    double rongxin_reduce = 0;
                    boolean isSeckill = false;
                    // Adds up the reduction for each checked item as quantity times rx_reduce, or
                    // times reduce_amount when rx_reduce is null. For example, quantity "2" with
                    // rx_reduce "1.5" adds 3.0, which is sent as "3.00".
                    for (int i = 0; i < cartList.get(groupPosition).getCarts().size(); i++) {
                        if (cartList.get(groupPosition).getCarts().get(i).isCheck()) {

                            if (cartList.get(groupPosition).getCarts().get(i).getRx_reduce() != null) {
                                rongxin_reduce += Double.parseDouble(cartList.get(groupPosition).getCarts().get(i).getQuantity()) * Double.parseDouble(cartList.get(groupPosition).getCarts().get(i).getRx_reduce());
                            } else if (cartList.get(groupPosition).getCarts().get(i).getReduce_amount() != null) {
                                rongxin_reduce += Double.parseDouble(cartList.get(groupPosition).getCarts().get(i).getQuantity()) * Double.parseDouble(cartList.get(groupPosition).getCarts().get(i).getReduce_amount());
                            }

                            // isSeckill becomes true only when the group is a spike group and at
                            // least one of its items is checked.
                            if (cartList.get(groupPosition).isSpike()) {
                                isSeckill = true;
                            }

                        }
                    }


                    SerializableMap myMap = new SerializableMap();
                    myMap.setMap(map);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", myMap);
                    // Sends the footer's displayed text, including the currency suffix, and not a
                    // bare number.
                    intent.putExtra("totalPrice", viewHolderChild.totalMoneyTextView.getText().toString());
                    intent.putExtras(bundle);
                    intent.putExtra("Type", 1);
                    intent.putExtra("tag", "car");
                    StringBuilder ids = new StringBuilder();
                    //增加融信减少的钱
                    intent.putExtra("isRongXin", "" + nf.format(rongxin_reduce));
                    // The checked beans are sent as a parcelable list, so every element must be
                    // Parcelable at runtime.
                    List commedityList = new ArrayList();
                    for (int j = 0; j < cartList.get(groupPosition).getCarts().size(); j++) {
                        if (cartList.get(groupPosition).getCarts().get(j).isCheck()) {
                            commedityList.add(cartList.get(groupPosition).getCarts().get(j));
                        }
                    }
                    // Attribute ids of the checked items are joined with no separator, and "0" is
                    // skipped. For example, "12", "0" and "7" give "127".
                    for (int i = 0; i < commedityList.size(); i++) {
                        if (((ShoppingCartCartBean) commedityList.get(i)).isCheck()) {
                            if (!"0".equals(((ShoppingCartCartBean) commedityList.get(i)).getAtt_id())) {
                                ids.append(((ShoppingCartCartBean) commedityList.get(i)).getAtt_id());
                            }
                        }
                    }
                    intent.putExtra("attid", ids.toString());
                    intent.putParcelableArrayListExtra("commedity", (ArrayList) commedityList);
                    intent.putExtra("store_name", cartList.get(groupPosition).getStore_name());
                    intent.putExtra("store_id", cartList.get(groupPosition).getStore_id());
                    intent.putExtra("isSeckill", isSeckill);

                    StringBuilder sb = new StringBuilder();
                    // Content ids are joined with commas and no trailing comma. For example, ids a
                    // and b give "a,b".
                    for (int i = 0; i < commedityList.size(); i++) {
                        if (i != commedityList.size() - 1) {
                            sb.append(((ShoppingCartCartBean) commedityList.get(i)).getContent_id() + ",");
                        } else sb.append(((ShoppingCartCartBean) commedityList.get(i)).getContent_id());
                    }
                    intent.putExtra("content_id", sb.toString());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable. Their interaction comes only from the click listeners
        // attached to their inner views.
        return false;
    }

    /**
     * Empties the shared list passed to the constructor, so the caller's list is emptied as well,
     * and then rebinds the list.
     */
    public void clear() {
        cartList.clear();
        this.notifyDataSetChanged();
    }


    /**
     * Views of a group row, stored as the row's tag so that recycling can skip the findViewById
     * calls.
     */
    public class ViewHolderGroup {
        private CheckBox checkBox;
        private TextView textView;
        private SnapUpCountDownTimerView timerView;
    }

    /**
     * Views of a child row, including the footer views that only the last child of each group
     * shows.
     */
    public class ViewHolderChild {
        private RelativeLayout frontView;
        private SwipeView swipeView;
        private TextView nameTextView, priceTextView, tvRxMoney, tv_size;
        private ImageView image, addNumber, reduceNumber, delete;
        private CheckBox checkBox;

        private TextView number;
        private RelativeLayout countRelativeLayout;
        private TextView totalMoneyTextView;
        private Button settleAccountsButton;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to the base class. Both mHandler and clear() go through this method.
        super.notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    /**
     * 传递当前操作的组
     */
    public interface IsCheck {
        void isCheckGroup(int groupPositon, boolean istam);
    }


    //商品总价格
    public float getTotalPrice() {
        float totalPrice = 0;
        if (cartList != null && cartList.size() == 0) {
            return 0;
        }
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getCarts() == null) {
                continue;
            }
            for (int j = 0; j < cartList.get(i).getCarts().size(); j++) {
                ShoppingCartCartBean bean = cartList.get(i).getCarts().get(j);
                if (bean.isCheck()) {
                    if (bean.getQuantity() == null) {
                        bean.setQuantity("0");
                    }
                    if (!"".equals(bean.getPrice())) {
                        totalPrice += Integer.parseInt(bean.getQuantity())
                                * Float.parseFloat(bean.getPrice());
                    }
                }
            }
        }
        return totalPrice;
    }

    /**
     * Adds up the reduction of the checked items in one group. For each item it uses reduce_amount
     * when that value is non-null and not "0", then rx_reduce under the same test, and otherwise
     * skips the item. For example, quantity 3 with reduce_amount "0" and rx_reduce "2" adds 6.
     */
    public float getRxReduce(int groupPosition) {
        float rxReduce = 0;
        if (cartList != null && cartList.size() == 0) {
            return 0;
        }
        for (ShoppingCartCartBean bean : cartList.get(groupPosition).getCarts()) {
            if (bean.isCheck()) {
                //优先判断reduce_amount是否为null，若null则使用rongxin_reduce
                if (bean.getReduce_amount() != null && !"0".equals(bean.getReduce_amount())) {
                    rxReduce += Integer.parseInt(bean.getQuantity()) * Float.parseFloat(bean.getReduce_amount());
                } else if (bean.getRx_reduce() != null && !"0".equals(bean.getRx_reduce())) {
                    rxReduce += Integer.parseInt(bean.getQuantity()) * Float.parseFloat(bean.getRx_reduce());
                } else {
                    continue;
                }
            }
        }

        return rxReduce;
    }


    /**
     * 根据每个组获取总价钱
     */
    public float getTotalPrice(int groupPosition) {
        float totalPrice = 0;
        if (cartList != null && cartList.size() == 0) {
            return 0;
        }
        for (int j = 0; j < cartList.get(groupPosition).getCarts().size(); j++) {
            ShoppingCartCartBean bean = cartList.get(groupPosition).getCarts().get(j);
            if (bean.isCheck()) {
                if (!bean.getPrice().equals("")) {
                    totalPrice += Integer.parseInt(bean.getQuantity())
                            * Float.parseFloat(bean.getPrice());
                } else {
                    totalPrice += Integer.parseInt(bean.getQuantity())
                            * 0.00;
                }
            }
        }
        return totalPrice;
    }

    //商品的总数量
    public int getTotalNumber(int groupPosition) {
        Map<Integer, List<ShoppingCartCartBean>> map = new HashMap<Integer, List<ShoppingCartCartBean>>();
        List<ShoppingCartCartBean> list = new ArrayList<ShoppingCartCartBean>();
        if (cartList != null && cartList.size() == 0) {
            return 0;
        }
        int totalNumber = 0;
        //空值判断，避免空指针异常
        if (cartList != null && cartList.get(groupPosition) != null && cartList.get(groupPosition).getCarts() != null) {
            for (int i = 0; i < cartList.get(groupPosition).getCarts().size(); i++) {
                ShoppingCartCartBean bean = cartList.get(groupPosition).getCarts().get(i);
                if (bean.isCheck()) {
                    if (bean.getQuantity() == null) {
                        bean.setQuantity("0");
                    }
                    list.add(bean);
                    totalNumber += Integer.parseInt(bean.getQuantity());
                    map.put(mygroupPosition, list);
                }
            }
        } else {
            return 0;
        }
        return totalNumber;
    }

    /**
     * Type 1 starts the total and count recompute. `handler` ignores any other type.
     */
    public void sendMessage(int type) {
        handler.sendEmptyMessage(type);
    }

    /**
     * 根据数量（1、2~98、999）改变加减按钮的图标和可点击状态
     */
    public void changeColorNumber(ImageView addNumber, ImageView reduceNumber, int number) {
        if (number < 99 && number > 1) {
            addNumber.setImageResource(R.drawable.shopping_car_add_number);
            reduceNumber.setImageResource(R.drawable.reduce_red);
        } else if (number == 1) {
            addNumber.setImageResource(R.drawable.shopping_car_add_number);
            reduceNumber.setImageResource(R.drawable.shopping_car_reduce_number);
            reduceNumber.setClickable(false);
        } else if (number == 999) {
            addNumber.setImageResource(R.drawable.shopping_car_add_number_gray);
            reduceNumber.setImageResource(R.drawable.reduce_red);
            addNumber.setClickable(false);
        }
    }
}
