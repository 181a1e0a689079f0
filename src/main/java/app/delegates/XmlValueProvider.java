/*
 * Defers a call that takes an XmlPullParser and an Rn: invoke passes both to one of eight static
 * Rn methods, chosen by kind, and returns the result unchanged.
 */
package app.delegates;

import com.inmobi.media.Rn;

import org.xmlpull.v1.XmlPullParser;

import kotlin.jvm.functions.Function0;

public final class XmlValueProvider implements Function0 {
    public final int kind;
    public final Rn helper;
    public final XmlPullParser parser;

    /**
     * The parser is kept by reference, so its state at invoke time, not at construction, is what
     * the Rn method receives.
     */
    public XmlValueProvider(XmlPullParser xmlPullParser, Rn rn, int i) {
        this.kind = i;
        this.parser = xmlPullParser;
        this.helper = rn;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Rn.f(this.parser, this.helper);
            case 1:
                return Rn.d(this.parser, this.helper);
            case 2:
                return Rn.g(this.parser, this.helper);
            case 3:
                return Rn.c(this.parser, this.helper);
            case 4:
                return Rn.h(this.parser, this.helper);
            case 5:
                return Rn.a(this.parser, this.helper);
            case 6:
                return Rn.e(this.parser, this.helper);
            // Kinds from 7 up, or negative, call Rn.b.
            default:
                return Rn.b(this.parser, this.helper);
        }
    }
}
