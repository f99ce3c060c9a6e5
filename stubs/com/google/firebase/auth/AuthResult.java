// Stands in for the result of a Firebase Auth sign-in (the app only checks that it succeeded).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
