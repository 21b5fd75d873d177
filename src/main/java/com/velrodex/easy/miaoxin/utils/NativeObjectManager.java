/*
 * Writes any Serializable object to a private app file named by the key using Java serialization,
 * and reads it back. Save and load share the key as the file name, so a later save overwrites the
 * earlier file for that key. Failures are printed and swallowed: saving reports nothing to the
 * caller, while loading returns null.
 */
package com.velrodex.easy.miaoxin.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class NativeObjectManager {
    public static void saveObject(String key, Object o, Context context) {
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            // Mode 0 is private to the app and truncates any existing file; the key must be a
            // plain file name, since openFileOutput rejects path separators.
            fos = context.openFileOutput(key, 0);
            out = new ObjectOutputStream(fos);
            // An object that is not Serializable throws here, and the catch below handles it.
            out.writeObject(o);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a null key, a missing file, or any read or class failure; callers must cast
     * the result back to the saved type.
     */
    public static Object getObject(String key, Context context) {
        if (key == null) {
            return null;
        }
        Object object = null;
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = context.openFileInput(key);
            in = new ObjectInputStream(fis);
            object = in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still closes both streams before this null is returned.
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return object;
    }
}
