// Stand-in for ImagePicker (com.lcw.library.imagepicker.utils.ImageLoader), which no registry here
// serves: the app supplies the image loading.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    /**
     * Loads a thumbnail for the picker's grid.
     */
    void loadImage(ImageView imageView, String imagePath);

    /**
     * Loads the full image for the preview pager.
     */
    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
