/*
 * Runs the app as a user would see it with no launcher installed. AppHost starts the preview
 * screen against the test server. The test then prints the title, page count, launcher type,
 * button text and which bottom and settings views are shown, and saves a drawing of the whole
 * window as a PNG. Nothing is asserted; the output is for reading.
 */
package com.zenlanor.cma.clauncher.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.theme.pack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, with no launcher installed and the stand-in server answering,
 * prints what the preview screen shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Zero delay, with en passed as the server's ULauncher locale list.
        AppHost host = new AppHost(0, "en");
        // Gives the server a theme name for this object id.
        host.server.themeNames.put("5428f57b0ab1ab542c39ad29", "Ocean Blue");
        ThemePreviewActivity activity = host.launch();

        System.out.println("title:          "
                + ((TextView) activity.findViewById(R.id.topbar_title)).getText());
        System.out.println("pages:          "
                + ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        System.out.println("launcher type:  " + (activity.mLauncherType == 1 ? "ULauncher" : "CLauncher"));
        System.out.println("bottom button:  "
                + ((Button) activity.findViewById(R.id.launch_btn)).getText());
        for (int id : new int[] {R.id.launch_btn, R.id.resume_button, R.id.delete_button,
                R.id.download_progress_bar, R.id.img_loading, R.id.settings_container}) {
            // isShown also needs every ancestor to be visible, so a view inside a gone container
            // prints hidden.
            System.out.println(String.format("%-15s %s", activity.getResources().getResourceEntryName(id) + ":",
                    activity.findViewById(id).isShown() ? "visible" : "hidden"));
        }

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode lets this draw real pixels into a bitmap sized to the window.
        window.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen:         target/screen.png");
        host.stop();
    }
}
