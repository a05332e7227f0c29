/*
 * Opens a full-width drop-down popup below the tapped view. The popup shows stores in a
 * three-column grid, fetched nine per page, along with a keyword search box and four action
 * entries. The page counter, the search flag and the view fields are shared by the click, key,
 * text-watcher and load-more callbacks. Each of these callbacks resets or advances page and then
 * calls requestRecommendNet. The reply passes through getDataNewNet to setTop, which replaces the
 * grid for page 1 and appends for later pages. Tapping a store opens a XianxiaDialog with that
 * store's details.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.XianxiaDialog;
import com.garteno.jxqz.http.bean.NewFirstPageCommandBean;
import com.garteno.jxqz.http.response.NewFirstPageCommandResponse;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFaceListener implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener, cn.bingoogolapple.refreshlayout.BGARefreshLayout.BGARefreshLayoutDelegate {

    private android.content.Context context;
    private EditText et_search;
    private ImageView iv_search;

    private LinearLayout tv_start_spread;
    private RecyclerView gv_top_command;
    private CommonAdapter<NewFirstPageCommandBean> adapter;
    /**
     * A 1-based page number sent as "p". It is reset to 1 before every new query and raised only
     * by load-more. setTop reads it when a reply arrives to decide between replacing and
     * appending.
     */
    private int page = 1;
    private List<NewFirstPageCommandBean> commendList = new ArrayList<NewFirstPageCommandBean>();
    private BgaFaceAdapter bgaFaceAdapter;
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * True when the current query came from a search action. It only chooses which toast appears
     * when a page comes back empty.
     */
    private boolean isSearch = false;
    private InputMethodManager inputMethodManager;

    /**
     * Only the context is kept here; the views are bound in onClick, so the other callbacks rely
     * on onClick having run first.
     */
    public HomeFaceListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Each time the popup opens, it starts again at page 1 so the first reply replaces the
        // grid instead of appending to it.
        page = 1;
        commendList.clear();
        View contentView2 = LayoutInflater.from(context).inflate(R.layout.home_face_pay, null);
        //声明一个弹出窗口
        PopupWindow popupWindow = new PopupWindow(contentView2, ScreenUtil.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.face_pop_bg));
        //点击窗口外部时使其消失
        popupWindow.setOutsideTouchable(true);
        // The popup must be focusable so the search box inside it can receive typing.
        popupWindow.setFocusable(true);
        //获取控件坐标
        int[] location = new int[2];
        //一个控件调用该方法，就可以得到controller在屏幕上的坐标了，location[0]是x，location[1]是y
        v.getLocationOnScreen(location);
        //设置弹出框显示的位置
        popupWindow.showAsDropDown(v);

        // Pressing Enter searches through onKey, and clearing the text reloads the unfiltered list
        // through textWatcher.
        et_search = (EditText) contentView2.findViewById(R.id.et_search);
        et_search.setOnKeyListener(this);
        et_search.addTextChangedListener(textWatcher);
        iv_search = (ImageView) contentView2.findViewById(R.id.iv_search);
        // Unlike onKey, the search icon also runs with an empty box. It then sends an empty
        // keyword while isSearch is true, so an empty result shows the no-store toast.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commendList.clear();
                isSearch = true;
                page = 1;
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    requestRecommendNet(page + "", et_search.getText().toString());
                } else {
                    requestRecommendNet(page + "", "");
                }

            }
        });

        gv_top_command = (RecyclerView) contentView2.findViewById(R.id.gv_top_command);
        // A new adapter is created each time the popup opens and is bound to that popup's
        // RecyclerView.
        bgaFaceAdapter = new BgaFaceAdapter(gv_top_command);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gv_top_command.setLayoutManager(gridLayoutManager);
        gv_top_command.setAdapter(bgaFaceAdapter);
        // Child clicks come from ll_face_item, registered in setItemChildListener. The position
        // indexes the adapter's current data, which includes every page loaded so far.
        bgaFaceAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                XianxiaDialog xianxiaDialog = new XianxiaDialog(context, bgaFaceAdapter.getItem(position).getStore_name(), bgaFaceAdapter.getItem(position).getAddress(), bgaFaceAdapter.getItem(position).getLng(), bgaFaceAdapter.getItem(position).getLat(), bgaFaceAdapter.getItem(position).getPhoto360(), bgaFaceAdapter.getItem(position).getTel());
                xianxiaDialog.show();
            }
        });
        bgaRefreshLayout = (BGARefreshLayout) contentView2.findViewById(R.id.refreshLayout);
        // Only loading more is used; pull-down refresh is switched off, and
        // onBGARefreshLayoutBeginRefreshing is empty.
        bgaRefreshLayout.setPullDownRefreshEnable(false);

        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(context, true);
        bgaRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        // With this listener as the delegate, reaching the end of the grid calls
        // onBGARefreshLayoutBeginLoadingMore.
        bgaRefreshLayout.setDelegate(this);

        TextView tv_face_search = (TextView) contentView2.findViewById(R.id.iv_face_search);
        tv_face_search.setOnClickListener(this);
        TextView tv_face_pay = (TextView) contentView2.findViewById(R.id.iv_face_pay);
        tv_face_pay.setOnClickListener(this);
        TextView tv_face_get = (TextView) contentView2.findViewById(R.id.iv_face_get);
        tv_face_get.setOnClickListener(this);
        TextView tv_face_pos = (TextView) contentView2.findViewById(R.id.iv_face_pos);
        tv_face_pos.setOnClickListener(this);
        // Each action entry gets its own PopFaceListener holding this popup and a type code from
        // "1" to "4".
        tv_face_search.setOnClickListener(new PopFaceListener(context, popupWindow, "1"));
        tv_face_pay.setOnClickListener(new PopFaceListener(context, popupWindow, "2"));
        tv_face_get.setOnClickListener(new PopFaceListener(context, popupWindow, "3"));
        tv_face_pos.setOnClickListener(new PopFaceListener(context, popupWindow, "4"));
        // The initial load asks for page 1 with no keyword.
        requestRecommendNet(page + "", "");
    }


    /**
     * Builds the form parameters for one page of nine stores. The page number arrives as text, for
     * example "2" for the second page, and an empty keyword asks for the unfiltered list.
     */
    private void requestRecommendNet(String page, String keyword) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "RxCard");
        params.put("class", "StoreListPos");
        params.put("sign", "123456");
        params.put("keywords", keyword);
        params.put("p", page);
        params.put("psize", "9");

        String zhunUrl ="https://www.shop-service.example/apiSafe2/";
        // The request runs asynchronously and only onNext is overridden here; any other outcome is
        // left to HttpSubscriber.
        DataManager
                .getDataManager()
                .loadPostJsonResponse(zhunUrl, params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        getDataNewNet(response);
                    }
                });
    }

    /**
     * Parses the JSON reply and routes it. Status "0" with items fills the grid, and status "0"
     * with no items shows a toast chosen by isSearch. Any other status shows the server's message,
     * and a null reply shows a timeout toast.
     */
    private void getDataNewNet(String response) {
        if (response != null) {
            Gson gson = new Gson();
            NewFirstPageCommandResponse newFirstPageCommandResponse = gson.fromJson(response, new TypeToken<NewFirstPageCommandResponse>() {}.getType());

            if ("0".equals(newFirstPageCommandResponse.getStatus())) {
                // A null or empty list counts as "no more data". Both status-"0" branches call
                // endLoadingMore so the load-more footer stops.
                if (newFirstPageCommandResponse.getData().getList() != null && newFirstPageCommandResponse.getData().getList().size() > 0) {
                    setTop(newFirstPageCommandResponse.getData().getList());
                    bgaRefreshLayout.endLoadingMore();
                    // The analytics event is tracked only when a page with items arrives.
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "首页+");
                } else {
                    if (isSearch) {
                        Toast.makeText(context, "没有搜索到店铺", Toast.LENGTH_LONG).show();
                        bgaRefreshLayout.endLoadingMore();
                    } else {
                        Toast.makeText(context, "已没有更多数据", Toast.LENGTH_LONG).show();
                        bgaRefreshLayout.endLoadingMore();
                    }

                }
            } else {
                Toast.makeText(context, newFirstPageCommandResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The parameter shadows the commendList field. For example, once load-more has raised page to
     * 2, the nine new stores are added after the first nine instead of replacing them.
     */
    public void setTop(List<NewFirstPageCommandBean> commendList) {
        if (page == 1) {
            bgaFaceAdapter.setData(commendList);
        } else {
            bgaFaceAdapter.addMoreData(commendList);
        }
    }

    /**
     * This interface method is left empty; store taps are handled by the adapter's child-click
     * listener instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Called for every key. Returning false lets the EditText still handle the key itself.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Checking for ACTION_UP means one Enter press searches once instead of on both down and
        // up. An empty box is ignored here.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (!TextUtils.isEmpty(et_search.getText().toString())) {
                commendList.clear();
                page = 1;
                isSearch = true;
                // The keyboard is hidden before the request so the grid is not covered when
                // results arrive.
                hintKbTwo();
                requestRecommendNet(page + "", et_search.getText().toString());
            }
        }

        return false;
    }

    /**
     * Uses the search box's window token to ask the input method service to hide the soft
     * keyboard.
     */
    private void hintKbTwo() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    /**
     * Only afterTextChanged does any work: when the box becomes empty, the grid goes back to the
     * unfiltered page 1.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text does nothing here; a search waits for Enter or the search icon.
            if (TextUtils.isEmpty(s.toString())) {
                commendList.clear();
                page = 1;
                isSearch = false;
                requestRecommendNet(page + "", "");
            }
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Advances page before requesting, so page 1 becomes 2. It re-derives isSearch and the keyword
     * from whatever is in the box now. Returning true tells BGARefreshLayout that loading more has
     * started, and getDataNewNet ends it with endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        page = page + 1;
        if (TextUtils.isEmpty(et_search.getText().toString())) {
            isSearch = false;
            requestRecommendNet(page + "", "");
        } else {
            isSearch = true;
            requestRecommendNet(page + "", et_search.getText().toString());
        }
        return true;
    }


    /**
     * Being static, the adapter holds no reference to the listener; it binds each store row from
     * the item_xianxia layout.
     */
    private static class BgaFaceAdapter extends BGARecyclerViewAdapter<NewFirstPageCommandBean> {
        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, NewFirstPageCommandBean model) {
            fillStoreItem(helper, position, model);
        }

        public BgaFaceAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_xianxia);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
            // Registers ll_face_item so taps on it reach the child-click listener set in onClick.
            helper.setItemChildClickListener(R.id.ll_face_item);
        }

        /**
         * 填充店铺列表item
         */
        protected void fillStoreItem(BGAViewHolderHelper helper, int position, NewFirstPageCommandBean model) {
            ImageView iv_yinliang = helper.getView(R.id.iv_command);
            TextView tvReduceTip = helper.getView(R.id.tv_reduce);//满减提示
            // When the logo is empty, no image load is started for that row.
            if (!StringUtil.isEmpty(model.getLogo())) {
                ImageLoader.displayImage(model.getLogo(), iv_yinliang);
            }

            helper.setText(R.id.tv_name, model.getStore_name());
            // getAmount() may be whole or decimal ("100.00"). Amount 100 with reduce_amount
            // 20 shows "满100减20". At 0 or below the tip is hidden but keeps its space, since it is
            // INVISIBLE and not GONE.
            if (Double.parseDouble(model.getRule().getStore().getAmount()) > 0) {
                tvReduceTip.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_reduce, "满" + model.getRule().getStore().getAmount() + "减" + model.getRule().getStore().getReduce_amount());
            } else {
                tvReduceTip.setVisibility(View.INVISIBLE);
            }
        }
    }
}
