// Stand-in for sz.itguy (WXLikeVideo, a WeChat-style short video recorder module, not served by Maven):
// records the preview's camera to an .mp4 with android.media.MediaRecorder. Files go to the external storage folder
// given to the constructor, named "<epoch ms>_video.mp4"; getFilePath() is the last file started, or null.
package sz.itguy.wxlikevideo.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

import sz.itguy.wxlikevideo.views.CameraPreviewView;

public class WXLikeVideoRecorder {
    private final Context mContext;
    private final String mFolder;
    private int mOutputWidth = 320;
    private int mOutputHeight = 240;
    private CameraPreviewView mPreviewView;
    private MediaRecorder mMediaRecorder;
    private boolean mRecording;
    private String mFilePath;

    public WXLikeVideoRecorder(Context context, String folder) {
        mContext = context;
        mFolder = folder;
    }

    public void setOutputSize(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void setCameraPreviewView(CameraPreviewView previewView) {
        mPreviewView = previewView;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /** Starts recording; false when the camera or the file cannot be used. */
    public boolean startRecording() {
        if (mRecording) {
            return true;
        }
        Camera camera = mPreviewView == null ? null : mPreviewView.getCamera();
        if (camera == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), mFolder);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        mFilePath = new File(dir, System.currentTimeMillis() + "_video.mp4").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            camera.unlock();
            recorder.setCamera(camera);
            boolean withAudio = true;
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            } catch (RuntimeException noMicrophone) {
                withAudio = false;
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (withAudio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(mOutputWidth, mOutputHeight);
            recorder.setOrientationHint(mPreviewView.getDisplayOrientation());
            recorder.setOutputFile(mFilePath);
            recorder.setPreviewDisplay(mPreviewView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.reset();
            recorder.release();
            relockCamera(camera);
            new File(mFilePath).delete();
            mFilePath = null;
            return false;
        }
        mMediaRecorder = recorder;
        mRecording = true;
        return true;
    }

    /** Stops the current recording, if any, and frees the recorder. */
    public void stopRecording() {
        if (!mRecording || mMediaRecorder == null) {
            return;
        }
        mRecording = false;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: no valid data was written.
            if (mFilePath != null) {
                new File(mFilePath).delete();
            }
            mFilePath = null;
        }
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (mPreviewView != null && mPreviewView.getCamera() != null) {
            relockCamera(mPreviewView.getCamera());
        }
    }

    private static void relockCamera(Camera camera) {
        try {
            camera.lock();
        } catch (RuntimeException ignored) {
            // The camera has already been released by its owner.
        }
    }
}
