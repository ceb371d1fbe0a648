// Stand-in for the old AdMob SDK (com.google.ads): loads no ad.
package com.google.ads;

/**
 * Empty here, while AdMob's Ad declares loadAd and isReady.
 */
public interface Ad {
}
