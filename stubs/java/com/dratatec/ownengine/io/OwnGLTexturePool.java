/* Stand-in (stubs/): the renderer's GL texture upload. No GL here: it hands out an id with the image's size. */
package com.dratatec.ownengine.io;

public class OwnGLTexturePool {

    private static final OwnGLTexturePool instance = new OwnGLTexturePool();

    private int lastId;

    public static OwnGLTexturePool getInstance() {
        return instance;
    }

    // {texture id, width, height}, or null where the asset is missing
    public synchronized int[] loadTexture(String path) {
        int[][] image = AssetsLoader.getInstance().loadImage(path);
        return image == null ? null : new int[] {++lastId, image[0][0], image[0][1]};
    }
}
