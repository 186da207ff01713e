/*
 * Stand-in for telegramgallery (com.tangxiaolv.telegramgallery): no registry serves it. The picker's
 * settings, made with GalleryConfig.Build. The stand-in picker always picks one photo, which is
 * what the app asks for (limitPickPhoto(1), singlePhoto(true)), so the settings are not kept.
 */
package com.tangxiaolv.telegramgallery;

public class GalleryConfig {

    private GalleryConfig() {
    }

    public static class Build {

        public Build limitPickPhoto(int limit) {
            return this;
        }

        public Build singlePhoto(boolean singlePhoto) {
            return this;
        }

        public Build hintOfPick(String hint) {
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig();
        }
    }
}
