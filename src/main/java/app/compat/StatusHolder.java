/*
 * Carries one integer code, fixed at construction, behind the CodeCarrier interface.
 */
package app.compat;

import codes.CodeCarrier;

public final class StatusHolder implements CodeCarrier {

    public StatusHolder(int i) {

        this.code = i;

    }

    public final int code;

}
