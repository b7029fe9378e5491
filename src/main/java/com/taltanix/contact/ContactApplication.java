package com.taltanix.contact;

import android.app.Application;

import com.taltanix.mpublic.base.BaseApplication;
import com.taltanix.mpublic.module.ModuleInitializer;

/**
 * Module entry point that chains in the auth modules when this class is the running application.
 */
public class ContactApplication extends BaseApplication
{

    @Override
    public void onCreateModuleApp(Application app)
    {
        // Auth modules load only when this class is the application itself, not when it is pulled
        // in as a module of another application.
        if(app instanceof ContactApplication)
        {
            //加载认证模块
            loadAuthModules(app);
        }
        
    }

    private void loadAuthModules(Application app)
    {
        // Class names are passed as strings, so renaming or moving those classes breaks loading
        // without a compile error.
        ModuleInitializer.initModules(app,
                new String[]{"com.taltanix.auth.feature.AuthFeatureApplication",
                "com.taltanix.auth.AuthApplication"});
    }
}
