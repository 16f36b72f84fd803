package com.telsanex.v5.util;

/**
 * The default icon of a scene by its type code, as switch bindings and linkages show it.
 */
public class SceneIconUtils {

    public static int getSceneDefalutIcon(String type) {
        return PatternIconUtil.getSceneIcon(type);
    }
}
