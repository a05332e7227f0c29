/*
 * Shows a grid of up to eight navigation tiles from a FirstDaohangChild list and opens a screen
 * chosen by each tile's type and category id. The list arrives through the constructor and is
 * bound in onCreateView, and notify can later swap in a new list. One tile type opens a bottom
 * PopupWindow, which is built once and reused, and also sends a category request whose parsed
 * response fills the popup's list. The popup must be shown before that response is parsed, because
 * showWindow is what assigns headListView.
 */
package com.garteno.jxqz.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.AllClassifyActivity;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MyCommunityActivity;
import com.garteno.jxqz.activity.NearbyStoreActivity;
import com.garteno.jxqz.activity.RXZXActivity;
import com.garteno.jxqz.activity.SimpleLifeActivity;
import com.garteno.jxqz.activity.StoreActivity;
import com.garteno.jxqz.activity.TravelClassfyActivity;
import com.garteno.jxqz.activity.ZCommunityClassfyActivity;
import com.garteno.jxqz.adapter.AllClassifyTitleFirstAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;
import com.garteno.jxqz.http.bean.FirstDaohangChild;
import com.garteno.jxqz.http.response.CommodityClassifyListResponse;
import com.garteno.jxqz.listener.AllClassifyBottomDismissListener;
import com.garteno.jxqz.module.cart.ShopCartActivity;
import com.garteno.jxqz.module.category.CategoryActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @des ${首页tab}
 */


public class FirstTabFragment extends BaseFragment {
    private GridView gv_list_tab;
    /**
     * List given to the constructor; it may be null, and then the grid starts with no tiles.
     */
    private List<FirstDaohangChild> list;
    /**
     * Adapter currently on the grid; it stays null until onCreateView runs, so notify must not be
     * called before that.
     */
    private NewOrderDetailAdapter adapter;


    /**
     * The no-argument constructor leaves list null, so the grid is empty until notify supplies
     * data.
     */
    public FirstTabFragment() {

    }

    public FirstTabFragment(List<FirstDaohangChild> list) {
        this.list = list;

    }

