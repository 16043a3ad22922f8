/*
 * Starts the ChannelIO chat plugin with a plugin key chosen from the user's saved nation code.
 * bootChannelPlugin reads the code through PrefUtil and maps it to one of eleven key constants. It
 * then initializes ChannelIO with the context and boots it with settings built from that key.
 * Several codes share one key, and any code not listed falls back to the ETC key.
 */
package allelin.kmall.channelplugin;

import android.content.Context;

import allelin.kmall.util.PrefUtil;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.ChannelPluginSettings;

public class ChannelPluginUtil {

    /**
     * One key per language group; only bootChannelPlugin reads them, through the nation switch.
     */
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_ETC = "YOUR_CHANNEL_PLUGIN_KEY_ETC";
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_EN = "YOUR_CHANNEL_PLUGIN_KEY_EN";
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_ID = "YOUR_CHANNEL_PLUGIN_KEY_ID";
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_KH = "YOUR_CHANNEL_PLUGIN_KEY_KH";
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_KR = "YOUR_CHANNEL_PLUGIN_KEY_KR";
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_MM = "YOUR_CHANNEL_PLUGIN_KEY_MM";
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_NP = "YOUR_CHANNEL_PLUGIN_KEY_NP";
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_TH = "YOUR_CHANNEL_PLUGIN_KEY_TH";
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_UZ = "YOUR_CHANNEL_PLUGIN_KEY_UZ";
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_CN = "YOUR_CHANNEL_PLUGIN_KEY_CN";
    private static final String CHANNEL_PLUGIN_ID_AIRTICKET_VN = "YOUR_CHANNEL_PLUGIN_KEY_VN";

    /**
     * Reads the nation each time it runs, so calling it again after the saved nation changes boots
     * with the key for the new nation.
     */
    public static void bootChannelPlugin(Context context) {
        PrefUtil prefUtil = new PrefUtil(context);

        // pick the channel plugin by the saved nation code
        String channelPluginId;
        // Matching is exact and case-sensitive. For example "kg" falls through to the UZ key,
        // "etc" maps to EN rather than ETC, and an unlisted code such as "fr" reaches default and
        // gets ETC.
        switch (prefUtil.getNation()) {
            case "kr":
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_KR;
                break;
            // "tp" has no key of its own and shares the ID key with "id".
            case "tp":
            case "id":
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_ID;
                break;
            case "th":
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_TH;
                break;
            case "kh":
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_KH;
                break;
            case "kz":
            case "kg":
            case "uz":
            case "ru":
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_UZ;
                break;
            case "np":
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_NP;
                break;
            case "bd":
            case "ph":
            case "pk":
            case "za":
            case "gh":
            case "mn":
            case "ng":
            case "etc":
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_EN;
                break;
            case "cn":
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_CN;
                break;
            case "mm":
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_MM;
                break;
            case "vn":
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_VN;
                break;
            default:
                channelPluginId = CHANNEL_PLUGIN_ID_AIRTICKET_ETC;
                break;
        }

        // initialize runs before boot on every call, so the plugin is set up with this context
        // before the settings are applied.
        ChannelIO.initialize(context);
        ChannelIO.boot(new ChannelPluginSettings(channelPluginId));
    }
}
