package com.torlavel.voicetranslation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torlavel.voicetranslation.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import translation.TranslationServer;

/**
 * The README's run command: starts the app as Android would (its Application, then the launcher
 * activity) under Robolectric, with the translation stand-in running on this machine, and saves
 * a screenshot of the launcher to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        TranslationServer server = TranslationServer.start(0);
        System.setProperty("translate.url", server.url());
        View screen = Robolectric.buildActivity(LauncherActivity.class).setup().get().getWindow().getDecorView();
        // setup() has laid out the decor view, so its size is nonzero. NATIVE graphics mode makes
        // draw() fill the bitmap with real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher screenshot saved to target/launcher.png");
        server.stop();
    }
}
