/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package com.taltanix.mpublic.bean;

public class NetGsonBean {
}
