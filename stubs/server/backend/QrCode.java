// Backend stand-in: a small QR code encoder (byte mode, error correction L, versions 1-5) drawing PNGs for the fake backend.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class QrCode {
    /** Data and error-correction codewords of versions 1..5 at level L (one block each). */
    private static final int[] DATA = {0, 19, 34, 55, 80, 108};
    private static final int[] ECC = {0, 7, 10, 15, 20, 26};

    private final int size;
    private final boolean[][] dark;
    private final boolean[][] function;

    private QrCode(int version) {
        size = 17 + 4 * version;
        dark = new boolean[size][size];
        function = new boolean[size][size];
    }

    /** PNG (8 px per module, 4-module quiet zone) of the text's QR code. */
    static byte[] png(String text) throws ApiError {
        boolean[][] m = encode(text.getBytes(StandardCharsets.UTF_8));
        int scale = 8, border = 4, n = m.length, px = (n + 2 * border) * scale;
        BufferedImage img = new BufferedImage(px, px, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < px; y++) {
            for (int x = 0; x < px; x++) {
                int my = y / scale - border, mx = x / scale - border;
                boolean on = my >= 0 && mx >= 0 && my < n && mx < n && m[my][mx];
                img.setRGB(x, y, on ? 0x000000 : 0xFFFFFF);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The module matrix [row][column] (true = dark) of the bytes. */
    static boolean[][] encode(byte[] bytes) throws ApiError {
        int version = 1;
        while (version <= 5 && 4 + 8 + 8 * bytes.length > DATA[version] * 8) version++;
        // Only versions 1 to 5 at error-correction level L in byte mode are tried, so anything
        // over 106 bytes (version 5: 108 data codewords, 864 bits, minus the 12-bit mode and
        // length header) fails here, where the QR standard goes up to version 40 and other levels
        // and modes.
        if (version > 5) throw new ApiError(0, "内容过长");
        QrCode q = new QrCode(version);
        q.drawFunctionPatterns(version);
        q.drawCodewords(codewords(bytes, version));
        // Mask 0 is always applied. The QR standard has the encoder score all eight mask patterns
        // and keep the lowest penalty, so the matrix can differ from a standard encoder's for the
        // same text, though the format bits name mask 0 and readers still decode it.
        q.applyMask0();
        return q.dark;
    }

    private static byte[] codewords(byte[] bytes, int version) {
        int dataLen = DATA[version];
        byte[] data = new byte[dataLen];
        int[] bit = {0};
        java.util.function.BiConsumer<Integer, Integer> put = (val, len) -> {
            for (int i = len - 1; i >= 0; i--, bit[0]++) {
                if (((val >>> i) & 1) != 0) data[bit[0] >>> 3] |= (byte) (0x80 >>> (bit[0] & 7));
            }
        };
        put.accept(0b0100, 4);
        put.accept(bytes.length, 8);
        for (byte b : bytes) put.accept(b & 0xFF, 8);
        put.accept(0, Math.min(4, dataLen * 8 - bit[0]));
        bit[0] = (bit[0] + 7) / 8 * 8;
        for (int pad = 0xEC; bit[0] < dataLen * 8; pad ^= 0xEC ^ 0x11) put.accept(pad, 8);
        byte[] ecc = remainder(data, divisor(ECC[version]));
        byte[] all = new byte[dataLen + ecc.length];
        System.arraycopy(data, 0, all, 0, dataLen);
        System.arraycopy(ecc, 0, all, dataLen, ecc.length);
        return all;
    }

    // ----------------------------------------------------------------- Reed-Solomon over GF(256)

    private static int multiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private static byte[] divisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < result.length; j++) {
                result[j] = (byte) multiply(result[j] & 0xFF, root);
                if (j + 1 < result.length) result[j] ^= result[j + 1];
            }
            root = multiply(root, 0x02);
        }
        return result;
    }

    private static byte[] remainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
        }
        return result;
    }

    // ----------------------------------------------------------------- drawing

    private void set(int x, int y, boolean on) {
        dark[y][x] = on;
        function[y][x] = true;
    }

    private void drawFunctionPatterns(int version) {
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        finder(3, 3);
        finder(size - 4, 3);
        finder(3, size - 4);
        if (version >= 2) {
            int p = 4 * version + 10;
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) set(p + dx, p + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
            }
        }
        drawFormatBits();
    }

    private void finder(int x, int y) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int d = Math.max(Math.abs(dx), Math.abs(dy)), xx = x + dx, yy = y + dy;
                if (xx >= 0 && xx < size && yy >= 0 && yy < size) set(xx, yy, d != 2 && d != 4);
            }
        }
    }

    /** Format bits for level L (01) and mask 0. */
    private void drawFormatBits() {
        int data = 1 << 3;
        int rem = data;
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) set(8, i, bit(bits, i));
        set(8, 7, bit(bits, 6));
        set(8, 8, bit(bits, 7));
        set(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) set(14 - i, 8, bit(bits, i));
        for (int i = 0; i < 8; i++) set(size - 1 - i, 8, bit(bits, i));
        for (int i = 8; i < 15; i++) set(8, size - 15 + i, bit(bits, i));
        set(8, size - 8, true);
    }

    private static boolean bit(int x, int i) {
        return ((x >>> i) & 1) != 0;
    }

    private void drawCodewords(byte[] data) {
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    if (!function[y][x] && i < data.length * 8) {
                        dark[y][x] = bit(data[i >>> 3], 7 - (i & 7));
                        i++;
                    }
                }
            }
        }
    }

    private void applyMask0() {
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) if (!function[y][x] && (x + y) % 2 == 0) dark[y][x] = !dark[y][x];
        }
    }
}
