/*
 * Runs a camera barcode-scanning screen and sends each decoded text to a matching flow. The camera
 * opens through CameraManager once the preview surface exists. A CaptureActivityHandler is then
 * created, and it reports results back through handleDecode. onPause tears both down and onResume
 * rebuilds them. handleDecode tests the text against an ordered series of prefix, length and
 * substring rules. A match either opens another activity directly or posts a request to the
 * backend, whose response opens a screen, shows a dialog or restarts scanning through
 * continuePreview.
 */
package zxing;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.FaceGetCardActivity;
import com.garteno.jxqz.activity.FaceSetMoneyActivity;
import com.garteno.jxqz.activity.FuKuanCodeActivity;
import com.garteno.jxqz.activity.InputCodeActivity;
import com.garteno.jxqz.activity.MyTestActivity;
import com.garteno.jxqz.activity.SetFaceMoneyActivity;
import com.garteno.jxqz.activity.XianxiaStoreActivity;
import com.garteno.jxqz.activity.yjbl.RefundDetailActivity;
import com.garteno.jxqz.activity.yjbl.YJBLConfirmOrderActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.dialog.OrderInfoDialog;
import com.garteno.jxqz.dialog.XianxiaSaomiaoDialog;
import com.garteno.jxqz.http.bean.CodeInfoBean;
import com.garteno.jxqz.http.bean.GetRedPacketBean;
import com.garteno.jxqz.http.bean.StoreBaseBean;
import com.garteno.jxqz.http.response.MyTestResponse;
import com.garteno.jxqz.http.response.XianxiaResponse;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import core.http.DataManager;
import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import zxing.camera.CameraManager;
import zxing.decoding.CaptureActivityHandler;
import zxing.decoding.InactivityTimer;
import zxing.view.ViewfinderView;

