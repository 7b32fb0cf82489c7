package app.device2;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import c.b.a.c.b.s;

public class ImageLoader {

    // 加载网络图片，失败时显示 errorRes
    public static void loadImage(Context context, String url, ImageView imageView, int errorRes) {
        // Any load failure is swallowed, so nothing is reported to the caller.
        try {
            ((c.b.a.k_2) ((c.b.a.k_2) c.b.a.b_2.d(context).a(url).a(s.a)).b(errorRes)).a(imageView);
        } catch (Exception e) {

        }

    }

    /**
     * Same as the URL overload but without an error drawable.
     */
    public static void loadImage(Context context, Uri imageUri, ImageView imageView) {

        try {
            ((c.b.a.k_2) c.b.a.b_2.d(context).a(imageUri).a(s.b)).a(imageView);
        } catch (Exception e) {

        }

    }
}
