package com.taltanix.base.utils;

/**
 * Empty holder class with no members.
 */
public class DBManager {
}
