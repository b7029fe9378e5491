/*
 * Field-less marker event whose type alone signals an app configuration update.
 */
package com.taltanix.mpublic.bean.xmpp.event;

public class UpdateAppConfigurationEvent {
}
