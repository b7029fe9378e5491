/*
 * Holds the fully qualified class names of sub-module application classes, in the form
 * ModuleInitializer.initModules takes, so modules can be started by reflection without
 * compile-time references to them.
 */
package com.taltanix.mpublic.module;

/**
 * 子app名称列表
 */
public class ModuleAppNames {

    /**
     * Order matters: initModules walks the array front to back, so each entry is created and
     * started after all earlier ones. An entry whose class is not in the build fails in
     * Class.forName, is logged and skipped.
     */
    public static final String[] CLASS_NAMES = {
        "com.taltanix.demo.DemoModuleApplication",
        "com.taltanix.auth.feature.AuthFeatureApplication",
        "com.taltanix.auth.AuthApplication",
        "com.taltanix.contact.feature.ContactFeatureApplication",
        "com.taltanix.contact.ContactApplication",
        "com.taltanix.intercom.feature.IntercomFeatureApplication",
        "com.taltanix.intercom.IntercomApplication",
        "org.fenvavia.ngn.NgnApplication",
        "com.taltanix.gphone.GPhoneApplication",
        "com.taltanix.xmpp.feature.XmppFeatureApplication",
        "com.taltanix.xmpp.XmppApplication",
        "com.taltanix.emergency.ui.EmergencyApplication",

        "com.taltanix.audioconference.AudioConferenceApplication",
        "com.taltanix.videoconference.VideoconferenceApplication",

        "com.taltanix.live.feature.LiveFeatureApplication",
        "com.taltanix.live.LiveApplication",
        "com.taltanix.map.feature.MapFeatureApplication",
        "com.taltanix.map.MapApplication",
        "com.taltanix.garsadex.feature.SanforVpnFeatureApplication",

        "com.taltanix.gmeet.feature.GMeetFeatureApplication",
        "com.taltanix.gmeet.GMeetApplication",

    };

}
