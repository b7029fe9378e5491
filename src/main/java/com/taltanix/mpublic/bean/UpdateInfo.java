package com.taltanix.mpublic.bean;

/**
 * Update entry of the update replies (NuchatUpdateResultInfo, NuchatUpdateListResultInfo); nothing in this tree reads its fields.
 */
public class UpdateInfo {
}
