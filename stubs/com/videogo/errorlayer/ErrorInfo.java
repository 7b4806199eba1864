// Stand-in for the Ezviz open SDK (com.videogo): the error a player or cloud request reports.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
}
