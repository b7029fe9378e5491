/*
 * Result whose data is kept as a raw Gson JsonObject for later reading.
 */
package com.taltanix.base.net.bean;

import com.google.gson.JsonObject;

public class NiuxinNetConfigInfo extends NiuxinResultInfo {

    public JsonObject data;

}
