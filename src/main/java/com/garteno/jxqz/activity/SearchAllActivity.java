/*
 * Search screen that takes a query from a text box, a grid of hot terms or a list of up to six
 * recent queries, and opens a results screen with it. The hot terms are fetched by POST on every
 * resume and parsed with Gson into the grid's adapter. When JxqzApplication.IS_BARRIER_FREE is
 * set, most paths open SearchGoodsActivity with the extra "key". Otherwise they open
 * SearchResultActivity with "type" (the "tag" extra received at launch) and "content". Typed
 * queries go through SaveTools into six numbered slots used as a ring, and setHistoryData rebuilds
 * the history rows from those slots after each save or clear.
 */
package com.garteno.jxqz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.RequestHotBean;
import com.garteno.jxqz.http.response.RequestHotResponse;
import com.garteno.jxqz.module.wza.SearchGoodsActivity;
import com.garteno.jxqz.utils.SaveTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAllActivity extends BaseActivity implements View.OnClickListener {
    /**
     * History entries from the last readHistory call, in slot order with empty slots skipped; row
     * tags index into this list.
     */
    private ArrayList<String> list;
    /**
     * Query text that save() compares and stores; set just before each save() call.
     */
    private String words;
    private Bundle bundle;
    private String tag;
    private GridView gv_list_hot;
    private EditText activity_searching_search_content;
    private TextView activity_searching_search;

    private LinearLayout ll_add_history;
    private TextView tv_clear_all;
    private List<RequestHotBean> hotList;
    /**
     * Reassigned for every inflated history row, so after setHistoryData they refer only to the
     * last row.
     */
    private TextView tv_history_name, tv_delete;
    /**
     * Next history slot to write, starting one past the slot stored under "topic"; save() wraps it
     * back to 1 after 6.
     */
    int topicIndex = SaveTools.getAPPInt("topic") + 1;
    /**
     * Running counter that gives each history row its list index as a tag.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        try {
            // If the activity is started without extras, bundle is null and getString throws; the
            // catch leaves tag null, and null is then passed on as "type".
            bundle = getIntent().getExtras();
            tag = bundle.getString("tag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 历史
         */
        ll_add_history = (LinearLayout) findViewById(R.id.ll_add_history);
        /**
         * 热门
         */
        gv_list_hot = (GridView) findViewById(R.id.gv_list_hot);
        // The adapter is only set once hotList has been filled, so a click position always indexes
        // the same list the grid shows.
        gv_list_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(SearchAllActivity.this, "hotSearch");

                if (JxqzApplication.IS_BARRIER_FREE) {
                    Intent intent = new Intent(SearchAllActivity.this, SearchGoodsActivity.class);
                    intent.putExtra("key", hotList.get(position).getTitle());
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", tag);
                    bundle.putString("content", hotList.get(position).getTitle()); //搜索内容
                    Intent intent = new Intent(SearchAllActivity.this, SearchResultActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        /**
         * 清空
         */
        tv_clear_all = (TextView) findViewById(R.id.tv_clear_all);
        tv_clear_all.setOnClickListener(this);
        tv_clear_all.setText(Html.fromHtml("<u>清空</u>"));
        /**
         * 搜索
         */
        activity_searching_search_content = (EditText) findViewById(R.id.activity_searching_search_content);
        activity_searching_search = (TextView) findViewById(R.id.activity_searching_search);
        activity_searching_search.setOnClickListener(this);
        // History is built once here from stored slots; later rebuilds happen only after a save or
        // a clear.
        setHistoryData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hot list is fetched again on every resume, and each successful reply replaces the
        // grid adapter.
        requestHot();
        // Called on every resume; each call replaces the editor-action listener set by the
        // previous one.
        setSearch();
        MobclickAgent.onPageStart("搜索");  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索");
        MobclickAgent.onPause(this);
    }

    public void setSearch() {
        activity_searching_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's send or done action, or on an Enter key-down from a
                // hardware key; the null check covers IME actions that arrive without a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // An empty box does nothing: no save and no navigation.
                    if (!TextUtils.isEmpty(activity_searching_search_content.getText().toString())) {
                        if (JxqzApplication.IS_BARRIER_FREE) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", tag);
                            if (TextUtils.isEmpty(activity_searching_search_content.getText().toString())) {
                                bundle.putString("content", ""); //搜索内容
                            } else {
                                words = activity_searching_search_content.getText().toString();
                                // save() must run before setHistoryData so the rebuilt rows
                                // include the new query.
                                save();
                                setHistoryData();
                                bundle.putString("key", activity_searching_search_content.getText().toString()); //搜索内容
                            }
                            Intent intent = new Intent(SearchAllActivity.this, SearchGoodsActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", tag);
                            if (TextUtils.isEmpty(activity_searching_search_content.getText().toString())) {
                                bundle.putString("content", ""); //搜索内容
                            } else {
                                words = activity_searching_search_content.getText().toString();
                                save();
                                setHistoryData();
                                bundle.putString("content", activity_searching_search_content.getText().toString()); //搜索内容
                            }

                            Intent intent = new Intent(SearchAllActivity.this, SearchResultActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    /**
     * 获取热门
     */
    private void requestHot() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Base");
        map.put("class", "Hot");
        map.put("sign", "123456");
        // Result handling is done only in onNext; a failed request produces no callback here.
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFromNetClassify(result);
            }
        });
    }

    private void getDataFromNetClassify(String result) {
        // A null body is reported as a timeout toast.
        if (result != null) {
            Gson gson = new Gson();
            RequestHotResponse response = gson.fromJson(
                    result, new TypeToken<RequestHotResponse>() {
                    }.getType());
            if (response == null) {
                return;
            }
            // Status "0" is treated as success; any other status shows the server's msg text. A
            // success with null data leaves the previous grid unchanged.
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    hotList = response.getData();
                    gv_list_hot.setAdapter(new SearchHotAdapter(this, hotList));
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike the keyboard and history paths, this button always opens
            // SearchResultActivity, whatever IS_BARRIER_FREE says, and it navigates even when the
            // box is empty, with "content" set to "".
            case R.id.activity_searching_search:
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", tag);
                    if (TextUtils.isEmpty(activity_searching_search_content.getText().toString())) {
                        bundle.putString("content", ""); //搜索内容
                    } else {
                        words = activity_searching_search_content.getText().toString();
                        save();
                        setHistoryData();
                        bundle.putString("content", activity_searching_search_content.getText().toString()); //搜索内容
                    }
                    Intent intent = new Intent(SearchAllActivity.this, SearchResultActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_clear_all:
                clearHistory();
                // Rebuilding after the clear leaves the history area empty, because readHistory
                // skips empty slots.
                setHistoryData();
                break;
        }
    }

    private void save() {
        // Ring of six slots: if "topic" held 6, topicIndex starts at 7, is reset to 1 here, and
        // slot 1 is overwritten by the next new query.
        if (topicIndex > 6) {
            topicIndex = 1;
        }
        // A query already held in any slot is not stored again, and the write position does not
        // advance.
        if (!words.equals(SaveTools.getAPPString("topicname1"))
                && !words.equals(SaveTools.getAPPString("topicname2"))
                && !words.equals(SaveTools.getAPPString("topicname3"))
                && !words.equals(SaveTools.getAPPString("topicname4"))
                && !words.equals(SaveTools.getAPPString("topicname5"))
                && !words.equals(SaveTools.getAPPString("topicname6"))) {
            // The slot number is saved before writing, so a new instance of this screen continues
            // from the next slot.
            SaveTools.saveAPPInt("topic", topicIndex);
            SaveTools.topic(SaveTools.getAPPInt("topic"), words);
            topicIndex = topicIndex + 1;
        }
    }

    public ArrayList<String> readHistory() {
        // Builds a fresh list each time, so list indices shift when a slot is empty. For example,
        // with slot 2 empty, index 1 holds slot 3's text.
        list = new ArrayList<String>();
        list.clear();
        if (!TextUtils.isEmpty(SaveTools.getAPPString("topicname1"))) {
            list.add(SaveTools.getAPPString("topicname1"));
        }
        if (!TextUtils.isEmpty(SaveTools.getAPPString("topicname2"))) {
            list.add(SaveTools.getAPPString("topicname2"));
        }
        if (!TextUtils.isEmpty(SaveTools.getAPPString("topicname3"))) {
            list.add(SaveTools.getAPPString("topicname3"));
        }
        if (!TextUtils.isEmpty(SaveTools.getAPPString("topicname4"))) {
            list.add(SaveTools.getAPPString("topicname4"));
        }
        if (!TextUtils.isEmpty(SaveTools.getAPPString("topicname5"))) {
            list.add(SaveTools.getAPPString("topicname5"));
        }
        if (!TextUtils.isEmpty(SaveTools.getAPPString("topicname6"))) {
            list.add(SaveTools.getAPPString("topicname6"));
        }
        return list;
    }

    /**
     * Position is a 1-based slot number; any value outside 1..6, such as 0, clears nothing.
     */
    public void clearOneHistory(int position) {
        for (int i = 1; i <= 6; i++) {
            if (i == position) {
                SaveTools.topic(i, "");
                break;
            }
        }

    }

    public void clearHistory() {
        // Writes an empty string to all six slots; topicIndex is left as it is.
        for (int i = 1; i <= 6; i++) {
            SaveTools.topic(i, "");
        }
    }

    /**
     * Shared by every delete listener; holds the zero-based slot found by the last delete tap, or
     * -1 if none matched.
     */
    private int pos;

    public void setHistoryData() {
        // Removes the old rows first so repeated calls don't duplicate entries.
        ll_add_history.removeAllViews();
        readHistory();
        // row tags index into the freshly read list
        position = 0;
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(SearchAllActivity.this).inflate(R.layout.item_search_history, null);
            tv_history_name = (TextView) view.findViewById(R.id.tv_history_name);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            // The delete button carries the entry's text rather than an index, because list
            // indices don't match slot numbers when slots are empty.
            tv_delete.setTag(list.get(i));
            // The row tag is the entry's index in list as read above, used by the row click
            // handler.
            view.setTag(position);

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = -1;
                    // Searches all six slots for the text. If several match, the last one wins; if
                    // none match, pos stays -1 and clearOneHistory(0) clears nothing.
                    for (int s = 1; s <= 6; s++) {
                        if (v.getTag().equals(SaveTools.getAPPString("topicname" + s))) {
                            pos = s - 1;
                        }
                    }
                    clearOneHistory(pos + 1);
                    // Only this row is removed and list is not reread, so the other rows' index
                    // tags still line up with list until the next setHistoryData.
                    ll_add_history.removeView(view);
                }
            });
            tv_history_name.setText(list.get(i));
            position = position + 1;
            ll_add_history.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", tag);
                        // An index at or past the end of list makes the tap do nothing.
                        if (list.size() <= (Integer) v.getTag()) {

                        } else {
                            if (JxqzApplication.IS_BARRIER_FREE) {
                                bundle.putString("key", list.get((Integer) v.getTag())); //搜索内容
                                Intent intent = new Intent(SearchAllActivity.this, SearchGoodsActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                bundle.putString("content", list.get((Integer) v.getTag())); //搜索内容
                                Intent intent = new Intent(SearchAllActivity.this, SearchResultActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Grid adapter for hot search terms. It keeps the list reference it is given; a new reply
     * creates a new adapter instead of updating this one.
     */
    public class SearchHotAdapter extends BaseAdapter {

        private Context context;
        private List<RequestHotBean> list;

        public SearchHotAdapter(Context context, List<RequestHotBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid rather than throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled views keep their ViewHolder in the view tag, so findViewById runs only when
            // a view is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, null);
                holder.tv_history_name = (TextView) convertView.findViewById(R.id.tv_history_name);
                convertView.setTag(holder);
            }
            holder.tv_history_name.setText(list.get(position).getTitle());
            return convertView;
        }

        class ViewHolder {
            TextView tv_history_name;
        }
    }
}
