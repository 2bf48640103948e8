// Stand-in for the app's back end: the placeholder and captcha pictures that the stub server draws.
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Small PNG pictures: a plain colour per image name, and the image captcha with its code drawn in.
 */
final class Pictures {
    /** Soft colours picked by the hash of an image name. */
    private static final int[] PALETTE = {0xF4A261, 0xE76F51, 0x2A9D8F, 0xE9C46A, 0x8AB17D, 0x6D98BA,
            0xB5838D, 0xFFB4A2, 0x90BE6D, 0x577590, 0xF9844A, 0x43AA8B};

    /** 3x5 digit shapes, used when no font can be drawn. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    private Pictures() {
    }

    /** A plain picture of w x h in the colour of name. */
    static byte[] plain(String name, int w, int h) {
        int rgb = PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        return png(w, h, px);
    }

    /** The captcha picture: the code's digits on a light ground with a few lines across. */
    static byte[] captcha(String code) {
        int w = 100, h = 40;
        try {
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(new Color(0xF2F2F2));
            g.fillRect(0, 0, w, h);
            Random random = new Random(code.hashCode());
            g.setStroke(new BasicStroke(1.2f));
            for (int i = 0; i < 4; i++) {
                g.setColor(new Color(PALETTE[random.nextInt(PALETTE.length)]));
                g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
            }
            g.setFont(new Font("DejaVu Sans", Font.BOLD, 26));
            for (int i = 0; i < code.length(); i++) {
                g.setColor(new Color(0x333333 + 0x202020 * (i % 3)));
                g.drawString(String.valueOf(code.charAt(i)), 10 + i * 22, 30 + random.nextInt(5) - 2);
            }
            g.dispose();
            return png(w, h, img.getRGB(0, 0, w, h, null, 0, w));
        } catch (Throwable e) {
            return blockDigits(code, w, h);
        }
    }

    /** The captcha drawn with block digits, for a machine where fonts cannot be drawn. */
    private static byte[] blockDigits(String code, int w, int h) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xF2F2F2);
        int scale = 5;
        for (int i = 0; i < code.length(); i++) {
            String shape = DIGITS[Math.max(0, Character.digit(code.charAt(i), 10)) % 10];
            int x0 = 10 + i * 22, y0 = 8;
            for (int cell = 0; cell < 15; cell++) {
                if (shape.charAt(cell) != '1') continue;
                for (int dy = 0; dy < scale; dy++)
                    for (int dx = 0; dx < scale; dx++)
                        px[(y0 + (cell / 3) * scale + dy) * w + x0 + (cell % 3) * scale + dx] = 0x333333;
            }
        }
        return png(w, h, px);
    }

    /** Encodes RGB pixels (0xRRGGBB, row by row) as a PNG file. */
    static byte[] png(int w, int h, int[] px) {
        byte[] raw = new byte[h * (1 + w * 3)];
        int k = 0;
        for (int y = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                raw[k++] = (byte) (c >> 16);
                raw[k++] = (byte) (c >> 8);
                raw[k++] = (byte) c;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) zipped.write(buf, 0, deflater.deflate(buf));
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, w);
        putInt(header, 4, h);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