/**
 * Initial the camera
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Left and right channel volume passed to MediaPlayer.setVolume, on its 0.0 to 1.0 scale, so
     * the beep plays at one tenth of the stream volume.
     */
    private final float BEEP_VOLUME = 0.10f;
    /**
     * Null until initCamera succeeds, and set back to null in onPause, so every use of it is
     * guarded by a null check.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Records whether the preview surface currently exists, so onResume knows whether to open the
     * camera at once or wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Both decodeFormats and characterSet are reset to null in each onResume and passed as they
     * are to the CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private TextView tvInputCode;
    /**
     * tag comes from the launching intent and only matters for the "friend" branch;
     * xianxia_content_id is written in handleDecode before requestXianxiaCommand and read later by
     * getDataXianxiaCommand, so it must be set before the response arrives.
     */
    private String tag, xianxia_content_id = "";
    /**
     * Posted with a delay after a failed merchant lookup so scanning resumes; it does nothing if
     * onPause has already cleared the handler.
     */
    Runnable restartPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.restartPreviewAndDecode();
            }
        }
    };
    /**
     * Created lazily on the first merchant lookup error and reused after that.
     */
    private Handler myHandler;
    /**
     * Pads a number with leading zeros to twelve digits, for example 345 becomes "000000000345".
     */
    DecimalFormat df = new DecimalFormat("000000000000");

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_capture);

        tvInputCode = findViewById(R.id.input_code);
        // The manual code entry button stays visible only when the current user's storer flag is
        // the string "1"; a null flag also hides it.
        if (!"1".equals(User.getUser().getIsStorer())) {
            tvInputCode.setVisibility(View.GONE);
        }
        tvInputCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MipcaActivityCapture.this, InputCodeActivity.class);
                startActivity(intent);
            }
        });

        // CameraManager must be initialised here before any CameraManager.get() call in initCamera
        // or onPause.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        try {
            // getStringExtra returns null when the extra is absent, so tag can still be null; the
            // "friend" check in handleDecode uses "friend".equals(tag), which tolerates that.
            tag = getIntent().getStringExtra("tag");
        } catch (Exception e) {
            tag = "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The flag is true only if surfaceCreated has run and surfaceDestroyed has not run since.
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Push buffers were required for camera previews on older Android versions; later
            // versions set the type automatically and ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // The beep is re-enabled on every resume and turned off again whenever the ringer is
        // silent or on vibrate; vibration stays on regardless.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the decoding handler before the camera driver closes; clearing the field makes the
        // next initCamera build a fresh handler.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Handler scan result
     *
     * @param result
     * @param barcode
     */
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        // Every decode counts as user activity for the inactivity timer, including decodes that
        // end in an error toast.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        // getValue有二维码的内容
        String resultString = result.getText();
        // An empty result shows a failure toast and closes the scanner.
        if (resultString.equals("")) {
            Toast.makeText(MipcaActivityCapture.this, "扫描失败!", Toast.LENGTH_LONG).show();
            finish();
        } else {
            // 处理通联会员码
            if (resultString.startsWith("http://tlt.allinpay.com/op?")) {
                // The branch order matters: "3216" is tested before the general "3" rule, and the
                // "friend" fallback is reached only when no earlier rule matched. Branches that
                // start a request keep the screen open until the response handler decides what to
                // do.
                requestMerchantsInfo(resultString);
            } else if (resultString.startsWith("07")) {//商家订单
                ABAppUtil.moveTo(this, YJBLConfirmOrderActivity.class, "info", resultString);
            } else if (resultString.startsWith("08")) {//退款核销
                ABAppUtil.moveTo(this, RefundDetailActivity.class, "ref_no", resultString);
            } else if (resultString.startsWith("3216")) {
                requestCodeInfo(resultString);
            } else if (resultString.startsWith("1") && resultString.length() == 27) {
                Intent intent = new Intent(this, FaceSetMoneyActivity.class);
                intent.putExtra("face", resultString);
                startActivity(intent);
                finish();
            } else if (resultString.startsWith("2") && resultString.length() == 13) {
                Intent intent = new Intent(this, SetFaceMoneyActivity.class);
                intent.putExtra("face", resultString);
                startActivity(intent);
                finish();
            } else if (resultString.startsWith("3") && resultString.length() == 21) {
                // The characters at indexes 1 to 10 become the ten-character content id; for a
                // 21-character code "3" followed by twenty digits, the leading "3" and the last
                // ten digits are dropped.
                xianxia_content_id = resultString.substring(1, 11);
                requestXianxiaCommand(xianxia_content_id);
            } else if (resultString.startsWith("4") && resultString.length() == 35) {
                //商家二维码
                Intent intent = new Intent(this, XianxiaStoreActivity.class);
                // Only the first 21 of the 35 characters are forwarded.
                intent.putExtra("face", resultString.substring(0, 21));
                startActivity(intent);
                finish();
            } else if (resultString.startsWith("6") && resultString.length() == 47) {
                Intent intent = new Intent(this, FaceGetCardActivity.class);
                intent.putExtra("vending", resultString);
                startActivity(intent);
                finish();
            } else if ("http://www.app.example/article/index/detail1?content_id=13864".equals(resultString)) {
                //红包
                requestRedPacket(resultString);
            } else if (resultString.contains("jxqz") && resultString.contains("rxzf")) {
                //邀请码跳转，并获取商家编号
                int start = resultString.indexOf("jxqz") + 4;
                // The store id is whatever lies between the two markers, for example
                // "abcjxqz123rxzf" gives start 7 and end 10, and so "123". If "rxzf" comes before
                // the end of "jxqz", nothing is opened, but the scanner still finishes.
                int end = resultString.indexOf("rxzf");
                if (end > start) {
                    String store_id = resultString.substring(start, end);
                    Intent intent = new Intent(this, FaceSetMoneyActivity.class);
                    intent.putExtra("face", store_id);
                    startActivity(intent);
                }

                finish();
            } else if (resultString.startsWith("https://www.cunhangnet.com/upay/W/P?paiNo=")) {
                //通联全国码
                String pai_number = resultString.substring(resultString.indexOf("=") + 1);
                // Everything after the first "=", which for this prefix is the value of the query
                // parameter.
                requestStoreId(pai_number);
            } else if ("friend".equals(tag)) {
                //添加好友
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", resultString);
                intent.putExtras(bundle);
                // Hands the raw scanned text back to the calling activity through onActivityResult
                // instead of interpreting it.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(MipcaActivityCapture.this, "扫描数据不合法", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * JSON model for the store lookup response; only store_id is read.
     */
    private static class MipStoreBean {
        private int store_id;
        private String store_name;

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }
    }

    /**
     * Uses the shared map and mDataManager inherited from BaseActivity. The map is cleared first
     * so that keys from an earlier request are not sent again.
     */
    private void requestStoreId(String pai_number) {
        showLoadingDialog();
        map.clear();
        map.put("app", "Payment");
        map.put("class", "getStoreId");
        map.put("pai_number", pai_number);
        mDataManager.loadPostJsonInfo("https://www.app.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                cancelLoadingDialog();
                MipStoreBean baseBean = JsonUtil.getModel(json, MipStoreBean.class);
                // If the response does not parse, the loading dialog is dismissed but the scanner
                // stays open without restarting decoding.
                if (baseBean != null) {
                    String s = String.valueOf(baseBean.getStore_id());
                    // Left-pads the store id to twelve digits, for example 345 gives nine zeros
                    // and "000000000345". The face code then becomes "1" + "000000000345" +
                    // fourteen zeros, 27 characters, which matches the 27-character "1" rule in
                    // handleDecode.
                    int length = 12 - s.length();
                    String substring = "000000000000".substring(0, length);
                    String store_id = substring + baseBean.getStore_id();
                    String faceCode = "1" + store_id + "00000000000000";
                    Intent intent = new Intent(MipcaActivityCapture.this, FaceSetMoneyActivity.class);
                    intent.putExtra("face", faceCode);
                    startActivity(intent);
                    finishActivity();

                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * 请求红包
     */
    private void requestRedPacket(String resultString) {
        showLoadingDialog();
        map.clear();
        map.put("app", "Payment");
        map.put("class", "WalletDeduction");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonResponse("https://www.app.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                cancelLoadingDialog();
                GetRedPacketBean baseBean = JsonUtil.getModel(json, GetRedPacketBean.class);
                if (baseBean != null) {
                    if (baseBean.getStatus() == 0) {
                        RxBus.getDefault().send(new RxBusBean("red_packet", baseBean.getData().getDe_money()));
                        finishActivity();
                        return;
                    }
                    new AlertDialog.Builder(MipcaActivityCapture.this)
                            .setTitle("红包提示")
                            .setMessage(baseBean.getMsg())
                            .setPositiveButton("去支付", (dialog, which) -> {
                                ABAppUtil.moveTo(MipcaActivityCapture.this, FuKuanCodeActivity.class);
                                finishActivity();
                            }).setNegativeButton("取消", ((dialog, which) -> {
                        finishActivity();
                    })).create().show();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a request error only the loading dialog is removed; the scanner stays on
                // screen.
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Looks up the merchant behind the scanned link and opens the amount screen with a face code
     * of "1", the store user id padded to twelve digits by df, and eighteen zeros. For a user id
     * of 345, this gives "1000000000345" followed by the zeros.
     */
    private void requestMerchantsInfo(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "RxCard");
        map.put("class", "CommUnionQRCode");
        map.put("sign", "123456");
        map.put("code", code);
        mDataManager.loadPostJsonInfo("https://www.app.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                StoreBaseBean b = JsonUtil.getModel(json, StoreBaseBean.class);
                if (b != null) {
                    Intent intent = new Intent(MipcaActivityCapture.this,
                            FaceSetMoneyActivity.class);
                    // Integer.parseInt throws NumberFormatException if the store user id is not a
                    // plain integer string.
                    intent.putExtra("face", "1" + df.format(Integer.parseInt(b.getStore_userid())) + "000000000000000000");
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure, scanning restarts three seconds later through restartPreviewRunnable
                // instead of closing the screen.
                if (myHandler == null) {
                    myHandler = new Handler();
                }
                myHandler.postDelayed(restartPreviewRunnable, 3000);
            }
        });
    }

    /**
     * Sends the scanned code to the backend, and getDataCodeInfo turns the response into an order
     * dialog or an error message.
     */
    private void requestCodeInfo(String resultString) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "ShowEInfo");
        map.put("sign", "123456");
        map.put("e_code", resultString);
        DataManager.getDataManager().loadPostJsonResponse("https://www.app.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataCodeInfo(json, resultString);
            }
        });
    }

    private void getDataCodeInfo(String json, String resultString) {
        // A null response body does nothing, so no dialog appears and decoding is not restarted.
        if (json != null) {
            Gson gson = new Gson();
            CodeInfoBean codeInfoBean = gson.fromJson(json, CodeInfoBean.class);
            if (codeInfoBean != null) {
                // Status zero opens the order dialog with the scanned code. Any other status, or a
                // body that parses to null, shows a message whose OK button resumes scanning
                // through continuePreview.
                if (codeInfoBean.getStatus() == 0) {
                    OrderInfoDialog dialog = new OrderInfoDialog(this, codeInfoBean.getData(), resultString);
                    dialog.show();
                } else {
                    AlertDialog.Builder builder = new
                            AlertDialog.Builder(this);
                    builder.setMessage(codeInfoBean.getMsg());
                    //监听
                    builder.setPositiveButton("确定", new
                            DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    continuePreview();
                                }
                            });
                    builder.show();

                }
            } else {
                AlertDialog.Builder builder = new
                        AlertDialog.Builder(this);
                builder.setMessage("该订单不存在或已验单");
                //监听
                builder.setPositiveButton("确定", new
                        DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                continuePreview();
                            }
                        });
                builder.show();
            }
        }
    }

    /**
     * If opening the driver throws an IOException or RuntimeException, the method returns without
     * a handler, so no decoding happens until a later call succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // An existing handler is kept, so continuePreview can call this again without stacking a
        // second handler.
        if (handler == null) {
            handler = new CaptureActivityHandler(MipcaActivityCapture.this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes the camera open once per surface lifetime, even if the callback fires
        // again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback and wait, instead of
        // opening the camera on a dead surface.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null between onPause and the next successful initCamera.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // Built at most once per activity instance. If loading the raw resource throws
        // IOException, mediaPlayer stays null and playBeepSoundAndVibrate then skips the sound.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed once the data source is set; prepare then loads the
                // clip synchronously.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Vibration length in milliseconds for each successful decode.
     */
    private static final long VIBRATE_DURATION = 200L;

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding to the start lets the next mediaPlayer.start() replay the beep from the
            // beginning.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Log tag for the response dump in getDataFromNet.
     */
    private final String TAG = "zpj";

    /**
     * Posts the scanned code together with the current user id for verification; getDataFromNet
     * reports the outcome.
     */
    public void requestMyCode(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "MpVerify3");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("e_code", code);
        Log.e("sujd", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://www.app.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataFromNet(json);//调用方法解析json并设置数据
            }
        });
    }

    /**
     * 解析net请求数据
     *
     * @param json code
     */
    private void getDataFromNet(String json) {
        Log.i(TAG, "类：" + getClass() + "\n方法：getDataFromNet: \nreturnData:" + json);
        if (json != null) {
            MyTestResponse myTestResponse;
            Gson gson = new Gson();
            myTestResponse = gson.fromJson(json, new TypeToken<MyTestResponse>() {
            }.getType());
            // The status is compared as the string "0". A match shows a success toast and opens
            // the result screen, while any other value shows the server message and leaves the
            // scanner open.
            if ("0".equals(myTestResponse.getStatus())) {
                Toast.makeText(this, "核单成功", Toast.LENGTH_LONG).show();
                ABAppUtil.moveTo(this, MyTestActivity.class);
                finish();
            } else {
                Toast.makeText(this, myTestResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A null body is reported as a connection timeout.
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 请求扫描的码商品数据 获取数据
     */
    public void requestXianxiaCommand(String content_id) {
        // The response is handled by getDataXianxiaCommand, which relies on xianxia_content_id
        // having been set in handleDecode.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Goods");
        map.put("class", "QRCodeDetail4");
        map.put("sign", "123456");
        map.put("content_id", content_id);
        DataManager.getDataManager().loadPostJsonResponse("https://www.app.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataXianxiaCommand(json);//调用方法解析json并设置数据
            }
        });
    }

    /**
     * 解析net请求数据
     *
     * @param json code
     */
    private void getDataXianxiaCommand(String json) {
        if (json != null) {
            XianxiaResponse xianxiaResponse;
            Gson gson = new Gson();
            xianxiaResponse = gson.fromJson(json, new TypeToken<XianxiaResponse>() {
            }.getType());
            // Status "0" shows the goods image, name, price and courier flag in a dialog without
            // closing the scanner. Any other status shows the server message and closes it.
            if ("0".equals(xianxiaResponse.getStatus())) {
                new XianxiaSaomiaoDialog(this, xianxia_content_id, xianxiaResponse.getData().getGoodsInfo().getImage_default(), xianxiaResponse.getData().getGoodsInfo().getName(), xianxiaResponse.getData().getGoodsInfo().getPrice(), xianxiaResponse.getData().getGoodsInfo().getIs_courier()).show();

            } else {
                Toast.makeText(this, xianxiaResponse.getMsg(), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reopens the camera driver, creating a handler if none exists, and restarts preview and
     * decoding. The dialogs in getDataCodeInfo call it to resume scanning after an error.
     */
    public void continuePreview() {
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        initCamera(surfaceHolder);
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }
}
