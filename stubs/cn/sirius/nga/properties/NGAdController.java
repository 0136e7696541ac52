// Stand-in for the NGA ad SDK (an ad service, not rebuilt): a loaded ad.
package cn.sirius.nga.properties;

public interface NGAdController {
}
