/*
 * Emulates the card side of an AES challenge-response exchange followed by encrypted file reads,
 * answering raw command byte arrays through handleApdu. Applications with a key and one file are
 * registered with addApplication. A command starting 0x5A selects one, then 0xAA and 0xAF
 * authenticate against its key and derive a session key plus two CMAC subkeys, after which 0xF5
 * and 0xBD return file settings and file data. All AES work goes through aesCbc, whose chainBlock
 * field is a running CBC chaining value shared across commands, so each reply depends on every
 * encryption done since authentication began. Commands that are too short, unknown, or sent before
 * their prerequisites get a null reply.
 */
package com.norvevik.mobileaccesscore;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Models the crypto operations performed when emulating a DESFire card.
 *
 * Sort of. Makes assumptions about structures and order of operations that won't be
 * reliable for general applications.
 *
 */
class AesCardCrypto {
  /**
   * Set to 0xAA by the first authentication step, and the 0xAF handler only proceeds while it
   * holds that value; nothing in this class resets it.
   */
  private byte state = 0;
  /**
   * Application id from the last select command, or -1 before any select.
   */
  private int selectedAppId = -1;

  /**
   * Random value taken from the first 16 decrypted bytes of the second authentication step; its
   * bytes 0-3 and 12-15 go into the session key.
   */
  private byte[] deviceRandom;
  /**
   * Random value this side generates in the first authentication step; the reader must send it
   * back rotated left by one byte.
   */
  private byte[] randomA;
  /**
   * Null until the second authentication step succeeds, and cleared again by every select, so the
   * read commands are refused between a select and a completed authentication.
   */
  private SecretKeySpec sessionKeySpec = null;
  /**
   * Running CBC chaining value: aesCbc reads and overwrites it on every block, so it carries over
   * from one call and one command to the next. It is zeroed when authentication starts and again
   * once the session key exists.
   */
  private byte[] chainBlock;
  /**
   * CMAC subkeys derived from the session key; appendCmac XORs subkey1 into a full final block and
   * subkey2 into a padded one.
   */
  private byte[] subkey1;
  private byte[] subkey2;

  /**
   * Registered applications keyed by id; addApplication replaces any entry with the same id.
   */
  private HashMap<Integer, CardApplication> applications = new HashMap<Integer, CardApplication>();

  public AesCardCrypto() {
  }

  // TODO dry up AES routines

  private byte[] rotateLeftBytes(byte[] data) {
    // Returns a new array with every byte moved one place left and the first byte moved to the
    // end, so {1,2,3} becomes {2,3,1}; the input must be non-empty.
    byte[] result = new byte[data.length];
    System.arraycopy(data, 1, result, 0, data.length - 1);
    result[data.length - 1] = data[0];
    return result;
  }

  /**
   * XORs the first 16 bytes of data with chainBlock in place and returns the same array; data
   * needs at least 16 bytes and chainBlock must already be set.
   */
  private byte[] xorWithChain(byte[] data) {
    for (int i = 0; i < 16; i++) {
      data[i] = (byte)(data[i] ^ chainBlock[i]);
    }
    return data;
  }

  /**
   * Creates an application holding the key and a single file and stores it under appId, replacing
   * any earlier application with that id along with its files.
   */
  public void addApplication(int appId, byte[] keyBytes, int fileNumber, byte[] fileData) {
    OpenpathLogging.v("adding application " + appId);
    CardApplication application = new CardApplication(appId, keyBytes);
    application.putFile(fileNumber, fileData);
    applications.put(appId, application);
  }

