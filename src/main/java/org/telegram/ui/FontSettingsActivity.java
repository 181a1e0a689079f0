package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Font picker of the general section. Mode 0 normal, 1 bold, 2 italic, 4 monospace, 5 painting.
 * The list holds the mode's default face and the fonts under assets/fonts/custom; a tap stores the
 * choice, reloads the fonts and closes the screen.
 */
public class FontSettingsActivity extends BaseFragment {
    private static final String ASSET_DIR = "fonts/custom";

    private final int mode;
    private final ArrayList<String> values = new ArrayList<>();
    private RecyclerListView listView;

    public FontSettingsActivity(int mode) {
        super(null);
        this.mode = mode;
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    // The value a reset of this mode restores (see TelegraphSettingsGeneralActivity.onLinkDialogClick).
    private String defaultValue() {
        // Bold and italic default to CREATE and painting to DEF. Normal, monospace and any other
        // mode default to the bundled asset font.
        switch (mode) {
            case 1:
            case 2:
                return "CREATE";
            case 5:
                return "DEF";
            default:
                return "asset://fonts/custom/iran-sans-l.ttf";
        }
    }

    private String currentValue() {
        switch (mode) {
            case 1:
                return TelegraphSettings.fontBold;
            case 2:
                return TelegraphSettings.fontItalic;
            case 4:
                return TelegraphSettings.fontMono;
            case 5:
                return TelegraphSettings.fontDrawing;
            // Mode 0, mode 3 and any other unlisted mode read and write fontNormal.
            default:
                return TelegraphSettings.fontNormal;
        }
    }

    private void setValue(String value) {
        switch (mode) {
            case 1:
                TelegraphSettings.fontBold = value;
                TelegraphSettings.putString2("appearance_font_bold", value);
                break;
            case 2:
                TelegraphSettings.fontItalic = value;
                TelegraphSettings.putString2("appearance_font_italic", value);
                break;
            case 4:
                TelegraphSettings.fontMono = value;
                TelegraphSettings.putString2("appearance_font_mono", value);
                break;
            case 5:
                TelegraphSettings.fontDrawing = value;
                TelegraphSettings.putString2("appearance_font_drawing", value);
                break;
            default:
                TelegraphSettings.fontNormal = value;
                TelegraphSettings.putString2("appearance_font_normal", value);
                break;
        }
    }

    @Override
    public View createView(Context context) {
        values.clear();
        // The default is always row 0 and is shown as Default.
        values.add(defaultValue());
        // DEF gets its own row unless it is already the default, so it is listed once. For
        // example, mode 5 starts with [DEF], and mode 1 with [CREATE, DEF].
        if (!"DEF".equals(defaultValue())) {
            values.add("DEF");
        }
        // If the assets can't be listed, only the default and DEF rows remain.
        try {
            String[] files = context.getAssets().list(ASSET_DIR);
            if (files != null) {
                for (String file : files) {
                    String value = "asset://" + ASSET_DIR + "/" + file;
                    if (!values.contains(value)) {
                        values.add(value);
                    }
                }
            }
        } catch (Exception ignore) {

        }

        ScreenViews.actionBar(this, LocaleController.getString(R.string.FontSection, null));

        listView = ScreenViews.listView(this, context);
        listView.setAdapter(new RecyclerListView.SelectionAdapter() {
            @Override
            public boolean isEnabled(RecyclerView.ViewHolder holder) {
                return true;
            }

            @Override
            public int getItemCount() {
                return values.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return ScreenViews.row(new TextCheckCell(context));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String value = values.get(position);
                String name = position == 0 ? LocaleController.getString(R.string.Default, null) : "DEF".equals(value) ? "Sans" : value.substring(value.lastIndexOf('/') + 1);
                ((TextCheckCell) holder.itemView).setTextAndCheck(name, value.equals(currentValue()), position != values.size() - 1);
            }
        });
        listView.setOnItemClickListener((RecyclerListView.OnItemClickListener) (view, position) -> {
            // The value is stored before the fonts reload, so the reload picks up the new choice.
            // Rebuilding the fragments redraws the screens already open.
            setValue(values.get(position));
            Theme.reloadFonts(getParentActivity());
            if (parentLayout != null) {
                ((ActionBarLayout) parentLayout).rebuildFragments(true, true);
            }
            finishFragment();
        });
        return fragmentView;
    }
}
