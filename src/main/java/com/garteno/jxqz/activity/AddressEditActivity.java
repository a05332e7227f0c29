/*
 * Screen for adding or editing a shipping address, with the mode taken from the "type" extra. The
 * region is chosen through a chain of picker dialogs. onClick requests the top-level areas, and
 * each dismissal after a selection requests the children of the chosen area. The chain ends when
 * the server returns a status other than "0"; the collected names and the last area id then go
 * into the read-only address field. A separate request at creation loads the street list into
 * parallel name and id lists that the street popup reads. Commit, save and delete clicks all go to
 * one AddressEditListener built over the form fields.
 */
package com.garteno.jxqz.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.AddressListBean;
import com.garteno.jxqz.http.bean.AreaList;
import com.garteno.jxqz.http.response.AreaResponse;
import com.garteno.jxqz.http.response.BankCardListResponse;
import com.garteno.jxqz.listener.AddressEditListener;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.CardPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * *添加地址编辑地址公用一个类
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "AddressEditActivity";
    /**
     * *添加地址
     */
    public static final int TYPE_ADDRESS_ADD = 0;
    /**
     * *编辑地址
     */
    public static final int TYPE_ADDRESS_EDIT = 1;
    /**
     * 编辑地址的类型
     */
    public static final String TYPE = "type";
    /**
     * Static, so it outlives the activity instance. In edit mode initView replaces it with the
     * "changeAddress" extra, which is null if that extra is absent. In add mode it keeps whatever
     * an earlier instance left in it.
     */
    public static AddressListBean addressBean = new AddressListBean();
    private EditText addressEditText;
    private CheckBox defaultCheckbox;
    private EditText detailEditText;
    private TextView streetEditText;
    private EditText nameEditText;
    private EditText phoneEditText;
    private TextView commitTextView;
    private TextView saveTextView;
    private TextView deleteTextView;

    /**
     * 标识正在进行的编辑类型
     */
    private int type;
    private AddressEditListener addressEditListener;
    /**
     * Region names chosen so far at each picker level, appended with no separator. onClick creates
     * it fresh, so it is null until onClick has run.
     */
    private StringBuilder addressArea;
    private OptionsPickerView<String> pvOptions;
    /**
     * Counts picker levels: onClick resets it to 1, and it rises by one each time a further level
     * of areas is shown.
     */
    private int areaLevel = 1;
    /**
     * Areas of the level currently in the picker. Each child-area response with status "0"
     * replaces it, so the indices used by the select and dismiss listeners refer to this list.
     */
    private List<AreaList> areaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        // A missing extra defaults to edit mode. It must be read before initView, which shows
        // add-mode controls for any value other than TYPE_ADDRESS_EDIT.
        type = getIntent().getIntExtra(TYPE, TYPE_ADDRESS_EDIT);
        initView();

        // Selecting only records the choice; the next level is requested once the picker is
        // dismissed. Each chosen name is appended to addressArea, so after the last level the
        // field shows every level's name back to back.
        build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int arg0, int arg1, int arg2, View v) {
                currentItem = arg0;
                flag = true;
                addressArea.append(areaList.get(arg0).getRegion_name());
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(18)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setBgColor(Color.BLACK)
                .setContentTextSize(16)
                .setLinkage(true)
                .isCenterLabel(true)
                .setCyclic(false, false, false)
                .setSelectOptions(1, 1, 1)
                .setOutSideCancelable(false) // 点击屏幕之外不取消
                .isDialog(true) // Dialog 模式
                .build();
        // flag separates a dismissal after a selection from a cancel. Showing a level resets flag
        // to false, so cancelling makes no request, and the address field keeps its old text and
        // tag.
        build.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (flag) {
                    requestProvince(areaList.get(currentItem).getRegion_id());

                }
            }
        });
        // The street list loads independently of the area chain and fills the lists that the
        // street popup reads.
        requestNet();

    }

    /**
     * 请求下级地区
     *
     * @param pid
     */
    private void requestProvince(final String pid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "ChildArea");
        map.put("app", "Consignee");
        map.put("sign", "123456");
        map.put("pid", pid);
        getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        try {
                            getDataFromNet(s, pid);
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
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改地址"); //统计页面
        MobclickAgent.onResume(this);           //统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改地址"); //统计页面
        MobclickAgent.onPause(this);
    }

    /**
     * 解析省市区数据，有下级地区时弹出选择器，否则填入已选地区
     */
    private void getDataFromNet(String json, String pid) {
        if (json == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }

        Gson gson = new Gson();

        AreaResponse areaResponse = gson.fromJson(json, new TypeToken<AreaResponse>() {
        }.getType());
        if ("0".equals(areaResponse.getStatus())) {
            areaList = areaResponse.getData().getChild_area_list();
            ArrayList<String> japList = new ArrayList<>();
            for (AreaList areaList1 : areaList) {
                japList.add(areaList1.getRegion_name());
            }
            build.setPicker(japList);
            build.setPicker(japList);
            build.show();

            // Cleared after showing, so a later dismiss without a selection does not request
            // again.
            flag = false;
            areaLevel++;
        } else {
            // The text shows the joined names, while the tag holds the region id. In edit mode
            // initView seeds the tag with the saved region_id.
            addressEditText.setText(addressArea);
            addressEditText.setTag(pid);
        }
    }

    /**
     * 初始化各类点击监听
     */
    private void initListener() {
        // One listener handles commit, save and delete. It receives street_id as it is at this
        // point, so initView must set street_id from the saved address before calling this. Later
        // street choices reach it through setStreet_id.
        addressEditListener = new AddressEditListener(
                this,
                nameEditText,
                phoneEditText,
                addressEditText,
                detailEditText,
                defaultCheckbox,
                street_id);
        commitTextView.setOnClickListener(addressEditListener);
        saveTextView.setOnClickListener(addressEditListener);
        deleteTextView.setOnClickListener(addressEditListener);
    }

    private void initView() {

        View defaultLayout = findViewById(R.id.activity_address_edit_default_layout);

        commitTextView = (TextView) findViewById(R.id.activity_address_edit_commit_textView);
        saveTextView = (TextView) findViewById(R.id.activity_address_edit_save_textView);
        deleteTextView = (TextView) findViewById(R.id.activity_address_edit_delete_textView);

        nameEditText = (EditText) findViewById(R.id.activity_address_edit_name_editText);
        phoneEditText = (EditText) findViewById(R.id.activity_address_edit_phone_editText);
        // 点击更换街道
        streetEditText = ((TextView) findViewById(R.id.activity_street_edit_address_editText));
        streetEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPopupWindow(v);
            }
        });

        addressEditText = (EditText) findViewById(R.id.activity_address_edit_address_editText);
        addressEditText.setFocusable(false);//只读
        detailEditText = (EditText) findViewById(R.id.activity_address_edit_detail_editText);
        defaultCheckbox = (CheckBox) findViewById(R.id.activity_address_edit_choose_checkbox);
        // Add mode hides the default-address row and shows only commit. Edit mode shows save and
        // delete and fills the fields from the "changeAddress" extra.
        if (type != TYPE_ADDRESS_EDIT) {
            setTitle(getString(R.string.address_title_add));

            defaultLayout.setVisibility(View.GONE);

            commitTextView.setVisibility(View.VISIBLE);
            saveTextView.setVisibility(View.GONE);
            deleteTextView.setVisibility(View.GONE);

        } else {
            setTitle(getString(R.string.address_title_edit));

            defaultLayout.setVisibility(View.VISIBLE);

            commitTextView.setVisibility(View.GONE);
            saveTextView.setVisibility(View.VISIBLE);
            deleteTextView.setVisibility(View.VISIBLE);
            // A failed cast leaves addressBean unchanged, and a missing extra makes it null, which
            // the check below tolerates by leaving the fields empty.
            try {
                addressBean = (AddressListBean) getIntent().getSerializableExtra("changeAddress");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (addressBean != null) {
                nameEditText.setText(addressBean.getName());
                phoneEditText.setText(addressBean.getMobile());
                addressEditText.setText(addressBean.getRegion_name());
                addressEditText.setTag(addressBean.getRegion_id());
                detailEditText.setText(addressBean.getAddress());
                streetEditText.setText(addressBean.getStreet_name());
                street_id = addressBean.getStreet_id();
                // Only the string "1" checks the box; null or any other value unchecks it.
                if ("1".equals(addressBean.getIs_default())) {
                    defaultCheckbox.setChecked(true);
                } else {
                    defaultCheckbox.setChecked(false);
                }
            }
        }

        // Runs last, after the fields and street_id have been set.
        initListener();
    }

    private OptionsPickerView build;
    /**
     * flag tells whether the picker closed after a selection; currentItem is the index of that
     * selection in areaList.
     */
    private boolean flag;
    private int currentItem;

    @Override
    public void onClick(View v) {
        ABAppUtil.hideSoftInput(this);
        addressArea = new StringBuilder();
        requestProvince("3743");
        areaLevel = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);
    }

    /**
     * 街道选择
     */
    private String street_id = "";
    /**
     * cardList feeds the picker, cardList2 holds the same names for lookup, and idList holds the
     * street id at the same index. requestNet fills all three in one loop, so they stay in step.
     */
    private ArrayList<String> cardList;
    private ArrayList<String> cardList2;
    private ArrayList<String> idList;

    /**
     * Shows a bottom street picker over cardList. It dims the activity window to half opacity, and
     * the dismiss listener restores alpha 1 however the popup closes: sure, cancel, back key or an
     * outside touch.
     */
    public void showMonthPopupWindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_face_card, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // setBackgroundDrawable() 设置为透明，否则在 popupWindow 的外边设置点击事件无效
        // setFocusable(boolean) 设置为 true 后点击返回键关闭 popupWindow
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // 修改窗口背景透明度
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        final CardPickerView cardPickerView = (CardPickerView) contentView.findViewById(R.id.card_pickerView);
        cardPickerView.setData(cardList);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popupWindow消失的时候，将透明度变回1.0f
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        TextView sure = (TextView) contentView.findViewById(R.id.popup_window_exercise_calendar_sure);
        TextView cancel = (TextView) contentView.findViewById(R.id.popup_window_exercise_calendar_cancel);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                streetEditText.setText(cardPickerView.getCard());
                // Maps the chosen name to an id by position. If names repeat, the first equal name
                // wins. If none match, street_id and the listener keep their previous value.
                for (int i = 0; i < cardList2.size(); i++) {
                    if (cardPickerView.getCard().equals(cardList2.get(i))) {
                        street_id = idList.get(i);
                        addressEditListener.setStreet_id(street_id);
                        break;
                    }

                }
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Recreates the three lists before the request, so a reload drops old entries. Streets are
     * requested for the fixed region_id "309".
     */
    public void requestNet() {
        cardList = new ArrayList<>();
        cardList2 = new ArrayList<>();
        idList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Consignee");
        map.put("class", "GetStreetList3");
        map.put("sign", "123456");
        map.put("region_id", "309");
        getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String json) {
                        cancelLoadingDialog();
                        try {
                            getDataFromNet(json);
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
     * Fills the street lists only when the status is "0" and data is present. Otherwise it toasts
     * the server's msg, and a null body shows a timeout toast. In every failure case the lists
     * stay empty.
     */
    private void getDataFromNet(String json) {


        if (json != null) {
            BankCardListResponse bankCardListResponse = new Gson().fromJson(json, new TypeToken<BankCardListResponse>() {
            }.getType());

            if ("0".equals(bankCardListResponse.getStatus())) {
                if (bankCardListResponse.getData() != null) {

                    for (int i = 0; i < bankCardListResponse.getData().getList().size(); i++) {
                        //列表选择器里面的数据设置
                        cardList.add(bankCardListResponse.getData().getList().get(i).getStreet_name());
                        cardList2.add(bankCardListResponse.getData().getList().get(i).getStreet_name());//动态添加data数据
                        idList.add(bankCardListResponse.getData().getList().get(i).getStreet_id());

                    }
                } else {
                    Toast.makeText(this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(this, bankCardListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }


        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
