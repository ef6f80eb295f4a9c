/*
 * Holds static icon lookup data: a device model name is matched by prefix to an icon resource, and
 * random indices are drawn into the built-in scene and group cover arrays. ThreadLocalRandom gives
 * each thread its own generator.
 */
package cn.com.seltaria.aqstar;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public abstract class Constants {

    public static final String APK_DOWNLOAD_URL = "http://aq.vendor.example/apk/install.html";


    /**
     * Keys are all four characters and distinct, so at most one prefixes any name and HashMap's
     * unordered iteration cannot change the result.
     */
    private static final Map<String, Integer> deviceIcons;

    static {
        deviceIcons = new HashMap<>();
        deviceIcons.put("AQ-W", R.mipmap.ic_aqw);
        deviceIcons.put("AQ-D", R.mipmap.ic_aqd);

        deviceIcons.put("AQ-J", R.mipmap.ic_aqj);
        deviceIcons.put("AQ-N", R.mipmap.ic_aqn);
        deviceIcons.put("AQ-Z", R.mipmap.ic_aqz);
        deviceIcons.put("AQ-X", R.mipmap.ic_aqx);

        deviceIcons.put("AQ-T", R.mipmap.ic_aqt);
    }

    /**
     * Returns null for a null or unmatched name. "AQ-SP" is tested first because "AQ-S" also
     * prefixes it: "AQ-SP2" gives ic_aqsp, "AQ-S2" ic_aqs, "AQ-W1" ic_aqw.
     */
    public static Integer getDeviceIconByName(String name) {
        if (null == name) {
            return null;
        }
        if (name.startsWith("AQ-SP")) {
            return R.mipmap.ic_aqsp;
        }
        if (name.startsWith("AQ-S")) {
            return R.mipmap.ic_aqs;
        }
        for (Map.Entry<String, Integer> entry : deviceIcons.entrySet()) {
            if (name.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Positions match builtInSceneBlurIcons by name, so one index selects a pair.
     */
    public static final int[] builtInSceneIcons = {
            R.mipmap.ic_scene_green_grass,
            R.mipmap.ic_scene_red_grass,
            R.mipmap.ic_scene_moss,
            R.mipmap.ic_scene_pepper,
            R.mipmap.ic_scene_rainforest,
            R.mipmap.ic_scene_fully_on,
            R.mipmap.ic_scene_fully_off,
            R.mipmap.ic_scene_biotope,
    };

    public static final int[] builtInSceneBlurIcons = {
            R.drawable.bg_item_scene_gress_grass,
            R.drawable.bg_item_scene_red_grass,
            R.drawable.bg_item_scene_moss,
            R.drawable.bg_item_scene_pepper,
            R.drawable.bg_item_scene_rainforest,
            R.drawable.bg_item_scene_full_on,
            R.drawable.bg_item_scene_full_off,
            R.drawable.bg_item_scene_biotope,
    };

    /**
     * Results are 0,1,2,3,4,7, with 4 three times as likely (3/8) as each other value (1/8).
     */
    public static int randomSceneBuiltinIconIndex() {
        int nextInt = ThreadLocalRandom.current().nextInt(builtInSceneIcons.length);
        if (nextInt == 5 || nextInt == 6) { // fully on/off icons are not picked; use index 4 instead
            return 4;
        }
        return nextInt;
    }

    public static final int[] builtInGroupCovers = {
            R.mipmap.ic_group_builtin_cover1,
            R.mipmap.ic_group_builtin_cover2,
            R.mipmap.ic_group_builtin_cover3,
            R.mipmap.ic_group_builtin_cover4,
    };

    /**
     * Uniform over 0 to 3, one per cover.
     */
    public static int randomDeviceGroupBuiltinCoverIndex() {
        return ThreadLocalRandom.current().nextInt(builtInGroupCovers.length);
    }
}
