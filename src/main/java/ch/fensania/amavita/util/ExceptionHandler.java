/*
 * Turns an uncaught exception into a text crash report and relaunches HomeActivity with it. The
 * handler formats the throwable's stack trace and appends build fields for the device and
 * firmware. It places the report as an Intent extra, starts the activity through the stored
 * Activity, then ends the process. The launch must come before the process is killed, or the
 * report would never leave it.
 */
package ch.fensania.amavita.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import ch.fensania.amavita.ui.HomeActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity myContext;
    private final String LINE_SEPARATOR = "\n";

    public ExceptionHandler(Activity context) {
        myContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        // printStackTrace writes through the PrintWriter into the StringWriter, so the full trace,
        // causes included, ends up in one string.
        exception.printStackTrace(new PrintWriter(stackTrace));
        String stackTraceText = stackTrace.toString();

        // Device information
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String id = Build.ID;
        String product = Build.PRODUCT;

        // Firmware/OS information
        String sdk = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;
        String incremental = Build.VERSION.INCREMENTAL;

        //Building report
        Intent sendIntent = new Intent(myContext, HomeActivity.class);
        String reportErrorText =
                "************ CAUSE OF ERROR ************\n\n"
                        + stackTraceText
                        + "\n************ DEVICE INFORMATION ***********\n"
                        + "Brand: " + brand + LINE_SEPARATOR
                        + "Device: " + device + LINE_SEPARATOR
                        + "Model: " + model + LINE_SEPARATOR
                        + "Id: " + id + LINE_SEPARATOR
                        + "Product: " + product + LINE_SEPARATOR
                        + "\n************ FIRMWARE ************\n" + "SDK: " + sdk + LINE_SEPARATOR + "Release: "
                        + release + LINE_SEPARATOR
                        + "Incremental: " + incremental + LINE_SEPARATOR;

        // Whoever reads the report must look it up under this same key.
        sendIntent.putExtra("uncaught_handled_error", reportErrorText);
        myContext.startActivity(sendIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if killProcess returns; status 10 then ends the JVM anyway.
        System.exit(10);
    }

}
