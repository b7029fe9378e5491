/*
 * Contract for being told that work finished, either plainly or at a given position.
 */
package com.taltanix.mpublic.listener;

public interface ActionListener {
    void onDone();
    void onDoneAt(int position);
}
