/*
 * Launches the manifest's launcher activity under Robolectric with native graphics, against the
 * ShopServer backend from Backend.start. It gives the first screen's requests three seconds to
 * answer, then prints each visible non-empty text in screen reading order and writes the decor
 * view to a PNG. collect fills two parallel lists that it keeps sorted by on-screen position, so
 * the texts print top to bottom and left to right.
 */
package com.renlenor.winemall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (not part of the test run): runs the launcher Activity from the manifest in Robolectric
 * against the backend stand-in, prints the visible texts top to bottom and saves target/start.png.
 * mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + Backend.start().getHost());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers MAIN/LAUNCHER in this package. get(0) throws if
        // none does.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo;
        ComponentName name = new ComponentName(info.packageName, info.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name.getClassName());
        // setup() carries the activity through create, start, resume and visible, so the decor
        // view is laid out and has a size for the bitmap below.
        Activity activity = Robolectric.buildActivity(cls, launcher.setComponent(name)).setup().get();
        // Three seconds of main-looper turns let the first network answers arrive before the texts
        // are read.
        Backend.settle(3000);
        View root = activity.getWindow().getDecorView();
        List<int[]> places = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(root, places, texts);
        System.out.println("== " + name.getShortClassName() + " shows:");
        for (String t : texts) {
            System.out.println(t);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk. It skips the whole subtree of any view that is not VISIBLE. It records a
     * TextView only when it has text and some part of it lies in the visible window.
     */
    private static void collect(View v, List<int[]> places, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            int i = 0;
            // Insertion sort: the scan passes entries that are higher, or on the same row and not
            // to the right. For example, with entries at (0,40) and (0,60), a view at (5,40) goes
            // between them. Equal positions keep the order in which the walk found them.
            while (i < places.size() && (places.get(i)[1] < at[1] || places.get(i)[1] == at[1] && places.get(i)[0] <= at[0])) {
                i++;
            }
            places.add(i, at);
            texts.add(i, ((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), places, texts);
            }
        }
    }
}
