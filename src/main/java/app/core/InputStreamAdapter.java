package app.core;

import java.io.FilterInputStream;
import java.io.InputStream;

/** An input stream read through to another. */
public class InputStreamAdapter extends FilterInputStream {

    public InputStreamAdapter(InputStream in) {
        super(in);
    }
}