  /**
   * Dispatches on the first byte and returns the reply bytes, or null for an empty, short or
   * unrecognized command or when a prerequisite step has not happened. Replies that succeed start
   * with a status byte, either 0x00 or 0xAF.
   */
  byte[] handleApdu(byte[] command) {
    if (command == null || command.length == 0) {
      return null;
    }
    byte opcode = command[0];
    if (opcode == (byte)0x5A) {
      if (command.length < 4) {
        return null;
      }
      // Selecting drops any session key, so reads need a fresh authentication afterwards.
      sessionKeySpec = null;
      // Bytes 1-3 form the id little-endian, so 01 02 03 yields 0x030201; the result fits in 24
      // bits and can never equal -1.
      selectedAppId = (command[1] & 0xFF) | ((command[2] & 0xFF) << 8) | ((command[3] & 0xFF) << 16);
      OpenpathLogging.v("nfc received select application command " + selectedAppId);
      return new byte[] {(byte)0x00};
    } else if (opcode == (byte)0xAA) {
      if (command.length < 2) {
        return null;
      }
      OpenpathLogging.v("nfc eceived authenticate a command " + command[1]);
      // Proceeds only for a selected, registered application; otherwise control falls through to
      // the null reply.
      if (selectedAppId != -1 && applications.containsKey(selectedAppId)) {
        CardApplication application = applications.get(selectedAppId);
        // Records that the first step ran, which the 0xAF handler checks.
        state = (byte)0xAA;

        // pick randomA
        randomA = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(randomA);
        // A zero chain means randomA is encrypted from a zero IV; the chain this encryption leaves
        // is what the next step continues from.
        chainBlock = new byte[16];

        // encrypted random a
        byte[] encryptedA = aesCbc(application.getKeySpec(), 1, 1, randomA, 16);

        // Reply is 0xAF followed by the 16 encrypted bytes.
        byte[] result = new byte[1 + encryptedA.length];
        result[0] = (byte)0xAF;
        System.arraycopy(encryptedA, 0, result, 1, encryptedA.length);
        return result;
      }
    } else if (opcode == (byte)0xAF) {
      // Needs the opcode plus 32 encrypted bytes; any further bytes are ignored.
      if (command.length < 33) {
        return null;
      }
      if (state == (byte)0xAA) {
        OpenpathLogging.v("nfc received authenticate b command");
        if (selectedAppId != -1 && applications.containsKey(selectedAppId)) {
          CardApplication application = applications.get(selectedAppId);
          byte[] encrypted = new byte[32];
          System.arraycopy(command, 1, encrypted, 0, 32);

          // CBC decryption continues from the chain left by encrypting randomA, so this step must
          // follow the 0xAA step with no other AES call in between.
          byte[] secretData = aesCbc(application.getKeySpec(), 2, 2, encrypted, 32);

          deviceRandom = new byte[16];
          System.arraycopy(secretData, 0, deviceRandom, 0, 16);
          byte[] returnedA = new byte[16];
          System.arraycopy(secretData, 16, returnedA, 0, 16);

          // TODO return better responses
          if (Arrays.equals(rotateLeftBytes(randomA), returnedA)) {
            // Reached only when the reader returned randomA rotated left by one byte; otherwise
            // the handler falls through to null and no session key is set.
            byte[] rotatedB = rotateLeftBytes(deviceRandom);
            // Encryption continues the same chain, so this reply depends on the whole exchange.
            byte[] encryptedB = aesCbc(application.getKeySpec(), 1, 1, rotatedB, 16);

            // Session key layout is B[0..3], A[0..3], B[12..15], A[12..15], where B is
            // deviceRandom and A is randomA.
            byte[] skeW = new byte[16];
            System.arraycopy(deviceRandom, 0, skeW, 0, 4);
            System.arraycopy(randomA, 0, skeW, 4, 4);
            System.arraycopy(deviceRandom, 12, skeW, 8, 4);
            System.arraycopy(randomA, 12, skeW, 12, 4);

            sessionKeySpec = new SecretKeySpec(skeW, "AES");

            // Subkey derivation below relies on the chain being zero.
            chainBlock = new byte[16];

            byte[] not1 = new byte[16];
            subkey1 = new byte[16];
            subkey2 = new byte[16];

            // With a zero chain, this decrypt-order call encrypts the zero block and XORs it with
            // zeros, giving AES of zero under the session key. It then leaves the chain at the
            // zero input block, so later commands start from a zero IV.
            byte[] k1 = aesCbc(sessionKeySpec, 2, 1, not1, 16);

            System.arraycopy(k1, 0, subkey1, 0, 16);
            // CMAC subkey step: shift left one bit and, if the top bit was set before shifting,
            // XOR 0x87 into the last byte.
            subkey1 = shiftLeft(subkey1);
            if ((k1[0] & 0x80) != 0) {
              subkey1[15] ^= 0x87;
            }

            // subkey2 repeats the same step starting from subkey1.
            System.arraycopy(subkey1, 0, subkey2, 0, 16);
            subkey2 = shiftLeft(subkey2);
            if ((subkey1[0] & 0x80) != 0) {
              subkey2[15] ^= 0x87;
            }

            // Success reply is 0x00 followed by the encrypted, rotated deviceRandom.
            byte[] result = new byte[1 + encryptedB.length];
            result[0] = (byte)0x00;
            System.arraycopy(encryptedB, 0, result, 1, encryptedB.length);
            return result;
          }
        }
      }
    } else if (opcode == (byte)0xF5) {
      if (command.length < 2) {
        return null;
      }
      byte fileNumber = command[1];
      OpenpathLogging.v("nfc received read file settings command " + fileNumber);
      // Needs a selected application and a completed authentication.
      if (selectedAppId != -1 && sessionKeySpec != null) {
        CardApplication application = applications.get(selectedAppId);
        byte[] secretCommand = new byte[2];
        System.arraycopy(command, 0, secretCommand, 0, 2);
        // The command's CMAC is computed only to advance chainBlock, which the later encryptions
        // depend on.
        appendCmac(sessionKeySpec, secretCommand);

        // An unknown file number gives null after the chain has already been advanced.
        byte[] fileData = application.getFile(fileNumber);
        if (fileData == null) {
          return null;
        }

        // Settings record with the file size little-endian in bytes 4-5, so a 300-byte file gives
        // 0x2C, 0x01; sizes above 65535 lose their upper bits.
        byte[] fileSettings = new byte[7];
        fileSettings[0] = (byte)0x00;
        fileSettings[1] = (byte)0x03;
        fileSettings[2] = (byte)0x00;
        fileSettings[3] = (byte)0x10;
        fileSettings[4] = (byte)(fileData.length & 0xFF);
        fileSettings[5] = (byte)((fileData.length >> 8) & 0xFF);
        fileSettings[6] = (byte)0x00;

        byte[] dataToMac = new byte[8];
        System.arraycopy(fileSettings, 0, dataToMac, 0, 7);
        dataToMac[7] = (byte)0x00;
        // A MAC over the settings plus a zero status byte advances the chain again; the reply
        // itself carries no MAC.
        appendCmac(sessionKeySpec, dataToMac);

        // Reply is 0x00 followed by the 7 settings bytes.
        byte[] result = new byte[8];
        result[0] = (byte)0x00;
        System.arraycopy(fileSettings, 0, result, 1, 7);
        return result;
      }
    } else if (opcode == (byte)0xBD) {
      if (command.length < 8) {
        return null;
      }
      byte fileNumber = command[1];
      // Offset and length are 24-bit little-endian values from bytes 2-4 and 5-7.
      int offset = (command[2] & 0xFF) | ((command[3] & 0xFF) << 8) | ((command[4] & 0xFF) << 16);
      int length = (command[5] & 0xFF) | ((command[6] & 0xFF) << 8) | ((command[7] & 0xFF) << 16);
      OpenpathLogging.v("nfc received read file data command " + fileNumber + " " + offset + " " + length);
      if (selectedAppId != -1 && sessionKeySpec != null) {
        CardApplication application = applications.get(selectedAppId);
        byte[] secretCommand = new byte[8];
        System.arraycopy(command, 0, secretCommand, 0, 8);
        // A CMAC over the full 8-byte command advances the chain.
        appendCmac(sessionKeySpec, secretCommand);

        byte[] fileData = application.getFile(fileNumber);
        // Rejects reads past the end: for a 20-byte file, offset 4 with length 16 is accepted and
        // length 17 is not. Because offset is at most the file length at this point, the
        // subtraction cannot go negative.
        if (fileData == null || offset > fileData.length || length > fileData.length - offset) {
          return null;
        }
        byte[] response = new byte[length];
        System.arraycopy(fileData, offset, response, 0, length);

        // CRC input is the data followed by one 0x00 byte.
        byte[] crcCek = new byte[length + 1];
        System.arraycopy(response, 0, crcCek, 0, length);
        crcCek[length] = (byte)0x00;
        long crcValue = Crc32.compute(crcCek);

        // Data plus 4 CRC bytes, rounded up to a multiple of 16: length 10 gives 14, padded to 16,
        // while length 12 gives exactly 16 with no padding.
        byte[] secretResponse = new byte[length + 4 + ((length + 4) % 16 == 0 ? 0 : (16 - (length + 4) % 16))];
        System.arraycopy(response, 0, secretResponse, 0, length);
        // CRC is stored little-endian, low byte first.
        secretResponse[length + 0] = (byte)(crcValue & 0xFF);
        secretResponse[length + 1] = (byte)((crcValue >> 8) & 0xFF);
        secretResponse[length + 2] = (byte)((crcValue >> 16) & 0xFF);
        secretResponse[length + 3] = (byte)((crcValue >> 24) & 0xFF);

        if ((length + 4) % 16 != 0) {
          // Padding is 0x80 then zeros, added only when the data and CRC don't fill the last
          // block.
          secretResponse[length + 4] = (byte)0x80;
          for (int i = length + 5; i % 16 != 0; i++) {
            secretResponse[i] = (byte)0x00;
          }
        }

        // CBC encryption under the session key continues the chain left by the command's CMAC.
        byte[] fullResponse = aesCbc(sessionKeySpec, 1, 1, secretResponse, secretResponse.length);

        byte[] result = new byte[1 + fullResponse.length];
        result[0] = (byte)0x00;
        System.arraycopy(fullResponse, 0, result, 1, fullResponse.length);
        return result;
      }
    }

    return null;
  }

