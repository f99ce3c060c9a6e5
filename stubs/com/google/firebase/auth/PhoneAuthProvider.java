// Stands in for Firebase phone auth: no SMS is sent; the issued 6-digit code is handed straight
// to onVerificationCompleted, as if the phone had read it from the SMS.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    private final FirebaseAuth auth;

    private PhoneAuthProvider(FirebaseAuth auth) {
        this.auth = auth;
    }

    public static PhoneAuthProvider getInstance() {
        return new PhoneAuthProvider(FirebaseAuth.getInstance());
    }

    // The number must be "+" and digits. The callbacks run on the given executor.
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
            OnVerificationStateChangedCallbacks callbacks) {
        // The timeout and unit are ignored here; Firebase uses them to bound SMS auto-retrieval
        // and then calls onCodeAutoRetrievalTimeOut.
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]+")) {
            executor.execute(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "The phone number \"" + phoneNumber + "\" is not \"+\" followed by digits.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        auth.issuedNumbers.put(verificationId, phoneNumber);
        auth.issuedCodes.put(verificationId, code);
        // Both callbacks are queued for every valid number; with Firebase, automatic completion
        // happens only on some devices.
        executor.execute(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        executor.execute(() -> callbacks.onVerificationCompleted(new PhoneAuthCredential(verificationId, code)));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }
}
