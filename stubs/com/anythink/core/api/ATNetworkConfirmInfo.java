// Stand-in for the ad SDK's download-confirm details.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
