// Stand-in for the NGA ad SDK (an ad service, not rebuilt): the banner ad's callbacks.
package cn.sirius.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
