/*
 * Uploads one local file for one account, then sends it to the account's own peer as uploaded
 * media, reporting size, progress and errors to the listener. start() picks the route by kind:
 * videos and documents call upload at once, while photos and force-files post an
 * UploadTaskRunnable to the global queue. upload registers three NotificationCenter observers, and
 * didReceivedNotification acts only on events for this account whose location equals uploadPath.
 * y2 carries the finished InputFile, z2 signals failure, and A2 reports byte counts. The started,
 * cancelled and failed flags turn later calls into no-ops.
 */
package app.attach;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import org.telegram.messenger.FileLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

public final class FileUploadTask implements NotificationCenter.NotificationCenterDelegate {

      public final int accountId;
      public final String path;
      public final boolean isVideo;
      public final boolean isDocument;
      public final boolean isForceFile;
      public final int width;
      public final int height;
      public final int duration;
      public final TLRPC.Document document;
      public final UploadListener listener;

      /**
       * volatile, so a write on one thread is seen by readers on another; incoming events are
       * matched against this path.
       */
      public volatile String uploadPath;
      /**
       * In force-file mode, a second file is uploaded as a photo after the main file; a null or
       * empty value skips that step.
       */
      public String fallbackPath;
      /**
       * Id of the pending send request, or 0 when there is none; cancel aborts it.
       */
      public int requestId;
      public boolean cancelled;
      public boolean failed;
      public boolean started;
      /**
       * Set once the force-file flow switches to fallbackPath; from then on inputFile holds the
       * main file and progress is no longer reported.
       */
      public boolean thumbUploaded;
      public TLRPC.InputFile inputFile;

      /**
       * isVideo selects video, otherwise the task is a photo; width, height and duration feed the
       * video attribute.
       */
      public FileUploadTask(int accountId, String path, boolean isVideo, int width, int height, int duration, MediaUploadCallback listener) {
          this.accountId = accountId;
          this.path = path;
          this.isVideo = isVideo;
          this.isDocument = false;
          this.isForceFile = false;
          this.width = width;
          this.height = height;
          this.duration = duration;
          this.document = null;
          this.listener = listener;
      }

      /**
       * Uploads with the audio file type and takes the mime type and attributes from document.
       */
      public FileUploadTask(int accountId, String path, TLRPC.Document document, BlockMediaCallback listener) {
          this.accountId = accountId;
          this.path = path;
          this.isVideo = false;
          this.isDocument = true;
          this.isForceFile = false;
          this.width = 0;
          this.height = 0;
          this.duration = 0;
          this.document = document;
          this.listener = listener;
      }

      /**
       * Sends the file as a generic document that keeps only the filename attributes of document.
       */
      public FileUploadTask(int accountId, String path, TLRPC.Document document, DocumentLoadCallback listener) {
          this.accountId = accountId;
          this.path = path;
          this.isVideo = false;
          this.isDocument = false;
          this.isForceFile = true;
          this.width = 0;
          this.height = 0;
          this.duration = 0;
          this.document = document;
          this.listener = listener;
      }

      /**
       * Runs at most once, and never after cancel or failure. For photos only the image bounds are
       * decoded, without pixels. Sizes are reported only when both are positive, and a decode
       * exception is ignored so the upload still proceeds.
       */
      public final void start() {
          if (started || cancelled || failed) {
              return;
          }
          started = true;

          if (isVideo) {
              if (width > 0 && height > 0) {
                  listener.onSizeKnown(width, height);
              }
              upload(path);
          } else if (isForceFile) {
              Utilities.globalQueue.postRunnable(new UploadTaskRunnable(this, 0));
          } else if (isDocument) {
              upload(path);
          } else {
              try {
                  BitmapFactory.Options opts = new BitmapFactory.Options();
                  opts.inJustDecodeBounds = true;
                  BitmapFactory.decodeFile(path, opts);
                  int w = opts.outWidth;
                  int h = opts.outHeight;
                  if (w > 0 && h > 0) {
                      listener.onSizeKnown(w, h);
                  }
              } catch (Exception e) {
                  //ignore
              }

              Utilities.globalQueue.postRunnable(new UploadTaskRunnable(this, 1));
          }
      }

      /**
       * Stops the file upload and any pending request, then unregisters. Afterwards start and
       * upload refuse to run.
       */
      public final void cancel() {
          if (failed || cancelled) {
              return;
          }
          cancelled = true;
          try {
              if (uploadPath != null) {
                  FileLoader.getInstance(accountId).cancelFileUpload(uploadPath, false);
              }
          } catch (Throwable ignore) {}
          if (requestId != 0) {
              ConnectionsManager.getInstance(accountId).cancelRequest(requestId, true);
              requestId = 0;
          }
          unregisterNotifications();
      }

