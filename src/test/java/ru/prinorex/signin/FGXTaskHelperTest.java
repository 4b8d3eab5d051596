/*
 * Checks how FGXTaskHelper.getResult turns a sign-in Task into a status and account pair. A
 * successful task gives CommonStatusCodes.SUCCESS with the task's own account, and a task failed
 * with an ApiException gives that exception's status code and a null account. Tasks.forResult and
 * Tasks.forException build tasks that are already complete, so no waiting is involved.
 */
package ru.prinorex.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FGXTaskHelperTest {

    @Test
    public void goodTaskGivesSuccessAndAccount() {
        GoogleSignInAccount account = GoogleSignInAccount.createDefault();

        FGXTaskHelper.FGXAuthenticationResult result = FGXTaskHelper.getResult(Tasks.forResult(account));

        assertEquals(CommonStatusCodes.SUCCESS, result.Status());
        // The very account object from the task is handed back.
        assertSame(account, result.Account());
    }

    @Test
    public void failedTaskGivesStatusCodeAndNoAccount() {
        FGXTaskHelper.FGXAuthenticationResult result = FGXTaskHelper.getResult(
            Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR))));

        // The code is taken from the Status inside the ApiException.
        assertEquals(CommonStatusCodes.NETWORK_ERROR, result.Status());
        assertNull(result.Account());
    }
}
