/*
 * Shows a grid of six household-service categories plus back and search buttons; each category tap
 * opens HouseAllClassfyActivity with a fixed header text, type "11", p_id "115", the "house"
 * marker and its own c_id, from 120 to 125. Search opens SearchAllActivity with tag "0", and
 * MobclickAgent tracks time on this page between onResume and onPause.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 社区服务
 */
public class ZCommunityClassfyActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_community_back,btn_community_search;
    private TextView tv_community_clear, tv_community_appliance, tv_community_infant,tv_community_glass ,tv_community_pet ,tv_community_banquet ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_community_classfy);
        // Every button and category view is registered with this activity, so all taps are routed
        // through onClick.
        ib_community_back= (ImageButton) findViewById(R.id.ib_community_back);
        ib_community_back.setOnClickListener(this);
        btn_community_search= (ImageButton) findViewById(R.id.btn_community_search);
        btn_community_search.setOnClickListener(this);
        tv_community_clear = (TextView) findViewById(R.id.tv_community_clear);
        tv_community_clear.setOnClickListener(this);
        tv_community_appliance = (TextView) findViewById(R.id.tv_community_appliance);
        tv_community_appliance.setOnClickListener(this);
        tv_community_infant = (TextView) findViewById(R.id.tv_community_infant);
        tv_community_infant.setOnClickListener(this);
        tv_community_glass = (TextView) findViewById(R.id.tv_community_glass);
        tv_community_glass.setOnClickListener(this);
        tv_community_pet = (TextView) findViewById(R.id.tv_community_pet);
        tv_community_pet.setOnClickListener(this);
        tv_community_banquet = (TextView) findViewById(R.id.tv_community_banquet);
        tv_community_banquet.setOnClickListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one given to onPageEnd in onPause for the page
        // time to be paired.
        MobclickAgent.onPageStart("家政分类");
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("家政分类");
        MobclickAgent.onPause(this);
    }
    @Override
    public void onClick(View v) {
        // This intent is built on every tap but is started only by the category cases; back and
        // search leave it unused.
        Intent intent = new Intent(this, HouseAllClassfyActivity.class);
        switch (v.getId()) {
            case R.id.ib_community_back:
                finish();
                break;
            case R.id.btn_community_search:
                Bundle bundle = new Bundle();
                // The search screen receives tag "0" in a Bundle instead of a direct extra.
                bundle.putString("tag", "0");
                Intent intent2 = new Intent(this, SearchAllActivity.class);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            case R.id.tv_community_clear://日常清洁
                // Each category case differs only in typeHead and c_id; type, p_id and the "house"
                // marker are the same in all six.
                intent.putExtra("typeHead", "日常清洁");
                intent.putExtra("type", "11");
                intent.putExtra("c_id", "120");
                intent.putExtra("p_id", "115");
                intent.putExtra("house", "house");
                startActivity(intent);
                break;
            case R.id.tv_community_appliance://家电维修
                intent.putExtra("typeHead", "家电维修");
                intent.putExtra("type", "11");
                intent.putExtra("c_id", "121");
                intent.putExtra("p_id", "115");
                intent.putExtra("house", "house");
                startActivity(intent);
                break;
            case R.id.tv_community_banquet://家庭私宴
                intent.putExtra("typeHead", "家庭私宴");
                intent.putExtra("type", "11");
                intent.putExtra("c_id", "125");
                intent.putExtra("p_id", "115");
                intent.putExtra("house", "house");
                startActivity(intent);
                break;
            case R.id.tv_community_glass://擦玻璃
                intent.putExtra("typeHead", "擦玻璃");
                intent.putExtra("type", "11");
                intent.putExtra("c_id", "123");
                intent.putExtra("p_id", "115");
                intent.putExtra("house", "house");
                startActivity(intent);
                break;
            case R.id.tv_community_infant://月嫂保姆
                intent.putExtra("typeHead", "月嫂保姆");
                intent.putExtra("type", "11");
                intent.putExtra("c_id", "122");
                intent.putExtra("p_id", "115");
                intent.putExtra("house", "house");
                startActivity(intent);
                break;
            case R.id.tv_community_pet://宠物服务
                intent.putExtra("typeHead", "宠物服务");
                intent.putExtra("type", "11");
                intent.putExtra("c_id", "124");
                intent.putExtra("p_id", "115");
                intent.putExtra("house", "house");
                startActivity(intent);
                break;
        }
    }
}
