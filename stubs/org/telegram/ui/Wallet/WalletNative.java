package org.telegram.ui.Wallet;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.NamedParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

/*
 * Stand-in for the wallet's native signing library (the TON client library that the engine calls
 * through JNI; not in the tree). It signs with a key of its own: an Ed25519 key pair made from the
 * SHA-256 of the recovery phrase, with the JDK's Ed25519 (SunEC). A signed message is
 * [2-byte key length][public key (X.509)][2-byte signature length][signature][message], and open()
 * gives the message back only when the signature holds.
 */
public final class WalletNative {

    private WalletNative() {
    }

    private static KeyPair keyPair(char[] phrase) throws Exception {
        byte[] seed = MessageDigest.getInstance("SHA-256").digest(new String(phrase).getBytes(StandardCharsets.UTF_8));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("Ed25519", "SunEC");
        generator.initialize(NamedParameterSpec.ED25519, new SecureRandom() {
            @Override
            public void nextBytes(byte[] bytes) {
                System.arraycopy(seed, 0, bytes, 0, Math.min(seed.length, bytes.length));
            }
        });
        return generator.generateKeyPair();
    }

    // The public key of the phrase's key pair (X.509 encoding).
    public static byte[] publicKey(char[] phrase) {
        try {
            return keyPair(phrase).getPublic().getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] sign(char[] phrase, byte[] message) {
        try {
            KeyPair pair = keyPair(phrase);
            Signature signer = Signature.getInstance("Ed25519", "SunEC");
            signer.initSign(pair.getPrivate());
            signer.update(message);
            byte[] signature = signer.sign();
            byte[] key = pair.getPublic().getEncoded();
            ByteBuffer out = ByteBuffer.allocate(4 + key.length + signature.length + message.length);
            out.putShort((short) key.length).put(key).putShort((short) signature.length).put(signature).put(message);
            return out.array();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // The public key that signed the message, or null when it is not a signed message.
    public static byte[] signer(byte[] signed) {
        try {
            ByteBuffer in = ByteBuffer.wrap(signed);
            byte[] key = new byte[in.getShort()];
            in.get(key);
            return key;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // The message, or null when the signature does not hold.
    public static byte[] open(byte[] signed) {
        try {
            ByteBuffer in = ByteBuffer.wrap(signed);
            byte[] key = new byte[in.getShort()];
            in.get(key);
            byte[] signature = new byte[in.getShort()];
            in.get(signature);
            byte[] message = Arrays.copyOfRange(signed, in.position(), signed.length);
            PublicKey publicKey = KeyFactory.getInstance("Ed25519", "SunEC").generatePublic(new X509EncodedKeySpec(key));
            Signature verifier = Signature.getInstance("Ed25519", "SunEC");
            verifier.initVerify(publicKey);
            verifier.update(message);
            return verifier.verify(signature) ? message : null;
        } catch (Exception e) {
            return null;
        }
    }
}
