package zxing.pdecoding;

import android.content.Context;
import android.graphics.Rect;

/**
 * The camera of the in-app scan tab. Works as zxing.camera.CameraManager, and its scan square
 * can be reset (set to null) so it is measured again for the next screen.
 */
public class CameraManager extends zxing.camera.CameraManager {

    private static CameraManager cameraManager;

    private CameraManager(Context context) {
        super(context);
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void setFramingRect(Rect rect) {
        setFramingRectValue(rect);
    }

    public void setFramingRectInPreview(Rect rect) {
        setFramingRectInPreviewValue(rect);
    }
}
