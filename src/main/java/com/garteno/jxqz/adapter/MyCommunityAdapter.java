/*
 * Feeds a RecyclerView under a StaggeredGridLayoutManager with one TextView per position, built in
 * code. Position 0 is a header across all columns, and later positions are rounded white cards.
 * Taps go to a MyCommunityRecyclerViewListener created once over the same list. Long presses open
 * DeleteMyCommunityDialog with this adapter, the list, the community's content and its list index.
 * Because the header shifts every item by one, each list index is the adapter position minus 1.
 */
package com.garteno.jxqz.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.DeleteMyCommunityDialog;
import com.garteno.jxqz.http.bean.MyCommunityBean;
import com.garteno.jxqz.listener.MyCommunityRecyclerViewListener;

import java.util.List;

/**
 * The user's communities in a two-column grid, below a full-width count line at position 0 (so
 * community i sits at position i + 1). A tap opens the community, a long press offers to
 * remove it.
 */
public class MyCommunityAdapter extends RecyclerView.Adapter<MyCommunityAdapter.Holder> {

    /**
     * Separate view types keep header and card holders in separate recycle pools, because
     * onCreateViewHolder styles them differently.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    private final BaseActivity activity;
    private final List<MyCommunityBean> list;
    private final MyCommunityRecyclerViewListener itemListener;

    public MyCommunityAdapter(BaseActivity activity, List<MyCommunityBean> list) {
        this.activity = activity;
        this.list = list;
        // The listener is built once over the same list reference, so it sees items that the
        // adapter or the dialog add or remove later.
        this.itemListener = new MyCommunityRecyclerViewListener(activity, list);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the header, so an empty or null list still shows the header with a
        // count of 0.
        return (list == null ? 0 : list.size()) + 1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(activity);
        int pad = dp(12);
        tv.setPadding(pad, pad, pad, pad);
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == TYPE_HEAD) {
            // Full span makes the header take up the whole row across every column of the
            // staggered grid.
            params.setFullSpan(true);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setGravity(Gravity.CENTER);
            tv.setMinHeight(dp(80));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(6));
            tv.setBackground(bg);
        }
        // Layout and style are fixed when the holder is created. Recycling stays within one view
        // type, so a header holder never becomes a card.
        tv.setLayoutParams(params);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        if (position == 0) {
            // The count is the item count minus the header. With 5 communities getItemCount is 6,
            // and the header reads 我加入的社区（5）.
            holder.textView.setText("我加入的社区（" + (getItemCount() - 1) + "）");
            // The header may reuse a holder, so both listeners are cleared to keep it from
            // reacting to taps.
            holder.textView.setOnClickListener(null);
            holder.textView.setOnLongClickListener(null);
            return;
        }
        // position - 1 skips the header: adapter position 1 shows list.get(0).
        holder.textView.setText(list.get(position - 1).getStore_name());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after items move. It still includes the header offset.
                itemListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The list index is worked out when the press happens. The range check drops
                // presses with no position (NO_POSITION, -1, gives -2) and indexes past the end
                // after the list shrank.
                int index = holder.getAdapterPosition() - 1;
                if (index >= 0 && index < list.size()) {
                    new DeleteMyCommunityDialog(activity, MyCommunityAdapter.this, list,
                            list.get(index).getContent(), index).show();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Truncates dp to whole pixels. For example, 80dp at density 2.0 gives a 160px minimum card
     * height.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * The whole item view is the TextView, kept typed so that binding can call setText directly.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }
}
