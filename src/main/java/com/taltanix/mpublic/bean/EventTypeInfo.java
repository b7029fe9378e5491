package com.taltanix.mpublic.bean;

/**
 * Event type entry of a NiuxinEventTypeListInfo reply; nothing in this tree reads its fields.
 */
public class EventTypeInfo {
}
