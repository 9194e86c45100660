/*
 * Renders the launcher activity in Robolectric with native graphics, draws its whole decor view
 * into a bitmap and writes that to disk as a PNG for a visual check of the start screen.
 */
package com.lanvefen.moscowzoo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanvefen.moscowzoo.Fragments.FragmentRootActivity;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here: the launcher activity, shown, and its window saved
 * as target/start.png. Run with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @After
    public void tearDown() {
        // Parse keeps static state, which would otherwise carry into the next test run in the same
        // JVM.
        ParseReset.reset();
    }

    @Test
    public void start() throws Exception {
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class).setup().visible().get();
        View window = activity.getWindow().getDecorView();
        // The size comes from the decor view after visible() has laid it out. A zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the constructor throws FileNotFoundException.
        FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality argument of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
