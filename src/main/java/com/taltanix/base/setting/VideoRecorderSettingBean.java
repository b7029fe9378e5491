package com.taltanix.base.setting;

import java.io.Serializable;

/**
 * Video recorder settings, read with Gson from the "videoRecorder" app configuration; nothing in this tree reads its fields.
 */
public class VideoRecorderSettingBean implements Serializable {
}
