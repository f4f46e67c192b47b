// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Documents and pictures this server hands out: one-page PDFs, plain PNGs and the bet code picture. */
final class Media {

    private static final int CODE_MODULES = 29;

    private Media() {
    }

    /** A one-page PDF (Helvetica, WinAnsi) with a title and the text of `html` with its tags removed. */
    static byte[] pdf(String title, String html) {
        List<String> lines = new ArrayList<>();
        lines.add(title);
        lines.add("");
        String text = html == null ? "" : html.replaceAll("(?i)<br\\s*/?>|</p>|</li>|</h\\d>", "\n").replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ").replace("&amp;", "&");
        for (String paragraph : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.trim().split("\\s+")) {
                if (line.length() + word.length() > 90) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            lines.add(line.toString());
        }
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 800 Td 15 TL\n");
        for (String line : lines.subList(0, Math.min(lines.size(), 50))) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        content.append("ET");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            if (objects[i] != null) {
                write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
            } else {
                write(out, (i + 1) + " 0 obj\n<< /Length " + stream.length + " >>\nstream\n");
                out.write(stream, 0, stream.length);
                write(out, "\nendstream\nendobj\n");
            }
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    /** A plain picture in one colour (banner, ticket and game images). */
    static byte[] png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return encode(image);
    }

    /**
     * A square two-colour code picture for a bet: 29x29 modules with the three corner markers of a QR code and
     * data modules taken from the SHA-256 of `text` (it identifies the bet to this server; it is not a standard QR
     * symbol).
     */
    static byte[] codePicture(String text, int size) {
        int modules = CODE_MODULES;
        boolean[][] dark = new boolean[modules][modules];
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        int bit = 0;
        for (int y = 0; y < modules; y++) {
            for (int x = 0; x < modules; x++) {
                int b = hash[(bit / 8) % hash.length] >> (bit % 8) & 1;
                dark[y][x] = (b ^ ((x * y + bit / 256) & 1)) == 1;
                bit++;
            }
        }
        int[][] corners = {{0, 0}, {modules - 7, 0}, {0, modules - 7}};
        for (int[] c : corners) {
            for (int y = -1; y <= 7; y++) {
                for (int x = -1; x <= 7; x++) {
                    int mx = c[0] + x;
                    int my = c[1] + y;
                    if (mx < 0 || my < 0 || mx >= modules || my >= modules) {
                        continue;
                    }
                    boolean ring = x == 0 || y == 0 || x == 6 || y == 6;
                    boolean centre = x >= 2 && x <= 4 && y >= 2 && y <= 4;
                    dark[my][mx] = x >= 0 && y >= 0 && x <= 6 && y <= 6 && (ring || centre);
                }
            }
        }
        int full = codeSide(size);
        int scale = full / (modules + 8);
        BufferedImage image = new BufferedImage(full, full, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, full, full);
        g.setColor(Color.BLACK);
        for (int y = 0; y < modules; y++) {
            for (int x = 0; x < modules; x++) {
                if (dark[y][x]) {
                    g.fillRect((x + 4) * scale, (y + 4) * scale, scale, scale);
                }
            }
        }
        g.dispose();
        return encode(image);
    }

    /** Side in pixels of a code picture asked for about `size` pixels (whole pixels per module, 4 modules of margin). */
    static int codeSide(int size) {
        return (CODE_MODULES + 8) * Math.max(1, size / (CODE_MODULES + 8));
    }

    private static byte[] encode(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
