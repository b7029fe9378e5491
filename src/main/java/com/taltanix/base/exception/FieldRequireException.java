/*
 * A checked exception with no fields or messages of its own.
 */
package com.taltanix.base.exception;

public class FieldRequireException extends Exception {
}
