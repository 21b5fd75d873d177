package com.velrodex.easy.miaoxin.utils;

/**
 * Holds the log tag ToolsUtils writes its friend/group sync traces under.
 */
public class LayoutWrapContentUpdater {
    public static final String TAG = "LayoutWrapContentUpdater";
}
