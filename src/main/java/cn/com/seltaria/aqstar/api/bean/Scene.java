/*
 * A lighting scene, owned by a device or a device group, that uses either Param1 (MODE_QUICKFIX)
 * or Param2 (MODE_PRO). The private constructor limits creation to the three factories. ofBuiltIn
 * keeps the default quick mode, the two empty factories start editable user scenes, and
 * builtinIconIndex stays -1 until a to*Scene call sets it.
 */
package cn.com.seltaria.aqstar.api.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class Scene implements Serializable {
    public final static int MODE_QUICKFIX = 1, MODE_PRO = 2;

    private int id;
    private int deviceId;
    private int groupId;
    private String name;
    private boolean isBuiltIn;
    private String iconUri;
    private int builtinIconIndex = -1;
    private int mode = MODE_QUICKFIX;
    private Param1 param1;
    private Param2 param2;

    private Scene() {
    }

    /**
     * This changes and returns this same instance rather than a copy, so a built-in scene reused
     * here takes on the device id and icon. The same holds for toDeviceGroupScene.
     */
    public Scene toDeviceScene(int deviceId, int builtinIconIndex) {
        this.deviceId = deviceId;
        this.builtinIconIndex = builtinIconIndex;
        return this;
    }

    public Scene toDeviceGroupScene(int groupId, int builtinIconIndex) {
        this.groupId = groupId;
        this.builtinIconIndex = builtinIconIndex;
        return this;
    }

    public static Scene ofBuiltIn(String name, Param1 param1) {
        Scene scene = new Scene();
        scene.name = name;
        scene.isBuiltIn = true;
        scene.param1 = param1;
        return scene;
    }

    public static Scene emptyQuickSetting() {
        Scene scene = new Scene();
        scene.isBuiltIn = false;
        scene.mode = MODE_QUICKFIX;
        scene.param1 = new Param1();
        return scene;
    }

    public static Scene emptyProSetting() {
        Scene scene = new Scene();
        scene.isBuiltIn = false;
        scene.mode = MODE_PRO;
        scene.param2 = new Param2();
        return scene;
    }
}
