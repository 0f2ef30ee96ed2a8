/*
 * Static hooks for role creation, role level-up and purchases; each only writes one debug line
 * under the KuaishouLog tag, and only the purchase hook includes its arguments.
 */
package org.garlebex.kuaishou.log;

import android.util.Log;

public class KuaishouLogManager {
	public static final String TAG = "KuaishouLog";
	public static void onCreateRole(String roleName)
	{
		Log.d(TAG, "Log onCreateRole");
	}
	
	public static void onUpgradeRole(int level)
	{
		Log.d(TAG, "Log onUpgradeRole");
	}
	
	public static void onGamePurchase(String productId, String productName, boolean isSuccess, String price)
	{
		Log.d(TAG, "Log onGamePurchase, productId=" + productId + ", productName=" + productName + ", isSuccess=" + isSuccess + ", price=" + price);
	}
}
