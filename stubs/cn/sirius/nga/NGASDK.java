// Stand-in for the NGA ad SDK (an ad service, not rebuilt): init accepts any non-empty appId, and
// loadAd answers on the main looper with a placeholder ad, or an error when the position id is empty.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAdProperties;

import java.util.Map;

public class NGASDK {
    public interface InitCallback {
        void success();

        void fail(Throwable t);
    }

    public void init(Activity activity, Map<String, Object> params, InitCallback callback) {
        Object appId = params.get("appId");
        if (appId != null && appId.toString().length() > 0) {
            callback.success();
        } else {
            callback.fail(new IllegalArgumentException("appId is empty"));
        }
    }

    public void loadAd(final NGAdProperties properties) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                properties.getListener().onRequestAd();
                if (properties.getPosId() == null || properties.getPosId().length() == 0) {
                    properties.getListener().onErrorAd(1, "position id is empty");
                } else {
                    properties.getListener().onReadyAd(properties.createController());
                }
            }
        });
    }
}
