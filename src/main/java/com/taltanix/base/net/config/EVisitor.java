/*
 * Lists the visitor kinds and maps each to the string returned by its no-argument valueOf(); all
 * but gmeet return their own constant name.
 */
package com.taltanix.base.net.config;

public enum EVisitor {
    crfeb, weixin, notiweixin, im, gps, notigps, nuchat, irrigation, mdcs, gmeet;

    public String valueOf() {
        switch (this) {
            case crfeb:
                return "crfeb";
            case weixin:
                return "weixin";
            case notiweixin:
                return "notiweixin";
            case im:
                return "im";
            case gps:
                return "gps";
            case notigps:
                return "notigps";
            case nuchat:
                return "nuchat";
            case irrigation:
                return "irrigation";
            case mdcs:
                return "mdcs";
            case gmeet:
                // Only gmeet differs from its name, so Enum.valueOf("gmeet_app") would throw
                // instead of returning gmeet.
                return "gmeet_app";
        }
        return "";
    }
}
