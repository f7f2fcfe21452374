// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The image code of the sign-up screen as a PNG: its digits drawn from a 5x7 dot font, each
 * moved a little up or down, over a light background with scattered dots.
 */
final class Captcha {

    /** Rows of the digits 0-9, five dots wide, the left dot in bit 4. */
    private static final int[][] FONT = {
            {0x0E, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0E},
            {0x04, 0x0C, 0x04, 0x04, 0x04, 0x04, 0x0E},
            {0x0E, 0x11, 0x01, 0x02, 0x04, 0x08, 0x1F},
            {0x1F, 0x02, 0x04, 0x02, 0x01, 0x11, 0x0E},
            {0x02, 0x06, 0x0A, 0x12, 0x1F, 0x02, 0x02},
            {0x1F, 0x10, 0x1E, 0x01, 0x01, 0x11, 0x0E},
            {0x06, 0x08, 0x10, 0x1E, 0x11, 0x11, 0x0E},
            {0x1F, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08},
            {0x0E, 0x11, 0x11, 0x0E, 0x11, 0x11, 0x0E},
            {0x0E, 0x11, 0x11, 0x0F, 0x01, 0x02, 0x0C},
    };
    private static final int SCALE = 4;
    private static final int CELL = 8 * SCALE;
    private static final int HEIGHT = 12 * SCALE;

    private Captcha() {
    }

    static byte[] png(String digits, Random random) throws IOException {
        BufferedImage image = new BufferedImage(digits.length() * CELL + 2 * SCALE, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, random.nextInt(12) == 0 ? 0x9999AA : 0xF0F0F0);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            int[] rows = FONT[digits.charAt(i) - '0'];
            int left = SCALE * 2 + i * CELL + random.nextInt(SCALE * 2);
            int top = SCALE + random.nextInt(SCALE * 3);
            int color = 0x202060 + random.nextInt(0x60) * 0x10000;
            for (int r = 0; r < rows.length; r++) {
                for (int c = 0; c < 5; c++) {
                    if ((rows[r] >> (4 - c) & 1) != 0) {
                        fill(image, left + c * SCALE, top + r * SCALE, color);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void fill(BufferedImage image, int x, int y, int color) {
        for (int dx = 0; dx < SCALE; dx++) {
            for (int dy = 0; dy < SCALE; dy++) {
                image.setRGB(x + dx, y + dy, color);
            }
        }
    }
}
