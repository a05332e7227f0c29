/*
 * Plays one food video full-screen and shows the dish, store and reason texts read from the intent
 * that createIntent builds. onCreate calls initView first, because initView assigns plv_player and
 * registers the player listeners and tap handlers. onCreate then sets the URL, turns on looping
 * and starts playback. Once the player is prepared, its duration sets the progress bar's maximum,
 * and PlayHandler starts a message that repeats every 100 ms and copies the playback position onto
 * the bar. Lifecycle callbacks pause, restart and stop the player, and the error listener finishes
 * the activity for most error codes.
 */
package com.garteno.jxqz.module.food.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.food.my_video.EditVideoActivity;
import com.garteno.jxqz.utils.ImageLoader;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.vise.log.ViseLog;

import java.lang.ref.WeakReference;

public class FoodPlayActivity extends BaseActivity {

    private ConstraintLayout cl_content;
    private TextView tvFoodName;
    private TextView tvStoreName;
    private TextView tvRecommendReason;
    private ImageView tvEdit;
    private ImageView iv_food_video_play;
    private ImageView cover_view;
    private ProgressBar loadingView;
    private PLVideoTextureView plv_player;
    private ProgressBar progressBar;
    private String playUrl;
    /**
     * Starts as "0", but onCreate overwrites it whenever the food name is not empty. If the extra
     * is then absent, getStringExtra returns null and this becomes null.
     */
    private String storeId = "0";
    private String storeName;//商家店铺名称
    private String dishesName;//菜品名称
    private String recommendReason;//推荐原因
    private String goodId;
    private String storeAddress;
    private String imgUrl;

    public PlayHandler playHandler;
    private boolean isCompleted;
    /**
     * Holds getDuration() divided by 100 so that the bar's maximum and PlayHandler's position
     * updates use the same scale. For example, a duration of 15000 gives a maximum of 150, and a
     * position of 7500 later sets the progress to 75.
     */
    private long duration;//视频总长度的1/100
    /**
     * Comes from the literal "position" extra and is passed unchanged to EditVideoActivity by
     * editVideo.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adapter_video_player);
        initView();
        // An empty food name hides the three text views and skips reading every other metadata
        // extra, so imgUrl stays null and position stays 0. A missing name is null, which does not
        // equal "", so it takes the visible branch.
        if (getIntent() != null) {
            if ("".equals(getIntent().getStringExtra(EditVideoActivity.FOOD_NAME))) {
                setViewVisible(View.INVISIBLE);
            } else {
                setViewVisible(View.VISIBLE);

                dishesName = getIntent().getStringExtra(EditVideoActivity.FOOD_NAME);
                goodId = getIntent().getStringExtra(EditVideoActivity.GOOD_ID);
                storeId = getIntent().getStringExtra(EditVideoActivity.STORE_ID);
                storeName = getIntent().getStringExtra(EditVideoActivity.STORE_NAME);
                storeAddress = getIntent().getStringExtra(EditVideoActivity.STORE_ADDRESS);
                recommendReason = getIntent().getStringExtra(EditVideoActivity.RECOMMEND_REASON);
                imgUrl = getIntent().getStringExtra(EditVideoActivity.IMG_URL);
                position = getIntent().getIntExtra("position", 0);

                tvFoodName.setText(dishesName);
                tvStoreName.setText(storeName);
                tvRecommendReason.setText(recommendReason);
            }
        }
        // Runs on both branches. When the food name is empty, imgUrl is still null here.
        ImageLoader.displayImage(imgUrl, cover_view);

        // Read outside the metadata branch, so the play URL is used whatever the food name was.
        playUrl = getIntent().getStringExtra(EditVideoActivity.PLAY_URL);
        playHandler = new PlayHandler(this);

        plv_player.setDisplayOrientation(0);
        plv_player.setLooping(true);
        plv_player.setVideoPath(playUrl);
        plv_player.start();
        // The listener is registered right after start(). The progress loop only begins when this
        // callback fires.
        plv_player.setOnPreparedListener(mp -> {
            ViseLog.d("setOnPreparedListener" + mp);
            duration = plv_player.getDuration() / 100;
            progressBar.setMax((int) duration);
            // Seeds the update loop. From here on, PlayHandler re-posts message 1 every 100 ms for
            // as long as its weak reference still resolves to this activity.
            playHandler.sendMessageDelayed(playHandler.obtainMessage(1), 100);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (plv_player != null) {
            // Pauses and shows the play icon only when something was actually playing, so the icon
            // stays hidden if playback had not started.
            if (plv_player.isPlaying()) {
                plv_player.pause();
                iv_food_video_play.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls start() on every resume, including the first one, which follows directly after
        // onCreate's own start().
        plv_player.start();
    }

    /**
     * Applies one visibility to the store, food and reason texts together, since onCreate shows or
     * hides them as a group.
     */
    private void setViewVisible(int visibility) {
        tvStoreName.setVisibility(visibility);
        tvFoodName.setVisibility(visibility);
        tvRecommendReason.setVisibility(visibility);
    }

