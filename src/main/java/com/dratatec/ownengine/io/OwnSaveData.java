/*
 * Keeps one string per file name in app-private storage as "<fileName>data", DES-encrypted with a
 * key built from a passphrase. The constructor sets up an encrypt cipher and a decrypt cipher from
 * the same key: save writes through one, load reads through the other, and loadNotEncrypted moves
 * a plain save into the encrypted form. Every file method holds the object's monitor, so the
 * shared ciphers serve one stream at a time.
 */
package com.dratatec.ownengine.io;

import com.dratatec.ownengine.OwnActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class OwnSaveData {

    private String fileName;
    private Cipher desEncryptCipher;
    private Cipher desDecryptCipher;
    private OwnActivity activity;

    public OwnSaveData(OwnActivity ownActivity, String filename, String key){
        fileName = filename;
        activity = ownActivity;
        try{
            // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws if there are fewer.
            // Any failure here is swallowed and leaves both ciphers null.
            byte[] keyByte = key.getBytes("UTF-8");
            DESKeySpec desKeySpec = new DESKeySpec(keyByte);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey desKey = keyFactory.generateSecret(desKeySpec);
            desEncryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            desEncryptCipher.init(Cipher.ENCRYPT_MODE, desKey);
            desDecryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            desDecryptCipher.init(Cipher.DECRYPT_MODE, desKey);
        }catch(Exception e){
        }
    }

    public synchronized void deleteFile(){
        try{
            activity.getApplicationContext().deleteFile(fileName+"data");
        }catch(Exception e){
        }
    }

    public synchronized void save(String data){
        try {
            // Mode 0 opens the file as private and truncated, so each save replaces the previous
            // one.
            CipherOutputStream cos = new CipherOutputStream(
                    activity.getApplicationContext().openFileOutput(fileName+"data", 0), desEncryptCipher);
            cos.write(data.getBytes("UTF-8"));
            cos.flush();
            // Closing runs the cipher's final step, which writes the last padded block; without it
            // the end of the data would be missing.
            cos.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private static byte[] trim(byte[] bytes)
    {
        int i = bytes.length - 1;
        while (i >= 0 && bytes[i] == 0)
        {
            --i;
        }

        return Arrays.copyOf(bytes, i + 1);
    }

    // Reads a plain (unencrypted) save and rewrites it encrypted.
    public synchronized String loadNotEncrypted(){
        String result="";
        try{
            // ObjectInputStream expects a stream header, so this only reads a file written with
            // writeUTF. An encrypted file fails here, and "" is returned.
            ObjectInputStream reader = new ObjectInputStream(activity.getApplicationContext().openFileInput(fileName+"data"));
            result=reader.readUTF();
            reader.close();
            // Rewrites the same file in encrypted form so that a later load can read it.
            save(result);
        }catch(Exception e){
        }
        return result;
    }

    public String load(){
        synchronized (this) {
            String result = "";
            try {
                CipherInputStream cin = new CipherInputStream(activity.getApplicationContext().openFileInput(fileName + "data"), desDecryptCipher);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The bytes are decoded as text only after the stream ends, so any failure returns
                // "" rather than partial text.
                int x = cin.read();
                while (x >= 0) {
                    bytes.write(x);
                    x = cin.read();
                }
                result = bytes.toString("UTF-8");
                cin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }


}