    private HashMap<String, Integer> iconMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_one, container, false);
        gv_list_tab = (GridView) view.findViewById(R.id.gv_list_tab);
        // An adapter over the whole list is set first, so the grid has one even when list is null;
        // the branch below replaces it when there is data.
        adapter = new NewOrderDetailAdapter(getActivity(), list);
        gv_list_tab.setAdapter(adapter);
        if (list != null) {
            // At most eight tiles are shown. A list of 12 items yields a new list holding items 0
            // to 7, while a list of 8 or fewer is used as it is.
            if (list.size() <= 8) {
                adapter = new NewOrderDetailAdapter(getActivity(), list);
                gv_list_tab.setAdapter(adapter);
            } else {
                List<FirstDaohangChild> firstDaohangChild = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    firstDaohangChild.add(list.get(i));
                }
                adapter = new NewOrderDetailAdapter(getActivity(), firstDaohangChild);
                gv_list_tab.setAdapter(adapter);
            }
        }


        return view;
    }

    /**
     * Replaces the adapter's list in place and redraws; unlike onCreateView, this path does not
     * cap the count at eight.
     */
    public void notify(List<FirstDaohangChild> list) {
        adapter.list = list;
        adapter.notifyDataSetChanged();
    }

    public class NewOrderDetailAdapter extends BaseAdapter {
        private Context context;
        private List<FirstDaohangChild> list;

        public NewOrderDetailAdapter(Context context, List<FirstDaohangChild> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the grid can be attached before any data
            // arrives.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows take their ViewHolder from the tag, and new rows are inflated and
            // given one, so findViewById runs only once per row view.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
                holder.llTab = (LinearLayout) convertView.findViewById(R.id.ll_tab);
                holder.ivTab = (ImageView) convertView.findViewById(R.id.iv_tab);
                holder.tvTab = (TextView) convertView.findViewById(R.id.tv_tab);
                convertView.setTag(holder);
            }
            ImageLoader.displayImage(list.get(position).getIcon_path(), holder.ivTab);
            holder.tvTab.setText(list.get(position).getTitle());
            // The listener is reattached on every bind, so a recycled row acts on the position it
            // now shows rather than the one it was first created for.
            holder.llTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type "1" tiles branch on category id: "96", "132" and "126" open fixed
                    // screens, and any other id opens CategoryActivity with that id and the tile
                    // title. For example, a tile with category id "57" logs the event "tab_57" and
                    // opens CategoryActivity with category "57".
                    if ("1".equals(list.get(position).getType())) {
                        MobclickAgent.onEvent(getActivity(), "tab_" + list.get(position).getCategory_id());
                        if ("96".equals(list.get(position).getCategory_id())) {
                            Intent intent = new Intent(getActivity(), TravelClassfyActivity.class);
                            startActivity(intent);
                        } else if ("132".equals(list.get(position).getCategory_id())) {
                            Intent intent = new Intent(getActivity(), StoreActivity.class);
                            startActivity(intent);
                        } else if ("126".equals(list.get(position).getCategory_id())) {
                            // This screen needs a logged-in user, and a logged-out user is sent to
                            // the login screen instead; exceptions from the navigation are caught
                            // and printed.
                            try {
                                if (User.isLogin()) {
                                    ABAppUtil.moveTo(getActivity(),
                                            RXZXActivity.class);
                                    MobclickAgent.onEvent(getActivity(), "tab_7");
                                } else {
                                    ABAppUtil.moveTo(getActivity(),
                                            LoginActivity.class);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), CategoryActivity.class);
                            intent.putExtra("category", list.get(position).getCategory_id());
                            intent.putExtra("title", list.get(position).getTitle());
                            startActivity(intent);
                        }
                    }
                    // Each type check is a separate if, but the types are distinct strings, so at
                    // most one matches. Type "2" shows the popup before requesting categories with
                    // parent_id "0", so headListView exists by the time the response is parsed.
                    if ("2".equals(list.get(position).getType())) {
                        showWindow(view);
                        requestNetClassify("0");
                    }
                    if ("3".equals(list.get(position).getType())) {
                        Intent intent = new Intent(getActivity(), AllClassifyActivity.class);
                        intent.putExtra("type", "十元专区");
                        startActivity(intent);
                        MobclickAgent.onEvent(getActivity(), "shi");
                    }
                    if ("5".equals(list.get(position).getType())) {
                        ABAppUtil.moveTo(getActivity(), NearbyStoreActivity.class);
                        MobclickAgent.onEvent(getActivity(), "fujin");
                    }
                    // Types "6" and "10" depend on login: logged-out users go to LoginActivity,
                    // and a separate analytics event is logged for that case.
                    if ("6".equals(list.get(position).getType())) {
                        if (User.isLogin()) {
                            ABAppUtil.moveTo(getActivity(),
                                    ShopCartActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_6");
                        } else {
                            ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_6_LoginActivity");
                        }
                    }
                    if ("8".equals(list.get(position).getType())) {
                        // Type "8" passes both the category id and the type itself as extras.
                        Intent intent = new Intent(getActivity(), ZCommunityClassfyActivity.class);
                        intent.putExtra("category_id", list.get(position).getCategory_id());
                        intent.putExtra("type", list.get(position).getType());
                        startActivity(intent);
                        MobclickAgent.onEvent(getActivity(), "tab_8");
                    }
                    if ("9".equals(list.get(position).getType())) {
                        ABAppUtil.moveTo(view.getContext(),
                                MyCommunityActivity.class);
                        MobclickAgent.onEvent(getActivity(), "shequ");
                    }
                    if ("10".equals(list.get(position).getType())) {
                        if (User.isLogin()) {
                            ABAppUtil.moveTo(view.getContext(),
                                    SimpleLifeActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_10_SimpleLifeActivity");
                        } else {
                            ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_10_LoginActivity");
                        }

                    }
                    // Types "11" to "16", like any type not checked here, do nothing on tap.
                    if ("11".equals(list.get(position).getType())) {

                    }
                    if ("12".equals(list.get(position).getType())) {

                    }
                    if ("13".equals(list.get(position).getType())) {

                    }
                    if ("14".equals(list.get(position).getType())) {

                    }
                    if ("15".equals(list.get(position).getType())) {

                    }
                    if ("16".equals(list.get(position).getType())) {

                    }

                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout llTab;
            ImageView ivTab;
            TextView tvTab;
        }
    }

    private ListView headListView;
    private PopupWindow popupWindow;

    // 底部弹出的分类窗口
    private void showWindow(View view) {

        // The popup and its views are built only on the first call and reused afterwards, so
        // headListView and closeTextView stay the same instances from one show to the next.
        if (popupWindow == null) {
            View menuView;
            // 一个自定义的布局，作为显示的内容
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            menuView = inflater.inflate(R.layout.fragment_all, null);
            headListView = (ListView) menuView.findViewById(R.id.group_listView1);
            closeTextView = (TextView) menuView.findViewById(R.id.text_close);
            // 创建PopupWindow实例
            popupWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // 设置动画效果
            popupWindow.setAnimationStyle(R.style.AnimationFade1);
        }

        // 这里是位置显示方式,在屏幕的底部
        popupWindow.setFocusable(true);
        // Focusable and outside-touchable let the popup take input and respond to taps outside it;
        // these settings are reapplied on every show.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the bottom of the tapped view's window; since the popup is MATCH_PARENT in
        // both directions, it covers the screen.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        closeTextView.setText("关闭");

        // Each show attaches a new dismiss listener bound to the same popup.
        closeTextView.setOnClickListener(new AllClassifyBottomDismissListener(popupWindow));
    }

    /**
     * Last category list parsed from the server; each successful response replaces it.
     */
    private List<CommodityClassifyListBean> commodityClassifyListBean;
    private TextView closeTextView;

    /**
     * Shows a loading dialog, posts a GetCategory request for the given parent_id and hands the
     * raw JSON to getDataFromNetClassify; the dialog is cancelled on both success and error, so it
     * does not stay open.
     */
    public void requestNetClassify(String parent_id) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", "123456");
        params.put("class", "GetCategory");
        params.put("app", "Goods");
        params.put("parent_id", parent_id);
        getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/",
                params).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String response) {
                cancelLoadingDialog();
                getDataFromNetClassify(response);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                super.onError(e);
            }
        });
    }

    // 解析数据
    private void getDataFromNetClassify(String response) {
        // The response can arrive after the fragment has left its activity; returning here keeps
        // adapters and toasts from being built without a Context.
        if (getActivity() == null) {
            return;
        }
        if (response != null) {
            CommodityClassifyListResponse commodityClassifyListResponse = new Gson().fromJson(response, new TypeToken<CommodityClassifyListResponse>() {
            }.getType());
            // Status "0" marks success; every success builds a new adapter over the returned data
            // and sets it on the popup's list.
            if ("0".equals(commodityClassifyListResponse.getStatus())) {
                commodityClassifyListBean = commodityClassifyListResponse.getData();
                //设置头布局周围的数据
                AllClassifyTitleFirstAdapter allClassifyTitleFirstAdapter = new AllClassifyTitleFirstAdapter(getActivity(), commodityClassifyListBean);
                headListView.setAdapter(allClassifyTitleFirstAdapter);
            } else {
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_LONG).show();
            }
        } else {
            // A null response is reported to the user as a connection timeout.
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        }
    }

}
