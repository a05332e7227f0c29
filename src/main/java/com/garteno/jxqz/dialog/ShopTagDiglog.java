/*
 * Bottom sheet for choosing one value per product attribute and a quantity before committing a
 * purchase. Only Builder.create() calls the private init(): after the setters fill the fields,
 * create() sizes ids and vName to the attribute list and init() inflates the layout, preselects
 * defaults and wires the ShopDetailSizeAdapter tag list. Each tag click rewrites one slot. Once
 * every slot is filled, the joined selection is posted to the server, and the response sets id and
 * stock, updates price and image, and broadcasts them over RxBus. The commit button checks the
 * selection and quantity against stock, then hands id, num and chooseName to
 * OnCommitClickListener.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ShopDetailSizeAdapter;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.http.bean.ShopDetailSizeBean;
import com.garteno.jxqz.http.response.CommodityInformationResponse;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.TagFactory;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.view.TagContainerLayout;

import core.http.DataManager;
import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class ShopTagDiglog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * The three colours are passed unchanged to the adapter for banned, default and clicked tags.
     */
    private TagContainerLayout.ViewColor mBanViewColor;
    private TagContainerLayout.ViewColor mDefaultViewColor;
    private TagContainerLayout.ViewColor mClickViewColor;
    /**
     * This must be set before the commit button is tapped, since the commit path calls it without
     * a check.
     */
    private OnCommitClickListener listener;
    /**
     * ids and vName are allocated in Builder.create(). They hold the selection of this dialog, and
     * their length equals mList.size().
     */
    private String[] ids;
    /**
     * Each slot holds "attId:valId" in ids and "attName:valName" in vName for one attribute; an
     * empty string marks that attribute as deselected.
     */
    private String[] vName;
    private List<CommodityInformationResponse.DataBean.AttributeBean> mList;
    /**
     * This is the chosen specification id that is handed to the listener. init seeds it from
     * attId, and it becomes "" while no complete selection has a server answer.
     */
    private String id;
    private DataManager mDataManager;
    private TextView tv_price, tv_amount, tv_choose;
    /**
     * Purchase quantity, held at 1 or more by the reduce button.
     */
    private int num = 1;
    /**
     * Kept as text. It is set to "0" whenever a selection is incomplete or awaiting a server
     * answer, which makes commit refuse.
     */
    private String stock;
    private TextView tv_num;
    private String type;
    private String contentId;
    /**
     * defaultStock is shown when a selection is incomplete or unmatched, while default_stock is
     * shown at start and seeds stock.
     */
    private String defaultPrice;
    private String defaultStock;
    private String default_stock;
    private String attN = "";
    private ImageView image;
    private String defaultImage;
    private String actv_id;
    private String rule_id;
    private String vgoods_id;
    /**
     * Copied into id in init, so committing without touching any tag sends this value.
     */
    private String attId = "";
    private String chooseName;

    /**
     * This is the only constructor that stores context, which init passes to the adapter, and it
     * is the one Builder uses.
     */
    public ShopTagDiglog(Context context) {
        super(context, R.style.ShopTabDialog);
        this.context = context;
    }

    public ShopTagDiglog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShopTagDiglog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // hide keeps the dialog and its selection, so showing it again restores the
                // previous choice.
                hide();
                break;
            case R.id.iv_reduce:
                // The count is clamped at 1. For example, num 1 drops to 0 and is reset to 1.
                --num;
                if (num < 1) {
                    num = 1;
                    tv_num.setText(num + "");
                } else {
                    tv_num.setText(num + "");
                }
                break;
            case R.id.iv_add:
                ++num;
                tv_num.setText(num + "");
                break;
            case R.id.bt:
                // 每一项规格都需要选择
                boolean is = true;
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i].equals("")) {
                        is = false;
                    }
                }
                if (!is) {
                    ToastUtils.showToast("请选择商品规格");
                    return;
                }
                if (TextUtils.equals(stock, "0")) {
                    ToastUtils.showToast("您购买的商品已无库存");
                    return;
                }

                if (num > Integer.parseInt(stock)) {
                    ToastUtils.showToast("库存不足，请重新选择");
                    return;
                }

                ShopTagDiglog.this.hide();
                listener.onCommitClickListener(id, num, chooseName);
                break;
        }
    }

    /**
     * This reads defaultPrice, default_stock, mList and the arrays, so every Builder setter must
     * run before create().
     */
    private void init() {
        setContentView(R.layout.dialog_shop);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        image = (ImageView) findViewById(R.id.image);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        ImageView iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
        tv_num = (TextView) findViewById(R.id.tv_num);
        ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
        TextView bt = (TextView) findViewById(R.id.bt);
        ListView lv = (ListView) findViewById(R.id.lv);
        iv_close.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        bt.setOnClickListener(this);
        tv_price.setText(defaultPrice + "元");
        tv_amount.setText("库存" + default_stock + "件");

        // 按默认规格预先填好每一项
        for (int i = 0; i < mList.size(); i++) {
            String attName = mList.get(i).getAtt_name();
            String attValueId = mList.get(i).getAtt_id();
            for (int j = 0; j < mList.get(i).getValue().size(); j++) {
                if ((mList.get(i).getValue().get(j).getIs_default().equals("1"))) {
                    attName = attName + ":" + mList.get(i).getValue().get(j).getVal_name();
                    attValueId = attValueId + ":" + mList.get(i).getValue().get(j).getVal_id();
                }
            }
            ids[i] = attValueId;
            vName[i] = attName;

            // Only the last attribute omits the comma, so two attributes give "Color:Red,Size:M".
            if (i == mList.size() - 1) {
                attN = attN + attName;
            } else {
                attN = attN + attName + ",";
            }
        }

        tv_choose.setText("已选择：" + attN);
        ImageLoader.displayImage(defaultImage, image);
        //将默认的库存赋值进去
        stock = default_stock;
        chooseName = attN;
        id = attId;
        ShopDetailSizeAdapter adapter = new ShopDetailSizeAdapter(context, mList,
                mBanViewColor, mDefaultViewColor, mClickViewColor);
        lv.setAdapter(adapter);
        adapter.setListener(new ShopDetailSizeAdapter.OnPositionClickListener() {
            @Override
            public void onPositionClickListener(int position, int labelPosition, TagFactory.ClickStatus status) {

                // A status other than CLICK or UNCLICK leaves the slot as it was, but the
                // completeness check below still runs.
                if (status == TagFactory.ClickStatus.CLICK) {
                    // These locals shadow the attId and attN fields, which stay unchanged.
                    String attId = mList.get(position).getAtt_id();
                    String attN = mList.get(position).getAtt_name();
                    String valId = mList.get(position).getValue().get(labelPosition).getVal_id();
                    String valN = mList.get(position).getValue().get(labelPosition).getVal_name();
                    ids[position] = attId + ":" + valId;
                    vName[position] = attN + ":" + valN;
                } else if (status == TagFactory.ClickStatus.UNCLICK) {
                    ids[position] = "";
                    vName[position] = "";

                }

                // This is set to true as soon as any slot is empty.
                boolean is = false;
                for (int i = 0; i < ids.length; i++) {
                    if (TextUtils.isEmpty(ids[i])) {
                        is = true;
                        break;
                    }
                }
                if (!is) {
                    // The ids are joined with commas, for example "5:12,7:30", for the request,
                    // and the names are joined for chooseName.
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();

                    for (int i = 0; i < ids.length; i++) {
                        if (i == ids.length - 1) {
                            sb.append(ids[i]);
                            sb2.append(vName[i]);
                        } else {
                            sb.append(ids[i] + ",");
                            sb2.append(vName[i] + ",");
                        }
                    }
                    chooseName = sb2.toString();
                    // Resetting id and stock before the request keeps commit blocked until the
                    // server answers with a match.
                    id = "";
                    stock = "0";
                    requestSizeInfo(sb.toString());
                } else {
                    // With an incomplete selection, the price, stock and product number shown fall
                    // back to the defaults.
                    id = "";
                    stock = "0";
                    tv_price.setText(defaultPrice + "元");
                    tv_amount.setText("库存" + defaultStock + "件");
                    tv_choose.setText("商品编号：" + contentId);
                }
            }
        });
    }

    public OnCommitClickListener getListener() {
        return listener;
    }

    public void setListener(OnCommitClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private ShopTagDiglog shopTagDiglog;

        public Builder(Context context) {
            this.shopTagDiglog = new ShopTagDiglog(context);
        }

        public Builder setBanViewColor(TagContainerLayout.ViewColor color) {
            shopTagDiglog.mBanViewColor = color;

            return this;
        }

        public Builder setDefaultViewColor(TagContainerLayout.ViewColor color) {
            shopTagDiglog.mDefaultViewColor = color;

            return this;
        }

        public Builder setClickViewColor(TagContainerLayout.ViewColor color) {
            shopTagDiglog.mClickViewColor = color;

            return this;
        }


        public Builder setTagBean(List<CommodityInformationResponse.DataBean.AttributeBean> list) {
            shopTagDiglog.mList = list;

            return this;
        }

        public Builder setManager(DataManager manager) {
            shopTagDiglog.mDataManager = manager;
            return this;
        }

        public Builder setContentId(String id) {
            shopTagDiglog.contentId = id;
            return this;
        }

        public Builder setSecType(String type) {
            shopTagDiglog.type = type;
            return this;
        }

        public Builder setVgoods_id(String vgoods_id) {
            shopTagDiglog.vgoods_id = vgoods_id;
            return this;
        }

        public Builder setActv_id(String id) {
            shopTagDiglog.actv_id = id;
            return this;
        }

        public Builder setRule_id(String rule_id) {
            shopTagDiglog.rule_id = rule_id;
            return this;
        }

        public Builder setPrice(String price) {
            shopTagDiglog.defaultPrice = price;
            return this;
        }

        public Builder setImage(String image) {
            shopTagDiglog.defaultImage = image;
            return this;
        }

        public Builder setStock(String stock) {
            shopTagDiglog.defaultStock = stock;
            return this;
        }

        public Builder setAttId(String id) {
            shopTagDiglog.attId = id;
            return this;
        }

        public Builder setDefaultStock(String defaultStock) {
            shopTagDiglog.default_stock = defaultStock;
            return this;
        }

        public ShopTagDiglog create() {
            // An empty list throws, because init needs at least one attribute to size the arrays.
            if (!shopTagDiglog.mList.isEmpty()) {
                shopTagDiglog.ids = new String[shopTagDiglog.mList.size()];
                shopTagDiglog.vName = new String[shopTagDiglog.mList.size()];
                shopTagDiglog.init();
            } else {
                throw new RuntimeException("NullPointer exception!");
            }

            return shopTagDiglog;
        }
    }

    /**
     * A type of "2" sends the seckill parameters built from vgoods_id, actv_id and rule_id, and
     * any other type sends content_id. type must not be null. The request goes through
     * DataManager.getDataManager() rather than mDataManager.
     */
    private void requestSizeInfo(final String att) {
        HashMap<String, String> map = new HashMap<>();
        if (type.equals("2")) {

            map.put("app", "SecKill");
            map.put("vgoods_id", vgoods_id);
            map.put("actv_id", actv_id);
            map.put("rule_id", rule_id);
        } else {
            map.put("app", "Goods");
            map.put("content_id", contentId);
        }
        map.put("class", "GetGoodsSP");
        map.put("sign", "123456");
        map.put("att", att);
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                try {
                    ShopDetailSizeBean model = JsonUtil.getModel(s, ShopDetailSizeBean.class);
                    // An unparsable or null model changes nothing, so id stays "" and stock "0"
                    // from the click, and commit remains blocked.
                    if (model == null) {
                        return;
                    }
                    // The image is replaced from the response even when no specification matched.
                    ImageLoader.displayImage(model.getImg(), image);
                    if (!TextUtils.isEmpty(model.getId())) {
                        // A non-empty id means the selection matched a specification. Its id and
                        // stock are adopted, and price, stock and image are published under those
                        // RxBus keys for other subscribers.
                        id = model.getId();
                        stock = model.getStock();
                        RxBus.getDefault().send(new RxBusBean("price", model.getPrice()));
                        RxBus.getDefault().send(new RxBusBean("stock", model.getStock()));
                        RxBus.getDefault().send(new RxBusBean("image", model.getImg()));
                        tv_price.setText(model.getPrice() + "元");
                        tv_amount.setText("库存" + stock + "件");
                        tv_choose.setText("已选择" + chooseName);
                    } else {
                        id = "";
                        stock = "0";
                        tv_price.setText(defaultPrice + "元");
                        tv_amount.setText("库存" + defaultStock + "件");
                        tv_choose.setText("商品编号：" + contentId);
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed, which leaves id and stock at the values
                    // reset before the request.
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnCommitClickListener {
        /**
         * This receives the specification id (attId when nothing was changed), the quantity, and
         * the chosen "name:value" text.
         */
        void onCommitClickListener(String sizeMD5, int num, String name);
    }
}
