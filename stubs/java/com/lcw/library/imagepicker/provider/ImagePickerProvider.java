// Stand-in for ImagePicker (com.lcw.library.imagepicker.provider.ImagePickerProvider), which no
// registry here serves: the picker's FileProvider, whose authority is the package name plus
// ".provider" (the app's manifest declares it).
package com.lcw.library.imagepicker.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
