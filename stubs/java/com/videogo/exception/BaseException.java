// Stand-in for the EZ Open SDK's BaseException (com.videogo, EZVIZ SDK not served here).
package com.videogo.exception;

/**
 * A refused SDK request.
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
