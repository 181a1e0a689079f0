/*
 * Shows one connected dApp session as a row of fixed 58dp height. A 28dp rounded icon sits at the
 * left, beside a column with the app name above its shortened URL. The constructor builds the
 * views and applies theme colours once. bindSession fills them from the session manifest.
 * addColorKeys and updateColors let a theming pass learn which colour keys the row reads and apply
 * them again.
 */
package org.telegram.ui.Wallet;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static layout.LayoutHelper.createFrameMargins;
import static layout.LayoutHelper.createLinearMargins;
import static org.telegram.messenger.AndroidUtilities.dp;
import static org.telegram.messenger.AndroidUtilities.shortenUrl;
import static org.telegram.ui.ActionBar.Theme.getColor;
import static org.telegram.ui.ActionBar.Theme.key_primaryText;
import static org.telegram.ui.ActionBar.Theme.key_secondaryText;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;

import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.WebDocumentUtils;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.TextViewFactory;

/**
 * View layer of the 'dApp session', a concise display unit to provide brief information of a tonConnectSession.
 */
public final class DappSessionView extends FrameLayout implements ThemedColorKeys {
	private final BackupImageView imageView;
	public final TextView nameView;
	public final TextView urlView;
	public final ResourcesProvider colorProvider;

	public DappSessionView(Context context, ResourcesProvider colorProvider) {
		super(context);
		this.colorProvider = colorProvider;
		imageView = new BackupImageView(context);
		imageView.setRoundRadius(dp(10));
		// The icon is vertically centred with an 18dp left margin, so it covers 18 to 46dp
		// horizontally.
		addView(imageView, createFrameMargins(28, 28, Gravity.CENTER_VERTICAL | Gravity.LEFT, 18, 0, 0, 0));

		LinearLayout nxCol = new LinearLayout(context);
		nxCol.setOrientation(LinearLayout.VERTICAL);
		// The text column starts at 62dp, leaving a 16dp gap after the icon, and keeps 20dp clear
		// of the right edge.
		addView(nxCol, createFrameMargins(MATCH_PARENT, WRAP_CONTENT, Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL, 62, 0, 20, 0));

		nameView = new TextView(context);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// The helper gets the column, nameView and layout params with a 2dp bottom margin; the
		// view it returns becomes urlView and is added to the column just after.
		urlView = TextViewFactory.addAndCreateTextView(nxCol,
				nameView, createLinearMargins(MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 2), context);
		urlView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		nxCol.addView(urlView, createLinearMargins(MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0));

		// Colours are set here once; a later theme change takes effect only when updateColors is
		// called again.
		updateColors();
	}

	/**
	 * With no manifest nothing is touched, so a reused row keeps its previous name, URL and image;
	 * a missing icon likewise leaves the old image while the text still updates.
	 */
	public void bindSession(TL_wallet.tonConnectSession session) {
		if (session.manifest != null) {
			var manifest = session.manifest;
			if (manifest.icon != null) {
				// The "28_28" filter matches the 28dp size of the icon view.
				imageView.setImage(ImageLocation.getForWebFile(WebDocumentUtils.toWebFile(manifest.icon)), "28_28",
						null, 0L, session.manifest);
			}
			nameView.setText(session.manifest.name);
			urlView.setText(shortenUrl(session.manifest.url, false));
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken exactly from the parent's size whatever its mode, and height is forced to
		// 58dp, so the row always fills the offered width.
		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(dp(58), MeasureSpec.EXACTLY));
	}

	@Override
	public void addColorKeys(HashSet<Integer> out) {
		// These must be the same keys that updateColors reads, or a theming pass will miss colour
		// changes.
		out.add(key_primaryText);
		out.add(key_secondaryText);
	}

	@Override
	public void updateColors() {
		nameView.setTextColor(getColor(key_primaryText, colorProvider));
		urlView.setTextColor(getColor(key_secondaryText, colorProvider));
	}
}
