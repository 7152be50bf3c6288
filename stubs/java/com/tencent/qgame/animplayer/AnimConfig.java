// Stand-in for the VAP video player's video configuration (Tencent VAP); the stand-in player
// (AnimView) never reads a video, so it never hands one out.
package com.tencent.qgame.animplayer;

public class AnimConfig {
}
