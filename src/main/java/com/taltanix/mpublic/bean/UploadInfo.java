/*
 * Mutable upload description with an action, an introduction, a file path and a label, all
 * initialised non-null, beside four action-name string constants.
 */
package com.taltanix.mpublic.bean;

public class UploadInfo {
	public final static String ACTION_TAKE_PHOTO = "take_photo";
	public final static String ACTION_RECORD_AUDIO = "record_audio";
	public final static String ACTION_RECORD_VIDEO = "record_video";
	public final static String ACTION_TEXT = "text";
	public String action = "";
	public String introduce = "";
	public String filePath = "";
	public String descLable = "";
}
