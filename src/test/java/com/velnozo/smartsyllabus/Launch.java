/*
 * Opens the main screen in a 360x640 dp xhdpi configuration with native graphics, and prints every
 * visible text and every cell's class name and place. It then draws the window's decor view into a
 * bitmap and saves it as a PNG. It asserts nothing and only leaves output for a person to look at.
 */
package com.velnozo.smartsyllabus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.view.MyRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: `mvn -q test -Dtest=Launch` opens MainActivity, prints the
 * texts on screen and saves the window as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root);
        // setup has already laid out the decor view, so its width and height size the bitmap.
        // Native graphics mode makes drawing on this canvas produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/launch.png");
    }

    private static void print(View view) {
        // isShown skips a text when its own view or any ancestor is not visible.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        // Cells keep their class in a model object rather than in a TextView, so it is printed
        // from there. Empty cells have no class and are skipped.
        if (view instanceof MyRectangle && ((MyRectangle) view).getClassInfo() != null) {
            MyClassInfo info = ((MyRectangle) view).getClassInfo();
            System.out.println(info.getName() + " " + info.getPlace());
        }
        // Recursion goes depth first, so the output follows the order of the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
