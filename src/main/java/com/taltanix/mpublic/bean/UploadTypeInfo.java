/*
 * Serializable topic record holding an id, names, a description and a list of UploadTopicMedia, so
 * serializing one record also serializes its whole media list.
 */
package com.taltanix.mpublic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题数据模型
 */
public class UploadTypeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 类型id */
    public String id;
    /** 类型中文名称 */
    public String name;
    /** 类型标题 */
    public String title;
    /** 类型描述 */
    public String description;
    /** 媒体资源 */
    public List<UploadTopicMedia> topicMedias;
}
