/*
 * Activity base that hosts a Unity player and connects game calls to the ad manager, the Wedo1SDK
 * helper and Android UI. Lifecycle, back-key, activity-result and permission callbacks are passed
 * on to admgr before the super call. Methods that touch UI post a Runnable to m_Handler, so they
 * run on the activity's main looper whichever thread calls them. Results go back to the Unity
 * object "AdsManager" with UnitySendMessage. A subclass calls Initialize with the player, may call
 * requestRunTimePermission, and overrides OnAdMgrInit, which runs when that request finishes.
 */
package com.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.wedo1.Wedo1RedemptionCodeListener;
import com.wedo1.Wedo1SDK;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

public class WDKernel extends Activity implements VideoAdListener {
    /**
     * Created with the activity on the main thread, so the Runnables posted here run on the UI
     * thread.
     */
    protected Handler m_Handler = new Handler();
    public AdMgr admgr = new AdMgr();
    /**
     * Set by onUserLeaveHint and consumed and cleared by the next onStart.
     */
    private boolean needShowFullAd = false;
    /**
     * Read only in onStart, so it gates just the full-screen ad shown on return, not direct
     * ShowFullSceneAd calls.
     */
    private boolean enableAD = true;

    public void Initialize(UnityPlayer unityPlayer) {
        this.UnshowSystemUI();
        if (this.admgr != null) {
            // The activity is passed both as the host and as the VideoAdListener that receives
            // onVideoAdCompleted; the player is passed twice.
            this.admgr.Init(this, unityPlayer, unityPlayer, this);
        }
    }

    protected void onPause() {
        if (this.admgr != null) {
            this.admgr.OnPause();
        }

        super.onPause();
    }

    protected void onResume() {
        if (this.admgr != null) {
            this.admgr.OnResume();
        }

        super.onResume();
    }

    protected void onDestroy() {
        if (this.admgr != null) {
            this.admgr.OnDestroy();
        }

        super.onDestroy();
    }

