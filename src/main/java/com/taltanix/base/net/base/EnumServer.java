/*
 * Two server constants, each able to return its own name through the no-argument valueOf().
 */
package com.taltanix.base.net.base;

public enum EnumServer {
    AS,CTP;

    public String valueOf(){
        switch (this){
            case AS:
                return "AS";
            case CTP:
                return "CTP";
            default:
                return "AS";
        }
    }
}
