package com.taltanix.base.setting;

import java.io.Serializable;

/**
 * Video review (live) settings, read with Gson from the "videoReview" app configuration; nothing in this tree reads its fields.
 */
public class VideoReviewBean implements Serializable {
}
