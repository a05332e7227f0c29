// Stand-in for cn.finalteam.galleryfinal (pengjianbo GalleryFinal, not served by Maven):
// the entry point. openCamera / openGalleryMuti start GalleryPickActivity from the app's current activity; the
// photos picked there come back to the callback as PhotoInfo paths (a cancelled pick reports nothing).
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig sCoreConfig;
    private static OnHanlderResultCallback sCallback;
    private static int sRequestCode;
    private static WeakReference<Activity> sResumedActivity = new WeakReference<>(null);
    private static boolean sTracking;

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
        Context app = coreConfig == null || coreConfig.getContext() == null ? null : coreConfig.getContext().getApplicationContext();
        if (!sTracking && app instanceof Application) {
            sTracking = true;
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    sResumedActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (sResumedActivity.get() == activity) {
                        sResumedActivity = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    static CoreConfig getCoreConfig() {
        return sCoreConfig;
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, true);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, false);
    }

    private static void open(int requestCode, FunctionConfig config, OnHanlderResultCallback callback, boolean camera) {
        if (sCoreConfig == null || sCoreConfig.getContext() == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "请先初始化GalleryFinal");
            }
            return;
        }
        if (config == null) {
            config = sCoreConfig.getFunctionConfig();
        }
        if (config == null) {
            config = new FunctionConfig.Builder().build();
        }
        sCallback = callback;
        sRequestCode = requestCode;
        Activity activity = sResumedActivity.get();
        Context from = activity != null && !activity.isFinishing() ? activity : sCoreConfig.getContext();
        Intent intent = new Intent(from, GalleryPickActivity.class);
        intent.putExtra(GalleryPickActivity.EXTRA_TAKE_PHOTO, camera);
        intent.putExtra(GalleryPickActivity.EXTRA_ENABLE_CAMERA, config.isEnableCamera());
        intent.putExtra(GalleryPickActivity.EXTRA_PREVIEW, config.isEnablePreview());
        intent.putExtra(GalleryPickActivity.EXTRA_MAX, camera ? 1 : Math.max(1, config.getMaxSize()));
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    static void deliverSuccess(List<PhotoInfo> photos) {
        OnHanlderResultCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onHanlderSuccess(sRequestCode, photos);
        }
    }

    static void deliverFailure(String errorMsg) {
        OnHanlderResultCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onHanlderFailure(sRequestCode, errorMsg);
        }
    }
}
