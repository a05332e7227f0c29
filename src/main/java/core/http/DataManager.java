/*
 * Sends signed, AES-encrypted POST requests and multipart uploads, and starts the download and
 * upload services. Request maps pass through handleMap, which adds user id, version, timestamp,
 * token and sign to a sorted copy, then encrypts it into a single "json" field. Text replies are
 * read by postString or postImageFile, which drop the first character and decrypt the rest. The
 * loadPost methods then parse status and msg: 0 yields data, 9 logs out and navigates home, and
 * other codes error the stream. Public stream methods subscribe on the io scheduler and deliver on
 * the main thread.
 */
package core.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.AesEncryptionUtil;
import com.garteno.jxqz.utils.ImageUtil;
import com.garteno.jxqz.utils.MapUtils;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.vise.log.ViseLog;

import core.http.download.DownloadService;
import core.http.retrofit.HttpErrorException;
import core.http.retrofit.HttpResult;
import core.http.retrofit.RemoteApi;
import core.http.upload.UploadParam;
import core.http.upload.UploadService;
import core.util.AppUtils;
import core.util.FileTypeUtil;
import core.util.JsonUtil;
import core.util.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:请求管理类
 */
public class DataManager {
    // AES 加解密的密钥与向量
    private static final String AES_KEY = "YOUR_AES_KEY";
    private static final String AES_IV = "YOUR_AES_IV";

    /**
     * Only read in the shown code; getDataManager checks it for null.
     */
    private static DataManager dataManager;
    /**
     * Supplies the RemoteApi service that every request method calls.
     */
    HttpHelper mHttpHelper;
    private final Stack<Activity> activityStack;
    private Context mContext;
    private long startTime;

    public DataManager(Context context) {
        mContext = context;
        mHttpHelper = new HttpHelper(context);
        // Fetched from the application's shared data map under "ActivityStack"; the cast is
        // unchecked and the field is null if that key is absent.
        activityStack = (Stack<Activity>) JxqzApplication.getInstance().getDataMap().get("ActivityStack");
    }

