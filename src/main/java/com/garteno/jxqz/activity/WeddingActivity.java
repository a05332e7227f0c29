/*
 * Shows the wedding screen: onCreate inflates its layout and initView binds four row layouts,
 * three image tiles and a load-more list. It then attaches click listeners to the rows and tiles.
 * setAdapterInfo connects the list to an AllClassifyAdapter built over classifyList.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.AllClassifyAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class WeddingActivity extends BaseActivity {

    private RelativeLayout rlHeightEndHotel;
    private RelativeLayout rlMidEndHotel;
    private RelativeLayout rlRestaurantPublic;
    private RelativeLayout rlWeddingCompany;
    private ImageView ivWeddingCustoms;
    private ImageView ivBirthday;
    private ImageView ivWeddingPhotography;
    private LoadMoreListView lvWeddingLoadMore;
    /**
     * Starts empty. It is the list handed to AllClassifyAdapter in setAdapterInfo.
     */
    List<CommodityClassifySecondBean> classifyList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedding);
        initView();
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. Any id
     * missing from it would leave a null field.
     */
    private void initView() {

        setTitle("\u5a5a\u793c");
        rlHeightEndHotel = findViewById(R.id.rl_height_end_hotel);
        rlMidEndHotel = findViewById(R.id.rl_mid_end_hotel);
        rlRestaurantPublic = findViewById(R.id.rl_restaurant_public);
        rlWeddingCompany = findViewById(R.id.rl_wedding_company);
        ivWeddingCustoms = findViewById(R.id.iv_wedding_customs);
        ivBirthday = findViewById(R.id.iv_birthday);
        ivWeddingPhotography = findViewById(R.id.iv_wedding_photography);
        lvWeddingLoadMore = (LoadMoreListView) findViewById(R.id.lv_wedding_load_more);

        // Called last because setListener dereferences every field bound above.
        setListener();
    }

    private void setListener() {

        // Each row and tile gets its own listener instance with an empty body.
        rlHeightEndHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rlMidEndHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rlRestaurantPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rlWeddingCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ivWeddingCustoms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ivBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ivWeddingPhotography.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setAdapterInfo() {
        // Builds the adapter over the current classifyList and attaches it to the load-more list.
        AllClassifyAdapter adapter = new AllClassifyAdapter(this, classifyList);
        lvWeddingLoadMore.setAdapter(adapter);
    }
}
