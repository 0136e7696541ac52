// Stand-in for the maker's SDK and its online services (not rebuilt). Online parameters are the
// Java system properties "wedo1." + key; the redemption server refuses every code; the self
// full-screen ad is a plain placeholder that shows until it is closed; Quit finishes the activity
// without a quit ad.
package com.wedo1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Wedo1SDK {
    private static final Wedo1SDK instance = new Wedo1SDK();
    private Activity activity;
    private Dialog fullAd;

    public static Wedo1SDK Share() {
        return instance;
    }

    public void Init(Activity activity) {
        this.activity = activity;
    }

    public String GetCfg(String key) {
        return System.getProperty("wedo1." + key);
    }

    public void ShowMoreGames() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("More games")
                        .setMessage("No more games in this build.")
                        .setPositiveButton("Ok", null)
                        .show();
            }
        });
    }

    public void ShowRedemptionCodeDlg(final Wedo1RedemptionCodeListener listener, String publishChannel) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final EditText input = new EditText(activity);
                new AlertDialog.Builder(activity)
                        .setTitle("Redemption code")
                        .setView(input)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                listener.OnResult(input.getText().toString(), 1, "Code not accepted");
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
    }

    public boolean IsFullAdReady() {
        return activity != null;
    }

    public boolean IsFullAdShowing() {
        return fullAd != null && fullAd.isShowing();
    }

    public void ShowFullAd() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                FrameLayout page = new FrameLayout(activity);
                page.setBackgroundColor(Color.rgb(0xF0, 0x8C, 0x00));
                TextView label = new TextView(activity);
                label.setText("Ad");
                label.setTextColor(Color.BLACK);
                label.setTextSize(48);
                page.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
                Button close = new Button(activity);
                close.setText("Close");
                page.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                fullAd = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                fullAd.setContentView(page);
                close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        fullAd.dismiss();
                    }
                });
                fullAd.show();
            }
        });
    }

    public void Quit(Activity activity, boolean showQuitAd) {
        activity.finish();
    }
}
