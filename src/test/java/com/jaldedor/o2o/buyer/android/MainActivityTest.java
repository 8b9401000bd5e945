/*
 * Checks MainActivity under Robolectric: the WebView setup and the two JavaScript objects it
 * registers, the routing of links, going back and exiting on a double press, location fixes
 * reaching the page along with the lifecycle of the location updates, and the prompt to uninstall
 * an old package. The static call helper reaches methods on the activity's private JS objects by
 * reflection and is also used by AliPayTest.
 */
package com.jaldedor.o2o.buyer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jaldedor.o2o.buyer.android.utils.UninstallDialog;
import com.jaldedor.o2o.buyer.android.utils.UninstallUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The page the activity loads at start; the back test treats a page at this URL as home.
     */
    private static final String HOME = "http://localhost:18080/";

    /** Calls a public method of one of MainActivity's private JS objects, as the page would. */
    static Object call(Object target, String name, Object... args) throws Exception {
        // Only the target's own declared methods are searched, and the first one with a matching
        // name and argument count wins, so overloads with the same count are not told apart.
        // setAccessible is needed because the declaring classes are private; invoke unboxes
        // wrapped arguments such as 0 for int parameters.
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void startShowsTheSiteAndLendsTheJsObjects() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);

        // The activity must run inside the app's own Application subclass.
        assertTrue(activity.getApplication() instanceof BuyerApp);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDatabaseEnabled());
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("ouLocation"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("ouAliPay"));
    }

    @Test
    public void linksDialOpenOutsideSitesOrLoadWithTheLoadingDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A tel: link is handed to the system as an ACTION_VIEW intent instead of being loaded.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4008001234"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // A link to another site opens outside the app, and the WebView stays on HOME.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.com/goods/1"));
        assertEquals("http://example.com/goods/1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());

        // A link on the site itself loads in the WebView behind the loading dialog, which
        // onPageFinished closes.
        assertTrue(client.shouldOverrideUrlLoading(webView, HOME + "goods/1"));
        assertEquals(HOME + "goods/1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(webView, HOME + "goods/1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backGoesBackOffTheHomePageAndTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        shadowOf(webView).setCanGoBack(true);
        // A finished page away from HOME, with history behind it, makes back navigate instead of
        // offering to exit.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost:18081/other");

        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // Going back shows no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, HOME);
        activity.onBackPressed();
        // On the home page the first press only warns.
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        // After 2 s of main-looper time the earlier press no longer counts, so the next press
        // warns again instead of exiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A second press within the window kills the process and does not go back.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void locationFixReachesThePageAndStopsLocation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = controller.get().findViewById(R.id.webview);
        LocationManager locationManager =
                (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // locationAndroid starts locating and returns the object the page reads the fix from.
        Object result = call(shadowOf(webView).getJavascriptInterface("ouLocation"), "locationAndroid");

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        shadowOf(locationManager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        assertEquals(1, call(result, "isFinished"));
        assertEquals(30.27, (double) call(result, "getLat"), 0);
        assertEquals(120.15, (double) call(result, "getLng"), 0);
        // The first accepted fix removes the updates; resume requests them again and pause removes
        // them.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        controller.resume();
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        controller.pause();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void onlyFixesOfType61_66_161AreTaken() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        Object result = call(shadowOf(webView).getJavascriptInterface("ouLocation"), "locationAndroid");
        // MyLocationListener is private, so it is built by reflection with its enclosing activity.
        Constructor<?> constructor = Class.forName(MainActivity.class.getName() + "$MyLocationListener")
                .getDeclaredConstructor(MainActivity.class);
        constructor.setAccessible(true);
        BDLocationListener listener = (BDLocationListener) constructor.newInstance(activity);

        // Type 62 is not one of the accepted types, so the result stays unfinished, while 66
        // finishes it.
        listener.onReceiveLocation(new BDLocation(62, 1, 2));
        assertEquals(0, call(result, "isFinished"));
        listener.onReceiveLocation(new BDLocation(66, 1, 2));
        assertEquals(1, call(result, "isFinished"));
    }

    @Test
    public void oldVersionPromptsToUninstall() {
        String oldPackage = "com.jaldedor.o2o.buyer";
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = oldPackage;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = oldPackage;
        // Installing the old package name is what makes the activity show its uninstall prompt at
        // start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        UninstallDialog dialog = (UninstallDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The prompt cannot be dismissed with back; only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(((TextView) dialog.findViewById(R.id.uninstall_text_view)).getText().length() > 0);
        // Confirm asks the system to delete the old package through a package: URI.
        dialog.findViewById(R.id.confirm_button).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.DELETE", delete.getAction());
        assertEquals("package:" + oldPackage, delete.getDataString());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noPromptWithoutTheOldVersion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UninstallDialog);
        // Calling uninstall directly with a name for which no package is installed also shows no
        // dialog.
        UninstallUtils.uninstall(activity, "");
        assertFalse(ShadowDialog.getLatestDialog() instanceof UninstallDialog);
    }
}
