/*
 * Builds an ACTION_SEND intent with the text and, when the path names an existing regular file,
 * the image as a stream. The intent is then either pinned to one package or wrapped in the system
 * chooser. hasApp lets callers choose between the two.
 */
package com.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;

/**
 * Shares a text, with an image file when one exists, to a named app or through the system chooser.
 */
public class ShareUtil {

    public static boolean hasApp(Context context, String packageName) {
        try {
            // Any installed package counts. A missing package raises NameNotFoundException, which
            // becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void fixtoolshare(String toolname, Activity activity, String text, String imgFileName) {
        Intent intent = shareIntent(text, imgFileName);
        // Nothing here checks that the package is installed. If no activity in it takes the
        // intent, startActivity throws ActivityNotFoundException, so callers check hasApp first.
        intent.setPackage(toolname);
        activity.startActivity(intent);
    }

    /**
     * The image and text come in the opposite order from fixtoolshare's parameters. The chooser is
     * given a null title.
     */
    public static void shareDirect(Activity activity, String imgFileName, String text) {
        activity.startActivity(Intent.createChooser(shareIntent(text, imgFileName), null));
    }

    private static Intent shareIntent(String text, String imgFileName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        File img = new File(imgFileName);
        // isFile is false for a missing path or a directory, and either case sends text only as
        // text/plain.
        if (img.isFile()) {
            // The image goes as a file:// Uri, which the default VM policy forbids from API 24.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(img));
        } else {
            intent.setType("text/plain");
        }
        return intent;
    }
}
