/* Stand-in for the app's cloud server and hubs (not the real service): code? (picture captcha). */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * code?randomStr=X: draws a new 4-digit code as a PNG (seven-segment digits), keeps it under X for sms/sendCode and
 * prints {@code PICCODE <randomStr> <code>}; StubServer.lastPicCode() reads it.
 */
final class CodeHandler implements Handler {
    private static final String[] SEG = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    @Override
    public Object handle(Req r) {
        if (!r.sub.isEmpty()) return null;
        String code = r.st.digits(4), key = r.p("randomStr");
        if (key != null) r.st.picCodes.put(key, code);
        r.st.lastPicCode = code;
        StubServer.log("PICCODE " + key + " " + code);
        return png(code);
    }

    static byte[] png(String code) {
        int w = 24 * code.length() + 8, h = 40;
        boolean[] ink = new boolean[w * h];
        for (int i = 0; i < code.length(); i++) {
            int x = 6 + 24 * i, y = 5, sw = 16, sh = 30, t = 3;
            for (char s : SEG[code.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': fill(ink, w, x, y, sw, t); break;
                    case 'b': fill(ink, w, x + sw - t, y, t, sh / 2); break;
                    case 'c': fill(ink, w, x + sw - t, y + sh / 2, t, sh / 2); break;
                    case 'd': fill(ink, w, x, y + sh - t, sw, t); break;
                    case 'e': fill(ink, w, x, y + sh / 2, t, sh / 2); break;
                    case 'f': fill(ink, w, x, y, t, sh / 2); break;
                    default: fill(ink, w, x, y + sh / 2 - 1, sw, t);
                }
            }
        }
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) z.write(ink[y * w + x] ? new byte[]{0x1E, 0x5A, (byte) 0xA8} : new byte[]{(byte) 0xF2, (byte) 0xF2, (byte) 0xF2});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void fill(boolean[] ink, int w, int x, int y, int fw, int fh) {
        for (int j = y; j < y + fh; j++) for (int i = x; i < x + fw; i++) ink[j * w + i] = true;
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
