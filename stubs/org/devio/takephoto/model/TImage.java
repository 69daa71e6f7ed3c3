// Stand-in (stubs/) for TakePhoto's org.devio.takephoto.model.TImage: only the members this app calls.
package org.devio.takephoto.model;

/** One taken or picked image, by its file path. */
public class TImage {
    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
