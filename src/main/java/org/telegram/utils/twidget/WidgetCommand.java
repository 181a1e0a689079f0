/*
 * Does one of two jobs depending on how it is used. As a task, kind 0 delivers the byte payload to
 * the owner as a BytesCallback, and any other kind sends it raw through the owner as an engine
 * backend. As a dialog click listener, it opens the payload as a URL with the owner as Context.
 */
package org.telegram.utils.twidget;

import android.content.Context;

import java.io.Serializable;

import org.telegram.messenger.browser.Browser;
import android.content.DialogInterface;

public final class WidgetCommand implements WidgetTask, DialogInterface.OnClickListener {

    public final int kind;
    public final Object owner;
    public final Serializable payload;

    public WidgetCommand(Object owner, Serializable payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() throws android.os.RemoteException {
        switch (this.kind) {
            case 0:
                WidgetEngineBackend.deliver((BytesCallback) this.owner, (byte[]) this.payload);
                break;
            default:
                WidgetEngineBackend.sendRaw((WidgetEngineBackend) this.owner, (byte[]) this.payload);
                break;
        }
    }

    @Override
    public void onClick(DialogInterface alertDialog, int i) {
        // The dialog and button index are ignored, so the same action runs for whichever button
        // this is attached to.
        Browser.openUrl((Context) owner, (String) payload);
    }
}
