/*
 * Handles taps on one item of an image-picking grid, choosing the action by the tapped view's id.
 * Tapping the image asks the activity for a photo for that slot, and tapping the delete icon
 * removes the item from the adapter.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.AddImageAdapter;
import com.garteno.jxqz.base.ImageReceiveActivity;

public class PostDeleteListener implements View.OnClickListener {

    private AddImageAdapter postAdapter ;
    /**
     * Fixed when the listener is built, so the adapter item at this index is the one acted on.
     */
    private int position ;
    private ImageReceiveActivity activity ;

    public PostDeleteListener(ImageReceiveActivity activity, AddImageAdapter postAdapter , int position){
        this.activity = activity ;
        this.postAdapter = postAdapter ;
        this.position = position ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_add_image_show_imageView:
                // The position is stored on the adapter before getPhoto is called, so the adapter
                // already holds this slot when the photo request starts.
                postAdapter.setItemPosition(position);
                activity.getPhoto();
                break;
            case R.id.item_add_image_delete_ImageView:
                postAdapter.deleteData(position);
                break;
            default:
                break;
        }
    }
}