  /**
   * Shifts the whole array left by one bit with byte 0 as most significant: each byte takes the
   * top bit of the next byte as its low bit, and the last byte gets a zero low bit. For example
   * 0x01 0x80 becomes 0x03 0x00.
   */
  private byte[] shiftLeft(byte[] data) {
    byte[] result = new byte[data.length];
    for (int i = 0; i < data.length - 1; i++) {
      result[i] = (byte)(((((int)data[i] & 0xFF) << 1 ) & 0xFF) | ((( (int)data[i + 1] & 0xFF) >> 7 ) & 0xFF));
    }
    result[data.length - 1] = (byte)((((int)data[data.length - 1] << 1) & 0xFF));
    return result;
  }

  /**
   * XORs y into x in place and returns x; y must be at least as long as x.
   */
  private byte[] xorInto(byte[] x, byte[] y) {
    for (int i = 0; i < x.length; i++) {
      x[i] = (byte)(x[i] ^ y[i]);
    }
    return x;
  }

  /**
   * Runs the CMAC computation over message with keySpec for its side effect: the ciphertext is
   * discarded and chainBlock is left holding the last encrypted block. Lengths that are not a
   * multiple of 16 are padded into a new array and use subkey2. Full-block lengths use subkey1 and
   * modify the caller's array in place. An empty message makes the copy of its last block throw.
   */
  private void appendCmac(SecretKeySpec keySpec, byte[] message) {
    if (message.length % 16 != 0) {
      // pad it out and encrypt
      byte[] closer = new byte[message.length + 16 - (message.length % 16)];
      System.arraycopy(message, 0, closer, 0, message.length);
      int i = message.length;
      closer[i++] = (byte)0x80;
      while (i % 16 != 0) {
        closer[i++] = 0;
      }
      byte[] finalBlock = new byte[16];
      System.arraycopy(closer, closer.length - 16, finalBlock, 0, 16);
      finalBlock = xorInto(finalBlock, subkey2);
      System.arraycopy(finalBlock, 0, closer, closer.length - 16, 16);
      aesCbc(keySpec, 1, 1, closer, closer.length);
    } else {
      byte[] finalBlock = new byte[16];
      System.arraycopy(message, message.length - 16, finalBlock, 0, 16);
      finalBlock = xorInto(finalBlock, subkey1);
      System.arraycopy(finalBlock, 0, message, message.length - 16, 16);
      aesCbc(keySpec, 1, 1, message, message.length);
    }
  }

