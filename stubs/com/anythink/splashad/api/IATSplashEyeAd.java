// Stand-in for the ad SDK's splash-eye ad, which the stand-in never hands out.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
