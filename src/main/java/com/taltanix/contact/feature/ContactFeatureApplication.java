/*
 * Startup hook for the contacts feature module. When the running application is this class, it
 * also starts the demo module. When the user is logged in, it loads contact data online through
 * the contacts API.
 */
package com.taltanix.contact.feature;

import android.app.Application;

import com.taltanix.mpublic.base.BaseApplication;
import com.taltanix.mpublic.module.ModuleInitializer;
import com.taltanix.mpublic.router.api.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactFeatureApplication extends BaseApplication
{
    private static final Logger logger = LoggerFactory.getLogger(ContactFeatureApplication.class.getName());

    /**
     * Public and non-final, so any reassignment is seen by ContactsApi.getAdminId.
     */
    public static String ADMIN_ID = "000000";
    public static String FILE_ASSISTANT_ID = "000001";


    @Override
    public void onCreateModuleApp(Application app)
    {
        if(app instanceof ContactFeatureApplication)
        {
            loadDemoModules(app);
        }
        
        logger.debug("在线更新联系人！");

        // Without a login this step is skipped, and contacts stay unloaded until init is called
        // later.
        if (Api.getApiAuth().isLogin())
            Api.getApiContacts().init(true);

    }
    private void loadDemoModules(Application app)
    {
        ModuleInitializer.initModules(app, new String[]{"com.taltanix.demo.DemoModuleApplication"});
    }
}
