// Stand-in for the NGA ad SDK (an ad service, not rebuilt): a loaded banner, shown as a plain
// solid-colour placeholder with the word "Ad" in its container.
package cn.sirius.nga.properties;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class NGABannerController implements NGAdController {
    private final ViewGroup container;
    private final NGAdListener listener;

    NGABannerController(ViewGroup container, NGAdListener listener) {
        this.container = container;
        this.listener = listener;
    }

    public void showAd() {
        float density = container.getResources().getDisplayMetrics().density;
        TextView banner = new TextView(container.getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        container.removeAllViews();
        container.addView(banner, new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
        listener.onShowAd();
    }
}
