/*
 * Computes the MD5 of a string's UTF-8 bytes and returns it as 32 lowercase hex characters. Bytes
 * are packed little-endian into 32-bit words in block, either four at a time by readWordLE or one
 * at a time through the pending buffer. Every sixteenth word triggers transformBlock, which folds
 * the block into the four state words and clears it. digestBytes resets all state before and after
 * each call, so one instance can hash repeatedly; because all state lives in fields, concurrent
 * calls on one instance would mix their data.
 */
package biz.quasano;

import java.io.UnsupportedEncodingException;

public final class Md5Hasher {
    private int stateA;
    private int stateB;
    private int stateC;
    private int stateD;
    /**
     * Sixteen little-endian words of the current 64-byte block; blockWordCount tells how many of
     * them are filled.
     */
    private int[] block = new int[16];
    /**
     * Holds up to three bytes of a word that is not yet complete. pendingLength counts them, and a
     * fourth byte flushes the word into block.
     */
    private byte[] pending = new byte[4];
    private int pendingLength = 0;
    private int blockWordCount;
    /**
     * Message length in bytes; it is multiplied by 8 for the length field written during padding.
     */
    private long totalBytes;
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public Md5Hasher() {
        reset();
    }

    /**
     * Masking each byte with 0xff stops sign extension, so bytes 01 02 03 04 become 0x04030201.
     * Filling the sixteenth word runs transformBlock at once, and that resets blockWordCount to 0.
     */
    private void readWordLE(byte[] source, int offset) {
        // Выбираем из массива нужное количество байт, начиная с offset
        this.block[blockWordCount++] =
                (source[offset] & 0xff) // коррекция знакового бита
                | (source[offset + 1] & 0xff) << 8
                | (source[offset + 2] & 0xff) << 16
                | (source[offset + 3] & 0xff) << 24;
        if (blockWordCount == 16) {
            transformBlock();
        }
    }

    /**
     * Inverse of readWordLE: the lowest byte goes first, so 0x04030201 is written as 01 02 03 04.
     */
    private static void writeWordLE(int value, byte[] destination, int offset) {
        // Каст к byte автоматически отрезает лишнее.
        destination[offset] = (byte) value;
        destination[offset + 1] = (byte) (value >>> 8);
        destination[offset + 2] = (byte) (value >>> 16);
        destination[offset + 3] = (byte) (value >> 24);
    }

    private void reset() {
        // These are the four standard MD5 starting values. reset also clears the block, the byte
        // count and the pending bytes.
        this.stateA = 1732584193; // 0x67452301
        this.stateB = -271733879; // 0xefcdab89
        this.stateC = -1732584194; // 0x98badcfe
        this.stateD = 271733878; // 0x10325476
        this.blockWordCount = 0;
        for (int i = 0; i != block.length; ++i)
            this.block[i] = 0;
        this.totalBytes = 0;
        this.pendingLength = 0;
        for (int i = 0; i < pending.length; ++i)
            this.pending[i] = 0;
    }

    /**
     * Adds a single byte, flushing a full word into the block.
     */
    private void updateByte(byte b) {
        // The byte is stored before the length check, so the fourth byte completes the word and
        // flushes it.
        pending[pendingLength++] = b;
        if (pendingLength == pending.length) {
            readWordLE(pending, 0);
            pendingLength = 0;
        }
        ++totalBytes;
    }

