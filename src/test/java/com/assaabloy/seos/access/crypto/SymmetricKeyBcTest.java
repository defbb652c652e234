package com.assaabloy.seos.access.crypto;

import static org.junit.Assert.assertArrayEquals;

import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import org.junit.Test;

public class SymmetricKeyBcTest {

    // NIST SP 800-38A F.2.1 (CBC-AES128) and RFC 4493 (AES-CMAC) share this key
    private final SymmetricKeyBc key = new SymmetricKeyBc(EncryptionAlgorithm.AES_128,
            HexUtils.toBytes("2B7E151628AED2A6ABF7158809CF4F3C"));

    @Test
    public void cbcAndCmacMatchPublishedVectors() {
        byte[] iv = HexUtils.toBytes("000102030405060708090A0B0C0D0E0F");
        byte[] plain = HexUtils.toBytes("6BC1BEE22E409F96E93D7E117393172AAE2D8A571E03AC9C9EB76FAC45AF8E51");
        byte[] cipher = HexUtils.toBytes("7649ABAC8119B246CEE98E9B12E9197D5086CB9B507219EE95DB113A917678B2");
        assertArrayEquals(cipher, key.encrypt(plain, iv, true));
        assertArrayEquals(plain, key.decrypt(cipher, iv, true));

        assertArrayEquals(HexUtils.toBytes("BB1D6929E95937287FA37D129B756746"), key.cmac(new byte[0]));
        assertArrayEquals(HexUtils.toBytes("070A16B46B4D4144F79BDD9DD04A287C"),
                key.cmac(HexUtils.toBytes("6BC1BEE22E409F96E93D7E117393172A")));
    }

    @Test
    public void withoutIvChainsFromZeroBlock() {
        // SP 800-38A F.1.1 (ECB-AES128): the first block with a zero IV is the ECB block
        assertArrayEquals(HexUtils.toBytes("3AD77BB40D7A3660A89ECAF32466EF97"),
                key.encrypt(HexUtils.toBytes("6BC1BEE22E409F96E93D7E117393172A"), new byte[16], false));
    }

    @Test(expected = SeosException.class)
    public void partialBlockIsRefused() {
        key.encrypt(new byte[15], new byte[16], false);
    }
}
