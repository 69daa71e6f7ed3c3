// Stand-in (stubs/) for the app's server: the material tags, publishing a material and the QR code images.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static backend.State.number;
import static backend.State.text;

class ReleaseEndpoints {

    /** materialVo keys whose values are numbers in the stored record. */
    private static final Set<String> NUMBERS = new HashSet<>(Arrays.asList("type", "spaceId", "fileSize", "publicStatus",
            "sync", "showMini", "showReference", "hasQrcode", "qrcodeTargetId", "qrcodeTargetType", "qrcodeIdx",
            "qrcodePosType", "posterWidth", "posterHeight", "ordinaryPrice", "marketPrice", "isInterview"));
    private static final String PREFIX = "materialVo.";
    private static final int SHARE_TEXT_LIMIT = 200;

    static void register(BackendServer server, Path files) {
        State state = server.state;
        server.route("app/material.do?tagList", params -> state.list("tags"));
        server.route("app/material.do?create", params -> {
            JsonObject team = TeamEndpoints.currentTeam(state);
            JsonObject material = new JsonObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().startsWith(PREFIX)) {
                    put(material, entry.getKey().substring(PREFIX.length()), entry.getValue());
                }
            }
            String recommendTxt = text(material, "recommendTxt");
            if (recommendTxt.length() > SHARE_TEXT_LIMIT) {
                throw new BackendServer.Refusal(350, "分享文案不能超过" + SHARE_TEXT_LIMIT + "字");
            }
            // The same company publishes a title (or an article link) of one type only once.
            int type = material.has("type") ? material.get("type").getAsInt() : 0;
            String title = text(material, "title");
            String resourceUrl = text(material, "resourceUrl");
            for (JsonElement element : state.list("materials")) {
                JsonObject other = element.getAsJsonObject();
                if (other.get("companyId").getAsLong() != team.get("id").getAsLong() || other.get("type").getAsInt() != type
                        || other.get("online").getAsInt() != 1) {
                    continue;
                }
                if (!title.isEmpty() && title.equals(text(other, "title"))) {
                    throw new BackendServer.Refusal(350, "已发布过同名素材「" + title + "」");
                }
                if (!resourceUrl.isEmpty() && resourceUrl.equals(text(other, "resourceUrl"))) {
                    throw new BackendServer.Refusal(350, "该链接已发布过");
                }
            }
            long flowId = 0;
            for (JsonElement element : state.list("materials")) {
                flowId = Math.max(flowId, element.getAsJsonObject().get("flowId").getAsLong());
            }
            material.addProperty("id", state.nextId());
            material.addProperty("flowId", flowId + 1);
            material.addProperty("type", type);
            // Screens without a title (article link, nine-grid) are listed under their share text or link.
            material.addProperty("title", !title.isEmpty() ? title : !recommendTxt.isEmpty() ? recommendTxt : resourceUrl);
            // A poster is shown by its image.
            material.addProperty("cover", material.has("cover") ? text(material, "cover") : type == 3 ? resourceUrl : "");
            material.addProperty("content", text(material, "content"));
            material.addProperty("spaceId", number(params, PREFIX + "spaceId", 0));
            material.addProperty("cardId", team.get("cardId").getAsLong());
            material.addProperty("cardName", state.record("card").get("username").getAsString());
            material.addProperty("companyId", team.get("id").getAsLong());
            material.addProperty("createOn", System.currentTimeMillis());
            material.addProperty("ordinaryPrice", number(params, PREFIX + "ordinaryPrice", 0));
            material.addProperty("marketPrice", number(params, PREFIX + "marketPrice", 0));
            material.addProperty("publicStatus", number(params, PREFIX + "publicStatus", 1));
            material.addProperty("online", 1);
            material.addProperty("sync", number(params, PREFIX + "sync", 0));
            material.addProperty("handleStatus", 0);
            material.addProperty("tagIds", text(material, "tagIds"));
            material.addProperty("recommendTxt", recommendTxt);
            if (material.has("ossFile")) {
                // The document is kept under the relative url the upload answered.
                material.addProperty("downloadUrl", state.baseUrl + text(material, "ossFile"));
            }
            state.list("materials").add(material);
            return null;
        });
        server.route("app/gen_qr_code.do", params -> {
            long targetType = number(params, "targetType", 0);
            long targetId = number(params, "targetId", 0);
            if (targetType > 0) {
                state.find("materials", targetId);
            }
            String content = state.baseUrl + "h5/qrcode.do?targetType=" + targetType + "&targetId=" + targetId
                    + "&contentType=" + number(params, "contentType", 0) + "&contentId=" + number(params, "contentId", 0);
            String name = "qrcode_" + state.nextId() + ".png";
            try {
                ImageIO.write(bitGrid(content.getBytes(StandardCharsets.UTF_8)), "png", files.resolve(name).toFile());
            } catch (IOException e) {
                throw new BackendServer.Refusal("二维码生成失败");
            }
            return state.baseUrl + "files/" + name;
        });
    }

    private static void put(JsonObject material, String key, String value) {
        if (NUMBERS.contains(key) && value.matches("-?\\d+")) {
            material.addProperty(key, Long.parseLong(value));
        } else {
            material.addProperty(key, value);
        }
    }

    /**
     * Not a QR code (no QR library is served here): the content's bytes as a square grid of black
     * (1) and white (0) modules, row by row, most significant bit first, in a 4-module white border;
     * each module is 4 pixels.
     */
    private static BufferedImage bitGrid(byte[] bytes) {
        int modules = (int) Math.ceil(Math.sqrt(bytes.length * 8.0));
        int scale = 4;
        int border = 4;
        int size = (modules + 2 * border) * scale;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int bit = 0; bit < bytes.length * 8; bit++) {
            if ((bytes[bit / 8] >> (7 - bit % 8) & 1) == 1) {
                int left = (border + bit % modules) * scale;
                int top = (border + bit / modules) * scale;
                for (int y = top; y < top + scale; y++) {
                    for (int x = left; x < left + scale; x++) {
                        image.setRGB(x, y, 0);
                    }
                }
            }
        }
        return image;
    }
}
