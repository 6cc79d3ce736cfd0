// Part of the stand-in for the app's servers (see StubServer): pictures and pages under the
// resource/H5 domains (static/..., mstudent/...), which the real servers host.
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * static/*.png (or .jpg): a plain picture in one colour chosen from the name, so different
 * pictures look different; static/*.html: a short page naming itself, whose buttons make the JS
 * calls the app's pages make (objects Android and DadaApp), and so is every mstudent/* page;
 * static/*.pdf: a one-page PDF.
 */
final class StaticEndpoints {

    private StaticEndpoints() {
    }

    static void register(StubServer server) {
        server.register("static/*", (request, s) -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            if (name.endsWith(".html")) {
                return page(name);
            }
            if (name.endsWith(".pdf")) {
                return StubServer.Response.bytes(pdf(name), "application/pdf");
            }
            return StubServer.Response.bytes(picture(name), "image/png");
        });
        server.register("mstudent/*", (request, s) -> page(request.path.substring(1)));
    }

    private static StubServer.Response page(String name) {
        String page = "<html><body><h1>" + name + "</h1>" + BRIDGE_CALLS + "</body></html>";
        return StubServer.Response.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static final String BRIDGE_CALLS =
            "<button onclick=\"Android.setTitle(document.title)\">title</button>"
            + "<button onclick=\"Android.nextWebview(location.href, '0', '1')\">next page</button>"
            + "<button onclick=\"Android.closeWebview('1')\">close</button>"
            + "<button onclick=\"Android.commonShare('1', document.title, location.href, '', '', 'onShared', '', '', '[1,2]')\">share</button>"
            + "<button onclick=\"Android.gotoPay('order_info=1001', 'alipay')\">pay</button>"
            + "<button onclick=\"Android.voiceTest(location.href)\">voice test</button>"
            + "<button onclick=\"alert(Android.wifiAndBatteryInfo())\">device</button>"
            + "<button onclick=\"Android.previewPdf(location.href.replace(/[^/]*$/, 'guide.pdf'))\">pdf</button>"
            + "<button onclick=\"DadaApp.openNative('dadaabc://evaluate/oralHome')\">oral practice</button>"
            + "<button onclick=\"DadaApp.appLogout()\">logout</button>";

    private static byte[] pdf(String name) {
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R >>",
            "<< /Length 0 >>\nstream\n\nendstream",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n% " + name + "\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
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
