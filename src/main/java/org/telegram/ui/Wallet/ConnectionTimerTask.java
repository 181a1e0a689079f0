/*
 * Runs a timer action on a BridgeConnection, chosen by the kind fixed at construction: 0 connects,
 * 1 renews the connection, and any other value fails it with a timeout message.
 */
package org.telegram.ui.Wallet;

public final class ConnectionTimerTask implements Runnable {

    public final int kind;
    public final BridgeConnection connection;

    public ConnectionTimerTask(BridgeConnection connection, int kindSetSubscription) {
        this.kind = kindSetSubscription;
        this.connection = connection;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: connection.connect(); break;
            case 1:
                // Renewal applies only to a connection that is still active. It disconnects before
                // connecting so the old link is closed before a new one opens.
                if (connection.active) {
                    connection.log("URL expired; renewing connection");
                    connection.disconnect();
                    connection.connect();
                }
                break;
            default:
                connection.fail("connection or subscription timed out");
                break;
        }
    }
}
