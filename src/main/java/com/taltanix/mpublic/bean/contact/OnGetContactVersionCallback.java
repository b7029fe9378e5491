/*
 * Callback interface that receives a contact version string as its single result.
 */
package com.taltanix.mpublic.bean.contact;

public interface OnGetContactVersionCallback {

    public void onGetContactVersionResult(String contactVersion);
}
