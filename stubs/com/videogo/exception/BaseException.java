// Stand-in for the Ezviz open SDK (com.videogo): a failed cloud request.
package com.videogo.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
