/*
 * Shows a grid of navigation tabs built from a list of FirstDaohangChild items, and sends each tap
 * to a screen chosen by the item's type and, for type "1", its category id. The list comes in
 * through the constructor or later through notify, and the inner adapter draws it with recycled
 * item views. A type "2" tap opens a full-screen popup at the bottom, then requests a category
 * list over HTTP and puts the parsed result into the popup's list view. The popup must exist
 * before that response arrives, because the parser writes into headListView, which showWindow
 * sets.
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
import com.garteno.jxqz.activity.ShoppingCarActivity;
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

public class SecondTabFragment extends BaseFragment {

    /**
     * Null until a list reaches the fragment while the grid view exists; notify checks it to
     * decide whether to build an adapter or refresh the current one.
     */
    private NewOrderDetailAdapter adapter;
    /**
     * Built on the first showWindow call and reused for every later tap.
     */
    private PopupWindow popupWindow;
    private TextView closeTextView;
    /**
     * Taken from the popup layout in showWindow; getDataFromNetClassify sets the category adapter
     * on it.
     */
    private ListView headListView;
    private GridView gv_list_tab2;
    /**
     * Items handed in before the view exists; onCreateView copies them into the adapter.
     */
    private List<FirstDaohangChild> list;
    /**
     * Data from the last response whose status was "0".
     */
    private List<CommodityClassifyListBean> commodityClassifyListBean;
    private HashMap<String, Integer> iconMap = new HashMap<>();

    public TextView getCloseTextView() {
        return closeTextView;
    }

    public void setCloseTextView(TextView closeTextView) {
        this.closeTextView = closeTextView;
    }

    public ListView getHeadListView() {
        return headListView;
    }

    public void setHeadListView(ListView headListView) {
        this.headListView = headListView;
    }

    /**
     * Keeps the caller's list reference; nothing is drawn until onCreateView runs.
     */
    public SecondTabFragment(List<FirstDaohangChild> list) {
        super();
        this.list = list;
    }

    /**
     * Leaves the list null, so the grid stays without an adapter until notify supplies one.
     */
    public SecondTabFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutTwo = inflater.inflate(R.layout.layout_two, container, false);
        gv_list_tab2 = (GridView) layoutTwo.findViewById(R.id.gv_list_tab2);
        List<FirstDaohangChild> results = new ArrayList<>();
        // With no list, the grid gets no adapter here; a later notify call fills it in.
        if (list != null) {
            // Copies item by item, so later changes to the caller's list don't reach the grid
            // until notify is called.
            for (int i = 0; i < list.size(); i++) {
                results.add(list.get(i));
            }
            adapter = new NewOrderDetailAdapter(getActivity(), results);
            gv_list_tab2.setAdapter(adapter);
        }
        return layoutTwo;
    }

    /**
     * If no adapter was built yet, the list is kept and the grid gets an adapter once its view
     * exists. The new list is used as given, without a copy.
     */
    public void notify(List<FirstDaohangChild> list) {
        if (adapter == null) {
            this.list = list;
            if (gv_list_tab2 == null) {
                return;
            }
            adapter = new NewOrderDetailAdapter(getActivity(), list);
            gv_list_tab2.setAdapter(adapter);
            return;
        }
        // The inner class can reach the adapter's private field; notifyDataSetChanged then redraws
        // the grid from the new list.
        adapter.list = list;
        adapter.notifyDataSetChanged();
    }

    public class NewOrderDetailAdapter extends BaseAdapter {

        private List<FirstDaohangChild> list;
        private Context context;

        public NewOrderDetailAdapter(Context context,
                                     List<FirstDaohangChild> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so notify(null) leaves an empty grid instead of
            // failing here.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder v = null;
            // A recycled row already holds its ViewHolder in the tag, so the lookups below run
            // only for newly inflated rows.
            if (view != null) {
                v = (ViewHolder) view.getTag();
            } else {
                v = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
                v.containerView = (LinearLayout) view.findViewById(R.id.ll_tab);
                v.iconView = (ImageView) view.findViewById(R.id.iv_tab);
                v.titleView = (TextView) view.findViewById(R.id.tv_tab);
                view.setTag(v);
            }
            // Icon and title are set on every bind, because a recycled row still shows the
            // previous item's values.
            ImageLoader.displayImage(list.get(position).getIcon_path(),v.iconView);
            v.titleView.setText(list.get(position).getTitle());

            // The listener is set again on every bind, so a recycled row's tap uses this row's
            // position and not the one it was first built for.
            v.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each type is checked in its own if, but every check compares against a
                    // different literal, so at most one branch acts on a tap; a type with no
                    // branch, such as "4" or "7", does nothing.
                    if ("1".equals(list.get(position).getType())) {
                        MobclickAgent.onEvent(getActivity(), "tab_" + list.get(position).getCategory_id());
                        // Three category ids go to fixed screens; any other category id opens
                        // CategoryActivity with the id and title as extras.
                        if ("96".equals(list.get(position).getCategory_id())) {
                            Intent intent = new Intent(getActivity(), TravelClassfyActivity.class);
                            startActivity(intent);
                        } else if ("132".equals(list.get(position).getCategory_id())) {
                            Intent intent = new Intent(getActivity(), StoreActivity.class);
                            startActivity(intent);
                        } else if ("126".equals(list.get(position).getCategory_id())) {
                            // Exceptions from the login check or the navigation are caught and
                            // printed, so a failure here just leaves the tap with no effect.
                            try {
                                if (User.isLogin()) {
                                    ABAppUtil.moveTo(getActivity(),RXZXActivity.class);
                                    MobclickAgent.onEvent(getActivity(), "tab_7");
                                } else {
                                    ABAppUtil.moveTo(getActivity(),LoginActivity.class);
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
                    // showWindow runs first so headListView exists by the time the category
                    // response is parsed.
                    if ("2".equals(list.get(position).getType())) {
                        showWindow(view);
                        requestNetClassify("0");
                    }
                    if ("3".equals(list.get(position).getType())) {
                        //商城：十元专区
                        ABAppUtil.moveTo(getActivity(),AllClassifyActivity.class,"type","十元专区");
                        MobclickAgent.onEvent(getActivity(), "shi");
                    }
                    if ("5".equals(list.get(position).getType())) {
                        ABAppUtil.moveTo(getActivity(),NearbyStoreActivity.class);
                        MobclickAgent.onEvent(getActivity(), "fujin");
                    }
                    // Without a login, the tap goes to the login screen instead of the cart, and a
                    // separate analytics event records that case.
                    if ("6".equals(list.get(position).getType())) {
                        if(User.isLogin()){
                            ABAppUtil.moveTo(getActivity(),ShoppingCarActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_6");
                        }else{
                            ABAppUtil.moveTo(getActivity(),com.garteno.jxqz.activity.LoginActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_6_LoginActivity");
                        }

                    }
                    if ("8".equals(list.get(position).getType())) {
                        //社区
                        Intent intent = new Intent(getActivity(), ZCommunityClassfyActivity.class);
                        intent.putExtra("category_id", list.get(position).getCategory_id());
                        intent.putExtra("type", list.get(position).getType());
                        startActivity(intent);
                        MobclickAgent.onEvent(getActivity(), "tab_8");
                    }
                    if ("9".equals(list.get(position).getType())) {
                        //社区
                        ABAppUtil.moveTo(view.getContext(),MyCommunityActivity.class);
                        MobclickAgent.onEvent(getActivity(), "shequ");
                    }
                    if ("10".equals(list.get(position).getType())) {
                        if(User.isLogin()){
                            ABAppUtil.moveTo(view.getContext(),SimpleLifeActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_10_SimpleLifeActivity");
                        }else{
                            ABAppUtil.moveTo(getActivity(),LoginActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_10_LoginActivity");
                        }

                    }
                    // Types 11 to 16 are checked but have no action
                    "11".equals(list.get(position).getType());
                    "12".equals(list.get(position).getType());
                    "13".equals(list.get(position).getType());
                    "14".equals(list.get(position).getType());
                    "15".equals(list.get(position).getType());
                    "16".equals(list.get(position).getType());
                }
            });
            return view;
        }

        class ViewHolder {
            LinearLayout containerView;
            ImageView iconView;
            TextView titleView;
        }
    }


    private void showWindow(View view) {
        // Inflated only once; headListView and closeTextView keep pointing at this one popup
        // layout across later shows.
        if (popupWindow == null) {
            // 加载popupWindow的布局文件
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            View v = layoutInflater.inflate(R.layout.fragment_all, null);
            headListView = (ListView) v.findViewById(R.id.group_listView1);
            closeTextView = (TextView) v.findViewById(R.id.text_close);

            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.AnimationFade1);
        }
        // Focus, outside touch and a background drawable together let a touch outside the window
        // dismiss it, and the window receives key events while shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window is anchored to the tapped view's window; with match-parent width and height
        // it covers the screen.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        closeTextView.setText("关闭");
        // The close listener is attached again on each show, but it is always given the same
        // popupWindow instance.
        closeTextView.setOnClickListener(new AllClassifyBottomDismissListener(popupWindow));
    }

    public void requestNetClassify(String parent_id) {
        // Sent as form parameters; parent_id is the only value that changes between calls.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", "123456");
        params.put("class", "GetCategory");
        params.put("app", "Goods");
        params.put("parent_id", parent_id);
        // safeSubscribe delivers the raw response body as a String to onNext, or a failure to
        // onError.
        getmDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String o) {
                // The loading dialog is closed on both success and error, so neither path leaves
                // it showing.
                cancelLoadingDialog();
                getDataFromNetClassify(o);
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

    private void getDataFromNetClassify(String info) {
        // The response can arrive after the fragment has left its activity; without this check the
        // Toast and adapter would get a null context.
        if (getActivity() == null) {
            return;
        }
        if (info != null) {
            Gson gson = new Gson();
            // Parses the whole body as CommodityClassifyListResponse; only the status string
            // decides which branch below runs.
            CommodityClassifyListResponse commodityClassifyListResponse = gson.fromJson(
                    info, new TypeToken<CommodityClassifyListResponse>() {
                    }.getType()
            );
            // Status "0" is the only one treated as success; its data replaces
            // commodityClassifyListBean and gets a new adapter each time.
            if ("0".equals(commodityClassifyListResponse.getStatus())) {
                commodityClassifyListBean = commodityClassifyListResponse.getData();
                AllClassifyTitleFirstAdapter allClassifyTitleFirstAdapter = new AllClassifyTitleFirstAdapter(getActivity(), commodityClassifyListBean);
                headListView.setAdapter(allClassifyTitleFirstAdapter);
            } else {
                // Any other status shows the server's msg field to the user.
                Toast.makeText(getActivity(), commodityClassifyListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null body gets its own fixed message instead of a parse attempt.
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
