/*
 * Feeds one section of a vlayout DelegateAdapter with one navigation image per FirstDaohangChild
 * entry. DelegateAdapter gets the layout helper from onCreateLayoutHelper and binds each row
 * through onBindViewHolderWithOffset. That call copies the shared layout params onto the item view
 * and loads the entry's icon path into its image. The plain RecyclerView bind path goes to an
 * empty overload, so bindItem does all the real binding.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.FirstDaohangChild;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.MainViewHolder;

import java.util.List;

public class VNavigationAdapter extends DelegateAdapter.Adapter{

    private List<FirstDaohangChild> navigations;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Row count reported to the layout. bindItem reads navigations at every position below it, so
     * this count must not exceed the list size.
     */
    private int mCount;
    private VirtualLayoutManager.LayoutParams mLayoutParams;

    public VNavigationAdapter(Context context, LayoutHelper layoutHelper, List<FirstDaohangChild> navigations) {
        // By default there is one row per navigation entry, and each row is full width and 300
        // pixels high.
        this(context, layoutHelper, navigations.size(), new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, 300),navigations);
    }

    public VNavigationAdapter(Context context, LayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams, List<FirstDaohangChild> navigations) {
        this.mContext = context;
        this.navigations =navigations;
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.mLayoutParams = layoutParams;
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindItem((MainViewHolder) holder, position, offsetTotal);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.v_view_navgation, parent, false));
    }

    // Binding is done in onBindViewHolderWithOffset
    public void onBindViewHolder(MainViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast makes Java choose the MainViewHolder overload, which does nothing. Without the
        // cast this call would resolve to itself and recurse until the stack overflows.
        this.onBindViewHolder((MainViewHolder) holder,position);

    }

    protected void bindItem(MainViewHolder holder, int position, int offetTotal) {

    // A new copy of mLayoutParams is built on each bind, so the template object itself is never
    // attached to a view.
    holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));
        ImageView img = holder.itemView.findViewById(R.id.component_img);
    ImageLoader.displayImage(navigations.get(position).getIcon_path(),img);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has view type 0, so any recycled holder fits any position.
        return 0;
    }


}
