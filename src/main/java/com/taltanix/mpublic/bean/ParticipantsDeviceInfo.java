package com.taltanix.mpublic.bean;

import java.io.Serializable;

/**
 * Device of a meeting participant (host or invitee of VideoMeetingConfig, device of
 * ParticipantsInfo); nothing in this tree reads its fields.
 */
public class ParticipantsDeviceInfo implements Serializable {
}
