/*
 * Binds navigation entries in a RecyclerView, showing each item's title and icon. The title colour
 * follows the theme colour stored in shared preferences under "color". Clicks on the nav_adapter
 * view are registered as item-child clicks through the base adapter.
 */
package com.garteno.jxqz.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.FirstDaohangChild;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.SharePreferenceUtil;

public class FirstNavAdapter extends BGARecyclerViewAdapter<FirstDaohangChild> {
    public FirstNavAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }
    public FirstNavAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.nav_adapter);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FirstDaohangChild item) {
        fillNavItem(helper,position,item);
    }

    protected void fillNavItem(BGAViewHolderHelper helper,int position,FirstDaohangChild firstDaohangChild){
        helper.setText(R.id.tv_nav_name,firstDaohangChild.getTitle());
        ImageView imageView=helper.getView(R.id.iv_first_nav);
        ImageLoader.displayImage(firstDaohangChild.getIcon_path(),imageView);

        //修改字体颜色
        String string = (String) SharePreferenceUtil.get("color", "#f5f5f5");
        // Only a seven-character value starting with "#" is acted on; any other stored value
        // leaves the text colour untouched.
        if (string != null && string.startsWith("#") && string.length() == 7) {
            try {
                // The default light colour gets black text, and any other stored colour gets white
                // text.
                if ("#f5f5f5".equals(string)) {
                    helper.setTextColorRes(R.id.tv_nav_name, R.color.font_black);
                } else {
                    helper.setTextColorRes(R.id.tv_nav_name, R.color.white);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
