/*
 * Serializable pair of a media description and an int media type, with a fixed serialVersionUID.
 */
package com.taltanix.mpublic.bean;

import java.io.Serializable;

public class UploadTopicMedia implements Serializable{
    private static final long serialVersionUID = 1L;
    public String mediaDesc;
    public int mediaType;
}
