package br.talnovik.plantao.library;

import android.content.Context;

/**
 * Loader of the drawer header's profile picture. MainActivity only creates it: the header shows fixed
 * pictures, so nothing is loaded.
 */
public class ImageLoaderPerfil {

    public ImageLoaderPerfil(Context context) {
    }
}
