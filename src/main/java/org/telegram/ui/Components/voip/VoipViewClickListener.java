/*
 * Holds no state apart from mode: a click on any view goes to VoIPHelper.onViewClick for mode 0
 * and to VoIPPiPView.onPipButtonClick otherwise.
 */
package org.telegram.ui.Components.voip;

import android.view.View;

public final class VoipViewClickListener implements View.OnClickListener {
    public final int mode;
    
    public VoipViewClickListener(int mode) {
        this.mode = mode;
    }
    
    @Override public final void onClick(View view) {
        switch(mode) {
            case 0: VoIPHelper.onViewClick(view); break;
            default: VoIPPiPView.onPipButtonClick(view); break;
        }
    }
    
}
