// Stands in for the Eyes status-bar library (flyn.Eyes, the project's own copy with a colour
// overload), which no registry here serves. Only the calls the app makes.
package flyn;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Eyes {

    /** Status-bar colour when the background is not hidden: a translucent dark scrim. */
    private static final int TRANSLUCENT_SCRIM = Color.argb(64, 0, 0, 0);

    /**
     * Lets the screen's content run under the status bar. With hideStatusBarBackground the bar
     * is fully transparent, otherwise it keeps a translucent dark scrim.
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = prepare(activity);
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : TRANSLUCENT_SCRIM);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Colours the status bar with colorHex (e.g. "#fe5454", matching the title bar); the content
     * stays below it. With hideStatusBarBackground the colour is shown as is, otherwise under the
     * translucent dark scrim. Light colours get dark status-bar icons.
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground, String colorHex) {
        int color;
        try {
            color = Color.parseColor(colorHex);
        } catch (RuntimeException e) {
            translucentStatusBar(activity, hideStatusBarBackground);
            return;
        }
        if (!hideStatusBarBackground) {
            color = blend(color, TRANSLUCENT_SCRIM);
        }
        Window window = prepare(activity);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (isLight(color)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static Window prepare(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }

    /** The overlay colour (with its alpha) painted over the opaque base colour. */
    private static int blend(int base, int overlay) {
        float a = Color.alpha(overlay) / 255f;
        int r = (int) (Color.red(overlay) * a + Color.red(base) * (1 - a));
        int g = (int) (Color.green(overlay) * a + Color.green(base) * (1 - a));
        int b = (int) (Color.blue(overlay) * a + Color.blue(base) * (1 - a));
        return Color.rgb(r, g, b);
    }

    private static boolean isLight(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 186;
    }
}
