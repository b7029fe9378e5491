/*
 * Empty marker event with no fields; its class alone carries the meaning.
 */
package com.taltanix.mpublic.bean.event;

public class LoadHeadPicEvent {
}
