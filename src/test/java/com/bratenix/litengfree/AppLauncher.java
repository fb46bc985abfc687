package com.bratenix.litengfree;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, the host here, doing only what a device would: it gives the
 * device an English voice and a speech recognizer, starts MainActivity (whose first run imports
 * the training words), then AppsActivity for -Dpage=N or a home-screen widget for
 * -Dwidget=search|word. It prints the texts on the screen and writes a picture of it to
 * -Dpng (screen.png by default). -Dtranslator=URL points the translator at a server.
 * Run: mvn -q test -Dtest=AppLauncher -Dpage=1
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TestSupport.prepareDevice();
        View root = TestSupport.firstRun().getWindow().getDecorView();
        if (System.getProperty("translator") != null)
            Settings.setString("translatorUrl", System.getProperty("translator"));
        TestSupport.initVoice();
        String page = System.getProperty("page");
        String widget = System.getProperty("widget");
        if (page != null) {
            root = TestSupport.page(Integer.parseInt(page)).getWindow().getDecorView();
        } else if (widget != null) {
            boolean word = "word".equals(widget);
            AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
            int id = shadowOf(manager).createWidget(word ? WordAppWidget.class : SearchAppWidget.class,
                    word ? R.layout.word_app_widget : R.layout.search_app_widget);
            View views = shadowOf(manager).getViewFor(id);
            FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
            frame.addView(views, new ViewGroup.LayoutParams(1080, word ? 500 : 200));
            frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(word ? 500 : 200, View.MeasureSpec.EXACTLY));
            frame.layout(0, 0, 1080, word ? 500 : 200);
            root = frame;
        }
        TestSupport.waitFor(() -> false, 1500);
        System.out.println(String.join("\n", TestSupport.texts(root)));

        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
