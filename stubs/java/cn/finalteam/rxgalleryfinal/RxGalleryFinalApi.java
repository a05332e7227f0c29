// Stand-in for cn.finalteam.rxgalleryfinal (FinalTeam RxGalleryFinal, not served by Maven):
// setType(702, 1) asks for one video (any other type: one image); open() shows the system picker through a headless
// fragment of the given FragmentActivity, copies the chosen file into the app's own storage and passes its path to
// the radio result receiver. A cancelled pick reports nothing.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

/**
 * Runs a single pick through the system ACTION_GET_CONTENT picker in a headless PickFragment
 * instead of RxGalleryFinal's own media grid. The chosen file is copied into app storage on a
 * background thread, and its path is handed to the receiver on the main thread. open() only logs
 * unless the activity is a FragmentActivity. A cancelled or failed pick never reaches the
 * receiver.
 */
public class RxGalleryFinalApi {
    private static final int TYPE_VIDEO = 702;
    private static final String FRAGMENT_TAG = "rxgalleryfinal_pick";

    private final Activity activity;
    private int type;
    private RxBusResultDisposable<ImageRadioResultEvent> radioResult;

    private RxGalleryFinalApi(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinalApi getInstance(Activity activity) {
        return new RxGalleryFinalApi(activity);
    }

    /** type 702 picks a video, anything else an image; mode is a single pick either way. */
    public RxGalleryFinalApi setType(int type, int mode) {
        this.type = type;
        return this;
    }

    public RxGalleryFinalApi setVDRadioResultEvent(RxBusResultDisposable<ImageRadioResultEvent> result) {
        this.radioResult = result;
        return this;
    }

    public void open() {
        if (!(activity instanceof FragmentActivity)) {
            Log.w("RxGalleryFinalApi", "open() needs a FragmentActivity");
            return;
        }
        PickFragment fragment = new PickFragment();
        fragment.video = type == TYPE_VIDEO;
        fragment.result = radioResult;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Headless fragment that runs the system picker and receives its result. */
    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 702;
        boolean video;
        RxBusResultDisposable<ImageRadioResultEvent> result;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // Recreated without its receiver: nobody is waiting for this pick any more.
                remove();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(video ? "video/*" : "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), video ? "没有可用的视频选择器" : "没有可用的相册", Toast.LENGTH_SHORT).show();
                remove();
            }
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            final Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            if (uri == null || result == null) {
                remove();
                return;
            }
            final android.content.Context context = requireContext().getApplicationContext();
            final RxBusResultDisposable<ImageRadioResultEvent> receiver = result;
            final String suffix = video ? ".mp4" : ".jpg";
            remove();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = null;
                    try {
                        file = copy(context, uri, suffix);
                    } catch (Exception e) {
                        Log.w("RxGalleryFinalApi", "copy failed", e);
                    }
                    final File picked = file;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (picked == null) {
                                Toast.makeText(context, "读取文件失败", Toast.LENGTH_SHORT).show();
                            } else {
                                // The path delivered is that of the private timestamped copy, not
                                // the media's own location as in the real library.
                                receiver.onNext(new ImageRadioResultEvent(new MediaBean(picked.getAbsolutePath())));
                            }
                        }
                    });
                }
            }).start();
        }

        private static File copy(android.content.Context context, Uri uri, String suffix) throws Exception {
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            File dir = new File(base, "rxgalleryfinal");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + suffix);
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new FileNotFoundException(String.valueOf(uri));
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }
    }
}
