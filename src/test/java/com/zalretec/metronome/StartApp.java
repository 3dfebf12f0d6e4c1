/*
 * Gets the activity that AppHost.launch yields, draws its window once into a bitmap sized to the
 * decor view, advances the paused main looper by one simulated second so posted and delayed work
 * runs, then walks the view tree for visible texts. It then draws the window again over a cleared
 * bitmap and writes it as PNG. @Config fixes the screen at 360 by 740 dp at xhdpi, and the NATIVE
 * graphics mode makes Robolectric really render the drawing instead of only recording the calls.
 */
package com.zalretec.metronome;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (surefire's names skip it): launches SplashActivity as the launcher does,
 * follows it into MainActivity, prints the texts on the screen and saves target/screen.png.
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppHost.launch().get();
        View root = main.getWindow().getDecorView();
        // The decor view must already be laid out here, since createBitmap throws on a width or
        // height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame, as a device draws one before the delayed work of the pages runs.
        root.draw(new Canvas(bitmap));
        // Robolectric's paused main looper runs only what falls due within this simulated second,
        // so work delayed longer shows neither in the printout nor in the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("---- " + main.getClass().getSimpleName() + " ----");
        print(root);
        // Clears every pixel to transparent, so the first frame cannot show through where the
        // second drawing paints nothing.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the run, and
        // FileOutputStream throws if the target folder does not exist.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screen saved to " + file.getAbsolutePath());
    }

    /**
     * Walks depth first in child order, so a parent's text prints before its children's. A
     * TextView, including any subclass, counts only if it and all its ancestors are VISIBLE and
     * some part of it lies on screen; empty texts are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
