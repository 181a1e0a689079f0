package factories;

import android.content.Context;
import android.widget.LinearLayout;

public final class LinearLayoutFactory {

    public static LinearLayout create(int orientation, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    // "text" followed by the number, e.g. ("Channels:", 3) -> "Channels:3".
    public static String appendNumber(int number, String text) {
        return text + number;
    }
}
