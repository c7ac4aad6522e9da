package com.dalletor.imsdk.netty.core.encryption;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The IM connection's encryption: each connection agrees a key by ECDH on secp256r1 (the public keys
 * as X.509), the AES-256 key is the SHA-256 of the shared secret, and each frame is sealed with
 * AES-GCM, its 12-byte nonce first.
 */
public class EncryptionManager {
    private static final String CURVE_NAME = "secp256r1";
    private static final EncryptionManager INSTANCE = new EncryptionManager();
    private final SecureRandom random = new SecureRandom();
    private KeyPairGenerator keyPairGenerator;
    private KeyFactory keyFactory;

    private EncryptionManager() {
    }

    public static EncryptionManager getInstance() {
        return INSTANCE;
    }

    /** Sets up the key generator and key factory of the key exchange. */
    public synchronized void initialize() {
        // Runs its setup only once; generateKeyPair and agree need this to have run first.
        if (keyPairGenerator != null) {
            return;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(CURVE_NAME), random);
            keyFactory = KeyFactory.getInstance("EC");
            // Assigned last, so a failed setup leaves the generator null and a later call tries
            // again.
            keyPairGenerator = generator;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("EC key exchange unavailable", e);
        }
    }

    /** A new key pair for one connection's key exchange. */
    public synchronized KeyPair generateKeyPair() {
        // The shared generator and key factory are used only under this object's lock.
        return keyPairGenerator.generateKeyPair();
    }

    /** The frame key agreed from our private key and the peer's public key (X.509). */
    public SecretKey agree(PrivateKey privateKey, byte[] peerPublicKey) throws GeneralSecurityException {
        // A new agreement for each call, so concurrent key exchanges share no state.
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(privateKey);
        synchronized (this) {
            agreement.doPhase(keyFactory.generatePublic(new X509EncodedKeySpec(peerPublicKey)), true);
        }
        // Hashing always gives 32 bytes, and so an AES-256 key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
        return new SecretKeySpec(digest, "AES");
    }

    /** nonce | ciphertext and tag. */
    public byte[] seal(SecretKey key, byte[] plain) throws GeneralSecurityException {
        // A fresh random nonce for each frame, since GCM must not reuse a nonce under one key.
        byte[] nonce = new byte[12];
        random.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
        // doFinal appends the 16-byte tag, so 100 plain bytes come out as 12 + 100 + 16 = 128.
        byte[] sealed = cipher.doFinal(plain);
        byte[] out = Arrays.copyOf(nonce, nonce.length + sealed.length);
        System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
        return out;
    }

    public byte[] open(SecretKey key, byte[] sealed) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the nonce. doFinal throws when the tag does not match the key or
        // the bytes.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, sealed, 0, 12));
        return cipher.doFinal(sealed, 12, sealed.length - 12);
    }
}
