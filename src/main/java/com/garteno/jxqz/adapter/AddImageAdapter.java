/*
 * Keeps a grid of picked image paths followed by one empty-string slot that acts as the add
 * button. The screen first calls setItemPosition to record which slot was tapped. A new path then
 * arrives through onPhotoChange/addDate, and an uploaded attachment id through addAttachmentId;
 * both use that stored position. Clicks on a slot's image or delete view go to a
 * PostDeleteListener that holds this adapter and the slot's position. deleteData removes the path
 * and its matching id by index.
 */
package com.garteno.jxqz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.ImageReceiveActivity;
import com.garteno.jxqz.listener.IOnPhotoChangeListener;
import com.garteno.jxqz.listener.PostDeleteListener;
import com.garteno.jxqz.utils.BitmapUtil;

import java.util.ArrayList;

public class AddImageAdapter extends RecyclerView.Adapter<MyViewHolder> implements IOnPhotoChangeListener {

    private ArrayList<String> data;
    private LayoutInflater mInflater;
    private int itemPosition;
    private ImageReceiveActivity activity;
    /**
     * Attachment ids are kept in step with data by index, filled through addAttachmentId and
     * trimmed in deleteData.
     */
    private ArrayList<String> attachmentIds;


    public ArrayList<String> getAttachmentIds() {
        return attachmentIds;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);

        void onItemLongClick(View view, int i);
    }

    public AddImageAdapter(ImageReceiveActivity activity) {
        this.activity = activity;
        this.data = new ArrayList<>();
        // The initial empty entry is the add slot, so a new adapter shows one placeholder cell.
        data.add("");
        this.attachmentIds = new ArrayList<>();
        mInflater = LayoutInflater.from(activity);
    }

    public void setItemPosition(int position) {
        this.itemPosition = position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_add_image, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // 当第四个显示时，多余的加号去掉
        if (position == 3) {
            holder.imageView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        // 根据图片路径是否为空判断显示图片和显示‘-’
        if (data.get(position).equals("")) {
            holder.imageView.setImageResource(R.drawable.background_image);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.imageView.setImageBitmap(BitmapUtil.getimage(data.get(position)));
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        // 设置监听
        setOnclickListener(holder, position);
    }


    private void setOnclickListener(MyViewHolder holder, int position) {
        // A new listener per bind captures the current position, so after notifyDataSetChanged
        // each cell's click handler refers to its own index.
        PostDeleteListener listener = new PostDeleteListener(activity, this, position);
        holder.imageView.setOnClickListener(listener);
        holder.deleteView.setOnClickListener(listener);
    }

    @Override
    public void onPhotoChange(String path) {
        addDate(path);
    }


    protected void setItemClickListeners(final MyViewHolder viewHolder) {
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, not bind time, so the reported
                    // index stays right after items move.
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView, position);
                    // Returning false leaves the long press unconsumed, so a normal click may
                    // still be delivered afterwards.
                    return false;
                }
            });
        }
    }


    public void addDate(String path) {
        // If the tapped slot is the trailing placeholder, the path is inserted before it so the
        // placeholder stays last. For example, ["a",""] with itemPosition 1 becomes ["a",path,""].
        // Otherwise the tapped image's path is replaced in place.
        if (itemPosition == data.size() - 1) {
            data.add(data.size() - 1, path);
        } else {
            data.set(itemPosition, path);
        }

        notifyDataSetChanged();
    }

    public void deleteData(int position) {
        data.remove(position);
        // The id is removed only if one exists at that index, since an image can be listed before
        // its id arrives.
        if (attachmentIds.size() - 1 >= position) {
            attachmentIds.remove(position);
        }
        notifyDataSetChanged();
    }

    public void addAttachmentId(String id) {
        // When itemPosition equals the id count, or no ids exist yet, the id is appended. For
        // example, ids [x] with itemPosition 1 become [x,id]. Otherwise the id at itemPosition is
        // replaced, matching a replaced image.
        if (itemPosition == attachmentIds.size() || attachmentIds.isEmpty()) {
            attachmentIds.add(id);
        } else {
            attachmentIds.set(itemPosition, id);
        }
    }


}
