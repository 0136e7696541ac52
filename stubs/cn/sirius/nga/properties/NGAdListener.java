// Stand-in for the NGA ad SDK (an ad service, not rebuilt): the callbacks that every ad type has.
package cn.sirius.nga.properties;

public interface NGAdListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T ngAdController);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int errorCode, String errorMsg);
}
