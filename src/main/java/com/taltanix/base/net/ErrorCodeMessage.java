package com.taltanix.base.net;

import com.blankj.utilcode.util.Utils;
import com.taltanix.sdk.R;

/**
 * Text for a status code of the server's replies, shown after "login failed"; a code with no text
 * of its own is shown as its number.
 */
public class ErrorCodeMessage {

    public static String getMessage(int code) {
        switch (code) {
            case 100:
            // Both codes give the same token-invalid text.
            case 61441:
                // Utils must already hold the application, or getApp cannot supply the strings.
                return Utils.getApp().getString(R.string.error_code_token_invalid);
            case 233300:
                return Utils.getApp().getString(R.string.error_code_logging_in);
            case 251:
                return Utils.getApp().getString(R.string.error_code_wrong_verification_code);
            case 253:
                return Utils.getApp().getString(R.string.error_code_no_account);
            case 256:
                return Utils.getApp().getString(R.string.error_code_several_accounts);
            // Any other code, 0 included, is shown as its number; for example 404 gives "404".
            default:
                return String.valueOf(code);
        }
    }
}
