/*
 * Login result whose data holds a token. Success means a non-null status whose code is 0.
 */
package com.taltanix.base.net.bean;

public class NiuxinLoginInfo extends NiuxinResultInfo{

    private static final long serialVersionUID = 2532725731234441814L;

    public Login data;

    public boolean isLoginSuccessed() {
        if(status == null){
            return false;
        }

        // A missing status counts as failure above, so only code 0 returns true.
        return status.code == 0 ? true : false;
    }

    public static class Login{
        public String token;

    }
    
}