    /**
     * Round-one function: takes the bits of y where x is 1 and the bits of z where x is 0.
     */
    private static int f(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    /**
     * Round-two function: takes the bits of x where z is 1 and the bits of y where z is 0.
     */
    private static int g(int x, int y, int z) {
        return (x & z) | (y & ~z);
    }

    /**
     * Runs the 64 MD5 steps on block in four rounds of 16. Each step adds a round function, one
     * message word and a constant (written as a signed int), rotates the sum, then adds the
     * neighbouring register. Java int additions wrap modulo 2^32, which MD5 depends on.
     */
    private void transformBlock() {
        int a = stateA;
        int b = stateB;
        int c = stateC;
        int d = stateD;

        a = rotateLeft(a + f(b, c, d) + block[0] - 680876936, 7) + b;
        d = rotateLeft(d + f(a, b, c) + block[1] - 389564586, 12) + a;
        c = rotateLeft(c + f(d, a, b) + block[2] + 606105819, 17) + d;
        b = rotateLeft(b + f(c, d, a) + block[3] - 1044525330, 22) + c;

        a = rotateLeft(a + f(b, c, d) + block[4] - 176418897, 7) + b;
        d = rotateLeft(d + f(a, b, c) + block[5] + 1200080426, 12) + a;
        c = rotateLeft(c + f(d, a, b) + block[6] - 1473231341, 17) + d;
        b = rotateLeft(b + f(c, d, a) + block[7] - 45705983, 22) + c;

        a = rotateLeft(a + f(b, c, d) + block[8] + 1770035416, 7) + b;
        d = rotateLeft(d + f(a, b, c) + block[9] - 1958414417, 12) + a;
        c = rotateLeft(c + f(d, a, b) + block[10] - 42063, 17) + d;
        b = rotateLeft(b + f(c, d, a) + block[11] - 1990404162, 22) + c;

        a = rotateLeft(a + f(b, c, d) + block[12] + 1804603682, 7) + b;
        d = rotateLeft(d + f(a, b, c) + block[13] - 40341101, 12) + a;
        c = rotateLeft(c + f(d, a, b) + block[14] - 1502002290, 17) + d;
        b = rotateLeft(b + f(c, d, a) + block[15] + 1236535329, 22) + c;

        a = rotateLeft(a + g(b, c, d) + block[1] - 165796510, 5) + b;
        d = rotateLeft(d + g(a, b, c) + block[6] - 1069501632, 9) + a;
        c = rotateLeft(c + g(d, a, b) + block[11] + 643717713, 14) + d;
        b = rotateLeft(b + g(c, d, a) + block[0] - 373897302, 20) + c;

        a = rotateLeft(a + g(b, c, d) + block[5] - 701558691, 5) + b;
        d = rotateLeft(d + g(a, b, c) + block[10] + 38016083, 9) + a;
        c = rotateLeft(c + g(d, a, b) + block[15] - 660478335, 14) + d;
        b = rotateLeft(b + g(c, d, a) + block[4] - 405537848, 20) + c;

        a = rotateLeft(a + g(b, c, d) + block[9] + 568446438, 5) + b;
        d = rotateLeft(d + g(a, b, c) + block[14] - 1019803690, 9) + a;
        c = rotateLeft(c + g(d, a, b) + block[3] - 187363961, 14) + d;
        b = rotateLeft(b + g(c, d, a) + block[8] + 1163531501, 20) + c;

        a = rotateLeft(a + g(b, c, d) + block[13] - 1444681467, 5) + b;
        d = rotateLeft(d + g(a, b, c) + block[2] - 51403784, 9) + a;
        c = rotateLeft(c + g(d, a, b) + block[7] + 1735328473, 14) + d;
        b = rotateLeft(b + g(c, d, a) + block[12] - 1926607734, 20) + c;

        // Round three uses x ^ y ^ z. e caches b ^ c or a ^ b so the next step can reuse it, since
        // (e ^ a) then equals a ^ b ^ c.
        int e;
        a = rotateLeft(a + ((e = b ^ c) ^ d) + block[5] - 378558, 4) + b;
        d = rotateLeft(d + (e ^ a) + block[8] - 2022574463, 11) + a;
        c = rotateLeft(c + ((e = a ^ b) ^ d) + block[11] + 1839030562, 16) + d;
        b = rotateLeft(b + (c ^ d ^ a) + block[14] - 35309556, 23) + c;

        a = rotateLeft(a + ((e = b ^ c) ^ d) + block[1] - 1530992060, 4) + b;
        d = rotateLeft(d + (e ^ a) + block[4] + 1272893353, 11) + a;
        c = rotateLeft(c + ((e = a ^ b) ^ d) + block[7] - 155497632, 16) + d;
        b = rotateLeft(b + (c ^ d ^ a) + block[10] - 1094730640, 23) + c;

        a = rotateLeft(a + ((e = b ^ c) ^ d) + block[13] + 681279174, 4) + b;
        d = rotateLeft(d + (e ^ a) + block[0] - 358537222, 11) + a;
        c = rotateLeft(c + ((e = a ^ b) ^ d) + block[3] - 722521979, 16) + d;
        b = rotateLeft(b + (c ^ d ^ a) + block[6] + 76029189, 23) + c;

        a = rotateLeft(a + ((e = b ^ c) ^ d) + block[9] - 640364487, 4) + b;
        d = rotateLeft(d + (e ^ a) + block[12] - 421815835, 11) + a;
        c = rotateLeft(c + ((e = a ^ b) ^ d) + block[15] + 530742520, 16) + d;
        b = rotateLeft(b + (c ^ d ^ a) + block[2] - 995338651, 23) + c;

        // Round four uses y ^ (x | ~z), with the arguments rotated for each step.
        a = rotateLeft(a + (c ^ (b | ~d)) + block[0] - 198630844, 6) + b;
        d = rotateLeft(d + (b ^ (a | ~c)) + block[7] + 1126891415, 10) + a;
        c = rotateLeft(c + (a ^ (d | ~b)) + block[14] - 1416354905, 15) + d;
        b = rotateLeft(b + (d ^ (c | ~a)) + block[5] - 57434055, 21) + c;

        a = rotateLeft(a + (c ^ (b | ~d)) + block[12] + 1700485571, 6) + b;
        d = rotateLeft(d + (b ^ (a | ~c)) + block[3] - 1894986606, 10) + a;
        c = rotateLeft(c + (a ^ (d | ~b)) + block[10] - 1051523, 15) + d;
        b = rotateLeft(b + (d ^ (c | ~a)) + block[1] - 2054922799, 21) + c;

        a = rotateLeft(a + (c ^ (b | ~d)) + block[8] + 1873313359, 6) + b;
        d = rotateLeft(d + (b ^ (a | ~c)) + block[15] - 30611744, 10) + a;
        c = rotateLeft(c + (a ^ (d | ~b)) + block[6] - 1560198380, 15) + d;
        b = rotateLeft(b + (d ^ (c | ~a)) + block[13] + 1309151649, 21) + c;

        a = rotateLeft(a + (c ^ (b | ~d)) + block[4] - 145523070, 6) + b;
        d = rotateLeft(d + (b ^ (a | ~c)) + block[11] - 1120210379, 10) + a;
        c = rotateLeft(c + (a ^ (d | ~b)) + block[2] + 718787259, 15) + d;
        b = rotateLeft(b + (d ^ (c | ~a)) + block[9] - 343485551, 21) + c;

        // Feed-forward: the block's result is added to the previous state rather than replacing
        // it.
        this.stateA += a;
        this.stateB += b;
        this.stateC += c;
        this.stateD += d;
        // Clearing the words matters for the final block. The padding code sets only block[14] and
        // block[15] and relies on every other word being zero.
        blockWordCount = 0;
        for (int i = 0; i != block.length; ++i) // Очищаем блок
            this.block[i] = 0;
    }

    /**
     * The unsigned shift brings the high bits round to the bottom. Amounts here run from 4 to 23,
     * so both shifts stay within 1..31; for example, rotateLeft(0x80000001, 1) is 0x00000003.
     */
    private static int rotateLeft(int value, int amount) {
        return (value << amount) | (value >>> (32 - amount));
    }

    private byte[] digestBytes(String text) {
        try {
            byte[] source = text.getBytes("UTF-8");
            int length = source.length;

            // Starts every digest from fresh state, whatever earlier calls left behind.
            reset();

            int offset = 0;

            // Process any pending bytes first.
            while (pendingLength != 0 && length > 0) {
                updateByte(source[offset++]);
                --length;
            }

            // Whole words go straight from the source while more than four bytes remain.
            // readWordLE does not count bytes, so totalBytes is advanced here. With 5 bytes, one
            // word is read here and the last byte goes through updateByte.
            while (length > pending.length) {
                readWordLE(source, offset);
                offset += pending.length;
                length -= pending.length;
                totalBytes += pending.length;
            }

            // Feed the remaining bytes one by one
            while (length > 0) {
                updateByte(source[offset++]);
                --length;
            }

            // Pad and append the message length in bits

            byte[] result = new byte[16];
            // The bit length is captured before the padding bytes raise totalBytes. For "abc" (3
            // bytes, 24 bits), 0x80 completes word 0 as 0x80636261, no zero bytes are needed, and
            // 24 lands in block[14].
            long origNumBits = totalBytes << 3;
            updateByte((byte) 128);
            // Zero bytes pad only up to the end of the current word; the remaining words are
            // already zero.
            while (pendingLength != 0) {
                updateByte((byte) 0);
            }
            // The two length words need slots 14 and 15. If 15 words are filled, that block is
            // processed with zero padding and the length goes into a fresh, cleared block.
            if (blockWordCount > 14) {
                transformBlock();
            }
            // The low 32 bits of the bit count go first, then the high bits, in little-endian word
            // order.
            block[14] = (int) origNumBits;
            block[15] = (int) (origNumBits >>> 32);
            transformBlock();

            // Calculate the result.

            writeWordLE(stateA, result, 0);
            writeWordLE(stateB, result, 4);
            writeWordLE(stateC, result, 8);
            writeWordLE(stateD, result, 12);
            // Leaves the object ready for the next call.
            reset();
            return result;
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    public final String hexDigest(String text) {
        byte[] input = digestBytes(text);
        int length = input.length;
        char[] result = new char[length << 1];

        for (int i = 0, j = 0; i < length; ++i) {
            // Adding 256 and taking % 256 turns a signed byte into 0..255, so byte -1 gives 255,
            // shown as "ff". Each byte yields two characters, so 16 bytes give 32.
            int bval = (input[i] + 256) % 256;
            int left = bval >> 4;
            int right = bval & 15;

            result[j++] = HEX_DIGITS[left];
            result[j++] = HEX_DIGITS[right];
        }

        return new String(result);
    }

}
