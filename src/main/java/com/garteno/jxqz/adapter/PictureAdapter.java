/*
 * Shows a list of PhotoInfo thumbnails in a RecyclerView, loading each through Glide, with a
 * delete icon on each item. setData replaces the list and the isFull flag and then redraws, and
 * onBindViewHolder reads both to decide where the delete icon shows. Click listeners are attached
 * once per holder in onCreateViewHolder and read the holder's picture field, which each bind
 * overwrites, so a click reports the item currently shown. Image clicks go to Callback and
 * delete-icon clicks go to DeleteCallback, each only if one has been set.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.utils.ImageUtil;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;

import java.util.Collections;
import java.util.List;

/**
 * 展示PictureAdapter的adapter
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up after
     * the next notify call.
     */
    private List<PhotoInfo> PictureList;
    private Callback callback;
    private DeleteCallback deleteCallback;
    /**
     * Assigned only by setData. onBindViewHolder treats null, as before setData runs, as not full.
     */
    private Boolean isFull;
    /**
     * Read once when the adapter is built; it decides whether paths are turned into content Uris
     * before loading.
     */
    private boolean isAndroidQ = VersionUtils.isAndroidQ();

    /**
     * Starts with an empty list so getItemCount returns 0 until setData is called.
     */
    public PictureAdapter() {
        this.PictureList = Collections.emptyList();
    }

    public PictureAdapter(List<PhotoInfo> PictureList) {
        this.PictureList = PictureList;
    }

    /**
     * Redraws the whole list. The list must be non-null, because getItemCount calls size on it.
     */
    public void setData(List<PhotoInfo> PictureList, Boolean isFull) {
        this.PictureList = PictureList;
        this.isFull = isFull;
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    public void setDeleteCallback(DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_pictrue, parent, false);
        final PictureViewHolder viewHolder = new PictureViewHolder(itemView);
        // The listeners are set here rather than in onBindViewHolder, so a recycled holder keeps
        // the same listeners and is not given new ones on every bind.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(viewHolder.picture);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteCallback != null){
                    deleteCallback.onItemViewClick(viewHolder.picture);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        // Stored on the holder so the click listeners from onCreateViewHolder see the item at this
        // position.
        holder.picture = PictureList.get(position);
        Context context = holder.image.getContext();
        // Example with three items: when full, all three show the delete icon; otherwise positions
        // 0 and 1 show it and position 2, the last, hides it.
        if(Boolean.TRUE.equals(isFull)) {
            holder.delete.setVisibility(View.VISIBLE);
        }else {
            if (position == PictureList.size() - 1) {
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
            }
        }
        String photoPath = holder.picture.getPhotoPath();

        // Built anew for every bind. Placeholder and error use the same background image, and ALL
        // caches both the source and the transformed result on disk.
        RequestOptions options = new RequestOptions();
        options.dontTransform()
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.background_image)
                .error(R.drawable.background_image).diskCacheStrategy(DiskCacheStrategy.ALL);

        // Only used on Android Q and later, where a path that is not a cut image is loaded through
        // a content Uri instead of directly.
        boolean isCut = ImageUtil.isCutImage(context, photoPath);
        //隐式图片展示
        if(isAndroidQ && !isCut) {
            // With no path, the photo id is handed to Glide as it is; otherwise UriUtils maps the
            // path to a content Uri.
            Object uri = TextUtils.isEmpty(photoPath) ? holder.picture.getPhotoId() :
                    UriUtils.getImageContentUri(context, photoPath);
            Glide.with(context)
                    .load(uri)
                    .apply(options)
                    .into(holder.image);
        }else {
            // Before Android Q, or for a cut image, a non-empty path is handed to Glide as a plain
            // path string.
            Object uri = TextUtils.isEmpty(photoPath) ? holder.picture.getPhotoId() : photoPath;
            Glide.with(context)
                    .load(uri)
                    .apply(options)
                    .into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return PictureList.size();
    }

    /**
     * Holds the bound PhotoInfo along with the two views, which are looked up once from
     * item_add_pictrue.
     */
    public static class PictureViewHolder extends RecyclerView.ViewHolder {
        public PhotoInfo picture;
        public ImageView image;
        public ImageView delete;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_add_picture_imageView_picture);
            delete=(ImageView)itemView.findViewById(R.id.item_add_image_delete_ImageView);
        }
    }

    public interface Callback {
        void onItemClick(PhotoInfo picture);
    }
    public interface DeleteCallback{
        void onItemViewClick(PhotoInfo photoInfo);
    }
}
