/* Stand-in for lzy imagepicker (not served): it takes the picker's settings, as the Application sets
 * them. Nothing in the app opens this picker (pictures go through PictureSelector). */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader imageLoader) {
    }

    public void setShowCamera(boolean showCamera) {
    }

    public void setMultiMode(boolean multiMode) {
    }

    public void setCrop(boolean crop) {
    }

    public void setStyle(CropImageView.Style style) {
    }

    public void setFocusWidth(int focusWidth) {
    }

    public void setFocusHeight(int focusHeight) {
    }
}
