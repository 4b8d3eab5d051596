/*
 * Turns a finished Google Sign-In task into a small result holding the account and a status code,
 * so callers read the outcome without handling ApiException themselves.
 */
package ru.prinorex.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class FGXTaskHelper {
    public static FGXAuthenticationResult getResult(Task<GoogleSignInAccount> completedTask) {
        FGXAuthenticationResult result = new FGXAuthenticationResult();
        try {
             // getResult rethrows the task's failure as ApiException; on that path account stays
             // null and status carries the error code.
             result.account = completedTask.getResult(ApiException.class);
             result.status = CommonStatusCodes.SUCCESS;
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
             result.status = e.getStatusCode();
        }
        return result;
    }

    public final static class FGXAuthenticationResult {
        private GoogleSignInAccount account;
        private int status;


        /**
         * CommonStatusCodes.SUCCESS after a successful task, otherwise the exception's code.
         */
        public int Status() {
            return status;
        }

        public GoogleSignInAccount Account() {
            return account;
        }

    }
}
