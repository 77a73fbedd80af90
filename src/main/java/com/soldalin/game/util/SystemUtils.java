/*
 * Static Android helpers for hashing, the clipboard, package metadata and process lookup. MD5
 * results become hex in one of two ways: bytes2HexString gives lowercase, which encryptMD5Str
 * uppercases, and the private md5 also gives lowercase. verify chains encryptMD5File into
 * bytes2HexString to check a file against an expected hash. Several helpers reach the app through
 * App.getInstance() rather than a passed Context, so App must be set up before they run. Most
 * failures are printed or swallowed and mapped to a fallback such as null, false, 0, "" or
 * "default".
 */
package com.soldalin.game.util;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.soldalin.game.app.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 系统服务好工具类
 */
public class SystemUtils {

    /**
     * Masks each byte to 0..255 before hex conversion and left-pads one-digit results, so 0x0A
     * gives "0a" and -1 gives "ff". Output is lowercase with two chars per byte; null or empty
     * input yields null, not "".
     */
    public static String bytes2HexString(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Puts content on the system clipboard as plain text under a fixed label. Any exception,
     * including a missing clipboard service, is printed and reported as false.
     */
    public static boolean copy(String content) {
        try {
            ClipboardManager clipManager = (ClipboardManager) App.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // creates a new clip
            ClipData clip = ClipData.newPlainText("Label", content);

            clipManager.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams the file through a DigestInputStream, so the MD5 updates as the bytes are read.
     * Returns the raw 16-byte digest, or null for a null file, a missing algorithm or any read
     * error such as a missing file.
     */
    public static byte[] encryptMD5File(File file) {
        if (file == null) {
            return null;
        }
        FileInputStream fis = null;
        DigestInputStream digestInputStream = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(fis, md);
            byte[] buffer = new byte[1024 * 256];
            while (true) {
                int readByteLen = digestInputStream.read(buffer);
                // With a non-empty buffer, read blocks until it gets data and returns -1 only at
                // end of stream, so this exits once the whole file has been digested.
                if (readByteLen <= 0) {
                    break;
                }
            }
            md = digestInputStream.getMessageDigest();
            return md.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeIO(fis, digestInputStream);
        }
    }

    /**
     * Returns the uppercase 32-char hex MD5 of the string's bytes in the default charset. Null or
     * empty input returns null, and a hashing failure also leaves null.
     */
    public static String encryptMD5Str(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(content.getBytes());
            digest = bytes2HexString(messageDigest.digest());
            digest = digest.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * 将第一个字符串与第二个字符串（作为循环密钥）逐字符异或，结果以不换行的 Base64 返回
     */
    public static String encryptXiaomi(String packageName, String uuid) {
        try {
            // If either string is null or empty the result is null, which also keeps keyLength
            // above zero for the modulo below.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(uuid)) {
                byte[] result;
                char[] input = packageName.toCharArray();
                char[] key = uuid.toCharArray();
                int inputLength = input.length;
                int keyLength = key.length;
                result = new byte[inputLength];
                for (int i = 0; i < inputLength; i++) {
                    // The key index wraps with i % keyLength, so a 5-char input with a 3-char key
                    // uses key positions 0,1,2,0,1. Only the low 8 bits of each XOR are kept, so
                    // chars above 0xFF lose their high byte.
                    result[i] = (byte) ((input[i] ^ key[i % keyLength]) & 0xff);
                }
                return Base64.encodeToString(result, Base64.NO_WRAP);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the BuildTimeValue manifest meta-data through the App singleton. Every missing step
     * returns the literal "default": no info, no meta-data, an empty value or the package not
     * being found.
     */
    public static String getBuildTime() {
        try {
            Context ctx = App.getInstance().getApplicationContext();
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo) {
                Bundle metaData = appInfo.metaData;
                if (null != metaData) {
                    String BuildTimeValue = metaData.getString("BuildTimeValue");
                    if (!TextUtils.isEmpty(BuildTimeValue)) {
                        return BuildTimeValue;
                    } else {
                        return "default";
                    }
                } else {
                    return "default";
                }
            } else {
                return "default";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "default";
        }
    }

    /**
     * Same meta-data lookup as getBuildTime, but keyed by name on the given Application. Falls
     * back to defaultValue when the key is absent or empty, or when the package lookup fails.
     */
    public static String getChannel(Application ctx, String name, String defaultValue) {
        String channel = defaultValue;
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo) {
                Bundle metaData = appInfo.metaData;
                if (null != metaData) {
                    String value = metaData.getString(name);
                    if (!TextUtils.isEmpty(value)) {
                        channel = value;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. Any Throwable, such as a pid that does not
     * exist, is printed and yields null after the reader is closed.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim strips characters at or below space at both ends, which includes the
                // trailing NUL bytes that cmdline uses as separators.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getSignature(Context context) {
        try {
            String pkName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(pkName, PackageManager.GET_SIGNATURES);
            // Hashes only the first signing certificate's bytes, through the private md5, giving
            // lowercase hex. Any exception, including an empty signatures array, returns null
            // silently.
            return md5(packageInfo.signatures[0].toByteArray());
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * A return of 0 means the package lookup failed.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        String versionName = "";
        try {
            versionName = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 判断当前应用是否是debug状态
     */
    public static boolean isApkDebugable(Application application) {
        try {
            ApplicationInfo info = application.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception while reading
            // the info falls through to false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Scans the whole installed-package list with a case-insensitive name match. A null context, a
     * null PackageManager or an empty list gives false. A null packageName throws once the list
     * has entries.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (null != pm) {
                List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
                if (null != packageInfoList && !packageInfoList.isEmpty()) {
                    for (PackageInfo info : packageInfoList) {
                        if (packageName.equalsIgnoreCase(info.packageName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isGooglePlayInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            // Looks up the package by id, then requires its label to contain "Market", "商店" or
            // "Store"; the match is case-sensitive. A missing package is caught and reported as
            // false.
            PackageInfo info = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            String label = (String) info.applicationInfo.loadLabel(pm);
            app_installed = (label != null && (label.contains("Market") || label.contains("商店") || label
                    .contains("Store")));
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Hex-encodes the MD5 by adding 256 to negative bytes and padding values below 16, so -16
     * becomes "f0" and 5 becomes "05". Unlike bytes2HexString, it returns "" rather than null on
     * failure.
     */
    private static String md5(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (final byte aDigest : digest) {
                int d = aDigest;
                if (d < 0) {
                    d += 256;
                }
                if (d < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(d));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compares the file's MD5 hex with md5File, ignoring case, and deletes the file when they
     * differ; a null md5File counts as differing. A null or missing file, or a failed hash,
     * returns false without deleting anything.
     */
    public static boolean verify(File file, String md5File) {
        String md5 = bytes2HexString(encryptMD5File(file));
        boolean result = false;
        if (file != null && file.exists() && !TextUtils.isEmpty(md5)) {
            if (md5 != null && md5.equalsIgnoreCase(md5File)) {
                result = true;
            }
            if (!result) {
                file.delete();
            }
        }
        return result;
    }
}
