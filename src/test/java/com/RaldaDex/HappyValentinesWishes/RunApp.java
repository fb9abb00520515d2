/*
 * Starts SplashActivity in a Host against a server that reads the chosen folder. It then prints
 * each distinct thumbnail URL the app requested and draws every opened screen into a PNG under
 * target. Native graphics mode is needed so that drawing on the Canvas produces real pixels. The
 * method asserts nothing: it is for watching the app, not for checking it.
 */
package com.RaldaDex.HappyValentinesWishes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.server.AppServer;
import com.example.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;

/**
 * Starts the app in its host: mvn -q test -Dtest=RunApp [-Dserver.data=FOLDER]. The server's
 * stand-in answers from FOLDER, by default stubs/server/data; a PNG of each screen goes to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppServer server = new AppServer(new File(System.getProperty("server.data", "stubs/server/data")));
        Host.pointAt(server);
        Host host = new Host();
        host.start(SplashActivity.class);
        // LinkedHashSet drops repeated requests but keeps the order of first request.
        for (String request : new LinkedHashSet<>(server.requests)) {
            if (request.startsWith(Constant.SERVER_IMAGE_CATEGORY_THUMB)) {
                System.out.println("grid image: " + server.url() + request);
            }
        }
        for (Activity screen : host.screens) {
            View view = screen.getWindow().getDecorView();
            // The bitmap is sized from the decor view's laid-out size. A view with zero width or
            // height would make createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(picture));
            // There is one file per activity class name, so a class opened twice keeps only its
            // last picture.
            File file = new File("target", screen.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + file);
        }
        server.stop();
    }
}
