/*
 * Performs RSA encryption with a public key and decryption with a private key through
 * javax.crypto.Cipher, and rebuilds key objects from Base64 text via Base64Util. Keys come from
 * loadPublicKey (X.509 encoding) or loadPrivateKey (PKCS#8 encoding) and are then passed to the
 * cipher methods. The cipher methods signal failure by returning null, while the loaders throw.
 */
package app.ads.core;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaCipher {
    // 指定加密算法为RSA
    private static String algorithm = "RSA";

    /**
     * 加密
     *
     * @param src    源数据
     * @param secKey 密钥
     */
    public static byte[] encryptWithPublicKey(byte[] src, PublicKey secKey) {
        // Any failure, such as a null key or input too long for one RSA block, prints the stack
        // trace and returns null, so callers must check for null.
        byte[] cipherBytes = null;
        try {
            Cipher cipher = Cipher.getInstance(algorithm);

            cipher.init(Cipher.ENCRYPT_MODE, secKey);
            cipherBytes = cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return cipherBytes;
    }

    /**
     * 解密
     *
     * @param src    源数据
     * @param secKey 密钥
     */
    public static byte[] decryptWithPrivateKey(byte[] src, PrivateKey secKey) {
        // Unlike encryption, a failure here returns null without printing anything.
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(algorithm);

            cipher.init(Cipher.DECRYPT_MODE, secKey);
            return cipher.doFinal(src);
        } catch (Exception e1) {
            return null;
        }
    }

    /**
     * Decodes the Base64 text and parses it as PKCS#8. Three expected failures are rethrown as
     * plain Exceptions whose messages mean algorithm unavailable, private key invalid and private
     * key data empty; other exceptions propagate unchanged.
     */
    public static PrivateKey loadPrivateKey(String key64) throws Exception {
        try {
            byte[] clear = Base64Util.decode(key64);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(clear);
            KeyFactory fact = KeyFactory.getInstance(algorithm);
            RSAPrivateKey priv = (RSAPrivateKey) fact.generatePrivate(keySpec);
            return priv;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }

    /**
     * Same flow for public keys, using X.509 encoding. The messages mean algorithm unavailable,
     * public key invalid and public key data empty.
     */
    public static PublicKey loadPublicKey(String pubKeyString) throws Exception {
        try {
            byte[] buffer = Base64Util.decode(pubKeyString);
            KeyFactory keyfact = KeyFactory.getInstance(algorithm);
            X509EncodedKeySpec keyspec = new X509EncodedKeySpec(buffer);
            RSAPublicKey pubKey = (RSAPublicKey) keyfact.generatePublic(keyspec);
            return pubKey;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

}
