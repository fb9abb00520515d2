/*
 * Downloads each URL on a pool of three threads, decodes it into a bitmap, and posts the bitmap to
 * the main looper, where the ImageView is set. Each DisplayImage call queues one independent task.
 * Download or decode errors are only printed, and the view is left unchanged.
 */
package com.example.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the main thread and sets each on its view on the main thread.
 */
public class ImageLoader {

    /**
     * At most three downloads run at once. Further calls wait in the fixed pool's unbounded queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler;

    public ImageLoader(Context context) {
        // Views may only be changed on the main thread, so results go through a handler on the
        // context's main looper.
        handler = new Handler(context.getMainLooper());
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream gives null for data it cannot decode. In that case nothing is
                    // posted and the view keeps its current content.
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
