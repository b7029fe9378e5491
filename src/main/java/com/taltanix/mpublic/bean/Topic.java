package com.taltanix.mpublic.bean;

/**
 * Topic entry of a NiuxinTopicListInfo reply; nothing in this tree reads its fields.
 */
public class Topic {
}
