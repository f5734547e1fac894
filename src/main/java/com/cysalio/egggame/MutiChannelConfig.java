/*
 * Finds the distribution channel by scanning the installed APK's META-INF entries for a channel_
 * marker, and falls back to DEFAULT_CHANNEL if none is found. It can also save a channel, together
 * with the current app version, in private preferences. getChannel only delegates to
 * getChannelFromMeta, so every call opens and scans the APK again. Nothing in this class reads the
 * saved preferences back.
 */
package com.cysalio.egggame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.cysalio.module.base.App;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <渠道配置>
 */

public class MutiChannelConfig {
    public static final String DEFAULT_CHANNEL = "apk.360.cn";
    public static final String Channel_File = "channel";
    public static final String Version = "version";
    public static final String Channel = "channel";

    /**
     * Opens the APK at sourceDir as a zip file and takes the full name of the first entry that
     * starts with META-INF and contains channel_. The zip is closed in finally whether or not the
     * scan throws.
     */
    public static String getChannelFromMeta(Context context) {
        String channel = "";
        ZipFile appZipFile = null;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            appZipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = appZipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Entries are visited in the zip's own order, so if several marker entries exist,
                // only the first one found is used.
                if (entryName.startsWith("META-INF")) {
                    if (entryName.contains("channel_")) {
                        channel = entryName;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (appZipFile != null) appZipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Keeps everything after the first underscore of the entry name. For example,
        // META-INF/channel_apk.360.cn splits with tags[0] equal to META-INF/channel, which leaves
        // apk.360.cn. Underscores later in the name are kept.
        String tags[] = channel.split("_");
        if (tags != null && tags.length >= 2) {
            channel = channel.substring(tags[0].length() + 1);
            return channel;
        }
        // Reached when no entry matched or the zip could not be read. In that case channel is
        // still empty, and splitting it gives one part, so the length check fails.
        channel = DEFAULT_CHANNEL; // 默认渠道，如果从上面都读取失败，那么就使用默认渠道
        return channel;
    }

    /**
     * 仅从Meta信息中获取
     */
    public static String getChannel(Context context) {
        return getChannelFromMeta(context);
    }

    /**
     * Writes App.curVersion under the key version and the channel under the key channel, in the
     * private preferences file that is also named channel.
     */
    public static void saveChannel(Context context, String channel) {
    	SharedPreferences sharedPreferences = context.getSharedPreferences(Channel_File, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Version, App.curVersion);
        editor.putString(Channel, channel);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        editor.commit();
    }

}
