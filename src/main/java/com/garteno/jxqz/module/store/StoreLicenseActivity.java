/*
 * Shows a store's two license images from URLs passed as intent extras, which goLicense sets. An
 * empty URL hides its image and is left out of the list; tapping either image opens the large
 * picture viewer with the list of non-empty URLs.
 */
package com.garteno.jxqz.module.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StoreLicenseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_license);
        setTitle("商家资质");

        initView();
    }

    private void initView() {
        String urlOne = getIntent().getStringExtra("urlOne");
        String urlTwo = getIntent().getStringExtra("urlTwo");
        List<String> urls = new ArrayList<>();
        ImageView iv_one = findViewById(R.id.iv_one);
        ImageView iv_two = findViewById(R.id.iv_two);
        // Only the empty string hides a view; the URL still goes to displayImage below even when
        // its view is hidden.
        if (urlOne.equals("")) {
            iv_one.setVisibility(View.GONE);
        } else {
            urls.add(urlOne);
        }
        if (urlTwo.equals("")) {
            iv_two.setVisibility(View.GONE);
        } else {
            urls.add(urlTwo);
        }
        iv_one.setOnClickListener(v -> {
            Intent intent = new Intent(StoreLicenseActivity.this, ShowBigPicActivity.class);
            // The cast holds because urls was created as an ArrayList; both listeners pass the
            // same list.
            intent.putStringArrayListExtra("myImageList", (ArrayList<String>) urls);
            startActivity(intent);
        });
        iv_two.setOnClickListener(v -> {
            Intent intent = new Intent(StoreLicenseActivity.this, ShowBigPicActivity.class);
            intent.putStringArrayListExtra("myImageList", (ArrayList<String>) urls);
            startActivity(intent);
        });

        ImageLoader.displayImage(urlOne, iv_one);
        ImageLoader.displayImage(urlTwo, iv_two);
    }

    /**
     * The extra keys must match those read in initView.
     */
    public static void goLicense(Activity context, String urlOne, String urlTwo) {
        Intent intent = new Intent(context, StoreLicenseActivity.class);
        intent.putExtra("urlOne", urlOne);
        intent.putExtra("urlTwo", urlTwo);
        context.startActivity(intent);
    }
}
