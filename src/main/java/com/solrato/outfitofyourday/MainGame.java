package com.solrato.outfitofyourday;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;

public class MainGame extends OwnGameController {

    public MainGame(OwnActivity activity, int canvasWidth, int canvasHeight) {
        super(activity, canvasWidth, canvasHeight);
    }

    // Tells the game which language it was opened with from outside.
    public native void setCallDibukaDariluar(String lang);
}
