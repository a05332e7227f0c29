/*
 * Shows picked photos in a BGA recycler grid, each drawn with corners from Tools.dp2px(5). An item
 * with a photo path shows its delete icon. An item without a path is drawn from its photo id, with
 * the delete icon hidden.
 */
package com.garteno.jxqz.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.Tools;

public class UploadPhotoAdapter extends BGARecyclerViewAdapter<PhotoInfo> {


    public UploadPhotoAdapter(RecyclerView recyclerView, int adapterItemLayoutResId) {
        super(recyclerView, adapterItemLayoutResId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int viewType, PhotoInfo model) {
        bindPhoto(helper, viewType, model);
    }

    protected void bindPhoto(BGAViewHolderHelper helper, int viewType, PhotoInfo photoInfo) {
        ImageView ivAdd = helper.getView(R.id.item_add_picture_imageView_picture);
        ImageView ivDelete = helper.getView(R.id.item_add_image_delete_ImageView);
        // A null photoPath is the only test used here. An entry with no path is drawn from
        // getPhotoId(), which the check below compares to a drawable resource id.
        if (photoInfo.getPhotoPath() != null) {
            ImageLoader.displayImage(photoInfo.getPhotoPath(), ivAdd, Tools.dp2px(5));
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.displayImage(photoInfo.getPhotoId(), ivAdd, Tools.dp2px(5));
            ivDelete.setVisibility(View.GONE);
        }
        if (photoInfo.getPhotoId() == R.drawable.food_upload_icon) {
            ivAdd.setOnClickListener(v -> {
            });
        }
    }

    public UploadPhotoAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
