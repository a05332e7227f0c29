/*
 * Shows a paged grid of goods filtered by one of three tabs, which send type "1", "2" or "3".
 * Above the grid are a banner carousel and a vertical marquee of winner announcements, and one
 * GrabGoods response feeds all three. A tab click calls cleanLine to clear the grid and
 * highlights, then sets type, resets currentPage to 1 and re-requests. Pull-down and pull-up reuse
 * the current type and change only the page. requestNet reads the shared fields type and
 * currentPage when building the request, and initAdapter reads currentPage when a response
 * arrives. isHave1 limits the banner to the first response that carries adverts, and isHave gates
 * the marquee. onDestroy restores both flags and stops the marquee.
 */
package com.garteno.jxqz.fragment.yyg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MessageFromWebActivity;
import com.garteno.jxqz.activity.yyg.AcLootingTreasureDetails;
import com.garteno.jxqz.adapter.yyg.YygLtAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.RobListAncBean;
import com.garteno.jxqz.http.bean.RobListCommandBean;
import com.garteno.jxqz.http.bean.SkinfoAdvertListBean;
import com.garteno.jxqz.http.response.RobListResponse;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ListToDigitGroup;
import com.garteno.jxqz.utils.MyBanner;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyGridView;
import com.garteno.jxqz.view.VerticalMarqueeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一元购-抢宝
 *
 */