    public void onActivityResult(int reqCode, int resCode, Intent data) 
    {
        if (this.admgr != null) {
            this.admgr.OnActivityResult(reqCode, resCode, data);
        }

        super.onActivityResult(reqCode, resCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
        if(this.admgr != null) {
            this.admgr.OnRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100001 is the request code used by requestRunTimePermission, so only that request
        // continues into OnPermissionRequestFinished.
        if(requestCode == 100001){
            this.OnPermissionRequestFinished();
        }
    }

    protected void requestRunTimePermission(String[] permissions){
        // An empty array, or an OS below API 23 where runtime permissions do not exist, skips the
        // request and continues at once, so OnAdMgrInit is reached on every path.
        if(permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            this.requestPermissions(permissions,100001);
        } else {
            this.OnPermissionRequestFinished();
        }
    }

    protected void OnPermissionRequestFinished(){
        this.OnAdMgrInit();
    }

    /**
     * Empty hook for subclasses; it is reached only through OnPermissionRequestFinished.
     */
    protected void OnAdMgrInit(){
        
    }

    public void ShowMoreGames() {
        Wedo1SDK.Share().ShowMoreGames();
    }

    public void showMessageBox(final String title, final String message) {
        m_Handler.post(new Runnable() {
            public void run() {
                AlertDialog dlg = new AlertDialog.Builder(WDKernel.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create();
                dlg.show();
            }
        });
    }

    public void ShowLink(final String url) {
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Store links are pinned to the store app package when it appears in the
                    // installed package list, so the store app opens them instead of a browser.
                    boolean isHttpMarket = (url.startsWith("market://") || url.startsWith("https://play.google.com"));
                    if(isHttpMarket) {
                        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
                        for(int i = 0; i < packages.size(); i++) {
                            PackageInfo packageInfo = packages.get(i);
                            if(packageInfo.packageName.equals("com.android.vending")) {
                                it.setPackage("com.android.vending");
                                break;
                            }
                        }
                    }
                    startActivity(it);
                } catch (Exception e) {
                    // Fallback: open the same URL with no package pinned; when no app can open it,
                    // nothing opens.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only the Ok button opens strUrl; No just dismisses the dialog.
     */
    public void ShowRateDlg(final String title, final String message, final String strUrl) {
        m_Handler.post(new Runnable() {
            public void run() {
                AlertDialog dlg = new AlertDialog.Builder(WDKernel.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    Uri uri = Uri.parse(strUrl);

                                    Intent intent = null;
                                    boolean isHttpMarket = (strUrl.startsWith("market://") || strUrl.startsWith("https://play.google.com"));
                                    // If the store package is not installed, the intent is left
                                    // unpinned; every branch assigns intent, so it is never null
                                    // at addFlags.
                                    if(isHttpMarket) {
                                        boolean hasMarket = false;
                                        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
                                        for(int i = 0; i < packages.size(); i++) {
                                            PackageInfo packageInfo = packages.get(i);
                                            if(packageInfo.packageName.equals("com.android.vending")) {
                                                intent = new Intent(Intent.ACTION_VIEW, uri);
                                                intent.setPackage("com.android.vending");
                                                hasMarket = true;
                                                break;
                                            }
                                        }
                                        if(!hasMarket) {
                                            intent = new Intent(Intent.ACTION_VIEW, uri);
                                        }
                                    } else {
                                        intent = new Intent(Intent.ACTION_VIEW, uri);
                                    }

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(intent);
                                }
                                catch(Exception e) {
                                    e.printStackTrace();
                                }

                                // The dialog is dismissed even when opening the link failed.
                                dialog.dismiss();
                            }
                        })
                        .setNeutralButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dlg.show();
            }
        });
    }

    public String getCurrentLanguage() {
        // Returns only the language code of the default locale, for example "en", without the
        // country.
        return Locale.getDefault().getLanguage();
    }

    public void EnableAd(boolean enable) {
        enableAD = enable;
    }

    public void ShowAd() {
        admgr.ShowBannerAd();
    }

    public void HideAd() {
        admgr.HideBannerAd();
    }

    public void TopAd(boolean bTop, int nHorizontal) {
        admgr.TopAd(bTop, nHorizontal);
    }

    public boolean IsBannerAdReady() {
        return admgr.IsBannerReady();
    }

    public boolean IsBannerShowed() {
        return admgr.IsBannerShowed();
    }

    public String GetCfgValue(String valName) {
        return admgr.GetCfgString(valName);
    }

    public void ShowSerialNumUI(String publishChannel) {
        Wedo1SDK.Share().ShowRedemptionCodeDlg(new Wedo1RedemptionCodeListener() {
            public boolean OnResult(String lpSerialNum, int nErrorCode, String lpErrorMessage) {
                // The three values are packed into one tagged string, since UnitySendMessage
                // carries a single string; serial "ABC", code 0 and message "ok" give
                // "[serialNum]ABC[resCode]0[resVal]ok".
                String serialNum = "[serialNum]"+lpSerialNum+"[resCode]"+nErrorCode+"[resVal]"+lpErrorMessage;
                UnityPlayer.UnitySendMessage("AdsManager", "GetSerialResult", serialNum);
                // Returning true is the value handed back to the redemption dialog for every
                // result, success or error.
                return true;
            }
        }, publishChannel);
    }

    public void ShowQuitAd(boolean showQuitAd) {
        Wedo1SDK.Share().Quit(this, showQuitAd);
    }

    public boolean IsVideoADReady() {
        return admgr.IsVideoAdReady();
    }

    public void ShowVideoAD() {
        admgr.ShowVideoAd();
    }

    public void Share(final String imgFileName, final String lpText, final String toolname) {
        m_Handler.post(new Runnable() {
            public void run() {
                // An empty toolname, or a tool whose app is not installed, falls back to the
                // direct share.
                if(!toolname.isEmpty() && ShareUtil.hasApp(WDKernel.this, toolname)){
                    ShareUtil.fixtoolshare(toolname, WDKernel.this, lpText, imgFileName);
                }else{
                    ShareUtil.shareDirect(WDKernel.this,imgFileName,lpText);
                }
            }
        });
    }

    public void ShowTips(final String msgStr, final int showTime) {
        m_Handler.post(new Runnable() {
            public void run() {
                // A toast for a finishing activity is skipped, since the Runnable may run after
                // the activity has begun to close.
                if(WDKernel.this.isFinishing())
                    return;
                int duration = Toast.LENGTH_SHORT;
                // Zero gives a short toast and any other value, negative included, gives a long
                // one.
                if(showTime != 0) {
                    duration = Toast.LENGTH_LONG;
                }
                Toast.makeText(WDKernel.this, msgStr, duration).show();
            }
        });
    }

    public void SendAnalycis(String keyStr) {

    }

    protected void UnshowSystemUI() {
        // Immersive sticky mode hides the status and navigation bars and lets swipes reveal them
        // only briefly; it is applied again in onStart because the flags can be lost when the
        // activity leaves the screen.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    protected void onStart() {
        if (this.admgr != null) {
            this.admgr.OnStart();
        }

        this.UnshowSystemUI();
        // With ads disabled the pending full-screen ad is dropped, not kept, because the flag is
        // cleared below either way.
        if (this.needShowFullAd && this.enableAD) {
            this.ShowFullSceneAd();
        }

        // Cleared on every start, so one home press gives at most one full-screen ad.
        this.needShowFullAd = false;
        super.onStart();
    }

    protected void onUserLeaveHint() {
        // A home press: the full-screen ad shows on the next start.
        if (this.admgr != null) {
            this.admgr.OnHome();
        }
        this.needShowFullAd = true;
        super.onUserLeaveHint();
    }

    protected void onStop() {
        if (this.admgr != null) {
            this.admgr.OnStop();
        }

        super.onStop();
    }

    public boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent) {
        switch(pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(this.admgr != null){
                    this.admgr.OnBack();
                }
            // The back key falls through: admgr.OnBack runs, then the default handling still
            // receives the key.
            default:
                return super.onKeyDown(pKeyCode, pKeyEvent);
        }
    }

