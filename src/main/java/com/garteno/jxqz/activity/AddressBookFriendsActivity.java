/*
 * Reads the phone's contacts, sends their cleaned numbers to the server, and lists the returned
 * users who are not already friends, sorted and handed to a SideBar. onCreate loads contacts
 * through AddressBookUtil and adds a floating TextView window that it gives to the SideBar. It
 * then calls dataDispose, which fills myPhoneList as a comma-joined number string. If that string
 * is empty a toast is shown; otherwise requestNet posts it, and getDataFromNet filters, names and
 * sorts the reply before binding AddressBookFriendsAdapter. The activity keeps its own
 * LoadingDialog field, so its cancelLoadingDialog only closes dialogs created by its
 * showLoadingDialog.
 */
package com.garteno.jxqz.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.AddressBookFriendsAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;
import com.garteno.jxqz.http.response.MyFriendsApplyListResponse;
import com.garteno.jxqz.utils.AddressBookUtil;
import com.garteno.jxqz.utils.PinyinComparator;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录添加好友
 */
public class AddressBookFriendsActivity extends BaseActivity {
    ListView mListView;
    SideBar indexBar;
    /**
     * Used twice: to build myPhoneList, and later to map the phone numbers returned by the server
     * back to contact names.
     */
    private List<AddressBookUtil.MyAddressBook> myAddressBookList;
    private AddressBookUtil addressBookUtil;
    //通讯录号码，逗号分隔
    private String myPhoneList;
    /**
     * Passed unchanged to the adapter; nothing in this activity changes it from "0".
     */
    private String pageType = "0";
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_friends);
        setTitle(getString(R.string.address_book_friends));
        addressBookUtil = new AddressBookUtil();
        myAddressBookList = new ArrayList<>();
        myAddressBookList = addressBookUtil.getMyAddressBook(this, myAddressBookList);

        mListView = (ListView) findViewById(R.id.activity_address_book_friends_listView);
        indexBar = (SideBar) findViewById(R.id.activity_address_book_friends_sideBar);

        TextView positionTextView = (TextView) LayoutInflater.from(this).
                inflate(R.layout.item_address_book_friends_list_position, null);
        //先把TextView设为不可见，暂时没有数据显示
        positionTextView.setVisibility(View.INVISIBLE);
        //获取窗口的管理器
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The view becomes its own application-level window that can neither take focus nor
        // receive touches, so touches fall through to the list beneath. It starts out invisible.
        wm.addView(positionTextView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,//宽度
                WindowManager.LayoutParams.WRAP_CONTENT,//高度
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT));

        //通讯录内好友列表
        List<MyFriendsApplyListBean> myFriendsList = new ArrayList<>();
        // Must run before the check below, because dataDispose is what assigns myPhoneList; before
        // that call the field is null.
        myFriendsList = dataDispose(myFriendsList);

        indexBar.setTextView(positionTextView);

        if (myPhoneList.equals("")) {//手机通讯录内没有好友
            showToast("您的通讯录里并没有好友可添加");
        } else {
            requestNet(myPhoneList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("通讯录好友");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通讯录好友");
        MobclickAgent.onPause(this);
    }

    /**
     * 拼接通讯录电话列表并生成好友数据
     *
     * @param myList 好友数据
     * @return 好友数据列表
     */
    private List<MyFriendsApplyListBean> dataDispose(List<MyFriendsApplyListBean> myList) {
        // Each contact number is trimmed, stripped of dashes and spaces, and appended after a
        // comma, and a leading comma is removed. For example, "138-0000 1111" then "139 2222"
        // gives ",13800001111", which becomes "13800001111", and then "13800001111,1392222". With
        // no contacts the string stays empty.
        myPhoneList = "";
        for (int i = 0; i < myAddressBookList.size(); i++) {
            myPhoneList += "," + myAddressBookList.get(i).getPhone().trim().replaceAll("-", "").replaceAll(" ", "");
            if (myPhoneList.substring(0, 1).equals(",")) {//去除第一个逗号
                myPhoneList = myPhoneList.substring(1, myPhoneList.length());
            }

            MyFriendsApplyListBean bean = new MyFriendsApplyListBean();
            bean.setLetter(PinyinComparator.text(myAddressBookList.get(i).getName()));
            bean.setName(myAddressBookList.get(i).getName());
            // The nickname holds the contact's index as text.
            bean.setNickname(i + "");
            bean.setType(1);
            myList.add(bean);//添加到我的列表
        }
        return myList;
    }

    /**
     * 请求网络
     *
     * @param phoneList 手机通讯录内好友列表
     */
    public void requestNet(String phoneList) {
        Map<String, String> map = new HashMap<>();
        //请求网络，请求参数补充
        map.put("app", "Cas");
        map.put("class", "GetNoteFrend");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("phonelist", phoneList);

        getmDataManager().loadPostJsonResponse("https://www.example-app.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        cancelLoadingDialog();
                        try {
                            getDataFromNet(o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 联网回调
     *
     * @param response 返回字符串
     */
    private void getDataFromNet(String response) {

        if (response != null) {
            Gson gson = new Gson();
            MyFriendsApplyListResponse myFriendsApplyListResponse = gson.fromJson(response
                    , new TypeToken<MyFriendsApplyListResponse>() {
                    }.getType());

            // Status "0" with null data shows nothing. Status "1" shows a fixed message, and any
            // other status shows the server's msg.
            if ("0".equals(myFriendsApplyListResponse.getStatus())) {
                if (myFriendsApplyListResponse.getData() != null) {
                    List<MyFriendsApplyListBean> data = myFriendsApplyListResponse.getData();
                    if (data.size() > 0) {

                        //删除我的好友
                        for (int i = data.size(); i > 0; i--) {
                            String is_frend = data.get(i - 1).getIs_frend();
                            if ("1".equals(is_frend)) {
                                data.remove(i - 1);
                            }
                        }

                        for (int i = 0; i < data.size(); i++) {
                            //设置姓名
                            data.get(i).setType(1);
                            // Every contact is compared, so when several contacts share a number
                            // the last match sets the name and letter, and entries that match no
                            // contact keep the server's name. Spaces and dashes are removed as in
                            // dataDispose so that the numbers compare equal.
                            for (int j = 0; j < myAddressBookList.size(); j++) {
                                if (data.get(i).getPhone().equals(myAddressBookList.get(j).getPhone().trim().replace(" ", "").replace("-", ""))) {
                                    data.get(i).setName(myAddressBookList.get(j).getName());
                                    // An empty nickname is shown as "无".
                                    if (data.get(i).getNickname().equals("")) {
                                        data.get(i).setNickname("无");
                                    }

                                    data.get(i).setLetter(PinyinComparator.text(myAddressBookList.get(j).getName()));
                                }
                            }
                        }
                        //排序
                        Collections.sort(data, new PinyinComparator());
                        AddressBookFriendsAdapter addressBookFriendsAdapter = new AddressBookFriendsAdapter(
                                this, data, 0, pageType, "");
                        //设置适配器
                        mListView.setAdapter(addressBookFriendsAdapter);
                        //设置右侧触摸监听
                        indexBar.setListView(mListView);
                    } else {
                        Toast.makeText(this, "您的通讯录里并没有好友可添加", Toast.LENGTH_LONG).show();
                    }
                }
            } else if ("1".equals(myFriendsApplyListResponse.getStatus())) {
                Toast.makeText(this, "通讯录无号码", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, myFriendsApplyListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        cancelLoadingDialog();
    }

    /**
     * Creates a new cancelable dialog on each call and keeps only the latest one in loadingDialog,
     * so cancelLoadingDialog dismisses just that one.
     */
    public void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * 取消加载框
     */
    public void cancelLoadingDialog() {
        // Does nothing when no dialog has been shown. It is reached from both onNext and
        // getDataFromNet on the reply path, so the second call dismisses an already closed dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListView = null;
        indexBar = null;
        setContentView(R.layout.view_null);
    }
}
