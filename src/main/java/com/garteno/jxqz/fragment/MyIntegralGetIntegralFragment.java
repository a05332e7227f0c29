/*
 * Shows a paged list of change records fetched from the server, with pull-to-refresh and load-more
 * driven through BaseFragment's paging hooks. onViewCreated reads the "key" argument, wires the
 * views, shows a loading dialog and requests page "1"; later pages arrive through getPage, which
 * calls requestNet with getCurPage(). Each response is parsed with Gson in getDataFromNet and
 * handed to setListView. setListView resets the accumulated total list only when the answered page
 * is "1" and otherwise appends to it. The adapter is built once over that total list and is
 * afterwards only notified.
 */
package com.garteno.jxqz.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyIntegralGetIntegralAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.MyIntegralChangeCauseBean;
import com.garteno.jxqz.http.response.MyIntegralChangeResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyIntegralGetIntegralFragment extends BaseFragment{
    private View view;
    private Context mContext;

    private LoadMoreListView   getIntegralListView;
    private List<MyIntegralChangeCauseBean> myIntegralChangeCauseBean;
    /**
     * Running list of every record loaded so far. The adapter is created over this instance, so it
     * is cleared and appended to in place rather than replaced.
     */
    private List<MyIntegralChangeCauseBean> myIntegralChangeCauseBeanTotal = new ArrayList<MyIntegralChangeCauseBean>();
    private MyIntegralGetIntegralAdapter adapter;

    private SwipeRefreshLayout swipe;
    /**
     * Page number of the last response handled, as a string. It is set in onNext before parsing
     * and compared with "1" in setListView.
     */
    private String currentPage;
    private ProgressDialog dialog;
    private ImageView ivBcak;
    private String key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my_integral_get_integral,container,false);

        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Held false until the first response is handled; getDataFromNet sets it back to true.
        setIsRefresh(false);
        // The fragment must be created with a "key" argument, because requestNet calls key.equals
        // on it.
        key=getArguments().getString("key");

        initView();
        // initView must run before the request, since requestNet may touch ivBcak and the response
        // handling touches swipe.
        showLoadingDialog();
        requestNet("1");


    }

    private void initView() {
        ivBcak = (ImageView) view.findViewById(R.id.reward_back);

        getIntegralListView= (LoadMoreListView) view.findViewById(R.id.fragment_my_integral_get_integral_ListView);
        swipe=(SwipeRefreshLayout)view.findViewById(R.id.fragment_my_integral_get_integral_SwipeRefreshLayout);
        initPullToRefresh(swipe,getIntegralListView);
    }




    @Override
    protected boolean getPage(int curpage) {
        // If the base class refuses the page, no request is made and false is returned.
        if (!super.getPage(curpage))
            return false;

        getDataServer();
        return true;
    }

    private void getDataServer() {
        requestNet(getCurPage()+"");
    }

    public void setListView(List<MyIntegralChangeCauseBean> myIntegralChangeCauseBean){
        // A null list is ignored, leaving the views as they were.
        if (myIntegralChangeCauseBean==null){
            return;
        }
        // An empty page shows the empty-state image and hides the list. This happens for any page,
        // so a load-more that returns zero records also hides rows already shown.
        if (myIntegralChangeCauseBean.size()==0){
            ivBcak.setVisibility(View.VISIBLE);
            swipe.setVisibility(View.GONE);
            return;
        }
        ivBcak.setVisibility(View.GONE);
        swipe.setVisibility(View.VISIBLE);
        // Example: responses for p "1" then "2" leave the total as page 1's records followed by
        // page 2's. A later refresh answered with "1" starts again from empty.
        if(currentPage.equals("1")){
            myIntegralChangeCauseBeanTotal.clear();
        }

        for (MyIntegralChangeCauseBean changeCauseBean:myIntegralChangeCauseBean){
            myIntegralChangeCauseBeanTotal.add(changeCauseBean);

        }
        // The adapter is created on the first non-empty page; later pages only call
        // notifyDataSetChanged on it.
        if (adapter==null){
            adapter=new MyIntegralGetIntegralAdapter(JxqzApplication.getInstance(),myIntegralChangeCauseBeanTotal,R.layout.item_fragment_get_integral,key);
            getIntegralListView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 申请积分列表
     */
    private void requestNet(final String p) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Cas");
        // The key value "0", "1" or "2" selects the server class. Any other value sends no "class"
        // entry. For "2" the empty-state image is also hidden before the request goes out.
        if (key.equals("0")){
            map.put("class", "ScoreList2");

        }else if(key.equals("1")){
            map.put("class", "BeanList2");

        }else if(key.equals("2")){
            ivBcak.setVisibility(View.GONE);
            map.put("class", "MySpareBean");
        }
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("type", "1");
        // Each request asks for 10 records of page p.
        map.put("psize", "10");
        map.put("p", p);
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(
                new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String str) {
                            // currentPage takes the p of this request only when a response
                            // arrives, so setListView compares against the page that produced the
                            // data.
                            currentPage = p;
                            getDataFromNet(str);
                    }
                });
    }
    private void getDataFromNet(String result) {
        // A null response shows the timeout toast instead of parsing.
        if (result!=null){
            MyIntegralChangeResponse myIntegralResponse = new Gson().fromJson(result,
                    new TypeToken<MyIntegralChangeResponse>() {
                    }.getType());
            // Status "0" means success; any other status shows the server's message.
            if ("0".equals(myIntegralResponse.getStatus())) {


                if (myIntegralResponse.getData()!=null){
                    if(myIntegralResponse.getData().getList()!=null){
                        setListView(myIntegralResponse.getData().getList());
                    }else{
                        // A missing list is treated as an empty page, which shows the empty-state
                        // image.
                        myIntegralChangeCauseBean= new ArrayList<MyIntegralChangeCauseBean>();
                        setListView(myIntegralChangeCauseBean);
                    }


                    // The list view's load-more state is completed only when data was present.
                    getIntegralListView.onLoadComplete();

                }else{
                    Toast.makeText(JxqzApplication.getInstance(),"数据为空", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(JxqzApplication.getInstance(), myIntegralResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(JxqzApplication.getInstance(), "连接超时", Toast.LENGTH_LONG).show();
        }





        // Runs after every branch above: re-enables refresh, stops the swipe spinner and closes
        // the loading dialog.
        setIsRefresh(true);
        swipe.setRefreshing(false);
        cancelLoadingDialog();
    }

}
