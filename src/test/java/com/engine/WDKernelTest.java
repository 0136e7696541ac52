/*
 * Calls WDKernel's entry points on a launched MainActivity as the game calls them. Outcomes are
 * read from Robolectric's started intents, dialogs, toasts and the Unity message log. The install
 * helper adds packages so that each call's installed and not-installed branches are covered.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/** WDKernel's own calls, made on the running MainActivity as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class WDKernelTest {
    private static final String STORE_LINK = "market://details?id=com.example.game";
    private MainActivity activity;

    @Before
    public void setUp() {
        // Every test starts from a fully launched activity with its ads registered.
        activity = Game.launch();
    }

    private void install(String packageName) {
        // Filling in both PackageInfo and its applicationInfo lets the shadow package manager
        // report the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private Intent started() {
        // This removes and returns the next started intent, or null if none is left. Each call
        // therefore sees only the intents not yet read.
        return shadowOf(activity).getNextStartedActivity();
    }

    private AlertDialog dialog() {
        // Idling first runs any posted code that creates the dialog before the latest one is read.
        Game.idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void messageBoxShowsTitleMessageAndOk() {
        activity.showMessageBox("Title", "Message");
        AlertDialog dlg = dialog();
        assertTrue(dlg.isShowing());
        assertEquals("Title", shadowOf(dlg).getTitle().toString());
        assertEquals("Message", shadowOf(dlg).getMessage().toString());
        assertEquals("Ok", dlg.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void linksPinStoreLinksToTheStoreOnlyWhenItIsInstalled() {
        activity.ShowLink(STORE_LINK);
        Game.idle();
        // Without the store package installed, the link opens as ACTION_VIEW with no package and
        // with FLAG_ACTIVITY_NEW_TASK.
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(STORE_LINK), intent.getData());
        assertNull(intent.getPackage());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        install("com.android.vending");
        activity.ShowLink(STORE_LINK);
        Game.idle();
        // Once the store package is installed, the store link is pinned to it. An https link stays
        // unpinned either way.
        assertEquals("com.android.vending", started().getPackage());

        activity.ShowLink("https://example.com/");
        Game.idle();
        intent = started();
        assertEquals(Uri.parse("https://example.com/"), intent.getData());
        assertNull(intent.getPackage());

        // With checkActivities on, an intent that no activity resolves is not started. The test
        // passes only if ShowLink neither starts anything nor throws.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.ShowLink("https://example.com/");
        Game.idle();
        assertNull(started());
    }

    @Test
    public void rateDialogOkOpensTheLinkAndNoDismisses() {
        activity.ShowRateDlg("Rate", "Like it?", STORE_LINK);
        AlertDialog dlg = dialog();
        assertEquals("Rate", shadowOf(dlg).getTitle().toString());
        // The neutral button closes the dialog without starting anything. The positive button
        // opens the link under the same pinning rules as ShowLink.
        dlg.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Game.idle();
        assertFalse(dlg.isShowing());
        assertNull(started());

        activity.ShowRateDlg("Rate", "Like it?", STORE_LINK);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        Intent intent = started();
        assertEquals(Uri.parse(STORE_LINK), intent.getData());
        assertNull(intent.getPackage());

        install("com.android.vending");
        activity.ShowRateDlg("Rate", "Like it?", STORE_LINK);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertEquals("com.android.vending", started().getPackage());

        activity.ShowRateDlg("Rate", "Like it?", "https://example.com/");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        intent = started();
        assertEquals(Uri.parse("https://example.com/"), intent.getData());
        assertNull(intent.getPackage());
    }

    @Test
    public void languageFollowsTheDefaultLocale() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            assertEquals("fr", activity.getCurrentLanguage());
        } finally {
            // The default locale is restored even if the check fails, so later tests run under the
            // original locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void shareGoesToTheNamedAppWhenInstalledElseDirect() throws Exception {
        File img = File.createTempFile("shot", ".png");
        // The temp file is given one byte, so it exists as a regular file and shareIntent attaches
        // it.
        Files.write(img.toPath(), new byte[]{1});
        assertFalse(activity.HasApp("com.example.chat"));
        install("com.example.chat");
        assertTrue(activity.HasApp("com.example.chat"));

        // Because the package is installed, Share pins ACTION_SEND to it and attaches the image as
        // a file Uri.
        activity.Share(img.getPath(), "Play with me", "com.example.chat");
        Game.idle();
        Intent intent = started();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.example.chat", intent.getPackage());
        assertEquals("Play with me", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(img), intent.getParcelableExtra(Intent.EXTRA_STREAM));

        // A missing file gives text/plain with no stream, and an empty package name goes through
        // the chooser.
        activity.Share("/no/such/file.png", "Play with me", "");
        Game.idle();
        intent = started();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        assertNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // An existing image paired with a package that is not installed also falls back to the
        // chooser.
        activity.Share(img.getPath(), "Play with me", "com.example.other");
        Game.idle();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
    }

    @Test
    public void tipsAreShortFor0LongOtherwiseAndNoneOnceFinishing() {
        // A duration of 0 gives LENGTH_SHORT, and 3, like any other value, gives LENGTH_LONG.
        activity.ShowTips("short", 0);
        Game.idle();
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        activity.ShowTips("long", 3);
        Game.idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        activity.finish();
        activity.ShowTips("late", 0);
        Game.idle();
        // The count stays at 2, so no toast is shown once the activity is finishing.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void socialPagesOpenTheAppWhenInstalledElseTheWebPage() {
        String[] apps = {"com.twitter.android", "com.facebook.katana", "com.google.android.apps.plus"};
        for (int type = 0; type < 3; type++) {
            // For types 0 to 2, an https page opens while the app is missing. Once it is
            // installed, types 0 and 1 open an app link and type 2 is pinned to the package. Type
            // 3 starts nothing.
            activity.OpenWedo1SNSUrl(type);
            Game.idle();
            assertEquals("https", started().getData().getScheme());
            install(apps[type]);
            activity.OpenWedo1SNSUrl(type);
            Game.idle();
            Intent intent = started();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            if (type == 2) {
                assertEquals(apps[type], intent.getPackage());
            } else {
                assertNotEquals("https", intent.getData().getScheme());
            }
        }
        activity.OpenWedo1SNSUrl(3);
        Game.idle();
        assertNull(started());
    }

    @Test
    public void mailStartsMailtoOrToastsWhenNoAppTakesIt() {
        activity.MailSendTo("a@example.com", "Subject", "Body");
        Game.idle();
        Intent intent = started();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals(Uri.parse("mailto:a@example.com"), intent.getData());
        assertEquals("Subject", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", intent.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity.getApplication()).checkActivities(true);
        // When no app takes the mailto intent, a short "Failed to send" toast is shown instead.
        activity.MailSendTo("a@example.com", "Subject", "Body");
        Game.idle();
        assertEquals("Failed to send", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void rightSettingsOpenThisAppsDetailsPage() {
        // No idle comes before the check, so the settings intent must already be started when the
        // call returns.
        activity.ShowRightSettings();
        Intent intent = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.engine"), intent.getData());
    }

    @Test
    public void deviceIdIs32HexDigitsStableAndFollowsAndroidId() {
        String id = activity.GetDeviceID();
        // The id must be 32 lowercase hex digits and the same on every call. Changing ANDROID_ID
        // changes it.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, activity.GetDeviceID());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertNotEquals(id, activity.GetDeviceID());
    }

    @Test
    public void publishPlatformAndMoreGames() {
        // The expected platform string must match exactly.
        assertEquals("googleplay", activity.GetPublishPlatform());
        activity.ShowMoreGames();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void redemptionCodeResultReachesUnity() {
        activity.ShowSerialNumUI("googleplay");
        AlertDialog dlg = dialog();
        ((EditText) shadowOf(dlg).getView()).setText("ABC123");
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.ShowSerialNumUI("googleplay");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();

        assertEquals(2, Game.unityMessages().size());
        assertEquals("AdsManager.GetSerialResult([serialNum]ABC123[resCode]1[resVal]Code not accepted)",
                Game.unityMessages().get(0));
        assertEquals("AdsManager.GetSerialResult([serialNum][resCode]1[resVal]Code not accepted)",
                Game.unityMessages().get(1));
    }

    @Test
    public void quitFinishesTheActivity() {
        // Quitting finishes the activity right away, with no idle in between.
        activity.ShowQuitAd(true);
        assertTrue(activity.isFinishing());
    }
}
