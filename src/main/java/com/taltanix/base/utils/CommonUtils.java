/*
 * Collects unrelated static helpers: regex input checks, contact persistence into
 * SharedPreferences, directory creation, timestamp strings, network and package queries,
 * RecyclerView setup, Activity liveness and random numeric codes. pingHandlerThreads finds every
 * live HandlerThread and hands its Looper to keepLooperAlive, which schedules one delayed empty
 * message on that thread once its queue first goes idle.
 */
package com.taltanix.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Base64;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.setting.SettingManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtils {
    private final static Logger logger = LoggerFactory.getLogger(CommonUtils.class);

    public static boolean isValidDomain(String domain) {
        // Accepts 3 to 255 characters forming at least two dot-separated labels, each 1 to 63
        // letters, digits or hyphens and not starting with a hyphen; e.g. "a.bc" matches and
        // "localhost" does not.
        Pattern regex = Pattern.compile("^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$");
        Matcher matcher = regex.matcher(domain);
        return matcher.matches();
    }

    /**
     * 保存联系人
     */
    public static void saveContact(Context context, ContactInfo cVo) {
        SettingManager.getInstance().setValue(SettingManager.SettingKey.FTP_USER,cVo.getName());
        //保存联系人信息
        SharedPreferences preferences = context.getSharedPreferences("addressData", Context.MODE_PRIVATE);
        if (preferences != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(cVo);
                // Java serialization requires ContactInfo to be Serializable; otherwise
                // writeObject throws NotSerializableException, an IOException, and no contact
                // string is stored. Base64 flag 0 is DEFAULT, which adds line breaks to long
                // output.
                String contact = new String(Base64.encode(baos.toByteArray(), 0));
                // commit() writes synchronously, so the value is persisted when the method
                // returns.
                preferences.edit().putString("LOGIN_CONTACT", contact).commit();
                oos.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            logger.error("saveZYAppContact fial, preferences尚未初始化");
        }
    }

    /**
     * 创建文件夹
     *
     * @param folderPath 文件夹路径
     */
    public static void createDirectory(String folderPath) {
        File destDir = new File(folderPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    /**
     * Prefix of the day's crash log file name, e.g. "2024-05-01_".
     */
    public static String getLogFilePrefix() {
        return new SimpleDateFormat("yyyy-MM-dd_", Locale.getDefault()).format(new Date());
    }

    /**
     * 获取当前时间的字符串
     *
     * @return
     */
    public static String getCurrentDateTime() {
        // The time part uses hyphens rather than colons, so the result contains no colon.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
        Date dt = new Date();
        String nowTime = df.format(dt);
        return nowTime;
    }

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(final Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        // Returns true as soon as any network reports connected; an empty array gives false.
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static String getAppVersionName(Context context) {
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "未知版本";
        }
    }

    /**
     * 设置列表布局效果
     *
     * @param rv  控件
     * @param lm  线性布局
     * @param ids id
     */
    public static void setupRecyclerView(RecyclerView rv, RecyclerView.LayoutManager lm, RecyclerView.ItemDecoration ids) {
        rv.setLayoutManager(lm);
        // Declares that adapter content changes never resize the RecyclerView itself.
        rv.setHasFixedSize(true);
        if (ids != null) {
            rv.addItemDecoration(ids);
        }
        rv.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isInteger(String str) {
        if (null == str || "".equals(str)) {
            return false;

        }
        // Optional sign then digits with no length limit, so a matching string may still be too
        // large for an int.
        Pattern pattern = Pattern.compile("^[-+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }


    public static boolean isActivityDead(Activity activity) {
        // isDestroyed() exists only from API 17, so older versions rely on the null and
        // isFinishing() checks alone.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }


    public static void keepLooperAlive(Looper looper) {
        Handler keepAliveHandler = new Handler(looper);
        // Looper.myQueue() returns the current thread's queue, so the idle handler is registered
        // from a runnable that runs on the target looper.
        keepAliveHandler.post(() -> scheduleIdlePing(keepAliveHandler));
    }

    private static void scheduleIdlePing(final Handler pingHandler) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                pingHandler.sendMessageDelayed(pingHandler.obtainMessage(), 1_000);
                // Returning false removes the idle handler after its first run, so each
                // keepLooperAlive call sends one message, one second after the first idle.
                return false;
            }
        });
    }

    /**
     * 遍历应用的所有HandlerThread，保持它们的存活
     */
    public static void pingHandlerThreads() {
        Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
        for (Thread thread : threads.keySet()) {
            if (thread instanceof HandlerThread && thread.isAlive()) {
                HandlerThread ht = (HandlerThread) thread;
                keepLooperAlive(ht.getLooper());
            }
        }
    }

    public static String generateRandomCode(int codeLength) {
        double min = 1;
        double max = 9;
        // Gives a double in [1, 10), scaled so its integer part has codeLength digits; e.g.
        // codeLength 4 and 3.72 give 3720.0, returned as "3720". From codeLength 10 the product
        // can exceed int range and the cast saturates at Integer.MAX_VALUE; codeLength 0 gives
        // "0".
        double randomDouble = min + (Math.random() * ((max - min) + 1));
        double randomCode = randomDouble * Math.pow(10, codeLength - 1);
        return String.valueOf((int) randomCode);
    }
}
