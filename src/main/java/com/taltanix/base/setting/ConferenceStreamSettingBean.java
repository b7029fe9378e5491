package com.taltanix.base.setting;

import java.io.Serializable;

/**
 * Settings of one conference stream (main or auxiliary) of VideoConferenceSettingBean; nothing in this tree reads its fields.
 */
public class ConferenceStreamSettingBean implements Serializable {
}
