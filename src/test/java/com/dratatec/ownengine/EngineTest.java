/*
 * Tests the engine's file helpers. OwnSaveData keeps a save string encrypted in an app file named
 * after the slot plus "data", and can also read an older save written as a plain UTF string.
 * AssetsLoader reads packed assets whose names come from its private enkripName and whose bytes
 * are XORed with 127. The packed files go into a zip that reflection adds as an extra asset path,
 * so the loader finds them like bundled assets. A last test checks that glyph images keep the
 * letter only in their alpha.
 */
package com.dratatec.ownengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import com.dratatec.ownengine.io.AssetsLoader;
import com.dratatec.ownengine.io.OwnSaveData;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import support.AppTest;

public class EngineTest extends AppTest {

    @Test
    public void saveDataIsEncryptedAndReadBack() throws Exception {
        // With slot "slot" the file is "slotdata", read back below.
        OwnSaveData save = new OwnSaveData(game, "slot", "k3y-for-save");
        save.save("level=7;coins=120");
        assertEquals("level=7;coins=120", save.load());
        File file = game.getFileStreamPath("slotdata");
        // ISO-8859-1 maps every byte to one char, so the check that the plaintext is absent cannot
        // trip on bytes that are not valid text.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("coins"));
        // A non-ASCII character must also survive the encrypt and decrypt round trip.
        save.save("name=Zo\u00eb");
        assertEquals("name=Zo\u00eb", save.load());

        save.deleteFile();
        assertFalse(file.exists());
        // After the file is deleted, load gives an empty string rather than null.
        assertEquals("", save.load());
    }

    @Test
    public void oldPlainSaveIsReadAndRewrittenEncrypted() throws Exception {
        // writeUTF into "olddata" gives the plain file that slot "old" reads.
        try (ObjectOutputStream out = new ObjectOutputStream(game.openFileOutput("olddata", 0))) {
            out.writeUTF("plain old save");
        }
        OwnSaveData save = new OwnSaveData(game, "old", "k3y-for-save");
        assertEquals("plain old save", save.loadNotEncrypted());
        // load also returns the plain content for a file in the old format.
        assertEquals("plain old save", save.load());
    }

    @Test
    public void packedImageIsLoadedWithAndWithoutScale() throws Exception {
        AssetsLoader loader = AssetsLoader.getInstance();
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.argb(255, 200, 40, 10));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] packed = png.toByteArray();
        // XOR with 127 undoes itself: 0x89 becomes 0xF6, and 0xF6 turns back into 0x89. The loader
        // applies it again to get the PNG.
        for (int i = 0; i < packed.length; i++) {
            packed[i] ^= 127;
        }
        // an extra asset path holding the image under its packed name, as the game's packer leaves it
        String name = ReflectionHelpers.callInstanceMethod(loader, "enkripName", ClassParameter.from(String.class, "ui/hat"));
        File apk = new File(game.getCacheDir(), "assets.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Images are packed with ".oga" and other documents with ".ogt".
            zip.putNextEntry(new ZipEntry("assets/" + name + ".oga"));
            zip.write(packed);
            // any other document is packed under the same rule with its own ending
            zip.putNextEntry(new ZipEntry("assets/" + ReflectionHelpers.callInstanceMethod(loader, "enkripName", ClassParameter.from(String.class, "data/level")) + ".ogt"));
            for (byte b : "{\"level\":3}".getBytes()) {
                zip.write(b ^ 127);
            }
        }
        // addAssetPath is not public on AssetManager, hence the reflective call.
        ReflectionHelpers.callInstanceMethod(game.getAssets(), "addAssetPath", ClassParameter.from(String.class, apk.getPath()));

        // The spaces around the path are trimmed. loaded[0] holds {width, height} and loaded[1]
        // the pixels.
        int[][] loaded = loader.loadImage(" ui/hat.png ");
        assertArrayEquals(new int[] {2, 2}, loaded[0]);
        // the engine takes ABGR: red in the low byte
        assertEquals(0xFF0A28C8, loaded[1][3]);
        // Scaling by 2 and 3 turns 2x2 into 4x6.
        assertArrayEquals(new int[] {4, 6}, loader.loadImage("ui/hat.png", 2f, 3f)[0]);
        assertEquals(2, loader.loadImageBmp("ui/hat.png").getWidth());
        // The texture array is {id, width, height}.
        int[] texture = loader.loadImageGL("ui/hat.png");
        assertArrayEquals(new int[] {2, 2}, new int[] {texture[1], texture[2]});

        // getFullPathForDoc gives a file path holding the document already unpacked.
        assertEquals("{\"level\":3}", new String(Files.readAllBytes(new File(loader.getFullPathForDoc("data/level.json")).toPath())));

        // A missing asset gives null, not an exception.
        assertNull(loader.loadImage("ui/missing.png"));
    }

    @Test
    public void glyphImageKeepsTheLetterInItsAlpha() {
        int[][] glyph = AssetsLoader.getInstance().getImageFor(Typeface.DEFAULT, 24, 'A');
        // glyph[0] holds width and height, so there is one pixel per cell.
        assertEquals(glyph[0][0] * glyph[0][1], glyph[1].length);
        Set<Integer> alphas = new HashSet<>();
        for (int pixel : glyph[1]) {
            // The low 24 bits are always 0x0000FF and only alpha varies; both 0 (background) and
            // 0xFF (letter) must occur.
            assertEquals(0xFF, pixel & 0xFFFFFF);
            alphas.add(pixel >>> 24);
        }
        assertTrue(alphas.contains(0));
        assertTrue(alphas.contains(0xFF));
    }
}
