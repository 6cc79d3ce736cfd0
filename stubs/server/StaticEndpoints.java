// Part of the stand-in for the app's servers (see StubServer): pictures and pages under the
// resource/H5 domains (static/...), which the real servers host.
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * static/*.png (or .jpg): a plain picture in one colour chosen from the name, so different
 * pictures look different; static/*.html: a short page naming itself.
 */
final class StaticEndpoints {

    private StaticEndpoints() {
    }

    static void register(StubServer server) {
        server.register("static/*", (request, s) -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            if (name.endsWith(".html")) {
                String page = "<html><body><h1>" + name + "</h1></body></html>";
                return StubServer.Response.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
            return StubServer.Response.bytes(picture(name), "image/png");
        });
    }

    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
