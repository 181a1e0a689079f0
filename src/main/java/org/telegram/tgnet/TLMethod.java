package org.telegram.tgnet;

// A request whose answer is a T.
public abstract class TLMethod<T extends TLObject> extends TLObject {
}
