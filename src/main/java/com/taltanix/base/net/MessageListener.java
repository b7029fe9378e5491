/*
 * An interface with no methods, used as the element type by MessageManager.
 */
package com.taltanix.base.net;

public interface MessageListener {
}
