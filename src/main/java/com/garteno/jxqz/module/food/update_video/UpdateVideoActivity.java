/*
 * Lets the user publish a recorded food video together with a store, a dish and a reason. On
 * create it loads the full store list in the background, builds a thumbnail from the video's frame
 * at 1 ms and shows it. Typing in the store field filters that list into a tappable suggestion
 * list, and tapping a suggestion fills the field and records the store's id. Pressing commit
 * checks the form and uploads the video and thumbnail as multipart files, with a progress dialog
 * tracking the upload and the decrypted server reply choosing between an error toast and a move to
 * the user's video list. storeId is the state shared across these steps: it is "0" unless the
 * current text came from a tapped suggestion.
 */
package com.garteno.jxqz.module.food.update_video;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.ProgressDialog;
import com.garteno.jxqz.module.food.my_video.MyFoodVideoActivity;
import com.garteno.jxqz.module.food.play.FoodPlayActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.AesEncryptionUtil;
import com.garteno.jxqz.utils.ButtonUtil;
import com.garteno.jxqz.utils.FileUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.UploadUtil;
import com.garteno.jxqz.utils.User;
import com.vise.log.ViseLog;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVideoActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {

    private EditText etRecommendReason;
    private EditText etRecommendDishes;
    private ImageView iv_video;
    private EditText etRecommendStore;
    private String imgPath;
    private String path;
    private String recommendReason;
    private String personConsume;
    private String storeAddress;
    private EditText etRecommendAddress;
    private EditText etRecommendConsume;
    private TextView tvTitle;
    private File videoFile;
    private String storeName;
    private String dishesName;
    private TextView btnCommit;
    private File imageFile;
    private RecyclerView rv_all_stores;
    private StoreAllAdapter storeAllAdapter;
    /**
     * Stays "0" for free-typed store names; only a tapped suggestion sets a real id, and any later
     * edit resets it.
     */
    private String storeId = "0";
    /**
     * Full store list, filled once by requestStoreId; while it is still empty, typing shows no
     * suggestions.
     */
    private List<StoreBean> beanList = new ArrayList<>();
    /**
     * Current filtered suggestions handed to the adapter, rebuilt on each edit of the store field.
     */
    private List<StoreBean> updateList = new ArrayList<>();
    private List<StoreBean> updateList1 = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_video);
        initView();
        requestStoreId();
    }


    private void initView() {
        tvTitle = findViewById(R.id.tv_title);

        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        etRecommendReason = findViewById(R.id.et_recommend_reason);
        etRecommendStore = findViewById(R.id.et_recommend_store);
        etRecommendAddress = findViewById(R.id.et_recommend_address);
        etRecommendDishes = findViewById(R.id.et_recommend_dishes);
        etRecommendConsume = findViewById(R.id.et_recommend_consume);
        iv_video = findViewById(R.id.iv_video);
        rv_all_stores = findViewById(R.id.rv_all_stores);
        // Each suggestion row uses adapter_store_spinner, and this activity handles taps on its
        // name view through onItemChildClick.
        storeAllAdapter = new StoreAllAdapter(rv_all_stores, R.layout.adapter_store_spinner);
        storeAllAdapter.setOnItemChildClickListener(this);
        rv_all_stores.setLayoutManager(new LinearLayoutManager(this));
        rv_all_stores.setAdapter(storeAllAdapter);

        etRecommendStore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit discards the chosen id, including the setText done when a suggestion is
                // tapped; onItemChildClick sets the id again afterwards.
                storeId = "0";
                if (!TextUtils.isEmpty(s)) {
                    if (beanList != null && beanList.size() > 0) {
                        // Filtering is a case-sensitive substring test on the store name. For
                        // example, typing "House" against "Noodle House", "Rice House" and "Cafe"
                        // keeps the first two and shows the list. With no match the adapter gets
                        // an empty list and the list's visibility is left as it was.
                        updateList.clear();
                        for (StoreBean storeBean:beanList){
                            String storeName=storeBean.getStore_name();
                            if (storeName.contains(s)){
                                if (!updateList.contains(storeBean)) {
                                    updateList.add(storeBean);
                                    storeAllAdapter.setData(updateList);
                                    rv_all_stores.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        storeAllAdapter.setData(updateList);
                    }
                } else {
                    // Clearing the field hides the suggestions and empties the filtered list.
                    rv_all_stores.setVisibility(View.GONE);
                    updateList.clear();
                }

            }
        });

        // The video path comes from the launching intent under the key "path", and the thumbnail
        // is derived from it before anything is shown.
        path = getIntent().getStringExtra("path");
        imgPath = getVideoThumbnail(path);

        videoFile = new File(path);
        imageFile = new File(imgPath);
        // imageFile first points at the uncompressed thumbnail and is replaced when UploadUtil's
        // callback delivers the compressed file, so the upload sends whichever file is current at
        // commit time.
        UploadUtil.compressImage1(imgPath, file1 -> imageFile = file1);

        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        iv_video.setImageBitmap(bitmap);
        // Tapping the thumbnail opens FoodPlayActivity on the local video, passing empty strings
        // and 0 for its remaining arguments.
        iv_video.setOnClickListener(v -> FoodPlayActivity.createIntent(this, path, "", "", "", "", "", "", "", 0, imgPath));

    }

    /**
     * Reads the optional fields as empty strings when blank, then requires a store name and a dish
     * name, showing a toast and sending nothing if either is empty.
     */
    private void updateVideoToServer() {
        if (TextUtils.isEmpty(etRecommendReason.getText())) {
            recommendReason = "";
        } else {
            recommendReason = etRecommendReason.getText().toString();
        }

        if (TextUtils.isEmpty(etRecommendConsume.getText())) {
            personConsume = "";
        } else {
            personConsume = etRecommendConsume.getText().toString();
        }

        if (TextUtils.isEmpty(etRecommendAddress.getText())) {
            storeAddress = "";
        } else {
            storeAddress = etRecommendAddress.getText().toString();
        }
        if (TextUtils.isEmpty(etRecommendStore.getText())) {
            ToastUtils.showToast("请输入商家名称");
        } else if (TextUtils.isEmpty(etRecommendDishes.getText())) {
            ToastUtils.showToast("请输入菜品名称");
        } else {
            storeName = etRecommendStore.getText().toString();
            dishesName = etRecommendDishes.getText().toString();
            // The map is also filled by requestStoreId, so it is cleared first to drop the
            // getAllStores keys before the updateVideo parameters go in.
            map.clear();
            map.put("app", "Foodshop");
            map.put("class", "updateVideo");
            map.put("userid", User.getInstance().getUserid());
            map.put("good_name", dishesName);
            map.put("store_name", storeName);
            map.put("store_address", storeAddress);
            map.put("recommend_reason", recommendReason);
            // store_id is "0" unless a suggestion was tapped and the field has not been edited
            // since.
            map.put("store_id", storeId);

            ViseLog.d("map:" + map);

            new AlertDialog.Builder(this).setView(new ProgressBar(this, null,
                    R.style.Widget_AppCompat_ProgressBar_Horizontal));

            final ProgressDialog progressDialog = new ProgressDialog(this);
            // The dialog cannot be cancelled while the upload runs; both failure callbacks make it
            // cancellable again so the user can close it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            ViseHttp.UPLOAD("https://www.appserver.example:85/apiSafe/", new UCallback() {

                @Override
                public void onProgress(long progress, long total, float percent) {
                    // The percentage arrives as a float and is truncated, so 42.9 shows as 42.
                    progressDialog.setProgress((int) percent);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    progressDialog.setTitle("上传失败");
                    progressDialog.setCancelable(true);
                }
            }).addParams(map)
                    .addFile("video", videoFile)
                    .addFile("video_img", imageFile)
                    .request(new ACallback<String>() {

                        @Override
                        public void onSuccess(String response) {
                            ViseLog.d("返回数据" + response);

                            // The reply's first character is dropped, and the rest is decrypted
                            // with AesEncryptionUtil before it is parsed as JSON.
                            String s = AesEncryptionUtil.decrypt(response.substring(1), "YOUR_AES_KEY", "YOUR_AES_IV");

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // A status of 0 means success; any other value closes the dialog
                                // and shows the server's msg text.
                                int status = jsonObject.optInt("status");
                                if (status != 0) {
                                    progressDialog.dismiss();
                                    ToastUtils.showToast(jsonObject.optString("msg"));
                                } else {

                                    progressDialog.setTitle("上传完成");
                                    // On success the dialog stays open, titled as complete; its
                                    // click handler opens MyFoodVideoActivity and finishes this
                                    // screen.
                                    progressDialog.setOnClick(v -> {
                                        progressDialog.dismiss();
                                        ABAppUtil.moveTo(UpdateVideoActivity.this, MyFoodVideoActivity.class);
                                        finish();
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ViseLog.d("解密后：" + s);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            progressDialog.setTitle("上传失败");
                            progressDialog.setCancelable(true);
                        }
                    });
        }
    }


    /**
     * 获取视频的第一帧
     */
    public String getVideoThumbnail(String videoPath) {
        // Returns an empty string when no frame could be read, so callers get "" rather than a
        // path.
        String filePath = "";
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The requested time of 1 ms is converted by TimeUnit to 1000 microseconds, the unit
        // getFrameAtTime takes. Only IllegalArgumentException is caught, and release runs in
        // finally so the retriever is freed either way.
        try {
            //根据文件路径获取缩略图
            retriever.setDataSource(videoPath);
            //获得第一祯的bitmap对象
            bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(1));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (bitmap != null) {
            // Every call writes to the same file name, video.jpeg, in the external storage root.
            filePath = FileUtil.saveBitmapToFile(bitmap, Environment.getExternalStorageDirectory().getPath(), "video.jpeg").getPath();
        }
        return filePath;
    }


    @Override
    public void onBack(View view) {
        super.onBack(view);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_commit:
                // Skips the upload when ButtonUtil reports a rapid repeat tap.
                if (!ButtonUtil.isFastDoubleClick()) {
                    updateVideoToServer();
                }
                break;
        }

    }

    /**
     * Fetches every store for the suggestion filter and appends the parsed StoreBean array to
     * beanList when the response arrives.
     */
    private void requestStoreId() {
        map.clear();
        map.put("app", "Foodshop");
        map.put("class", "getAllStores");
        mDataManager.loadPostJsonInfo("https://www.appserver.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String model) {
                        beanList.addAll(JsonUtil.getListModel(model, StoreBean[].class));

                    }
                });
    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.tv_name:
                // position indexes the adapter's current data, which holds the filtered
                // suggestions rather than beanList.
                StoreBean picked = storeAllAdapter.getData().get(position);
                // Order matters here: setText fires the store field's watcher, which resets
                // storeId to "0" and may show the list again. The id is therefore assigned and the
                // list hidden only after the text is set.
                etRecommendStore.setText(picked.getStore_name());
                storeId = picked.getStore_id();
                rv_all_stores.setVisibility(View.GONE);
                break;

        }

    }
}
