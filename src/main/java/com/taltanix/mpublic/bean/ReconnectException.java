/*
 * Checked exception with only a no-argument constructor, so it carries no message or cause.
 */
package com.taltanix.mpublic.bean;

public class ReconnectException extends Exception {
    public ReconnectException() {super();}

}
