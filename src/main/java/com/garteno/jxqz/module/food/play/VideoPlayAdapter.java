/*
 * Feeds a RecyclerView of full-page food videos, each row a PLVideoTextureView with the food name,
 * store, recommend reason and a like counter. Rows get their text and listeners in
 * onBindViewHolder, but playback starts only when a row's view attaches to the window and is
 * stopped when it detaches. Attached holders are kept in mViewHolderList so that stopAll and
 * gonePlay can reach them. A per-holder PlayHandler polls the player every 100 ms to move the
 * progress bar. Tapping the like icon toggles the recommend state locally and posts it to the
 * server, or asks a logged-out user to log in.
 */
package com.garteno.jxqz.module.food.play;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.module.food.eat_food.EatFoodBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.LogUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.vise.log.ViseLog;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.ViewHolder> {
    private RecyclerView rv;
    /**
     * Backing data; setData appends to it or replaces it, and each bean supplies both the player
     * URL and the overlay text.
     */
    private List<EatFoodBean.DataBean> mVideoPathList = new ArrayList<>();
    /**
     * Holders whose views are currently attached; added in onViewAttachedToWindow and removed on
     * detach, so stopAll and gonePlay touch only those players.
     */
    private List<ViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder, so it is set only after the first row is
     * created; requestRecommend uses it to build the login dialog.
     */
    private Context context;

    public VideoPlayAdapter(RecyclerView rv) {
        this.rv = rv;
    }

    /**
     * Holds whichever holder onCreateViewHolder made last, not necessarily one on screen.
     */
    public ViewHolder viewHolder;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_player, parent, false);
        context = parent.getContext();
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A null bean returns early and leaves the recycled row showing whatever it last bound.
        if (mVideoPathList.get(position) == null) {
            return;
        }
        holder.videoView.setVideoPath(mVideoPathList.get(position).getVideo_address());
        holder.tvFoodName.setText(mVideoPathList.get(position).getGood_name());
        holder.tv_store_name.setText(mVideoPathList.get(position).getStore_name());
        holder.tvRecommendReason.setText(mVideoPathList.get(position).getRecommend_reason());
        // Kept on the holder because onViewAttachedToWindow sets the path again from it when the
        // row comes back into view.
        holder.videoUrl = mVideoPathList.get(position).getVideo_address();
        // Integer.parseInt throws NumberFormatException if the like count string isn't a decimal
        // integer; the parsed value is the counter that requestRecommend increments or decrements.
        holder.likeNum = Integer.parseInt(mVideoPathList.get(position).getLike_count());
        ImageLoader.displayImage(mVideoPathList.get(position).getVideo_pic(), holder.cover_view);
        holder.cover_view.setVisibility(View.GONE);
        holder.tvLikeNum.setText("" + holder.likeNum);
        // An is_recommend value other than "0" or "1" leaves the icon as the recycled row had it.
        if ("0".equals(mVideoPathList.get(position).getIs_recommend())) {
            holder.ivLike.setImageResource(R.drawable.food_video_like);
        } else if ("1".equals(mVideoPathList.get(position).getIs_recommend())) {
            holder.ivLike.setImageResource(R.drawable.food_video_liked);
        }

        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRecommend(position, holder);
            }
        });
        holder.ivVideoAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        holder.ivVideoCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Tapping the row toggles playback: a playing video pauses and shows the play icon, a
        // paused one resumes and hides it.
        holder.cl_content.setOnClickListener(v -> {
            if (holder.videoView.isPlaying()) {
                holder.videoView.pause();
                holder.ivPlay.setVisibility(View.VISIBLE);
            } else {
                holder.videoView.start();
                holder.ivPlay.setVisibility(View.INVISIBLE);
            }
        });
        holder.ivPlay.setOnClickListener(v -> {
            holder.videoView.start();
            holder.ivPlay.setVisibility(View.INVISIBLE);
        });
        holder.videoView.setOnCompletionListener(() -> {
            LogUtil.d("播放完成");
            ToastUtils.showToast("播放完成");
            // Advances to the next video unless this is the last one; with 5 items, finishing
            // position 3 scrolls to 4, and finishing 4 does nothing.
            if (holder.getAdapterPosition() < mVideoPathList.size() - 1) {
                rv.smoothScrollToPosition(holder.getAdapterPosition() + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVideoPathList.size();
    }

    /**
     * b true appends the list to the current items; false replaces them. A null list changes
     * nothing and triggers no refresh.
     */
    public void setData(List<EatFoodBean.DataBean> list, boolean b) {
        if (list != null) {
            if (!b) {
                mVideoPathList.clear();
            }
            mVideoPathList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views and per-row playback state: the URL to reload on attach, the like
     * counter, and the handler that drives the progress bar.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        PLVideoTextureView videoView;
        ImageView ivPlay;
        TextView tvFoodName;
        TextView tv_store_name;
        TextView tvRecommendReason;
        TextView tvLikeNum;
        ImageView ivLike;
        ImageView ivVideoCollect;
        ImageView ivVideoAddress;
        PlayHandler playHandler;
        String videoUrl = "";
        int likeNum = 0;
        ProgressBar progressBar;
        ImageView cover_view;
        ProgressBar bufferingIndicator;
        ConstraintLayout cl_content;

        public ViewHolder(View view) {
            super(view);
            videoView = view.findViewById(R.id.plv_player);
            cl_content = view.findViewById(R.id.cl_content);
            tvFoodName = view.findViewById(R.id.tv_food_name);
            tv_store_name = view.findViewById(R.id.tv_store_name);
            tvRecommendReason = view.findViewById(R.id.tv_recommend_reason);
            ivLike = view.findViewById(R.id.iv_like);
            tvLikeNum = view.findViewById(R.id.tv_like_num);
            ivVideoCollect = view.findViewById(R.id.iv_video_collect);
            ivVideoAddress = view.findViewById(R.id.video_address);
            ivPlay = view.findViewById(R.id.iv_food_video_play);
            progressBar = view.findViewById(R.id.progress);
            cover_view = view.findViewById(R.id.cover_view);
            bufferingIndicator = view.findViewById(R.id.loading_view);
            // The player shows bufferingIndicator while buffering and the cover image until video
            // appears.
            videoView.setBufferingIndicator(bufferingIndicator);
            videoView.setCoverView(cover_view);
            videoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int i, int i1) {
                    // Only info code 3 hides the cover; other codes are ignored.
                    if (i == 3) {
                        cover_view.setVisibility(View.GONE);
                        ViseLog.d("i:" + i + "\n" + "i1:" + i1);
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Playback is started here rather than in onBindViewHolder, so each row plays only while
        // it is attached.
        holder.videoView.setVideoPath(holder.videoUrl);
        holder.videoView.start();
        // A new handler is made on each attach; detach removes its pending messages, which ends
        // the polling loop.
        holder.playHandler = new PlayHandler(holder);
        holder.videoView.setOnPreparedListener(i -> {
            // Progress units are 100 ms: a 30000 ms video gets a max of 300.
            holder.progressBar.setMax((int) (holder.videoView.getDuration() / 100));
            // Starts the polling loop 100 ms after the player is prepared.
            holder.playHandler.sendMessageDelayed(holder.playHandler.obtainMessage(1), 100);
        });
        mViewHolderList.add(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.videoView.pause();
        // Stopping playback ends the stream; on reattach it is loaded again from videoUrl.
        holder.videoView.stopPlayback();
        if (holder.playHandler != null) {
            // Removing message 1 breaks the self-reposting loop in PlayHandler.handleMessage.
            holder.playHandler.removeMessages(1);
        }
        mViewHolderList.remove(holder);
    }

    void stopAll() {
        for (int i = 0; i < mViewHolderList.size(); i++) {
            mViewHolderList.get(i).videoView.stopPlayback();
        }
    }

    public void gonePlay() {
        for (int i = 0; i < mViewHolderList.size(); i++) {
            mViewHolderList.get(i).ivPlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static, with only a weak reference, so queued messages don't keep a holder reachable; the
     * loop stops when the holder is collected or its messages are removed.
     */
    static class PlayHandler extends Handler {
        WeakReference<ViewHolder> holderRef;

        PlayHandler(ViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (holderRef == null) return;
            if (holderRef.get() == null) return;
            // Reposts itself before updating, giving a 100 ms tick; at a position of 12345 ms the
            // bar shows 123.
            sendMessageDelayed(holderRef.get().playHandler.obtainMessage(1), 100);
            holderRef.get().progressBar.setProgress((int) (holderRef.get().videoView.getCurrentPosition() / 100));
        }
    }

    /**
     * @param position    点击位置
     * @param holder      ViewHolder
     * @desc 推荐
     */
    private void requestRecommend(int position, ViewHolder holder) {
        HashMap<String, String> map = new HashMap<>();
        if (User.isLogin()) {
            // Updates the bean and UI before the request: with likeNum 7 and is_recommend "1", it
            // becomes "0" and 6. The empty onNext below leaves this local state as toggled.
            if ("1".equals(mVideoPathList.get(position).getIs_recommend())) {
                /*点赞取消*/
                mVideoPathList.get(position).setIs_recommend("0");
                holder.ivLike.setImageResource(R.drawable.food_video_like);
                holder.likeNum--;
                holder.tvLikeNum.setText("" + holder.likeNum);
            } else {
                mVideoPathList.get(position).setIs_recommend("1");
                holder.ivLike.setImageResource(R.drawable.food_video_liked);
                holder.likeNum++;
                holder.tvLikeNum.setText("" + holder.likeNum);
            }
            // Writes the new count back to the bean so that a rebind of this position shows it
            // instead of the original count.
            mVideoPathList.get(position).setLike_count("" + holder.likeNum);
            map.clear();
            map.put("app", "Foodshop");
            map.put("class", "setRecommend");
            // The body names the item and the user but not the new like state.
            map.put("goods_id", mVideoPathList.get(position).getId());
            map.put("userid", User.getInstance().getUserid());
            DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", map)
                    .safeSubscribe(new HttpSubscriber<String>() {
                @Override
                public void onNext(String s) {

                }
            });
        } else {
            // Logged-out users get a dialog whose 登录 button opens LoginActivity and whose 取消
            // button just closes it.
            new AlertDialog.Builder(context).setTitle("尚未登录").setMessage("登录后才可以推荐美食")
                    .setNegativeButton("登录", (di, i) -> ABAppUtil.moveTo(context, LoginActivity.class))
                    .setPositiveButton("取消", (di, i) -> {

                    }).create().show();
        }
    }
}
