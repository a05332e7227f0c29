/*
 * Hosts the cart fragment inside fl_shop_cart of activity_shop_cart.
 */
package com.garteno.jxqz.module.cart;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.databinding.ActivityShopCartBinding;

/**
 * 购物车页面：在 activity_shop_cart 里放一个 ShopCartFragment（非首页模式，标题栏带返回键）。
 */
public class ShopCartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityShopCartBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_shop_cart);
        // On recreation the fragment manager restores the earlier fragment by itself, so adding
        // one here every time would stack a second cart fragment over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_shop_cart, ShopCartFragment.Companion.newInstance())
                    .commit();
        }
    }
}
