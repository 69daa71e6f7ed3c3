// Stand-in (stubs/) for TakePhoto's org.devio.takephoto.model.TResult: only the members this app calls.
package org.devio.takephoto.model;

import java.util.ArrayList;

/** The images one take or pick produced. */
public class TResult {
    private final ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(TImage image) {
        ArrayList<TImage> images = new ArrayList<>();
        images.add(image);
        return new TResult(images);
    }

    public static TResult empty() {
        return new TResult(new ArrayList<TImage>());
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
