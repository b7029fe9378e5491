package com.taltanix.mpublic.bean;

/**
 * Event entry of the event replies (NiuxinEventInfo, NiuxinEventListInfo); nothing in this tree reads its fields.
 */
public class EventInfo {
}
