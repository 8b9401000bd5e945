/*
 * Checks whether a named package is installed and, if it is, shows UninstallDialog, whose confirm
 * button opens the system uninstall screen for that package.
 */
package com.jaldedor.o2o.buyer.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public class UninstallUtils {
    public static void uninstall(final Activity activity, final String packageName) {
        Log.e("UNINSTALLDIALOG", packageName);

        if (checkPackage(activity, packageName)) {

            final UninstallDialog dialog = new UninstallDialog(activity);
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DELETE);
                    // ACTION_DELETE with a package: URI asks the system to uninstall; the dialog
                    // itself stays open behind that screen.
                    intent.setData(Uri.parse("package:" + packageName));
                    activity.startActivity(intent);
                }
            });

            dialog.show();
        }

    }

    private static boolean checkPackage(Activity activity, String packageName) {
        // A null or empty name counts as not installed, so no dialog appears.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }

        try {

            // The lookup succeeds only for a package the system knows; NameNotFoundException means
            // it is absent and becomes false.
            activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;

        } catch (PackageManager.NameNotFoundException e) {

            return false;

        }
    }
}