public class LootingTreasureFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    private MyBanner carouselViewPager;
    private MyGridView gridView;
    private LinearLayout linearLayout;
    private PullToRefreshScrollView fragment_swipe_refresh_layout;
    VerticalMarqueeLayout<RobListAncBean> verticalMarqueeLayout;
    private YygLtAdapter ltAdapter;
    private List<RobListCommandBean> infoBean = new ArrayList<>();
    /**
     * 1 means the next list response replaces the grid contents; any higher page is appended.
     */
    int currentPage = 1;
    //  是否是首次请求 跑马灯
    private boolean isHave = true;
    /**
     * True until setWheelPlay runs, so the banner is built from the first response with adverts,
     * and later pages or tab changes leave it alone.
     */
    private boolean isHave1 = true;
    /**
     * The tab filter sent as "type". It starts at "1", the same value the first tab sets.
     */
    private String type = "1";
    private ImageView iv_select_one, iv_select_two, iv_select_three;
    private TextView tv_select_one, tv_select_two, tv_select_three;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yyg_lt, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.head_title);
        title.setText(getResources().getString(R.string.str_yyg_lt));
        title.requestFocus();
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        fragment_swipe_refresh_layout = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        fragment_swipe_refresh_layout.setOnRefreshListener(this);
        carouselViewPager = (MyBanner) view.findViewById(R.id.cv_wheel_play_image);
        linearLayout = (LinearLayout) view.findViewById(R.id.cv_wheel_play_point);
        verticalMarqueeLayout = (VerticalMarqueeLayout) view.findViewById(R.id.scroll_tv);
        gridView = (MyGridView) view.findViewById(R.id.gv_lt);

        iv_select_one = (ImageView) view.findViewById(R.id.iv_select_one);
        iv_select_two = (ImageView) view.findViewById(R.id.iv_select_two);
        iv_select_three = (ImageView) view.findViewById(R.id.iv_select_three);
        tv_select_one = (TextView) view.findViewById(R.id.tv_select_one);
        tv_select_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters. cleanLine resets all tabs and empties the grid first, then
                // this tab is highlighted. type and currentPage are set before requestNet because
                // it reads type when building the map.
                cleanLine();
                iv_select_one.setVisibility(View.VISIBLE);
                tv_select_one.setTextColor(Color.parseColor("#c71321"));
                type = "1";
                currentPage = 1;
                // The literal "1" matches the currentPage just set, so initAdapter will replace
                // the list.
                requestNet("1");
            }
        });
        tv_select_two = (TextView) view.findViewById(R.id.tv_select_two);
        tv_select_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanLine();
                iv_select_two.setVisibility(View.VISIBLE);
                tv_select_two.setTextColor(Color.parseColor("#c71321"));
                type = "2";
                currentPage = 1;
                requestNet("1");
            }
        });
        tv_select_three = (TextView) view.findViewById(R.id.tv_select_three);
        tv_select_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanLine();
                iv_select_three.setVisibility(View.VISIBLE);
                tv_select_three.setTextColor(Color.parseColor("#c71321"));
                type = "3";
                currentPage = 1;
                requestNet("1");
            }
        });
        // The first load uses page 1 and the default type "1".
        requestNet(currentPage + "");

    }

    /**
     * This empties infoBean and notifies the adapter, if one exists, so the grid shows the change.
     */
    public void cleanLine() {
        infoBean.clear();
        if (ltAdapter != null) {
            ltAdapter.notifyDataSetChanged();
        }
        // After the list is cleared, all three labels are set to grey and all three indicators are
        // hidden. The clicking tab then re-highlights only itself.
        tv_select_one.setTextColor(Color.parseColor("#333333"));
        tv_select_two.setTextColor(Color.parseColor("#333333"));
        tv_select_three.setTextColor(Color.parseColor("#333333"));
        iv_select_one.setVisibility(View.INVISIBLE);
        iv_select_two.setVisibility(View.INVISIBLE);
        iv_select_three.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("一元购 抢宝");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("一元购 抢宝");
    }

    private void initEvent() {

    }

    /**
     * Adds the current tab type and the user id from the User singleton to the page parameters.
     * Only onNext is handled, so failed requests leave the display unchanged.
     */
    private void requestNet(String p) {
        Map<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "GrabGoods");
        map.put("sign", "123456");
        map.put("type", type);
        map.put("userid", User.getInstance().getUserid());
        map.put("psize", "10");
        map.put("p", p);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String o) {
                getDataFromNet(o);
            }
        });
    }

    /**
     * On success, list, advert and anc_list are each checked separately, and a null or empty part
     * is skipped without a toast. Example: a later page with an empty list but adverts leaves the
     * grid as it was and, once isHave1 is false, leaves the banner alone too.
     */
    private void getDataFromNet(String o) {
        if (o != null) {
            RobListResponse respomse = new Gson().fromJson(o, new TypeToken<RobListResponse>() {
            }.getType());
            if ("0".equals(respomse.getStatus())) {
                if (respomse.getData() != null) {
                    if (respomse.getData().getList() != null && respomse.getData().getList().size() > 0)
                        initAdapter(respomse.getData().getList());
                    if (respomse.getData().getAdvert() != null && respomse.getData().getAdvert().size() > 0) {
                        // Example: the first response with adverts builds the banner and sets
                        // isHave1 to false, so a pull-down refresh with new adverts does not
                        // rebuild it.
                        if (isHave1) {
                            setWheelPlay(respomse.getData().getAdvert());
                        }
                    }
                    if (respomse.getData().getAnc_list() != null && respomse.getData().getAnc_list().size() > 0) {
                        if (isHave) {
                            setScrollText(respomse.getData().getAnc_list());
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "请求无效", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), respomse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        }
        // Reached on every branch, so the pull indicator stops after success, an error status or a
        // null body.
        fragment_swipe_refresh_layout.onRefreshComplete();
    }

    private void initAdapter(List<RobListCommandBean> list) {
        // Page 1 replaces the contents. Example: switching tabs with 20 items shown leaves only
        // the 10 new ones.
        if (currentPage == 1) {
            infoBean.clear();
        }
        for (RobListCommandBean bean : list) {
            infoBean.add(bean);
        }
        // The adapter is created on the first non-empty list and only notified afterwards, because
        // it holds infoBean itself.
        if (ltAdapter == null) {
            ltAdapter = new YygLtAdapter(getActivity(), infoBean);
            gridView.setAdapter(ltAdapter);
        } else {
            ltAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 跑马灯图文混拍
     */
    private void setScrollText(final List<RobListAncBean> acb) {
        // Clears the previous marquee rows before binding the new list, so repeated calls don't
        // stack items.
        verticalMarqueeLayout.removeAllViews();
        verticalMarqueeLayout.datas(acb, R.layout.item_vertical).builder(verticalMarqueeLayout.new OnItemBuilder() {
            @Override
            public void assemble(View view, RobListAncBean o) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
                TextView tk_name = (TextView) view.findViewById(R.id.tv_name);
                TextView congratulation = (TextView) view.findViewById(R.id.tv_gongxi);
                TextView congra_desc = (TextView) view.findViewById(R.id.tv_des);
                // The fields are filled only while the marquee is not stopped. Otherwise the
                // recycled row keeps what it last showed.
                if (!verticalMarqueeLayout.isStopScroll) {

                    congratulation.setText("恭喜");
                    // An empty nickname falls back to a fixed placeholder name, and an empty
                    // avatar falls back to the default circle drawable.
                    if (!TextUtils.isEmpty(o.getNickname())) {
                        tk_name.setText(o.getNickname());

                    } else {
                        tk_name.setText("神秘人");
                    }
                    congra_desc.setText("抢到  " + o.getGoods_name());
                    if (!TextUtils.isEmpty(o.getReward_avatar())) {
                        ImageLoader.displayImage(o.getReward_avatar(), imageView, 1);
                    } else {
                        imageView.setImageResource(R.drawable.circle_defalut);
                    }
                }
            }
        }).listener(new VerticalMarqueeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent1 = new Intent(getActivity(), AcLootingTreasureDetails.class);
                // acb is final so this listener can index it. The position chooses both the
                // goods_id and the period_count sent to the details screen.
                intent1.putExtra("goods_id", acb.get(position).getGoods_id());
                intent1.putExtra("period_count", acb.get(position).getPeriod_count());
                startActivity(intent1);
            }
        }).commit();
        // Scrolling starts only after commit has built the rows from the new data.
        verticalMarqueeLayout.startScroll();

    }

    public void setWheelPlay(List<SkinfoAdvertListBean> advert) {
        // The advert list is passed here before any URL or link is read, so the loops below see
        // the list as it stands after this call.
        ListToDigitGroup.listToDigitGroup(advert);
        List<String> imgUrls = new ArrayList<>();
        // The lists are built in parallel: imgUrls[i] and listClass[i] both describe advert[i].
        for (int i = 0; i < advert.size(); i++) {
            imgUrls.add(advert.get(i).getImg_path());
        }
        List listClass = new ArrayList<>();
        // Example: adverts [A with a link, B without] give listClass
        // [MessageFromWebActivity.class, null]. The raw List type allows null entries beside Class
        // values.
        for (int i = 0; i < advert.size(); i++) {
            if (TextUtils.isEmpty(advert.get(i).getLink_url())) {
                listClass.add(null);
            } else {
                listClass.add(MessageFromWebActivity.class);
            }
        }
        carouselViewPager.initImg(getActivity(), listClass, advert, imgUrls);
        // Cleared only after the banner has been set up, so later responses skip it.
        isHave1 = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flags are restored so that if this instance builds its view again, the next response
        // sets up the banner and marquee anew.
        isHave = true;
        isHave1 = true;
        if (infoBean != null) {
            infoBean.clear();
        }
        if (verticalMarqueeLayout != null) {
            // The marquee is stopped here when the fragment is destroyed.
            verticalMarqueeLayout.stopScroll();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        // Keeps the current tab's type and reloads its first page, replacing the grid.
        requestNet(currentPage + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances within the current tab. After page 2 of type "3", this requests page 3 of type
        // "3" and appends the result.
        currentPage++;
        requestNet(currentPage + "");
    }
}
