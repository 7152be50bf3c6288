// Stand-in for the VAP video player's view (Tencent VAP, com.tencent.qgame.animplayer.AnimView),
// which no package registry serves. It plays nothing: each startPlay reports a failure to the
// listener, so the caller keeps showing its still image.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;

import com.tencent.qgame.animplayer.inter.IAnimListener;

public class AnimView extends View {
    private IAnimListener animListener;
    private int loop;

    public AnimView(Context context) {
        super(context);
    }

    public void setLoop(int playLoop) {
        this.loop = playLoop;
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        if (animListener != null) {
            animListener.onFailed(-1, "no video player for " + assetsPath);
        }
    }

    public void stopPlay() {
    }
}
