/*
 * Shows a full-screen drop-down of category toggles and returns the chosen categories to a
 * callback. The constructor builds the window and calls init, which adds the list header and
 * footer and starts the category request. When the reply arrives, getDataFromNet prepends an extra
 * first entry. initData then packs the categories into rows of alternately three and two Box items
 * and installs an adapter, and initListener wires the footer button. Each ChooseListener flips one
 * Box and keeps the first entry in step with the rest. The footer button gathers the chosen Boxes
 * into new beans, passes them to IOGetChoose and dismisses the window.
 */
package com.garteno.jxqz.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MapChooseTypeBean;
import com.garteno.jxqz.http.response.MapChooseTypeResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseTypeMapPopupWindow extends PopupWindow implements View.OnClickListener {
    private View conentView;

    private ListView listView;

    /**
     * Shared by every slot view, giving each a 6-pixel margin on the left and the right.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Created in initData once the categories arrive; ChooseListener calls notifyDataSetChanged on
     * it to redraw the toggle states.
     */
    private BaseAdapter adapter;

    private Button sureButton;

    /**
     * Server categories with the extra first entry at index 0, so its size minus one is the count
     * of real categories that ChooseListener compares against.
     */
    private List<MapChooseTypeBean> mapChooseTypeBeanList;

    private IOGetChoose ioGetChoose;

    public ChooseTypeMapPopupWindow(final BaseActivity context, IOGetChoose ioGetChoose) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ioGetChoose = ioGetChoose;
        conentView = inflater.inflate(R.layout.pop_type_filtrate, null);


        // 设置PopupWindow的View
        this.setContentView(conentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Focusable and outside-touchable, together with the background drawable set below, lets a
        // touch outside the window dismiss it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent_white));
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);

        // init starts the network request, so the list stays empty until the reply is handled.
        init();

    }

    /**
     * Rows of the list, each holding the Box items shown side by side; row 0, slot 0 is the extra
     * first entry.
     */
    private List<Data> dataList;

    private void initData(List<MapChooseTypeBean> data) {
        dataList = new ArrayList<>();
        List<Box> listBox = new ArrayList<>();
        // 行交替放3个和2个
        for (int i = 0, j = 0, k = 0; i < data.size(); k++) {
            MapChooseTypeBean mapChooseTypeBean = data.get(k);
            if (j % 2 == 0) {
                listBox.add(new Box(mapChooseTypeBean.getCategory_name(), mapChooseTypeBean.getCategory_id(), false));
                if (listBox.size() == 3) {
                    j++;
                    dataList.add(new Data(listBox));
                    listBox = new ArrayList<>();
                }
            } else {
                listBox.add(new Box(mapChooseTypeBean.getCategory_name(), mapChooseTypeBean.getCategory_id(), false));
                if (listBox.size() == 2) {
                    j++;
                    dataList.add(new Data(listBox));
                    listBox = new ArrayList<>();

                }
            }

            // The last item always appends listBox as a final row. With 6 items the rows hold 3, 2
            // and 1. With 5 items they hold 3 and 2, followed by an empty row whose slots getView
            // leaves hidden.
            if (k == (data.size() - 1)) {
                dataList.add(new Data(listBox));
            }
            i++;
        }
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(6, 0, 6, 0);
        listView.setDividerHeight(-30);
        final LayoutInflater layoutInflater = LayoutInflater.from(conentView.getContext());
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public Object getItem(int position) {
                return dataList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call and convertView is not reused, so each
                // slot's look comes only from dataList.
                LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.item_pop_type_filtrate, null);
                int numberNameItem = 3;
                // Even positions get three slots and odd positions two, the same alternation
                // initData used to fill the rows.
                if (position % 2 == 0) {
                    numberNameItem = 3;
                } else {
                    numberNameItem = 2;
                }
                for (int i = 0; i < numberNameItem; i++) {
                    View childView = layoutInflater.inflate(R.layout.item_pop_type_filtrate_view_layout, null);
                    TextView textView = (TextView) childView.findViewById(R.id.item_pop_type_filtrate_view_layout_textView);
                    // Every slot is added but hidden first, so a short row keeps the same slot
                    // widths. Only slots that have a Box are shown and given a listener.
                    childView.setVisibility(View.INVISIBLE);
                    childView.setLayoutParams(layoutParams);
                    linearLayout.addView(childView);

                    if (i < dataList.get(position).names.size()) {
                        childView.setVisibility(View.VISIBLE);
                        textView.setText(dataList.get(position).names.get(i).name);
                        choose(textView, position, i);
                        textView.setOnClickListener(new ChooseListener(position, i));
                    }
                }
                return linearLayout;
            }
        };
        listView.setAdapter(adapter);
    }

    private void init() {
        listView = (ListView) conentView.findViewById(R.id.pop_type_filtrate_listView);
        LayoutInflater layoutInflater = LayoutInflater.from(conentView.getContext());

        View headView = layoutInflater.inflate(R.layout.pop_type_filtrate_head, null);

        View footView = layoutInflater.inflate(R.layout.pop_type_filtrate_foot, null);

        sureButton = (Button) footView.findViewById(R.id.pop_type_filtrate_button);
        // Header and footer are added here, before initData sets the adapter on the list.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        requestNet();

    }

    private void initListener() {
        sureButton.setOnClickListener(this);
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {

        // Calling this while the window is showing dismisses it, so one trigger view toggles it.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

    private class Data {
        private List<Box> names;

        public Data(List<Box> name) {
            this.names = name;
        }
    }

    /**
     * One toggle: its display name, its category id and whether it is selected.
     */
    private class Box {
        private String name;
        private boolean isChoose;
        private String id;

        public Box(String name, String id, boolean isChoose) {
            this.name = name;
            this.isChoose = isChoose;
            this.id = id;
        }
    }

    /**
     * Paints a slot from its Box's isChoose flag: the checked background with white text, or the
     * unchecked background with style_red text.
     */
    private void choose(TextView textView, int position, int i) {
        if (dataList.get(position).names.get(i).isChoose) {
            textView.setBackgroundResource(R.drawable.hexagon_check_box_checked);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.hexagon_check_box_unchecked);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.style_red));
        }
    }

    /**
     * Holds the row and slot of one toggle, so a click reaches the right Box after the list
     * redraws.
     */
    class ChooseListener implements View.OnClickListener {
        private int position;
        private int finalI;

        public ChooseListener(int position, int finalI) {
            this.finalI = finalI;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            dataList.get(position).names.get(finalI).isChoose = !dataList.get(position).names.get(finalI).isChoose;

            // 第一项“全部”带动其余各项
            if (position == 0 && finalI == 0) {
                // Tapping the first entry copies its new state to every Box, selecting or clearing
                // them all.
                for (Data data : dataList) {
                    for (Box box : data.names) {
                        box.isChoose = dataList.get(0).names.get(0).isChoose;
                    }
                }
            }
            // 其余各项全选时选中“全部”
            if (position != 0 || finalI != 0) {
                // isFirst skips the first Box in row order, which is the extra first entry, so
                // number counts only the selected real categories.
                boolean isFirst = true;
                int number = 0;
                for (Data data : dataList) {
                    for (Box box : data.names) {
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            if (box.isChoose) {
                                number++;
                            }
                        }
                    }
                }
                // The first entry ends up selected only when every real category is. With 4
                // categories plus the first entry the size is 5, so 4 selected gives number 4 == 5
                // - 1.
                dataList.get(0).names.get(0).isChoose = (number == (mapChooseTypeBeanList.size() - 1) ? true : false);

            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Posts the Store GetCategory request; the reply string is handled by getDataFromNet in the
     * subscriber's onNext.
     */
    private void requestNet() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("app", "Store");
        params.put("class", "GetCategory");
        params.put("sign", "123456");
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });

    }

    private void getDataFromNet(String result) {
        if (result != null) {
            MapChooseTypeResponse mapChooseTypeResponse = new Gson().fromJson(result, new TypeToken<MapChooseTypeResponse>() {
            }.getType());
            // Rows are built only for status "0" with data present. A null data list, any other
            // status or a null reply each shows a toast and leaves the list empty.
            if ("0".equals(mapChooseTypeResponse.getStatus())) {
                if (null != mapChooseTypeResponse.getData()) {
                    mapChooseTypeBeanList = mapChooseTypeResponse.getData();

                    // The extra entry is inserted at index 0 so it lands in row 0, slot 0, which
                    // ChooseListener treats as the select-all toggle.
                    MapChooseTypeBean mapChooseTypeBean = new MapChooseTypeBean();
                    mapChooseTypeBean.setCategory_name("全部");
                    mapChooseTypeBean.setCategory_id("");
                    mapChooseTypeBeanList.add(0, mapChooseTypeBean);
                    initData(mapChooseTypeBeanList);
                    // The footer button is wired only after the rows exist, so it does nothing
                    // until a successful reply has been handled.
                    initListener();

                } else {
                    Toast.makeText(conentView.getContext(), "获取资源失败", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(conentView.getContext(), "222222", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(conentView.getContext(), "连接超时", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Receives the chosen categories when the footer button is pressed.
     */
    public interface IOGetChoose {
        public void onGetChoose(List<MapChooseTypeBean> list);
    }

    @Override
    public void onClick(View view) {

        // Builds new beans in row order from each selected Box, so the first entry is included
        // whenever it is selected. An empty list is passed when nothing is selected.
        List<MapChooseTypeBean> listMapChooseTypeBean = new ArrayList<>();
        for (int j = 0; j < dataList.size(); j++) {
            for (int m = 0; m < dataList.get(j).names.size(); m++) {
                if (dataList.get(j).names.get(m).isChoose) {
                    MapChooseTypeBean mapChooseTypeBean = new MapChooseTypeBean();
                    mapChooseTypeBean.setCategory_name(dataList.get(j).names.get(m).name);
                    mapChooseTypeBean.setCategory_id(dataList.get(j).names.get(m).id);
                    listMapChooseTypeBean.add(mapChooseTypeBean);
                }
            }
        }
        ioGetChoose.onGetChoose(listMapChooseTypeBean);
        this.dismiss();

    }
}
