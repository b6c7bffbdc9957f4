/*
 * Runs ExampleActivity through its lifecycle under Robolectric with the screen named by the
 * "screen" system property. It lets the main looper finish its queued work, then lays the window
 * out at 480 by 800. Finally it draws the window into a bitmap and writes that bitmap as a PNG.
 */
package im.getsocial.sdk.ui.example;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example app under Robolectric and saves what it shows as target/example-SCREEN.png.
 * Started by: mvn -B test -Pexample -Dscreen=feed|comments|notifications|invites
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

  @Test
  public void run() throws Exception {
    // Without the property, the feed is taken.
    String screen = System.getProperty("screen", "feed");
    Intent intent = new Intent().putExtra("screen", screen);
    // setup() takes the activity through create, start and resume, so onCreate has already shown
    // the screen here.
    ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
    // Runs everything posted to the main thread before the window is drawn.
    shadowOf(Looper.getMainLooper()).idle();
    View decor = activity.getWindow().getDecorView();
    // Exact specs force the 480 by 800 size that the bitmap is made with.
    decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // A relative path, resolved against the working folder; the target folder must already exist,
    // or the stream fails to open.
    File file = new File("target/example-" + screen + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }
}
