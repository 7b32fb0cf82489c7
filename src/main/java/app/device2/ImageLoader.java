/*
 * Starts Glide loads into an ImageView: the URL variant caches on disk with DiskCacheStrategy.ALL
 * and shows errorRes on failure, while the Uri variant skips the disk cache. Exceptions thrown
 * while starting a load are swallowed, leaving the view unchanged.
 */
package app.device2;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {

    // 加载网络图片，失败时显示 errorRes
    public static void loadImage(Context context, String url, ImageView imageView, int errorRes) {
        try {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(errorRes).into(imageView);
        } catch (Exception e) {

        }

    }

    public static void loadImage(Context context, Uri imageUri, ImageView imageView) {

        try {
            Glide.with(context).load(imageUri).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        } catch (Exception e) {

        }

    }
}
