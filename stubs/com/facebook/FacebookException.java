// Stands in for Facebook's SDK error (named by the app's login callback; never raised here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
