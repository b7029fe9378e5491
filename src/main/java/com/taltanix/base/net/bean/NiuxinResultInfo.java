package com.taltanix.base.net.bean;

import java.io.Serializable;

/**
 * The server's reply envelope {"status":{"code":int,"desc":str},"data":...}; code 0 is success.
 * Subclasses add their own {@code data} field.
 */
public class NiuxinResultInfo implements Serializable {

    /**
     * Null until set, so check it before reading the code.
     */
    public Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public static class Status implements Serializable {
        /**
         * 0 means success; ErrorCodeMessage turns other codes into text.
         */
        public int code;
        public String desc;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
