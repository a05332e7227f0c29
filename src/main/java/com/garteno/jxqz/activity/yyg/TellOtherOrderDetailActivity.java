/*
 * Shows one shared-order post, fetched by the id extra. A ListView header holds the poster's
 * avatar, masked phone, time, goods name and text, and one row below it is drawn per post image.
 * requestNet posts the request, getDataFromNet parses the reply with Gson, and setData fills the
 * views and stores goods_id, which the join button passes on to the goods page; until the reply
 * arrives that id is null. Tapping the avatar closes the screen for the current user's own post,
 * and otherwise opens that user's list of posts.
 */
package com.garteno.jxqz.activity.yyg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.TellOtherOrderDetailData;
import com.garteno.jxqz.http.response.TellOtherOrderDetailResponse;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

public class TellOtherOrderDetailActivity extends BaseActivity {
    private View vHead;
    private ImageView rv_tell_other_pic;
    private TextView tv_tell_other_phone;
    private TextView tv_order_time;
    private TextView tv_tell_other_name;
    private TextView tv_tell_other_content;
    private TextView tv_tell_other_more;
    private TextView tv_tell_other_join;
    private ListView ll_picture;
    private CommonAdapter<String> adapter;
    private String id;
    private String goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tell_other_detail);
        setTitle("晒单详情");
        try {
            // A missing extra leaves id null, and it is still sent as the request's id parameter.
            id = getIntent().getStringExtra("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_picture = (ListView) findViewById(R.id.ll_picture);
        // The header is inflated without a parent and added before any adapter is set, so it shows
        // even when the post has no images.
        vHead = View.inflate(this, R.layout.head_tell_other_detail, null);
        rv_tell_other_pic = (ImageView) vHead.findViewById(R.id.rv_tell_other_pic);
        tv_tell_other_phone = (TextView) vHead.findViewById(R.id.tv_tell_other_phone);
        tv_order_time = (TextView) vHead.findViewById(R.id.tv_order_time);
        tv_tell_other_name = (TextView) vHead.findViewById(R.id.tv_tell_other_name);
        tv_tell_other_content = (TextView) vHead.findViewById(R.id.tv_tell_other_content);
        ll_picture.addHeaderView(vHead);
        tv_tell_other_more = (TextView) findViewById(R.id.tv_tell_other_more);
        tv_tell_other_join = (TextView) findViewById(R.id.tv_tell_other_join);
        tv_tell_other_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_tell_other_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(TellOtherOrderDetailActivity.this, CommedityDetailActivity.class);
                intent.putExtra("goods_id",goods_id);
                // An empty period_count is passed rather than leaving the extra out.
                intent.putExtra("period_count","");
                startActivity(intent);
            }
        });
        requestNet(id);
    }

    private void requestNet(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "BaskOrderDetail");
        map.put("sign", "123456");
        map.put("id", id);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    /**
     * A null reply is treated as a timeout; otherwise the JSON status decides between filling the
     * screen and showing msg.
     */
    private void getDataFromNet(String s) {
        if (s != null) {
            TellOtherOrderDetailResponse tellOtherOrderDetailResponse = new Gson().fromJson(s, new TypeToken<TellOtherOrderDetailResponse>() {
            }.getType());
            if ("0".equals(tellOtherOrderDetailResponse.getStatus())) {
                setData(tellOtherOrderDetailResponse.getData());
            } else {
                Toast.makeText(this, tellOtherOrderDetailResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    private void setData(final TellOtherOrderDetailData data) {
        ImageLoader.displayImage(data.getBaskInfo().getAvatar(), rv_tell_other_pic, 1);
        goods_id=data.getBaskInfo().getGoods_id();
        rv_tell_other_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the logged-in user's id with the poster's id; on one's own post this
                // only closes the screen.
                if (User.getInstance().getUserid().equals(data.getBaskInfo().getUserid())){
                    finish();
                }else {
                    Intent intent = new Intent(TellOtherOrderDetailActivity.this,HisOrderTellListActivity.class);
                    intent.putExtra("nick",data.getBaskInfo().getNickname());
                    intent.putExtra("userid",data.getBaskInfo().getUserid());
                    startActivity(intent);
                }
            }
        });
        // Keeps the first three and last four characters and masks the middle, so "12345678901"
        // becomes "123****8901". The phone must have at least four characters, or substring
        // throws.
        tv_tell_other_phone.setText(data.getBaskInfo().getPhone().substring(0, 3)
                + "****" + data.getBaskInfo().getPhone().substring(data.getBaskInfo().getPhone().length() - 4,
                data.getBaskInfo().getPhone().length()));
        tv_order_time.setText(data.getBaskInfo().getCtime());
        tv_tell_other_name.setText(data.getBaskInfo().getGoods_name());
        tv_tell_other_content.setText(data.getBaskInfo().getDesc());
        // With no images the list keeps only the header.
        if (data.getBaskInfo().getImages() != null && data.getBaskInfo().getImages().size() > 0) {
            // The adapter is built on the first reply; later calls reuse it and only ask it to
            // redraw.
            if (adapter == null) {
                adapter = new CommonAdapter<String>(this, data.getBaskInfo().getImages(), R.layout.item_add_pic) {
                    @Override
                    public void convert(ViewHolder vh, final String t) {
                        ImageView iv_item_add_pic = (ImageView) vh.getView(R.id.iv_item_add_pic);
                        // When getIsShowPicture returns true, every row shows default_error
                        // instead of loading the URL.
                        if (ImageLoader.getIsShowPicture()){
                            iv_item_add_pic.setImageResource(R.drawable.default_error);
                        }else {
                            ImageLoader.displayImage(t,iv_item_add_pic);
                        }
                    }
                };
                ll_picture.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
