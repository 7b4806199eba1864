// Stand-in for the Ezviz open SDK (com.videogo): the token of a signed-in Ezviz account.
package com.videogo.openapi.bean;

public class EZAccessToken {
}