  /**
   * Processes length bytes of input 16 at a time, using single-block AES/ECB calls with manual
   * chaining; length must be a multiple of 16. chainOrder 1 XORs each block with chainBlock before
   * the cipher and chains on the output, which is CBC encryption when operation is 1. chainOrder 2
   * applies the cipher first, then XORs with chainBlock and chains on the input block, which is
   * CBC decryption when operation is 2. If the cipher throws, the failure is logged and the block
   * skips the cipher step.
   */
  private byte[]  aesCbc(SecretKeySpec keySpec, int chainOrder, int operation, byte[] input, int length) {
    byte[] result = new byte[length];
    if (chainOrder == 1) {
      for (int i = 0; i < length; i += 16) {
        byte[] data = new byte[16];
        System.arraycopy(input, i, data, 0, 16);
        data = xorWithChain(data);
        byte[] dataToCopy = data;
        try {
          if (operation == 1) {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            dataToCopy = cipher.doFinal(data);
          } else if (operation == 2) {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            dataToCopy = cipher.doFinal(data);
          }
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
          OpenpathLogging.v("cbc failed", e);
        }
        System.arraycopy(dataToCopy, 0, result, i, 16);
        // The chain becomes this block's output, for the next block and for the next call.
        System.arraycopy(dataToCopy, 0, chainBlock, 0, 16);
      }
    } else if (chainOrder == 2) {
      for (int i = 0; i < length; i += 16) {
        byte[] data = new byte[16];
        System.arraycopy(input, i, data, 0, 16);

        byte[] chainCopy = new byte[16];
        // The input block is saved before the cipher runs because it becomes the chain value for
        // the next block.
        System.arraycopy(data, 0, chainCopy, 0, 16);

        byte[] dataToXor = data;
        try {
          if (operation == 1) {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            dataToXor = cipher.doFinal(data);
          } else if (operation == 2) {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            dataToXor = cipher.doFinal(data);
          }
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
          OpenpathLogging.v("cbc failed", e);
        }
        dataToXor = xorWithChain(dataToXor);
        System.arraycopy(dataToXor, 0, result, i, 16);
        System.arraycopy(chainCopy, 0, chainBlock, 0, 16);
      }
    }
    return result;
  }

  /**
   * Holds the key and numbered files of one registered application; the key bytes become an AES
   * key spec at construction.
   */
  class CardApplication {
    private int appId;
    private SecretKeySpec keySpec;
    private HashMap<Integer,byte[]> files;

    CardApplication(int appId, byte[] keyBytes) {
      this.appId = appId;
      this.keySpec = new SecretKeySpec(keyBytes, "AES");
      this.files = new HashMap<>();
    }

    void putFile(int fileNumber, byte[] fileData) {
      files.put(fileNumber, fileData);
    }

    byte[] getFile(int fileNumber) {
      return files.get(fileNumber);
    }

    SecretKeySpec getKeySpec() {
      return keySpec;
    }
  }
}
