package br.talnovik.plantao.library;

import android.content.Context;

/**
 * Loader of the drawer header's cover picture. MainActivity only creates it: the header shows fixed
 * pictures, so nothing is loaded.
 */
public class ImageLoaderCover {

    public ImageLoaderCover(Context context) {
    }
}
