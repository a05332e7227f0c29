/*
 * Shows a grid of navigation entries and routes each tap to a screen or action chosen by the
 * entry's type string. Type "1" entries are further routed by category id, and some targets first
 * check whether the user is logged in. Type "2" opens a full-screen popup and posts a request for
 * the category list, whose JSON reply is parsed with Gson into the popup's list. The popup views
 * are built in showWindow and filled in getDataFromNetClassify, so a tap always shows the popup
 * before the request is sent. notify can swap the grid's data after creation.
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

public class ThirdTabFragment extends BaseFragment {
    /**
     * Entries supplied by the constructor. They stay null when the no-argument constructor is
     * used, and then the grid gets no adapter until notify supplies a list.
     */
    private List<FirstDaohangChild> list;
    private GridView gv_list_tab;
    private PopupWindow popupWindow;
    private ListView headListView;
    private List<CommodityClassifyListBean> commodityClassifyListBean;
    private TextView closeTextView;
    /**
     * Built by onCreateView or notify. notify treats null as meaning no adapter has been attached
     * yet.
     */
    private NewOrderDetailAdapter adapter;
    private HashMap<String, Integer> iconMap = new HashMap<>();

    /**
     * The list is held as given and read when the view is created.
     */
    public ThirdTabFragment(List<FirstDaohangChild> list) {
        this.list = list;
    }

    public ThirdTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment framework adds the returned root to the
        // container.
        View rootView = inflater.inflate(R.layout.layout_one, container, false);
        gv_list_tab = (GridView) rootView.findViewById(R.id.gv_list_tab);
        // With a null list no adapter is set, so the grid stays empty.
        if (list != null) {
            if (list.size() <= 8) {
                adapter = new NewOrderDetailAdapter(getActivity(), list);
                gv_list_tab.setAdapter(adapter);
            } else {
                // The grid shows at most eight entries
                List<FirstDaohangChild> tempList = new ArrayList<FirstDaohangChild>();
                // Copies indexes 0 to 7. For example, a 12-entry list shows only its first eight
                // entries here.
                for (int i = 0; i < 8; i++) {
                    tempList.add(list.get(i));
                }
                adapter = new NewOrderDetailAdapter(getActivity(), tempList);
                gv_list_tab.setAdapter(adapter);
            }

        }
        return rootView;
    }

    /**
     * Replaces the adapter's list as a whole, and the eight-entry cap is not applied here. If no
     * adapter was built yet, the list is kept and the grid gets an adapter once its view exists.
     */
    public void notify(List<FirstDaohangChild> list){
        if (adapter == null) {
            this.list = list;
            if (gv_list_tab == null) {
                return;
            }
            adapter = new NewOrderDetailAdapter(getActivity(), list);
            gv_list_tab.setAdapter(adapter);
            return;
        }
        adapter.list=list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the popup and its views once, then reuses them on later calls. headListView filled
     * here is the list that getDataFromNetClassify later gives an adapter.
     */
    private void showWindow(final View view){

        if(popupWindow==null){
            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.fragment_all, null);

            headListView = (ListView) layout.findViewById(R.id.group_listView1);
            closeTextView = (TextView) layout.findViewById(R.id.text_close);
            // The popup fills the whole window in both directions.
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupWindow.setAnimationStyle(R.style.AnimationFade1);
        }

        // Focusable and outside-touchable together let a touch outside the popup or the Back key
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The view only supplies the window to attach to, and the popup is placed at the bottom of
        // that window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        closeTextView.setText("关闭");
        // A new listener bound to the same popup is set on every show, so the close text always
        // dismisses the current popup.
        closeTextView.setOnClickListener(new AllClassifyBottomDismissListener(popupWindow));


    }

    /**
     * Non-static inner class, so its click handlers can call the fragment's startActivity,
     * showWindow and requestNetClassify. The outer notify writes its list field directly.
     */
    public class NewOrderDetailAdapter extends BaseAdapter {
        private Context context;
        private List<FirstDaohangChild> list;

        public NewOrderDetailAdapter(Context context,List<FirstDaohangChild> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list is shown as an empty grid instead of failing.
            if(list==null){
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not follow an entry when notify replaces
            // the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view already carries its ViewHolder as its tag, which saves repeating the
            // lookups below.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                // The view is inflated with a null parent, so the grid supplies layout params when
                // it adds the view.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tab, null);


                holder.container = (LinearLayout) convertView.findViewById(R.id.ll_tab);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_tab);
                holder.title = (TextView) convertView.findViewById(R.id.tv_tab);
                convertView.setTag(holder);
            }

            // Icon and title are re-bound on every call, because a recycled view still shows the
            // previous row's data.
            ImageLoader.displayImage(list.get(position).getIcon_path(),holder.icon);
            holder.title.setText(list.get(position).getTitle());

            // The listener is replaced on each bind, so the captured position always matches the
            // row the view now shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The type checks are separate ifs, but the type strings differ, so one tap
                    // runs at most one block. In this block an analytics event is logged first.
                    // For example, category "96" logs "tab_96" and then opens
                    // TravelClassfyActivity.
                    if ("1".equals(list.get(position).getType())) {


                        MobclickAgent.onEvent(getActivity(), "tab_" + list.get(position).getCategory_id());
                        if ("96".equals(list.get(position).getCategory_id())) {
                            Intent intent = new Intent(getActivity(), TravelClassfyActivity.class);
                            startActivity(intent);

                        } else if ("132".equals(list.get(position).getCategory_id())) {
                            Intent intent = new Intent(getActivity(), StoreActivity.class);
                            startActivity(intent);

                        } else if ("126".equals(list.get(position).getCategory_id())) {
                            // Any exception from the login check or the navigation is printed, and
                            // no screen opens.
                            try {
                                if (User.isLogin()) {
                                    ABAppUtil.moveTo(getActivity(), RXZXActivity.class);
                                    MobclickAgent.onEvent(getActivity(), "tab_7");
                                } else {
                                    ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other category id opens CategoryActivity, with the id and title
                            // passed as extras.
                            Intent intent = new Intent(getActivity(), CategoryActivity.class);
                            intent.putExtra("category", list.get(position).getCategory_id());
                            intent.putExtra("title", list.get(position).getTitle());
                            startActivity(intent);
                        }
                    }
                    if ("2".equals(list.get(position).getType())) {
                        //所有分类
                        showWindow(view);
                        requestNetClassify("0");
                    }
                    if ("3".equals(list.get(position).getType())) {
                        //十元专区
                        Intent intent = new Intent(getActivity(), AllClassifyActivity.class);
                        intent.putExtra("type", "十元专区");
                        startActivity(intent);
                        MobclickAgent.onEvent(getActivity(), "shi");
                    }
                    // Type "5" opens its screen with no login check.
                    if ("5".equals(list.get(position).getType())) {

                        ABAppUtil.moveTo(getActivity(), NearbyStoreActivity.class);
                        MobclickAgent.onEvent(getActivity(),"fujin");

                    }
                    if ("6".equals(list.get(position).getType())) {
                        //购物车
                        if (User.isLogin()) {
                            ABAppUtil.moveTo(getActivity(), ShoppingCarActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_6");
                        } else {
                            ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_6_LoginActivity");
                        }
                    }
                    if ("8".equals(list.get(position).getType())) {
                        //Z社区
                        Intent intent = new Intent(getActivity(), ZCommunityClassfyActivity.class);
                        // The entry's own category id and type ("8" here) are passed as extras.
                        intent.putExtra("category_id", list.get(position).getCategory_id());
                        intent.putExtra("type", list.get(position).getType());
                        startActivity(intent);

                        MobclickAgent.onEvent(getActivity(), "tab_8");
                    }
                    if ("9".equals(list.get(position).getType())) {

                        // The tapped view's context is used to start this screen, rather than the
                        // activity.
                        ABAppUtil.moveTo(view.getContext(), MyCommunityActivity.class);
                        MobclickAgent.onEvent(getActivity(),"shequ");

                    }
                    if ("10".equals(list.get(position).getType())) {
                        // This uses the same login gate as type "6", with its own pair of events.
                        if (User.isLogin()) {
                            ABAppUtil.moveTo(view.getContext(), SimpleLifeActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_10_SimpleLifeActivity");
                        } else {
                            ABAppUtil.moveTo(getActivity(), LoginActivity.class);
                            MobclickAgent.onEvent(getActivity(), "tab_10_LoginActivity");
                        }
                    }
                    "11".equals(list.get(position).getType());
                    "12".equals(list.get(position).getType());
                    "13".equals(list.get(position).getType());
                    "14".equals(list.get(position).getType());
                    "15".equals(list.get(position).getType());
                    "16".equals(list.get(position).getType());
                }
            });

            return convertView;
        }

        class ViewHolder {
            LinearLayout container;
            ImageView icon;
            TextView title;
        }
    }

    //所有分类
    public void requestNetClassify(String parent_id) {

        // The form fields are sent as a POST body. The parent_id from the grid is "0", which asks
        // for the top level of the category list.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sign", "123456");
        params.put("class", "GetCategory");
        params.put("app", "Goods");

        params.put("parent_id", parent_id);

        // Each outcome closes the loading dialog. A reply goes on to parsing, and an error is
        // handed to the base subscriber.
        getmDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String json) {
                cancelLoadingDialog();
                getDataFromNetClassify(json);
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


    /**
     * Parses the category reply and shows it in the popup's list, or shows a toast on failure. It
     * relies on showWindow having already created headListView.
     */
    private void getDataFromNetClassify(String json) {
        // The reply can arrive after the fragment is detached. Returning here keeps the toasts and
        // the adapter from running without an activity.
        if (getActivity() == null) {
            return;
        }
        if (json != null) {
            // The anonymous TypeToken subclass supplies the full target type to Gson.
            CommodityClassifyListResponse result = new Gson().fromJson(json,
                    new TypeToken<CommodityClassifyListResponse>() {
                    }.getType());

            // A status of "0" counts as success, and any other status shows the server's message
            // for a long toast.
            if ("0".equals(result.getStatus())) {
                commodityClassifyListBean = result.getData();
                headListView.setAdapter(new AllClassifyTitleFirstAdapter(getActivity(), commodityClassifyListBean));
            } else {
                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_LONG).show();

            }
        } else {
            // A null body is reported to the user as a connection timeout.
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();

        }
    }

}
