/*
 * Ends the app by killing its own process.
 */
package com.jaldedor.o2o.buyer.android.utils;

import android.os.Process;

public class Utils {

    /**
     * 退出程序
     */
    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
