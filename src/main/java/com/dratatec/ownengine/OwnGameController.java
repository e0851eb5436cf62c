package com.dratatec.ownengine;

// The Java side of the engine's game loop; the native side renders what the loaders hand it.
public class OwnGameController {

    public static OwnGameController Instance;

    private final int hCanvas;

    public OwnGameController(OwnActivity activity, int canvasWidth, int canvasHeight) {
        hCanvas = canvasHeight;
        Instance = this;
    }

    public int gethCanvas() {
        return hCanvas;
    }

    public native void finishLoadOneImageAtlas(int idAtlas, int[][] image);

    public native void finishLoadAllImageAtlas(int idAtlas);

    public native void finishLoadAtlas(int idAtlas, int[][] image, int[][] charPos);
}
