/*
 * Plays one camera stream in the EZUIKit player view, taking the access token from shared
 * preferences and the stream URL from the launching intent's "playUrl" extra. initView sets up the
 * kit, the callback and the URL. Playback starts only when the player reports onPrepared. After
 * that, onStop stops it, onRestart starts it again, and onDestroy releases the player. The other
 * callbacks only log or do nothing.
 */
package com.garteno.jxqz.module.community.play;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIKit;
import com.ezvizuikit.open.EZUIPlayer;
import com.vise.log.ViseLog;

import java.util.Calendar;

public class MonitorPlayActivity extends AppCompatActivity implements EZUIPlayer.EZUIPlayerCallBack{
    private EZUIPlayer mPlayer;
    private String playUrl;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_play);
        initView();
    }

    /**
     * The kit gets its key and token and the callback is registered before setUrl, so that the
     * onPrepared that follows loading reaches this activity. A missing stored token becomes the
     * empty string.
     */
    private void initView() {
        token = (String) SharePreferenceUtil.get("token", "");
        playUrl = getIntent().getStringExtra("playUrl");
        mPlayer = (EZUIPlayer) findViewById(R.id.play);
        EZUIKit.initWithAppKey(JxqzApplication.getInstance(), "YOUR_EZVIZ_APP_KEY");
        EZUIKit.setAccessToken(token);
        mPlayer.setCallBack(this);
        mPlayer.setUrl(playUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart does not run on first launch, so it only restarts playback that onStop
        // stopped. The first start comes from onPrepared.
        mPlayer.startPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen leaves view; onRestart starts it again on return.
        mPlayer.stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here, after the last onStop.
        mPlayer.releasePlayer();
    }

    @Override
    public void onPlaySuccess() {
        ViseLog.d("播放成功");
    }

    @Override
    public void onPlayFail(EZUIError error) {
        ViseLog.d(error);
    }

    @Override
    public void onPrepared() {
        mPlayer.startPlay();
    }

    @Override
    public void onPlayTime(Calendar calendar) {
        ViseLog.d("onPlayTime:" + calendar.getTime().toString());
    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void onVideoSizeChange(int i, int i1) {

    }
}