    private void initView() {
        ImageView back = findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener((v) -> {
            finishActivity();
        });
        cl_content = findViewById(R.id.cl_content);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvFoodName = findViewById(R.id.tv_food_name);
        tvRecommendReason = findViewById(R.id.tv_recommend_reason);
        tvEdit = findViewById(R.id.video_address);
        // Shows the edit button, and wires it to editVideo, only when the "is_verify" extra is
        // exactly "0". Any other value, or a missing extra, sets the button to GONE so it takes no
        // layout space.
        if ("0".equals(getIntent().getStringExtra("is_verify"))) {
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setOnClickListener(v -> {
                editVideo();
            });
        } else {
            tvEdit.setVisibility(View.GONE);
        }
        iv_food_video_play = findViewById(R.id.iv_food_video_play);
        // These click lambdas read plv_player at tap time, so it is enough that it gets assigned
        // further down in initView.
        iv_food_video_play.setOnClickListener(v -> {
            plv_player.start();
            iv_food_video_play.setVisibility(View.GONE);
        });
        // A tap on the content area toggles playback, and the play icon is shown exactly while
        // this toggle has the player paused.
        cl_content.setOnClickListener(v -> {
            if (plv_player.isPlaying()) {
                plv_player.pause();
                iv_food_video_play.setVisibility(View.VISIBLE);
            } else {
                plv_player.start();
                iv_food_video_play.setVisibility(View.GONE);
            }
        });
        plv_player = findViewById(R.id.plv_player);
        plv_player.setOnInfoListener(mOnInfoListener);
        plv_player.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        plv_player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        plv_player.setOnErrorListener(mOnErrorListener);
        progressBar = findViewById(R.id.progress);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        cover_view = findViewById(R.id.cover_view);
        // Gives the cover image and the loading spinner to the player widget. The info listener
        // also hides the cover when the first video frame is rendered.
        plv_player.setCoverView(cover_view);
        plv_player.setBufferingIndicator(loadingView);
        cover_view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Pauses, then stops playback before the superclass teardown runs.
        plv_player.pause();
        plv_player.stopPlayback();
        super.onDestroy();
    }

    /**
     * Holds the activity only through a weak reference, so queued progress messages do not keep a
     * finished activity reachable. Each message 1 re-posts itself first and then sets the bar from
     * the current position divided by 100.
     */
    static class PlayHandler extends android.os.Handler {
        WeakReference<FoodPlayActivity> activityRef;

        PlayHandler(FoodPlayActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && activityRef.get() != null) {
                if (msg.what == 1) {
                    // Re-posting before the progress update keeps the loop running. The message is
                    // obtained through the activity's playHandler, which is this same handler.
                    sendMessageDelayed(activityRef.get().playHandler.obtainMessage(1), 100);
                    activityRef.get().progressBar.setProgress((int) (activityRef.get().plv_player.getCurrentPosition() / 100));
                }
            }
        }
    }

    /**
     * Puts every value into extras under EditVideoActivity's keys, plus the literal "is_verify"
     * and "position" keys that this class reads back, then starts the screen from the given
     * activity. Passing "" as foodName makes the new screen hide its texts and ignore the other
     * metadata.
     */
    public static void createIntent(Activity activity, String playUrl, String foodName, String storeName, String recommendReason, String goodId, String storeId, String storeAddress, String isVerify, int position, String imgUrl) {
        Intent intent = new Intent(activity, FoodPlayActivity.class);
        intent.putExtra(EditVideoActivity.PLAY_URL, playUrl);
        intent.putExtra(EditVideoActivity.FOOD_NAME, foodName);
        intent.putExtra(EditVideoActivity.STORE_NAME, storeName);
        intent.putExtra(EditVideoActivity.RECOMMEND_REASON, recommendReason);
        intent.putExtra(EditVideoActivity.STORE_ID, storeId);
        intent.putExtra(EditVideoActivity.GOOD_ID, goodId);
        intent.putExtra(EditVideoActivity.IMG_URL, imgUrl);
        intent.putExtra(EditVideoActivity.STORE_ADDRESS, storeAddress);
        intent.putExtra("is_verify", isVerify);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    private void editVideo() {
        // Forwards the metadata read in onCreate. All of it is null, and position is 0, if the
        // screen was opened with an empty food name.
        EditVideoActivity.createIntent(this, "", dishesName, storeName, recommendReason, goodId, storeId, storeAddress, position);
    }

    private void updateStatInfo() {
        long bitrate = plv_player.getVideoBitrate() / 1024;
        int fps = plv_player.getVideoFps();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void showLogTips(String tips) {
        ViseLog.d(TAG, tips);
    }

    /**
     * 直播流状态回调
     */
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                    // On the first rendered video frame, hides the cover image that initView made
                    // visible.
                    cover_view.setVisibility(View.GONE);
                    showLogTips("First video render time: " + extra + "ms");
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_AUDIO_FRAME_RENDERING:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_GOP_TIME:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_SWITCHING_SW_DECODE:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case PLOnInfoListener.MEDIA_INFO_METADATA:
                    Log.i(TAG, plv_player.getMetadata().toString());
                    break;
                case PLOnInfoListener.MEDIA_INFO_CONNECTED:
                    Log.i(TAG, "Connected !");
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_BITRATE:
                case PLOnInfoListener.MEDIA_INFO_VIDEO_FPS:
                    updateStatInfo();
                    break;
                case PLOnInfoListener.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    Log.i(TAG, "Rotation changed: " + extra);
                    break;
                case PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START:
                    Log.i(TAG, "First audio render time: " + extra + "ms");
                default:
                    break;
            }
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // Code -3 logs a message and returns false without finishing. Every other code,
            // including the ones not listed, logs a message, finishes this activity and returns
            // true.
            switch (errorCode) {
                case -3:
                    showLogTips("IO Error !");
                    return false;
                case -4:
                    showLogTips("failed to seek !");
                    break;
                case -2:
                    showLogTips("failed to open player !");
                    break;
                default:
                    showLogTips("unknown error !");
                    break;
            }
            finish();
            return true;
        }
    };

    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int precent) {
            Log.i(TAG, "onBufferingUpdate: " + precent);
        }
    };

    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };
}
