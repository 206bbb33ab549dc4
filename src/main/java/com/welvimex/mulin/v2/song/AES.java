/*
 * Builds one shared helper that encrypts strings with AES into Base64 text and decrypts them back.
 * The key is a fixed prefix plus Myapp1.ver, so Myapp1 must be loaded before the first getInstance
 * call. The constructor prepares one encrypting and one decrypting Cipher, and encrypt and decrypt
 * reuse them.
 */
package com.welvimex.mulin.v2.song;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private static AES instance = null;

    private   AES()   {

        // The key depends on the version number, so text encrypted under one value of Myapp1.ver
        // decrypts only under that same value.
        String keyStr="KEYPLACEHOLD-"+String.valueOf(Myapp1.ver);
        byte[] key=(keyStr).getBytes();
        try {
            skey = new SecretKeySpec(key, "AES");
            cipher_encrypt  = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher_encrypt.init(Cipher.ENCRYPT_MODE, skey);

            cipher_decrypt  = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher_decrypt.init(Cipher.DECRYPT_MODE, skey);
        }catch(Exception e){
            System.out.println(e.toString());
        }
    }

    public static AES getInstance() {

        // Double-checked creation that locks on Dbcfg.class, the same lock Dbcfg.getInstance uses,
        // so the two singletons are never created at the same moment.
        if (instance == null) {
            synchronized (Dbcfg.class) {
                if (instance == null) {
                    instance = new AES();
                }
            }
        }

        return instance;
    }
    private SecretKeySpec skey;
    private Cipher cipher_encrypt;
    private Cipher cipher_decrypt;

    public String encrypt(String msg) {
        byte[]  encryptedBytes;
        try {
            encryptedBytes = cipher_encrypt.doFinal(msg.getBytes());
        }catch(Exception e){
            System.out.println(e.toString());
            encryptedBytes=null;
        }

        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, and trim
        // removes only the ends. For example, a 5-byte message pads to one 16-byte block, which
        // gives 24 characters.
        return Base64.encodeToString(encryptedBytes,Base64.DEFAULT).trim();
    }

    public String decrypt(String msg) {

        byte[] original=null;
        try {
            // The reverse path: DEFAULT decoding accepts the line breaks, doFinal removes the
            // PKCS5 padding, and the bytes become a String in the platform charset.
            original = cipher_decrypt.doFinal(Base64.decode(msg,Base64.DEFAULT));
        }catch(Exception e){
            System.out.println(e.toString());
            original=null;
        }
        return new String(original);
    }

}