      public final void upload(String path) {
          if (cancelled || failed) {
              return;
          }
          // Set before the observers and uploadFile, so events for this path match as soon as they
          // arrive.
          uploadPath = path;
          NotificationCenter nc = NotificationCenter.getInstance(accountId);
          nc.addObserver(this, NotificationCenter.y2);
          nc.addObserver(this, NotificationCenter.z2);
          nc.addObserver(this, NotificationCenter.A2);

          int type;
          if (isVideo) {
              type = ConnectionsManager.FileTypeVideo;
          } else if (isDocument) {
              type = ConnectionsManager.FileTypeAudio;
          } else if (isForceFile) {
              type = ConnectionsManager.FileTypeFile;
          } else {
              type = ConnectionsManager.FileTypePhoto;
          }
          // The third uploadFile flag is true only for a plain photo.
          boolean encrypted = !isVideo && !isDocument && !isForceFile;

          FileLoader.getInstance(accountId).uploadFile(uploadPath, false, encrypted, type);
      }

      /**
       * Removes the three observers that upload adds.
       */
      public final void unregisterNotifications() {
          NotificationCenter nc = NotificationCenter.getInstance(accountId);
          nc.removeObserver(this, NotificationCenter.y2);
          nc.removeObserver(this, NotificationCenter.z2);
          nc.removeObserver(this, NotificationCenter.A2);
      }

      @Override
      public final void didReceivedNotification(int id, int acc, Object... args) {
          if (acc != accountId || cancelled || failed) {
              return;
          }

          // args[0] is the uploaded location; events for any other path, including the main file's
          // path after the switch to fallbackPath, are ignored.
          String loc = (String) args[0];
          if (uploadPath == null || !uploadPath.equals(loc)) {
              return;
          }

          if (id == NotificationCenter.y2) {
              TLRPC.InputFile file = (TLRPC.InputFile) args[1];
              // Keeps the main file, switches uploadPath to fallbackPath and uploads it as a
              // photo; sending waits for that second result.
              if (isForceFile && !thumbUploaded && !TextUtils.isEmpty(fallbackPath)) {
                  inputFile = file;
                  thumbUploaded = true;
                  uploadPath = fallbackPath;
                  FileLoader.getInstance(accountId).uploadFile(uploadPath, false, true, ConnectionsManager.FileTypePhoto);
                  return;
              }

              if (isForceFile && thumbUploaded) {
                  // The second completion carries the fallback file, which is sent as the
                  // thumbnail next to the saved main file.
                  sendMedia(inputFile, file);
              } else {
                  sendMedia(file, null);
              }

          } else if (id == NotificationCenter.z2) {
              // If only the fallback upload fails, the main file is still sent, without a
              // thumbnail.
              if (isForceFile && thumbUploaded && inputFile != null) {
                  sendMedia(inputFile, null);
                  return;
              }

              failed = true;
              unregisterNotifications();
              listener.onError();

          } else if (id == NotificationCenter.A2) {
              float progress = 0f;
              long uploadedSize = (Long) args[1];
              long totalSize = (Long) args[2];
              // A zero total leaves progress at 0; otherwise 512 of 2048 bytes gives 0.25.
              if (totalSize > 0) {
                  progress = (float) uploadedSize / (float) totalSize;
              }
              if (!thumbUploaded) {
                  listener.onProgress(progress);
              }
          }
      }

      /**
       * smallFile is the main file; bigFile is used only for force-files, where it becomes the
       * thumbnail. The request id is kept for cancel, and the reply goes to UploadRequestCallback.
       */
      public final void sendMedia(TLRPC.InputFile smallFile, TLRPC.InputFile bigFile) {
          TLRPC.TL_messages_uploadMedia req = new TLRPC.TL_messages_uploadMedia();
          req.peer = new TLRPC.TL_inputPeerSelf();

          if (isVideo) {
              TLRPC.TL_inputMediaUploadedDocument media = new TLRPC.TL_inputMediaUploadedDocument();
              media.file = smallFile;
              media.mime_type = "video/mp4";

              TLRPC.TL_documentAttributeVideo attr = new TLRPC.TL_documentAttributeVideo();
              attr.supports_streaming = true;
              attr.duration = duration;
              attr.w = width;
              attr.h = height;
              media.attributes.add(attr);

              req.media = media;
          } else if (isDocument || isForceFile) {
              TLRPC.TL_inputMediaUploadedDocument media = new TLRPC.TL_inputMediaUploadedDocument();
              media.file = smallFile;

              TLRPC.Document doc = document;
              String mime;
              if (isForceFile) {
                  mime = "application/octet-stream";
              } else if (doc != null && doc.mime_type != null) {
                  mime = doc.mime_type;
              } else {
                  mime = "audio/mpeg";
              }
              media.mime_type = mime;

              if (doc != null) {
                  if (isForceFile) {
                      for (TLRPC.DocumentAttribute attr : doc.attributes) {
                          if (attr instanceof TLRPC.TL_documentAttributeFilename) {
                              media.attributes.add(attr);
                          }
                      }
                  } else {
                      media.attributes.addAll(doc.attributes);
                  }
              }

              if (isForceFile) {
                  media.force_file = true;
                  if (bigFile != null) {
                      media.thumb = bigFile;
                      // The flags bit is set only when a thumbnail is attached.
                      media.flags |= 4;
                  }
              }

              req.media = media;
          } else {
              TLRPC.TL_inputMediaUploadedPhoto media = new TLRPC.TL_inputMediaUploadedPhoto();
              media.file = smallFile;
              req.media = media;
          }

          requestId = ConnectionsManager.getInstance(accountId).sendRequest(req, new UploadRequestCallback(this, 1));
      }


  }