    /**
     * Returns the Date header of a remote host in epoch milliseconds, or 0 if the connection or
     * read fails. It blocks on network I/O, so it must not be called on the main thread.
     */
    public static long getTime() {
        URL url = null;
        try {
            url = new URL("http://www.baidu.com");    //取得资源对象
            URLConnection uc = url.openConnection();    //生成连接对象
            uc.connect();    //发出连接
            long ld = uc.getDate();    //取得网站日期时间
            ViseLog.d("时间戳"+ld);
            return ld;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the stored instance if set; while the field is null, each call builds a new
     * DataManager on the application context.
     */
    public static synchronized DataManager getDataManager() {
        if (dataManager == null) {
            return new DataManager(JxqzApplication.getInstance());
        }
        return dataManager;
    }

    /**
     * post发送字符串
     */
    public Observable<String> postString(String urlPath, final Map<String, String> paramMap) {
        // Emits one decrypted string per reply; the reply's first character is skipped before AES
        // decryption, and a null result becomes "".
        return mHttpHelper.getService(RemoteApi.class)
                .postString(urlPath, paramMap)
                .flatMap(new Function<ResponseBody, Observable<String>>() {
                    @Override
                    public Observable<String> apply(ResponseBody responseBody) throws Exception {
                        try {
                            // substring(1) throws on an empty body, which errors the stream.
                            String json = AesEncryptionUtil.decrypt(responseBody.string().substring(1), AES_KEY,
                                    AES_IV);

                            ViseLog.d(paramMap.get("json"));
                            ViseLog.json(json);
                            return Observable.just(json == null ? "" : json);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An IOException thrown inside flatMap is rethrown unchecked, so
                            // subscribers get it through onError.
                            throw new RuntimeException("IOException when convert Response Body to String");
                        }
                    }
                });
    }

    /**
     * fileKey and filePath are parallel lists passed to postImageFile.
     */
    public Observable<String> postFile(String urlPath, Map<String, String> paramMap, List<String> fileKey, List<String> filePath) {
        //当前网络不可用
        if (!NetworkUtil.checkConnection(mContext)) {
            HttpResult returnHttpResult = new HttpResult();
            returnHttpResult.status = 1;
            returnHttpResult.msg = "当前网络不可用，请检查网络";
            JsonUtil.getGson().toJson(returnHttpResult);
        } else {
            // Only when online is the map rewritten; a null map becomes an empty map and is sent
            // unsigned, otherwise handleMap replaces it with the single encrypted "json" field.
            paramMap = paramMap == null ? new HashMap<String, String>() : handleMap(paramMap);
        }
        return postImageFile(urlPath, paramMap, fileKey, filePath).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String responseBody) {
            }
        }).flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String s) throws Exception {
                return Observable.just(s);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns false when any map value equals one of the non-empty names in url, or when the map
     * already has a "userid" key; otherwise true. For example, {"c":"Login4"} gives false and
     * {"c":"Other"} gives true. The "" entry never changes the result, because of the isEmpty
     * guard.
     */
    private static boolean checkNeedUserId(Map<String, String> map) {
        String[] no = {"c", "v", "m"};
        String[] url = {"Login4", "GetWelcome", "NewHome2", "GetCategory", "", "PwdProtect"};
        boolean result = true;
        for (String key : url) {
            if (map.containsValue(key)) {
                if (!key.equals("")) {
                    result = false;
                    break;
                }
            }
        }
        if (map.containsKey("userid")) {
            result = false;
        }
        return result;
    }

    public static Map<String, String> handleMap(Map<String, String> map) {
        // TreeMap keeps keys in ascending order, so the map handed to the signer is built in a
        // fixed order whatever map type the caller passed.
        TreeMap<String, String> treeMap = new TreeMap<>(map);
        if (checkNeedUserId(treeMap)) {
            if (User.isLogin()) {
                // The ternary is always true here because of the enclosing isLogin check.
                treeMap.put("userid", User.isLogin() ? User.getInstance().getUserid() : "");
            }
            treeMap.put("versionCode", AppUtils.getVersionCode() + "");
        }
        // When logged out, userid is set to "" even if checkNeedUserId returned false. The token
        // and sign placeholders set here are overwritten below.
        if (!User.isLogin()) {
            treeMap.put("userid", "");
            treeMap.put("token", "");
            treeMap.put("sign", "123456");
        }
        // Writes to the caller's map, not the copy, so the map passed in must be mutable.
        if (!Objects.equals(map.get("no"), "1")) {
            map.put("no", "1");
        }
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
        treeMap.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        treeMap.put("token", (String) SharePreferenceUtil.get("user_token", ""));
        // The sign is computed over every entry including token and timestamp, but before "sign"
        // itself is replaced.
        String md5 = MapUtils.getWithTokenSign(treeMap);
        // Removes "user_token" only if the caller supplied it. Because this happens after signing,
        // that value is signed but not sent.
        treeMap.remove("user_token");
        treeMap.put("sign", md5);
        Gson gson = new Gson();
        String json = gson.toJson(treeMap);
        // The JSON text that is encrypted comes from JSONObject, not from the Gson string on the
        // line above.
        JSONObject jsonObject=new JSONObject(treeMap);
        treeMap.clear();
        String crypt = null;
        crypt = AesEncryptionUtil.encrypt(jsonObject.toString(), AES_KEY,
                AES_IV);
        // The returned map holds only this one entry.
        treeMap.put("json", crypt);
        return treeMap;
    }

    /**
     * 上传文件
     */
    public Observable<String> postImageFile(String urlPath, Map<String, String> paramMap, List<String> fileKey, List<String> filePath) {
        //构建图片
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each fileKey index needs a filePath entry at the same index; a null fileKey throws
        // before any request is made.
        for (int i = 0; i < fileKey.size(); i++) {
            File file = new File(filePath.get(i));
            // The part's media type comes from getContentType, and the part name on the wire is
            // the file's own name.
            builder.addFormDataPart(fileKey.get(i), file.getName(), RequestBody.create(MediaType.parse(getContentType(file)), file));
        }
        //构建其他数据
        if (paramMap != null) {
            Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        return mHttpHelper.getService(RemoteApi.class)
                .uploadFile(urlPath, builder.build())
                .flatMap(new Function<ResponseBody, Observable<String>>() {
                    @Override
                    public Observable<String> apply(ResponseBody responseBody) throws Exception {
                        try {
                            // Decoded like postString: drop the first character, then AES-decrypt.
                            return Observable.just(AesEncryptionUtil.decrypt(responseBody.string().substring(1),
                                    AES_KEY,
                                    AES_IV));
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new RuntimeException("IOException when convert Response Body to String");
                        }
                    }
                });
    }

    /**
     * Every file goes under the same form field fileName, with its full path as the filename. The
     * reply is passed on as raw text without decryption.
     */
    public Observable<String> postMultipartFile(String urlPath, Map<String, String> paramMap, String fileName, List<String> filePath) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (filePath != null) {
            for (int i = 0; i < filePath.size(); i++) {
                // Each path is turned into bytes by ImageUtil before upload, so the content sent
                // is what that helper produces.
                byte[] b = ImageUtil.bitmapToByte(JxqzApplication.getInstance(), filePath.get(i));
                builder.addFormDataPart(fileName, filePath.get(i), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), b));
            }
        }
        if (paramMap != null) {
            Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        return mHttpHelper.getService(RemoteApi.class)
                .uploadFile(urlPath, builder.build())
                .flatMap(new Function<ResponseBody, Observable<String>>() {
                    @Override
                    public Observable<String> apply(ResponseBody responseBody) throws Exception {
                        try {
                            // Unlike postString, the body is emitted as-is.
                            return Observable.just(responseBody.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new RuntimeException("IOException when convert Response Body to String");
                        }
                    }
                });
    }

    /**
     * 获取ContentType
     */
    private String getContentType(File file) {
        String type = FileTypeUtil.getFileType(file.getAbsolutePath());
        if (type == null || type.equals(""))
            return "application/octet-stream";
        return "image/" + type;
    }

    /**
     * handleMap runs before any Observable exists, so a null paramMap makes the TreeMap copy throw
     * here, at call time.
     */
    public Observable<String> loadPostJsonInfo(String urlPath, Map<String, String> paramMap) {
        HttpResult returnHttpResult = null;
        // Both checks throw and catch on the spot, so neither stops the request below.
        if (NetworkUtil.checkConnection(mContext)) {
            if (paramMap == null) {
                try {
                    throw new NullPointerException("参数不能为空");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            returnHttpResult = new HttpResult();
            returnHttpResult.status = 1;
            returnHttpResult.msg = "当前网络不可用，请检查网络";
            try {
                throw new HttpErrorException(returnHttpResult.status, returnHttpResult.msg);
            } catch (Exception e) {
            }
        }
        return postString(urlPath, handleMap(paramMap)).flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String json) throws Exception {
                //对HTTP错误进行异常处理,框架只返回String，data需要单独解析
                HttpResult returnHttpResult = new HttpResult();
                try {
                    JSONObject jo = new JSONObject(json);
                    returnHttpResult.status = jo.optInt("status");
                    returnHttpResult.msg = jo.optString("msg");
                    // Status 0 emits the data field as text.
                    if (returnHttpResult.status == 0) {
                        returnHttpResult.response = jo.optString("data");
                    } else if (returnHttpResult.status == 9) {
                       // Status 9 logs the user out and routes home; the stream still emits
                       // whatever response holds.
                       goHome();
                    } else {
                        // Any other status becomes an onError carrying the server's status and
                        // message.
                        throw new HttpErrorException(returnHttpResult.status, returnHttpResult.msg);
                    }
                } catch (JSONException e) {
                    // Unparseable JSON is only logged, and response is emitted unchanged.
                    e.printStackTrace();
                }
                return Observable.just(returnHttpResult.response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Treats status 9 as an expired session: it logs out and returns true. Malformed JSON
     * propagates as JSONException.
     */
    private boolean isLoginTimeOut(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        int outTime = jo.optInt("status");
        if (outTime == 9) {
            ABAppUtil.loginOut();
            return true;
        }
        return false;
    }

    /**
     * Same flow as the two-argument loadPostJsonInfo, plus caching the emitted data under the key
     * main.
     */
    public Observable<String> loadPostJsonInfo(String urlPath, Map<String, String> paramMap, final String main) {
        HttpResult returnHttpResult = null;
        if (NetworkUtil.checkConnection(mContext)) {
            if (paramMap == null) {
                try {
                    throw new NullPointerException("参数不能为空");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            returnHttpResult = new HttpResult();
            returnHttpResult.status = 1;
            returnHttpResult.msg = "当前网络不可用，请检查网络";
            try {
                throw new HttpErrorException(returnHttpResult.status, returnHttpResult.msg);
            } catch (Exception e) {
            }
        }

        return postString(urlPath, handleMap(paramMap)).flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String json) throws Exception {
                //对HTTP错误进行异常处理,框架只返回String，data需要单独解析
                HttpResult returnHttpResult = new HttpResult();
                try {
                    JSONObject jo = new JSONObject(json);
                    returnHttpResult.status = jo.optInt("status");
                    returnHttpResult.msg = jo.optString("msg");
                    if (returnHttpResult.status == 0) {
                        returnHttpResult.response = jo.optString("data");
                    } else if (returnHttpResult.status == 9) {
                        goHome();
                    } else {
                        throw new HttpErrorException(returnHttpResult.status, returnHttpResult.msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Caching follows status handling, so after status 9 or a parse failure the value
                // stored is whatever response holds. An error status throws before this point, so
                // nothing is stored.
                if (!TextUtils.isEmpty(main)) {
                    SharePreferenceUtil.put(JxqzApplication.getInstance(), main, returnHttpResult.response);
                }
                return Observable.just(returnHttpResult.response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Logs out first, then opens the route "/main/activity" with type 9, the same code the server
     * uses for an expired session.
     */
    public void goHome() {
        ABAppUtil.loginOut();
        ARouter.getInstance()
                .build("/main/activity")
                .withInt("type", 9)
                .navigation();
    }

    /**
     * Emits the whole decrypted JSON, not just data. Only status 9 acts, by calling goHome; other
     * non-zero statuses reach subscribers as normal values.
     */
    public Observable<String> loadPostJsonResponse(String urlPath, Map<String, String> paramMap) {
        HttpResult returnHttpResult = null;
        if (NetworkUtil.checkConnection(mContext)) {
            if (paramMap == null) {
                try {
                    throw new NullPointerException("参数不能为空");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            returnHttpResult = new HttpResult();
            returnHttpResult.status = 1;
            returnHttpResult.msg = "当前网络不可用，请检查网络";
            try {
                throw new HttpErrorException(returnHttpResult.status, returnHttpResult.msg);
            } catch (Exception e) {
            }
        }
        return postString(urlPath, handleMap(paramMap)).flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String json) throws Exception {
                //对HTTP错误进行异常处理,框架只返回String，data需要单独解析
                HttpResult returnHttpResult = new HttpResult();
                try {
                    JSONObject jo = new JSONObject(json);
                    returnHttpResult.status = jo.optInt("status");
                    returnHttpResult.msg = jo.optString("msg");
                    if (returnHttpResult.status == 9) {
                        goHome();
                    } else if (returnHttpResult.status == 0) {
                        returnHttpResult.response = jo.optString("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return Observable.just(json);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits and, when main is non-empty, caches the full decrypted JSON. Status 9 still triggers
     * goHome before the value is stored and emitted.
     */
    public Observable<String> loadPostJsonResponse(String urlPath, final Map<String, String> paramMap, final String main) {
        HttpResult returnHttpResult = null;
        if (NetworkUtil.checkConnection(mContext)) {
            if (paramMap == null) {
                try {
                    throw new NullPointerException("参数不能为空");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            returnHttpResult = new HttpResult();
            returnHttpResult.status = 1;
            returnHttpResult.msg = "当前网络不可用，请检查网络";
            try {
                throw new HttpErrorException(returnHttpResult.status, returnHttpResult.msg);
            } catch (Exception e) {
            }
        }
        return postString(urlPath, handleMap(paramMap)).flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String json) throws Exception {
                //对HTTP错误进行异常处理,框架只返回String，data需要单独解析
                HttpResult returnHttpResult = new HttpResult();
                try {
                    JSONObject jo = new JSONObject(json);
                    returnHttpResult.status = jo.optInt("status");
                    returnHttpResult.msg = jo.optString("msg");
                    if (returnHttpResult.status == 9) {
                        goHome();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(main)) {
                    SharePreferenceUtil.put(JxqzApplication.getInstance(), main, json);
                }
                return Observable.just(json);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 开启下载文件的Service
     *
     * @param context
     * @param url     下载的链接
     */
    public void downloadFile(Context context, String url) {
        // The transfer runs in DownloadService; this only passes the URL in the Intent.
        Intent it = new Intent(context, DownloadService.class);
        it.putExtra(DownloadService.DOWNLOAD_URL, url);
        context.startService(it);
    }

    /**
     * @param context
     * @param url
     * @param path    下载到本地的路径url
     */
    public void downloadFile(Context context, String url, String path) {
        Intent it = new Intent(context, DownloadService.class);
        it.putExtra(DownloadService.DOWNLOAD_URL, url);
        it.putExtra(DownloadService.DOWNLOAD_PATH, path);
        context.startService(it);
    }

    public void uploadFile(Context context, String url, ArrayList<UploadParam> awattachment,
                           ArrayList<UploadParam> params) {
        Intent it = new Intent(context, UploadService.class);
        it.putExtra(UploadService.UPLOAD_URL, url);
        it.putParcelableArrayListExtra(UploadService.UPLOAD_FILES, awattachment);
        // Extra parameters are attached only when given, so the service sees no UPLOAD_PARAMS
        // extra for the three-argument overload.
        if (params != null)
            it.putParcelableArrayListExtra(UploadService.UPLOAD_PARAMS, params);
        context.startService(it);
    }

    public void uploadFile(Context context, String url, ArrayList<UploadParam> awattachment) {
        uploadFile(context, url, awattachment, null);
    }

    /**
     * When offline, no request is made; the stream emits one JSON HttpResult with status 1 and a
     * network-unavailable message, so subscribers must check status rather than expect onError.
     */
    public Observable<String> postFile(String urlPath, Map<String, String> paramMap, final String fileName, final List<String> filePath) {
        Observable<String> objectObservable;
        if (!NetworkUtil.checkConnection(mContext)) {
            HttpResult returnHttpResult = new HttpResult();
            returnHttpResult.status = 1;
            returnHttpResult.msg = "当前网络不可用，请检查网络";
            String json = JsonUtil.getGson().toJson(returnHttpResult);
            objectObservable = Observable.just(json);
        } else {
            // Same preparation as the list-key postFile: null becomes an empty map, and anything
            // else is signed and encrypted into "json".
            paramMap = paramMap == null ? new HashMap<String, String>() : handleMap(paramMap);
            objectObservable = postMultipartFile(urlPath, paramMap, fileName, filePath).doOnNext(new Consumer<String>() {
                @Override
                public void accept(String responseBody) {
                }
            });
        }
        return objectObservable.flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String s) throws Exception {
                return Observable.just(s);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Byte-array variant with the same offline handling. paramMap is sent as given, without
     * passing through handleMap.
     */
    public Observable<String> postFile(String urlPath, Map<String, String> paramMap, final String fileName, final byte[] filePath) {
        Observable<String> objectObservable;
        if (!NetworkUtil.checkConnection(mContext)) {
            HttpResult returnHttpResult = new HttpResult();
            returnHttpResult.status = 1;
            returnHttpResult.msg = "当前网络不可用，请检查网络";
            String json = JsonUtil.getGson().toJson(returnHttpResult);
            objectObservable = Observable.just(json);
        } else {
            objectObservable = postMultipartFile(urlPath, paramMap, fileName, filePath).doOnNext(new Consumer<String>() {
                @Override
                public void accept(String responseBody) {
                }
            });
        }
        return objectObservable.flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String s) throws Exception {
                return Observable.just(s);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends at most one file part, named fileName with filename "file.jpg"; a null array sends
     * only the fields. The reply is emitted without decryption.
     */
    public Observable<String> postMultipartFile(String urlPath, Map<String, String> paramMap, String fileName, byte[] bytes) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (bytes != null) {
            builder.addFormDataPart(fileName, "file" + ".jpg", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes));
        }
        if (paramMap != null) {
            Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            ViseLog.d(paramMap);
        }
        return mHttpHelper.getService(RemoteApi.class)
                .uploadFile(urlPath, builder.build())
                .flatMap(new Function<ResponseBody, Observable<String>>() {
                    @Override
                    public Observable<String> apply(ResponseBody responseBody) throws Exception {
                        try {
                            return Observable.just(responseBody.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new RuntimeException("IOException when convert Response Body to String");
                        }
                    }
                });
    }
}
