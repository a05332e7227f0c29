/*
 * Builds a two-pane goods category screen: a left list of categories and a right two-column grid
 * of goods for the selected category, topped by an advert image. onCreateView wires the views and
 * the pull-to-refresh delegate, initView sets up both adapters and their click handlers, and
 * initData loads the categories, selects the first and then calls requestRight for its goods. The
 * fields page, category_id, lasPos and isFirst are shared between the refresh delegate, the
 * left-list click handler and requestRight's response handlers. Each request is a signed POST, and
 * the cart badge is redrawn from the app-wide JxqzApplication.carNumber.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.GoodsDetailActivity;
import com.garteno.jxqz.activity.yjbl.GoodsTypeActivity;
import com.garteno.jxqz.activity.yjbl.SearchGoodsActivity;
import com.garteno.jxqz.activity.yjbl.ShopCarActivity;
import com.garteno.jxqz.activity.yjbl.WebActivity;
import com.garteno.jxqz.activity.yjbl.adapter.GridRightTypeAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.LeftAdapter;
import com.garteno.jxqz.activity.yjbl.bean.AddCarBean;
import com.garteno.jxqz.activity.yjbl.bean.LeftTabModel;
import com.garteno.jxqz.activity.yjbl.bean.RightTabBean;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.DensityUtil;
import core.util.JsonUtil;
import core.util.StatusBarUtils;
import core.util.ToastUtil;

import java.util.HashMap;

public class YJBLGoodsTypeFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView           rvLeft;
    private RecyclerView           rvRight;
    private LeftAdapter            leftAdapter;
    private BGARefreshLayout       refreshLayout;
    private GridRightTypeAdapter   gridRightTypeAdapter;
    /**
     * Page of right-grid goods last requested. It is reset to 1 on refresh or category change,
     * raised by load-more, and stepped back when a load-more fails.
     */
    private int                    page      = 1;
    /**
     * Index of the selected left category. It starts at 0, which matches initData marking the
     * first category as checked.
     */
    int lasPos;
    private ImageView              search;
    private TextView               tv_car_number;
    private LeftTabModel           leftBean; // 左侧数据
    private String                 category_id;   // 获取右侧数据用的ID
    /**
     * Advert from the latest page-1 response; goToNextActivity reads it when the header image is
     * tapped.
     */
    private RightTabBean.AdvertBean advert;
    private ImageView              right_icon;
    private View                   headview;
    private ImageView              iv_content;
    /**
     * Lets only the first request after start or after a category change show the loading dialog,
     * so refresh and load-more rely on the refresh layout's own indicators.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yjbl_goods_type, container, false);
        View sb = view.findViewById(R.id.sbar);
        // The status bar spacer view is sized to the status bar height so the title bar sits below
        // it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         StatusBarUtils.getHeight(getContext()));
        sb.setLayoutParams(params);
        TextView tv_title = (TextView) view.findViewById(R.id.head_title);
        tv_title.setText("商品分类");
        tv_car_number = (TextView) view.findViewById(R.id.tv_car);
        search = (ImageView) view.findViewById(R.id.activity_invitation_detail_share);
        search.setImageResource(R.drawable.ss);
        search.setOnClickListener(this);
        right_icon = (ImageView) view.findViewById(R.id.right_icon);
        right_icon.setOnClickListener(this);
        rvLeft = (RecyclerView) view.findViewById(R.id.rv_left);
        rvRight = (RecyclerView) view.findViewById(R.id.rv_right);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Refresh goes back to page 1, so the response replaces the grid instead of
                // appending to it.
                page = 1;
                requestRight(page);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // The counter is raised before the request; requestRight's onError lowers it again
                // on failure. Returning true keeps the load-more state until endLoadingMore is
                // called.
                page++;
                requestRight(page);
                return true;
            }
        });
        // Advert header for the right grid, inflated without a parent and attached later in
        // initView through addHeaderView.
        headview = inflater.inflate(R.layout.item_advert_pic, null);
        iv_content = (ImageView) headview.findViewById(R.id.iv_content);
        iv_content.setOnClickListener(this);
        // initView must run before initData, because initData's response fills leftAdapter and
        // then calls requestRight, which fills gridRightTypeAdapter.
        initView();
        initData();
        return view;
    }

    // 初始化数据
    private void initData() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Goods");
        map.put("c", "Category");
        map.put("store_id", JxqzApplication.shopId);
        // The signature is built by StringUtil.getSginString from the named keys and the map, then
        // added under "sign" after the other parameters.
        String sign = StringUtil.getSginString(new String[]{"v", "m", "c", "store_id"}, map);
        map.put("sign", sign);
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                    .safeSubscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            cancelLoadingDialog();
                            leftBean = JsonUtil.getModel(s, LeftTabModel.class);
                            // The first category is checked, expanded and used as category_id,
                            // which keeps the screen in line with lasPos starting at 0.
                            leftBean.getCategorys().get(0).setIscheck(true);
                            leftAdapter.setData(leftBean.getCategorys());
                            category_id = leftBean.getCategorys().get(0).getCategory_id();
                            leftAdapter.getData().get(0).isVisible = true;
                            requestRight(page
                            );
                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelLoadingDialog();
                            super.onError(e);
                        }
                    });
    }

    /**
     * The parameter shadows the page field, so the response handlers know which page this call
     * asked for even if the field has since changed.
     */
    private void requestRight(final int page) {
        if(isFirst){
            showLoadingDialog();
            isFirst=false;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Goods");
        map.put("c", "ListByCateid");
        map.put("store_id", JxqzApplication.shopId);
        map.put("category_id", category_id);
        map.put("page", page + "");
        // Goods come 10 per page; page is sent as a decimal string.
        map.put("perpage", "10");
        String sign = StringUtil.getSginString(new String[]{"v", "m", "c", "page", "perpage", "store_id", "category_id"
                                              },
                map);
        map.put("sign", sign);
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                    .safeSubscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            // Both spinners are stopped, since either a refresh or a load-more may
                            // have started this request.
                            refreshLayout.endRefreshing();
                            refreshLayout.endLoadingMore();
                            cancelLoadingDialog();
                            RightTabBean model = JsonUtil.getModel(s, RightTabBean.class);
                            // Page 1 replaces the header image, the stored advert and the grid
                            // contents, then scrolls to the top; any later page is appended. For
                            // example, a refresh sets page 1 and takes the setData path, while a
                            // load-more from page 1 asks for page 2 and takes addMoreData.
                            if (page == 1) {
                                advert = model.getAdvert();
                                ImageLoader.displayImage(model.getAdvert().getFile_path(), iv_content);
                                rvRight.scrollToPosition(0);
                                gridRightTypeAdapter.setData(model.getGoods());
                            } else {
                                gridRightTypeAdapter.addMoreData(model.getGoods());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelLoadingDialog();
                            refreshLayout.endRefreshing();
                            refreshLayout.endLoadingMore();
                            // A failed load-more steps the page counter back, so the next
                            // load-more asks for the same page again.
                            if (page > 1 && page == YJBLGoodsTypeFragment.this.page) {
                                YJBLGoodsTypeFragment.this.page = page - 1;
                            }
                            super.onError(e);
                        }
                    });
    }

    private void initView() {
        rvLeft.setLayoutManager(new LinearLayoutManager(getActivity()));
        leftAdapter = new LeftAdapter(rvLeft, this);
        rvLeft.setAdapter(leftAdapter);
        leftAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The old category is unchecked before the tapped one is checked; when both are
                // the same position, the tapped one ends up checked.
                leftAdapter.getData().get(lasPos).setIscheck(false);
                leftAdapter.getData().get(position).setIscheck(true);

                // Tapping the selected category again toggles whether it is expanded. Tapping
                // another one collapses the old one and toggles the new one.
                if (lasPos == position) {
                    leftAdapter.getData().get(position).isVisible = !leftAdapter.getData().get(position).isVisible;
                } else {
                    leftAdapter.getData().get(lasPos).isVisible = false;
                    leftAdapter.getData().get(position).isVisible = !leftAdapter.getData().get(position).isVisible;
                }

                // Check marks on the old category's children are cleared, so no child stays
                // selected once another category is picked. When the same category is tapped
                // again, its own children are cleared.
                if (leftAdapter.getData().get(lasPos).getChildren() != null) {
                    for (int i = 0; i < leftAdapter.getData().get(lasPos).getChildren().size(); i++) {
                        leftAdapter.getData().get(lasPos).getChildren().get(i).ischeck = false;
                    }
                }

                // The new category starts at page 1 with the loading dialog shown again, and
                // lasPos is updated before the next tap reads it.
                page = 1;
                lasPos = position;
                category_id = leftAdapter.getData().get(position).getCategory_id();
                // Records an analytics event whose name includes the chosen category id.
                MobclickAgent.onEvent(getActivity(), "yjbl_type_" + category_id);
                isFirst=true;
                requestRight(page);
                // Redraws the whole left list so the changed check and expand flags show.
                leftAdapter.notifyDataSetChanged();
            }
        });
        rvRight.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        gridRightTypeAdapter = new GridRightTypeAdapter(rvRight);
        gridRightTypeAdapter.addHeaderView(headview);
        // The header-and-footer wrapper adapter, not the grid adapter itself, is set on the
        // RecyclerView so the advert header shows above the goods.
        rvRight.setAdapter(gridRightTypeAdapter.getHeaderAndFooterAdapter());
        gridRightTypeAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                ABAppUtil.moveTo(getActivity(),
                                 GoodsDetailActivity.class,
                                 "goodsId",
                                 gridRightTypeAdapter.getData().get(position).getGoods_id(),
                                 "shopId",
                                 JxqzApplication.shopId);
            }
        });
        gridRightTypeAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // The child-view click adds that goods item to the cart and then updates the badge
                // from the cart count in the response.
                showLoadingDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("v", "CV1");
                map.put("m", "Cart");
                map.put("c", "Add2");
                map.put("store_id", JxqzApplication.shopId);
                map.put("goods_id",
                        gridRightTypeAdapter.getData().get(position).getGoods_id());

                map.put("userid", User.getInstance().getUserid());
                map.put("cart_type", "1");
                String sign = StringUtil.getSginString(new String[]{"v", "m", "c", "goods_id", "store_id", "qazxsw",
                                                                    "cart_type"
                                                      },
                        map);
                map.put("sign", sign);
                mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                            .safeSubscribe(new HttpSubscriber<String>() {
                                @Override
                                public void onNext(String s) {
                                    cancelLoadingDialog();
                                    AddCarBean car = JsonUtil.getModel(s, AddCarBean.class);
                                    // The count is stored app-wide as a string so onResume can
                                    // redraw the badge from it later.
                                    JxqzApplication.carNumber = car.getCart_num() + "";
                                    // Badge rule: an empty or "0" count hides the badge, a count
                                    // above 99 shows the "too many" drawable with no text, and any
                                    // other count is shown as a number. For example, 120 gives the
                                    // empty "too many" badge and 5 shows "5".
                                    if (!TextUtil.isEmpty(JxqzApplication.carNumber) &&
                                            !JxqzApplication.carNumber.equals("0")) {
                                        tv_car_number.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(JxqzApplication.carNumber) > 99) {
                                            tv_car_number.setText("");
                                            tv_car_number.setBackgroundResource(R.drawable.my_too_many);
                                        } else {
                                            tv_car_number.setBackgroundResource(R.drawable.my_number);
                                            tv_car_number.setText(JxqzApplication.carNumber);
                                        }
                                    } else {
                                        // Here a zero count removes the badge from layout (GONE),
                                        // while onResume only makes it INVISIBLE.
                                        tv_car_number.setVisibility(View.GONE);
                                    }
                                    ToastUtil.showMsg("已经添加至购物车");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    cancelLoadingDialog();
                                    super.onError(e);
                                }
                            });
            }
        });
    }

    // 切换时调用方法
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible while already resumed, onResume is called by hand so
        // the cart badge is refreshed; when it is hidden, onPause is called.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same badge rule as after adding to the cart, applied each time the fragment resumes.
        if (!TextUtil.isEmpty(JxqzApplication.carNumber) && !JxqzApplication.carNumber.equals("0")) {
            tv_car_number.setVisibility(View.VISIBLE);
            if (Integer.parseInt(JxqzApplication.carNumber) > 99) {
                tv_car_number.setText("");
                tv_car_number.setBackgroundResource(R.drawable.my_too_many);
            } else {
                tv_car_number.setBackgroundResource(R.drawable.my_number);
                tv_car_number.setText(JxqzApplication.carNumber);
            }
        } else {
            tv_car_number.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the given category and page into the right grid with the loading dialog. It does not
     * change the page field or lasPos, so later refresh and load-more calls keep counting from the
     * field.
     */
    public void getRightData(String category_id, int page) {
        this.category_id = category_id;
        isFirst=true;
        requestRight(page);
    }

    @Override
    public void onClick(View v) {
        // The search icon opens goods search, the right icon opens the cart, and the header image
        // follows the advert's link.
        switch (v.getId()) {
            case R.id.activity_invitation_detail_share:
                ABAppUtil.moveTo(getActivity(), SearchGoodsActivity.class);
                break;
            case R.id.right_icon:
                ABAppUtil.moveTo(getActivity(), ShopCarActivity.class);
                break;
            case R.id.iv_content:
                goToNextActivity();
                break;
        }
    }

    private void goToNextActivity() {
        // Link type "1" opens a screen in the app, chosen by advert type: "1" for goods detail,
        // "2" for a category. Link type "2" opens the advert's URL in a web screen. Any other
        // value does nothing.
        String link_type = advert.getLink_type();
        switch (link_type) {
            case "1"://应用内链接
                String advert_type = advert.getAdvert_type();
                switch (advert_type) {
                    case "1"://商品
                        ABAppUtil.moveTo(getActivity(), GoodsDetailActivity.class, "goodsId", advert.getGoods_id(),
                                         "shopId",JxqzApplication.shopId);
                        break;
                    case "2"://分类
                        ABAppUtil.moveTo(getActivity(), GoodsTypeActivity.class, "id", advert.getCategory_id(),
                                         "shopId",JxqzApplication.shopId);
                        break;
                }
                break;
            case "2"://URL
                ABAppUtil.moveTo(getActivity(), WebActivity.class, "url", advert.getJump_url());
                break;
        }
    }
}
