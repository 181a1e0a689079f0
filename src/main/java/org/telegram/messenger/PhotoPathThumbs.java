/*
 * Builds PathHelper.PathDrawable placeholders from the TL_photoPathSize thumbnail of a photo or
 * document. The decoded path bytes are paired with pixel dimensions taken either from a sibling
 * thumb or from an image-size attribute, and a color key is then applied at the given density.
 * Each builder returns null when it finds no path thumb or no nonzero size. The nested
 * ThemeDocument presents theme settings as a document, copying its fields from the wallpaper's
 * document when one exists.
 */
package org.telegram.messenger;

import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;

public class PhotoPathThumbs {
    /**
     * Walks sizes once, keeping the last path thumb and the size of the last other thumb seen, and
     * builds at the first index where both are known. For example, with [path, 90x90 thumb] it
     * builds at index 1 with 90x90.
     */
    public static PathHelper.PathDrawable buildPathDrawable(ArrayList<TLRPC.PhotoSize> sizes, String key, float density) {
        TLRPC.PhotoSize photoPathSize = null;
        int w = 0;
        int h = 0;

        // the size may come from any other thumb in the list, before or after the path
        for (int i = 0, count = sizes.size(); i < count; i++) {
            TLRPC.PhotoSize thumb = sizes.get(i);

            if (thumb instanceof TLRPC.TL_photoPathSize) {
                photoPathSize = (TLRPC.TL_photoPathSize) thumb;
            } else {
                w = thumb.w;
                h = thumb.h;
            }

            if (photoPathSize != null && w != 0 && h != 0) {
                PathHelper.PathDrawable drawable = PathHelper.createDrawable(PathHelper.decodePath(photoPathSize.bytes), w, h);
                if (drawable != null) {
                    drawable.applyColorKey(key, density);
                }

                // Returns even when createDrawable gives null, so later thumbs are not tried.
                return drawable;
            }
        }

        return null;
    }

    public static PathHelper.PathDrawable buildDocumentPathDrawable(TLRPC.Document document, String key, float density) {
        return buildScaledDocumentPathDrawable(document, key, density, 1);
    }

    /**
     * Unlike the photo variant, this uses the first path thumb and the first image-size attribute.
     * It multiplies the size by scale before the int cast truncates it, so 512 at scale 0.3 gives
     * 153.
     */
    public static PathHelper.PathDrawable buildScaledDocumentPathDrawable(TLRPC.Document document, String key, float density, float scale) {
        if (document == null) {
            return null;
        }

        TLRPC.PhotoSize photoPathSize = null;
        int w;
        int h;

        for (int i = 0, count = document.thumbs.size(); i < count; i++) {
            TLRPC.PhotoSize thumb = document.thumbs.get(i);

            if (thumb instanceof TLRPC.TL_photoPathSize) {
                photoPathSize = (TLRPC.TL_photoPathSize) thumb;
                break;
            }
        }

        // 512x512 unless the document declares its image size
        w = 512;
        h = 512;

        for (int j = 0, attributeCount = document.attributes.size(); j < attributeCount; j++) {
            TLRPC.DocumentAttribute attribute = document.attributes.get(j);

            if (attribute instanceof TLRPC.TL_documentAttributeImageSize) {
                w = attribute.w;
                h = attribute.h;
                break;
            }
        }

        // An image-size attribute declaring 0 width or height overrides the 512 default and leads
        // to null.
        if (photoPathSize != null && w != 0 && h != 0) {
            PathHelper.PathDrawable drawable = PathHelper.createDrawable(PathHelper.decodePath(photoPathSize.bytes), (int) (w * scale), (int) (h * scale));
            if (drawable != null) {
                drawable.applyColorKey(key, density);
            }

            return drawable;
        }

        return null;
    }

    /**
     * A TL_document whose fields mirror the theme's wallpaper document, plus the theme and
     * wallpaper info resolved from the settings.
     */
    public static class ThemeDocument extends TLRPC.TL_document {
        public Theme.WallpaperInfo wallpaperInfo;
        public Theme.ThemeInfo themeInfo;
        public TLRPC.Document wallpaperDocument;
        public TLRPC.TL_themeSettings themeSettings;

        public ThemeDocument(TLRPC.TL_themeSettings settings) {
            themeSettings = settings;
            // themeInfo is dereferenced on the next line, so findThemeInfo must return non-null
            // for these settings.
            themeInfo = Theme.findThemeInfo(Theme.resolveThemeName(themeSettings));
            wallpaperInfo = themeInfo.createWallpaperInfo(themeSettings);

            if (themeSettings.wallpaper instanceof TLRPC.TL_wallPaper) {
                wallpaperDocument = ((TLRPC.TL_wallPaper) themeSettings.wallpaper).document;

                id = wallpaperDocument.id;
                access_hash = wallpaperDocument.access_hash;
                file_reference = wallpaperDocument.file_reference;
                user_id = wallpaperDocument.user_id;
                date = wallpaperDocument.date;
                file_name = wallpaperDocument.file_name;
                mime_type = wallpaperDocument.mime_type;
                size = wallpaperDocument.size;
                // thumbs and attributes point at the wallpaper document's own lists, so a change
                // made through either object shows in both.
                thumbs = wallpaperDocument.thumbs;
                version = wallpaperDocument.version;
                dc_id = wallpaperDocument.dc_id;
                key = wallpaperDocument.key;
                iv = wallpaperDocument.iv;
                attributes = wallpaperDocument.attributes;
            } else {
                // On this branch wallpaperDocument stays null, and every other document field
                // keeps its default.
                id = Integer.MIN_VALUE;
                dc_id = Integer.MIN_VALUE;
            }
        }
    }
}
