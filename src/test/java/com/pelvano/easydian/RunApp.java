/*
 * Runs the app from its launcher activity against the stub server, then prints the visible view
 * tree and saves a PNG screenshot. The native graphics mode makes root.draw produce real pixels.
 * main lets the class run outside a test runner, exiting with 0 on success and 1 on failure.
 */
package com.pelvano.easydian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app: starts the stub server, launches the manifest's launcher activity, lets its
 * countdown run into MainActivity, prints the visible view tree and saves target/screens/main.png.
 * Run with `mvn -q test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppDriver.server();
        AppDriver.resetStatics();
        Context ctx = RuntimeEnvironment.getApplication();
        // The launcher activity is taken from the package manager, so the run follows the manifest
        // instead of naming a class.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppDriver.grantPermissions();
        Activity loading = Robolectric.buildActivity(cls, launch).setup().visible().get();
        // The launcher activity starts MainActivity by itself; next waits up to 5 seconds for
        // that, then builds the started activity.
        Activity main = AppDriver.next(loading, 5000);
        // Drawing waits until the decor view's visible text contains the marker string, because
        // the shop list loads asynchronously.
        AppDriver.waitUntil(() -> AppDriver.text(main.getWindow().getDecorView()).contains("月售"), 10000);
        View root = main.getWindow().getDecorView();
        System.out.println(main.getClass().getSimpleName());
        dump(root, "");
        // The bitmap matches the decor view's laid-out size.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // mkdirs creates target/screens if it is missing, so the file can be opened.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> target/screens/main.png");
    }

    static void dump(View v, String indent) {
        // Views that are not visible are skipped together with all of their children.
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Each line gives the class, any text, the position relative to the parent and the size;
        // children are indented two more spaces.
        System.out.println(indent + v.getClass().getSimpleName() + text + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
