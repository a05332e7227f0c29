/*
 * Builds one list cell for a draw entry: the constructor inflates a fixed item layout holding an
 * image, and setData then inflates one of three ViewStub sections chosen by the bean's type and
 * fills its name text. Types 0 and 5 use the third section and types 2 to 4 the second, all
 * showing a local drawable from bean.resId, while type 1 uses the first section and loads
 * bean.picture through ImageLoader. setDrawOnclick puts a click listener on the image, and
 * onDestoryRes releases the views when the cell is done.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.LotteryListData;
import com.garteno.jxqz.utils.ImageLoader;

public class LotteryItem extends RelativeLayout {

    /**
     * Root of the inflated item layout; the ViewStubs are looked up in it, and it is null after
     * onDestoryRes.
     */
    private View mView;
    private TextView tv_draw_name;
    public final int TYPE_ONE = 0x1;
    public final int TYPE_TWO = 0x2;
    public final int TYPE_THREE = 0x3;
    public final int TYPE_FOUR = 0x4;
    public final int TYPE_FIVE = 0x5;
    public final int TYPE_ZERO = 0x0;
    private ImageView imageView;
    private TextView pricez_or_date;
    private TextView oldPrice;


    public LotteryItem(Context context) {
        super(context);
        initView(context);
    }

    public LotteryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout root's own params are not applied; the explicit
        // MATCH_PARENT params below size it to this container.
        mView = LayoutInflater.from(context).inflate(R.layout.item_lottery, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mView, params);
        imageView = (ImageView) mView.findViewById(R.id.iv_draw_pic);
    }


    public void setData(LotteryListData.DrawListBean bean) {
        // The image view's own params object is edited in place, so the 100-pixel size is kept
        // even for a null bean or type 0, but only the branches that call setLayoutParams request
        // a new layout.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = 100;
        layoutParams.height = 100;

        if (bean == null) {
            return;
        }
        int type = bean.type;
        // A ViewStub inflates only once, so this switch relies on setData being called at most
        // once per item; an unmatched type inflates nothing and leaves the text fields null.
        switch (type) {
            case TYPE_ZERO://类型3
                ViewStub v = (ViewStub) mView.findViewById(R.id.sv_three);
                View c = v.inflate();
                imageView.setImageResource(bean.resId);
                tv_draw_name = (TextView) c.findViewById(R.id.tv_draw_name);
                tv_draw_name.setText(bean.name);
                break;
            case TYPE_ONE://类型 1
                View v1 = ((ViewStub) mView.findViewById(R.id.sv_one)).inflate();
                tv_draw_name = (TextView) v1.findViewById(R.id.tv_draw_name);
                pricez_or_date = (TextView) v1.findViewById(R.id.tv_price);
                oldPrice = (TextView) v1.findViewById(R.id.tv_out_price);
                tv_draw_name.setText(bean.name);
                pricez_or_date.setText("¥" + bean.price);
                oldPrice.setText("¥" + bean.oldPrice);
                // Both prices get a yuan sign prefix but are then hidden, so type 1 shows only the
                // name and picture.
                pricez_or_date.setVisibility(View.GONE);//隐藏
                oldPrice.setVisibility(View.GONE);//隐藏
                oldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加横线
                ImageLoader.displayImage(bean.picture, imageView);
                imageView.setLayoutParams(layoutParams);
                break;
            case TYPE_TWO://类型2
                ViewStub v2 = (ViewStub) mView.findViewById(R.id.sv_two);
                View c2 = v2.inflate();
                tv_draw_name = (TextView) c2.findViewById(R.id.tv_draw_name);
                tv_draw_name.setText(bean.name);
                imageView.setImageResource(bean.resId);
                imageView.setLayoutParams(layoutParams);
                break;
            case TYPE_THREE://类型2
                ViewStub v3 = (ViewStub) mView.findViewById(R.id.sv_two);
                View c3 = v3.inflate();
                tv_draw_name = (TextView) c3.findViewById(R.id.tv_draw_name);
                tv_draw_name.setText(bean.name);
                imageView.setImageResource(bean.resId);
                imageView.setLayoutParams(layoutParams);
                break;
            case TYPE_FOUR://类型2
                ViewStub v4 = (ViewStub) mView.findViewById(R.id.sv_two);
                View c4 = v4.inflate();
                tv_draw_name = (TextView) c4.findViewById(R.id.tv_draw_name);
                tv_draw_name.setText(bean.name);
                imageView.setImageResource(bean.resId);
                imageView.setLayoutParams(layoutParams);
                break;
            case TYPE_FIVE://类型3
                ViewStub v5 = (ViewStub) mView.findViewById(R.id.sv_three);
                View c5 = v5.inflate();
                imageView.setImageResource(bean.resId);
                imageView.setLayoutParams(layoutParams);
                tv_draw_name = (TextView) c5.findViewById(R.id.tv_draw_name);
                tv_draw_name.setText(bean.name);
                break;
        }

    }

    /**
     * Does nothing once onDestoryRes has cleared the image reference.
     */
    public void setDrawOnclick(OnClickListener click) {
        if (imageView != null)
            imageView.setOnClickListener(click);
    }


    /**
     * Drops drawing caches and references and removes all children; setData must not run
     * afterwards, since it reads imageView without a null check.
     */
    public void onDestoryRes() {
        if (imageView != null) {
            imageView.destroyDrawingCache();
            imageView = null;
        }
        if (mView != null) {
            mView.destroyDrawingCache();
            mView = null;
        }
        removeAllViews();
    }
}
