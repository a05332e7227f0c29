/*
 * Renders the single header cell of a vlayout home list: an auto-scrolling image banner, the
 * store's rating with a text grade, and either a coupon advert image or the first coupon card with
 * a claim button. The constructor supplies the FgHomeBean model, the store id and the hosting
 * fragment, and onBindViewHolder fills the cell from them. Banner taps go through goToNextActivity
 * by link type, and the advert image goes through this adapter's onClick. The claim button posts a
 * request through the fragment's data manager and shows the fragment's loading dialog until the
 * request finishes.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.activity.yjbl.GoodsDetailActivity;
import com.garteno.jxqz.activity.yjbl.GoodsTypeActivity;
import com.garteno.jxqz.activity.yjbl.WebActivity;
import com.garteno.jxqz.activity.yjbl.YJBLCouponsActivity;
import com.garteno.jxqz.activity.yjbl.bean.FgHomeBean;
import com.garteno.jxqz.activity.yjbl.fragment.YJBLHomeFragment;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyRatingBarView;
import com.garteno.jxqz.view.NetWorkImageHolderView;

import core.http.retrofit.HttpSubscriber;
import core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ConvenientBannerAdapter extends DelegateAdapter.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private LayoutHelper helper;
    /**
     * Banner image URLs, copied once from model.getBanners() and used as the banner's page data;
     * filled in the same order as list_jump, so a page index matches in both.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<String> list_jump = new ArrayList<>();
    public  Context context;
    /**
     * Guards the one-time copy of banner data, so a later bind (for example after
     * notifyDataSetChanged in the claim callback) reuses the lists instead of appending the
     * banners again.
     */
    private boolean isFirst =true;
    /**
     * The last bound holder, kept so the claim request's success callback can hide the coupon
     * frame on it.
     */
    private MyViewHolder myViewHolder;
    private FgHomeBean model;
    private String shopId;
    private YJBLHomeFragment fragment;
    public ConvenientBannerAdapter(Context context, LayoutHelper helper, FgHomeBean model,String shopId,YJBLHomeFragment fragment) {
        inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.model = model;
        this.shopId = shopId;
        this.fragment = fragment;
    }


    @Override
    public int getItemCount() {
        // Exactly one cell; the whole header is a single item placed by the given LayoutHelper.
        return 1;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myviewholder = (MyViewHolder) holder;
        myViewHolder = myviewholder;

        // The banner lists are built only here, so changes to model.getBanners() after the first
        // bind are not shown.
        if(isFirst) {
            for (FgHomeBean.BannersBean bean : model.getBanners()) {
                list.add(bean.getImage());
                list_jump.add(bean.getJump_url());
            }
            isFirst = false;
        }
        // createHolder returns a separate NetWorkImageHolderView instance for every page.
        myViewHolder.banner.setPages(new CBViewHolderCreator() {
            @Override
            public NetWorkImageHolderView createHolder() {
                return new NetWorkImageHolderView();
            }
        }, list)
                .setPageIndicator(new int[]{R.drawable.jdwx, R.drawable.jdxz}).startTurning(5000);
        // The page index given to onItemClick is looked up in model.getBanners(), which has the
        // same order as list. Any exception from that lookup or from goToNextActivity is caught
        // and shown as a long toast saying the tapped banner seems fake.
        myViewHolder.banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(context != null && list_jump != null) {
                    try {
                        goToNextActivity(model.getBanners().get(position));

                    }catch (Exception e) {
                        Toast.makeText(context,"您好像点了一个假的轮播图",Toast.LENGTH_LONG).show();
                    }
                } else {
                    Intent intent = new Intent(context,ShowBigPicActivity.class);
                    intent.putStringArrayListExtra("myImageList",list);
                    context.startActivity(intent);
                }

            }
        });
        // store_score must be numeric text, since Float.parseFloat throws on null or non-numeric
        // input and the rest of the bind would not run; the bar is then made read-only.
        float str = Float.parseFloat(model.getStore_score());
        myViewHolder.ratingBarView.setRating(str);
        myViewHolder.ratingBarView.setClearRatingEnabled(false);
        // Grades the score by ranges: exactly 0 gives no-rating-yet, (0,1] very poor, (1,2] poor,
        // (2,3] average, (3,4] good, and (4,5] or any other value very good. For example, 3.5
        // fails the first four tests and lands in (3,4], showing good.
        if(str == 0) {
            myViewHolder.tv_score.setText("暂无评价");
        } else if (0<str && str<=1) {
            myViewHolder.tv_score.setText("非常差");
        } else if (1<str && str<=2) {
            myViewHolder.tv_score.setText("差");
        } else if (2<str && str<=3) {
            myViewHolder.tv_score.setText("一般");
        } else if (3<str && str<=4) {
            myViewHolder.tv_score.setText("好");
        } else if (4<str && str<=5) {
            myViewHolder.tv_score.setText("非常好");
        } else {
            myViewHolder.tv_score.setText("非常好");
        }
        // A coupon advert takes priority: when present, the coupon list is ignored, the card is
        // hidden and the advert image is shown, and a tap on it reaches onClick.
        if(model.getCoupon_advert() != null) {
            myViewHolder.ll_coupons.setVisibility(View.GONE);
            myViewHolder.iv_img.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(model.getCoupon_advert().getFile_path(),myViewHolder.iv_img);
            myViewHolder.iv_img.setOnClickListener(this);
        } else if(model.getCoupons() != null && model.getCoupons().size()>0 )  {
            myViewHolder.iv_img.setVisibility(View.GONE);
            myViewHolder.tv_end_time.setText(model.getCoupons().get(0).getS_time().substring(0,10)+"至"+model.getCoupons().get(0).getE_time().substring(0,10));
            myViewHolder.tv_rule.setText("满"+model.getCoupons().get(0).getFull_amount()+"可用");
            myViewHolder.tv_name.setText(model.getCoupons().get(0).getTitle());
            myViewHolder.tv_money.setText(model.getCoupons().get(0).getReduce_amount()+"元");
            switch (model.getCoupons().get(position).getCoupon_type()) {//1:全场通用;店铺通用;针对店铺分类;针对店铺商品
                case "1" :
                    myViewHolder.tv_type.setText("全场通用");
                    break;
                case "2" :
                    myViewHolder.tv_type.setText("店铺通用");
                    break;
                case "3" :
                    myViewHolder.tv_type.setText("针对店铺分类");
                    break;
                case "4" :
                    myViewHolder.tv_type.setText("针对店铺商品");
                    break;
            }
            // A receive_status of "1" means already claimed: the coupon frame is hidden and the
            // button is greyed with the received text stacked one character per line. Otherwise
            // the card shows with the claim colour.
            if(model.getCoupons().get(0).getReceive_status().equals("1")) {
                myViewHolder.fl_coupons.setVisibility(View.GONE);
                myViewHolder.iv_img.setVisibility(View.GONE);
                myViewHolder.tv_get.setBackgroundResource(R.color.divider);
                myViewHolder.tv_get.setText("已\n领\n取");
            } else {
                myViewHolder.ll_coupons.setVisibility(View.VISIBLE);
                myViewHolder.tv_get.setBackgroundResource(R.color.lingqu);
                myViewHolder.tv_get.setText("领\n取");
            }
            // The request carries fixed v, m and c values, the store id, the first coupon's id,
            // the current user id, and a sign value built by StringUtil.getSginString.
            myViewHolder.tv_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.showLoadingDialog();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("v", "CV1");
                    map.put("m", "Store");
                    map.put("c", "AddCoupon");
                    map.put("store_id", shopId);
                    map.put("coupon_id", model.getCoupons().get(0).getCoupon_id());
                    map.put("userid", User.getInstance().getUserid());
                    map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_SALT_PLACEHOLDER","store_id","coupon_id"}, map));
                    fragment.getmDataManager().loadPostJsonInfo("https://shop-api.example:1343/apicontrol/CvsSafe2/", map)
                            .safeSubscribe(new HttpSubscriber<String>() {
                                @Override
                                public void onNext(String o) {
                                    // Success closes the dialog, toasts a claimed message, hides
                                    // the frame on the saved holder and rebinds the cell.
                                    fragment.cancelLoadingDialog();
                                    ToastUtil.showMsg("领取成功");
                                    myViewHolder.fl_coupons.setVisibility(View.GONE);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // Closes the dialog before passing the error to
                                    // HttpSubscriber's own onError.
                                    fragment.cancelLoadingDialog();
                                    super.onError(t);
                                }
                            });

                }
            });
        } else {
            // With neither an advert nor any coupon, the whole coupon frame is hidden.
            myViewHolder.fl_coupons.setVisibility(View.GONE);
        }
    }

    /**
     * A link_type of "1" opens a goods category with category_id and the store id. "2" opens goods
     * detail with goods_id and the store id, and "3" opens a web page at jump_url. Other values do
     * nothing, and a null link_type throws from the string switch into the caller's catch.
     */
    private void goToNextActivity(FgHomeBean.BannersBean bannersBean) {
        switch (bannersBean.getLink_type()) {
            case "1":
                ABAppUtil.moveTo(context, GoodsTypeActivity.class,
                        "id",bannersBean.getCategory_id(),"shopId",shopId);
                break;
            case "2"://商品详情
                ABAppUtil.moveTo(context, GoodsDetailActivity.class,
                        "goodsId",bannersBean.getGoods_id(),"shopId",shopId);
                break;
            case "3"://跳转h5
                ABAppUtil.moveTo(context, WebActivity.class, "url", bannersBean.getJump_url());
                break;
        }

    }

    /**
     * Looks up every child view once per created cell; binding only sets contents and visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ConvenientBanner banner;
        public LinearLayout ll_coupons;
        public FrameLayout fl_coupons;
        public MyRatingBarView ratingBarView;
        public ImageView iv_img;
        public TextView tv_money;
        public TextView tv_type;
        public TextView tv_name;
        public TextView tv_rule;
        public TextView tv_end_time;
        public TextView tv_get;
        public TextView tv_score;

        public MyViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            ratingBarView = itemView.findViewById(R.id.rating_bar);
            fl_coupons = itemView.findViewById(R.id.fl_coupons);
            iv_img = itemView.findViewById(R.id.iv_img);
            ll_coupons = itemView.findViewById(R.id.ll_coupons);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_rule = itemView.findViewById(R.id.tv_rule);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            tv_get = itemView.findViewById(R.id.tv_get);
        }
    }


    /**
     * Receives the advert image tap registered during binding; only the iv_img id opens the
     * coupons screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img:
                ABAppUtil.moveTo(context, YJBLCouponsActivity.class);
                break;
        }
    }
}
