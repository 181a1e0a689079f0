/*
 * Tells the photo viewer where the community avatar sits on screen so the viewer can open from it
 * and close back into it. A place is returned only when the requested file matches the chat's
 * current large photo on local id, volume id and dc id. The viewer holds a single image, cannot
 * page to more, and hands edits to the owner's photo editor.
 */
package org.telegram.ui.community;

import org.telegram.messenger.MessageObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.PhotoPlace;
import org.telegram.ui.PhotoViewerProviderBase;

final public class CommunityPhotoViewerProvider extends PhotoViewerProviderBase {

    public final CommunityProfileFragment owner;

    public CommunityPhotoViewerProvider(CommunityProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public PhotoPlace getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation fileLocation, int index, boolean needPreview, boolean needFull) {
        // Without a file location there is nothing to match, so no place is returned.
        if (fileLocation == null) return null;

        TLRPC.Chat chat = owner.getMessagesController().getChat(owner.chatId);
        // A missing chat or photo leaves currentLocation null, so the check below returns null.
        TLRPC.FileLocation currentLocation = (chat != null && chat.photo != null) ? chat.photo.photo_big : null;

        if (currentLocation == null || currentLocation.local_id != fileLocation.local_id
            || currentLocation.volume_id != fileLocation.volume_id
            || currentLocation.dc_id != fileLocation.dc_id) {
            return null;
        }
        // Window coordinates tell the viewer where to start its open animation.
        int[] coords = new int[2];
        CommunityProfileFragment.getAvatarImage(owner).getLocationInWindow(coords);
        PhotoPlace place = new PhotoPlace();
        place.viewX = coords[0];

        place.viewY = coords[1];
        place.parentView = CommunityProfileFragment.getAvatarImage(owner);
        place.imageReceiver = CommunityProfileFragment.getAvatarImage(owner).getImageReceiver();
        // Chat dialog ids are the negated chat id.
        place.dialogId = -owner.chatId;
        place.thumb = place.imageReceiver.getBitmapSafe();
        place.size = -1;
        place.radius = CommunityProfileFragment.getAvatarImage(owner).getImageReceiver().getRoundRadius(true);
        place.scale = 1f;
        place.enabled = true;
        return place;
    }

    @Override
    public void openPhotoForEdit(String imageFilePath, String thumbFilePath, boolean isVideo) {
        owner.photoEditor.openPhotoForEdit(imageFilePath, thumbFilePath, 0, isVideo);
    }

    @Override
    public void willHidePhotoViewer() {
        // Makes the avatar's image receiver visible again as the viewer closes.
        CommunityProfileFragment.getAvatarImage(owner).getImageReceiver().setVisible(true, true);
    }

    @Override
    public boolean canLoadMoreAvatars() {
        return false;
    }

    @Override
    public int getTotalImageCount() {
        // Fixed at one image, consistent with canLoadMoreAvatars returning false.
        return 1;
    }

    @Override
    public boolean onDeletePhoto(int index) {
        return true;
    }
}
