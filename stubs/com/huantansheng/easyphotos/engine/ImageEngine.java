// Stand-in (stubs/) for EasyPhotos' com.huantansheng.easyphotos.engine.ImageEngine: the type createAlbum takes.
package com.huantansheng.easyphotos.engine;

/**
 * The image loader the album screen would draw thumbnails with. The stand-in album has no screen,
 * so it calls nothing on it; the app's GlideEngine only has to implement this type.
 */
public interface ImageEngine {
}
