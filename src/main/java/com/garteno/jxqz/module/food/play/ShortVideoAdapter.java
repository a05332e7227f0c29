/*
 * Fills a RecyclerView with video pages from a list of EatFoodBean items, one player layout per
 * item, and lets the host drive playback through one current holder. onViewAttachedToWindow or
 * setCurViewHolder chooses that holder. startCurVideoView then sets its path, starts it, attaches
 * a PlayHandler that drives its progress bar, and scrolls one screen height when the video
 * completes. Detaching a holder, or calling stopCurVideoView, stops its player and clears its
 * handler's queue. The like button flips the item's recommend flag and count locally and posts the
 * change, or offers a login dialog when the user is not logged in.
 */
package com.garteno.jxqz.module.food.play;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.module.food.eat_food.EatFoodBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoAdapter.ViewHolder> {

    private DisplayImageOptions mDisplayImageOptions;
    /**
     * setData either replaces or appends to this list, and then refreshes the whole adapter.
     */
    private ArrayList<EatFoodBean.DataBean> mItemList = new ArrayList<>();
    /**
     * The holder that startCurVideoView, pauseCurVideoView and stopCurVideoView act on. It is the
     * last holder attached to the window, unless setCurViewHolder replaces it later.
     */
    private ViewHolder mCurViewHolder;
    private Context context;
    RecyclerView recyclerView;

    public ShortVideoAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setData(List<EatFoodBean.DataBean> data, boolean isAdd) {
        // Null data leaves the list alone and triggers no refresh. Passing an empty list with
        // isAdd false clears every item.
        if (data != null) {
            if (!isAdd) {
                mItemList.clear();
            }
            mItemList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for later use by image loading, the login dialog, LoginActivity navigation and
        // the screen-height scroll.
        context = parent.getContext();
        View videoView = LayoutInflater.from(context).inflate(R.layout.adapter_video_player, parent, false);
        return new ViewHolder(videoView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Null entries return early, so the holder keeps whatever it showed at its previous
        // binding.
        if (mItemList.get(position) == null) {
            return;
        }
        EatFoodBean.DataBean videoModel = mItemList.get(position);
        holder.videoPath = videoModel.getVideo_address();
        holder.coverPath = videoModel.getVideo_pic();
        ImageLoader.displayImage(holder.coverPath, holder.cover_view);

        holder.tvFoodName.setText(mItemList.get(position).getGood_name());
        holder.tv_store_name.setText(mItemList.get(position).getStore_name());
        holder.tvRecommendReason.setText(mItemList.get(position).getRecommend_reason());
        holder.videoAddress = mItemList.get(position).getVideo_address();
        // The like count must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException otherwise.
        holder.likeNum = Integer.parseInt(mItemList.get(position).getLike_count());
        ImageLoader.displayImage(mItemList.get(position).getVideo_pic(), holder.cover_view);
        // Hidden here, but onViewAttachedToWindow shows the cover again when the holder enters the
        // window, and the info listener hides it on the first rendered frame.
        holder.cover_view.setVisibility(View.GONE);
        holder.tvLikeNum.setText(mItemList.get(position).getLike_count());
        // Only "0" and "1" change the icon. Any other value leaves the icon from the holder's
        // previous binding.
        if ("0".equals(mItemList.get(position).getIs_recommend())) {
            holder.ivLike.setImageResource(R.drawable.food_video_like);
        } else if ("1".equals(mItemList.get(position).getIs_recommend())) {
            holder.ivLike.setImageResource(R.drawable.food_video_liked);
        }
        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRecommend(position, holder);
            }
        });
        // Tags the root view with the bound list index.
        holder.rootView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // Every attach makes this holder current, hides its play icon and shows its cover until
        // video renders.
        mCurViewHolder = holder;
        holder.ivPlay.setVisibility(View.GONE);
        holder.cover_view.setVisibility(View.VISIBLE);
    }

    /**
     * 推荐
     */
    private void requestRecommend(int position, ViewHolder holder) {
        // Updates the model and the UI before sending the request, and onNext ignores the
        // response. For example, a count of 5 on an item with flag "0" becomes flag "1" and count
        // 6.
        HashMap<String, String> params = new HashMap<>();
        if (User.isLogin()) {
            if ("1".equals(mItemList.get(position).getIs_recommend())) {
                mItemList.get(position).setIs_recommend("0");
                holder.ivLike.setImageResource(R.drawable.food_video_like);
                holder.likeNum--;
                holder.tvLikeNum.setText("" + holder.likeNum);
            } else {
                mItemList.get(position).setIs_recommend("1");
                holder.ivLike.setImageResource(R.drawable.food_video_liked);
                holder.likeNum++;
                holder.tvLikeNum.setText("" + holder.likeNum);
            }
            // Writes the new count back into the item so that a later rebind shows it.
            mItemList.get(position).setLike_count("" + holder.likeNum);
            params.clear();
            params.put("app", "Foodshop");
            params.put("class", "setRecommend");//设置推荐
            params.put("goods_id", mItemList.get(position).getId());
            params.put("userid", User.getInstance().getUserid());
            // Posts app, class, goods_id and userid as a JSON request through DataManager.
            DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
                @Override
                public void onNext(String s) {
                }

            });
        } else {
            // When the user is not logged in, the negative button opens LoginActivity and the
            // positive button only closes the dialog.
            new AlertDialog.Builder(context)
                    .setTitle("尚未登录")
                    .setMessage("登录后才可以推荐美食")
                    .setNegativeButton("登录", (dialog, which) -> {
                        ABAppUtil.moveTo(context, LoginActivity.class);
                    })
                    .setPositiveButton("取消", (dialog, which) -> {
                    })
                    .create().show();
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops the player and drops any pending progress messages for a holder that leaves the
        // window.
        holder.videoView.stopPlayback();
        if (holder.playHandler != null) {
            holder.playHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setCurViewHolder(ViewHolder viewHolder) {
        mCurViewHolder = viewHolder;
    }

    public void startCurVideoView() {
        // Does nothing when there is no current holder or it is already playing. Because detaching
        // stops playback, the path is set again on each start.
        if (mCurViewHolder != null && !mCurViewHolder.videoView.isPlaying()) {
            mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoPath);
            mCurViewHolder.videoView.start();
            mCurViewHolder.ivPlay.setVisibility(View.GONE);
            // This listener reads mCurViewHolder when each event arrives, whereas the prepared
            // listener below uses the preparedHolder captured at start.
            mCurViewHolder.videoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int what, int extra) {
                    switch (what) {
                        case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                            break;
                        case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                        case PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START:
                            break;
                        case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                            mCurViewHolder.cover_view.setVisibility(View.GONE);
                            break;
                        case PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING:
                            break;
                        case PLOnInfoListener.MEDIA_INFO_AUDIO_FRAME_RENDERING:
                            break;
                        default:
                            break;
                    }
                }
            });
            // Clears the old handler's queue before replacing the handler, so only one progress
            // loop runs for each holder.
            if (mCurViewHolder.playHandler != null) {
                mCurViewHolder.playHandler.removeCallbacksAndMessages(null);
            }
            mCurViewHolder.playHandler = new PlayHandler(mCurViewHolder);
            // Captured so that the prepared callback updates the holder that began preparing, even
            // if mCurViewHolder has changed by then.
            final ViewHolder preparedHolder = mCurViewHolder;
            mCurViewHolder.videoView.setOnPreparedListener(mp -> {
                // Uses the same scale as the progress updates: a duration of 20000 gives a maximum
                // of 200.
                preparedHolder.progressBar.setMax((int) (preparedHolder.videoView.getDuration() / 100));
                preparedHolder.playHandler.sendMessageDelayed(preparedHolder.playHandler.obtainMessage(1), 100);
            });
            mCurViewHolder.videoView.setOnCompletionListener(new PLOnCompletionListener() {
                @Override
                public void onCompletion() {
                    // Scrolls the list down by one full screen height when the video completes.
                    recyclerView.smoothScrollBy(0, ScreenUtil.getScreenHeight(context));//自动播放下一条视频
                }
            });
        }
    }

    public void pauseCurVideoView() {
        if (mCurViewHolder != null) {
            // A paused player does not report itself as playing, so a later startCurVideoView sets
            // the path again and calls start.
            mCurViewHolder.videoView.pause();
        }
    }

    public void stopCurVideoView() {
        if (mCurViewHolder != null) {
            mCurViewHolder.videoView.stopPlayback();
            if (mCurViewHolder.playHandler != null) {
                mCurViewHolder.playHandler.removeCallbacksAndMessages(null);
            }
            mCurViewHolder.videoView.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        PlayHandler playHandler;

        View rootView;
        PLVideoTextureView videoView;
        ConstraintLayout cl_content;
        TextView tvFoodName;
        TextView tv_store_name;
        TextView tvRecommendReason;
        String coverPath;
        ImageView ivLike;
        /**
         * Seeded from the item's like_count at bind time and changed by one on each like toggle.
         */
        int likeNum = 0;
        TextView tvLikeNum;
        ImageView collectButton;
        ImageView addressButton;
        ImageView ivPlay;
        ProgressBar progressBar;
        String videoPath;
        String videoAddress = "";
        ImageView cover_view;
        ProgressBar loadingView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            videoView = itemView.findViewById(R.id.plv_player);
            cl_content = itemView.findViewById(R.id.cl_content);
            tvFoodName = itemView.findViewById(R.id.tv_food_name);
            tv_store_name = itemView.findViewById(R.id.tv_store_name);
            tvRecommendReason = itemView.findViewById(R.id.tv_recommend_reason);
            ivLike = itemView.findViewById(R.id.iv_like);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            collectButton = itemView.findViewById(R.id.iv_video_collect);
            addressButton = itemView.findViewById(R.id.video_address);
            ivPlay = itemView.findViewById(R.id.iv_food_video_play);
            progressBar = itemView.findViewById(R.id.progress);
            cover_view = itemView.findViewById(R.id.cover_view);
            loadingView = itemView.findViewById(R.id.loading_view);
            // The spinner is visible from creation, and the player widget is given both the
            // spinner and the cover to manage.
            loadingView.setVisibility(View.VISIBLE);
            videoView.setBufferingIndicator(loadingView);
            videoView.setCoverView(cover_view);
        }
    }

    /**
     * Runs the same 100 ms progress loop as the activity's handler, but refers to the holder only
     * through a weak reference. It does not check msg.what, so every message it receives re-posts
     * message 1 and updates the bar.
     */
    static class PlayHandler extends android.os.Handler {
        WeakReference<ViewHolder> viewHolderRef;

        PlayHandler(ViewHolder viewHolder) {
            viewHolderRef = new WeakReference(viewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewHolderRef != null && viewHolderRef.get() != null) {
                sendMessageDelayed(viewHolderRef.get().playHandler.obtainMessage(1), 100);
                viewHolderRef.get().progressBar.setProgress((int) (viewHolderRef.get().videoView.getCurrentPosition() / 100));
            }
        }
    }
}
