/*
 * Checked exception with a message, used to refuse a user attribute sync before it starts.
 */
package com.instabug.library.network.userattributes;

public class UserAttributeException extends Exception {
    public UserAttributeException(String msg) {
        super(msg);
    }
}
