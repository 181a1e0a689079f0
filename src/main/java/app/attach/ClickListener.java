/*
 * Handles clicks in an AiComposeDialog. Index 0 closes the dialog. Any other index acts as the
 * compose button, which ignores taps while a request is loading, hands an already composed message
 * to the optional resultCallback and closes, or otherwise sends the typed prompt as a
 * composeRichMessageWithAI request whose reply goes to AiComposeCallback.
 */
package app.attach;

import android.text.TextUtils;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_aicompose;

public final class ClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final AiComposeDialog owner;

    public ClickListener(AiComposeDialog owner, int i) {
        this.caseIndex = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                this.owner.dismiss();
                return;
            default:
                AiComposeDialog aiComposeDialog = this.owner;
                org.telegram.ui.Cells.x3_2 aiComposeCell = aiComposeDialog.composeCell;
                // Stops a second request while one is in flight. The flag is set to true below,
                // before sending.
                if (aiComposeDialog.loading) {
                    return;
                }
                // Once composedMessage is set, a tap delivers it instead of sending again. The
                // dialog closes even when no callback is registered.
                if (aiComposeDialog.composedMessage != null) {
                    if (aiComposeDialog.resultCallback != null) {
                        aiComposeDialog.resultCallback.a(aiComposeDialog.composedMessage);
                    }
                    aiComposeDialog.dismiss();
                    return;
                }
                // The prompt is trimmed first. Text made only of spaces becomes empty, and the tap
                // then does nothing, with loading left false.
                String prompt = aiComposeCell.d.getText().toString().trim();
                if (TextUtils.isEmpty(prompt)) {
                    return;
                }
                // The flag and the button's loading state are both set before sendRequest, so a
                // quick second tap already returns at the guard above.
                aiComposeDialog.loading = true;
                aiComposeDialog.actionButton.setLoading(true);
                TLRPC.TL_messages_composeRichMessageWithAI request = new TLRPC.TL_messages_composeRichMessageWithAI();
                TL_aicompose.inputAiComposeToneSingleUse tone = new TL_aicompose.inputAiComposeToneSingleUse();
                tone.custom_prompt = prompt;
                request.tone = tone;
                // requestId keeps the id that sendRequest returns.
                aiComposeDialog.requestId = ConnectionsManager.getInstance(aiComposeDialog.currentAccount).sendRequest(request, new AiComposeCallback(aiComposeDialog, 0));
                AndroidUtilities.G1(aiComposeCell.d);
                return;
        }
    }
}
