// Stand-in for cn.finalteam.galleryfinal (pengjianbo GalleryFinal, not served by Maven):
// what the picker's preview grid uses to show a picked photo (the app supplies a Glide-based one).
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
