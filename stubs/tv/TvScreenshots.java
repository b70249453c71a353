package tv;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in TV's screen capture on its HTTP controller (port 6095): "action=capturescreen" takes a
 * shot and answers its URL on this server; "/screenshot/N.png" serves shot N, a PNG drawn here
 * (a 480x270 screen whose colour and bar position follow N, so each shot differs).
 */
final class TvScreenshots {
    static final int WIDTH = 480;
    static final int HEIGHT = 270;
    private static int shots;

    private TvScreenshots() {
    }

    /** Answers a capture or an image request; false when the request is neither. */
    static boolean answer(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if ("capturescreen".equals(q.get("action"))) {
            int n;
            synchronized (TvScreenshots.class) {
                n = ++shots;
            }
            TvStandIn.record("screenshot " + n);
            String host = ex.getRequestHeaders().getFirst("Host");
            String body = "{\"status\":0,\"msg\":\"success\",\"data\":{\"url\":\"http://" + host
                    + "/screenshot/" + n + ".png\"}}";
            send(ex, "application/json", body.getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (path.startsWith("/screenshot/") && path.endsWith(".png")) {
            int n = Integer.parseInt(path.substring("/screenshot/".length(), path.length() - 4));
            send(ex, "image/png", png(n));
            return true;
        }
        return false;
    }

    /** Shot n: a background colour from n and a white bar whose left edge moves with n. */
    static byte[] png(int n) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        int background = 0x203060 + (n * 0x2a1408 & 0x7f7f7f);
        int barX = (n * 40) % (WIDTH - 60);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                boolean bar = x >= barX && x < barX + 60 && y >= HEIGHT / 3 && y < 2 * HEIGHT / 3;
                image.setRGB(x, y, bar ? 0xffffff : background);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
