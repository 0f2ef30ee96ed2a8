/*
 * Maps the fixed channel string to a category label by checking rules in order, where the first
 * match replaces the value, then logs and returns the result under the shared tag; the older
 * variant uses fewer rules.
 */
package org.garlebex.util;

import android.util.Log;

public class ChannelUtils {
    private static String TAG = "IL_BRIDGE";
    private static String CHANNEL_NAME = "mi";
    public static String test = "mi";

    public static String getChannelName() {
        if (CHANNEL_NAME == null || CHANNEL_NAME == ""){

        }

        String channel = CHANNEL_NAME;
        // The stub marker is checked first, so it wins over any keyword match.
        if (channel.contains("_STUB")) {
            channel = "UNKNOWN";
        } else if (channel.contains("抖音") || channel.contains("头条") || channel.contains("巨量") || channel.contains("联盟")) {
            channel = "买量";
        } else if (CHANNEL_NAME.equals("m4399") || CHANNEL_NAME.equals("mi") || CHANNEL_NAME.equals("vivo") || CHANNEL_NAME.equals("mz")) {
            channel = "硬核";
        } else if (channel.contains("taptap") || channel.contains("好游快爆") || channel.contains("豌豆荚") || channel.contains("摸摸鱼") || channel.contains("酷酷跑")) {
            channel = "自有渠道";
        }
        Log.d(TAG, "ChannelController getChannelName: " + channel);
        return channel;
    }

    public static String oldGetChannelName() {
        if (CHANNEL_NAME == null || CHANNEL_NAME == ""){
        }
        String channel = CHANNEL_NAME;
        if (channel.contains("_STUB")) {
            channel = "UNKNOWN";
        } else if (CHANNEL_NAME.contains("巨量")) {
            channel = "买量1";
        }  else if (channel.contains("抖音")||channel.contains("头条")) {
            channel = "买量2";
        }else if(CHANNEL_NAME.equals("m4399") || CHANNEL_NAME.equals("mi") ||CHANNEL_NAME.equals("vivo") || CHANNEL_NAME.equals("mz")){
            channel = "硬核";
        }
        Log.d(TAG, "ChannelController getChannelName: " + channel);
        return channel;
    }
}
