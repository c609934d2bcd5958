package com.selrovan.pay.api.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PayUtil {

    public static final byte[] FIXED_WATERMARK_HEADER = new byte[]{0x0f, 0x0e};

    private static String readApkAcid(Context context) {
        String acid = "";
        PackageManager manager = context.getPackageManager();
        // 获得应用包的名字
        String packageName = context.getPackageName();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return acid;
        }
        String msg = "get packageName:" + packageName;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                acid = read(new File(info.applicationInfo.sourceDir));
                msg = "read acid is:" + acid;
                return acid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    static String buildSignedQuery(Context context, Map params) {

        String acid = readApkAcid(context);
        if (TextUtils.isEmpty(acid))
            params.put("acid", "general");
        else
            params.put("acid", acid);
        StringBuilder joinedParams = new StringBuilder();
        for (Iterator iterator = params.keySet().iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();

            if ("exorderno".equals(key)) {
                String value = "" + params.get(key);
                if (!TextUtils.isEmpty(value) && value.length() > 50)
                    return null;
            }
            joinedParams.append(key).append("=").append(
                    "" + params.get(key)).append("&");
        }
        String sign = computeSign(context, params);
        joinedParams.append("signvalue").append("=").append(sign);
        return joinedParams.toString();
    }

    /**
     * 去掉密钥开头的两位标志
     */
    private static String stripPrefix(String cryptogram) {
        if (!TextUtils.isEmpty(cryptogram)) {
            return cryptogram.substring(2);
        }
        return null;
    }

    private static String getMetaData(String key, Context ctx) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            String value = "" + appInfo.metaData.get(key);
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

    }

    private static String computeSign(Context context, Map params) {

        String apkKey = getMetaData("APP_KEY", context);
        StringBuilder sb = new StringBuilder();
        sb.append(apkKey);
        for (Iterator iterator = params.keySet().iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            sb.append("" + params.get(key));
        }
        sb.append(apkKey);
        String md5 = DesProxy.md5Hex(sb.toString());
        return md5;
    }

    public static boolean isLegalSign(String sign, String mac, Context context) {
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(mac)) {
            String APP_RESP_PKEY = getMetaData("APP_RESP_PKEY", context);
            String APP_MOD_KEY = getMetaData("APP_MOD_KEY", context);

            String message = DesProxy.decryptSignBeginMessage(sign, stripPrefix(
                    APP_RESP_PKEY), stripPrefix(APP_MOD_KEY));

            if (!TextUtils.isEmpty(mac) && message != null) {
                if (message.startsWith(mac)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String read(File file) throws Exception {
        JarFile jar = null;
        byte[] extra = null;
        try {
            String msg = "file exist :" + file.exists() + "file can read :" + file.canRead();
            if (file.exists() && file.canRead()) {
                jar = new JarFile(file);
            } else {
                throw new Exception("Cannot read file or not exists");
            }
            int entryCount = jar.size();
            Enumeration<JarEntry> entrys = jar.entries();
            int i = 0;
            while (entrys.hasMoreElements()) {
                i++;

                JarEntry jarEntry = entrys.nextElement();
                jar.getInputStream(jarEntry);
                // 水印数据位于最后一个条目的 extra 字段
                if (i == entryCount) {
                    msg = "entryCount: " + entryCount;
                    extra = jarEntry.getExtra();
                }

            }

        } catch (IOException e) {
            throw new Exception(e);
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                }
            }
        }
        if ((extra == null) || (extra.length <= FIXED_WATERMARK_HEADER.length)) {
            return null;
        }

        for (int i = 0; i < FIXED_WATERMARK_HEADER.length; i++) {
            if (extra[i] != FIXED_WATERMARK_HEADER[i]) {
                return null;
            }
        }
        byte[] result = new byte[extra.length - FIXED_WATERMARK_HEADER.length];
        for (int i = 0; i < result.length; i++)
            result[i] = extra[i + FIXED_WATERMARK_HEADER.length];
        return new String(result);
    }
}
