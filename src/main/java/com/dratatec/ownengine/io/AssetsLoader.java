/*
 * Loads game assets that are stored in the APK under encoded names with XOR-masked bytes, and
 * decodes each one into the app cache before Android reads it as an image or a font. getFile maps
 * a plain path through enkripName, creates the matching cache directories with dirChecker, and
 * writes the unmasked copy. The image loaders turn that copy into {width,height} plus a pixel
 * array with red and blue swapped. Font atlases are built on a background thread by load, which
 * draws glyphs 32–126 and char 0 into one alpha bitmap and reports the pixels and per-glyph
 * rectangles to OwnGameController. Initialize must run before getInstance returns a usable object,
 * and it also initializes OwnBGMPlayer with the same asset manager.
 */
package com.dratatec.ownengine.io;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sound.OwnBGMPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class AssetsLoader {

    /**
     * Stays null until Initialize runs; calling Initialize again replaces it with a new instance
     * and initializes the BGM player again.
     */
    private static AssetsLoader Instance;

    public static void Initialize(OwnActivity ownActivity) {
        Instance = new AssetsLoader(ownActivity);
        Log.d("CALLING", "ASSETS LOADER INITIALIZED");
    }

    public static AssetsLoader getInstance() {
        Log.d("CALLING", "GET INSTANCE ASSETSLOADER");
        return Instance;
    }

    private OwnActivity activity;
    private AssetManager assetManager;

    private AssetsLoader(OwnActivity ownActivity) {
        activity = ownActivity;
        assetManager = ownActivity.getAssets();

        OwnBGMPlayer.initialize(assetManager, activity);
    }

    // Maps an asset path to its packed name by shifting each character back 9 places in the alphabet below.
    private String enkripName(String name){
        // Alphabet of 64 symbols: a–z at 0–25, A–Z at 26–51, digits at 52–61, then space and
        // underscore. Its order fixes the mapping, so it must match the names the files carry in
        // the assets folder.
        String x = "";
        for(int i=97;i<=122;i++) x=x+(char)i;
        for(int i=65;i<=90;i++) x=x+(char)i;
        for(int i=48;i<=57;i++) x=x+(char)i;
        x=x+" ";
        x=x+"_";
        String q="";
        for(int i=0;i<name.length();i++){
            if(name.charAt(i)=='/')q+="/";
            else{
                // A shift below zero wraps around the 64 symbols: 'j' (9) maps to 'a', and 'a' (0)
                // maps to index 55, the digit '3'. A character outside the alphabet gives indexOf
                // -1, which wraps to 54, the digit '2'.
                int b = x.indexOf(name.charAt(i))-9;
                if(b<0)b+=x.length();
                // A segment whose first mapped character is an underscore gets an "abc" prefix,
                // and the check after the loop does the same for the start of the whole name;
                // "img" maps to "_d9" and then becomes "abc_d9".
                if(i!=0&&q.charAt(i-1)=='/'&&x.charAt(b)=='_')q+="abc";
                q+=x.charAt(b);
            }
        }
        if(q.charAt(0)=='_'){
            q="abc"+q;
        }
        return q;
    }

    private void dirChecker(String path1,String dir) {
        // Creates each encoded directory of the path under path1, one level at a time and with the
        // levels joined cumulatively. The last element is skipped because it is the file name, so
        // "img/x.png" only creates path1/abc_d9.
        String[] dirArray = dir.split("/");
        String sementara = "";
        for(int i=0;i<dirArray.length-1;i++){
            sementara+="/"+enkripName(dirArray[i]);
            File direct = new File(path1+sementara);
            if(!direct.isDirectory()){
                direct.mkdir();
            }
        }
    }

    // Decodes the packed asset (XOR 0x7F) into the cache directory and returns the cached file path.
    private String getFile(String s){
        try {
            dirChecker(activity.getCacheDir().getAbsolutePath(),s);
            // Splits at the first dot, so "a.b.png" gets the extension "b.png" and falls through
            // to "ogt". A name without a dot makes substring throw, and the method returns null.
            int dot = s.indexOf('.');
            String q = s.substring(dot+1);
            s = s.substring(0,dot);
            String ekstensi="ogt";
            // The packed extension depends only on the file type: images use .oga, audio .ogm,
            // fonts .ogf, and anything else .ogt.
            if(q.compareTo("jpg")==0||q.compareTo("png")==0)
                ekstensi="oga";
            else if(q.compareTo("mp3")==0||q.compareTo("ogg")==0)
                ekstensi="ogm";
            else if(q.compareTo("ttf")==0||q.compareTo("TTF")==0)
                ekstensi="ogf";
            // For example, "img/x.png" encodes to "abc_d9/o.oga", which is both the asset that is
            // opened and the relative path of the cache copy.
            s=enkripName(s)+"."+ekstensi;
            InputStream in = activity.getAssets().open(s);
            String nameOutput = activity.getCacheDir().getAbsolutePath()+"/"+s;
            FileOutputStream out = new FileOutputStream(new File(nameOutput));
            byte[] ba = new byte[1024];
            int n = in.read(ba);
            // Loops until read returns -1 at the end of the stream. Only the first n bytes of each
            // chunk are unmasked and written, because the last read may fill the buffer only
            // partly.
            while(n>0) {
                for(int y=0;y<n;y++)
                    ba[y]=(byte)(ba[y]^127);
                out.write(ba,0,n);
                n = in.read(ba);
            }
            out.flush();
            out.close();
            in.close();
            return nameOutput;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts the bitmap to {{width,height}, pixels} and recycles it, so the caller must not use
     * the bitmap afterwards. If an exception occurs, the result stays null and nothing is logged.
     */
    public int[][] convertBmp(Bitmap fromBitmap){
        int[][] result =null;
        try {

            int width = fromBitmap.getWidth();
            int height = fromBitmap.getHeight();

            int[] pixels = new int[width * height];

            fromBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            for(int y=0; y<pixels.length; ++y ) {
                int A = (pixels[y] >> 24) & 0xFF;
                int R = (pixels[y] >> 16) & 0xFF;
                int G = (pixels[y] >> 8) & 0xFF;
                int B = pixels[y] & 0xFF;

                // Swaps red and blue while keeping alpha and green: 0xFF112233 (A=FF, R=11, G=22,
                // B=33) becomes 0xFF332211.
                pixels[y] = (A << 24) | (R) | (G << 8)
                        | (B << 16);
            }

            result = new int[2][];

            result[0] = new int[]
                    {
                            width, height
                    };

            result[1] = pixels;

            fromBitmap.recycle();
        }catch (Exception e){

        }
        return result;
    }

    /**
     * Gives the same output as convertBmp, but first scales the decoded image by bw and bh with
     * filtering; a 200×100 image with bw=0.5 and bh=2 becomes 100×200. On failure the error is
     * logged and null is returned.
     */
    public int[][] loadImage(String path, float bw, float bh) {
        Log.d("CALLING", "JAVA LOAD IMAGE " + path);
        path = path.trim();
        Log.d("CALLING", "JAVA LOAD IMAGE TRIMMED " + path);
        int[][] result =null;
        try {
            String file = getFile(path);
            Bitmap temp = BitmapFactory.decodeFile(file);

            Matrix matrix = new Matrix();
            matrix.preScale(bw, bh);
            temp = Bitmap.createBitmap(temp,
                    0,
                    0,
                    temp.getWidth(),
                    temp.getHeight(),
                    matrix,
                    true);

            int width = temp.getWidth();
            int height = temp.getHeight();

            int[] pixels = new int[width * height];
            Log.d("CALLING", "JAVA LOAD IMAGE " + file + " " + width + " " + height);
            temp.getPixels(pixels, 0, width, 0, 0, width, height);

            for(int y=0; y<pixels.length; ++y ) {
                int A = (pixels[y] >> 24) & 0xFF;
                int R = (pixels[y] >> 16) & 0xFF;
                int G = (pixels[y] >> 8) & 0xFF;
                int B = pixels[y] & 0xFF;

                pixels[y] = (A << 24) | (R) | (G << 8)
                        | (B << 16);
            }

            result = new int[2][];

            result[0] = new int[]
                    {
                            width, height
                    };

            result[1] = pixels;

            temp.recycle();
        } catch (Exception e) {
            Log.e("Assets Loader", "Image on " + path + " does not exist");
        }
        Log.d("CALLING", "SUCCESS LOAD IMAGE");
        return result;
    }

    /**
     * Unscaled form of the method above. A missing or undecodable asset makes decodeFile or
     * getWidth fail, and the method then logs and returns null.
     */
    public int[][] loadImage(String path) {
        Log.d("CALLING", "JAVA LOAD IMAGE " + path);
        path = path.trim();
        Log.d("CALLING", "JAVA LOAD IMAGE TRIMMED " + path);
        int[][] result =null;
        try {
            String file = getFile(path);
            Bitmap temp = BitmapFactory.decodeFile(file);

            int width = temp.getWidth();
            int height = temp.getHeight();

            int[] pixels = new int[width * height];
            Log.d("CALLING", "JAVA LOAD IMAGE " + file + " " + width + " " + height);
            temp.getPixels(pixels, 0, width, 0, 0, width, height);

            for(int y=0; y<pixels.length; ++y ) {
                int A = (pixels[y] >> 24) & 0xFF;
                int R = (pixels[y] >> 16) & 0xFF;
                int G = (pixels[y] >> 8) & 0xFF;
                int B = pixels[y] & 0xFF;

                pixels[y] = (A << 24) | (R) | (G << 8)
                        | (B << 16);
            }

            result = new int[2][];

            result[0] = new int[]
                    {
                            width, height
                    };

            result[1] = pixels;

            temp.recycle();
        } catch (Exception e) {
            Log.e("Assets Loader", "Image on " + path + " does not exist");
        }
        Log.d("CALLING", "SUCCESS LOAD IMAGE");
        return result;
    }

    /**
     * Returns the decoded bitmap itself, without swapping channels or recycling it, so the caller
     * owns it; unlike loadImage, this method does not trim the path.
     */
    public Bitmap loadImageBmp(String path) {
        Log.d("CALLING", "JAVA LOAD IMAGE");
        Bitmap result =null;
        try {
            result = BitmapFactory.decodeFile(getFile(path));
        } catch (Exception e) {
            Log.e("Assets Loader", "Image on " + path + " does not exist");
        }
        Log.d("CALLING", "SUCCESS LOAD IMAGE");
        return result;
    }

    public int[] loadImageGL(String path) {
        return OwnGLTexturePool.getInstance().loadTexture(path);
    }

    /**
     * Returns the cache path of the unmasked copy, or null when decoding the asset failed.
     */
    public String getFullPathForDoc(String path) {
        return getFile(path);
    }

    /**
     * Draws one character into an alpha-only bitmap as wide as its measured advance and textSize
     * tall. A character that measures zero width makes createBitmap throw.
     */
    public int[][] getImageFor(android.graphics.Typeface tt,int textSize,char c) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(tt);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFF0000);
        textPaint.setAlpha(0xFF);

//text align
        textPaint.setTextAlign(Paint.Align.LEFT);
        int width = (int)textPaint.measureText(""+c);
// height const
        int height = textSize;
        Bitmap image = Bitmap.createBitmap( width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas( image  );
        // Placing the baseline at textSize minus the descent keeps descenders inside the bitmap.
        canvas.drawText(""+c, 0, textSize-textPaint.getFontMetrics().descent, textPaint);

        int iwresult[][] = new int[2][];

        iwresult[0] = new int[]
                {
                        width, height
                };

        int pixels[] = new int[width*height];

        image.getPixels(pixels, 0, width, 0, 0, width, height);

        for( int i=0; i<pixels.length; ++i ){
            int c1 = pixels[i];
            // Keeps the glyph coverage in the top byte and forces the lowest byte to 0xFF, so a
            // pixel with alpha 0x80 becomes 0x800000FF.
            pixels[i] = ((c1>>>24)<<24) | (0xFF);
        }
        iwresult[1] = pixels;
        return iwresult;
    }

    public byte[] getPixels(Bitmap bitmap) {
        // The buffer is sized as rowBytes times height; for ALPHA_8 that is one byte per pixel
        // plus any padding at the end of each row.
        int bytes = bitmap.getRowBytes() * bitmap.getHeight();
        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    public int[][] convertToArrInt(Bitmap b) {
        int[][] ttfresult = new int[2][];
        int width = b.getWidth();
        int height = b.getHeight();
        ttfresult[0] = new int[]
                {
                        width, height
                };
        int[] pixels = new int[width*height];
        byte[] font_pixel = this.getPixels(b);
        // Thresholds the alpha bytes: any nonzero coverage becomes 0xFF0000FF and zero stays 0, so
        // anti-aliased edges turn fully opaque.
        for(int i=0;i<pixels.length;i++){
            byte fp=font_pixel[i];
            int v;
            if(fp!=0)v=255;
            else v=0;
            pixels[i]= 0 | 0 | v | (v<<24);
        }
        ttfresult[1]=pixels;

        return ttfresult;
    }

    /**
     * Loads every path in order on a new thread and passes each result, null when loading failed,
     * to the controller before signalling completion, so these callbacks run off the UI thread.
     */
    public void createTextureAsync(final int idAtlas, final String[] paths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("JAVA", "LOAD ATLAS " + idAtlas + " WITH " + paths.length + " IMAGE");
                for (String p : paths) {
                    Log.d("JAVA", "LOAD IMAGE FOR " + p);
                    OwnGameController.Instance.finishLoadOneImageAtlas(idAtlas, loadImage(p));
                }

                OwnGameController.Instance.finishLoadAllImageAtlas(idAtlas);
            }
        }).start();
    }

    public void loadImageAsync(String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }
    /**
     * Decodes the font asset and builds a 40-pixel atlas with no padding on a new thread. The
     * boolean from load is dropped, so when the cell size is rejected no atlas callback is made.
     */
    public void createTTFAsync(final int idAtlas, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                android.graphics.Typeface tf = android.graphics.Typeface.createFromFile(getFile(path));
                load(tf,40,0,0,idAtlas);
             }
        }).start();
    }

    private boolean load( android.graphics.Typeface tf, final int FONT_SIZE, final int PADDING_X, final int PADDING_Y, int idAtlas ) {
        final int MIN_CHAR = 32,MAX_CHAR = 126;
        // 96 slots: the 95 printable ASCII characters 32–126 at indices 0–94, and char 0 at index
        // 95.
        final float textWidths[] = new float[96];

        // paint settings
        Paint paint = new Paint();
        paint.setAntiAlias( true );
        paint.setTextSize( FONT_SIZE );
        paint.setColor( 0xffffffff );
        paint.setTypeface( tf );

        Paint.FontMetrics fm = paint.getFontMetrics();
        // The cell height comes from the full top-to-bottom extent of the font, rounded up.
        float fontHeight = (int)Math.ceil( Math.abs( fm.bottom ) + Math.abs( fm.top ) );
        float fontTop = (int)Math.ceil( Math.abs( fm.ascent ) );
        float fontLeft = 0;
        float fontBottom = (int)Math.ceil( Math.abs( fm.descent ) );

        final char[] s = new char[2];
        final float[] r = new float[2];

        // Find the largest char
        float largestChar = 0;
        int currentChar = 0;
        for( char c = MIN_CHAR; c <= MAX_CHAR; c++ ) {
            s[0] = c;
            paint.getTextWidths( s, 0, 1, r );
            textWidths[currentChar] = r[0];
            if( textWidths[currentChar] > largestChar ) {
                largestChar = textWidths[currentChar];
            }
            currentChar++;
        }

        // Char 0 is measured last so that it lands in slot 95, after '~'.
        s[0] = 0;
        paint.getTextWidths( s, 0, 1, r );
        textWidths[currentChar] = r[0];
        if( textWidths[currentChar] > largestChar ) {
            largestChar = textWidths[currentChar];
        }

        // find the maximum size, validate, and setup cell sizes
        int cellWidth = (int)largestChar + ( PADDING_X * 2 );
        int cellHeight = (int)fontHeight + ( PADDING_Y * 2 );
        int maxSize = cellWidth > cellHeight ? cellWidth : cellHeight;
        // Only cells whose larger side is between 40 and 180 pixels are accepted; otherwise no
        // bitmap is made and false is returned.
        if( maxSize < 40 || maxSize > 180 ) {
            return false;
        }

        // set texture size based on max font size
        int textureSize = 256;
        // Picks the texture edge from the cell size; maxSize 52 gives 1024 and maxSize 100 gives
        // 2048.
        if( maxSize <= 24 ) {
            textureSize = 256;
        } else if( maxSize <= 40 ) {
            textureSize = 512;
        } else if( maxSize <= 80 ) {
            textureSize = 1024;
        } else {
            textureSize = 2048;
        }

        // create an empty bitmap (alpha only)
        Bitmap bitmap = Bitmap.createBitmap( textureSize, textureSize,
                Bitmap.Config.ALPHA_8 );
        Canvas canvas = new Canvas( bitmap );
        bitmap.eraseColor( 0x00000000 );

        // render each of the characters to the canvas (ie. build the font map)
        float x = PADDING_X;
        // y is the baseline of the first row: the bottom of the cell minus the descent, so
        // descenders stay inside the cell.
        float y = (cellHeight - 1) - fontBottom - PADDING_Y;
        int rowInc = (int)Math.ceil( (float)96 / ( textureSize / cellWidth ) );
        for( char c = MIN_CHAR; c <= MAX_CHAR; c++ ) {
            s[0] = c;
            canvas.drawText( s, 0, 1, x, y, paint );
            x += cellWidth;
            // Wraps to the next row when another cell would cross the right edge. This wrap must
            // stay in step with the charPos loop below, or the rectangles stop matching the drawn
            // glyphs.
            if( ( x + cellWidth - PADDING_X ) > textureSize ) {
                x = fontLeft + PADDING_X;
                y += cellHeight;
            }
        }

        // Char 0 is drawn at the position left after the last wrap check, which is slot 95 in the
        // charPos layout.
        s[0] = 0;
        canvas.drawText( s, 0, 1, x, y, paint );

        // store character sizes and positions
        int cpx = 0;
        int cpy = 0;

        final int[][] charPos = new int[96][];
        for( int c = 0; c < 96; c++ ) {
            // Each entry is {x, y, glyph width, cellHeight-2}. With cellWidth 40 on a 1024
            // texture, 25 cells fit per row because 1000+40 exceeds 1024, so the 96 entries take
            // four rows.
            charPos[c]= new int[]{
                    cpx,       // x
                    cpy,       // y
                    (int)textWidths[c], // width
                    cellHeight - 2
            };

            cpx += cellWidth;
            if( ( cpx + cellWidth ) > textureSize ) {
                cpx = 0;
                cpy += cellHeight;
            }
        }

        // The thresholded pixels and the rectangles go to the controller from this background
        // thread.
        OwnGameController.Instance.finishLoadAtlas(idAtlas, convertToArrInt(bitmap), charPos);

        return true;
    }
}