    public boolean IsSelfAdReady() {
        return this.admgr.IsSelfAdReady();
    }

    public void ShowSelfAd() {
        this.admgr.ShowSelfAd();
    }

    public void ShowFullSceneAd() {
        this.admgr.ShowFullAd();
    }

    public boolean IsFullScreenAdShowing() {
        return this.admgr.IsFullAdShowing();
    }

    public boolean IsFullADReady() {
        return this.admgr.IsFullAdReady();
    }

    public void ShowSplashAd() {
        this.admgr.ShowSplashAd();
    }

    public boolean IsSplashADReady() {
        return this.admgr.IsSplashAdReady();
    }


    public void onVideoAdCompleted(boolean completed) {
        // UnitySendMessage takes only a string, so the flag is sent as "true" or "false".
        String message = completed?"true":"false";
        UnityPlayer.UnitySendMessage("AdsManager", "OnVideoAdCompleted", message);
    }

    public void OpenWedo1SNSUrl(final int snsType) {
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    Intent intent = null;
                    // Only values 0, 1 and 2 build an intent; each opens the app's own link when
                    // its package is installed and the web address otherwise. Any other value
                    // leaves intent null, and the call below runs inside the catch.
                    switch(snsType){
                        case 0:
                            if(HasApp("com.twitter.android")){
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplestudio"));
                            }else {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/examplestudio"));
                            }
                            break;
                        case 1:
                            if(HasApp("com.facebook.katana")){
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
                                // Only this branch adds FLAG_ACTIVITY_NEW_TASK; the other intents
                                // start with no extra flags.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }else{
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://facebook.com/examplestudio"));
                            }
                            break;
                        case 2:
                            if(HasApp("com.google.android.apps.plus")){
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://plus.google.com/100000000000000000001/"));
                                intent.setPackage("com.google.android.apps.plus");
                            }else{
                                intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://plus.google.com/100000000000000000001/"));
                            }
                            break;
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean HasApp(String appname){
        return ShareUtil.hasApp(this, appname);
    }

    public void MailSendTo(final String mailAddr, final String title, final String msg){
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    // ACTION_SENDTO with a mailto: address limits the chooser to mail apps; when
                    // none can handle it, startActivity throws and a short "Failed to send" toast
                    // is posted.
                    Intent data=new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:"+mailAddr));
                    data.putExtra(Intent.EXTRA_SUBJECT, title);
                    data.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(data);
                } catch (Exception e) {
                    ShowTips("Failed to send", 0);
                }
            }
        });
    }

    public void ShowRightSettings() {
        Intent localIntent = new Intent();
        // Opens the system details page for this package, where the user can grant permissions
        // that were denied.
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    // MD5 of build properties and ANDROID_ID, as 32 hex digits
    public String GetDeviceID() {
        String longID = "ANDROID " + Build.BOARD
                + " " + Build.BRAND
                + " " + Build.DEVICE
                + " " + Build.DISPLAY
                + " " + Build.HOST
                + " " + Build.ID
                + " " + Build.MANUFACTURER
                + " " + Build.MODEL
                + " " + Build.PRODUCT
                + " " + Build.TAGS
                + " " + Build.TYPE
                + " " + Build.USER
                + " " + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("md5");
        } catch (Exception e) {
            throw new RuntimeException("没有这个md5算法！");
        }
        byte s[] = m.digest(longID.getBytes());
        // Signum 1 reads the digest as a positive number, so toString(16) gives plain hex with no
        // minus sign.
        BigInteger bigInt = new BigInteger(1,s);

        String uniqueID = bigInt.toString(16);

        // toString(16) drops leading zeros, so the loop pads the result back to 32 digits; a
        // digest whose hex starts with "0a" comes out as 31 digits and gets one "0" added.
        for(int nLen = 32 - uniqueID.length(); nLen > 0; nLen--){
            uniqueID = "0" + uniqueID;
        }
        return uniqueID;
    }

    public String GetPublishPlatform(){
        // A fixed value, whatever store or device the app runs on.
        return "googleplay";
    }

}
