// Stand-in for the NGA ad SDK (an ad service, not rebuilt): what one ad request carries.
package cn.sirius.nga.properties;

import android.app.Activity;

public abstract class NGAdProperties {
    protected Activity activity;
    protected String appId;
    protected String posId;
    protected NGAdListener listener;

    protected NGAdProperties(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public NGAdListener getListener() {
        return listener;
    }

    public abstract NGAdController createController();
}
