package zxing.pdecoding;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Scanner overlay of the in-app scan tab, drawn around this tab's scan square.
 */
public class ViewfinderView extends zxing.view.ViewfinderView {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Rect getFrame() {
        CameraManager manager = CameraManager.get();
        return manager == null ? null : manager.getFramingRect();
    }
}
