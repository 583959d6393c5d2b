/*
 * Downloads and decodes an image from a URL on a shared pool of two threads, then hands either the
 * bitmap or an error message to the listener on the main thread. At most two downloads run at
 * once; further calls wait in the pool's queue. Each call is independent, and its listener gets
 * exactly one of the two callbacks.
 */
package com.brilavan.core.common.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a bitmap from a url off the main thread and answers on the main thread.
 */
public class NewPictureLoader {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    public interface PictureBitmapListener {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, String msg);
    }

    public static void load(final String url, final PictureBitmapListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            String error;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null instead of throwing when the bytes cannot be decoded,
                // so that case is turned into a failure with its own message.
                error = bitmap == null ? "not an image" : null;
            } catch (Exception e) {
                error = e.toString();
            }
            final Bitmap result = bitmap;
            final String msg = error;
            main.post(() -> {
                if (result != null) {
                    listener.onLoadSuccess(url, result);
                } else {
                    listener.onLoadFail(url, msg);
                }
            });
        });
    }
}
