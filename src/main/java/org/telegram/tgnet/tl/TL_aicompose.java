package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;

// Tones of the AI message composer.
public class TL_aicompose {

    public static abstract class InputAiComposeTone extends TLObject {
    }

    /**
     * TL_aicompose is not a registered outer class, so TLFields cannot read this back.
     */
    public static class inputAiComposeToneSingleUse extends InputAiComposeTone {
        public String custom_prompt;
    }
}
