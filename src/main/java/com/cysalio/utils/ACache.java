/*
 * Disk-backed string store for one cache directory. get hands out one shared instance per
 * directory path; put writes a value, getAsString reads it back whole and remove deletes it. Each
 * key maps to a file named by its hash code, so the key text itself is never written. The instance
 * methods are synchronized, so calls on one instance run one at a time within the process.
 */
package com.cysalio.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Small file cache: each key is one file under the app's cache dir "ACache". Writes go to a
 * temporary file first and are renamed into place, so a reader never sees half a value.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Keyed by the directory's absolute path. get is static synchronized, so two threads can't
     * create two instances for the same directory.
     */
    private static final Map<String, ACache> instances = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        String path = dir.getAbsolutePath();
        ACache cache = instances.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(path, cache);
        }
        return cache;
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        // A null value is stored as no value: the key's file is deleted, so a later read returns
        // null.
        if (value == null) {
            remove(key);
            return;
        }
        // The directory is created on the first write; if that fails, the value is dropped after
        // logging.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.log("ACache: cannot create " + dir);
            return;
        }
        File target = fileOf(key);
        File tmp = new File(dir, target.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(value.getBytes(UTF8));
            out.close();
            // Cleared after a successful close so the finally block doesn't close the stream a
            // second time.
            out = null;
            // If the rename fails, the temporary file is removed and the target keeps its previous
            // content.
            if (!tmp.renameTo(target)) {
                LogUtils.log("ACache: cannot write " + key);
                tmp.delete();
            }
        } catch (IOException e) {
            LogUtils.log("ACache: " + e);
            tmp.delete();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The stored string, or null when the key has none.
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        // A missing file and a read failure both give null, so callers can't tell the two apart.
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF8);
        } catch (IOException e) {
            LogUtils.log("ACache: " + e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
