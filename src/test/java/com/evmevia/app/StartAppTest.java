package com.evmevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevia.app.cameravideo.MainApplication;
import com.evmevia.app.cameravideo.startpage.StartViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher would: the manifest's launcher activity, through the real
 * MainApplication: the launcher entry labelled with the app's name. Prints the launcher entries and
 * what the screen shows, and writes a PNG of it. {@code mvn -q test-compile exec:java} runs it;
 * {@code -Dstart.entry=MainActivity1} starts the launcher entry whose class name ends with that
 * (the test menu) instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherStartsTheGuide() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The launch intent names an entry, but Robolectric lists entries by class name, not in the
        // manifest's order: like a user on a phone, take the icon labelled with the app's name.
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        String entry = System.getProperty("start.entry");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
            System.out.println("launcher entry: \"" + ri.loadLabel(pm) + "\" " + ri.activityInfo.name);
            if (entry != null ? ri.activityInfo.name.endsWith(entry)
                    : ri.loadLabel(pm).toString().equals(app.getApplicationInfo().loadLabel(pm).toString())) {
                launch.setClassName(app.getPackageName(), ri.activityInfo.name);
            }
        }
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("started " + cls.getName() + ", screen " + decor.getWidth() + "x" + decor.getHeight());
        print(decor, "  ");
        File png = new File(System.getProperty("screenshot.dir", "target/screenshots"), cls.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());

        assertSame(app, GG.main_app);
        if (entry == null) {
            assertEquals(StartViewPagerActivity.class, cls);
        }
        assertTrue(png.length() > 0);
    }

    /** One line per view: class, id, what it shows (text, image or background resource), hidden or not. */
    private static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            line.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
        }
        if (v instanceof TextView) {
            line.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof ImageView) {
            line.append(resName(v, " image=", ((ImageView) v).getDrawable()));
        }
        line.append(resName(v, " background=", v.getBackground()));
        if (v.getVisibility() != View.VISIBLE) {
            line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String resName(View v, String label, Drawable d) {
        int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return id > 0 ? label + v.getResources().getResourceEntryName(id) : "";
    }
}
