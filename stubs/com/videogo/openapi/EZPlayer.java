// Stand-in for the Ezviz open SDK (com.videogo): a live-video player; none can be made here.
package com.videogo.openapi;

public class EZPlayer {
}
