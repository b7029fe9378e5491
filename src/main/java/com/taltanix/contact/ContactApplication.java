/*
 * Module application for the contacts feature. When the module starts, it registers the routes for
 * the contacts tab fragments with ARouter. When the running application is this class, it then
 * starts the auth feature and auth modules.
 */
package com.taltanix.contact;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltanix.contact.ui.fragment.ContactFragment;
import com.taltanix.contact.ui.fragment.ContactNoToolBarFragment;
import com.taltanix.mpublic.base.BaseApplication;
import com.taltanix.mpublic.module.ModuleInitializer;

public class ContactApplication extends BaseApplication
{

    @Override
    public void onCreateModuleApp(Application app)
    {
        // arouter-compiler 1.5.2 takes @Route only on android.app and support-library fragments, not
        // on androidx ones such as these, so the contact tabs' fragment routes are added here
        ARouter.getInstance().addRouteGroup(routes -> {
            // The group "contacts" matches the first path segment, which is how ARouter groups
            // paths. The priority is -1 and the extra flags are Integer.MIN_VALUE.
            routes.put("/contacts/fragment/contacts", RouteMeta.build(RouteType.FRAGMENT, ContactFragment.class,
                    "/contacts/fragment/contacts", "contacts", -1, Integer.MIN_VALUE));
            routes.put("/contacts/fragment/contactsNoToolBar", RouteMeta.build(RouteType.FRAGMENT, ContactNoToolBarFragment.class,
                    "/contacts/fragment/contactsNoToolBar", "contacts", -1, Integer.MIN_VALUE));
        });
        // False when this class runs as part of another application, so in that case the auth
        // modules are left for that application to start.
        if(app instanceof ContactApplication)
        {
            //加载认证模块
            loadAuthModules(app);
        }
        
    }

    /**
     * The class names are passed as strings, so this module needs no compile-time dependency on
     * the auth module.
     */
    private void loadAuthModules(Application app)
    {
        ModuleInitializer.initModules(app,
                new String[]{"com.taltanix.auth.feature.AuthFeatureApplication",
                "com.taltanix.auth.AuthApplication"});
    }
}
