package com.lemon.gstsupport;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lemon.gstsupport.Activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): launches the launcher activity with the real Application against
 * the stand-in service, saves the first screen as target/screen.png and prints its title.
 * Surefire runs it only when asked for by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("the first screen", () -> activity.findViewById(R.id.login) != null);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so this must run after setup() and the
        // wait have given the view a layout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory. Try-with-resources closes
        // the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + title(activity) + " (saved as target/screen.png)");
    }
}
