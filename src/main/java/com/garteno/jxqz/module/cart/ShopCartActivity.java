package com.garteno.jxqz.module.cart;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

/**
 * 购物车单独成页：布局 activity_shop_cart 内承载 ShopCartFragment（isHome 为 false，保留标题栏的返回键）。
 */
public class ShopCartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_shop_cart);
        ShopCartFragment fragment = (ShopCartFragment) getSupportFragmentManager().findFragmentById(R.id.shop_cart_host);
        if (fragment != null) {
            fragment.isHome = false;
        }
    }
}
