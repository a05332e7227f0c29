// Stand-in for sz.itguy (WXLikeVideo, a WeChat-style short video recorder module, not served by Maven):
// picks and opens the camera.
package sz.itguy.wxlikevideo.camera;

import android.hardware.Camera;

public final class CameraHelper {
    private CameraHelper() {
    }

    /** The first back-facing camera, else camera 0; -1 when the device has none. */
    public static int getDefaultCameraID() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /** Opens the camera, or returns null when it is missing or busy. */
    public static Camera getCameraInstance(int cameraId) {
        if (cameraId < 0) {
            return null;
        }
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
