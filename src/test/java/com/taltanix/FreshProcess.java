/*
 * Resets process-wide state between Robolectric tests. It points the utility library at the
 * current application, tears down Glide and clears ARouter's initialised flags. It also nulls the
 * static instance fields of a fixed list of singletons, plus any the caller adds. startWithServer
 * runs that reset, then starts a StandInServer on a free port and points NetManager at it.
 */
package com.taltanix;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.taltanix.auth.feature.manager.AuthConfigManager;
import com.taltanix.auth.feature.manager.LoginManager;
import com.taltanix.base.net.NetRequestQueue;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.contact.feature.impl.ContactDatabase;
import com.taltanix.contact.feature.manager.AddressBookUpdater;
import com.taltanix.contact.feature.manager.AppContactManager;
import com.taltanix.contact.feature.manager.ContactDataManager;
import com.taltanix.contact.feature.manager.GroupStore;
import com.taltanix.contact.feature.manager.HeadPictureManager;
import com.taltanix.contact.feature.manager.OrganizationManager;
import com.taltanix.mpublic.base.MessageDbHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import server.StandInServer;

/**
 * Each Robolectric test gets a new Application; singletons of an earlier test are dropped, and
 * ARouter and Glide start again with this one, as in a new process.
 */
public class FreshProcess {

    /**
     * Classes whose static fields of their own type, or a static field named database, are cleared
     * by start.
     */
    private static final Class<?>[] SINGLETONS = {NetManager.class, SettingManager.class, LoginManager.class,
            AuthConfigManager.class, NetRequestQueue.class, MessageDbHelper.class, ContactDatabase.class,
            ContactDataManager.class, AppContactManager.class, GroupStore.class, OrganizationManager.class,
            AddressBookUpdater.class, HeadPictureManager.class};

    /**
     * A fresh process whose client is pointed at a new stand-in server on this data file; the
     * caller stops the server.
     */
    public static StandInServer startWithServer(File data, Class<?>... singletons) throws Exception {
        // The reset comes first because it clears NetManager's static instance; an address set
        // before it would stay on the dropped object.
        start(singletons);
        StandInServer server = new StandInServer(0, data);
        NetManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the server take a free port; the real one is read back for the address
        // stored under AS.
        NetManager.getInstance().setServerUrl("AS", "127.0.0.1:" + server.getPort());
        return server;
    }

    public static void start(Class<?>... singletons) throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        Glide.tearDown();
        for (String router : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            // hasInit is set false on both ARouter classes, so ARouter counts as not initialised
            // again for this application.
            Field hasInit = Class.forName(router).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        }
        // The fixed list and the caller's extra classes are treated alike.
        for (Class<?>[] list : new Class<?>[][]{SINGLETONS, singletons}) {
            for (Class<?> single : list) {
                for (Field field : single.getDeclaredFields()) {
                    // Only static non-final fields are touched: a static NetManager field inside
                    // NetManager is nulled, while a static final one or a static field of another
                    // type is left alone unless it is named database.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && (field.getType() == single || field.getName().equals("database"))) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }
}
